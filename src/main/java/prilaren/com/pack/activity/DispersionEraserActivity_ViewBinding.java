/*
 * Binds the views of a DispersionEraserActivity layout to that activity's fields and routes taps
 * on eleven views to its onClick, reversing both in unbind. The constructor finds each view by id
 * under source, casts it to the field's type and assigns it to the activity. For each clickable
 * view it also keeps the view in a private field and attaches a debouncing listener. The seek
 * bars, image views and circle views are only assigned: no listener is attached to them here. The
 * constructor runs first, on the UI thread, and unbind may follow once.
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
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

public class DispersionEraserActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; unbind throws if it finds this already null.
   */
  private DispersionEraserActivity target;

  /**
   * Kept so unbind can still detach the listener after it has cleared target.backBtn.
   */
  private View viewBackBtn;

  private View viewDoneBtn;

  private View viewEraseBtn;

  private View viewRestoreBtn;

  private View viewReverseBtn;

  private View viewSmartSwitch;

  /**
   * ivHelp, eraseSettingBtn, ivSettingDone, ivRedo and ivUndo have no field on the activity, so
   * this field and the ones after it are the only references through which their listeners can be
   * removed.
   */
  private View viewHelp;

  private View viewEraseSettingBtn;

  private View viewSettingDone;

  private View viewRedo;

  private View viewUndo;

  /**
   * Each lookup is required: a missing id or a view of the wrong class makes ButterKnife throw
   * IllegalStateException naming the quoted field or method. Fields assigned before the failure
   * stay set on the activity.
   */
  @UiThread
  public DispersionEraserActivity_ViewBinding(final DispersionEraserActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // The view is found once and then cast, so the same instance is stored in target.backBtn and
    // in viewBackBtn.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // All eleven listeners forward the tapped view to target.onClick, so onClick has to tell the
    // buttons apart from the view it receives. The debouncing base class passes only the first of
    // several rapid taps to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the captured constructor parameter, not this.target, so only removing the listener
        // in unbind stops these calls.
        target.onClick(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // radiusSeekBar, offsetSeekBar, opacitySeekBar and hardnessSeekBar are only assigned; this
    // class sets no change listener on them.
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.eraseBtn, "field 'eraseBtn' and method 'onClick'");
    target.eraseBtn = Utils.castView(view, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    viewEraseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    viewRestoreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reverseBtn, "field 'reverseBtn' and method 'onClick'");
    target.reverseBtn = Utils.castView(view, R.id.reverseBtn, "field 'reverseBtn'", ImageView.class);
    viewReverseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.reverseTextView = Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'reverseTextView'", TextView.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    // Each of the three circle views is cast to CircleColorView; a different class at any of these
    // ids makes the constructor throw.
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    viewSmartSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    // These five views are bound for clicks only, so each description names just the method.
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method 'onClick'");
    viewEraseSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettingDone, "method 'onClick'");
    viewSettingDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    viewRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    viewUndo = view;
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
    DispersionEraserActivity target = this.target;
    // A repeated call throws, so each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; activity code that reads
    // them after unbind gets null.
    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.backBtn = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.touchPointView = null;
    target.imageView = null;
    target.surfaceView = null;
    target.ivCompare = null;
    target.doneBtn = null;
    target.radiusSeekBar = null;
    target.eraseBtn = null;
    target.eraseTextView = null;
    target.restoreBtn = null;
    target.restoreTextView = null;
    target.reverseBtn = null;
    target.reverseTextView = null;
    target.offsetSeekBar = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;
    target.ivSmartSwitch = null;
    target.settingContainer = null;
    target.opacitySeekBar = null;
    target.hardnessSeekBar = null;

    // Detaching each listener frees the view from the anonymous listener that captured the
    // activity. The stored view reference is then cleared.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
    viewEraseBtn.setOnClickListener(null);
    viewEraseBtn = null;
    viewRestoreBtn.setOnClickListener(null);
    viewRestoreBtn = null;
    viewReverseBtn.setOnClickListener(null);
    viewReverseBtn = null;
    viewSmartSwitch.setOnClickListener(null);
    viewSmartSwitch = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewEraseSettingBtn.setOnClickListener(null);
    viewEraseSettingBtn = null;
    viewSettingDone.setOnClickListener(null);
    viewSettingDone = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
  }
}
