/*
 * Wires EraserActivity to its inflated layout: the constructor looks up each view by resource id,
 * stores it in the activity's fields and hooks seventeen buttons to the activity's single onClick,
 * and unbind reverses all of it. Construction runs on the UI thread once the layout exists under
 * source, and unbind may run at most once afterwards. The binding keeps the activity in target and
 * its own reference to every clickable view, which unbind needs because nine of those buttons have
 * no field on the activity. The four vertical seek bars are bound twice, to their own fields and,
 * as the same instances, into seekBarList.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;
import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.CircleGradientColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchPointView;
import prilaren.com.pack.view.VerticalSeekBar;

/**
 * Binds the views and click handlers of EraserActivity (the layout's ids, as ButterKnife's processor
 * would generate it). Every lookup is required: a missing id or another view type throws.
 */
public class EraserActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, non-null from construction until unbind; nulling it there is what makes a
   * second unbind fail.
   */
  private EraserActivity target;

  /**
   * Each ...View field below keeps the view that received a click listener so unbind can detach
   * it. For sizeBtn, offsetBtn, opacityBtn, hardnessBtn, ivRedo, ivUndo, autoBtn, cutoutBtn and
   * ivHelp this is the only reference, since the activity gets no field for them.
   */
  private View backBtnView;

  private View doneBtnView;

  private View eraseBtnView;

  private View restoreBtnView;

  private View reverseBtnView;

  private View eraserCloseBtnView;

  private View sizeBtnView;

  private View offsetBtnView;

  private View opacityBtnView;

  private View hardnessBtnView;

  private View ivEditEyeView;

  private View ivRedoView;

  private View ivUndoView;

  private View ivSmartSwitchView;

  private View autoBtnView;

  private View cutoutBtnView;

  private View ivHelpView;

  @UiThread
  public EraserActivity_ViewBinding(EraserActivity target, View source) {
    // Stored so unbind can later find the activity to clear. The click listeners capture the
    // constructor parameter instead, so they keep calling the activity after this field is nulled,
    // until unbind removes them.
    this.target = target;

    // Reused scratch variable: each clickable id is looked up once into view, which is then cast
    // into the activity's field, saved for unbind and given its listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text only names the member in that error message.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    // Lookup and cast are split so the uncast view can be stored in backBtnView and given the
    // listener; a view under backBtn that is not an ImageView makes castView throw before any
    // listener is attached.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // ButterKnife's DebouncingOnClickListener forwards a click to doClick, then ignores clicks on
    // every such listener until a re-enable it posts to the main thread has run, so two buttons
    // tapped in the same frame give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so every button here feeds the same onClick and the activity
        // tells them apart by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.adjustHint = Utils.findRequiredViewAsType(source, R.id.adjustHint, "field 'adjustHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eraseBtn, "field 'eraseBtn' and method 'onClick'");
    target.eraseBtn = Utils.castView(view, R.id.eraseBtn, "field 'eraseBtn'", ImageView.class);
    eraseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    restoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reverseBtn, "field 'reverseBtn' and method 'onClick'");
    target.reverseBtn = Utils.castView(view, R.id.reverseBtn, "field 'reverseBtn'", ImageView.class);
    reverseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.eraseTextView = Utils.findRequiredViewAsType(source, R.id.eraseTextView, "field 'eraseTextView'", TextView.class);
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    target.reverseTextView = Utils.findRequiredViewAsType(source, R.id.reverseTextView, "field 'reverseTextView'", TextView.class);
    target.menuContainer1 = Utils.findRequiredViewAsType(source, R.id.menuContainer1, "field 'menuContainer1'", RelativeLayout.class);
    target.menuContainer2 = Utils.findRequiredViewAsType(source, R.id.menuContainer2, "field 'menuContainer2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.eraserCloseBtn, "field 'eraserCloseBtn' and method 'onClick'");
    target.eraserCloseBtn = Utils.castView(view, R.id.eraserCloseBtn, "field 'eraserCloseBtn'", ImageView.class);
    eraserCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", VerticalSeekBar.class);
    target.offsetSeekBar = Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'offsetSeekBar'", VerticalSeekBar.class);
    target.hardnessSeekBar = Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'hardnessSeekBar'", VerticalSeekBar.class);
    target.opacitySeekBar = Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'opacitySeekBar'", VerticalSeekBar.class);
    target.offsetSmallView = Utils.findRequiredViewAsType(source, R.id.offsetSmallView, "field 'offsetSmallView'", CircleColorView.class);
    target.offsetBigView = Utils.findRequiredViewAsType(source, R.id.offsetBigView, "field 'offsetBigView'", CircleGradientColorView.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    target.ivCompare = Utils.findRequiredViewAsType(source, R.id.ivCompare, "field 'ivCompare'", ImageView.class);
    target.ivAutoHint = Utils.findRequiredViewAsType(source, R.id.ivAutoHint, "field 'ivAutoHint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = Utils.castView(view, R.id.ivEditEye, "field 'ivEditEye'", ImageView.class);
    ivEditEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name and the layout id differ here; the lookup goes by R.id.animation_view.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // tabLottie is typed only as View, so any view class under that id passes the type check.
    target.tabLottie = Utils.findRequiredViewAsType(source, R.id.tabLottie, "field 'tabLottie'", View.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    ivSmartSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the buttons are bound for clicks only: there is no castView and no activity
    // field, and the message text names just the method.
    view = Utils.findRequiredView(source, R.id.sizeBtn, "method 'onClick'");
    sizeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offsetBtn, "method 'onClick'");
    offsetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.opacityBtn, "method 'onClick'");
    opacityBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hardnessBtn, "method 'onClick'");
    hardnessBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    ivRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.autoBtn, "method 'onClick'");
    autoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cutoutBtn, "method 'onClick'");
    cutoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four ids repeat the single seek-bar lookups above, so seekBarList holds the same
    // instances as radiusSeekBar, offsetSeekBar, hardnessSeekBar and opacitySeekBar, in that
    // order. Each required lookup throws rather than returning null, so the null filter leaves all
    // four in place.
    target.seekBarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'seekBarList'", VerticalSeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.offsetSeekBar, "field 'seekBarList'", VerticalSeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.hardnessSeekBar, "field 'seekBarList'", VerticalSeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.opacitySeekBar, "field 'seekBarList'", VerticalSeekBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the guard and the clearing use one reference while this.target is
    // nulled straight away.
    EraserActivity target = this.target;
    // Any call after the first ends here, because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references into the view tree; from here on
    // code reading these fields gets null.
    target.surfaceView = null;
    target.imageView = null;
    target.backImageView = null;
    target.backBtn = null;
    target.doneBtn = null;
    target.bottomLayout = null;
    target.topLayout = null;
    target.container = null;
    target.tabContent = null;
    target.adjustHint = null;
    target.eraseBtn = null;
    target.restoreBtn = null;
    target.reverseBtn = null;
    target.eraseTextView = null;
    target.restoreTextView = null;
    target.reverseTextView = null;
    target.menuContainer1 = null;
    target.menuContainer2 = null;
    target.eraserCloseBtn = null;
    target.radiusSeekBar = null;
    target.offsetSeekBar = null;
    // seekBarList is dropped as a whole; the seek bars it held lose their own field references on
    // the neighbouring lines.
    target.seekBarList = null;
    target.hardnessSeekBar = null;
    target.opacitySeekBar = null;
    target.offsetSmallView = null;
    target.offsetBigView = null;
    target.touchPointView = null;
    target.ivCompare = null;
    target.ivAutoHint = null;
    target.ivEditEye = null;
    target.animationView = null;
    target.tabLottie = null;
    target.mainContainer = null;
    target.ivSmartSwitch = null;

    // The anonymous listeners still hold the activity, so each one is removed to stop onClick
    // reaching an unbound activity, and only then is the saved view reference dropped.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    eraseBtnView.setOnClickListener(null);
    eraseBtnView = null;
    restoreBtnView.setOnClickListener(null);
    restoreBtnView = null;
    reverseBtnView.setOnClickListener(null);
    reverseBtnView = null;
    eraserCloseBtnView.setOnClickListener(null);
    eraserCloseBtnView = null;
    sizeBtnView.setOnClickListener(null);
    sizeBtnView = null;
    offsetBtnView.setOnClickListener(null);
    offsetBtnView = null;
    opacityBtnView.setOnClickListener(null);
    opacityBtnView = null;
    hardnessBtnView.setOnClickListener(null);
    hardnessBtnView = null;
    ivEditEyeView.setOnClickListener(null);
    ivEditEyeView = null;
    ivRedoView.setOnClickListener(null);
    ivRedoView = null;
    ivUndoView.setOnClickListener(null);
    ivUndoView = null;
    ivSmartSwitchView.setOnClickListener(null);
    ivSmartSwitchView = null;
    autoBtnView.setOnClickListener(null);
    autoBtnView = null;
    cutoutBtnView.setOnClickListener(null);
    cutoutBtnView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
  }
}
