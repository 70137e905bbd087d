/*
 * Connects a TextActivity to the views of its inflated layout. The constructor looks up each view
 * by resource id under source, checks it against the expected type and stores it in a field of the
 * activity. It also attaches click listeners that all forward to the activity's one onClick(View)
 * handler. Ten clickable views are kept in this object as well, so their listeners can be detached
 * later. unbind() reverses all of it, nulling every activity field it set and removing every
 * listener, and may run only once per binding.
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

import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.StrokeShadowTextView;
import prilaren.com.pack.view.StrokeText;

/**
 * Binding object for one activity instance: it lives from construction until unbind(), and its own
 * fields exist only so that unbind() can undo what the constructor attached.
 */
public class TextActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() uses a null value to detect that the
   * bindings were already cleared.
   */
  private TextActivity target;

  /**
   * These ten View fields keep the clickable views apart from the activity's fields. unbind()
   * nulls the activity fields first and then still needs these references to remove each listener.
   */
  private View ivBackView;

  private View ivDoneView;

  private View btnTypeView;

  private View btnFontView;

  private View btnColorView;

  private View btnStrokeView;

  private View btnShadowView;

  private View btnSpacingView;

  /**
   * btnBackgroundView and btnRotateView have no matching field on the activity, so these two
   * fields are the only place the binding keeps those views.
   */
  private View btnBackgroundView;

  private View btnRotateView;

  /**
   * Must run on the UI thread after the layout holding every id below exists under source. Each
   * required lookup throws with its description string if the id is absent, and each typed lookup
   * or castView throws if the view is not of the given class. The first failure aborts the
   * constructor, leaving the fields assigned before it in place.
   */
  @UiThread
  public TextActivity_ViewBinding(final TextActivity target, View source) {
    this.target = target;

    // Scratch reference reused for every view that needs both a field and a listener, or only a
    // listener.
    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    // The description names both the field and the method, so a missing ivBack is reported as
    // needed for both roles.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView checks the already found view against ImageView before storing it, so the field
    // never holds a view of another type.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener passes a click on to doClick only while debouncing allows it, so a
    // second tap arriving at once is dropped rather than running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this same handler with itself as the argument, so
        // TextActivity.onClick must tell the buttons apart from the view it receives.
        target.onClick(v);
      }
    });
    // Same pattern as ivBack: look up, cast, remember for unbind(), then attach a forwarding
    // listener.
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler get a single typed lookup and no listener, so unbind() only
    // needs to null their fields.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivUndo = Utils.findRequiredViewAsType(source, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    target.ivRedo = Utils.findRequiredViewAsType(source, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    target.doContainer = Utils.findRequiredViewAsType(source, R.id.doContainer, "field 'doContainer'", RelativeLayout.class);
    // The tool buttons from btnType through btnSpacing are stored as TextView and each also
    // forwards clicks to onClick.
    view = Utils.findRequiredView(source, R.id.btnType, "field 'btnType' and method 'onClick'");
    target.btnType = Utils.castView(view, R.id.btnType, "field 'btnType'", TextView.class);
    btnTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFont, "field 'btnFont' and method 'onClick'");
    target.btnFont = Utils.castView(view, R.id.btnFont, "field 'btnFont'", TextView.class);
    btnFontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnColor, "field 'btnColor' and method 'onClick'");
    target.btnColor = Utils.castView(view, R.id.btnColor, "field 'btnColor'", TextView.class);
    btnColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStroke, "field 'btnStroke' and method 'onClick'");
    target.btnStroke = Utils.castView(view, R.id.btnStroke, "field 'btnStroke'", TextView.class);
    btnStrokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShadow, "field 'btnShadow' and method 'onClick'");
    target.btnShadow = Utils.castView(view, R.id.btnShadow, "field 'btnShadow'", TextView.class);
    btnShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSpacing, "field 'btnSpacing' and method 'onClick'");
    target.btnSpacing = Utils.castView(view, R.id.btnSpacing, "field 'btnSpacing'", TextView.class);
    btnSpacingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here down to rlColorSubContainer every view is stored only as a field of the activity.
    // Each lookup still fails fast if the layout lacks the id or uses an incompatible class.
    target.toolsMenu = Utils.findRequiredViewAsType(source, R.id.toolsMenu, "field 'toolsMenu'", LinearLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.topModeBar = Utils.findRequiredViewAsType(source, R.id.topModeBar, "field 'topModeBar'", RelativeLayout.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
    target.modeContainer = Utils.findRequiredViewAsType(source, R.id.modeContainer, "field 'modeContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // textView and strokeTextView must be the app's own StrokeShadowTextView and StrokeText
    // classes in the layout. A plain TextView under these ids would make the typed lookup throw.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", StrokeShadowTextView.class);
    target.strokeTextView = Utils.findRequiredViewAsType(source, R.id.strokeTextView, "field 'strokeTextView'", StrokeText.class);
    target.rlFont = Utils.findRequiredViewAsType(source, R.id.rlFont, "field 'rlFont'", RelativeLayout.class);
    // rvFont, rvGradient and rvTexture are found as androidx RecyclerView, so the layout must use
    // that RecyclerView class for these ids.
    target.rvFont = Utils.findRequiredViewAsType(source, R.id.rvFont, "field 'rvFont'", RecyclerView.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rlColor, "field 'rlColor'", RelativeLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.ivColorPicker = Utils.findRequiredViewAsType(source, R.id.ivColorPicker, "field 'ivColorPicker'", ImageView.class);
    target.ivColorPanel = Utils.findRequiredViewAsType(source, R.id.ivColorPanel, "field 'ivColorPanel'", ImageView.class);
    target.rlSpacing = Utils.findRequiredViewAsType(source, R.id.rlSpacing, "field 'rlSpacing'", RelativeLayout.class);
    target.tvSpacingCharacter = Utils.findRequiredViewAsType(source, R.id.tvSpacingCharacter, "field 'tvSpacingCharacter'", TextView.class);
    target.tvSpacingLine = Utils.findRequiredViewAsType(source, R.id.tvSpacingLine, "field 'tvSpacingLine'", TextView.class);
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
    // The three rotate bars are bound here as NumberSeekBar and again at the end as SeekBar in
    // rotateSeekBarList. Both bind the same view objects, so the activity reaches the same widget
    // through either field.
    target.rotateSeekBar1 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBar1'", NumberSeekBar.class);
    target.rotateSeekBar2 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBar2'", NumberSeekBar.class);
    target.rotateSeekBar3 = Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBar3'", NumberSeekBar.class);
    target.tvShadowSize = Utils.findRequiredViewAsType(source, R.id.tvShadowSize, "field 'tvShadowSize'", TextView.class);
    target.tvShadowAngle = Utils.findRequiredViewAsType(source, R.id.tvShadowAngle, "field 'tvShadowAngle'", TextView.class);
    target.tvShadowColor = Utils.findRequiredViewAsType(source, R.id.tvShadowColor, "field 'tvShadowColor'", TextView.class);
    target.tvShadowBlur = Utils.findRequiredViewAsType(source, R.id.tvShadowBlur, "field 'tvShadowBlur'", TextView.class);
    target.tvShadowOpacity = Utils.findRequiredViewAsType(source, R.id.tvShadowOpacity, "field 'tvShadowOpacity'", TextView.class);
    // btnShadowBack is found without a type check, so the activity field receives a plain View. No
    // listener is attached, so clicks on it do not reach onClick through this binding.
    target.btnShadowBack = Utils.findRequiredView(source, R.id.btnShadowBack, "field 'btnShadowBack'");
    target.rlShadow = Utils.findRequiredViewAsType(source, R.id.rlShadow, "field 'rlShadow'", RelativeLayout.class);
    target.shadowSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowSizeSeekBar, "field 'shadowSizeSeekBar'", SeekBar.class);
    target.rlShadowSize = Utils.findRequiredViewAsType(source, R.id.rlShadowSize, "field 'rlShadowSize'", RelativeLayout.class);
    target.shadowAngleSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowAngleSeekBar, "field 'shadowAngleSeekBar'", SeekBar.class);
    target.rlShadowAngle = Utils.findRequiredViewAsType(source, R.id.rlShadowAngle, "field 'rlShadowAngle'", RelativeLayout.class);
    target.ivShadowPicker = Utils.findRequiredViewAsType(source, R.id.ivShadowPicker, "field 'ivShadowPicker'", ImageView.class);
    target.ivShadowPanel = Utils.findRequiredViewAsType(source, R.id.ivShadowPanel, "field 'ivShadowPanel'", ImageView.class);
    target.llShadowRightColor = Utils.findRequiredViewAsType(source, R.id.llShadowRightColor, "field 'llShadowRightColor'", LinearLayout.class);
    target.llShadowLeftColor = Utils.findRequiredViewAsType(source, R.id.llShadowLeftColor, "field 'llShadowLeftColor'", LinearLayout.class);
    target.rlShadowColor = Utils.findRequiredViewAsType(source, R.id.rlShadowColor, "field 'rlShadowColor'", RelativeLayout.class);
    target.shadowBlurSeekBar = Utils.findRequiredViewAsType(source, R.id.shadowBlurSeekBar, "field 'shadowBlurSeekBar'", SeekBar.class);
    target.rlShadowBlur = Utils.findRequiredViewAsType(source, R.id.rlShadowBlur, "field 'rlShadowBlur'", RelativeLayout.class);
    target.shadowOpacitySeekBar = Utils.findRequiredViewAsType(source, R.id.shadowOpacitySeekBar, "field 'shadowOpacitySeekBar'", SeekBar.class);
    target.rlShadowOpacity = Utils.findRequiredViewAsType(source, R.id.rlShadowOpacity, "field 'rlShadowOpacity'", RelativeLayout.class);
    target.rlShadowSubContainer = Utils.findRequiredViewAsType(source, R.id.rlShadowSubContainer, "field 'rlShadowSubContainer'", RelativeLayout.class);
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
    // btnBackground is needed only for its click handler. No activity field is set, and the
    // description names only the method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.btnBackground, "method 'onClick'");
    btnBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnRotate is bound in the same listener-only way as btnBackground.
    view = Utils.findRequiredView(source, R.id.btnRotate, "method 'onClick'");
    btnRotateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Collects three separately declared views into one activity field, in argument order, so
    // index 0 is ivRotate1 and index 2 is ivRotate3. The required lookups either return a view or
    // throw, so the null filtering never drops one and the list always holds three entries.
    target.ivRotateList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ivRotate1, "field 'ivRotateList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivRotate2, "field 'ivRotateList'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.ivRotate3, "field 'ivRotateList'", ImageView.class));
    // rlRotateMenuList follows the same order, so an index here matches the same index in
    // ivRotateList and rotateSeekBarList.
    target.rlRotateMenuList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu1, "field 'rlRotateMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu2, "field 'rlRotateMenuList'", RelativeLayout.class),
        Utils.findRequiredViewAsType(source, R.id.rlRotateMenu3, "field 'rlRotateMenuList'", RelativeLayout.class));
    // These are the same three views as rotateSeekBar1 to rotateSeekBar3, cast to SeekBar. This
    // cast succeeds only if NumberSeekBar is a SeekBar subtype, or the constructor throws here.
    target.rotateSeekBarList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar1, "field 'rotateSeekBarList'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar2, "field 'rotateSeekBarList'", SeekBar.class),
        Utils.findRequiredViewAsType(source, R.id.rotateSeekBar3, "field 'rotateSeekBarList'", SeekBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TextActivity target = this.target;
    // A second call finds target already null and throws, so unbind() is single-use and callers
    // must not repeat it on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that the guard above trips on a repeat call even if a later
    // step throws.
    this.target = null;

    // Nulling every bound field stops the activity from holding the views after unbind(). Activity
    // code that reads any of these fields afterwards gets null.
    target.mainContainer = null;
    target.ivBack = null;
    target.ivDone = null;
    target.topBar = null;
    target.ivImage = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.doContainer = null;
    target.btnType = null;
    target.btnFont = null;
    target.btnColor = null;
    target.btnStroke = null;
    target.btnShadow = null;
    target.btnSpacing = null;
    target.toolsMenu = null;
    target.bottomBar = null;
    target.container = null;
    target.topModeBar = null;
    target.tvMode = null;
    target.modeContainer = null;
    target.tabContent = null;
    target.textView = null;
    target.strokeTextView = null;
    target.rlFont = null;
    target.rvFont = null;
    target.rlColor = null;
    target.llLeftColor = null;
    target.llRightColor = null;
    target.ivColorPicker = null;
    target.ivColorPanel = null;
    target.rlSpacing = null;
    target.tvSpacingCharacter = null;
    target.tvSpacingLine = null;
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
    target.tvShadowSize = null;
    target.tvShadowAngle = null;
    target.tvShadowColor = null;
    target.tvShadowBlur = null;
    target.tvShadowOpacity = null;
    target.btnShadowBack = null;
    target.rlShadow = null;
    target.shadowSizeSeekBar = null;
    target.rlShadowSize = null;
    target.shadowAngleSeekBar = null;
    target.rlShadowAngle = null;
    target.ivShadowPicker = null;
    target.ivShadowPanel = null;
    target.llShadowRightColor = null;
    target.llShadowLeftColor = null;
    target.rlShadowColor = null;
    target.shadowBlurSeekBar = null;
    target.rlShadowBlur = null;
    target.shadowOpacitySeekBar = null;
    target.rlShadowOpacity = null;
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
    // The three lists are dropped as whole references; their entries, including the rotate bars
    // also held in rotateSeekBar1 to rotateSeekBar3, lose those references through the fields
    // above.
    target.ivRotateList = null;
    target.rlRotateMenuList = null;
    target.rotateSeekBarList = null;

    // Removing each listener matters because every anonymous listener captures the final target
    // parameter. Left attached, a view would keep a reference to the activity and could still call
    // onClick after unbind(). Each view's listener is removed and then its reference in this
    // object is cleared.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    btnTypeView.setOnClickListener(null);
    btnTypeView = null;
    btnFontView.setOnClickListener(null);
    btnFontView = null;
    btnColorView.setOnClickListener(null);
    btnColorView = null;
    btnStrokeView.setOnClickListener(null);
    btnStrokeView = null;
    btnShadowView.setOnClickListener(null);
    btnShadowView = null;
    btnSpacingView.setOnClickListener(null);
    btnSpacingView = null;
    // btnBackgroundView and btnRotateView are handled the same way even though the activity never
    // had fields for them, since their listeners also capture target.
    btnBackgroundView.setOnClickListener(null);
    btnBackgroundView = null;
    btnRotateView.setOnClickListener(null);
    btnRotateView = null;
  }
}
