/*
 * Binds ShadowActivity's layout: it stores thirty-seven views in the activity's fields and
 * attaches debounced click listeners to just two of them. Both listeners call onViewClicked with
 * the clicked view. All other views, including subBackBtn, subDoneBtn and the move-pick buttons,
 * only get a field here, so no click handling for them is set by this class. Lookups are required
 * and typed, so the source layout must hold every id with a matching view class or construction
 * throws IllegalStateException. unbind undoes both steps once and rejects a second call.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * View binding for ShadowActivity: assigns the bound views and routes the clicks of backBtn, doneBtn to onViewClicked.
 */
public class ShadowActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as used up.
   */
  private ShadowActivity target;

  /**
   * Held so unbind can still reach the view to detach its listener after target.backBtn is nulled.
   */
  private View backBtnView;

  private View doneBtnView;

  @UiThread
  public ShadowActivity_ViewBinding(final ShadowActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // The debouncing gate is static and shared by all DebouncingOnClickListener instances. A tap
    // here followed quickly by a tap on doneBtn or any other debounced view delivers only the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both buttons call the same method, so onViewClicked can tell them apart only by the view
        // it receives.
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
    // From here each view is only assigned. findRequiredViewAsType checks presence and casts, so
    // the declared class must match the layout; for example, textureView must be a
    // VideoTextureView and backImageView a MyImageView.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // The rlShadow rows, the tvShadow labels and the four SeekBars are all separate ids. Changing
    // any of them to another class in the layout fails here, at bind time, rather than later when
    // the activity uses the field.
    target.rlShadow = Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'rlShadow'", RelativeLayout.class);
    target.rlShadowSubContainer = Utils.findRequiredViewAsType(source, R.id.rlShadowSubContainer, "field 'rlShadowSubContainer'", RelativeLayout.class);
    target.rlShadowSize = Utils.findRequiredViewAsType(source, R.id.rlShadowSize, "field 'rlShadowSize'", RelativeLayout.class);
    target.rlShadowAngle = Utils.findRequiredViewAsType(source, R.id.rlShadowAngle, "field 'rlShadowAngle'", RelativeLayout.class);
    target.rlShadowColor = Utils.findRequiredViewAsType(source, R.id.rlShadowColor, "field 'rlShadowColor'", RelativeLayout.class);
    target.rlShadowBlur = Utils.findRequiredViewAsType(source, R.id.rlShadowBlur, "field 'rlShadowBlur'", RelativeLayout.class);
    target.rlShadowOpacity = Utils.findRequiredViewAsType(source, R.id.rlShadowOpacity, "field 'rlShadowOpacity'", RelativeLayout.class);
    target.rlBottomSub = Utils.findRequiredViewAsType(source, R.id.rlBottomSub, "field 'rlBottomSub'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.tvShadowSize = Utils.findRequiredViewAsType(source, R.id.tvShadowSize, "field 'tvShadowSize'", TextView.class);
    target.tvShadowAngle = Utils.findRequiredViewAsType(source, R.id.tvShadowAngle, "field 'tvShadowAngle'", TextView.class);
    target.tvShadowColor = Utils.findRequiredViewAsType(source, R.id.tvShadowColor, "field 'tvShadowColor'", TextView.class);
    target.tvShadowBlur = Utils.findRequiredViewAsType(source, R.id.tvShadowBlur, "field 'tvShadowBlur'", TextView.class);
    target.tvShadowOpacity = Utils.findRequiredViewAsType(source, R.id.tvShadowOpacity, "field 'tvShadowOpacity'", TextView.class);
    target.shadowSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowSizeSeekBar, "field 'shadowSizeSeekBar'", SeekBar.class);
    target.shadowAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowAngleSeekBar, "field 'shadowAngleSeekBar'", SeekBar.class);
    // The left and right colour areas must be LinearLayouts, unlike the RelativeLayout rows above.
    target.llShadowLeftColor = Utils.findRequiredViewAsType(source, R.id.llShadowLeftColor, "field 'llShadowLeftColor'", LinearLayout.class);
    target.ivShadowPicker = Utils.findRequiredViewAsType(source, R.id.ivShadowPicker, "field 'ivShadowPicker'", ImageView.class);
    target.llShadowRightColor = Utils.findRequiredViewAsType(source, R.id.llShadowRightColor, "field 'llShadowRightColor'", LinearLayout.class);
    target.ivShadowPanel = Utils.findRequiredViewAsType(source, R.id.ivShadowPanel, "field 'ivShadowPanel'", ImageView.class);
    target.shadowBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowBlurSeekBar, "field 'shadowBlurSeekBar'", SeekBar.class);
    target.shadowOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.shadowOpacitySeekBar, "field 'shadowOpacitySeekBar'", SeekBar.class);
    // subBackBtn and subDoneBtn are ImageViews with no listener set here, unlike backBtn and
    // doneBtn.
    target.subBackBtn = Utils.findRequiredViewAsType(source, R.id.subBackBtn, "field 'subBackBtn'", ImageView.class);
    target.subDoneBtn = Utils.findRequiredViewAsType(source, R.id.subDoneBtn, "field 'subDoneBtn'", ImageView.class);
    // The picker hint views are only assigned; any showing, hiding or click handling for them lies
    // outside this class.
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and nulling the field first makes a second unbind throw before
    // any view is touched.
    ShadowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field in an order that differs from the constructor's; the order has no effect
    // since each assignment is independent.
    target.container = null;
    target.backImageView = null;
    target.tabContent = null;
    target.textureView = null;
    target.topLayout = null;
    target.backBtn = null;
    target.doneBtn = null;
    target.bottomLayout = null;
    target.rlShadow = null;
    target.rlShadowSubContainer = null;
    target.rlShadowSize = null;
    target.rlShadowAngle = null;
    target.rlShadowColor = null;
    target.rlShadowBlur = null;
    target.rlShadowOpacity = null;
    target.rlBottomSub = null;
    target.mainContainer = null;
    target.tvShadowSize = null;
    target.tvShadowAngle = null;
    target.tvShadowColor = null;
    target.tvShadowBlur = null;
    target.tvShadowOpacity = null;
    target.shadowSizeSeekBar = null;
    target.shadowAngleSeekBar = null;
    target.llShadowLeftColor = null;
    target.ivShadowPicker = null;
    target.llShadowRightColor = null;
    target.ivShadowPanel = null;
    target.shadowBlurSeekBar = null;
    target.shadowOpacitySeekBar = null;
    target.subBackBtn = null;
    target.subDoneBtn = null;
    target.rlPickerHint = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.ivMovePickDone = null;
    target.tvMovePickHint = null;

    // Only the two views with listeners need detaching. Their listeners capture the activity, so
    // leaving them would keep it reachable from the views.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
