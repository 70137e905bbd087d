/*
 * Connects a TextAdvanceActivity to the views of its inflated layout. The constructor looks up
 * each id under a root view, casts it to the declared widget type and stores it in a field of the
 * activity. It also attaches fourteen clickable views to the activity's single onClick(View). It
 * then builds five ordered lists from ids that are already bound, so the activity can treat the
 * bottom tool buttons, their panels and the rotate controls as index-matched groups. unbind()
 * undoes all of this once: it drops the activity reference, nulls every field it set and detaches
 * each click listener it installed.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.FixedTextView;
import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.TouchPointView;

/**
 * Implements Butter Knife's Unbinder: the owner keeps the instance created at bind time and calls
 * unbind() when the views are no longer needed, exactly once, since a second call throws.
 */
public class TextAdvanceActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind(), which is how a repeated
   * unbind is detected.
   */
  private TextAdvanceActivity target;

  /**
   * Kept only so unbind() can clear this view's listener, because unbind() has already nulled the
   * activity's own ivBack field by the time listeners are detached.
   */
  private View viewIvBack;

  /**
   * Same role as viewIvBack, here for ivDone. Each view* field in this class pairs with exactly
   * one clickable view that the constructor gives a listener.
   */
  private View viewIvDone;

  private View viewBtnFont;

  private View viewBtnColor;

  private View viewBtnStroke;

  private View viewBtnShadow;

  private View viewBtnSpacing;

  private View viewBtnBackground;

  private View viewRlShadowAutoHint;

  private View viewRlStrokeAutoHint;

  private View viewIvExpand;

  /**
   * For ivDonePop, ivUndoPop and ivRedoPop this holder is the only stored reference: they get a
   * listener but no field in the activity, so unbind() could not detach the listener without it.
   */
  private View viewIvDonePop;

  private View viewIvUndoPop;

  private View viewIvRedoPop;

  /**
   * Must run on the main thread, as Android view access requires. source is the root searched for
   * every id. Every lookup is "required", so a missing id or a view of the wrong class throws
   * IllegalStateException with the description string in its message. Fields and listeners bound
   * before such a failure stay in place.
   */
  @UiThread
  public TextAdvanceActivity_ViewBinding(final TextAdvanceActivity target, View source) {
    // Stored so unbind() can reach the activity later. The anonymous listeners below do not use
    // this field; they capture the final parameter instead.
    this.target = target;

    // Scratch variable reused by each view that needs both a field and a listener. Each block
    // copies it into its view* holder before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // need only a field and no listener.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.rlFontMenu = Utils.findRequiredViewAsType(source, R.id.rlFontMenu, "field 'rlFontMenu'", LinearLayout.class);
    // Two-step form for a view that is both a field and a click source. The untyped View is found
    // once, then cast for the field, and the same object receives the listener. The description
    // names both the field and the method, so a failure message shows which binding broke.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener forwards a click to doClick only while a flag shared by all such
    // listeners is set. It clears that flag on a click and posts a reset to the main thread, so a
    // second tap on any debounced view before that reset runs is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view routes to this one handler. The View passed in is the only thing
        // that tells the activity which control was tapped.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    viewIvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views from here on that use findRequiredViewAsType get a field only, with no listener. Undo
    // and redo are bound this way, unlike their pop counterparts further down.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    target.doContainer = Utils.findRequiredViewAsType(source, R.id.doContainer, "field 'doContainer'", RelativeLayout.class);
    // The six bottom tool buttons, btnFont through btnBackground, are bound here as single
    // clickable fields. Each is found again further down as a member of bottomBtnList, so both
    // routes reach the same object.
    view = Utils.findRequiredView(source, R.id.btnFont, "field 'btnFont' and method 'onClick'");
    target.btnFont = Utils.castView(view, R.id.btnFont, "field 'btnFont'", ImageView.class);
    viewBtnFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnColor, "field 'btnColor' and method 'onClick'");
    target.btnColor = Utils.castView(view, R.id.btnColor, "field 'btnColor'", ImageView.class);
    viewBtnColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStroke, "field 'btnStroke' and method 'onClick'");
    target.btnStroke = Utils.castView(view, R.id.btnStroke, "field 'btnStroke'", ImageView.class);
    viewBtnStroke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShadow, "field 'btnShadow' and method 'onClick'");
    target.btnShadow = Utils.castView(view, R.id.btnShadow, "field 'btnShadow'", ImageView.class);
    viewBtnShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSpacing, "field 'btnSpacing' and method 'onClick'");
    target.btnSpacing = Utils.castView(view, R.id.btnSpacing, "field 'btnSpacing'", ImageView.class);
    viewBtnSpacing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackground, "field 'btnBackground' and method 'onClick'");
    target.btnBackground = Utils.castView(view, R.id.btnBackground, "field 'btnBackground'", ImageView.class);
    viewBtnBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A mismatch between a declared class here and the widget in the layout makes the cast throw
    // at bind time rather than later, when the field is used.
    target.toolsMenu = Utils.findRequiredViewAsType(source, R.id.toolsMenu, "field 'toolsMenu'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.topModeBar = Utils.findRequiredViewAsType(source, R.id.topModeBar, "field 'topModeBar'", RelativeLayout.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.modeContainer = Utils.findRequiredViewAsType(source, R.id.modeContainer, "field 'modeContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // fixedTextView, mapTextView and mapSmallTextView are all cast to the FixedTextView class from
    // the app's view package. If a layout declares a different widget under one of these ids,
    // binding fails.
    target.fixedTextView = Utils.findRequiredViewAsType(source, R.id.fixedTextView, "field 'fixedTextView'", FixedTextView.class);
    target.mapTextView = Utils.findRequiredViewAsType(source, R.id.mapTextView, "field 'mapTextView'", FixedTextView.class);
    target.mapSmallTextView = Utils.findRequiredViewAsType(source, R.id.mapSmallTextView, "field 'mapSmallTextView'", FixedTextView.class);
    target.rlFont = Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'rlFont'", RelativeLayout.class);
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rvFont, "field 'rvFont'", RecyclerView.class);
    target.tvFontBasic = Utils.findRequiredViewAsType(source, R.id.tvFontBasic, "field 'tvFontBasic'", TextView.class);
    target.tvFontArt = Utils.findRequiredViewAsType(source, R.id.tvFontArt, "field 'tvFontArt'", TextView.class);
    target.rlFontSubBasic = Utils.findRequiredViewAsType(source, R.id.rlFontSubBasic, "field 'rlFontSubBasic'", RelativeLayout.class);
    // The field name rlFontSubArt differs from the id rlFontSubWordArt. The layout is searched by
    // the id, so renaming either one means updating this pairing.
    target.rlFontSubArt = Utils.findRequiredViewAsType(source, R.id.rlFontSubWordArt, "field 'rlFontSubArt'", RelativeLayout.class);
    target.rvFontArt = Utils.findRequiredViewAsType(source, R.id.rvFontArt, "field 'rvFontArt'", RecyclerView.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'rlColor'", RelativeLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.ivColorPicker = Utils.findRequiredViewAsType(source, R.id.ivColorPicker, "field 'ivColorPicker'", ImageView.class);
    target.ivColorPanel = Utils.findRequiredViewAsType(source, R.id.ivColorPanel, "field 'ivColorPanel'", ImageView.class);
    // SeekBar fields only receive references here. No change listeners are set on them anywhere in
    // this class.
    target.colorOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.colorOpacitySeekBar, "field 'colorOpacitySeekBar'", SeekBar.class);
    target.rlSpacing = Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'rlSpacing'", RelativeLayout.class);
    target.spacingCharacterSeekBar = Utils.findRequiredViewAsType(source, R.id.spacingCharacterSeekBar, "field 'spacingCharacterSeekBar'", SeekBar.class);
    target.spacingLineSeekBar = Utils.findRequiredViewAsType(source, R.id.spacingLineSeekBar, "field 'spacingLineSeekBar'", SeekBar.class);
    target.strokeSeekBar = Utils.findRequiredViewAsType(source, R.id.strokeSeekBar, "field 'strokeSeekBar'", SeekBar.class);
    target.rlStroke = Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'rlStroke'", RelativeLayout.class);
    target.ivStrokePicker = Utils.findRequiredViewAsType(source, R.id.ivStrokePicker, "field 'ivStrokePicker'", ImageView.class);
    target.ivStrokePanel = Utils.findRequiredViewAsType(source, R.id.ivStrokePanel, "field 'ivStrokePanel'", ImageView.class);
    target.llStrokeRightColor = Utils.findRequiredViewAsType(source, R.id.llStrokeRightColor, "field 'llStrokeRightColor'", LinearLayout.class);
    target.llStrokeLeftColor = Utils.findRequiredViewAsType(source, R.id.llStrokeLeftColor, "field 'llStrokeLeftColor'", LinearLayout.class);
    target.backgroundSeekBar = Utils.findRequiredViewAsType(source, R.id.backgroundSeekBar, "field 'backgroundSeekBar'", SeekBar.class);
    target.rlBackground = Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'rlBackground'", RelativeLayout.class);
    target.ivBackgroundPicker = Utils.findRequiredViewAsType(source, R.id.ivBackgroundPicker, "field 'ivBackgroundPicker'", ImageView.class);
    target.ivBackgroundPanel = Utils.findRequiredViewAsType(source, R.id.ivBackgroundPanel, "field 'ivBackgroundPanel'", ImageView.class);
    target.llBackgroundRightColor = Utils.findRequiredViewAsType(source, R.id.llBackgroundRightColor, "field 'llBackgroundRightColor'", LinearLayout.class);
    target.llBackgroundLeftColor = Utils.findRequiredViewAsType(source, R.id.llBackgroundLeftColor, "field 'llBackgroundLeftColor'", LinearLayout.class);
    target.ivBackgroundAlpha = Utils.findRequiredViewAsType(source, R.id.ivBackgroundAlpha, "field 'ivBackgroundAlpha'", ImageView.class);
    target.rlRotate = Utils.findRequiredViewAsType(source, R.id.rlRotate, "field 'rlRotate'", RelativeLayout.class);
    // rotateSeekBar1 to rotateSeekBar3 are cast to NumberSeekBar here. They are looked up again
    // below under the same ids for rotateSeekBarList, which yields the same view objects.
    target.rotateSeekBar1 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBar1'", NumberSeekBar.class);
    target.rotateSeekBar2 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBar2'", NumberSeekBar.class);
    target.rotateSeekBar3 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBar3'", NumberSeekBar.class);
    target.tvShadowShape = Utils.findRequiredViewAsType(source, R.id.tvShadowShape, "field 'tvShadowShape'", TextView.class);
    target.tvShadowColor = Utils.findRequiredViewAsType(source, R.id.tvShadowColor, "field 'tvShadowColor'", TextView.class);
    target.rlShadow = Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'rlShadow'", RelativeLayout.class);
    target.shadowSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowSizeSeekBar, "field 'shadowSizeSeekBar'", SeekBar.class);
    target.shadowAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowAngleSeekBar, "field 'shadowAngleSeekBar'", SeekBar.class);
    target.ivShadowPicker = Utils.findRequiredViewAsType(source, R.id.ivShadowPicker, "field 'ivShadowPicker'", ImageView.class);
    target.ivShadowPanel = Utils.findRequiredViewAsType(source, R.id.ivShadowPanel, "field 'ivShadowPanel'", ImageView.class);
    target.llShadowRightColor = Utils.findRequiredViewAsType(source, R.id.llShadowRightColor, "field 'llShadowRightColor'", LinearLayout.class);
    target.llShadowLeftColor = Utils.findRequiredViewAsType(source, R.id.llShadowLeftColor, "field 'llShadowLeftColor'", LinearLayout.class);
    target.rlShadowColor = Utils.findRequiredViewAsType(source, R.id.rlShadowColor, "field 'rlShadowColor'", RelativeLayout.class);
    target.shadowBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowBlurSeekBar, "field 'shadowBlurSeekBar'", SeekBar.class);
    target.shadowOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.shadowOpacitySeekBar, "field 'shadowOpacitySeekBar'", SeekBar.class);
    target.rlShadowShape = Utils.findRequiredViewAsType(source, R.id.rlShadowShape, "field 'rlShadowShape'", RelativeLayout.class);
    target.rlShadowSubContainer = Utils.findRequiredViewAsType(source, R.id.rlShadowSubContainer, "field 'rlShadowSubContainer'", RelativeLayout.class);
    // Views from here to mapSmallFrameLayout are plain field bindings. Only their ids and declared
    // classes tie them to the layout.
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.tvColorColor = Utils.findRequiredViewAsType(source, R.id.tvColorColor, "field 'tvColorColor'", TextView.class);
    target.tvColorGradient = Utils.findRequiredViewAsType(source, R.id.tvColorGradient, "field 'tvColorGradient'", TextView.class);
    target.tvColorTexture = Utils.findRequiredViewAsType(source, R.id.tvColorTexture, "field 'tvColorTexture'", TextView.class);
    target.rlColorColor = Utils.findRequiredViewAsType(source, R.id.rlColorColor, "field 'rlColorColor'", RelativeLayout.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rlColorGradient = Utils.findRequiredViewAsType(source, R.id.rlColorGradient, "field 'rlColorGradient'", RelativeLayout.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", RecyclerView.class);
    target.rlColorTexture = Utils.findRequiredViewAsType(source, R.id.rlColorTexture, "field 'rlColorTexture'", RelativeLayout.class);
    target.rlColorSubContainer = Utils.findRequiredViewAsType(source, R.id.rlColorSubContainer, "field 'rlColorSubContainer'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.mapFrameLayout = Utils.findRequiredViewAsType(source, R.id.mapFrameLayout, "field 'mapFrameLayout'", FrameLayout.class);
    target.mapSmallFrameLayout = Utils.findRequiredViewAsType(source, R.id.mapSmallFrameLayout, "field 'mapSmallFrameLayout'", FrameLayout.class);
    // rlShadowAutoHint and rlStrokeAutoHint are RelativeLayouts, not image views, yet they go
    // through the same find, cast, store and listen sequence into onClick.
    view = Utils.findRequiredView(source, R.id.rlShadowAutoHint, "field 'rlShadowAutoHint' and method 'onClick'");
    target.rlShadowAutoHint = Utils.castView(view, R.id.rlShadowAutoHint, "field 'rlShadowAutoHint'", RelativeLayout.class);
    viewRlShadowAutoHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlStrokeAutoHint, "field 'rlStrokeAutoHint' and method 'onClick'");
    target.rlStrokeAutoHint = Utils.castView(view, R.id.rlStrokeAutoHint, "field 'rlStrokeAutoHint'", RelativeLayout.class);
    viewRlStrokeAutoHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvTextContainer = Utils.findRequiredViewAsType(source, R.id.rvTextContainer, "field 'rvTextContainer'", RelativeLayout.class);
    // ivExpand follows the same sequence. It is the last view bound here that has both an activity
    // field and a listener.
    view = Utils.findRequiredView(source, R.id.ivExpand, "field 'ivExpand' and method 'onClick'");
    target.ivExpand = Utils.castView(view, R.id.ivExpand, "field 'ivExpand'", ImageView.class);
    viewIvExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTextPanel = Utils.findRequiredViewAsType(source, R.id.llTextPanel, "field 'llTextPanel'", LinearLayout.class);
    target.rlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'rlMenu'", RelativeLayout.class);
    // touchPointView is cast to the TouchPointView class from the app's view package, so the
    // layout must declare that widget under this id.
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchPointView.class);
    // These three pop views get a listener only, with no activity field, which is why the
    // description mentions just the method. The view* holder is their sole reference.
    view = Utils.findRequiredView(source, R.id.ivDonePop, "method 'onClick'");
    viewIvDonePop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndoPop, "method 'onClick'");
    viewIvUndoPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedoPop, "method 'onClick'");
    viewIvRedoPop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // listFilteringNull keeps only non-null entries, but each argument comes from a required
    // lookup that throws instead of returning null. The list therefore always holds all six
    // buttons in the order font, color, stroke, shadow, spacing, background. Index i here matches
    // index i in bottomRLList; for example, index 3 is btnShadow here and rlShadow there.
    target.bottomBtnList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.btnFont, "field 'bottomBtnList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnColor, "field 'bottomBtnList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnStroke, "field 'bottomBtnList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnShadow, "field 'bottomBtnList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnSpacing, "field 'bottomBtnList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.btnBackground, "field 'bottomBtnList'", ImageView.class));
    // Panels in the same order as bottomBtnList. These are the same objects as rlFont, rlColor and
    // the other single fields bound above, found again by the same ids.
    target.bottomRLList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlStroke, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'bottomRLList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlBackground, "field 'bottomRLList'", RelativeLayout.class));
    // The three rotate lists line up by index. Entry 0 of ivRotateList, rlRotateMenuList and
    // rotateSeekBarList is ivRotate1, rlRotateMenu1 and rotateSeekBar1. The icons and menus have
    // no single fields of their own.
    target.ivRotateList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivRotate1, "field 'ivRotateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivRotate2, "field 'ivRotateList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.ivRotate3, "field 'ivRotateList'", ImageView.class));
    target.rlRotateMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu1, "field 'rlRotateMenuList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu2, "field 'rlRotateMenuList'", RelativeLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu3, "field 'rlRotateMenuList'", RelativeLayout.class));
    // The same three views as rotateSeekBar1 to rotateSeekBar3, looked up again by id and cast to
    // SeekBar for this list. Changing one id means changing both bindings.
    target.rotateSeekBarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBarList'", SeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBarList'", SeekBar.class), 
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBarList'", SeekBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the field be nulled before the clearing work that follows.
    TextAdvanceActivity target = this.target;
    // A second call finds target already null and is reported as IllegalStateException instead of
    // silently repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step. If a later step threw, a retry would stop at the guard rather
    // than run again.
    this.target = null;

    // Nulls each field the constructor set, in the same order, so the activity holds no views once
    // its layout is gone. Activity fields that the constructor never set are left untouched.
    target.mainContainer = null;
    target.rlFontMenu = null;
    target.ivBack = null;
    target.ivDone = null;
    target.topBar = null;
    target.ivImage = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.doContainer = null;
    target.btnFont = null;
    target.btnColor = null;
    target.btnStroke = null;
    target.btnShadow = null;
    target.btnSpacing = null;
    target.btnBackground = null;
    target.toolsMenu = null;
    target.bottomBar = null;
    target.container = null;
    target.topModeBar = null;
    target.tvMode = null;
    target.modeContainer = null;
    target.tabContent = null;
    target.fixedTextView = null;
    target.mapTextView = null;
    target.mapSmallTextView = null;
    target.rlFont = null;
    target.rvFont = null;
    target.tvFontBasic = null;
    target.tvFontArt = null;
    target.rlFontSubBasic = null;
    target.rlFontSubArt = null;
    target.rvFontArt = null;
    target.rlColor = null;
    target.llLeftColor = null;
    target.llRightColor = null;
    target.ivColorPicker = null;
    target.ivColorPanel = null;
    target.colorOpacitySeekBar = null;
    target.rlSpacing = null;
    target.spacingCharacterSeekBar = null;
    target.spacingLineSeekBar = null;
    target.strokeSeekBar = null;
    target.rlStroke = null;
    target.ivStrokePicker = null;
    target.ivStrokePanel = null;
    target.llStrokeRightColor = null;
    target.llStrokeLeftColor = null;
    target.backgroundSeekBar = null;
    target.rlBackground = null;
    target.ivBackgroundPicker = null;
    target.ivBackgroundPanel = null;
    target.llBackgroundRightColor = null;
    target.llBackgroundLeftColor = null;
    target.ivBackgroundAlpha = null;
    target.rlRotate = null;
    target.rotateSeekBar1 = null;
    target.rotateSeekBar2 = null;
    target.rotateSeekBar3 = null;
    target.tvShadowShape = null;
    target.tvShadowColor = null;
    target.rlShadow = null;
    target.shadowSizeSeekBar = null;
    target.shadowAngleSeekBar = null;
    target.ivShadowPicker = null;
    target.ivShadowPanel = null;
    target.llShadowRightColor = null;
    target.llShadowLeftColor = null;
    target.rlShadowColor = null;
    target.shadowBlurSeekBar = null;
    target.shadowOpacitySeekBar = null;
    target.rlShadowShape = null;
    target.rlShadowSubContainer = null;
    target.rlPickerHint = null;
    target.tvMovePickHint = null;
    target.ivMovePickColor = null;
    target.ivMovePickBack = null;
    target.ivMovePickDone = null;
    target.tvColorColor = null;
    target.tvColorGradient = null;
    target.tvColorTexture = null;
    target.rlColorColor = null;
    target.rvGradient = null;
    target.rlColorGradient = null;
    target.rvTexture = null;
    target.rlColorTexture = null;
    target.rlColorSubContainer = null;
    target.tvTitle = null;
    target.mapFrameLayout = null;
    target.mapSmallFrameLayout = null;
    target.rlShadowAutoHint = null;
    target.rlStrokeAutoHint = null;
    target.rvTextContainer = null;
    target.ivExpand = null;
    target.llTextPanel = null;
    target.rlMenu = null;
    target.touchPointView = null;
    // The lists are dropped as a whole. Their elements are the same view objects whose single
    // fields were nulled above.
    target.bottomBtnList = null;
    target.bottomRLList = null;
    target.ivRotateList = null;
    target.rlRotateMenuList = null;
    target.rotateSeekBarList = null;

    // Each listener is an anonymous class that captured the activity, so detaching it breaks the
    // link from view to activity. The holder is needed because the activity's field was nulled
    // above. Every holder is non-null here, since a completed constructor set all fourteen.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDone.setOnClickListener(null);
    viewIvDone = null;
    viewBtnFont.setOnClickListener(null);
    viewBtnFont = null;
    viewBtnColor.setOnClickListener(null);
    viewBtnColor = null;
    viewBtnStroke.setOnClickListener(null);
    viewBtnStroke = null;
    viewBtnShadow.setOnClickListener(null);
    viewBtnShadow = null;
    viewBtnSpacing.setOnClickListener(null);
    viewBtnSpacing = null;
    viewBtnBackground.setOnClickListener(null);
    viewBtnBackground = null;
    viewRlShadowAutoHint.setOnClickListener(null);
    viewRlShadowAutoHint = null;
    viewRlStrokeAutoHint.setOnClickListener(null);
    viewRlStrokeAutoHint = null;
    viewIvExpand.setOnClickListener(null);
    viewIvExpand = null;
    // The three pop views are cleared the same way. For them the holder was the only reference,
    // because the activity never had a field for them.
    viewIvDonePop.setOnClickListener(null);
    viewIvDonePop = null;
    viewIvUndoPop.setOnClickListener(null);
    viewIvUndoPop = null;
    viewIvRedoPop.setOnClickListener(null);
    viewIvRedoPop = null;
  }
}
