/*
 * Wires the views of the stamp editing screen into StampActivity's fields and routes their clicks
 * to the activity. The constructor looks up each view by resource id under the given root and
 * stores it on the activity. For each clickable view it installs a debouncing listener that calls
 * activity.onClick(v), and it also groups the size, opacity and hardness controls into three
 * parallel lists. unbind() nulls the activity's view fields and this object's listener views, and
 * calling it a second time throws IllegalStateException.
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
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchStampView;

public class StampActivity_ViewBinding implements Unbinder {
    /**
     * Target of the binding. It is non-null from construction until unbind(), and unbind() checks
     * for null to detect a repeated call.
     */
    private StampActivity activity;

    /**
     * Views that received a click listener, kept here so unbind() can detach the listeners after
     * the activity fields are cleared. Three of them (ivRedo, ivUndo, stampSettingBtn) have no
     * activity field, so these fields are the binding's only reference to them.
     */
    private View backBtnView;
    private View ivEraseView;
    private View ivHelpView;
    private View doneBtnView;
    private View stampBtnView;
    private View cloneBtnView;
    private View ivSmartDoneView;
    private View ivRedoView;
    private View ivUndoView;
    private View stampSettingBtnView;

    /**
     * Must run on the UI thread, with view as the root to search. Each required lookup throws
     * IllegalStateException naming the field or method from its description string if the id is
     * absent. A layout missing any of these ids therefore fails here rather than later with a
     * NullPointerException.
     */
    @UiThread
    public StampActivity_ViewBinding(final StampActivity activity, View view) {
        this.activity = activity;


        activity.mainContainer = Utils.findRequiredViewAsType(view, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        activity.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
        activity.tabContent = Utils.findRequiredViewAsType(view, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        // Clickable views are found as a plain View first, so the same reference serves both the
        // typed activity field and the listener. castView throws if the view is not an ImageView.
        View backBtn = Utils.findRequiredView(view, R.id.backBtn, "field 'backBtn' and method 'onClick'");
        activity.backBtn = Utils.castView(backBtn, R.id.backBtn, "field 'backBtn'", ImageView.class);
        backBtnView = backBtn;
        // The listener captures the final activity parameter, so every click from every bound view
        // lands in the single onClick(View), which must tell them apart by v's id. The debouncing
        // listener drops further clicks until the first one has been handled.
        backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.topLayout = Utils.findRequiredViewAsType(view, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        activity.bottomLayout = Utils.findRequiredViewAsType(view, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        activity.touchPointView = Utils.findRequiredViewAsType(view, R.id.touchPointView, "field 'touchPointView'", TouchStampView.class);
        View ivErase = Utils.findRequiredView(view, R.id.ivErase, "field 'ivErase' and method 'onClick'");
        activity.ivErase = Utils.castView(ivErase, R.id.ivErase, "field 'ivErase'", ImageView.class);
        ivEraseView = ivErase;
        ivErase.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        View ivHelp = Utils.findRequiredView(view, R.id.ivHelp, "field 'ivHelp' and method 'onClick'");
        activity.ivHelp = Utils.castView(ivHelp, R.id.ivHelp, "field 'ivHelp'", ImageView.class);
        ivHelpView = ivHelp;
        ivHelp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.imageView = Utils.findRequiredViewAsType(view, R.id.imageView, "field 'imageView'", MyImageView.class);
        activity.surfaceView = Utils.findRequiredViewAsType(view, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
        View doneBtn = Utils.findRequiredView(view, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
        activity.doneBtn = Utils.castView(doneBtn, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
        doneBtnView = doneBtn;
        doneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // The field stampTextView is filled from the id stampStampTextView; the two names differ,
        // so search by that id when editing the layout.
        activity.stampTextView = Utils.findRequiredViewAsType(view, R.id.stampStampTextView, "field 'stampTextView'", TextView.class);
        View stampBtn = Utils.findRequiredView(view, R.id.stampBtn, "field 'stampBtn' and method 'onClick'");
        activity.stampBtn = Utils.castView(stampBtn, R.id.stampBtn, "field 'stampBtn'", ImageView.class);
        stampBtnView = stampBtn;
        stampBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.cloneTextView = Utils.findRequiredViewAsType(view, R.id.stampCloneTextView, "field 'cloneTextView'", TextView.class);
        View cloneBtn = Utils.findRequiredView(view, R.id.cloneBtn, "field 'cloneBtn' and method 'onClick'");
        activity.cloneBtn = Utils.castView(cloneBtn, R.id.cloneBtn, "field 'cloneBtn'", ImageView.class);
        cloneBtnView = cloneBtn;
        cloneBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.rlSmartSetting = Utils.findRequiredViewAsType(view, R.id.rlSmartSetting, "field 'rlSmartSetting'", RelativeLayout.class);
        // tvSize, tvOpacity and tvHardness, and the seek bars and rows below, are also collected
        // into the lists at the end. Both the fields and the lists point to the same view objects.
        // This binding sets no listener on the seek bars, only the fields.
        activity.tvSize = Utils.findRequiredViewAsType(view, R.id.tvSize, "field 'tvSize'", TextView.class);
        activity.tvOpacity = Utils.findRequiredViewAsType(view, R.id.tvOpacity, "field 'tvOpacity'", TextView.class);
        activity.tvHardness = Utils.findRequiredViewAsType(view, R.id.tvHardness, "field 'tvHardness'", TextView.class);
        activity.sizeSeekBar = Utils.findRequiredViewAsType(view, R.id.sizeSeekBar, "field 'sizeSeekBar'", SeekBar.class);
        activity.rlSize = Utils.findRequiredViewAsType(view, R.id.rlSize, "field 'rlSize'", RelativeLayout.class);
        activity.opacitySeekBar = Utils.findRequiredViewAsType(view, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
        activity.rlOpacity = Utils.findRequiredViewAsType(view, R.id.rlOpacity, "field 'rlOpacity'", RelativeLayout.class);
        activity.hardnessSeekBar = Utils.findRequiredViewAsType(view, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
        activity.rlHardness = Utils.findRequiredViewAsType(view, R.id.rlHardness, "field 'rlHardness'", RelativeLayout.class);
        View ivSmartDone = Utils.findRequiredView(view, R.id.ivSmartDone, "field 'ivSmartDone' and method 'onClick'");
        activity.ivSmartDone = Utils.castView(ivSmartDone, R.id.ivSmartDone, "field 'ivSmartDone'", ImageView.class);
        ivSmartDoneView = ivSmartDone;
        ivSmartDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        activity.ivClone = Utils.findRequiredViewAsType(view, R.id.ivClone, "field 'ivClone'", ImageView.class);
        activity.tvHint = Utils.findRequiredViewAsType(view, R.id.tvHint, "field 'tvHint'", TextView.class);
        activity.rlHint1 = Utils.findRequiredViewAsType(view, R.id.rlHint1, "field 'rlHint1'", RelativeLayout.class);
        activity.rlHint2 = Utils.findRequiredViewAsType(view, R.id.rlHint2, "field 'rlHint2'", RelativeLayout.class);
        // Only a listener is needed here, so no activity field is set and the description names
        // just the method.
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
        View stampSettingBtn = Utils.findRequiredView(view, R.id.stampSettingBtn, "method 'onClick'");
        stampSettingBtnView = stampSettingBtn;
        stampSettingBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // The order size, opacity, hardness is shared by tvNameList, rlSettingList and
        // seekBarList, so index i means the same setting in all three. Required lookups throw
        // instead of returning null, so the null filtering never shortens a list and each list
        // holds three entries.
        activity.tvNameList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.tvSize, "field 'tvNameList'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.tvOpacity, "field 'tvNameList'", TextView.class),
                Utils.findRequiredViewAsType(view, R.id.tvHardness, "field 'tvNameList'", TextView.class));
        activity.rlSettingList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.rlSize, "field 'rlSettingList'", RelativeLayout.class),
                Utils.findRequiredViewAsType(view, R.id.rlOpacity, "field 'rlSettingList'", RelativeLayout.class),
                Utils.findRequiredViewAsType(view, R.id.rlHardness, "field 'rlSettingList'", RelativeLayout.class));
        activity.seekBarList = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(view, R.id.sizeSeekBar, "field 'seekBarList'", SeekBar.class),
                Utils.findRequiredViewAsType(view, R.id.opacitySeekBar, "field 'seekBarList'", SeekBar.class),
                Utils.findRequiredViewAsType(view, R.id.hardnessSeekBar, "field 'seekBarList'", SeekBar.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        StampActivity target = activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Dropping these references lets the view hierarchy be collected while the activity object
        // lives on. Any activity code that touches these fields after unbind() gets null.
        target.mainContainer = null;
        target.container = null;
        target.tabContent = null;
        target.backBtn = null;
        target.topLayout = null;
        target.bottomLayout = null;
        target.touchPointView = null;
        target.ivErase = null;
        target.ivHelp = null;
        target.imageView = null;
        target.surfaceView = null;
        target.doneBtn = null;
        target.stampTextView = null;
        target.stampBtn = null;
        target.cloneTextView = null;
        target.cloneBtn = null;
        target.rlSmartSetting = null;
        target.tvSize = null;
        target.tvOpacity = null;
        target.tvHardness = null;
        target.sizeSeekBar = null;
        target.rlSize = null;
        target.opacitySeekBar = null;
        target.rlOpacity = null;
        target.hardnessSeekBar = null;
        target.rlHardness = null;
        target.ivSmartDone = null;
        target.ivClone = null;
        target.tvHint = null;
        target.rlHint1 = null;
        target.rlHint2 = null;
        target.tvNameList = null;
        target.rlSettingList = null;
        target.seekBarList = null;

        // Removing each listener breaks the reference from the view to the anonymous listener and,
        // through it, to the activity. This must use the saved View fields, because the activity
        // fields were already nulled above and three of these buttons never had one.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        ivEraseView.setOnClickListener(null);
        ivEraseView = null;
        ivHelpView.setOnClickListener(null);
        ivHelpView = null;
        doneBtnView.setOnClickListener(null);
        doneBtnView = null;
        stampBtnView.setOnClickListener(null);
        stampBtnView = null;
        cloneBtnView.setOnClickListener(null);
        cloneBtnView = null;
        ivSmartDoneView.setOnClickListener(null);
        ivSmartDoneView = null;
        ivRedoView.setOnClickListener(null);
        ivRedoView = null;
        ivUndoView.setOnClickListener(null);
        ivUndoView = null;
        stampSettingBtnView.setOnClickListener(null);
        stampSettingBtnView = null;
    }
}
