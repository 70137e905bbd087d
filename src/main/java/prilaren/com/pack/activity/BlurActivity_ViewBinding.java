/*
 * Binds BlurActivity's views from a root view and routes eleven controls to its onClick(View),
 * plus a touch handler on ivContrast. The one-argument constructor searches the activity's window
 * decor view, and the two-argument one searches any given root. Some ids are used twice: doneBtn,
 * ivErase and ivReverseSwitch are both fields and click sources, and shapeSelect is both a plain
 * field and the last entry of ivList. unbind nulls the fields, then detaches each listener through
 * its holder, and throws if called a second time.
 */
package prilaren.com.pack.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Wires BlurActivity's @BindView fields and @On... handlers, and clears them in unbind.
 */
public class BlurActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null after unbind, which uses that to reject repeated calls.
     */
    private BlurActivity target;
    /**
     * Click and touch sources kept for unbind. They are looked up again by id even where a field
     * already holds the same view, so unbind does not depend on the activity fields it nulls.
     */
    private View view_backBtn;
    private View view_doneBtn;
    private View view_ivErase;
    private View view_ivUndo;
    private View view_ivRedo;
    private View view_shapeBtn;
    private View view_ivReverseSwitch;
    private View view_smartBtn;
    private View view_radiusBtn;
    private View view_blurBtn;
    private View view_normalBtn;
    private View view_ivContrast;

    @UiThread
    public BlurActivity_ViewBinding(BlurActivity target) {
        // getWindow().getDecorView() returns the window's root, so the activity's content must
        // already be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlurActivity_ViewBinding(final BlurActivity target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        target.portraitView = Utils.findRequiredViewAsType(source, R.id.portraitView, "field 'portraitView'", MyImageView.class);
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        target.ivCenter = Utils.findRequiredViewAsType(source, R.id.ivCenter, "field 'ivCenter'", ImageView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        // blurSmoothMenu, shapeSelect and tabReverse are bound as plain View, so any class under
        // these ids passes the check.
        target.blurSmoothMenu = Utils.findRequiredViewAsType(source, R.id.blurSmoothMenu, "field 'blurSmoothMenu'", View.class);
        target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.intensitySeekBar, "field 'intensitySeekBar'", SeekBar.class);
        target.fadeSeekBar = Utils.findRequiredViewAsType(source, R.id.fadeSeekBar, "field 'fadeSeekBar'", SeekBar.class);
        target.smoothSeekBar = Utils.findRequiredViewAsType(source, R.id.smoothSeekBar, "field 'smoothSeekBar'", SeekBar.class);
        // shapeSelect is also fetched as an ImageView for ivList below, so its layout class must
        // be an ImageView despite this looser field type.
        target.shapeSelect = Utils.findRequiredViewAsType(source, R.id.shapeSelect, "field 'shapeSelect'", View.class);
        target.ivErase = Utils.findRequiredViewAsType(source, R.id.ivErase, "field 'ivErase'", ImageView.class);
        target.tabReverse = Utils.findRequiredViewAsType(source, R.id.tabReverse, "field 'tabReverse'", View.class);
        target.ivReverseSwitch = Utils.findRequiredViewAsType(source, R.id.ivReverseSwitch, "field 'ivReverseSwitch'", ImageView.class);
        // doneBtn is an ImageView field here and is looked up once more below for its click
        // listener. Both lookups give the same view.
        target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        // ivList holds the five mode indicators in a fixed order: normal, blur, radius, smart,
        // shape. Index 0 is normalSelect and index 4 is shapeSelect. listFilteringNull drops
        // nulls, but required lookups never return null, so the list always has five entries.
        target.ivList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.normalSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.blurSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.radiusSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.smartSelect, "field 'ivList'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.shapeSelect, "field 'ivList'", ImageView.class));
        // Click bindings start here. The description string is used only in the exception message
        // if the id is missing.
        view = Utils.findRequiredView(source, R.id.backBtn, "method");
        view_backBtn = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on
        // the main thread, so rapid taps do not run onClick twice. onClick receives the tapped
        // view and must tell the eleven controls apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.doneBtn, "method");
        view_doneBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivErase, "method");
        view_ivErase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivUndo, "method");
        view_ivUndo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRedo, "method");
        view_ivRedo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.shapeBtn, "method");
        view_shapeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReverseSwitch, "method");
        view_ivReverseSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.smartBtn, "method");
        view_smartBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.radiusBtn, "method");
        view_radiusBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.blurBtn, "method");
        view_blurBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.normalBtn, "method");
        view_normalBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivContrast, "method");
        view_ivContrast = view;
        // ivContrast gets a plain touch listener, not a debounced click, so it sees every
        // MotionEvent. The boolean from touchContrast is returned as whether the event was
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.touchContrast(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before any other work makes a second unbind throw.
        BlurActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.backImageView = null;
        target.portraitView = null;
        target.touchPointView = null;
        target.tabContent = null;
        target.ivCenter = null;
        target.surfaceView = null;
        target.blurSmoothMenu = null;
        target.intensitySeekBar = null;
        target.fadeSeekBar = null;
        target.smoothSeekBar = null;
        target.shapeSelect = null;
        target.ivErase = null;
        target.tabReverse = null;
        target.ivReverseSwitch = null;
        target.doneBtn = null;
        // Nulling ivList drops the list. Its five ImageViews are not nulled one by one, apart from
        // shapeSelect, which has its own field above.
        target.ivList = null;

        view_backBtn.setOnClickListener(null);
        view_backBtn = null;
        view_doneBtn.setOnClickListener(null);
        view_doneBtn = null;
        view_ivErase.setOnClickListener(null);
        view_ivErase = null;
        view_ivUndo.setOnClickListener(null);
        view_ivUndo = null;
        view_ivRedo.setOnClickListener(null);
        view_ivRedo = null;
        view_shapeBtn.setOnClickListener(null);
        view_shapeBtn = null;
        view_ivReverseSwitch.setOnClickListener(null);
        view_ivReverseSwitch = null;
        view_smartBtn.setOnClickListener(null);
        view_smartBtn = null;
        view_radiusBtn.setOnClickListener(null);
        view_radiusBtn = null;
        view_blurBtn.setOnClickListener(null);
        view_blurBtn = null;
        view_normalBtn.setOnClickListener(null);
        view_normalBtn = null;
        // ivContrast is the one holder with a touch listener, so it is cleared with
        // setOnTouchListener; every other holder had a click listener.
        view_ivContrast.setOnTouchListener(null);
        view_ivContrast = null;
    }
}
