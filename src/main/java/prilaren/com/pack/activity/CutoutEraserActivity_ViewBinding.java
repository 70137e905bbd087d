/*
 * Connects an eraser screen's activity to its layout's views and sends taps on twelve clickable
 * views to the activity's one onClick. The constructor fills the activity's view fields by
 * resource id in the given root, including seek bars, a texture view and several custom views.
 * Eight clickable views are also stored on the activity. Four others, for redo, undo, the settings
 * button and settings done, are bound only for clicks and never reach an activity field. The
 * binding keeps every clickable view so unbind can detach the debounced listeners after it nulls
 * the activity's fields. unbind works once and throws on any later call.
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
import prilaren.com.pack.view.TouchPointView;

public class CutoutEraserActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and the next unbind call sees that and throws.
   */
  private CutoutEraserActivity eraserActivity;

  /**
   * These View fields let unbind reach each clicked view. For the redo, undo, settings-button and
   * settings-done views they are the only references at all.
   */
  private View backBtnView;

  private View ivEditEyeView;

  private View doneBtnView;

  private View eraseBtnView;

  private View restoreBtnView;

  private View autoBtnView;

  private View ivSmartSwitchView;

  private View rlAutoHintView;

  private View ivRedoView;

  private View ivUndoView;

  private View eraseSettingBtnView;

  private View ivSettingDoneView;

  /**
   * Runs on the main thread. Every id below must be present in source; the first missing or
   * wrongly typed one throws, and fields already assigned before it stay set.
   */
  @UiThread
  public CutoutEraserActivity_ViewBinding(CutoutEraserActivity target, View source) {
    this.eraserActivity = target;

    // The containers and tab area are only looked up. They take no click handling.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    View view;
    // Each clickable view is found, cast to its field type, kept here, and given a debounced
    // listener that calls the activity's onClick with the view.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // The touch view and both image views are custom classes, so the layout must declare exactly
    // these types or the lookup throws.
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = Utils.castView(view, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
    ivEditEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // surfaceView is typed as VideoTextureView, so the layout's view under this id must be that
    // class.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bars are only looked up here. Any change listener for them has to be set by the
    // activity itself.
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.eraseBtn, "field 'eraseBtn' and method 'onClick'");
    target.eraseBtn = Utils.castView(view, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    eraseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    restoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The erase, restore and auto buttons share onClick with every other clickable view here, so
    // the handler must branch on the view it receives.
    view = Utils.findRequiredView(source, R.id.autoBtn, "field 'autoBtn' and method 'onClick'");
    target.autoBtn = Utils.castView(view, R.id.autoBtn, "field 'autoBtn'", ImageView.class);
    autoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    ivSmartSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A RelativeLayout here takes clicks as a whole, so a tap anywhere inside it reaches onClick
    // unless a child consumes it.
    view = Utils.findRequiredView(source, R.id.rlAutoHint, "field 'rlAutoHint' and method 'onClick'");
    target.rlAutoHint = Utils.castView(view, R.id.rlAutoHint, "field 'rlAutoHint'", RelativeLayout.class);
    rlAutoHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The settings container and its two seek bars are only looked up. The two offset views must
    // be the custom circle view classes named here.
    target.settingContainer = Utils.findRequiredViewAsType(source, R.id.settingContainer, "field 'settingContainer'", RelativeLayout.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", SeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", SeekBar.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    // Bound for clicks only: the description mentions just the method, and no activity field is
    // assigned. The View field set next is the sole reference.
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    ivRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The undo, settings-button and settings-done views follow the same click-only pattern as
    // redo.
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.eraseSettingBtn, "method 'onClick'");
    eraseSettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSettingDone, "method 'onClick'");
    ivSettingDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CutoutEraserActivity target = this.eraserActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding already counts as unbound if a later line throws.
    this.eraserActivity = null;

    // Every bound field on the activity reads null after this. The four click-only views never had
    // a field, so they do not appear here.
    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.backBtn = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.touchPointView = null;
    target.imageView = null;
    target.backImageView = null;
    target.ivEditEye = null;
    target.surfaceView = null;
    target.ivCompare = null;
    target.doneBtn = null;
    target.radiusSeekBar = null;
    target.eraseBtn = null;
    target.eraseTextView = null;
    target.restoreBtn = null;
    target.autoBtn = null;
    target.restoreTextView = null;
    target.offsetSeekBar = null;
    target.ivSmartSwitch = null;
    target.rlAutoHint = null;
    target.settingContainer = null;
    target.opacitySeekBar = null;
    target.hardnessSeekBar = null;
    target.offsetBigView = null;
    target.offsetSmallView = null;

    // Removing each listener stops the view from holding the activity through the captured target,
    // and then the binding drops its own reference.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    ivEditEyeView.setOnClickListener(null);
    ivEditEyeView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    eraseBtnView.setOnClickListener(null);
    eraseBtnView = null;
    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;
    autoBtnView.setOnClickListener(null);
    autoBtnView = null;
    ivSmartSwitchView.setOnClickListener(null);
    ivSmartSwitchView = null;
    rlAutoHintView.setOnClickListener(null);
    rlAutoHintView = null;
    // The click-only views are released the same way as the rest, since the binding's fields are
    // the only place that still refers to them.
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
