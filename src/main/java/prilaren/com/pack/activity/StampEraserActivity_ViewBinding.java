/*
 * Binds the views of the stamp eraser screen into StampEraserActivity's fields and sends their
 * clicks to the activity's onClick(View). The constructor resolves each id under the root view and
 * assigns the typed fields. It also gives clickable views a debouncing listener that forwards to
 * the activity and keeps those views in its own fields. unbind() clears the activity fields,
 * detaches every listener through the stored views, and refuses a second call with
 * IllegalStateException; unlike the stamp binding, no view lists are built here.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

public class StampEraserActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind(); its null value marks the binding as cleared.
     */
    private StampEraserActivity activity;

    /**
     * Each stored view carries a listener that holds the activity, and unbind() reaches those
     * listeners only through these fields. ivRedo, ivUndo, eraseSettingBtn and ivSettingDone are
     * not assigned to any activity field.
     */
    private View backBtnView;
    private View doneBtnView;
    private View eraseBtnView;
    private View restoreBtnView;
    private View ivEditEyeView;
    private View ivSmartSwitchView;
    private View ivRedoView;
    private View ivUndoView;
    private View eraseSettingBtnView;
    private View ivSettingDoneView;

    /**
     * Runs on the UI thread with view as the search root. A missing id or wrong widget type throws
     * at once, so every id used below has to exist in the layout this activity inflates.
     */
    @UiThread
    public StampEraserActivity_ViewBinding(final StampEraserActivity activity, View view) {
        this.activity = activity;

        activity.mainContainer = Utils.findRequiredViewAsType(view, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        activity.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
        activity.tabContent = Utils.findRequiredViewAsType(view, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        // Looked up as a plain View so the same instance can be cast into the ImageView field and
        // kept for listener removal.
        View backBtn = Utils.findRequiredView(view, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        activity.backBtn = Utils.castView(backBtn, R.id.backBtn, "field 'backBtn'", ImageView.class);
        backBtnView = backBtn;
        // The anonymous class captures the final activity parameter. Every listener forwards to
        // the one onClick(View), which must distinguish buttons by v's id.
        backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.topLayout = Utils.findRequiredViewAsType(view, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        activity.bottomLayout = Utils.findRequiredViewAsType(view, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        // Typed as TouchEventView here, so changing the layout's widget to another class makes
        // this lookup throw.
        activity.touchPointView = Utils.findRequiredViewAsType(view, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
        activity.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", MyImageView.class);
        activity.backImageView = Utils.findRequiredViewAsType(view, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        activity.surfaceView = Utils.findRequiredViewAsType(view, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        activity.ivCompare = Utils.findRequiredViewAsType(view, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        View doneBtn = Utils.findRequiredView(view, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
        activity.doneBtn = Utils.castView(doneBtn, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        doneBtnView = doneBtn;
        doneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // This binding sets no listener on radiusSeekBar or the other seek bars, only their
        // fields.
        activity.radiusSeekBar = Utils.findRequiredViewAsType(view, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
        View eraseBtn = Utils.findRequiredView(view, R.id.eraseBtn, "field 'eraseBtn' and method 'onClick'");
        activity.eraseBtn = Utils.castView(eraseBtn, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
        eraseBtnView = eraseBtn;
        eraseBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.eraseTextView = Utils.findRequiredViewAsType(view, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
        View restoreBtn = Utils.findRequiredView(view, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
        activity.restoreBtn = Utils.castView(restoreBtn, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
        restoreBtnView = restoreBtn;
        restoreBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.restoreTextView = Utils.findRequiredViewAsType(view, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
        View ivEditEye = Utils.findRequiredView(view, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
        activity.ivEditEye = Utils.castView(ivEditEye, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
        ivEditEyeView = ivEditEye;
        ivEditEye.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.offsetSeekBar = Utils.findRequiredViewAsType(view, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
        // offsetBigView and offsetSmallView are bound to different custom classes,
        // CircleGradientColorView and CircleColorView, and each lookup checks against its own
        // class.
        activity.offsetBigView = Utils.findRequiredViewAsType(view, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
        activity.offsetSmallView = Utils.findRequiredViewAsType(view, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
        activity.settingContainer = Utils.findRequiredViewAsType(view, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
        activity.opacitySeekBar = Utils.findRequiredViewAsType(view, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
        activity.hardnessSeekBar = Utils.findRequiredViewAsType(view, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
        View ivSmartSwitch = Utils.findRequiredView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
        activity.ivSmartSwitch = Utils.castView(ivSmartSwitch, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
        ivSmartSwitchView = ivSmartSwitch;
        ivSmartSwitch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // No field is set for ivRedo, ivUndo, eraseSettingBtn or ivSettingDone. Their description
        // names only the method, so a failed lookup reports the missing onClick target.
        View ivRedo = Utils.findRequiredView(view, R.id.ivRedo, "method 'onClick'");
        ivRedoView = ivRedo;
        ivRedo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        View ivUndo = Utils.findRequiredView(view, R.id.ivUndo, "method 'onClick'");
        ivUndoView = ivUndo;
        ivUndo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        View eraseSettingBtn = Utils.findRequiredView(view, R.id.eraseSettingBtn, "method 'onClick'");
        eraseSettingBtnView = eraseSettingBtn;
        eraseSettingBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        View ivSettingDone = Utils.findRequiredView(view, R.id.ivSettingDone, "method 'onClick'");
        ivSettingDoneView = ivSettingDone;
        ivSettingDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StampEraserActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // After this, activity code reading any of these fields gets null.
        target.mainContainer = null;
        target.container = null;
        target.tabContent = null;
        target.backBtn = null;
        target.topLayout = null;
        target.bottomLayout = null;
        target.touchPointView = null;
        target.imageView = null;
        target.backImageView = null;
        target.surfaceView = null;
        target.ivCompare = null;
        target.doneBtn = null;
        target.radiusSeekBar = null;
        target.eraseBtn = null;
        target.eraseTextView = null;
        target.restoreBtn = null;
        target.restoreTextView = null;
        target.ivEditEye = null;
        target.offsetSeekBar = null;
        target.offsetBigView = null;
        target.offsetSmallView = null;
        target.settingContainer = null;
        target.opacitySeekBar = null;
        target.hardnessSeekBar = null;
        target.ivSmartSwitch = null;

        // Listener removal goes through the saved View fields, because the matching activity
        // fields are already null and four of these buttons never had one. Removing the listeners
        // breaks the view-to-activity chain through each anonymous listener.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
        eraseBtnView.setOnClickListener(null);
        eraseBtnView = null;
        restoreBtnView.setOnClickListener(null);
        restoreBtnView = null;
        ivEditEyeView.setOnClickListener(null);
        ivEditEyeView = null;
        ivSmartSwitchView.setOnClickListener(null);
        ivSmartSwitchView = null;
        ivRedoView.setOnClickListener(null);
        ivRedoView = null;
        ivUndoView.setOnClickListener(null);
        ivUndoView = null;
        eraseSettingBtnView.setOnClickListener(null);
        eraseSettingBtnView = null;
        ivSettingDoneView.setOnClickListener(null);
        ivSettingDoneView = null;
    }
}
