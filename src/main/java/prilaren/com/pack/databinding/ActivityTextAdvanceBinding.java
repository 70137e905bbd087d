/*
 * Wraps the view tree inflated from R.layout.activity_text_advance so callers reach each child
 * view through a typed final field instead of repeated findViewById calls. Control runs from
 * either inflate overload into bind, which looks up each child id under the root, stops at the
 * first absent one and throws a NullPointerException naming it, and otherwise hands all the views
 * to the private constructor in one positional call. The constructor only stores references, and
 * getRoot returns the RelativeLayout at the top of the tree. Field order, constructor parameter
 * order and the argument order in bind line up one to one and must be changed together.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.FixedStrokeTextView;
import prilaren.com.pack.view.FixedTextView;
import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.TouchPointView;

/**
 * Instances come only from bind, since the constructor is private; every field is final and
 * assigned exactly once, so a binding never changes which views it points to after creation.
 */
public final class ActivityTextAdvanceBinding implements ViewBinding {
    /**
     * Top of the inflated tree; getRoot returns it, and bind stores the same object again in
     * rootSelf, so the two fields always refer to one view.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Looked up by R.id.adjustHint; like every public field here it is final and set once in the
     * constructor, and bind refuses to build an instance if it is absent, so callers need no null
     * check.
     */
    @NonNull
    public final TextView adjustHint;

    /**
     * Platform SeekBar bound to R.id.backgroundSeekBar; the layout element must be a SeekBar or
     * subclass, otherwise the assignment in bind fails with ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public final SeekBar backgroundSeekBar;

    /**
     * Bound to R.id.bottomBar as a RelativeLayout; changing the layout element to another
     * container type needs the field, the constructor parameter and the local in bind changed
     * together.
     */
    @NonNull
    public final RelativeLayout bottomBar;

    /**
     * The btn fields keep their ids unchanged (R.id.btnBackground and so on), unlike the iv fields
     * further down, whose names are rearranged from the id.
     */
    @NonNull
    public final ImageView btnBackground;

    @NonNull
    public final ImageView btnColor;

    @NonNull
    public final ImageView btnFont;

    @NonNull
    public final ImageView btnShadow;

    @NonNull
    public final ImageView btnSpacing;

    @NonNull
    public final ImageView btnStroke;

    @NonNull
    public final SeekBar colorOpacitySeekBar;

    /**
     * Bound to R.id.container; distinct from rootView, which bind takes from its argument without
     * any id lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final RelativeLayout doContainer;

    /**
     * Custom FixedTextView found by R.id.fixedTextView; the layout must declare this class or a
     * subclass for the typed assignment in bind to succeed.
     */
    @NonNull
    public final FixedTextView fixedTextView;

    /**
     * Bound to R.id.ivBack; each ImageView field from here through undoPopIcon is named by
     * dropping the iv prefix of its id and appending Icon, so ivDonePop becomes donePopIcon.
     * Search by the id, not the field name, when matching a field against the layout.
     */
    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final ImageView backgroundAlphaIcon;

    @NonNull
    public final ImageView backgroundPanelIcon;

    @NonNull
    public final ImageView backgroundPickerIcon;

    @NonNull
    public final ImageView colorPanelIcon;

    @NonNull
    public final ImageView colorPickerIcon;

    @NonNull
    public final ImageView doneIcon;

    @NonNull
    public final ImageView donePopIcon;

    @NonNull
    public final ImageView expandIcon;

    @NonNull
    public final ImageView fontHelp1Icon;

    @NonNull
    public final ImageView fontHelp2Icon;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView importFont1Icon;

    @NonNull
    public final ImageView importFont2Icon;

    @NonNull
    public final ImageView localNewIcon;

    /**
     * Bound to R.id.ivMovePickBack; it shares the movePick prefix with movePickColorIcon and
     * movePickDoneIcon, while movePickHintText comes from a tv id, R.id.tvMovePickHint.
     */
    @NonNull
    public final ImageView movePickBackIcon;

    @NonNull
    public final ImageView movePickColorIcon;

    @NonNull
    public final ImageView movePickDoneIcon;

    /**
     * Bound to R.id.ivRedo; redoPopIcon below comes from the separate id R.id.ivRedoPop, so the
     * two are different views even though both are ImageView fields.
     */
    @NonNull
    public final ImageView redoIcon;

    @NonNull
    public final ImageView redoPopIcon;

    /**
     * Bound to R.id.ivRotate1; the numeric suffix sits in the middle of the icon names
     * (rotate1Icon) but at the end of the seek bar names (rotateSeekBar1).
     */
    @NonNull
    public final ImageView rotate1Icon;

    @NonNull
    public final ImageView rotate2Icon;

    @NonNull
    public final ImageView rotate3Icon;

    /**
     * Bound to R.id.ivShadowPanel; the Panel and Picker icons for background, color, shadow and
     * stroke come in pairs from separate ids, for example ivStrokePanel and ivStrokePicker.
     */
    @NonNull
    public final ImageView shadowPanelIcon;

    @NonNull
    public final ImageView shadowPickerIcon;

    @NonNull
    public final ImageView strokePanelIcon;

    @NonNull
    public final ImageView strokePickerIcon;

    @NonNull
    public final ImageView undoIcon;

    @NonNull
    public final ImageView undoPopIcon;

    /**
     * Bound to R.id.llBackgroundLeftColor; each ll field through textPanelLayout drops the ll
     * prefix of its id and appends Layout, so llTextPanel becomes textPanelLayout.
     */
    @NonNull
    public final LinearLayout backgroundLeftColorLayout;

    @NonNull
    public final LinearLayout backgroundRightColorLayout;

    /**
     * Bound to R.id.llLeftColor, the only left/right pair here whose id carries no background,
     * shadow or stroke prefix.
     */
    @NonNull
    public final LinearLayout leftColorLayout;

    @NonNull
    public final LinearLayout rightColorLayout;

    @NonNull
    public final LinearLayout shadowLeftColorLayout;

    @NonNull
    public final LinearLayout shadowRightColorLayout;

    @NonNull
    public final LinearLayout strokeLeftColorLayout;

    @NonNull
    public final LinearLayout strokeRightColorLayout;

    @NonNull
    public final LinearLayout textPanelLayout;

    /**
     * Not found by id: bind casts the root argument itself, so this is the same RelativeLayout
     * object as rootView and getRoot().
     */
    @NonNull
    public final RelativeLayout rootSelf;

    /**
     * Bound to R.id.mapFrameLayout; the map fields keep their ids unchanged as field names.
     */
    @NonNull
    public final FrameLayout mapFrameLayout;

    @NonNull
    public final FrameLayout mapSmallFrameLayout;

    /**
     * Declared FixedStrokeTextView, while mapSmallTextView is a FixedTextView; each layout element
     * must match its own declared class for the cast in bind to succeed.
     */
    @NonNull
    public final FixedStrokeTextView mapSmallStrokeTextView;

    @NonNull
    public final FixedTextView mapSmallTextView;

    @NonNull
    public final FixedStrokeTextView mapStrokeTextView;

    @NonNull
    public final FixedTextView mapTextView;

    @NonNull
    public final RelativeLayout modeContainer;

    /**
     * Bound to R.id.rlBackground; most rl fields drop the prefix (rlColorColor becomes
     * colorColorLayout), but this one and colorRlLayout keep Rl in the field name.
     */
    @NonNull
    public final RelativeLayout backgroundRlLayout;

    @NonNull
    public final RelativeLayout colorRlLayout;

    @NonNull
    public final RelativeLayout colorColorLayout;

    @NonNull
    public final RelativeLayout colorGradientLayout;

    /**
     * Bound to R.id.rlColorSubContainer; the three SubContainer fields (color, rotate, shadow)
     * drop both the rl prefix and the Layout suffix used by the other rl fields.
     */
    @NonNull
    public final RelativeLayout colorSubContainer;

    @NonNull
    public final RelativeLayout colorTextureLayout;

    @NonNull
    public final RelativeLayout fontLayout;

    @NonNull
    public final RelativeLayout fontHelp1Layout;

    /**
     * Declared LinearLayout although its id is R.id.rlFontMenu; the id prefix does not fix the
     * type, the layout element does, and the field, the constructor parameter and the local in
     * bind must all agree with it.
     */
    @NonNull
    public final LinearLayout fontMenuLayout;

    @NonNull
    public final RelativeLayout fontSubBasicLayout;

    @NonNull
    public final RelativeLayout fontSubLocalLayout;

    @NonNull
    public final RelativeLayout fontSubLocal1Layout;

    @NonNull
    public final RelativeLayout fontSubLocal2Layout;

    @NonNull
    public final RelativeLayout fontSubWordArtLayout;

    /**
     * Bound to R.id.rlMenu; toolsMenu is a separate LinearLayout with its own id, not this view.
     */
    @NonNull
    public final RelativeLayout menuLayout;

    @NonNull
    public final RelativeLayout pickerHintLayout;

    @NonNull
    public final RelativeLayout rotateLayout;

    /**
     * Same pattern as fontMenuLayout: a LinearLayout behind the rl-prefixed id R.id.rlRotateMenu.
     */
    @NonNull
    public final LinearLayout rotateMenuLayout;

    @NonNull
    public final RelativeLayout rotateMenu1Layout;

    @NonNull
    public final RelativeLayout rotateMenu2Layout;

    @NonNull
    public final RelativeLayout rotateMenu3Layout;

    @NonNull
    public final RelativeLayout rotateSubContainer;

    @NonNull
    public final RelativeLayout shadowLayout;

    /**
     * Bound to R.id.rlShadowAutoHint; the similarly named shadowAutoHintText comes from
     * R.id.tvShadowAutoHint and is a different view.
     */
    @NonNull
    public final RelativeLayout shadowAutoHintLayout;

    @NonNull
    public final RelativeLayout shadowColorLayout;

    @NonNull
    public final RelativeLayout shadowShapeLayout;

    @NonNull
    public final RelativeLayout shadowSubContainer;

    @NonNull
    public final RelativeLayout spacingLayout;

    @NonNull
    public final RelativeLayout strokeLayout;

    @NonNull
    public final RelativeLayout strokeAutoHintLayout;

    /**
     * Custom NumberSeekBar rather than the platform SeekBar used by the shadow, spacing and stroke
     * fields, so callers reach NumberSeekBar members through these three fields without a cast.
     */
    @NonNull
    public final NumberSeekBar rotateSeekBar1;

    @NonNull
    public final NumberSeekBar rotateSeekBar2;

    @NonNull
    public final NumberSeekBar rotateSeekBar3;

    /**
     * Bound to R.id.rvFont; rv ids drop the prefix and gain RecyclerView in the field name, except
     * the one read into textContainerLayout.
     */
    @NonNull
    public final RecyclerView fontRecyclerView;

    @NonNull
    public final RecyclerView fontArtRecyclerView;

    @NonNull
    public final RecyclerView fontLocalRecyclerView;

    @NonNull
    public final RecyclerView gradientRecyclerView;

    /**
     * Bound to R.id.rvTextContainer but declared RelativeLayout; the rv prefix does not make it a
     * RecyclerView, and no adapter can be set through this field.
     */
    @NonNull
    public final RelativeLayout textContainerLayout;

    @NonNull
    public final RecyclerView textureRecyclerView;

    @NonNull
    public final SeekBar shadowAngleSeekBar;

    @NonNull
    public final SeekBar shadowBlurSeekBar;

    /**
     * Declared as plain View, so any element type under R.id.shadowCenterLine is accepted; callers
     * get only View methods without casting.
     */
    @NonNull
    public final View shadowCenterLine;

    @NonNull
    public final SeekBar shadowOpacitySeekBar;

    @NonNull
    public final SeekBar shadowSizeSeekBar;

    @NonNull
    public final SeekBar spacingCharacterSeekBar;

    @NonNull
    public final SeekBar spacingLineSeekBar;

    @NonNull
    public final SeekBar strokeSeekBar;

    @NonNull
    public final FrameLayout tabContent;

    @NonNull
    public final LinearLayout toolsMenu;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final RelativeLayout topModeBar;

    /**
     * Custom TouchPointView under R.id.touchPointView; the typed field lets callers use its own
     * members without a cast at each call site.
     */
    @NonNull
    public final TouchPointView touchPointView;

    /**
     * Bound to R.id.tvColorColor; tv fields drop the prefix and append Text, so tvMovePickHint
     * becomes movePickHintText.
     */
    @NonNull
    public final TextView colorColorText;

    @NonNull
    public final TextView colorGradientText;

    @NonNull
    public final TextView colorTextureText;

    @NonNull
    public final TextView fontArtText;

    @NonNull
    public final TextView fontBasicText;

    @NonNull
    public final TextView fontLocalText;

    @NonNull
    public final TextView importFont1Text;

    @NonNull
    public final TextView importFont2Text;

    /**
     * Declared AppUITextView rather than TextView; modeText and titleText are the only tv lookups
     * with this custom type.
     */
    @NonNull
    public final AppUITextView modeText;

    @NonNull
    public final TextView movePickHintText;

    @NonNull
    public final TextView shadowAutoHintText;

    @NonNull
    public final TextView shadowColorText;

    @NonNull
    public final TextView shadowShapeText;

    @NonNull
    public final TextView strokeAutoHintText;

    /**
     * Bound to R.id.tvTitle and passed as the last constructor argument; a view added after it
     * must be appended at the same place in the fields, the parameters, the assignments, the
     * lookups and the final call in bind.
     */
    @NonNull
    public final AppUITextView titleText;

    /**
     * Private, so instances come only from bind, which has already null-checked each view.
     * Arguments are positional and many neighbours share a type (long runs of ImageView,
     * RelativeLayout and TextView), so swapping two of them still compiles but binds the wrong
     * view to a field; keep the order identical to the call at the end of bind.
     */
    private ActivityTextAdvanceBinding(@NonNull RelativeLayout rootView, @NonNull TextView adjustHint,
            @NonNull SeekBar backgroundSeekBar, @NonNull RelativeLayout bottomBar,
            @NonNull ImageView btnBackground, @NonNull ImageView btnColor,
            @NonNull ImageView btnFont, @NonNull ImageView btnShadow,
            @NonNull ImageView btnSpacing, @NonNull ImageView btnStroke,
            @NonNull SeekBar colorOpacitySeekBar, @NonNull RelativeLayout container,
            @NonNull RelativeLayout doContainer, @NonNull FixedTextView fixedTextView,
            @NonNull ImageView backIcon, @NonNull ImageView backgroundAlphaIcon,
            @NonNull ImageView backgroundPanelIcon, @NonNull ImageView backgroundPickerIcon,
            @NonNull ImageView colorPanelIcon, @NonNull ImageView colorPickerIcon,
            @NonNull ImageView doneIcon, @NonNull ImageView donePopIcon,
            @NonNull ImageView expandIcon, @NonNull ImageView fontHelp1Icon,
            @NonNull ImageView fontHelp2Icon, @NonNull ImageView imageIcon,
            @NonNull ImageView importFont1Icon, @NonNull ImageView importFont2Icon,
            @NonNull ImageView localNewIcon, @NonNull ImageView movePickBackIcon,
            @NonNull ImageView movePickColorIcon, @NonNull ImageView movePickDoneIcon,
            @NonNull ImageView redoIcon, @NonNull ImageView redoPopIcon,
            @NonNull ImageView rotate1Icon, @NonNull ImageView rotate2Icon,
            @NonNull ImageView rotate3Icon, @NonNull ImageView shadowPanelIcon,
            @NonNull ImageView shadowPickerIcon, @NonNull ImageView strokePanelIcon,
            @NonNull ImageView strokePickerIcon, @NonNull ImageView undoIcon,
            @NonNull ImageView undoPopIcon, @NonNull LinearLayout backgroundLeftColorLayout,
            @NonNull LinearLayout backgroundRightColorLayout, @NonNull LinearLayout leftColorLayout,
            @NonNull LinearLayout rightColorLayout, @NonNull LinearLayout shadowLeftColorLayout,
            @NonNull LinearLayout shadowRightColorLayout,
            @NonNull LinearLayout strokeLeftColorLayout,
            @NonNull LinearLayout strokeRightColorLayout, @NonNull LinearLayout textPanelLayout,
            @NonNull RelativeLayout rootSelf, @NonNull FrameLayout mapFrameLayout,
            @NonNull FrameLayout mapSmallFrameLayout,
            @NonNull FixedStrokeTextView mapSmallStrokeTextView,
            @NonNull FixedTextView mapSmallTextView,
            @NonNull FixedStrokeTextView mapStrokeTextView, @NonNull FixedTextView mapTextView,
            @NonNull RelativeLayout modeContainer, @NonNull RelativeLayout backgroundRlLayout,
            @NonNull RelativeLayout colorRlLayout, @NonNull RelativeLayout colorColorLayout,
            @NonNull RelativeLayout colorGradientLayout,
            @NonNull RelativeLayout colorSubContainer,
            @NonNull RelativeLayout colorTextureLayout, @NonNull RelativeLayout fontLayout,
            @NonNull RelativeLayout fontHelp1Layout, @NonNull LinearLayout fontMenuLayout,
            @NonNull RelativeLayout fontSubBasicLayout,
            @NonNull RelativeLayout fontSubLocalLayout,
            @NonNull RelativeLayout fontSubLocal1Layout,
            @NonNull RelativeLayout fontSubLocal2Layout,
            @NonNull RelativeLayout fontSubWordArtLayout, @NonNull RelativeLayout menuLayout,
            @NonNull RelativeLayout pickerHintLayout, @NonNull RelativeLayout rotateLayout,
            @NonNull LinearLayout rotateMenuLayout, @NonNull RelativeLayout rotateMenu1Layout,
            @NonNull RelativeLayout rotateMenu2Layout,
            @NonNull RelativeLayout rotateMenu3Layout,
            @NonNull RelativeLayout rotateSubContainer, @NonNull RelativeLayout shadowLayout,
            @NonNull RelativeLayout shadowAutoHintLayout,
            @NonNull RelativeLayout shadowColorLayout,
            @NonNull RelativeLayout shadowShapeLayout,
            @NonNull RelativeLayout shadowSubContainer, @NonNull RelativeLayout spacingLayout,
            @NonNull RelativeLayout strokeLayout, @NonNull RelativeLayout strokeAutoHintLayout,
            @NonNull NumberSeekBar rotateSeekBar1, @NonNull NumberSeekBar rotateSeekBar2,
            @NonNull NumberSeekBar rotateSeekBar3, @NonNull RecyclerView fontRecyclerView,
            @NonNull RecyclerView fontArtRecyclerView,
            @NonNull RecyclerView fontLocalRecyclerView,
            @NonNull RecyclerView gradientRecyclerView,
            @NonNull RelativeLayout textContainerLayout,
            @NonNull RecyclerView textureRecyclerView, @NonNull SeekBar shadowAngleSeekBar,
            @NonNull SeekBar shadowBlurSeekBar, @NonNull View shadowCenterLine,
            @NonNull SeekBar shadowOpacitySeekBar, @NonNull SeekBar shadowSizeSeekBar,
            @NonNull SeekBar spacingCharacterSeekBar, @NonNull SeekBar spacingLineSeekBar,
            @NonNull SeekBar strokeSeekBar, @NonNull FrameLayout tabContent,
            @NonNull LinearLayout toolsMenu, @NonNull RelativeLayout topBar,
            @NonNull RelativeLayout topModeBar, @NonNull TouchPointView touchPointView,
            @NonNull TextView colorColorText, @NonNull TextView colorGradientText,
            @NonNull TextView colorTextureText, @NonNull TextView fontArtText,
            @NonNull TextView fontBasicText, @NonNull TextView fontLocalText,
            @NonNull TextView importFont1Text, @NonNull TextView importFont2Text,
            @NonNull AppUITextView modeText, @NonNull TextView movePickHintText,
            @NonNull TextView shadowAutoHintText, @NonNull TextView shadowColorText,
            @NonNull TextView shadowShapeText, @NonNull TextView strokeAutoHintText,
            @NonNull AppUITextView titleText) {
        // Plain stores with no checks of their own; the non-null guarantee behind the @NonNull
        // fields comes entirely from the lookups in bind.
        this.rootView = rootView;
        this.adjustHint = adjustHint;
        this.backgroundSeekBar = backgroundSeekBar;
        this.bottomBar = bottomBar;
        this.btnBackground = btnBackground;
        this.btnColor = btnColor;
        this.btnFont = btnFont;
        this.btnShadow = btnShadow;
        this.btnSpacing = btnSpacing;
        this.btnStroke = btnStroke;
        this.colorOpacitySeekBar = colorOpacitySeekBar;
        this.container = container;
        this.doContainer = doContainer;
        this.fixedTextView = fixedTextView;
        this.backIcon = backIcon;
        this.backgroundAlphaIcon = backgroundAlphaIcon;
        this.backgroundPanelIcon = backgroundPanelIcon;
        this.backgroundPickerIcon = backgroundPickerIcon;
        this.colorPanelIcon = colorPanelIcon;
        this.colorPickerIcon = colorPickerIcon;
        this.doneIcon = doneIcon;
        this.donePopIcon = donePopIcon;
        this.expandIcon = expandIcon;
        this.fontHelp1Icon = fontHelp1Icon;
        this.fontHelp2Icon = fontHelp2Icon;
        this.imageIcon = imageIcon;
        this.importFont1Icon = importFont1Icon;
        this.importFont2Icon = importFont2Icon;
        this.localNewIcon = localNewIcon;
        this.movePickBackIcon = movePickBackIcon;
        this.movePickColorIcon = movePickColorIcon;
        this.movePickDoneIcon = movePickDoneIcon;
        this.redoIcon = redoIcon;
        this.redoPopIcon = redoPopIcon;
        this.rotate1Icon = rotate1Icon;
        this.rotate2Icon = rotate2Icon;
        this.rotate3Icon = rotate3Icon;
        this.shadowPanelIcon = shadowPanelIcon;
        this.shadowPickerIcon = shadowPickerIcon;
        this.strokePanelIcon = strokePanelIcon;
        this.strokePickerIcon = strokePickerIcon;
        this.undoIcon = undoIcon;
        this.undoPopIcon = undoPopIcon;
        this.backgroundLeftColorLayout = backgroundLeftColorLayout;
        this.backgroundRightColorLayout = backgroundRightColorLayout;
        this.leftColorLayout = leftColorLayout;
        this.rightColorLayout = rightColorLayout;
        this.shadowLeftColorLayout = shadowLeftColorLayout;
        this.shadowRightColorLayout = shadowRightColorLayout;
        this.strokeLeftColorLayout = strokeLeftColorLayout;
        this.strokeRightColorLayout = strokeRightColorLayout;
        this.textPanelLayout = textPanelLayout;
        // rootSelf and rootView receive the same object from bind, so any change to that view is
        // seen through either field.
        this.rootSelf = rootSelf;
        this.mapFrameLayout = mapFrameLayout;
        this.mapSmallFrameLayout = mapSmallFrameLayout;
        this.mapSmallStrokeTextView = mapSmallStrokeTextView;
        this.mapSmallTextView = mapSmallTextView;
        this.mapStrokeTextView = mapStrokeTextView;
        this.mapTextView = mapTextView;
        this.modeContainer = modeContainer;
        this.backgroundRlLayout = backgroundRlLayout;
        this.colorRlLayout = colorRlLayout;
        this.colorColorLayout = colorColorLayout;
        this.colorGradientLayout = colorGradientLayout;
        this.colorSubContainer = colorSubContainer;
        this.colorTextureLayout = colorTextureLayout;
        this.fontLayout = fontLayout;
        this.fontHelp1Layout = fontHelp1Layout;
        this.fontMenuLayout = fontMenuLayout;
        this.fontSubBasicLayout = fontSubBasicLayout;
        this.fontSubLocalLayout = fontSubLocalLayout;
        this.fontSubLocal1Layout = fontSubLocal1Layout;
        this.fontSubLocal2Layout = fontSubLocal2Layout;
        this.fontSubWordArtLayout = fontSubWordArtLayout;
        this.menuLayout = menuLayout;
        this.pickerHintLayout = pickerHintLayout;
        this.rotateLayout = rotateLayout;
        this.rotateMenuLayout = rotateMenuLayout;
        this.rotateMenu1Layout = rotateMenu1Layout;
        this.rotateMenu2Layout = rotateMenu2Layout;
        this.rotateMenu3Layout = rotateMenu3Layout;
        this.rotateSubContainer = rotateSubContainer;
        this.shadowLayout = shadowLayout;
        this.shadowAutoHintLayout = shadowAutoHintLayout;
        this.shadowColorLayout = shadowColorLayout;
        this.shadowShapeLayout = shadowShapeLayout;
        this.shadowSubContainer = shadowSubContainer;
        this.spacingLayout = spacingLayout;
        this.strokeLayout = strokeLayout;
        this.strokeAutoHintLayout = strokeAutoHintLayout;
        this.rotateSeekBar1 = rotateSeekBar1;
        this.rotateSeekBar2 = rotateSeekBar2;
        this.rotateSeekBar3 = rotateSeekBar3;
        this.fontRecyclerView = fontRecyclerView;
        this.fontArtRecyclerView = fontArtRecyclerView;
        this.fontLocalRecyclerView = fontLocalRecyclerView;
        this.gradientRecyclerView = gradientRecyclerView;
        this.textContainerLayout = textContainerLayout;
        this.textureRecyclerView = textureRecyclerView;
        this.shadowAngleSeekBar = shadowAngleSeekBar;
        this.shadowBlurSeekBar = shadowBlurSeekBar;
        this.shadowCenterLine = shadowCenterLine;
        this.shadowOpacitySeekBar = shadowOpacitySeekBar;
        this.shadowSizeSeekBar = shadowSizeSeekBar;
        this.spacingCharacterSeekBar = spacingCharacterSeekBar;
        this.spacingLineSeekBar = spacingLineSeekBar;
        this.strokeSeekBar = strokeSeekBar;
        this.tabContent = tabContent;
        this.toolsMenu = toolsMenu;
        this.topBar = topBar;
        this.topModeBar = topModeBar;
        this.touchPointView = touchPointView;
        this.colorColorText = colorColorText;
        this.colorGradientText = colorGradientText;
        this.colorTextureText = colorTextureText;
        this.fontArtText = fontArtText;
        this.fontBasicText = fontBasicText;
        this.fontLocalText = fontLocalText;
        this.importFont1Text = importFont1Text;
        this.importFont2Text = importFont2Text;
        this.modeText = modeText;
        this.movePickHintText = movePickHintText;
        this.shadowAutoHintText = shadowAutoHintText;
        this.shadowColorText = shadowColorText;
        this.shadowShapeText = shadowShapeText;
        this.strokeAutoHintText = strokeAutoHintText;
        this.titleText = titleText;
    }

    /**
     * Satisfies ViewBinding with the narrower RelativeLayout return type, so callers get
     * RelativeLayout methods without a cast; the result is the same object as rootSelf.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and attachToParent false, so the root is not added anywhere and,
     * with no parent to consult, the inflater builds no LayoutParams for the root from its layout_
     * attributes; the caller places getRoot() into a window or container itself.
     */
    @NonNull
    public static ActivityTextAdvanceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true and a null parent, the
     * addView call throws NullPointerException before bind runs.
     */
    @NonNull
    public static ActivityTextAdvanceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching: with true, LayoutInflater returns the parent
        // instead of the inflated root, and bind would then search from and cast the wrong view.
        // Passing parent still lets the inflater build LayoutParams of the parent's type for the
        // root.
        View root = inflater.inflate(R.layout.activity_text_advance, parent, false);
        if (attachToParent) {
            // Adds the root only after inflation, so the view handed to bind is always the
            // layout's own top element; parent must be non-null in this branch.
            parent.addView(root);
        }
        // bind either returns a fully populated binding or throws, so a partially bound object
        // never reaches the caller; when attaching, the root is already inside parent even if bind
        // then throws.
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout, including one inflated elsewhere. The argument
     * must itself be a RelativeLayout, or the cast for rootSelf throws ClassCastException; that
     * cast only runs after the lookups before it succeed, so a missing earlier view is reported
     * first.
     */
    @NonNull
    public static ActivityTextAdvanceBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Labeled block: each break missingId jumps straight past its closing brace to the error
        // path, skipping the return; the block ends only by returning a binding or by one of these
        // breaks.
        missingId: {
            // id is reassigned before each lookup so that after a break it still holds the id that
            // failed; for example, if this first lookup returns null, id is R.id.adjustHint and no
            // other view is searched.
            id = R.id.adjustHint;
            // findViewById searches rootView and all its descendants and returns null when nothing
            // matches; assigning the result to TextView casts it, so a view of another class under
            // this id throws ClassCastException instead of reaching the null check.
            TextView adjustHint = rootView.findViewById(id);
            if (adjustHint == null) {
                break missingId;
            }

            id = R.id.backgroundSeekBar;
            SeekBar backgroundSeekBar = rootView.findViewById(id);
            if (backgroundSeekBar == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            RelativeLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnBackground;
            ImageView btnBackground = rootView.findViewById(id);
            if (btnBackground == null) {
                break missingId;
            }

            id = R.id.btnColor;
            ImageView btnColor = rootView.findViewById(id);
            if (btnColor == null) {
                break missingId;
            }

            id = R.id.btnFont;
            ImageView btnFont = rootView.findViewById(id);
            if (btnFont == null) {
                break missingId;
            }

            id = R.id.btnShadow;
            ImageView btnShadow = rootView.findViewById(id);
            if (btnShadow == null) {
                break missingId;
            }

            id = R.id.btnSpacing;
            ImageView btnSpacing = rootView.findViewById(id);
            if (btnSpacing == null) {
                break missingId;
            }

            id = R.id.btnStroke;
            ImageView btnStroke = rootView.findViewById(id);
            if (btnStroke == null) {
                break missingId;
            }

            id = R.id.colorOpacitySeekBar;
            SeekBar colorOpacitySeekBar = rootView.findViewById(id);
            if (colorOpacitySeekBar == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.doContainer;
            RelativeLayout doContainer = rootView.findViewById(id);
            if (doContainer == null) {
                break missingId;
            }

            id = R.id.fixedTextView;
            FixedTextView fixedTextView = rootView.findViewById(id);
            if (fixedTextView == null) {
                break missingId;
            }

            // Locals follow the field names, not the ids: R.id.ivBack is read into backIcon, and
            // the same renaming applies to every iv lookup below.
            id = R.id.ivBack;
            ImageView backIcon = rootView.findViewById(id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.ivBackgroundAlpha;
            ImageView backgroundAlphaIcon = rootView.findViewById(id);
            if (backgroundAlphaIcon == null) {
                break missingId;
            }

            id = R.id.ivBackgroundPanel;
            ImageView backgroundPanelIcon = rootView.findViewById(id);
            if (backgroundPanelIcon == null) {
                break missingId;
            }

            id = R.id.ivBackgroundPicker;
            ImageView backgroundPickerIcon = rootView.findViewById(id);
            if (backgroundPickerIcon == null) {
                break missingId;
            }

            id = R.id.ivColorPanel;
            ImageView colorPanelIcon = rootView.findViewById(id);
            if (colorPanelIcon == null) {
                break missingId;
            }

            id = R.id.ivColorPicker;
            ImageView colorPickerIcon = rootView.findViewById(id);
            if (colorPickerIcon == null) {
                break missingId;
            }

            id = R.id.ivDone;
            ImageView doneIcon = rootView.findViewById(id);
            if (doneIcon == null) {
                break missingId;
            }

            id = R.id.ivDonePop;
            ImageView donePopIcon = rootView.findViewById(id);
            if (donePopIcon == null) {
                break missingId;
            }

            id = R.id.ivExpand;
            ImageView expandIcon = rootView.findViewById(id);
            if (expandIcon == null) {
                break missingId;
            }

            id = R.id.ivFontHelp1;
            ImageView fontHelp1Icon = rootView.findViewById(id);
            if (fontHelp1Icon == null) {
                break missingId;
            }

            id = R.id.ivFontHelp2;
            ImageView fontHelp2Icon = rootView.findViewById(id);
            if (fontHelp2Icon == null) {
                break missingId;
            }

            id = R.id.ivImage;
            ImageView imageIcon = rootView.findViewById(id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.ivImportFont1;
            ImageView importFont1Icon = rootView.findViewById(id);
            if (importFont1Icon == null) {
                break missingId;
            }

            id = R.id.ivImportFont2;
            ImageView importFont2Icon = rootView.findViewById(id);
            if (importFont2Icon == null) {
                break missingId;
            }

            id = R.id.ivLocalNew;
            ImageView localNewIcon = rootView.findViewById(id);
            if (localNewIcon == null) {
                break missingId;
            }

            id = R.id.ivMovePickBack;
            ImageView movePickBackIcon = rootView.findViewById(id);
            if (movePickBackIcon == null) {
                break missingId;
            }

            id = R.id.ivMovePickColor;
            ImageView movePickColorIcon = rootView.findViewById(id);
            if (movePickColorIcon == null) {
                break missingId;
            }

            id = R.id.ivMovePickDone;
            ImageView movePickDoneIcon = rootView.findViewById(id);
            if (movePickDoneIcon == null) {
                break missingId;
            }

            id = R.id.ivRedo;
            ImageView redoIcon = rootView.findViewById(id);
            if (redoIcon == null) {
                break missingId;
            }

            id = R.id.ivRedoPop;
            ImageView redoPopIcon = rootView.findViewById(id);
            if (redoPopIcon == null) {
                break missingId;
            }

            id = R.id.ivRotate1;
            ImageView rotate1Icon = rootView.findViewById(id);
            if (rotate1Icon == null) {
                break missingId;
            }

            id = R.id.ivRotate2;
            ImageView rotate2Icon = rootView.findViewById(id);
            if (rotate2Icon == null) {
                break missingId;
            }

            id = R.id.ivRotate3;
            ImageView rotate3Icon = rootView.findViewById(id);
            if (rotate3Icon == null) {
                break missingId;
            }

            id = R.id.ivShadowPanel;
            ImageView shadowPanelIcon = rootView.findViewById(id);
            if (shadowPanelIcon == null) {
                break missingId;
            }

            id = R.id.ivShadowPicker;
            ImageView shadowPickerIcon = rootView.findViewById(id);
            if (shadowPickerIcon == null) {
                break missingId;
            }

            id = R.id.ivStrokePanel;
            ImageView strokePanelIcon = rootView.findViewById(id);
            if (strokePanelIcon == null) {
                break missingId;
            }

            id = R.id.ivStrokePicker;
            ImageView strokePickerIcon = rootView.findViewById(id);
            if (strokePickerIcon == null) {
                break missingId;
            }

            id = R.id.ivUndo;
            ImageView undoIcon = rootView.findViewById(id);
            if (undoIcon == null) {
                break missingId;
            }

            id = R.id.ivUndoPop;
            ImageView undoPopIcon = rootView.findViewById(id);
            if (undoPopIcon == null) {
                break missingId;
            }

            // ll ids are read into locals named without the prefix and with Layout appended,
            // matching the fields they are passed to.
            id = R.id.llBackgroundLeftColor;
            LinearLayout backgroundLeftColorLayout = rootView.findViewById(id);
            if (backgroundLeftColorLayout == null) {
                break missingId;
            }

            id = R.id.llBackgroundRightColor;
            LinearLayout backgroundRightColorLayout = rootView.findViewById(id);
            if (backgroundRightColorLayout == null) {
                break missingId;
            }

            id = R.id.llLeftColor;
            LinearLayout leftColorLayout = rootView.findViewById(id);
            if (leftColorLayout == null) {
                break missingId;
            }

            id = R.id.llRightColor;
            LinearLayout rightColorLayout = rootView.findViewById(id);
            if (rightColorLayout == null) {
                break missingId;
            }

            id = R.id.llShadowLeftColor;
            LinearLayout shadowLeftColorLayout = rootView.findViewById(id);
            if (shadowLeftColorLayout == null) {
                break missingId;
            }

            id = R.id.llShadowRightColor;
            LinearLayout shadowRightColorLayout = rootView.findViewById(id);
            if (shadowRightColorLayout == null) {
                break missingId;
            }

            id = R.id.llStrokeLeftColor;
            LinearLayout strokeLeftColorLayout = rootView.findViewById(id);
            if (strokeLeftColorLayout == null) {
                break missingId;
            }

            id = R.id.llStrokeRightColor;
            LinearLayout strokeRightColorLayout = rootView.findViewById(id);
            if (strokeRightColorLayout == null) {
                break missingId;
            }

            id = R.id.llTextPanel;
            LinearLayout textPanelLayout = rootView.findViewById(id);
            if (textPanelLayout == null) {
                break missingId;
            }

            // No lookup and no null check: the root itself is cast, which throws
            // ClassCastException if the layout's top element is not a RelativeLayout; id is not
            // updated here because no break can follow.
            RelativeLayout rootSelf = (RelativeLayout) rootView;

            id = R.id.mapFrameLayout;
            FrameLayout mapFrameLayout = rootView.findViewById(id);
            if (mapFrameLayout == null) {
                break missingId;
            }

            id = R.id.mapSmallFrameLayout;
            FrameLayout mapSmallFrameLayout = rootView.findViewById(id);
            if (mapSmallFrameLayout == null) {
                break missingId;
            }

            id = R.id.mapSmallStrokeTextView;
            FixedStrokeTextView mapSmallStrokeTextView = rootView.findViewById(id);
            if (mapSmallStrokeTextView == null) {
                break missingId;
            }

            id = R.id.mapSmallTextView;
            FixedTextView mapSmallTextView = rootView.findViewById(id);
            if (mapSmallTextView == null) {
                break missingId;
            }

            id = R.id.mapStrokeTextView;
            FixedStrokeTextView mapStrokeTextView = rootView.findViewById(id);
            if (mapStrokeTextView == null) {
                break missingId;
            }

            id = R.id.mapTextView;
            FixedTextView mapTextView = rootView.findViewById(id);
            if (mapTextView == null) {
                break missingId;
            }

            id = R.id.modeContainer;
            RelativeLayout modeContainer = rootView.findViewById(id);
            if (modeContainer == null) {
                break missingId;
            }

            // R.id.rlBackground is read into backgroundRlLayout, one of the two rl locals that
            // keep Rl in the name.
            id = R.id.rlBackground;
            RelativeLayout backgroundRlLayout = rootView.findViewById(id);
            if (backgroundRlLayout == null) {
                break missingId;
            }

            id = R.id.rlColor;
            RelativeLayout colorRlLayout = rootView.findViewById(id);
            if (colorRlLayout == null) {
                break missingId;
            }

            id = R.id.rlColorColor;
            RelativeLayout colorColorLayout = rootView.findViewById(id);
            if (colorColorLayout == null) {
                break missingId;
            }

            id = R.id.rlColorGradient;
            RelativeLayout colorGradientLayout = rootView.findViewById(id);
            if (colorGradientLayout == null) {
                break missingId;
            }

            id = R.id.rlColorSubContainer;
            RelativeLayout colorSubContainer = rootView.findViewById(id);
            if (colorSubContainer == null) {
                break missingId;
            }

            id = R.id.rlColorTexture;
            RelativeLayout colorTextureLayout = rootView.findViewById(id);
            if (colorTextureLayout == null) {
                break missingId;
            }

            id = R.id.rlFont;
            RelativeLayout fontLayout = rootView.findViewById(id);
            if (fontLayout == null) {
                break missingId;
            }

            id = R.id.rlFontHelp1;
            RelativeLayout fontHelp1Layout = rootView.findViewById(id);
            if (fontHelp1Layout == null) {
                break missingId;
            }

            // Assigned to a LinearLayout despite the rl prefix of R.id.rlFontMenu; the layout
            // element has to be a LinearLayout or subclass for this cast to pass.
            id = R.id.rlFontMenu;
            LinearLayout fontMenuLayout = rootView.findViewById(id);
            if (fontMenuLayout == null) {
                break missingId;
            }

            id = R.id.rlFontSubBasic;
            RelativeLayout fontSubBasicLayout = rootView.findViewById(id);
            if (fontSubBasicLayout == null) {
                break missingId;
            }

            id = R.id.rlFontSubLocal;
            RelativeLayout fontSubLocalLayout = rootView.findViewById(id);
            if (fontSubLocalLayout == null) {
                break missingId;
            }

            id = R.id.rlFontSubLocal1;
            RelativeLayout fontSubLocal1Layout = rootView.findViewById(id);
            if (fontSubLocal1Layout == null) {
                break missingId;
            }

            id = R.id.rlFontSubLocal2;
            RelativeLayout fontSubLocal2Layout = rootView.findViewById(id);
            if (fontSubLocal2Layout == null) {
                break missingId;
            }

            id = R.id.rlFontSubWordArt;
            RelativeLayout fontSubWordArtLayout = rootView.findViewById(id);
            if (fontSubWordArtLayout == null) {
                break missingId;
            }

            id = R.id.rlMenu;
            RelativeLayout menuLayout = rootView.findViewById(id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.rlPickerHint;
            RelativeLayout pickerHintLayout = rootView.findViewById(id);
            if (pickerHintLayout == null) {
                break missingId;
            }

            id = R.id.rlRotate;
            RelativeLayout rotateLayout = rootView.findViewById(id);
            if (rotateLayout == null) {
                break missingId;
            }

            // Same as the font menu lookup: R.id.rlRotateMenu must resolve to a LinearLayout.
            id = R.id.rlRotateMenu;
            LinearLayout rotateMenuLayout = rootView.findViewById(id);
            if (rotateMenuLayout == null) {
                break missingId;
            }

            id = R.id.rlRotateMenu1;
            RelativeLayout rotateMenu1Layout = rootView.findViewById(id);
            if (rotateMenu1Layout == null) {
                break missingId;
            }

            id = R.id.rlRotateMenu2;
            RelativeLayout rotateMenu2Layout = rootView.findViewById(id);
            if (rotateMenu2Layout == null) {
                break missingId;
            }

            id = R.id.rlRotateMenu3;
            RelativeLayout rotateMenu3Layout = rootView.findViewById(id);
            if (rotateMenu3Layout == null) {
                break missingId;
            }

            id = R.id.rlRotateSubContainer;
            RelativeLayout rotateSubContainer = rootView.findViewById(id);
            if (rotateSubContainer == null) {
                break missingId;
            }

            id = R.id.rlShadow;
            RelativeLayout shadowLayout = rootView.findViewById(id);
            if (shadowLayout == null) {
                break missingId;
            }

            id = R.id.rlShadowAutoHint;
            RelativeLayout shadowAutoHintLayout = rootView.findViewById(id);
            if (shadowAutoHintLayout == null) {
                break missingId;
            }

            id = R.id.rlShadowColor;
            RelativeLayout shadowColorLayout = rootView.findViewById(id);
            if (shadowColorLayout == null) {
                break missingId;
            }

            id = R.id.rlShadowShape;
            RelativeLayout shadowShapeLayout = rootView.findViewById(id);
            if (shadowShapeLayout == null) {
                break missingId;
            }

            id = R.id.rlShadowSubContainer;
            RelativeLayout shadowSubContainer = rootView.findViewById(id);
            if (shadowSubContainer == null) {
                break missingId;
            }

            id = R.id.rlSpacing;
            RelativeLayout spacingLayout = rootView.findViewById(id);
            if (spacingLayout == null) {
                break missingId;
            }

            id = R.id.rlStroke;
            RelativeLayout strokeLayout = rootView.findViewById(id);
            if (strokeLayout == null) {
                break missingId;
            }

            id = R.id.rlStrokeAutoHint;
            RelativeLayout strokeAutoHintLayout = rootView.findViewById(id);
            if (strokeAutoHintLayout == null) {
                break missingId;
            }

            // The NumberSeekBar casts fail with ClassCastException if the layout declares a plain
            // SeekBar under these ids.
            id = R.id.rotateSeekBar1;
            NumberSeekBar rotateSeekBar1 = rootView.findViewById(id);
            if (rotateSeekBar1 == null) {
                break missingId;
            }

            id = R.id.rotateSeekBar2;
            NumberSeekBar rotateSeekBar2 = rootView.findViewById(id);
            if (rotateSeekBar2 == null) {
                break missingId;
            }

            id = R.id.rotateSeekBar3;
            NumberSeekBar rotateSeekBar3 = rootView.findViewById(id);
            if (rotateSeekBar3 == null) {
                break missingId;
            }

            id = R.id.rvFont;
            RecyclerView fontRecyclerView = rootView.findViewById(id);
            if (fontRecyclerView == null) {
                break missingId;
            }

            id = R.id.rvFontArt;
            RecyclerView fontArtRecyclerView = rootView.findViewById(id);
            if (fontArtRecyclerView == null) {
                break missingId;
            }

            id = R.id.rvFontLocal;
            RecyclerView fontLocalRecyclerView = rootView.findViewById(id);
            if (fontLocalRecyclerView == null) {
                break missingId;
            }

            id = R.id.rvGradient;
            RecyclerView gradientRecyclerView = rootView.findViewById(id);
            if (gradientRecyclerView == null) {
                break missingId;
            }

            // R.id.rvTextContainer is read as a RelativeLayout; a RecyclerView is not a
            // RelativeLayout, so the element under this id has to be a RelativeLayout for the cast
            // to pass.
            id = R.id.rvTextContainer;
            RelativeLayout textContainerLayout = rootView.findViewById(id);
            if (textContainerLayout == null) {
                break missingId;
            }

            id = R.id.rvTexture;
            RecyclerView textureRecyclerView = rootView.findViewById(id);
            if (textureRecyclerView == null) {
                break missingId;
            }

            id = R.id.shadowAngleSeekBar;
            SeekBar shadowAngleSeekBar = rootView.findViewById(id);
            if (shadowAngleSeekBar == null) {
                break missingId;
            }

            id = R.id.shadowBlurSeekBar;
            SeekBar shadowBlurSeekBar = rootView.findViewById(id);
            if (shadowBlurSeekBar == null) {
                break missingId;
            }

            // Read as a plain View, so only the null check can fail here; no element type causes a
            // ClassCastException.
            id = R.id.shadowCenterLine;
            View shadowCenterLine = rootView.findViewById(id);
            if (shadowCenterLine == null) {
                break missingId;
            }

            id = R.id.shadowOpacitySeekBar;
            SeekBar shadowOpacitySeekBar = rootView.findViewById(id);
            if (shadowOpacitySeekBar == null) {
                break missingId;
            }

            id = R.id.shadowSizeSeekBar;
            SeekBar shadowSizeSeekBar = rootView.findViewById(id);
            if (shadowSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.spacingCharacterSeekBar;
            SeekBar spacingCharacterSeekBar = rootView.findViewById(id);
            if (spacingCharacterSeekBar == null) {
                break missingId;
            }

            id = R.id.spacingLineSeekBar;
            SeekBar spacingLineSeekBar = rootView.findViewById(id);
            if (spacingLineSeekBar == null) {
                break missingId;
            }

            id = R.id.strokeSeekBar;
            SeekBar strokeSeekBar = rootView.findViewById(id);
            if (strokeSeekBar == null) {
                break missingId;
            }

            id = R.id.tabContent;
            FrameLayout tabContent = rootView.findViewById(id);
            if (tabContent == null) {
                break missingId;
            }

            id = R.id.toolsMenu;
            LinearLayout toolsMenu = rootView.findViewById(id);
            if (toolsMenu == null) {
                break missingId;
            }

            id = R.id.topBar;
            RelativeLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.topModeBar;
            RelativeLayout topModeBar = rootView.findViewById(id);
            if (topModeBar == null) {
                break missingId;
            }

            // Cast to the custom TouchPointView class; a platform View under this id would fail
            // the cast, not the null check.
            id = R.id.touchPointView;
            TouchPointView touchPointView = rootView.findViewById(id);
            if (touchPointView == null) {
                break missingId;
            }

            id = R.id.tvColorColor;
            TextView colorColorText = rootView.findViewById(id);
            if (colorColorText == null) {
                break missingId;
            }

            id = R.id.tvColorGradient;
            TextView colorGradientText = rootView.findViewById(id);
            if (colorGradientText == null) {
                break missingId;
            }

            id = R.id.tvColorTexture;
            TextView colorTextureText = rootView.findViewById(id);
            if (colorTextureText == null) {
                break missingId;
            }

            id = R.id.tvFontArt;
            TextView fontArtText = rootView.findViewById(id);
            if (fontArtText == null) {
                break missingId;
            }

            id = R.id.tvFontBasic;
            TextView fontBasicText = rootView.findViewById(id);
            if (fontBasicText == null) {
                break missingId;
            }

            id = R.id.tvFontLocal;
            TextView fontLocalText = rootView.findViewById(id);
            if (fontLocalText == null) {
                break missingId;
            }

            id = R.id.tvImportFont1;
            TextView importFont1Text = rootView.findViewById(id);
            if (importFont1Text == null) {
                break missingId;
            }

            id = R.id.tvImportFont2;
            TextView importFont2Text = rootView.findViewById(id);
            if (importFont2Text == null) {
                break missingId;
            }

            // R.id.tvMode is cast to AppUITextView, as is R.id.tvTitle below; the other tv lookups
            // accept any TextView.
            id = R.id.tvMode;
            AppUITextView modeText = rootView.findViewById(id);
            if (modeText == null) {
                break missingId;
            }

            id = R.id.tvMovePickHint;
            TextView movePickHintText = rootView.findViewById(id);
            if (movePickHintText == null) {
                break missingId;
            }

            id = R.id.tvShadowAutoHint;
            TextView shadowAutoHintText = rootView.findViewById(id);
            if (shadowAutoHintText == null) {
                break missingId;
            }

            id = R.id.tvShadowColor;
            TextView shadowColorText = rootView.findViewById(id);
            if (shadowColorText == null) {
                break missingId;
            }

            id = R.id.tvShadowShape;
            TextView shadowShapeText = rootView.findViewById(id);
            if (shadowShapeText == null) {
                break missingId;
            }

            id = R.id.tvStrokeAutoHint;
            TextView strokeAutoHintText = rootView.findViewById(id);
            if (strokeAutoHintText == null) {
                break missingId;
            }

            // Last lookup; once it passes, every local is non-null and of its declared type, and
            // only the final call remains.
            id = R.id.tvTitle;
            AppUITextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // One positional call whose arguments follow the parameter order exactly. rootView is
            // cast to RelativeLayout again, which cannot fail here because the same cast already
            // succeeded for rootSelf.
            return new ActivityTextAdvanceBinding((RelativeLayout) rootView, adjustHint,
                    backgroundSeekBar, bottomBar, btnBackground, btnColor, btnFont, btnShadow,
                    btnSpacing, btnStroke, colorOpacitySeekBar, container, doContainer,
                    fixedTextView, backIcon, backgroundAlphaIcon, backgroundPanelIcon,
                    backgroundPickerIcon, colorPanelIcon, colorPickerIcon, doneIcon, donePopIcon,
                    expandIcon, fontHelp1Icon, fontHelp2Icon, imageIcon, importFont1Icon,
                    importFont2Icon, localNewIcon, movePickBackIcon, movePickColorIcon,
                    movePickDoneIcon, redoIcon, redoPopIcon, rotate1Icon, rotate2Icon,
                    rotate3Icon, shadowPanelIcon, shadowPickerIcon, strokePanelIcon,
                    strokePickerIcon, undoIcon, undoPopIcon, backgroundLeftColorLayout,
                    backgroundRightColorLayout, leftColorLayout, rightColorLayout,
                    shadowLeftColorLayout, shadowRightColorLayout, strokeLeftColorLayout,
                    strokeRightColorLayout, textPanelLayout, rootSelf, mapFrameLayout,
                    mapSmallFrameLayout, mapSmallStrokeTextView, mapSmallTextView,
                    mapStrokeTextView, mapTextView, modeContainer, backgroundRlLayout,
                    colorRlLayout, colorColorLayout, colorGradientLayout, colorSubContainer,
                    colorTextureLayout, fontLayout, fontHelp1Layout, fontMenuLayout,
                    fontSubBasicLayout, fontSubLocalLayout, fontSubLocal1Layout,
                    fontSubLocal2Layout, fontSubWordArtLayout, menuLayout, pickerHintLayout,
                    rotateLayout, rotateMenuLayout, rotateMenu1Layout, rotateMenu2Layout,
                    rotateMenu3Layout, rotateSubContainer, shadowLayout, shadowAutoHintLayout,
                    shadowColorLayout, shadowShapeLayout, shadowSubContainer, spacingLayout,
                    strokeLayout, strokeAutoHintLayout, rotateSeekBar1, rotateSeekBar2,
                    rotateSeekBar3, fontRecyclerView, fontArtRecyclerView, fontLocalRecyclerView,
                    gradientRecyclerView, textContainerLayout, textureRecyclerView,
                    shadowAngleSeekBar, shadowBlurSeekBar, shadowCenterLine, shadowOpacitySeekBar,
                    shadowSizeSeekBar, spacingCharacterSeekBar, spacingLineSeekBar, strokeSeekBar,
                    tabContent, toolsMenu, topBar, topModeBar, touchPointView, colorColorText,
                    colorGradientText, colorTextureText, fontArtText, fontBasicText, fontLocalText,
                    importFont1Text, importFont2Text, modeText, movePickHintText, shadowAutoHintText,
                    shadowColorText, shadowShapeText, strokeAutoHintText, titleText);
        }
        // Reached only through a break; id holds the failing lookup's id, and getResourceName
        // turns it into a name of the form package:id/entry, for example one ending in id/ivDone
        // when the done icon is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id is named: views after it were never searched, so several
        // absent views surface one per run as each earlier one is restored.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
