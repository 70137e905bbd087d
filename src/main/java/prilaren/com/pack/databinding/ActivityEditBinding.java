/*
 * Gives typed, final references to the views of the activity_edit layout so screen code can use
 * fields instead of repeated ID lookups. Every instance is built by bind, either called directly
 * or reached through one of the two inflate overloads; inflate builds the view tree, may add it to
 * a parent, and passes the root to bind. bind looks up each ID under the root and stops at the
 * first one that yields null, throwing a NullPointerException that names that ID. Otherwise it
 * passes every view in order to the private constructor, which stores them. The root must be a
 * RelativeLayout and is kept twice, as the value of getRoot and as the public rootLayout field.
 * There are no static fields, so each call builds a new, independent binding over the tree it is
 * given.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;
import com.edmodo.cropper.CropImageView;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.DivideRadioGroup;
import prilaren.com.pack.view.DrawableTextView;
import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.OkStickersLayout;
import prilaren.com.pack.view.OkStickersLayoutGrand;
import prilaren.com.pack.view.ScaleRelativeLayout;
import prilaren.com.pack.view.ShapeMaskView;
import prilaren.com.pack.view.SkewHelperView;
import prilaren.com.pack.view.VipRadioButton;
import prilaren.com.pack.view.ruler.ScrollRulerLayout;

/**
 * Implements ViewBinding so generic code can reach the tree through getRoot. The constructor is
 * private and its only caller is bind, which rejects any null lookup first, so every field of
 * every instance holds a non-null view found under one root. The NonNull annotations are not
 * checked at run time, so that guarantee rests on bind alone.
 */
public final class ActivityEditBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same object here and to rootLayout, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootViewLayout;

  /**
   * A plain RadioGroup found under the ID adjustMenu. The Btn-suffixed buttons nearby use the
   * VipRadioButton type instead.
   */
  @NonNull
  public final RadioGroup adjustMenu;

  /**
   * Looked up under the ID ambianceBtn. Fields here that end in Button come from IDs that end in
   * Btn, so searching the layout for the field name finds nothing; the ID at the matching step in
   * bind is the one to search for.
   */
  @NonNull
  public final VipRadioButton ambianceButton;

  @NonNull
  public final VipRadioButton blurButton;

  /**
   * A FrameLayout, unlike the other bottom containers, which are LinearLayout or RelativeLayout.
   * Changing its class in the layout means changing this type, or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout bottomBar;

  /**
   * Found under the ID bottomFunction. Several fields add a Layout suffix that the ID lacks, such
   * as bottomLayers, bottomLayersBar, effectsMenu, filterMenu, fitMenu and groupMenu.
   */
  @NonNull
  public final LinearLayout bottomFunctionLayout;

  @NonNull
  public final LinearLayout bottomLayersLayout;

  @NonNull
  public final RelativeLayout bottomLayersBarLayout;

  /**
   * A HorizontalScrollView found under the ID bottomMenu. bottomMenuRadioGroup is a separate view
   * with its own ID, not something derived from this one.
   */
  @NonNull
  public final HorizontalScrollView bottomMenuScroll;

  /**
   * Typed as DivideRadioGroup, so the layout must declare that class or a subclass of it under
   * bottomMenuRadioGroup.
   */
  @NonNull
  public final DivideRadioGroup bottomMenuRadioGroup;

  @NonNull
  public final VipRadioButton brightnessButton;

  /**
   * A RadioButton, while most btn-prefixed fields are TextView. btnEffects, btnFit, btnPortrait,
   * btnStyle and btnTools are also RadioButton, and each field's type has to match the class the
   * layout declares.
   */
  @NonNull
  public final RadioButton btnAdjust;

  @NonNull
  public final TextView btnAging;

  @NonNull
  public final TextView btnAnticlockwise;

  @NonNull
  public final TextView btnArt;

  @NonNull
  public final TextView btnBackground;

  @NonNull
  public final TextView btnBlend;

  /**
   * A TextView under the ID btnBlur. It is a different view from blurButton, which is a
   * VipRadioButton under blurBtn, so changing one leaves the other untouched.
   */
  @NonNull
  public final TextView btnBlur;

  @NonNull
  public final TextView btnBrushes;

  @NonNull
  public final TextView btnClockwise;

  @NonNull
  public final TextView btnColorSplash;

  @NonNull
  public final TextView btnCrop;

  @NonNull
  public final TextView btnCutout;

  @NonNull
  public final TextView btnDispersion;

  @NonNull
  public final TextView btnDoodle;

  @NonNull
  public final RadioButton btnEffects;

  /**
   * A TextView under btnExposure. It is distinct from exposureButton, the VipRadioButton under
   * exposureBtn.
   */
  @NonNull
  public final TextView btnExposure;

  @NonNull
  public final TextView btnFeather;

  @NonNull
  public final TextView btnFill;

  @NonNull
  public final TextView btnFilterAdaptAll;

  /**
   * An ImageView despite its btn prefix, like btnFullPreview, btnSkyFilterMenuDone, btnSubCancel
   * and btnSubDone. Calls that need a TextView cannot be made on it.
   */
  @NonNull
  public final ImageView btnFilterMenuDone;

  @NonNull
  public final TextView btnFilters;

  @NonNull
  public final RadioButton btnFit;

  @NonNull
  public final TextView btnFrame;

  @NonNull
  public final ImageView btnFullPreview;

  @NonNull
  public final TextView btnGlitch;

  @NonNull
  public final TextView btnHFlip;

  @NonNull
  public final TextView btnHide;

  @NonNull
  public final TextView btnLayersAdd;

  @NonNull
  public final TextView btnLayersDelete;

  @NonNull
  public final TextView btnLayersDone;

  @NonNull
  public final TextView btnLayersDuplicate;

  @NonNull
  public final TextView btnLayersEdit;

  @NonNull
  public final TextView btnLayersLock;

  @NonNull
  public final TextView btnLayersMerge;

  @NonNull
  public final TextView btnLayersReplace;

  @NonNull
  public final TextView btnLayersSelect;

  @NonNull
  public final TextView btnMosaic;

  /**
   * Declared as a RelativeLayout, not a TextView like most btn-prefixed fields, so text calls are
   * unavailable here. tvNeon is a separate view found under its own ID.
   */
  @NonNull
  public final RelativeLayout btnNeon;

  @NonNull
  public final TextView btnOpacity;

  @NonNull
  public final TextView btnOutline;

  @NonNull
  public final TextView btnPerspective;

  @NonNull
  public final RadioButton btnPortrait;

  @NonNull
  public final TextView btnPortraitAbs;

  @NonNull
  public final TextView btnPortraitFace;

  @NonNull
  public final TextView btnPortraitLeg;

  /**
   * Found under btnPortraitReshape, a different ID from btnReshape, so the two fields never hold
   * the same view.
   */
  @NonNull
  public final TextView btnPortraitReshape;

  @NonNull
  public final TextView btnPortraitSmooth;

  @NonNull
  public final TextView btnPortraitSpotHeal;

  @NonNull
  public final TextView btnPortraitTattoo;

  @NonNull
  public final TextView btnReshape;

  @NonNull
  public final TextView btnRetouch;

  @NonNull
  public final TextView btnRotate;

  /**
   * A TextView under btnShadow. It is not shadowsButton, which is a VipRadioButton under
   * shadowsBtn.
   */
  @NonNull
  public final TextView btnShadow;

  @NonNull
  public final TextView btnShape;

  @NonNull
  public final TextView btnSky;

  @NonNull
  public final ImageView btnSkyFilterMenuDone;

  @NonNull
  public final TextView btnStamp;

  @NonNull
  public final TextView btnStickers;

  @NonNull
  public final RadioButton btnStyle;

  @NonNull
  public final ImageView btnSubCancel;

  @NonNull
  public final ImageView btnSubDone;

  @NonNull
  public final TextView btnText;

  @NonNull
  public final RadioButton btnTools;

  @NonNull
  public final TextView btnTransform;

  /**
   * Looked up under the ID btnTransformMenuDone. Its name is the only one here that swaps the btn
   * prefix for an Icon suffix.
   */
  @NonNull
  public final ImageView transformMenuDoneIcon;

  @NonNull
  public final TextView btnVFlip;

  @NonNull
  public final TextView btnWatercolor;

  /**
   * Found under the ID container and typed as OkStickersLayoutGrand. tabOverLayer is a separate
   * OkStickersLayout with its own ID.
   */
  @NonNull
  public final OkStickersLayoutGrand containerLayout;

  @NonNull
  public final VipRadioButton contrastButton;

  /**
   * Typed as the cropper library's CropImageView, so the layout must declare that class under
   * cropCanvasView.
   */
  @NonNull
  public final CropImageView cropCanvasView;

  @NonNull
  public final LinearLayout effectsMenuLayout;

  @NonNull
  public final HorizontalScrollView effectsScrollView;

  @NonNull
  public final VipRadioButton exposureButton;

  @NonNull
  public final VipRadioButton fadeButton;

  @NonNull
  public final LinearLayout filterMenuLayout;

  @NonNull
  public final RelativeLayout fitMenuLayout;

  @NonNull
  public final VipRadioButton glowButton;

  @NonNull
  public final VipRadioButton grainButton;

  @NonNull
  public final RelativeLayout groupMenuLayout;

  /**
   * Found under highlightBtn. highlightsButton below comes from a different ID, highlightsBtn, so
   * the two are separate views that differ only by one letter.
   */
  @NonNull
  public final VipRadioButton highlightButton;

  @NonNull
  public final VipRadioButton highlightsButton;

  @NonNull
  public final VipRadioButton hslButton;

  @NonNull
  public final VipRadioButton hueButton;

  @NonNull
  public final ImageView iconAlbum;

  /**
   * A plain SeekBar. progressSeekBar and subSeekBar are NumberSeekBar instead, so the methods each
   * one offers differ.
   */
  @NonNull
  public final SeekBar intensitySeekBar;

  /**
   * Found under ivAddLayer. ivLayersAdd and btnLayersAdd come from different IDs, giving three
   * separate views.
   */
  @NonNull
  public final ImageView ivAddLayer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivContrast;

  @NonNull
  public final ImageView ivEditEye;

  @NonNull
  public final ImageView ivErase;

  /**
   * Typed as LottieAnimationView, not ImageView, even though it carries the iv prefix.
   */
  @NonNull
  public final LottieAnimationView ivEventGift;

  @NonNull
  public final ImageView ivFilterFavorite;

  @NonNull
  public final ImageView ivFreeLimit;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivLayers;

  @NonNull
  public final ImageView ivLayersAdd;

  @NonNull
  public final ImageView ivListLayers;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPurchase;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivResize;

  @NonNull
  public final ImageView ivShowLayer;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final ImageView ivTutorials;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ImageView lineAssistCenter;

  @NonNull
  public final ImageView lineAssistHor;

  @NonNull
  public final ImageView lineAssistVer;

  /**
   * Required like every other field. Taking llTest, tvTest1 or tvTest2 out of the layout makes
   * bind throw for that ID.
   */
  @NonNull
  public final LinearLayout llTest;

  @NonNull
  public final LinearLayout portraitMenu;

  /**
   * Typed as NumberSeekBar, so the layout must declare that class under progressSeekBar.
   */
  @NonNull
  public final NumberSeekBar progressSeekBar;

  @NonNull
  public final RelativeLayout rlAddHint;

  @NonNull
  public final RelativeLayout rlDownloadHint;

  @NonNull
  public final RelativeLayout rlFit;

  @NonNull
  public final RelativeLayout rlHandle;

  @NonNull
  public final RelativeLayout rlHide;

  @NonNull
  public final RelativeLayout rlHoldHint;

  @NonNull
  public final RelativeLayout rlLimitHint;

  @NonNull
  public final RelativeLayout rlPressHint;

  @NonNull
  public final RelativeLayout rlRulerView;

  /**
   * Named with an underscore to match its ID, rl_transform. The constructor parameter that fills
   * it is rlTransform, so a search for either name misses the other.
   */
  @NonNull
  public final RelativeLayout rl_transform;

  /**
   * Not looked up by ID. bind casts the root itself, so this field is the same object as getRoot()
   * and the private rootViewLayout.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rotateMenuLayout;

  @NonNull
  public final LinearLayout rotateMenuRotateLayout;

  @NonNull
  public final RelativeLayout rotateMenuSkewLayout;

  @NonNull
  public final RelativeLayout rotateSubMenu;

  /**
   * A ScrollRulerLayout under the ID ruler. rlRulerView is a separate RelativeLayout with its own
   * ID.
   */
  @NonNull
  public final ScrollRulerLayout ruler;

  @NonNull
  public final RecyclerView rvFavoriteFilter;

  @NonNull
  public final RecyclerView rvFileItem;

  @NonNull
  public final RecyclerView rvFileKind;

  @NonNull
  public final RecyclerView rvGroups;

  /**
   * Found under rvLayers. rvListLayers is a different RecyclerView, found under rvListLayers.
   */
  @NonNull
  public final RecyclerView rvLayers;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final RecyclerView rvListLayers;

  @NonNull
  public final VipRadioButton saturationButton;

  @NonNull
  public final SeekBar scaleSeekBar;

  @NonNull
  public final VipRadioButton shadowsButton;

  @NonNull
  public final ShapeMaskView shapeMaskView;

  @NonNull
  public final VipRadioButton sharpenButton;

  @NonNull
  public final SkewHelperView skewHelperView;

  @NonNull
  public final TextView skewNumber;

  @NonNull
  public final RelativeLayout skyFilterMenu;

  @NonNull
  public final SeekBar skyIntensitySeekBar;

  @NonNull
  public final SeekBar skyPercentSeekBar;

  @NonNull
  public final SeekBar skyPositionSeekBar;

  @NonNull
  public final LinearLayout styleMenuLayout;

  @NonNull
  public final RelativeLayout subMenuLayout;

  @NonNull
  public final NumberSeekBar subSeekBar;

  /**
   * A HorizontalScrollView found under the ID tabAdjust.
   */
  @NonNull
  public final HorizontalScrollView tabAdjustScrollView;

  /**
   * Found under the ID tabAlbum and typed as ScaleRelativeLayout. tabAlbumBarLayout comes from
   * tabAlbumBar.
   */
  @NonNull
  public final ScaleRelativeLayout tabAlbumLayout;

  @NonNull
  public final RelativeLayout tabAlbumBarLayout;

  @NonNull
  public final TextView tabAlbumCancel;

  @NonNull
  public final TextView tabAlbumDone;

  @NonNull
  public final LinearLayout tabBtnSubLayout;

  @NonNull
  public final RelativeLayout tabContentLayout;

  @NonNull
  public final LinearLayout tabLayersBtnsLayout;

  @NonNull
  public final OkStickersLayout tabOverLayer;

  @NonNull
  public final RelativeLayout tabShowLayerLayout;

  @NonNull
  public final RelativeLayout tabTitleLayout;

  /**
   * An ImageView found under the ID tagNew.
   */
  @NonNull
  public final ImageView tagNewIcon;

  @NonNull
  public final VipRadioButton tempButton;

  @NonNull
  public final VipRadioButton tintButton;

  @NonNull
  public final LinearLayout toolsMenuLayout;

  @NonNull
  public final HorizontalScrollView toolsScrollView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final RelativeLayout transformMenu;

  @NonNull
  public final TextView tvAddHint;

  /**
   * Typed as DrawableTextView, like tvIntensity, tvScaleGrain and the three tvSky fields. The
   * other tv-prefixed fields are plain TextView.
   */
  @NonNull
  public final DrawableTextView tvAlbum;

  @NonNull
  public final TextView tvAutoHint;

  @NonNull
  public final TextView tvDownloadHint;

  @NonNull
  public final TextView tvHoldHint;

  @NonNull
  public final DrawableTextView tvIntensity;

  @NonNull
  public final TextView tvLayersSelected;

  @NonNull
  public final TextView tvLayersTitle;

  @NonNull
  public final TextView tvLimitHint;

  @NonNull
  public final TextView tvNeon;

  @NonNull
  public final TextView tvRotate;

  @NonNull
  public final DrawableTextView tvScaleGrain;

  @NonNull
  public final TextView tvSkew;

  @NonNull
  public final DrawableTextView tvSkyIntensity;

  @NonNull
  public final DrawableTextView tvSkyPercent;

  @NonNull
  public final DrawableTextView tvSkyPosition;

  @NonNull
  public final TextView tvTest1;

  @NonNull
  public final TextView tvTest2;

  /**
   * Found under the ID tvTitle and typed as AppUITextView. It is the one title field whose name
   * does not follow its ID.
   */
  @NonNull
  public final AppUITextView titleTextView;

  @NonNull
  public final VipRadioButton vibranceButton;

  /**
   * Typed as VideoTextureView, so the layout must declare that class under videoTextureView.
   */
  @NonNull
  public final VideoTextureView videoTextureView;

  @NonNull
  public final VipRadioButton vignetteButton;

  /**
   * Only bind calls this constructor. All arguments are positional and many share a type, such as
   * the dozens of TextView parameters, so an argument out of place still compiles but leaves a
   * field pointing at the wrong view. Adding a view means changing the field, this parameter list,
   * the assignment, the lookup in bind and the call at the end of bind, all at the same position.
   * Nothing here checks for null.
   */
  private ActivityEditBinding(@NonNull RelativeLayout rootViewLayout,
      @NonNull RadioGroup adjustMenu, @NonNull VipRadioButton ambianceButton,
      @NonNull VipRadioButton blurButton, @NonNull FrameLayout bottomBar,
      @NonNull LinearLayout bottomFunctionLayout, @NonNull LinearLayout bottomLayersLayout,
      @NonNull RelativeLayout bottomLayersBarLayout, @NonNull HorizontalScrollView bottomMenuScroll,
      @NonNull DivideRadioGroup bottomMenuRadioGroup, @NonNull VipRadioButton brightnessButton,
      @NonNull RadioButton btnAdjust, @NonNull TextView btnAging,
      @NonNull TextView btnAnticlockwise, @NonNull TextView btnArt,
      @NonNull TextView btnBackground, @NonNull TextView btnBlend, @NonNull TextView btnBlur,
      @NonNull TextView btnBrushes, @NonNull TextView btnClockwise,
      @NonNull TextView btnColorSplash, @NonNull TextView btnCrop, @NonNull TextView btnCutout,
      @NonNull TextView btnDispersion, @NonNull TextView btnDoodle,
      @NonNull RadioButton btnEffects, @NonNull TextView btnExposure,
      @NonNull TextView btnFeather, @NonNull TextView btnFill,
      @NonNull TextView btnFilterAdaptAll, @NonNull ImageView btnFilterMenuDone,
      @NonNull TextView btnFilters, @NonNull RadioButton btnFit, @NonNull TextView btnFrame,
      @NonNull ImageView btnFullPreview, @NonNull TextView btnGlitch, @NonNull TextView btnHFlip,
      @NonNull TextView btnHide, @NonNull TextView btnLayersAdd,
      @NonNull TextView btnLayersDelete, @NonNull TextView btnLayersDone,
      @NonNull TextView btnLayersDuplicate, @NonNull TextView btnLayersEdit,
      @NonNull TextView btnLayersLock, @NonNull TextView btnLayersMerge,
      @NonNull TextView btnLayersReplace, @NonNull TextView btnLayersSelect,
      @NonNull TextView btnMosaic, @NonNull RelativeLayout btnNeon, @NonNull TextView btnOpacity,
      @NonNull TextView btnOutline, @NonNull TextView btnPerspective,
      @NonNull RadioButton btnPortrait, @NonNull TextView btnPortraitAbs,
      @NonNull TextView btnPortraitFace, @NonNull TextView btnPortraitLeg,
      @NonNull TextView btnPortraitReshape, @NonNull TextView btnPortraitSmooth,
      @NonNull TextView btnPortraitSpotHeal, @NonNull TextView btnPortraitTattoo,
      @NonNull TextView btnReshape, @NonNull TextView btnRetouch, @NonNull TextView btnRotate,
      @NonNull TextView btnShadow, @NonNull TextView btnShape, @NonNull TextView btnSky,
      @NonNull ImageView btnSkyFilterMenuDone, @NonNull TextView btnStamp,
      @NonNull TextView btnStickers, @NonNull RadioButton btnStyle,
      @NonNull ImageView btnSubCancel, @NonNull ImageView btnSubDone, @NonNull TextView btnText,
      @NonNull RadioButton btnTools, @NonNull TextView btnTransform,
      @NonNull ImageView transformMenuDoneIcon, @NonNull TextView btnVFlip,
      @NonNull TextView btnWatercolor, @NonNull OkStickersLayoutGrand containerLayout,
      @NonNull VipRadioButton contrastButton, @NonNull CropImageView cropCanvasView,
      @NonNull LinearLayout effectsMenuLayout, @NonNull HorizontalScrollView effectsScrollView,
      @NonNull VipRadioButton exposureButton, @NonNull VipRadioButton fadeButton,
      @NonNull LinearLayout filterMenuLayout, @NonNull RelativeLayout fitMenuLayout,
      @NonNull VipRadioButton glowButton, @NonNull VipRadioButton grainButton,
      @NonNull RelativeLayout groupMenuLayout, @NonNull VipRadioButton highlightButton,
      @NonNull VipRadioButton highlightsButton, @NonNull VipRadioButton hslButton,
      @NonNull VipRadioButton hueButton, @NonNull ImageView iconAlbum,
      @NonNull SeekBar intensitySeekBar, @NonNull ImageView ivAddLayer, @NonNull ImageView ivBack,
      @NonNull ImageView ivContrast, @NonNull ImageView ivEditEye, @NonNull ImageView ivErase,
      @NonNull LottieAnimationView ivEventGift, @NonNull ImageView ivFilterFavorite,
      @NonNull ImageView ivFreeLimit, @NonNull ImageView ivHelp, @NonNull ImageView ivLayers,
      @NonNull ImageView ivLayersAdd, @NonNull ImageView ivListLayers, @NonNull ImageView ivNext,
      @NonNull ImageView ivPurchase, @NonNull ImageView ivRedo, @NonNull ImageView ivResize,
      @NonNull ImageView ivShowLayer, @NonNull ImageView ivTriangle,
      @NonNull ImageView ivTutorials, @NonNull ImageView ivUndo,
      @NonNull ImageView lineAssistCenter, @NonNull ImageView lineAssistHor,
      @NonNull ImageView lineAssistVer, @NonNull LinearLayout llTest,
      @NonNull LinearLayout portraitMenu, @NonNull NumberSeekBar progressSeekBar,
      @NonNull RelativeLayout rlAddHint, @NonNull RelativeLayout rlDownloadHint,
      @NonNull RelativeLayout rlFit, @NonNull RelativeLayout rlHandle,
      @NonNull RelativeLayout rlHide, @NonNull RelativeLayout rlHoldHint,
      @NonNull RelativeLayout rlLimitHint, @NonNull RelativeLayout rlPressHint,
      @NonNull RelativeLayout rlRulerView, @NonNull RelativeLayout rlTransform,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rotateMenuLayout,
      @NonNull LinearLayout rotateMenuRotateLayout, @NonNull RelativeLayout rotateMenuSkewLayout,
      @NonNull RelativeLayout rotateSubMenu, @NonNull ScrollRulerLayout ruler,
      @NonNull RecyclerView rvFavoriteFilter, @NonNull RecyclerView rvFileItem,
      @NonNull RecyclerView rvFileKind, @NonNull RecyclerView rvGroups,
      @NonNull RecyclerView rvLayers, @NonNull RecyclerView rvList,
      @NonNull RecyclerView rvListLayers, @NonNull VipRadioButton saturationButton,
      @NonNull SeekBar scaleSeekBar, @NonNull VipRadioButton shadowsButton,
      @NonNull ShapeMaskView shapeMaskView, @NonNull VipRadioButton sharpenButton,
      @NonNull SkewHelperView skewHelperView, @NonNull TextView skewNumber,
      @NonNull RelativeLayout skyFilterMenu, @NonNull SeekBar skyIntensitySeekBar,
      @NonNull SeekBar skyPercentSeekBar, @NonNull SeekBar skyPositionSeekBar,
      @NonNull LinearLayout styleMenuLayout, @NonNull RelativeLayout subMenuLayout,
      @NonNull NumberSeekBar subSeekBar, @NonNull HorizontalScrollView tabAdjustScrollView,
      @NonNull ScaleRelativeLayout tabAlbumLayout, @NonNull RelativeLayout tabAlbumBarLayout,
      @NonNull TextView tabAlbumCancel, @NonNull TextView tabAlbumDone,
      @NonNull LinearLayout tabBtnSubLayout, @NonNull RelativeLayout tabContentLayout,
      @NonNull LinearLayout tabLayersBtnsLayout, @NonNull OkStickersLayout tabOverLayer,
      @NonNull RelativeLayout tabShowLayerLayout, @NonNull RelativeLayout tabTitleLayout,
      @NonNull ImageView tagNewIcon, @NonNull VipRadioButton tempButton,
      @NonNull VipRadioButton tintButton, @NonNull LinearLayout toolsMenuLayout,
      @NonNull HorizontalScrollView toolsScrollView, @NonNull RelativeLayout topBar,
      @NonNull RelativeLayout transformMenu, @NonNull TextView tvAddHint,
      @NonNull DrawableTextView tvAlbum, @NonNull TextView tvAutoHint,
      @NonNull TextView tvDownloadHint, @NonNull TextView tvHoldHint,
      @NonNull DrawableTextView tvIntensity, @NonNull TextView tvLayersSelected,
      @NonNull TextView tvLayersTitle, @NonNull TextView tvLimitHint, @NonNull TextView tvNeon,
      @NonNull TextView tvRotate, @NonNull DrawableTextView tvScaleGrain,
      @NonNull TextView tvSkew, @NonNull DrawableTextView tvSkyIntensity,
      @NonNull DrawableTextView tvSkyPercent, @NonNull DrawableTextView tvSkyPosition,
      @NonNull TextView tvTest1, @NonNull TextView tvTest2, @NonNull AppUITextView titleTextView,
      @NonNull VipRadioButton vibranceButton, @NonNull VideoTextureView videoTextureView,
      @NonNull VipRadioButton vignetteButton) {
    // Stores the root for getRoot. bind passes the same object again as the rootLayout argument.
    this.rootViewLayout = rootViewLayout;
    this.adjustMenu = adjustMenu;
    this.ambianceButton = ambianceButton;
    this.blurButton = blurButton;
    this.bottomBar = bottomBar;
    this.bottomFunctionLayout = bottomFunctionLayout;
    this.bottomLayersLayout = bottomLayersLayout;
    this.bottomLayersBarLayout = bottomLayersBarLayout;
    this.bottomMenuScroll = bottomMenuScroll;
    this.bottomMenuRadioGroup = bottomMenuRadioGroup;
    this.brightnessButton = brightnessButton;
    this.btnAdjust = btnAdjust;
    this.btnAging = btnAging;
    this.btnAnticlockwise = btnAnticlockwise;
    this.btnArt = btnArt;
    this.btnBackground = btnBackground;
    this.btnBlend = btnBlend;
    this.btnBlur = btnBlur;
    this.btnBrushes = btnBrushes;
    this.btnClockwise = btnClockwise;
    this.btnColorSplash = btnColorSplash;
    this.btnCrop = btnCrop;
    this.btnCutout = btnCutout;
    this.btnDispersion = btnDispersion;
    this.btnDoodle = btnDoodle;
    this.btnEffects = btnEffects;
    this.btnExposure = btnExposure;
    this.btnFeather = btnFeather;
    this.btnFill = btnFill;
    this.btnFilterAdaptAll = btnFilterAdaptAll;
    this.btnFilterMenuDone = btnFilterMenuDone;
    this.btnFilters = btnFilters;
    this.btnFit = btnFit;
    this.btnFrame = btnFrame;
    this.btnFullPreview = btnFullPreview;
    this.btnGlitch = btnGlitch;
    this.btnHFlip = btnHFlip;
    this.btnHide = btnHide;
    this.btnLayersAdd = btnLayersAdd;
    this.btnLayersDelete = btnLayersDelete;
    this.btnLayersDone = btnLayersDone;
    this.btnLayersDuplicate = btnLayersDuplicate;
    this.btnLayersEdit = btnLayersEdit;
    this.btnLayersLock = btnLayersLock;
    this.btnLayersMerge = btnLayersMerge;
    this.btnLayersReplace = btnLayersReplace;
    this.btnLayersSelect = btnLayersSelect;
    this.btnMosaic = btnMosaic;
    this.btnNeon = btnNeon;
    this.btnOpacity = btnOpacity;
    this.btnOutline = btnOutline;
    this.btnPerspective = btnPerspective;
    this.btnPortrait = btnPortrait;
    this.btnPortraitAbs = btnPortraitAbs;
    this.btnPortraitFace = btnPortraitFace;
    this.btnPortraitLeg = btnPortraitLeg;
    this.btnPortraitReshape = btnPortraitReshape;
    this.btnPortraitSmooth = btnPortraitSmooth;
    this.btnPortraitSpotHeal = btnPortraitSpotHeal;
    this.btnPortraitTattoo = btnPortraitTattoo;
    this.btnReshape = btnReshape;
    this.btnRetouch = btnRetouch;
    this.btnRotate = btnRotate;
    this.btnShadow = btnShadow;
    this.btnShape = btnShape;
    this.btnSky = btnSky;
    this.btnSkyFilterMenuDone = btnSkyFilterMenuDone;
    this.btnStamp = btnStamp;
    this.btnStickers = btnStickers;
    this.btnStyle = btnStyle;
    this.btnSubCancel = btnSubCancel;
    this.btnSubDone = btnSubDone;
    this.btnText = btnText;
    this.btnTools = btnTools;
    this.btnTransform = btnTransform;
    // The parameter and field share the name transformMenuDoneIcon, but bind fills it from the
    // btnTransformMenuDone lookup.
    this.transformMenuDoneIcon = transformMenuDoneIcon;
    this.btnVFlip = btnVFlip;
    this.btnWatercolor = btnWatercolor;
    this.containerLayout = containerLayout;
    this.contrastButton = contrastButton;
    this.cropCanvasView = cropCanvasView;
    this.effectsMenuLayout = effectsMenuLayout;
    this.effectsScrollView = effectsScrollView;
    this.exposureButton = exposureButton;
    this.fadeButton = fadeButton;
    this.filterMenuLayout = filterMenuLayout;
    this.fitMenuLayout = fitMenuLayout;
    this.glowButton = glowButton;
    this.grainButton = grainButton;
    this.groupMenuLayout = groupMenuLayout;
    this.highlightButton = highlightButton;
    this.highlightsButton = highlightsButton;
    this.hslButton = hslButton;
    this.hueButton = hueButton;
    this.iconAlbum = iconAlbum;
    this.intensitySeekBar = intensitySeekBar;
    this.ivAddLayer = ivAddLayer;
    this.ivBack = ivBack;
    this.ivContrast = ivContrast;
    this.ivEditEye = ivEditEye;
    this.ivErase = ivErase;
    this.ivEventGift = ivEventGift;
    this.ivFilterFavorite = ivFilterFavorite;
    this.ivFreeLimit = ivFreeLimit;
    this.ivHelp = ivHelp;
    this.ivLayers = ivLayers;
    this.ivLayersAdd = ivLayersAdd;
    this.ivListLayers = ivListLayers;
    this.ivNext = ivNext;
    this.ivPurchase = ivPurchase;
    this.ivRedo = ivRedo;
    this.ivResize = ivResize;
    this.ivShowLayer = ivShowLayer;
    this.ivTriangle = ivTriangle;
    this.ivTutorials = ivTutorials;
    this.ivUndo = ivUndo;
    this.lineAssistCenter = lineAssistCenter;
    this.lineAssistHor = lineAssistHor;
    this.lineAssistVer = lineAssistVer;
    this.llTest = llTest;
    this.portraitMenu = portraitMenu;
    this.progressSeekBar = progressSeekBar;
    this.rlAddHint = rlAddHint;
    this.rlDownloadHint = rlDownloadHint;
    this.rlFit = rlFit;
    this.rlHandle = rlHandle;
    this.rlHide = rlHide;
    this.rlHoldHint = rlHoldHint;
    this.rlLimitHint = rlLimitHint;
    this.rlPressHint = rlPressHint;
    this.rlRulerView = rlRulerView;
    // The only assignment where the field name (rl_transform) differs from the parameter name
    // (rlTransform).
    this.rl_transform = rlTransform;
    // Receives the same instance as rootViewLayout, because bind passes the cast root for both.
    this.rootLayout = rootLayout;
    this.rotateMenuLayout = rotateMenuLayout;
    this.rotateMenuRotateLayout = rotateMenuRotateLayout;
    this.rotateMenuSkewLayout = rotateMenuSkewLayout;
    this.rotateSubMenu = rotateSubMenu;
    this.ruler = ruler;
    this.rvFavoriteFilter = rvFavoriteFilter;
    this.rvFileItem = rvFileItem;
    this.rvFileKind = rvFileKind;
    this.rvGroups = rvGroups;
    this.rvLayers = rvLayers;
    this.rvList = rvList;
    this.rvListLayers = rvListLayers;
    this.saturationButton = saturationButton;
    this.scaleSeekBar = scaleSeekBar;
    this.shadowsButton = shadowsButton;
    this.shapeMaskView = shapeMaskView;
    this.sharpenButton = sharpenButton;
    this.skewHelperView = skewHelperView;
    this.skewNumber = skewNumber;
    this.skyFilterMenu = skyFilterMenu;
    this.skyIntensitySeekBar = skyIntensitySeekBar;
    this.skyPercentSeekBar = skyPercentSeekBar;
    this.skyPositionSeekBar = skyPositionSeekBar;
    this.styleMenuLayout = styleMenuLayout;
    this.subMenuLayout = subMenuLayout;
    this.subSeekBar = subSeekBar;
    this.tabAdjustScrollView = tabAdjustScrollView;
    this.tabAlbumLayout = tabAlbumLayout;
    this.tabAlbumBarLayout = tabAlbumBarLayout;
    this.tabAlbumCancel = tabAlbumCancel;
    this.tabAlbumDone = tabAlbumDone;
    this.tabBtnSubLayout = tabBtnSubLayout;
    this.tabContentLayout = tabContentLayout;
    this.tabLayersBtnsLayout = tabLayersBtnsLayout;
    this.tabOverLayer = tabOverLayer;
    this.tabShowLayerLayout = tabShowLayerLayout;
    this.tabTitleLayout = tabTitleLayout;
    this.tagNewIcon = tagNewIcon;
    this.tempButton = tempButton;
    this.tintButton = tintButton;
    this.toolsMenuLayout = toolsMenuLayout;
    this.toolsScrollView = toolsScrollView;
    this.topBar = topBar;
    this.transformMenu = transformMenu;
    this.tvAddHint = tvAddHint;
    this.tvAlbum = tvAlbum;
    this.tvAutoHint = tvAutoHint;
    this.tvDownloadHint = tvDownloadHint;
    this.tvHoldHint = tvHoldHint;
    this.tvIntensity = tvIntensity;
    this.tvLayersSelected = tvLayersSelected;
    this.tvLayersTitle = tvLayersTitle;
    this.tvLimitHint = tvLimitHint;
    this.tvNeon = tvNeon;
    this.tvRotate = tvRotate;
    this.tvScaleGrain = tvScaleGrain;
    this.tvSkew = tvSkew;
    this.tvSkyIntensity = tvSkyIntensity;
    this.tvSkyPercent = tvSkyPercent;
    this.tvSkyPosition = tvSkyPosition;
    this.tvTest1 = tvTest1;
    this.tvTest2 = tvTest2;
    this.titleTextView = titleTextView;
    this.vibranceButton = vibranceButton;
    this.videoTextureView = videoTextureView;
    this.vignetteButton = vignetteButton;
  }

  /**
   * Returns the stored root without any lookup, so each call gives the same instance. The return
   * type narrows ViewBinding's View to RelativeLayout, so callers get RelativeLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootViewLayout;
  }

  /**
   * For callers that will place the root themselves, such as an activity that hands getRoot() to
   * its content view.
   */
  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater has no parent to build layout parameters for the root
    // from. Passing false keeps inflate from trying to add the view to a parent that does not
    // exist.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is true, the parent is used at
   * the addView step and must be non-null.
   */
  @NonNull
  public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching. With a non-null parent the inflater still
    // builds layout parameters for the root from that parent, but it returns the inflated root
    // itself. Passing true would make inflate return the parent, and bind would then search and
    // cast the wrong view.
    View root = inflater.inflate(R.layout.activity_edit, parent, false);
    // Attaches by hand after inflating. This keeps root as the inflated view whether or not a
    // parent is used.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the layout lacks a required view. In the attach case the root has already been
    // added to parent by then and stays there.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a RelativeLayout and must contain, at or under itself, a view
   * of the declared class for every ID below. Each call runs every lookup again and builds a new
   * binding, so a caller that needs the views repeatedly keeps the result instead of calling this
   * again.
   */
  @NonNull
  public static ActivityEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A labeled block. Every break leaves it and skips the return at its end, landing on the error
    // code below. At that point id still holds the last ID tried, which is the one that was
    // missing.
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing. For
      // example, if both btnCrop and tvTitle are absent, btnCrop is looked up first and is the one
      // named in the exception.
      id = R.id.adjustMenu;
      // findViewById checks rootView itself and then its descendants. Its generic result is cast
      // to the local's type, so a view that has the ID but is of another class throws a
      // ClassCastException here instead of the missing-view exception.
      RadioGroup adjustMenu = rootView.findViewById(id);
      if (adjustMenu == null) {
        break missingId;
      }

      // The ID is ambianceBtn, while the local and field are named ambianceButton. Each Btn ID
      // below maps to a Button field in the same way.
      id = R.id.ambianceBtn;
      VipRadioButton ambianceButton = rootView.findViewById(id);
      if (ambianceButton == null) {
        break missingId;
      }

      id = R.id.blurBtn;
      VipRadioButton blurButton = rootView.findViewById(id);
      if (blurButton == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      FrameLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomFunction;
      LinearLayout bottomFunctionLayout = rootView.findViewById(id);
      if (bottomFunctionLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayers;
      LinearLayout bottomLayersLayout = rootView.findViewById(id);
      if (bottomLayersLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayersBar;
      RelativeLayout bottomLayersBarLayout = rootView.findViewById(id);
      if (bottomLayersBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomMenu;
      HorizontalScrollView bottomMenuScroll = rootView.findViewById(id);
      if (bottomMenuScroll == null) {
        break missingId;
      }

      // Because the local is typed as DivideRadioGroup, a plain RadioGroup under this ID would
      // fail the cast even though it is found.
      id = R.id.bottomMenuRadioGroup;
      DivideRadioGroup bottomMenuRadioGroup = rootView.findViewById(id);
      if (bottomMenuRadioGroup == null) {
        break missingId;
      }

      id = R.id.brightnessBtn;
      VipRadioButton brightnessButton = rootView.findViewById(id);
      if (brightnessButton == null) {
        break missingId;
      }

      // RadioButton lookup. The same ID bound to a TextView would not work here, since RadioButton
      // is the narrower type.
      id = R.id.btnAdjust;
      RadioButton btnAdjust = rootView.findViewById(id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btnAging;
      TextView btnAging = rootView.findViewById(id);
      if (btnAging == null) {
        break missingId;
      }

      id = R.id.btnAnticlockwise;
      TextView btnAnticlockwise = rootView.findViewById(id);
      if (btnAnticlockwise == null) {
        break missingId;
      }

      id = R.id.btnArt;
      TextView btnArt = rootView.findViewById(id);
      if (btnArt == null) {
        break missingId;
      }

      id = R.id.btnBackground;
      TextView btnBackground = rootView.findViewById(id);
      if (btnBackground == null) {
        break missingId;
      }

      id = R.id.btnBlend;
      TextView btnBlend = rootView.findViewById(id);
      if (btnBlend == null) {
        break missingId;
      }

      id = R.id.btnBlur;
      TextView btnBlur = rootView.findViewById(id);
      if (btnBlur == null) {
        break missingId;
      }

      id = R.id.btnBrushes;
      TextView btnBrushes = rootView.findViewById(id);
      if (btnBrushes == null) {
        break missingId;
      }

      id = R.id.btnClockwise;
      TextView btnClockwise = rootView.findViewById(id);
      if (btnClockwise == null) {
        break missingId;
      }

      id = R.id.btnColorSplash;
      TextView btnColorSplash = rootView.findViewById(id);
      if (btnColorSplash == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      TextView btnCrop = rootView.findViewById(id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnCutout;
      TextView btnCutout = rootView.findViewById(id);
      if (btnCutout == null) {
        break missingId;
      }

      id = R.id.btnDispersion;
      TextView btnDispersion = rootView.findViewById(id);
      if (btnDispersion == null) {
        break missingId;
      }

      id = R.id.btnDoodle;
      TextView btnDoodle = rootView.findViewById(id);
      if (btnDoodle == null) {
        break missingId;
      }

      id = R.id.btnEffects;
      RadioButton btnEffects = rootView.findViewById(id);
      if (btnEffects == null) {
        break missingId;
      }

      id = R.id.btnExposure;
      TextView btnExposure = rootView.findViewById(id);
      if (btnExposure == null) {
        break missingId;
      }

      id = R.id.btnFeather;
      TextView btnFeather = rootView.findViewById(id);
      if (btnFeather == null) {
        break missingId;
      }

      id = R.id.btnFill;
      TextView btnFill = rootView.findViewById(id);
      if (btnFill == null) {
        break missingId;
      }

      id = R.id.btnFilterAdaptAll;
      TextView btnFilterAdaptAll = rootView.findViewById(id);
      if (btnFilterAdaptAll == null) {
        break missingId;
      }

      id = R.id.btnFilterMenuDone;
      ImageView btnFilterMenuDone = rootView.findViewById(id);
      if (btnFilterMenuDone == null) {
        break missingId;
      }

      id = R.id.btnFilters;
      TextView btnFilters = rootView.findViewById(id);
      if (btnFilters == null) {
        break missingId;
      }

      id = R.id.btnFit;
      RadioButton btnFit = rootView.findViewById(id);
      if (btnFit == null) {
        break missingId;
      }

      id = R.id.btnFrame;
      TextView btnFrame = rootView.findViewById(id);
      if (btnFrame == null) {
        break missingId;
      }

      id = R.id.btnFullPreview;
      ImageView btnFullPreview = rootView.findViewById(id);
      if (btnFullPreview == null) {
        break missingId;
      }

      id = R.id.btnGlitch;
      TextView btnGlitch = rootView.findViewById(id);
      if (btnGlitch == null) {
        break missingId;
      }

      id = R.id.btnHFlip;
      TextView btnHFlip = rootView.findViewById(id);
      if (btnHFlip == null) {
        break missingId;
      }

      id = R.id.btnHide;
      TextView btnHide = rootView.findViewById(id);
      if (btnHide == null) {
        break missingId;
      }

      id = R.id.btnLayersAdd;
      TextView btnLayersAdd = rootView.findViewById(id);
      if (btnLayersAdd == null) {
        break missingId;
      }

      id = R.id.btnLayersDelete;
      TextView btnLayersDelete = rootView.findViewById(id);
      if (btnLayersDelete == null) {
        break missingId;
      }

      id = R.id.btnLayersDone;
      TextView btnLayersDone = rootView.findViewById(id);
      if (btnLayersDone == null) {
        break missingId;
      }

      id = R.id.btnLayersDuplicate;
      TextView btnLayersDuplicate = rootView.findViewById(id);
      if (btnLayersDuplicate == null) {
        break missingId;
      }

      id = R.id.btnLayersEdit;
      TextView btnLayersEdit = rootView.findViewById(id);
      if (btnLayersEdit == null) {
        break missingId;
      }

      id = R.id.btnLayersLock;
      TextView btnLayersLock = rootView.findViewById(id);
      if (btnLayersLock == null) {
        break missingId;
      }

      id = R.id.btnLayersMerge;
      TextView btnLayersMerge = rootView.findViewById(id);
      if (btnLayersMerge == null) {
        break missingId;
      }

      id = R.id.btnLayersReplace;
      TextView btnLayersReplace = rootView.findViewById(id);
      if (btnLayersReplace == null) {
        break missingId;
      }

      id = R.id.btnLayersSelect;
      TextView btnLayersSelect = rootView.findViewById(id);
      if (btnLayersSelect == null) {
        break missingId;
      }

      id = R.id.btnMosaic;
      TextView btnMosaic = rootView.findViewById(id);
      if (btnMosaic == null) {
        break missingId;
      }

      // The cast target is RelativeLayout. A TextView with the ID btnNeon would be found but would
      // fail the cast.
      id = R.id.btnNeon;
      RelativeLayout btnNeon = rootView.findViewById(id);
      if (btnNeon == null) {
        break missingId;
      }

      id = R.id.btnOpacity;
      TextView btnOpacity = rootView.findViewById(id);
      if (btnOpacity == null) {
        break missingId;
      }

      id = R.id.btnOutline;
      TextView btnOutline = rootView.findViewById(id);
      if (btnOutline == null) {
        break missingId;
      }

      id = R.id.btnPerspective;
      TextView btnPerspective = rootView.findViewById(id);
      if (btnPerspective == null) {
        break missingId;
      }

      id = R.id.btnPortrait;
      RadioButton btnPortrait = rootView.findViewById(id);
      if (btnPortrait == null) {
        break missingId;
      }

      id = R.id.btnPortraitAbs;
      TextView btnPortraitAbs = rootView.findViewById(id);
      if (btnPortraitAbs == null) {
        break missingId;
      }

      id = R.id.btnPortraitFace;
      TextView btnPortraitFace = rootView.findViewById(id);
      if (btnPortraitFace == null) {
        break missingId;
      }

      id = R.id.btnPortraitLeg;
      TextView btnPortraitLeg = rootView.findViewById(id);
      if (btnPortraitLeg == null) {
        break missingId;
      }

      id = R.id.btnPortraitReshape;
      TextView btnPortraitReshape = rootView.findViewById(id);
      if (btnPortraitReshape == null) {
        break missingId;
      }

      id = R.id.btnPortraitSmooth;
      TextView btnPortraitSmooth = rootView.findViewById(id);
      if (btnPortraitSmooth == null) {
        break missingId;
      }

      id = R.id.btnPortraitSpotHeal;
      TextView btnPortraitSpotHeal = rootView.findViewById(id);
      if (btnPortraitSpotHeal == null) {
        break missingId;
      }

      id = R.id.btnPortraitTattoo;
      TextView btnPortraitTattoo = rootView.findViewById(id);
      if (btnPortraitTattoo == null) {
        break missingId;
      }

      id = R.id.btnReshape;
      TextView btnReshape = rootView.findViewById(id);
      if (btnReshape == null) {
        break missingId;
      }

      id = R.id.btnRetouch;
      TextView btnRetouch = rootView.findViewById(id);
      if (btnRetouch == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      TextView btnRotate = rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btnShadow;
      TextView btnShadow = rootView.findViewById(id);
      if (btnShadow == null) {
        break missingId;
      }

      id = R.id.btnShape;
      TextView btnShape = rootView.findViewById(id);
      if (btnShape == null) {
        break missingId;
      }

      id = R.id.btnSky;
      TextView btnSky = rootView.findViewById(id);
      if (btnSky == null) {
        break missingId;
      }

      id = R.id.btnSkyFilterMenuDone;
      ImageView btnSkyFilterMenuDone = rootView.findViewById(id);
      if (btnSkyFilterMenuDone == null) {
        break missingId;
      }

      id = R.id.btnStamp;
      TextView btnStamp = rootView.findViewById(id);
      if (btnStamp == null) {
        break missingId;
      }

      id = R.id.btnStickers;
      TextView btnStickers = rootView.findViewById(id);
      if (btnStickers == null) {
        break missingId;
      }

      id = R.id.btnStyle;
      RadioButton btnStyle = rootView.findViewById(id);
      if (btnStyle == null) {
        break missingId;
      }

      id = R.id.btnSubCancel;
      ImageView btnSubCancel = rootView.findViewById(id);
      if (btnSubCancel == null) {
        break missingId;
      }

      id = R.id.btnSubDone;
      ImageView btnSubDone = rootView.findViewById(id);
      if (btnSubDone == null) {
        break missingId;
      }

      id = R.id.btnText;
      TextView btnText = rootView.findViewById(id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.btnTools;
      RadioButton btnTools = rootView.findViewById(id);
      if (btnTools == null) {
        break missingId;
      }

      id = R.id.btnTransform;
      TextView btnTransform = rootView.findViewById(id);
      if (btnTransform == null) {
        break missingId;
      }

      // The ID btnTransformMenuDone fills the local and field transformMenuDoneIcon.
      id = R.id.btnTransformMenuDone;
      ImageView transformMenuDoneIcon = rootView.findViewById(id);
      if (transformMenuDoneIcon == null) {
        break missingId;
      }

      id = R.id.btnVFlip;
      TextView btnVFlip = rootView.findViewById(id);
      if (btnVFlip == null) {
        break missingId;
      }

      id = R.id.btnWatercolor;
      TextView btnWatercolor = rootView.findViewById(id);
      if (btnWatercolor == null) {
        break missingId;
      }

      // The ID container fills containerLayout, and the view there must be an
      // OkStickersLayoutGrand.
      id = R.id.container;
      OkStickersLayoutGrand containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.contrastBtn;
      VipRadioButton contrastButton = rootView.findViewById(id);
      if (contrastButton == null) {
        break missingId;
      }

      id = R.id.cropCanvasView;
      CropImageView cropCanvasView = rootView.findViewById(id);
      if (cropCanvasView == null) {
        break missingId;
      }

      id = R.id.effectsMenu;
      LinearLayout effectsMenuLayout = rootView.findViewById(id);
      if (effectsMenuLayout == null) {
        break missingId;
      }

      id = R.id.effectsScrollView;
      HorizontalScrollView effectsScrollView = rootView.findViewById(id);
      if (effectsScrollView == null) {
        break missingId;
      }

      id = R.id.exposureBtn;
      VipRadioButton exposureButton = rootView.findViewById(id);
      if (exposureButton == null) {
        break missingId;
      }

      id = R.id.fadeBtn;
      VipRadioButton fadeButton = rootView.findViewById(id);
      if (fadeButton == null) {
        break missingId;
      }

      id = R.id.filterMenu;
      LinearLayout filterMenuLayout = rootView.findViewById(id);
      if (filterMenuLayout == null) {
        break missingId;
      }

      id = R.id.fitMenu;
      RelativeLayout fitMenuLayout = rootView.findViewById(id);
      if (fitMenuLayout == null) {
        break missingId;
      }

      id = R.id.glowBtn;
      VipRadioButton glowButton = rootView.findViewById(id);
      if (glowButton == null) {
        break missingId;
      }

      id = R.id.grainBtn;
      VipRadioButton grainButton = rootView.findViewById(id);
      if (grainButton == null) {
        break missingId;
      }

      id = R.id.groupMenu;
      RelativeLayout groupMenuLayout = rootView.findViewById(id);
      if (groupMenuLayout == null) {
        break missingId;
      }

      // Two neighbouring lookups use the IDs highlightBtn and highlightsBtn. Swapping them swaps
      // which view each field gets, without any error.
      id = R.id.highlightBtn;
      VipRadioButton highlightButton = rootView.findViewById(id);
      if (highlightButton == null) {
        break missingId;
      }

      id = R.id.highlightsBtn;
      VipRadioButton highlightsButton = rootView.findViewById(id);
      if (highlightsButton == null) {
        break missingId;
      }

      id = R.id.hslBtn;
      VipRadioButton hslButton = rootView.findViewById(id);
      if (hslButton == null) {
        break missingId;
      }

      id = R.id.hueBtn;
      VipRadioButton hueButton = rootView.findViewById(id);
      if (hueButton == null) {
        break missingId;
      }

      id = R.id.iconAlbum;
      ImageView iconAlbum = rootView.findViewById(id);
      if (iconAlbum == null) {
        break missingId;
      }

      id = R.id.intensitySeekBar;
      SeekBar intensitySeekBar = rootView.findViewById(id);
      if (intensitySeekBar == null) {
        break missingId;
      }

      id = R.id.ivAddLayer;
      ImageView ivAddLayer = rootView.findViewById(id);
      if (ivAddLayer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivContrast;
      ImageView ivContrast = rootView.findViewById(id);
      if (ivContrast == null) {
        break missingId;
      }

      id = R.id.ivEditEye;
      ImageView ivEditEye = rootView.findViewById(id);
      if (ivEditEye == null) {
        break missingId;
      }

      id = R.id.ivErase;
      ImageView ivErase = rootView.findViewById(id);
      if (ivErase == null) {
        break missingId;
      }

      // The view under ivEventGift must be a LottieAnimationView. A plain ImageView with that ID
      // fails the cast.
      id = R.id.ivEventGift;
      LottieAnimationView ivEventGift = rootView.findViewById(id);
      if (ivEventGift == null) {
        break missingId;
      }

      id = R.id.ivFilterFavorite;
      ImageView ivFilterFavorite = rootView.findViewById(id);
      if (ivFilterFavorite == null) {
        break missingId;
      }

      id = R.id.ivFreeLimit;
      ImageView ivFreeLimit = rootView.findViewById(id);
      if (ivFreeLimit == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivLayers;
      ImageView ivLayers = rootView.findViewById(id);
      if (ivLayers == null) {
        break missingId;
      }

      id = R.id.ivLayersAdd;
      ImageView ivLayersAdd = rootView.findViewById(id);
      if (ivLayersAdd == null) {
        break missingId;
      }

      id = R.id.ivListLayers;
      ImageView ivListLayers = rootView.findViewById(id);
      if (ivListLayers == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPurchase;
      ImageView ivPurchase = rootView.findViewById(id);
      if (ivPurchase == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivResize;
      ImageView ivResize = rootView.findViewById(id);
      if (ivResize == null) {
        break missingId;
      }

      id = R.id.ivShowLayer;
      ImageView ivShowLayer = rootView.findViewById(id);
      if (ivShowLayer == null) {
        break missingId;
      }

      id = R.id.ivTriangle;
      ImageView ivTriangle = rootView.findViewById(id);
      if (ivTriangle == null) {
        break missingId;
      }

      id = R.id.ivTutorials;
      ImageView ivTutorials = rootView.findViewById(id);
      if (ivTutorials == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.lineAssistCenter;
      ImageView lineAssistCenter = rootView.findViewById(id);
      if (lineAssistCenter == null) {
        break missingId;
      }

      id = R.id.lineAssistHor;
      ImageView lineAssistHor = rootView.findViewById(id);
      if (lineAssistHor == null) {
        break missingId;
      }

      id = R.id.lineAssistVer;
      ImageView lineAssistVer = rootView.findViewById(id);
      if (lineAssistVer == null) {
        break missingId;
      }

      id = R.id.llTest;
      LinearLayout llTest = rootView.findViewById(id);
      if (llTest == null) {
        break missingId;
      }

      id = R.id.portraitMenu;
      LinearLayout portraitMenu = rootView.findViewById(id);
      if (portraitMenu == null) {
        break missingId;
      }

      // NumberSeekBar lookup. Unlike intensitySeekBar, a plain SeekBar here would fail the cast.
      id = R.id.progressSeekBar;
      NumberSeekBar progressSeekBar = rootView.findViewById(id);
      if (progressSeekBar == null) {
        break missingId;
      }

      id = R.id.rlAddHint;
      RelativeLayout rlAddHint = rootView.findViewById(id);
      if (rlAddHint == null) {
        break missingId;
      }

      id = R.id.rlDownloadHint;
      RelativeLayout rlDownloadHint = rootView.findViewById(id);
      if (rlDownloadHint == null) {
        break missingId;
      }

      id = R.id.rlFit;
      RelativeLayout rlFit = rootView.findViewById(id);
      if (rlFit == null) {
        break missingId;
      }

      id = R.id.rlHandle;
      RelativeLayout rlHandle = rootView.findViewById(id);
      if (rlHandle == null) {
        break missingId;
      }

      id = R.id.rlHide;
      RelativeLayout rlHide = rootView.findViewById(id);
      if (rlHide == null) {
        break missingId;
      }

      id = R.id.rlHoldHint;
      RelativeLayout rlHoldHint = rootView.findViewById(id);
      if (rlHoldHint == null) {
        break missingId;
      }

      id = R.id.rlLimitHint;
      RelativeLayout rlLimitHint = rootView.findViewById(id);
      if (rlLimitHint == null) {
        break missingId;
      }

      id = R.id.rlPressHint;
      RelativeLayout rlPressHint = rootView.findViewById(id);
      if (rlPressHint == null) {
        break missingId;
      }

      id = R.id.rlRulerView;
      RelativeLayout rlRulerView = rootView.findViewById(id);
      if (rlRulerView == null) {
        break missingId;
      }

      // The ID keeps its underscore (rl_transform), but the local is rlTransform.
      id = R.id.rl_transform;
      RelativeLayout rlTransform = rootView.findViewById(id);
      if (rlTransform == null) {
        break missingId;
      }

      // No lookup or null check here: the root is non-null and is simply cast. If rootView is not
      // a RelativeLayout, a ClassCastException is thrown at this point, but only after every
      // earlier lookup has succeeded. For example, a FrameLayout root holding all the views fails
      // here, whereas one that is also missing btnCrop fails earlier with the missing-view
      // exception.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rotateMenu;
      RelativeLayout rotateMenuLayout = rootView.findViewById(id);
      if (rotateMenuLayout == null) {
        break missingId;
      }

      id = R.id.rotateMenuRotate;
      LinearLayout rotateMenuRotateLayout = rootView.findViewById(id);
      if (rotateMenuRotateLayout == null) {
        break missingId;
      }

      id = R.id.rotateMenuSkew;
      RelativeLayout rotateMenuSkewLayout = rootView.findViewById(id);
      if (rotateMenuSkewLayout == null) {
        break missingId;
      }

      id = R.id.rotateSubMenu;
      RelativeLayout rotateSubMenu = rootView.findViewById(id);
      if (rotateSubMenu == null) {
        break missingId;
      }

      // The view under the ID ruler must be a ScrollRulerLayout.
      id = R.id.ruler;
      ScrollRulerLayout ruler = rootView.findViewById(id);
      if (ruler == null) {
        break missingId;
      }

      id = R.id.rvFavoriteFilter;
      RecyclerView rvFavoriteFilter = rootView.findViewById(id);
      if (rvFavoriteFilter == null) {
        break missingId;
      }

      id = R.id.rvFileItem;
      RecyclerView rvFileItem = rootView.findViewById(id);
      if (rvFileItem == null) {
        break missingId;
      }

      id = R.id.rvFileKind;
      RecyclerView rvFileKind = rootView.findViewById(id);
      if (rvFileKind == null) {
        break missingId;
      }

      id = R.id.rvGroups;
      RecyclerView rvGroups = rootView.findViewById(id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.rvLayers;
      RecyclerView rvLayers = rootView.findViewById(id);
      if (rvLayers == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.rvListLayers;
      RecyclerView rvListLayers = rootView.findViewById(id);
      if (rvListLayers == null) {
        break missingId;
      }

      id = R.id.saturationBtn;
      VipRadioButton saturationButton = rootView.findViewById(id);
      if (saturationButton == null) {
        break missingId;
      }

      id = R.id.scaleSeekBar;
      SeekBar scaleSeekBar = rootView.findViewById(id);
      if (scaleSeekBar == null) {
        break missingId;
      }

      id = R.id.shadowsBtn;
      VipRadioButton shadowsButton = rootView.findViewById(id);
      if (shadowsButton == null) {
        break missingId;
      }

      id = R.id.shapeMaskView;
      ShapeMaskView shapeMaskView = rootView.findViewById(id);
      if (shapeMaskView == null) {
        break missingId;
      }

      id = R.id.sharpenBtn;
      VipRadioButton sharpenButton = rootView.findViewById(id);
      if (sharpenButton == null) {
        break missingId;
      }

      id = R.id.skewHelperView;
      SkewHelperView skewHelperView = rootView.findViewById(id);
      if (skewHelperView == null) {
        break missingId;
      }

      id = R.id.skewNumber;
      TextView skewNumber = rootView.findViewById(id);
      if (skewNumber == null) {
        break missingId;
      }

      id = R.id.skyFilterMenu;
      RelativeLayout skyFilterMenu = rootView.findViewById(id);
      if (skyFilterMenu == null) {
        break missingId;
      }

      // The three sky seek bars are plain SeekBar, while their labels found later (tvSkyIntensity,
      // tvSkyPercent, tvSkyPosition) are DrawableTextView.
      id = R.id.skyIntensitySeekBar;
      SeekBar skyIntensitySeekBar = rootView.findViewById(id);
      if (skyIntensitySeekBar == null) {
        break missingId;
      }

      id = R.id.skyPercentSeekBar;
      SeekBar skyPercentSeekBar = rootView.findViewById(id);
      if (skyPercentSeekBar == null) {
        break missingId;
      }

      id = R.id.skyPositionSeekBar;
      SeekBar skyPositionSeekBar = rootView.findViewById(id);
      if (skyPositionSeekBar == null) {
        break missingId;
      }

      id = R.id.styleMenu;
      LinearLayout styleMenuLayout = rootView.findViewById(id);
      if (styleMenuLayout == null) {
        break missingId;
      }

      id = R.id.subMenu;
      RelativeLayout subMenuLayout = rootView.findViewById(id);
      if (subMenuLayout == null) {
        break missingId;
      }

      // NumberSeekBar lookup, like progressSeekBar. A plain SeekBar under subSeekBar fails the
      // cast.
      id = R.id.subSeekBar;
      NumberSeekBar subSeekBar = rootView.findViewById(id);
      if (subSeekBar == null) {
        break missingId;
      }

      // The ID tabAdjust fills tabAdjustScrollView.
      id = R.id.tabAdjust;
      HorizontalScrollView tabAdjustScrollView = rootView.findViewById(id);
      if (tabAdjustScrollView == null) {
        break missingId;
      }

      // The ID tabAlbum fills tabAlbumLayout and must point to a ScaleRelativeLayout. The next
      // lookup, tabAlbumBar, is a separate RelativeLayout.
      id = R.id.tabAlbum;
      ScaleRelativeLayout tabAlbumLayout = rootView.findViewById(id);
      if (tabAlbumLayout == null) {
        break missingId;
      }

      id = R.id.tabAlbumBar;
      RelativeLayout tabAlbumBarLayout = rootView.findViewById(id);
      if (tabAlbumBarLayout == null) {
        break missingId;
      }

      id = R.id.tabAlbumCancel;
      TextView tabAlbumCancel = rootView.findViewById(id);
      if (tabAlbumCancel == null) {
        break missingId;
      }

      id = R.id.tabAlbumDone;
      TextView tabAlbumDone = rootView.findViewById(id);
      if (tabAlbumDone == null) {
        break missingId;
      }

      id = R.id.tabBtnSub;
      LinearLayout tabBtnSubLayout = rootView.findViewById(id);
      if (tabBtnSubLayout == null) {
        break missingId;
      }

      id = R.id.tabContent;
      RelativeLayout tabContentLayout = rootView.findViewById(id);
      if (tabContentLayout == null) {
        break missingId;
      }

      id = R.id.tabLayersBtns;
      LinearLayout tabLayersBtnsLayout = rootView.findViewById(id);
      if (tabLayersBtnsLayout == null) {
        break missingId;
      }

      id = R.id.tabOverLayer;
      OkStickersLayout tabOverLayer = rootView.findViewById(id);
      if (tabOverLayer == null) {
        break missingId;
      }

      id = R.id.tabShowLayer;
      RelativeLayout tabShowLayerLayout = rootView.findViewById(id);
      if (tabShowLayerLayout == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      RelativeLayout tabTitleLayout = rootView.findViewById(id);
      if (tabTitleLayout == null) {
        break missingId;
      }

      // The ID tagNew fills tagNewIcon.
      id = R.id.tagNew;
      ImageView tagNewIcon = rootView.findViewById(id);
      if (tagNewIcon == null) {
        break missingId;
      }

      id = R.id.tempBtn;
      VipRadioButton tempButton = rootView.findViewById(id);
      if (tempButton == null) {
        break missingId;
      }

      id = R.id.tintBtn;
      VipRadioButton tintButton = rootView.findViewById(id);
      if (tintButton == null) {
        break missingId;
      }

      id = R.id.toolsMenu;
      LinearLayout toolsMenuLayout = rootView.findViewById(id);
      if (toolsMenuLayout == null) {
        break missingId;
      }

      id = R.id.toolsScrollView;
      HorizontalScrollView toolsScrollView = rootView.findViewById(id);
      if (toolsScrollView == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.transformMenu;
      RelativeLayout transformMenu = rootView.findViewById(id);
      if (transformMenu == null) {
        break missingId;
      }

      id = R.id.tvAddHint;
      TextView tvAddHint = rootView.findViewById(id);
      if (tvAddHint == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      DrawableTextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tvAutoHint;
      TextView tvAutoHint = rootView.findViewById(id);
      if (tvAutoHint == null) {
        break missingId;
      }

      id = R.id.tvDownloadHint;
      TextView tvDownloadHint = rootView.findViewById(id);
      if (tvDownloadHint == null) {
        break missingId;
      }

      id = R.id.tvHoldHint;
      TextView tvHoldHint = rootView.findViewById(id);
      if (tvHoldHint == null) {
        break missingId;
      }

      id = R.id.tvIntensity;
      DrawableTextView tvIntensity = rootView.findViewById(id);
      if (tvIntensity == null) {
        break missingId;
      }

      id = R.id.tvLayersSelected;
      TextView tvLayersSelected = rootView.findViewById(id);
      if (tvLayersSelected == null) {
        break missingId;
      }

      id = R.id.tvLayersTitle;
      TextView tvLayersTitle = rootView.findViewById(id);
      if (tvLayersTitle == null) {
        break missingId;
      }

      id = R.id.tvLimitHint;
      TextView tvLimitHint = rootView.findViewById(id);
      if (tvLimitHint == null) {
        break missingId;
      }

      id = R.id.tvNeon;
      TextView tvNeon = rootView.findViewById(id);
      if (tvNeon == null) {
        break missingId;
      }

      id = R.id.tvRotate;
      TextView tvRotate = rootView.findViewById(id);
      if (tvRotate == null) {
        break missingId;
      }

      id = R.id.tvScaleGrain;
      DrawableTextView tvScaleGrain = rootView.findViewById(id);
      if (tvScaleGrain == null) {
        break missingId;
      }

      id = R.id.tvSkew;
      TextView tvSkew = rootView.findViewById(id);
      if (tvSkew == null) {
        break missingId;
      }

      id = R.id.tvSkyIntensity;
      DrawableTextView tvSkyIntensity = rootView.findViewById(id);
      if (tvSkyIntensity == null) {
        break missingId;
      }

      id = R.id.tvSkyPercent;
      DrawableTextView tvSkyPercent = rootView.findViewById(id);
      if (tvSkyPercent == null) {
        break missingId;
      }

      id = R.id.tvSkyPosition;
      DrawableTextView tvSkyPosition = rootView.findViewById(id);
      if (tvSkyPosition == null) {
        break missingId;
      }

      // Looked up and required like any other view, so the layout must keep tvTest1 and tvTest2
      // for bind to succeed.
      id = R.id.tvTest1;
      TextView tvTest1 = rootView.findViewById(id);
      if (tvTest1 == null) {
        break missingId;
      }

      id = R.id.tvTest2;
      TextView tvTest2 = rootView.findViewById(id);
      if (tvTest2 == null) {
        break missingId;
      }

      // The ID tvTitle fills titleTextView, whose type is AppUITextView.
      id = R.id.tvTitle;
      AppUITextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.vibranceBtn;
      VipRadioButton vibranceButton = rootView.findViewById(id);
      if (vibranceButton == null) {
        break missingId;
      }

      id = R.id.videoTextureView;
      VideoTextureView videoTextureView = rootView.findViewById(id);
      if (videoTextureView == null) {
        break missingId;
      }

      // The last lookup. Reaching the return below means every ID produced a non-null view of the
      // expected class.
      id = R.id.vignetteBtn;
      VipRadioButton vignetteButton = rootView.findViewById(id);
      if (vignetteButton == null) {
        break missingId;
      }

      // The second cast of rootView always succeeds, because the same cast already passed when
      // rootLayout was set. The argument order must match the constructor's parameters exactly,
      // since nothing but the position ties an argument to a field.
      return new ActivityEditBinding((RelativeLayout) rootView, adjustMenu, ambianceButton,
          blurButton, bottomBar, bottomFunctionLayout, bottomLayersLayout, bottomLayersBarLayout,
          bottomMenuScroll, bottomMenuRadioGroup, brightnessButton, btnAdjust, btnAging,
          btnAnticlockwise, btnArt, btnBackground, btnBlend, btnBlur, btnBrushes, btnClockwise,
          btnColorSplash, btnCrop, btnCutout, btnDispersion, btnDoodle, btnEffects, btnExposure,
          btnFeather, btnFill, btnFilterAdaptAll, btnFilterMenuDone, btnFilters, btnFit, btnFrame,
          btnFullPreview, btnGlitch, btnHFlip, btnHide, btnLayersAdd, btnLayersDelete,
          btnLayersDone, btnLayersDuplicate, btnLayersEdit, btnLayersLock, btnLayersMerge,
          btnLayersReplace, btnLayersSelect, btnMosaic, btnNeon, btnOpacity, btnOutline,
          btnPerspective, btnPortrait, btnPortraitAbs, btnPortraitFace, btnPortraitLeg,
          btnPortraitReshape, btnPortraitSmooth, btnPortraitSpotHeal, btnPortraitTattoo,
          btnReshape, btnRetouch, btnRotate, btnShadow, btnShape, btnSky, btnSkyFilterMenuDone,
          btnStamp, btnStickers, btnStyle, btnSubCancel, btnSubDone, btnText, btnTools,
          btnTransform, transformMenuDoneIcon, btnVFlip, btnWatercolor, containerLayout,
          contrastButton, cropCanvasView, effectsMenuLayout, effectsScrollView, exposureButton,
          fadeButton, filterMenuLayout, fitMenuLayout, glowButton, grainButton, groupMenuLayout,
          highlightButton, highlightsButton, hslButton, hueButton, iconAlbum, intensitySeekBar,
          ivAddLayer, ivBack, ivContrast, ivEditEye, ivErase, ivEventGift, ivFilterFavorite,
          ivFreeLimit, ivHelp, ivLayers, ivLayersAdd, ivListLayers, ivNext, ivPurchase, ivRedo,
          ivResize, ivShowLayer, ivTriangle, ivTutorials, ivUndo, lineAssistCenter, lineAssistHor,
          lineAssistVer, llTest, portraitMenu, progressSeekBar, rlAddHint, rlDownloadHint, rlFit,
          rlHandle, rlHide, rlHoldHint, rlLimitHint, rlPressHint, rlRulerView, rlTransform,
          rootLayout, rotateMenuLayout, rotateMenuRotateLayout, rotateMenuSkewLayout,
          rotateSubMenu, ruler, rvFavoriteFilter, rvFileItem, rvFileKind, rvGroups, rvLayers,
          rvList, rvListLayers, saturationButton, scaleSeekBar, shadowsButton, shapeMaskView,
          sharpenButton, skewHelperView, skewNumber, skyFilterMenu, skyIntensitySeekBar,
          skyPercentSeekBar, skyPositionSeekBar, styleMenuLayout, subMenuLayout, subSeekBar,
          tabAdjustScrollView, tabAlbumLayout, tabAlbumBarLayout, tabAlbumCancel, tabAlbumDone,
          tabBtnSubLayout, tabContentLayout, tabLayersBtnsLayout, tabOverLayer,
          tabShowLayerLayout, tabTitleLayout, tagNewIcon, tempButton, tintButton, toolsMenuLayout,
          toolsScrollView, topBar, transformMenu, tvAddHint, tvAlbum, tvAutoHint, tvDownloadHint,
          tvHoldHint, tvIntensity, tvLayersSelected, tvLayersTitle, tvLimitHint, tvNeon,
          tvRotate, tvScaleGrain, tvSkew, tvSkyIntensity, tvSkyPercent, tvSkyPosition, tvTest1,
          tvTest2, titleTextView, vibranceButton, videoTextureView, vignetteButton);
    }
    // Reached only through a break. getResourceName gives the ID's name in package:type/entry
    // form; for a missing btnCrop, for example, the entry part is btnCrop with type id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException rather than a dedicated exception type. Its message is the fixed
    // prefix followed by the resource name found above, so a missing tvTitle produces a message
    // ending in id/tvTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
