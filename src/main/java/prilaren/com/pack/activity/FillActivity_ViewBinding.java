/*
 * Binds FillActivity to its inflated layout by resource id: the constructor fills thirty-two
 * activity fields and gives only backBtn and doneBtn a click listener that forwards to
 * onViewClicked. unbind nulls those fields and detaches the two listeners. The binding keeps the
 * activity and the two clickable views so unbind can undo exactly what the constructor did; it is
 * built once on the UI thread and unbound at most once.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

/**
 * View binding for FillActivity: assigns the bound views and routes the clicks of backBtn, doneBtn to onViewClicked.
 */
public class FillActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; nulling it there marks the binding as spent.
   */
  private FillActivity target;

  /**
   * Held only so unbind can remove the listener set on this view, as doneBtnView is below.
   */
  private View backBtnView;

  private View doneBtnView;

  @UiThread
  public FillActivity_ViewBinding(final FillActivity target, View source) {
    // Kept for unbind; the listeners capture the final parameter, not this field.
    this.target = target;

    View view;
    // Looked up once as a plain View so one reference can be cast into backBtn, kept for unbind
    // and given the listener; a view of the wrong type under backBtn makes castView throw.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // ButterKnife's debouncing listener passes the click to doClick and drops clicks on any
    // debounced listener until its posted re-enable has run on the main thread, so backBtn and
    // doneBtn tapped in one frame give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the tapped view, so onViewClicked tells back from done by that view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each required lookup throws, naming the field from its message text, if the id is missing or
    // the view has another class; one failure aborts the constructor with backBtn and doneBtn
    // already wired.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.rlBottomSub = Utils.findRequiredViewAsType(source, R.id.rlBottomSub, "field 'rlBottomSub'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.touchAffineView = Utils.findRequiredViewAsType(source, R.id.touchAffineView, "field 'touchAffineView'", TouchAffineView.class);
    // subBackBtn and subDoneBtn are bound as plain fields; this binding sets no listener on them.
    target.subBackBtn = Utils.findRequiredViewAsType(source, R.id.subBackBtn, "field 'subBackBtn'", ImageView.class);
    target.subDoneBtn = Utils.findRequiredViewAsType(source, R.id.subDoneBtn, "field 'subDoneBtn'", ImageView.class);
    target.tvFillColor = Utils.findRequiredViewAsType(source, R.id.tvFillColor, "field 'tvFillColor'", TextView.class);
    target.tvFillGradient = Utils.findRequiredViewAsType(source, R.id.tvFillGradient, "field 'tvFillGradient'", TextView.class);
    target.tvFillPattern = Utils.findRequiredViewAsType(source, R.id.tvFillPattern, "field 'tvFillPattern'", TextView.class);
    target.rlFillSubContainer = Utils.findRequiredViewAsType(source, R.id.rlFillSubContainer, "field 'rlFillSubContainer'", RelativeLayout.class);
    target.rlFillColor = Utils.findRequiredViewAsType(source, R.id.rlFillColor, "field 'rlFillColor'", RelativeLayout.class);
    target.rlFillGradient = Utils.findRequiredViewAsType(source, R.id.rlFillGradient, "field 'rlFillGradient'", RelativeLayout.class);
    target.rlFillPattern = Utils.findRequiredViewAsType(source, R.id.rlFillPattern, "field 'rlFillPattern'", RelativeLayout.class);
    target.llFillLeftColor = Utils.findRequiredViewAsType(source, R.id.llFillLeftColor, "field 'llFillLeftColor'", LinearLayout.class);
    target.llFillRightColor = Utils.findRequiredViewAsType(source, R.id.llFillRightColor, "field 'llFillRightColor'", LinearLayout.class);
    target.ivFillPicker = Utils.findRequiredViewAsType(source, R.id.ivFillPicker, "field 'ivFillPicker'", ImageView.class);
    target.ivFillPanel = Utils.findRequiredViewAsType(source, R.id.ivFillPanel, "field 'ivFillPanel'", ImageView.class);
    // The two RecyclerViews are only assigned; no adapter or layout manager is set here.
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvPattern = Utils.findRequiredViewAsType(source, R.id.rvPattern, "field 'rvPattern'", RecyclerView.class);
    target.rlFill = Utils.findRequiredViewAsType(source, R.id.rlFill, "field 'rlFill'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FillActivity target = this.target;
    // The first unbind nulls this.target, so any later call throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, the two clickable buttons included, so the
    // activity keeps no reference into the released view tree.
    target.backBtn = null;
    target.doneBtn = null;
    target.topLayout = null;
    target.mainContainer = null;
    target.rlBottomSub = null;
    target.bottomLayout = null;
    target.textureView = null;
    target.backImageView = null;
    target.touchAffineView = null;
    target.subBackBtn = null;
    target.subDoneBtn = null;
    target.tvFillColor = null;
    target.tvFillGradient = null;
    target.tvFillPattern = null;
    target.rlFillSubContainer = null;
    target.rlFillColor = null;
    target.rlFillGradient = null;
    target.rlFillPattern = null;
    target.llFillLeftColor = null;
    target.llFillRightColor = null;
    target.ivFillPicker = null;
    target.ivFillPanel = null;
    target.rvGradient = null;
    target.rvPattern = null;
    target.rlFill = null;
    target.container = null;
    target.tabContent = null;
    target.rlPickerHint = null;
    target.ivMovePickColor = null;
    target.ivMovePickBack = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;

    // The listeners still capture the activity, so removing them stops onViewClicked from being
    // called after unbinding.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
