/*
 * Binds BlurEraserActivity's views from a root view, then attaches debounced click listeners that
 * send eleven controls to the activity's single onClick(View). Binding runs in two passes. The
 * first pass types each field. The second looks ids up again as plain Views for clicks, so
 * backBtn, doneBtn, eraseBtn, restoreBtn, reverseBtn and ivSmartSwitch are each found twice, and
 * the holders reference the same instances as the fields. ivHelp, ivUndo, ivRedo, autoBtn and
 * eraseSettingBtn appear only in the second pass. unbind clears fields, then listeners, and may
 * run once.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Wires BlurEraserActivity's @BindView fields and @On... handlers, and clears them in unbind.
 */
public class BlurEraserActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind nulls it first and rejects later calls while it is null.
     */
    private BlurEraserActivity target;
    /**
     * Holders for the eleven click sources. They are separate from the fields so listeners can
     * still be removed after unbind has nulled the fields.
     */
    private View view_backBtn;
    private View view_ivHelp;
    private View view_doneBtn;
    private View view_eraseBtn;
    private View view_restoreBtn;
    private View view_reverseBtn;
    private View view_ivRedo;
    private View view_ivUndo;
    private View view_autoBtn;
    private View view_eraseSettingBtn;
    private View view_ivSmartSwitch;

    @UiThread
    public BlurEraserActivity_ViewBinding(BlurEraserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlurEraserActivity_ViewBinding(final BlurEraserActivity target, View source) {
        this.target = target;

        View view;
        // backBtn and doneBtn are bound as ImageView fields here and again as click sources below.
        // A layout that changes their class fails only at this typed lookup, since the second pass
        // accepts any View.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.eraseBtn = Utils.findRequiredViewAsType(source, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
        target.restoreBtn = Utils.findRequiredViewAsType(source, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
        target.reverseBtn = Utils.findRequiredViewAsType(source, R.id.reverseBtn, "field 'reverseBtn'", ImageView.class);
        // ivCompare is a field only; this class sets no listener on it.
        target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
        target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
        target.reverseTextView = Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'reverseTextView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
        target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
        // radiusView, offsetBigView and offsetSmallView must be CircleColorView in the layout. A
        // plain View under these ids fails the type check.
        target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
        target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
        target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
        target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleColorView.class);
        target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        // ivSmartSwitch is both a field and a click source; ivAutoHint is a field only.
        target.ivSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
        target.ivAutoHint = Utils.findRequiredViewAsType(source, R.id.ivAutoHint, "field 'ivAutoHint'", ImageView.class);
        // Second pass: each id is found again as a plain View, so the exception text names only
        // the method.
        view = Utils.findRequiredView(source, R.id.backBtn, "method");
        view_backBtn = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on
        // the main thread, so rapid taps on back or done do not run onClick twice. onClick
        // receives the tapped view and must tell the eleven controls apart by it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivHelp has no activity field, so this holder is the only reference to it that this class
        // keeps.
        view = Utils.findRequiredView(source, R.id.ivHelp, "method");
        view_ivHelp = view;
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
        view = Utils.findRequiredView(source, R.id.eraseBtn, "method");
        view_eraseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.restoreBtn, "method");
        view_restoreBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reverseBtn, "method");
        view_reverseBtn = view;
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
        view = Utils.findRequiredView(source, R.id.ivUndo, "method");
        view_ivUndo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // autoBtn and eraseSettingBtn also have no activity field; the holder is the only
        // reference this class keeps to them.
        view = Utils.findRequiredView(source, R.id.autoBtn, "method");
        view_autoBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method");
        view_eraseSettingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "method");
        view_ivSmartSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and nulling the field first makes a repeated unbind throw
        // instead of repeating the clearing.
        BlurEraserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references. Activity code that runs
        // after unbind must not read them.
        target.backBtn = null;
        target.doneBtn = null;
        target.surfaceView = null;
        target.mainContainer = null;
        target.container = null;
        target.eraseBtn = null;
        target.restoreBtn = null;
        target.reverseBtn = null;
        target.ivCompare = null;
        target.eraseTextView = null;
        target.restoreTextView = null;
        target.reverseTextView = null;
        target.imageView = null;
        target.backImageView = null;
        target.tabContent = null;
        target.touchPointView = null;
        target.radiusContainer = null;
        target.radiusView = null;
        target.radiusSeekBar = null;
        target.offsetSeekBar = null;
        target.offsetBigView = null;
        target.offsetSmallView = null;
        target.bottomLayout = null;
        target.topLayout = null;
        target.ivSmartSwitch = null;
        target.ivAutoHint = null;

        // Each listener is removed through its holder, because the activity fields for these views
        // are already null. This also drops each listener's captured reference to the activity.
        view_backBtn.setOnClickListener(null);
        view_backBtn = null;
        view_ivHelp.setOnClickListener(null);
        view_ivHelp = null;
        view_doneBtn.setOnClickListener(null);
        view_doneBtn = null;
        view_eraseBtn.setOnClickListener(null);
        view_eraseBtn = null;
        view_restoreBtn.setOnClickListener(null);
        view_restoreBtn = null;
        view_reverseBtn.setOnClickListener(null);
        view_reverseBtn = null;
        view_ivRedo.setOnClickListener(null);
        view_ivRedo = null;
        view_ivUndo.setOnClickListener(null);
        view_ivUndo = null;
        view_autoBtn.setOnClickListener(null);
        view_autoBtn = null;
        view_eraseSettingBtn.setOnClickListener(null);
        view_eraseSettingBtn = null;
        view_ivSmartSwitch.setOnClickListener(null);
        view_ivSmartSwitch = null;
    }
}
