/*
 * Binds RetouchActivity's layout into its fields and attaches debounced click listeners to nine
 * views, all calling the activity's single onClick with the clicked view. Six of those views are
 * also stored in fields; ivHelp, ivRedo and ivUndo get only a listener. Only the two-argument
 * constructor exists, so the caller supplies the root to search. Each lookup is required and
 * throws IllegalStateException when a view is absent or of the wrong class. unbind must be called
 * once, after which the activity's fields are null and no listener remains.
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
 * Wires views and click handlers into RetouchActivity, and clears them in unbind.
 */
public class RetouchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to reject a second call.
     */
    private RetouchActivity target;

    /**
     * Kept so unbind can detach listeners. Unlike the activity's fields, these include the three
     * views that have no field.
     */
    private View backBtnClickView;
    private View doneBtnClickView;
    private View btnGoClickView;
    private View ivHelpClickView;
    private View ivRedoClickView;
    private View ivUndoClickView;
    private View quickBtnClickView;
    private View removalBtnClickView;
    private View restoreBtnClickView;

    @UiThread
    public RetouchActivity_ViewBinding(final RetouchActivity target, View source) {
        this.target = target;

        View view;
        // The found view serves twice: cast to ImageView for doneBtn and used as the listener
        // target.
        view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
        target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        doneBtnClickView = view;
        // The same handler serves every button, so onClick can tell them apart only by the view
        // argument. All debouncing listeners share one static gate, so after any tap the next tap
        // on any of these buttons is dropped until the main thread runs the posted re-enable.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // surfaceView and surfaceView2 are two separate VideoTextureView ids; a layout view of
        // another class under either id makes findRequiredViewAsType throw.
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        target.tabLottie = Utils.findRequiredViewAsType(source, R.id.tabLottie, "field 'tabLottie'", View.class);
        // The layout id is animation_view while the field is animationView, so renaming either
        // needs this line changed too.
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        // backBtn is looked up after the plain fields above, yet is wired like doneBtn: one view
        // kept for both the field and the listener.
        view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
        backBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.removalBtn, "field 'removalBtn' and method 'onClick'");
        target.removalBtn = Utils.castView(view, R.id.removalBtn, "field 'removalBtn'", ImageView.class);
        removalBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlHint = Utils.findRequiredViewAsType(source, R.id.rlHint, "field 'rlHint'", RelativeLayout.class);
        target.removalSelect = Utils.findRequiredViewAsType(source, R.id.removalSelect, "field 'removalSelect'", ImageView.class);
        target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
        target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
        target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
        // radiusView and offsetSmallView must be CircleColorView, while offsetBigView below must
        // be CircleGradientColorView; the class check is made per id.
        target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
        target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
        target.quickSelect = Utils.findRequiredViewAsType(source, R.id.quickSelect, "field 'quickSelect'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.quickBtn, "field 'quickBtn' and method 'onClick'");
        target.quickBtn = Utils.castView(view, R.id.quickBtn, "field 'quickBtn'", ImageView.class);
        quickBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // restoreBtn, quickBtn and removalBtn all share onClick, so they differ only in the view
        // handed over.
        view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
        target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
        restoreBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.restoreSelect = Utils.findRequiredViewAsType(source, R.id.restoreSelect, "field 'restoreSelect'", ImageView.class);
        target.removalTextView = Utils.findRequiredViewAsType(source, R.id.removalTextView, "field 'removalTextView'", TextView.class);
        target.quickTextView = Utils.findRequiredViewAsType(source, R.id.quickTextView, "field 'quickTextView'", TextView.class);
        target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
        target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
        target.surfaceView2 = Utils.findRequiredViewAsType(source, R.id.surfaceView2, "field 'surfaceView2'", VideoTextureView.class);
        target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
        // btnGo is cast to TextView, not ImageView like the other dual-use buttons.
        view = Utils.findRequiredView(source, R.id.btnGo, "field 'btnGo' and method 'onClick'");
        target.btnGo = Utils.castView(view, R.id.btnGo, "field 'btnGo'", TextView.class);
        btnGoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // ivHelp, ivRedo and ivUndo have no field in the activity, so the stored view reference is
        // this object's only handle to them.
        view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
        ivHelpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
        ivRedoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
        ivUndoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking and nulling target before anything else means a second call throws instead of
        // clearing twice.
        RetouchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is dropped independently, so the order here has no effect; afterwards the
        // activity no longer holds any bound view.
        target.doneBtn = null;
        target.surfaceView = null;
        target.backImageView = null;
        target.container = null;
        target.imageView = null;
        target.tabContent = null;
        target.tabLottie = null;
        target.animationView = null;
        target.topLayout = null;
        target.backBtn = null;
        target.ivCompare = null;
        target.mainContainer = null;
        target.bottomLayout = null;
        target.removalBtn = null;
        target.rlHint = null;
        target.removalSelect = null;
        target.radiusContainer = null;
        target.radiusSeekBar = null;
        target.offsetSeekBar = null;
        target.radiusView = null;
        target.offsetSmallView = null;
        target.quickSelect = null;
        target.quickBtn = null;
        target.restoreBtn = null;
        target.restoreSelect = null;
        target.removalTextView = null;
        target.quickTextView = null;
        target.restoreTextView = null;
        target.offsetBigView = null;
        target.surfaceView2 = null;
        target.touchPointView = null;
        target.btnGo = null;

        // Listeners are removed through this object's own view references because the activity's
        // fields were nulled above. Each removal drops an anonymous listener that holds the
        // activity.
        backBtnClickView.setOnClickListener(null);
        backBtnClickView = null;
        doneBtnClickView.setOnClickListener(null);
        doneBtnClickView = null;
        btnGoClickView.setOnClickListener(null);
        btnGoClickView = null;
        ivHelpClickView.setOnClickListener(null);
        ivHelpClickView = null;
        ivRedoClickView.setOnClickListener(null);
        ivRedoClickView = null;
        ivUndoClickView.setOnClickListener(null);
        ivUndoClickView = null;
        quickBtnClickView.setOnClickListener(null);
        quickBtnClickView = null;
        removalBtnClickView.setOnClickListener(null);
        removalBtnClickView = null;
        restoreBtnClickView.setOnClickListener(null);
        restoreBtnClickView = null;
    }
}

