/*
 * Binds FrameActivity to its inflated layout: the constructor looks up forty-three views by
 * resource id into the activity's fields and routes clicks on backBtn, doneBtn and btnFitToCanvas
 * to one onViewClicked, and unbind nulls those fields and detaches the three listeners. Every
 * lookup is required, so a layout that lacks any id or holds another view class makes construction
 * throw. The binding keeps the activity and the three clickable views between the two calls, and
 * unbind may run only once.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

/**
 * View binding for FrameActivity: assigns the bound views and routes the clicks of backBtn, doneBtn, btnFitToCanvas to onViewClicked.
 */
public class FrameActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind; a null here is how later unbind calls
   * are rejected.
   */
  private FrameActivity target;

  private View backBtnView;

  private View doneBtnView;

  /**
   * Kept, like backBtnView and doneBtnView, only so unbind can remove its listener.
   */
  private View btnFitToCanvasView;

  /**
   * Runs on the UI thread once source holds the inflated layout; target is final because the
   * anonymous listeners capture it.
   */
  @UiThread
  public FrameActivity_ViewBinding(final FrameActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first so one reference serves the cast field, the saved copy and the
    // listener.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // btnFitToCanvas is cast to TextView, unlike the two ImageView buttons, so castView throws if
    // the layout gives this id a class that is not a TextView.
    view = Utils.findRequiredView(source, R.id.btnFitToCanvas, "field 'btnFitToCanvas' and method 'onViewClicked'");
    target.btnFitToCanvas = Utils.castView(view, R.id.btnFitToCanvas, "field 'btnFitToCanvas'", TextView.class);
    btnFitToCanvasView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three buttons share onViewClicked, which receives the tapped view and tells them
        // apart by it; ButterKnife's debouncing drops further clicks until its re-enable has run
        // on the main thread.
        target.onViewClicked(v);
      }
    });
    // The remaining views are fields only; none gets a listener here, subBackBtn, subDoneBtn and
    // ivFillCancel included.
    target.touchAffineView = Utils.findRequiredViewAsType(source, R.id.touchAffineView, "field 'touchAffineView'", TouchAffineView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.subBackBtn = Utils.findRequiredViewAsType(source, R.id.subBackBtn, "field 'subBackBtn'", ImageView.class);
    target.subDoneBtn = Utils.findRequiredViewAsType(source, R.id.subDoneBtn, "field 'subDoneBtn'", ImageView.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvPattern = Utils.findRequiredViewAsType(source, R.id.rvPattern, "field 'rvPattern'", RecyclerView.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    // seekThickness, like seekOpacity further down, is a plain SeekBar assigned without a change
    // listener.
    target.seekThickness = Utils.findRequiredViewAsType(source, R.id.seekThickness, "field 'seekThickness'", SeekBar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.canvasView = Utils.findRequiredViewAsType(source, R.id.canvasView, "field 'canvasView'", MyImageView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'coverView'", MyImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.llExtractColor = Utils.findRequiredViewAsType(source, R.id.llExtractColor, "field 'llExtractColor'", LinearLayout.class);
    // lineView is typed only as View, so any view class under that id passes the type check.
    target.lineView = Utils.findRequiredViewAsType(source, R.id.lineView, "field 'lineView'", View.class);
    target.tvFillColor = Utils.findRequiredViewAsType(source, R.id.tvFillColor, "field 'tvFillColor'", TextView.class);
    target.tvFillGradient = Utils.findRequiredViewAsType(source, R.id.tvFillGradient, "field 'tvFillGradient'", TextView.class);
    target.tvFillPattern = Utils.findRequiredViewAsType(source, R.id.tvFillPattern, "field 'tvFillPattern'", TextView.class);
    target.rlFillColor = Utils.findRequiredViewAsType(source, R.id.rlFillColor, "field 'rlFillColor'", RelativeLayout.class);
    target.rlFillGradient = Utils.findRequiredViewAsType(source, R.id.rlFillGradient, "field 'rlFillGradient'", RelativeLayout.class);
    target.rlFillPattern = Utils.findRequiredViewAsType(source, R.id.rlFillPattern, "field 'rlFillPattern'", RelativeLayout.class);
    target.rlFillSubContainer = Utils.findRequiredViewAsType(source, R.id.rlFillSubContainer, "field 'rlFillSubContainer'", RelativeLayout.class);
    target.rlFill = Utils.findRequiredViewAsType(source, R.id.rlFill, "field 'rlFill'", RelativeLayout.class);
    target.llFillLeftColor = Utils.findRequiredViewAsType(source, R.id.llFillLeftColor, "field 'llFillLeftColor'", LinearLayout.class);
    target.llFillRightColor = Utils.findRequiredViewAsType(source, R.id.llFillRightColor, "field 'llFillRightColor'", LinearLayout.class);
    target.ivFillCancel = Utils.findRequiredViewAsType(source, R.id.ivFillCancel, "field 'ivFillCancel'", ImageView.class);
    target.ivFillPicker = Utils.findRequiredViewAsType(source, R.id.ivFillPicker, "field 'ivFillPicker'", ImageView.class);
    target.ivFillPanel = Utils.findRequiredViewAsType(source, R.id.ivFillPanel, "field 'ivFillPanel'", ImageView.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.seekOpacity = Utils.findRequiredViewAsType(source, R.id.seekOpacity, "field 'seekOpacity'", SeekBar.class);
    target.rlFrame = Utils.findRequiredViewAsType(source, R.id.rlFrame, "field 'rlFrame'", RelativeLayout.class);
    target.rlBottomSub = Utils.findRequiredViewAsType(source, R.id.rlBottomSub, "field 'rlBottomSub'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameActivity target = this.target;
    // Nulled by the first call, so a repeated unbind throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in a different order from binding, which does not matter as long as
    // all forty-three, the three clickable buttons included, end up null.
    target.touchAffineView = null;
    target.topLayout = null;
    target.subBackBtn = null;
    target.subDoneBtn = null;
    target.rvGradient = null;
    target.rvPattern = null;
    target.rvFrames = null;
    target.seekThickness = null;
    target.container = null;
    target.canvasView = null;
    target.coverView = null;
    target.imageView = null;
    target.doneBtn = null;
    target.backBtn = null;
    target.bottomLayout = null;
    target.mainContainer = null;
    target.ivCompare = null;
    target.btnFitToCanvas = null;
    target.llExtractColor = null;
    target.lineView = null;
    target.tvFillColor = null;
    target.tvFillGradient = null;
    target.tvFillPattern = null;
    target.rlFillColor = null;
    target.rlFillGradient = null;
    target.rlFillPattern = null;
    target.rlFillSubContainer = null;
    target.rlFill = null;
    target.llFillLeftColor = null;
    target.llFillRightColor = null;
    target.ivFillCancel = null;
    target.ivFillPicker = null;
    target.ivFillPanel = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.rlPickerHint = null;
    target.tvMovePickHint = null;
    target.tabContent = null;
    target.backImageView = null;
    target.seekOpacity = null;
    target.rlFrame = null;
    target.rlBottomSub = null;

    // Listeners go last: each captured the activity, so removing them stops onViewClicked from
    // being called on an unbound activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    btnFitToCanvasView.setOnClickListener(null);
    btnFitToCanvasView = null;
  }
}
