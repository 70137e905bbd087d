/*
 * Looks up AgingActivity's views in a given source view, stores them in the activity's fields, and
 * routes the clicks of eight controls to the activity's single onViewClicked(View) handler. The
 * activity's layout must already be inflated into source, because every lookup is required and
 * throws IllegalStateException when an id is absent. Click sources are also kept in private
 * holders, so unbind can detach their listeners after the activity's own fields are nulled. unbind
 * may be called only once per binding.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Wires views and click handlers into AgingActivity, and clears them in unbind.
 */
public class AgingActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is non-null from construction until unbind, which uses a null value
     * here to detect a second call.
     */
    private AgingActivity target;

    /**
     * Holders for views that own click listeners. Undo, redo, setting and setting-done have no
     * activity field at all, so these holders are the only references unbind can reach them
     * through.
     */
    private View ivUndoClickView;
    private View ivEditEyeClickView;
    private View ivRedoClickView;
    private View ivBackClickView;
    private View ivDoneClickView;
    private View ivSettingClickView;
    private View ivSettingDoneClickView;
    private View ivCompareClickView;

    @UiThread
    public AgingActivity_ViewBinding(final AgingActivity target, View source) {
        this.target = target;

        View view;
        target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
        target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
        // For a view that is both a field and a click source, the lookup returns a plain View
        // once, and castView then checks its type. The same instance goes to the field and to the
        // holder.
        view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onViewClicked'");
        target.ivEditEye = Utils.castView(view, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
        ivEditEyeClickView = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on
        // the main thread, so a quick double tap does not run onViewClicked twice. All eight
        // controls share that handler, which must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rlSetting, "field 'rlSetting'", RelativeLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.ivCompare, "field 'ivCompare' and method 'onViewClicked'");
        target.ivCompare = Utils.castView(view, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
        ivCompareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onViewClicked'");
        target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
        ivDoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        // The two seek bars are bound as fields only; this class attaches no listener to them.
        target.scaleSeekBar = Utils.findRequiredViewAsType(source, R.id.scaleSeekBar, "field 'scaleSeekBar'", SeekBar.class);
        target.intensitySeekBar = Utils.findRequiredViewAsType(source, R.id.intensitySeekBar, "field 'intensitySeekBar'", SeekBar.class);
        // Undo, redo, setting and setting-done are bound for clicks only. Their description string
        // names just the method, so a failed lookup reports the method rather than a field.
        view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onViewClicked'");
        ivUndoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onViewClicked'");
        ivRedoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClicked'");
        ivSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSettingDone, "method 'onViewClicked'");
        ivSettingDoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target once and nulls the field before clearing anything, so a second unbind
        // throws instead of touching the activity again.
        AgingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to its views. Activity code that
        // runs after unbind must not read them.
        target.textureView = null;
        target.backImageView = null;
        target.imageView = null;
        target.ivEditEye = null;
        target.rlSetting = null;
        target.rvList = null;
        target.container = null;
        target.tabContent = null;
        target.ivCompare = null;
        target.mainContainer = null;
        target.topLayout = null;
        target.ivBack = null;
        target.ivDone = null;
        target.bottomLayout = null;
        target.scaleSeekBar = null;
        target.intensitySeekBar = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // captured target. The holder is then nulled as well.
        ivUndoClickView.setOnClickListener(null);
        ivUndoClickView = null;
        ivEditEyeClickView.setOnClickListener(null);
        ivEditEyeClickView = null;
        ivRedoClickView.setOnClickListener(null);
        ivRedoClickView = null;
        ivBackClickView.setOnClickListener(null);
        ivBackClickView = null;
        ivDoneClickView.setOnClickListener(null);
        ivDoneClickView = null;
        ivSettingClickView.setOnClickListener(null);
        ivSettingClickView = null;
        ivSettingDoneClickView.setOnClickListener(null);
        ivSettingDoneClickView = null;
        ivCompareClickView.setOnClickListener(null);
        ivCompareClickView = null;
    }
}

