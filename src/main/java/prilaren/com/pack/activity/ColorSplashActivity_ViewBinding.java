/*
 * Binds a ColorSplashActivity's layout by fetching thirty-eight required views into the activity's
 * fields, then attaching debounced click listeners to eleven controls that all call the activity's
 * onClick. Seven of the clicked controls are also stored as fields. The other four, the settings
 * done, erase settings, undo and redo buttons, are reachable only through this binding. Every
 * lookup is required, so the activity's content must exist under the root before construction.
 * unbind may run only once; it nulls the fields first and then detaches each listener.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Wires ColorSplashActivity's @BindView fields and @On... handlers, and clears them in unbind.
 */
public class ColorSplashActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; null after unbind, which lets a repeat call be refused.
     */
    private ColorSplashActivity target;
    /**
     * One reference per clicked control, kept so unbind can remove listeners even from controls
     * that have no field on the activity.
     */
    private View view_backBtn;
    private View view_doneBtn;
    private View view_reverseBtn;
    private View view_grayBtn;
    private View view_autoBtn;
    private View view_colorBtn;
    private View view_ivSettingDone;
    private View view_ivSmartSwitch;
    private View view_eraseSettingBtn;
    private View view_ivUndo;
    private View view_ivRedo;

    /**
     * Searches the window's decor view, the root of the whole window, so the content view must
     * already be set or the first required lookup throws.
     */
    @UiThread
    public ColorSplashActivity_ViewBinding(ColorSplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so that the anonymous listeners below can capture it.
     */
    @UiThread
    public ColorSplashActivity_ViewBinding(final ColorSplashActivity target, View source) {
        this.target = target;

        // Reused for each clickable control; only its latest value matters.
        View view;
        // Each required lookup throws IllegalStateException, citing the quoted field, if the id is
        // missing under source or the view cannot be cast to the requested class.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        target.autoBtn = Utils.findRequiredViewAsType(source, R.id.autoBtn, "field 'autoBtn'", ImageView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        // imageView and backImageView share the MyImageView type but come from separate ids.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
        // bottomMenu and tabLottie are requested as View, so their layout types may change without
        // breaking the cast.
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'bottomMenu'", View.class);
        target.grayBtn = Utils.findRequiredViewAsType(source, R.id.grayBtn, "field 'grayBtn'", ImageView.class);
        target.colorBtn = Utils.findRequiredViewAsType(source, R.id.colorBtn, "field 'colorBtn'", ImageView.class);
        target.reverseBtn = Utils.findRequiredViewAsType(source, R.id.reverseBtn, "field 'reverseBtn'", ImageView.class);
        target.grayTextView = Utils.findRequiredViewAsType(source, R.id.grayTextView, "field 'grayTextView'", TextView.class);
        target.colorTextView = Utils.findRequiredViewAsType(source, R.id.colorTextView, "field 'colorTextView'", TextView.class);
        target.reverseTextView = Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'reverseTextView'", TextView.class);
        target.autoTextView = Utils.findRequiredViewAsType(source, R.id.autoTextView, "field 'autoTextView'", TextView.class);
        target.graySelect = Utils.findRequiredViewAsType(source, R.id.graySelect, "field 'graySelect'", ImageView.class);
        target.colorSelect = Utils.findRequiredViewAsType(source, R.id.colorSelect, "field 'colorSelect'", ImageView.class);
        target.reverseSelect = Utils.findRequiredViewAsType(source, R.id.reverseSelect, "field 'reverseSelect'", ImageView.class);
        target.autoSelect = Utils.findRequiredViewAsType(source, R.id.autoSelect, "field 'autoSelect'", ImageView.class);
        target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
        target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
        target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
        target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
        target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
        target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
        target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
        target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
        target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        target.ivSmartSwitch = Utils.findRequiredViewAsType(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
        target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
        // The surface is typed as VideoTextureView, so the layout must use that class for this id.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        target.tabLottie = Utils.findRequiredViewAsType(source, R.id.tabLottie, "field 'tabLottie'", View.class);
        // Fetches backBtn a second time, now for its click; the lookup finds the same view already
        // stored in target.backBtn. The quoted text only labels the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.backBtn, "method");
        view_backBtn = view;
        // A debounced listener ignores a tap that comes before the main thread has handled the
        // previous debounced tap, across all such buttons at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven listeners forward to this one method, which receives the tapped view
                // and must tell the controls apart from it.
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
        // The reverse, gray, auto and color buttons follow the same pattern: each is already a
        // field and gains a listener here.
        view = Utils.findRequiredView(source, R.id.reverseBtn, "method");
        view_reverseBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.grayBtn, "method");
        view_grayBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.autoBtn, "method");
        view_autoBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.colorBtn, "method");
        view_colorBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The settings done button has no field on the activity; this binding alone holds it.
        view = Utils.findRequiredView(source, R.id.ivSettingDone, "method");
        view_ivSettingDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivSmartSwitch is both a field, set above, and a click target.
        view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "method");
        view_ivSmartSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like ivSettingDone, the erase settings button reaches the activity only through onClick.
        view = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method");
        view_eraseSettingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Undo and redo are click-only here, with no activity fields.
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
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorSplashActivity target = this.target;
        // Refuses a second unbind rather than calling setOnClickListener on views that are already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before anything else, so the guard above trips on any later call.
        this.target = null;

        // Each field set in the constructor is nulled in the same order, so the activity no longer
        // points into the view tree.
        target.backBtn = null;
        target.tvHint = null;
        target.doneBtn = null;
        target.autoBtn = null;
        target.topLayout = null;
        target.container = null;
        target.mainContainer = null;
        target.tabContent = null;
        target.bottomLayout = null;
        target.imageView = null;
        target.animationView = null;
        target.backImageView = null;
        target.touchPointView = null;
        target.bottomMenu = null;
        target.grayBtn = null;
        target.colorBtn = null;
        target.reverseBtn = null;
        target.grayTextView = null;
        target.colorTextView = null;
        target.reverseTextView = null;
        target.autoTextView = null;
        target.graySelect = null;
        target.colorSelect = null;
        target.reverseSelect = null;
        target.autoSelect = null;
        target.radiusContainer = null;
        target.radiusView = null;
        target.offsetBigView = null;
        target.offsetSmallView = null;
        target.radiusSeekBar = null;
        target.offsetSeekBar = null;
        target.opacitySeekBar = null;
        target.hardnessSeekBar = null;
        target.ivCompare = null;
        target.ivSmartSwitch = null;
        target.settingContainer = null;
        target.surfaceView = null;
        target.tabLottie = null;

        // Detaching each listener removes the view's path back to target through the captured
        // variable; the binding then forgets the view.
        view_backBtn.setOnClickListener(null);
        view_backBtn = null;
        view_doneBtn.setOnClickListener(null);
        view_doneBtn = null;
        view_reverseBtn.setOnClickListener(null);
        view_reverseBtn = null;
        view_grayBtn.setOnClickListener(null);
        view_grayBtn = null;
        view_autoBtn.setOnClickListener(null);
        view_autoBtn = null;
        view_colorBtn.setOnClickListener(null);
        view_colorBtn = null;
        view_ivSettingDone.setOnClickListener(null);
        view_ivSettingDone = null;
        view_ivSmartSwitch.setOnClickListener(null);
        view_ivSmartSwitch = null;
        view_eraseSettingBtn.setOnClickListener(null);
        view_eraseSettingBtn = null;
        view_ivUndo.setOnClickListener(null);
        view_ivUndo = null;
        view_ivRedo.setOnClickListener(null);
        view_ivRedo = null;
    }
}
