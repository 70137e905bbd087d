/*
 * Fetches each required view of a BrushesActivity layout from a root view the caller passes in and
 * stores it in the activity's fields. It then sends clicks from nine controls to the activity's
 * single onClick, each through a debounced listener. The binding keeps its own references to the
 * clicked views, so that unbind, which may run only once, can null the activity's fields and then
 * detach those listeners.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.BrushShowView;
import prilaren.com.pack.view.BrushesView;
import prilaren.com.pack.view.CircleColorView;

/**
 * Binds BrushesActivity's views and routes the clicks of its nine buttons to target.onClick.
 */
public class BrushesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how a second unbind call is
   * detected.
   */
  private BrushesActivity target;
  /**
   * Views that carry listeners are held here as well as on the activity, because btnDone,
   * btnCancel and btnEraserDone have no field on the activity at all.
   */
  private View viewBtnDone;
  private View viewBtnCancel;
  private View viewIvUndo;
  private View viewIvRedo;
  private View viewIvErase;
  private View viewIvEditEye;
  private View viewIvBrushSetting;
  private View viewBtnEraserDone;
  private View viewBtnBrushesSettingDone;

  /**
   * Only this two-argument form exists here, so the caller chooses the root that every lookup
   * searches.
   */
  @UiThread
  public BrushesActivity_ViewBinding(final BrushesActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; its value matters only until the next lookup.
    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the text argument, when the id
    // is absent under source or the view is of another type, so a layout mismatch fails at bind
    // time.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // Looked up as a plain View with no cast, so any widget type may carry this id.
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.brushesView = Utils.findRequiredViewAsType(source, R.id.brushesView, "field 'brushesView'", BrushesView.class);
    target.brushShowView = Utils.findRequiredViewAsType(source, R.id.brushShowView, "field 'brushShowView'", BrushShowView.class);
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.tabBrushSetting = Utils.findRequiredViewAsType(source, R.id.tabBrushSetting, "field 'tabBrushSetting'", RadioGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.brushContainer = Utils.findRequiredViewAsType(source, R.id.brushContainer, "field 'brushContainer'", RelativeLayout.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    // Done has no activity field; it is reachable only through this listener and viewBtnDone.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    viewBtnDone = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread has handled the
    // previous debounced tap, so a fast double tap on any of these buttons reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button lands in the same method, which receives the clicked view to tell them
        // apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Undo is both a field on the activity and a listener holder here; both references name the
    // same view.
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = view;
    viewIvUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = view;
    viewIvRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = view;
    viewIvErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = view;
    viewIvEditEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBrushSetting, "field 'ivBrushSetting' and method 'onClick'");
    // Unlike the other click targets, this one is cast to ImageView, and castView throws if the
    // view under the id is of another type.
    target.ivBrushSetting = Utils.castView(view, R.id.ivBrushSetting, "field 'ivBrushSetting'", ImageView.class);
    viewIvBrushSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like btnDone, the eraser menu's done button is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
    viewBtnEraserDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The settings done button is kept as a plain View on the activity as well as here.
    view = Utils.findRequiredView(source, R.id.btnBrushesSettingDone, "field 'btnBrushesSettingDone' and method 'onClick'");
    target.btnBrushesSettingDone = view;
    viewBtnBrushesSettingDone = view;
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
    BrushesActivity target = this.target;
    // A second call fails at once instead of reaching the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    // Nulling the fields drops the activity's hold on the view tree; fields that are also click
    // targets are nulled here and detached below.
    target.animationView = null;
    target.tabLottie = null;
    target.ivImage = null;
    target.brushesView = null;
    target.brushShowView = null;
    target.rvGroups = null;
    target.rvList = null;
    target.rlEraserMenu = null;
    target.ivErase = null;
    target.ivBrushSetting = null;
    target.tabBrushSetting = null;
    target.btnBrushesSettingDone = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.ivEditEye = null;
    target.seekBar = null;
    target.brushContainer = null;
    target.radiusContainer = null;
    target.radiusView = null;

    // Removing each listener breaks the link from the view back to target through the anonymous
    // listener; the binding then drops its own reference.
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewIvUndo.setOnClickListener(null);
    viewIvUndo = null;
    viewIvRedo.setOnClickListener(null);
    viewIvRedo = null;
    viewIvErase.setOnClickListener(null);
    viewIvErase = null;
    viewIvEditEye.setOnClickListener(null);
    viewIvEditEye = null;
    viewIvBrushSetting.setOnClickListener(null);
    viewIvBrushSetting = null;
    viewBtnEraserDone.setOnClickListener(null);
    viewBtnEraserDone = null;
    viewBtnBrushesSettingDone.setOnClickListener(null);
    viewBtnBrushesSettingDone = null;
  }
}
