/*
 * Hosts the full-screen editor for one text sticker drawn over a project's image. onCreate reads
 * the text, alignment, project id and flags from the Intent and wires every tool panel, then posts
 * initStickerLayer, which loads the scaled background image and binds a StickerView whose
 * transform callback moves and refits the StrokeShadowTextView. Each bottom-bar tool in onClick
 * snapshots the style into layerSnapshot and repoints the shared ivBack and ivDone buttons; its
 * finish method later records a before/after TextLayerState in the TextEditHistory singleton.
 * Confirming renders textView to a PNG on a worker thread and returns the file path as the
 * activity result, after storing the style in TextEditHistory.instance.textLayer for a later
 * re-edit. captureLayer reads stickerView, so it can run only after initStickerLayer has
 * succeeded.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.TextFontItemAdapter;
import prilaren.com.pack.adapter.TextTextureListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.cutout.memento.TextLayerState;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.helper.TextEditHistory;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.InputMethodUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.Rotate3dAnimation;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.StickerView;
import prilaren.com.pack.view.StrokeShadowTextView;
import prilaren.com.pack.view.StrokeText;
import prilaren.com.pack.view.TextInputLayout;

// 添加和编辑文字
public class TextActivity extends Activity {

    /**
     * ivShadowPanel opens the shadow color palette dialog and ivShadowPicker opens the on-image
     * eyedropper; both listeners are installed in setupShadowControls.
     */
    @BindView(R.id.ivShadowPanel)
    ImageView ivShadowPanel;
    @BindView(R.id.ivShadowPicker)
    ImageView ivShadowPicker;
    /**
     * Not bound from the layout: onCreate points fontDone at ivDone, so setting its click listener
     * replaces ivDone's listener, both when the font panel opens and when finishFontEdit returns
     * to the main bar.
     */
    View fontDone;
    /**
     * Shown on the main screen and hidden while a tool panel or the text input is up; onClick
     * hides it first, and the finish methods, the back lambdas and the text input's buttons show
     * it again.
     */
    @BindView(R.id.doContainer)
    RelativeLayout doContainer;
    /**
     * The three rotate lists are parallel: index i in rotateSeekBarList, ivRotateList and
     * rlRotateMenuList belong to the same rotate mode, and setupRotateControls maps a tapped icon
     * to its bar and menu by that position.
     */
    @BindViews({R.id.rotateSeekBar1, R.id.rotateSeekBar2, R.id.rotateSeekBar3})
    List<SeekBar> rotateSeekBarList;
    @BindViews({R.id.ivRotate1, R.id.ivRotate2, R.id.ivRotate3})
    List<ImageView> ivRotateList;
    @BindViews({R.id.rlRotateMenu1, R.id.rlRotateMenu2, R.id.rlRotateMenu3})
    List<RelativeLayout> rlRotateMenuList;
    /**
     * rotateSeekBar1 and rotateSeekBar2 feed 3D tilt values as progress minus 50 into
     * Rotate3dAnimation.startRotation; rotateSeekBar3 holds the planar rotation as progress minus
     * 180.
     */
    @BindView(R.id.rotateSeekBar1)
    NumberSeekBar rotateSeekBar1;
    @BindView(R.id.rotateSeekBar2)
    NumberSeekBar rotateSeekBar2;
    @BindView(R.id.rotateSeekBar3)
    NumberSeekBar rotateSeekBar3;
    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;
    /**
     * In each left color row the selection loops skip some leading children and the last child,
     * and recent colors are inserted right after those leading children; the right rows hold only
     * preset CircleColorViews built from colorArray.
     */
    @BindView(R.id.llStrokeRightColor)
    LinearLayout llStrokeRightColor;
    @BindView(R.id.llStrokeLeftColor)
    LinearLayout llStrokeLeftColor;
    @BindView(R.id.ivStrokePanel)
    ImageView ivStrokePanel;
    @BindView(R.id.ivStrokePicker)
    ImageView ivStrokePicker;
    /**
     * Drives textView.outlineSize as progress divided by 3 in setupStrokeControls.
     */
    @BindView(R.id.strokeSeekBar)
    SeekBar strokeSeekBar;
    @BindView(R.id.strokeTextView)
    StrokeText strokeTextView;
    /**
     * The character and line spacing bars share one spot in the spacing panel; the two tabs in
     * setupSpacingControls make exactly one of them visible.
     */
    @BindView(R.id.spacingCharacterSeekBar)
    SeekBar spacingCharacterSeekBar;
    @BindView(R.id.spacingLineSeekBar)
    SeekBar spacingLineSeekBar;
    /**
     * ivMovePickBack, ivMovePickDone and ivMovePickColor are shared by the four eyedroppers; each
     * eyedropper rebinds the back and done listeners to its own ColorPointView, so the most
     * recently opened picker owns them.
     */
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.ivColorPicker)
    ImageView ivColorPicker;
    @BindView(R.id.ivColorPanel)
    ImageView ivColorPanel;
    /**
     * rlColorSubContainer and rlShadowSubContainer stack their tab panels; selectColorTab and
     * selectShadowTab show one panel and bring it to the front.
     */
    @BindView(R.id.rlColorSubContainer)
    RelativeLayout rlColorSubContainer;
    @BindView(R.id.rlShadowSubContainer)
    RelativeLayout rlShadowSubContainer;
    @BindView(R.id.rlShadowSize)
    RelativeLayout rlShadowSize;
    @BindView(R.id.rlShadowAngle)
    RelativeLayout rlShadowAngle;
    @BindView(R.id.rlShadowColor)
    RelativeLayout rlShadowColor;
    @BindView(R.id.rlShadowBlur)
    RelativeLayout rlShadowBlur;
    @BindView(R.id.rlShadowOpacity)
    RelativeLayout rlShadowOpacity;
    /**
     * The shadow sliders map progress onto textView fields in setupShadowControls: size to
     * shadowRadius, angle to setAngle, opacity to shadowAlpha and blur to shadowBlur.
     */
    @BindView(R.id.shadowSizeSeekBar)
    SeekBar shadowSizeSeekBar;
    @BindView(R.id.shadowAngleSeekBar)
    SeekBar shadowAngleSeekBar;
    @BindView(R.id.shadowOpacitySeekBar)
    SeekBar shadowOpacitySeekBar;
    @BindView(R.id.shadowBlurSeekBar)
    SeekBar shadowBlurSeekBar;
    @BindView(R.id.tvShadowSize)
    TextView tvShadowSize;
    @BindView(R.id.tvShadowAngle)
    TextView tvShadowAngle;
    @BindView(R.id.tvShadowColor)
    TextView tvShadowColor;
    @BindView(R.id.tvShadowBlur)
    TextView tvShadowBlur;
    @BindView(R.id.tvShadowOpacity)
    TextView tvShadowOpacity;
    @BindView(R.id.ivBackgroundPicker)
    ImageView ivBackgroundPicker;
    @BindView(R.id.ivBackgroundPanel)
    ImageView ivBackgroundPanel;
    @BindView(R.id.llBackgroundRightColor)
    LinearLayout llBackgroundRightColor;
    @BindView(R.id.llBackgroundLeftColor)
    LinearLayout llBackgroundLeftColor;
    @BindView(R.id.llShadowRightColor)
    LinearLayout llShadowRightColor;
    @BindView(R.id.llShadowLeftColor)
    LinearLayout llShadowLeftColor;
    /**
     * Made visible when an eyedropper opens and set GONE by that eyedropper's back or done
     * handler.
     */
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    /**
     * Horizontal fill lists whose adapters are created in setupGradientList and setupTextureList;
     * choosing in one clears the selection in the other and in the circle rows.
     */
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.tvColorGradient)
    TextView tvColorGradient;
    @BindView(R.id.tvColorTexture)
    TextView tvColorTexture;
    @BindView(R.id.tvColorColor)
    TextView tvColorColor;
    @BindView(R.id.rlColorColor)
    RelativeLayout rlColorColor;
    @BindView(R.id.rlColorGradient)
    RelativeLayout rlColorGradient;
    @BindView(R.id.rlColorTexture)
    RelativeLayout rlColorTexture;
    /**
     * Its progress is passed as the alpha argument of setBackgroundColorAndAlpha, both when a
     * background circle is picked and when the bar is dragged.
     */
    @BindView(R.id.backgroundSeekBar)
    SeekBar backgroundSeekBar;
    /**
     * The transparent-background option; while it is selected, drags on backgroundSeekBar snap
     * back instead of changing the background.
     */
    @BindView(R.id.ivBackgroundAlpha)
    ImageView ivBackgroundAlpha;

    // 数据
    String text;
    /**
     * Filled by loadProjectImage from the project looked up by projectId.
     */
    String imagePath;
    /**
     * Read from the Intent with default 0; loadProjectImage uses this field, while
     * finishWithResult reads the extra again from the Intent.
     */
    long projectId;
    /**
     * Holds the horizontal alignment ORed with Gravity.CENTER_VERTICAL; showTextInput strips the
     * vertical bit before handing it to the input layout.
     */
    int gravity;
    /**
     * When true, onCreate restores the saved style and initStickerLayer places the sticker from
     * the rect and rotation extras; the flag is echoed back by onBackPressed and finishWithResult.
     */
    boolean isModify; // 是否修改，返回给EditActivity

    // 组件
    TextFontItemAdapter fontAdapter;
    /**
     * Kept as fields so the text circle listener and the other list's selection listener can clear
     * their selection; the null checks cover calls made before setupGradientList and
     * setupTextureList have run.
     */
    TextTextureListAdapter textureAdapter;
    FillGradientListAdapter gradientAdapter;

    // 背景图在容器中的显示范围
    RectMath.Rect2 imageRect;


    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    /**
     * Both call TextEditHistory.instance; the resulting state comes back through the listener set
     * in setupHistoryButtons.
     */
    @BindView(R.id.ivUndo)
    ImageView ivUndo;
    @BindView(R.id.ivRedo)
    ImageView ivRedo;


    /**
     * Another alias of ivDone, assigned in onCreate.
     */
    View colorDone;


    /**
     * Resized and offset by loadProjectImage to the displayed image rectangle; the sticker holder
     * and every eyedropper overlay are added into it, so their coordinates are image-display
     * coordinates.
     */
    @BindView(R.id.container)
    RelativeLayout container;
    /**
     * Opening a tool makes this visible and brings that tool's panel to the front rather than
     * hiding the other panels.
     */
    @BindView(R.id.modeContainer)
    RelativeLayout modeContainer; // 操作界面容器

    /**
     * The live preview and the only style source for captureLayer; panels write its public style
     * fields directly and call invalidate to redraw.
     */
    @BindView(R.id.textView)
    StrokeShadowTextView textView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivDone)
    ImageView ivDone;
    /**
     * Shows the current tool's title string inside topModeBar.
     */
    @BindView(R.id.tvMode)
    TextView tvMode;
    @BindView(R.id.rvFont)
    RecyclerView rvFont;

    @BindView(R.id.rlFont)
    RelativeLayout rlFont;

    @BindView(R.id.rlSpacing)
    RelativeLayout rlSpacing;

    @BindView(R.id.rlStroke)
    RelativeLayout rlStroke;

    @BindView(R.id.rlShadow)
    RelativeLayout rlShadow;

    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;

    @BindView(R.id.rlColor)
    RelativeLayout rlColor;

    @BindView(R.id.rlRotate)
    RelativeLayout rlRotate;

    @BindView(R.id.btnShadow)
    TextView btnShadow;
    /**
     * Bound from the layout, but onCreate overwrites the field with ivDone, so listeners set
     * through it land on ivDone.
     */
    @BindView(R.id.btnShadowBack)
    View btnShadowBack;

    @BindView(R.id.btnColor)
    TextView btnColor; // 底部栏“字色”

    @BindView(R.id.btnSpacing)
    TextView btnSpacing; // 底部栏“间距”

    @BindView(R.id.tvSpacingCharacter)
    TextView tvSpacingCharacter;
    @BindView(R.id.tvSpacingLine)
    TextView tvSpacingLine;

    // 间距完成按钮, 指向ivDone
    View spacingDone;


    @BindView(R.id.btnStroke)
    TextView btnStroke; // 底部栏“描边”

    // 描边完成按钮, 指向ivDone
    View strokeDone;

    @BindView(R.id.btnFont)
    TextView btnFont; // 底部栏“字体”

    @BindView(R.id.btnType)
    TextView btnType; // 底部栏“文本”


    @BindView(R.id.ivImage)
    ImageView ivImage; // 背景图

    @BindView(R.id.topModeBar)
    RelativeLayout topModeBar; // 操作界面顶部栏

    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.toolsMenu)
    LinearLayout toolsMenu;


    // 贴纸视图的容器
    FrameLayout textLayerHolder;

    /**
     * Created in initStickerLayer and left null if the project image fails to load; onClick
     * returns early in that case, and several slider listeners call through it.
     */
    StickerView stickerView;
    /**
     * The layer bound to stickerView; captureLayer copies every snapshot into it with
     * copyFromTextLayer, and undo and redo rebind it.
     */
    TextLayer textLayer;


    /**
     * shadowTabs/shadowPanels and colorTabs/colorPanels are parallel lists filled in
     * setupShadowControls and setupColorPanel; the tab at index i shows the panel at the same
     * index.
     */
    List<TextView> shadowTabs;
    List<RelativeLayout> shadowPanels;

    List<TextView> colorTabs;
    List<RelativeLayout> colorPanels;

    /**
     * Seeds the preset circles of the text, stroke, shadow and background rows; colorSize is the
     * pixel side used in every circle's LayoutParams.
     */
    int[] colorArray; // 预置色彩圆点
    int colorSize; // 色彩圆点大小

    /**
     * Shared by every tool panel: entering a panel overwrites it, that panel's back handler
     * restores from it, and its done handler passes it as the before state.
     */
    TextLayer layerSnapshot; // 恢复用，取消时再还原

    // 背景图
    Bitmap imageBitmap;

    /**
     * The bar position when a drag starts, so the bar can snap back while the transparent option
     * is selected.
     */
    int backgroundSeekProgress;

    {
        // The instance initializer creates the tab and panel lists before onCreate fills them.
        shadowTabs = new ArrayList<>();
        shadowPanels = new ArrayList<>();

        colorTabs = new ArrayList<>();
        colorPanels = new ArrayList<>();
    }

    // 1 = 进入后打开字体面板
    int sourceFlag;

    /**
     * Ends the background tool: restores the main bar, points ivBack and ivDone back at cancelEdit
     * and confirmEdit, then records beforeLayer against a fresh capture as a history entry tagged
     * 8.
     */
    private void finishBackgroundEdit(TextLayer beforeLayer) {
        doContainer.setVisibility(View.VISIBLE);

        EventLogger.logEvent("编辑页面","背景","背景确定");
        {
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        // 回到主界面的返回/完成
        {
            ivBack.setOnClickListener(v -> cancelEdit());
            ivDone.setOnClickListener(v -> confirmEdit());
        }

        { // commit
            TextLayer afterLayer = captureLayer();
            TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 8);
            TextEditHistory.instance.addOperation(state);
        }
    }

    /**
     * Ends the color tool. A gradient fill (fillType 1) or texture fill (fillType 2) whose
     * FillItem is pro sends a non-VIP user to VipActivity and returns, leaving the panel open and
     * nothing recorded; a solid color skips the check. Otherwise it restores the main bar and
     * records a history entry tagged 3.
     */
    private void finishColorEdit(TextLayer beforeLayer) {
        // 渐变和纹理可能是会员内容, 确认时检查
        if(textView.fillType == 1) {
            // The item is found from the fill image; a null result, such as an image not in the
            // gradient list, passes the check.
            FillItem gradientItem = FillManager.instance.findGradientByImg(textView.fillImage);
            if(gradientItem != null && gradientItem.pro && !PurchaseUtil.isVip()) {
                VipActivity.start(this, true, 2, 0);
                return;
            }
        } else if(textView.fillType == 2) {
            FillItem textureItem = FillManager.instance.findTextureByImg(textView.fillImage);
            if(textureItem != null && textureItem.pro && !PurchaseUtil.isVip()) {
                VipActivity.start(this, true, 2, 0);
                return;
            }
        }

        doContainer.setVisibility(View.VISIBLE);

        {
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        // 回到主界面的返回/完成
        {
            // colorDone is ivDone, so this returns the main done button to confirmEdit.
            colorDone.setOnClickListener(v -> confirmEdit());
            ivBack.setOnClickListener(v -> cancelEdit());
        }

        { // commit
            TextLayer afterLayer = captureLayer();
            TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 3);
            TextEditHistory.instance.addOperation(state);
        }
    }

    /**
     * Deselects every color tab and hides every panel, then shows the panel at clickBtn's index.
     * clickBtn must be in colorTabs: otherwise indexOf returns -1 and colorPanels.get throws.
     */
    private void selectColorTab(TextView clickBtn) {
        // 颜色
        for (int i = 0; i < colorTabs.size(); i++) {
            TextView tv = colorTabs.get(i);
            RelativeLayout rl = colorPanels.get(i);

            tv.setSelected(false);
            rl.setVisibility(View.INVISIBLE);
        }

        int index = colorTabs.indexOf(clickBtn);
        RelativeLayout targetRl = colorPanels.get(index);
        targetRl.setVisibility(View.VISIBLE);

        clickBtn.setSelected(true);
        rlColorSubContainer.bringChildToFront(targetRl);
    }

    /**
     * Ends the font tool. Unlike the other finish methods it records the history entry first (tag
     * 2, which undo and redo check to reload the typeface) and checks membership second, so a
     * blocked pro font leaves that entry in history while the panel stays open.
     */
    private void finishFontEdit(TextLayer beforeLayer) {
        // 记录操作前后样式
        TextLayer afterLayer = captureLayer();
        TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 2);
        TextEditHistory.instance.addOperation(state);

        // 确认使用字体的时候, 再检测vip
        TextFontItem font = TextFontHelper.instance.findFont(textView.fontKey);
        // The event name appends the font name, or the text null when the key matches no font.
        EventLogger.logEvent("编辑页面","字体","使用字体"+(font != null ? font.name : null));
        // Pro fonts for non-VIP users go through shop 9 from ConfigManager: with no shop the VIP
        // screen opens; with shop.state 0 the font passes only if the shop's sku is purchased;
        // with any other state a nonzero getShowState blocks it and zero lets it through.
        if (font != null && font.pro && !PurchaseUtil.isVip()) {
            Shop shop = ConfigManager.getInstance().getShopById(9);
            if (shop == null) {
                VipActivity.start(this, true, 2, 0);
                return;
            } else {
                int shopState = shop.getShowState();
                if (shop.state == 0) {
                    if (!PurchaseUtil.isPurchased(shop.sku)) {
                        VipActivity.start(this, true, 2, 0);
                        return;
                    }
                } else if (shopState != 0) {
                    VipActivity.start(this, true, 2, 0);
                    return;
                }
            }
        }

        // Reached for free fonts, VIP users and fonts the shop check lets through.
        doContainer.setVisibility(View.VISIBLE);

        {
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        // 回到主界面的返回/完成
        {
            ivBack.setOnClickListener(v -> cancelEdit());
            // fontDone is ivDone, so this restores the main confirm action.
            fontDone.setOnClickListener(v -> confirmEdit());
        }
    }

    /**
     * Ends the rotate tool the same way finishBackgroundEdit ends the background tool, recording
     * the change under tag 9.
     */
    private void finishRotateEdit(TextLayer beforeLayer) {
        doContainer.setVisibility(View.VISIBLE);

        EventLogger.logEvent("编辑页面","文字旋转","旋转确定");
        {
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        // 回到主界面的返回/完成
        {
            ivBack.setOnClickListener(v -> cancelEdit());
            ivDone.setOnClickListener(v -> confirmEdit());
        }

        { // commit
            TextLayer afterLayer = captureLayer();
            TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 9);
            TextEditHistory.instance.addOperation(state);
        }
    }

    /**
     * Ends the shadow tool: the main bar returns and a tag 5 entry is recorded; btnShadowBack is
     * ivDone, so its listener goes back to confirmEdit.
     */
    private void finishShadowEdit(TextLayer beforeLayer) {
        doContainer.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> cancelEdit());

        {
            EventLogger.logEvent("编辑页面","阴影","阴影确定");
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        {
            btnShadowBack.setOnClickListener(v -> confirmEdit());
        }

        { // commit
            TextLayer afterLayer = captureLayer();
            TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 5);
            TextEditHistory.instance.addOperation(state);
        }
    }

    /**
     * Same scheme as selectColorTab over the five shadow tabs; clickBtn must be in shadowTabs.
     */
    private void selectShadowTab(TextView clickBtn) {
        // 阴影
        for (int i = 0; i < shadowTabs.size(); i++) {
            TextView tv = shadowTabs.get(i);
            RelativeLayout rl = shadowPanels.get(i);

            tv.setSelected(false);
            rl.setVisibility(View.INVISIBLE);
        }

        int index = shadowTabs.indexOf(clickBtn);
        RelativeLayout targetRl = shadowPanels.get(index);
        targetRl.setVisibility(View.VISIBLE);

        clickBtn.setSelected(true);
        rlShadowSubContainer.bringChildToFront(targetRl);
    }

    /**
     * Ends the spacing tool with a tag 6 entry. It resets strokeDone rather than spacingDone, but
     * both fields hold ivDone, so the main done button returns to confirmEdit either way.
     */
    private void finishSpacingEdit(TextLayer beforeLayer) {
        ivBack.setOnClickListener(v -> cancelEdit());

        doContainer.setVisibility(View.VISIBLE);
        EventLogger.logEvent("编辑页面","间距","点间距确定");
        {
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        // 回到主界面的完成
        {
            strokeDone.setOnClickListener(v -> confirmEdit());
        }

        { // commit
            TextLayer afterLayer = captureLayer();
            TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 6);
            TextEditHistory.instance.addOperation(state);
        }

    }

    /**
     * Ends the stroke tool with a tag 4 entry; strokeDone is ivDone.
     */
    private void finishStrokeEdit(TextLayer beforeLayer) {
        doContainer.setVisibility(View.VISIBLE);
        EventLogger.logEvent("编辑页面","描边","描边确定");

        {
            topModeBar.setVisibility(View.INVISIBLE);
            modeContainer.setVisibility(View.INVISIBLE);
        }

        // 回到主界面的返回/完成
        {
            ivBack.setOnClickListener(v -> cancelEdit());

            strokeDone.setOnClickListener(v -> confirmEdit());
        }

        { // commit
            TextLayer afterLayer = captureLayer();
            TextLayerState state = new TextLayerState(beforeLayer, afterLayer, 4);
            TextEditHistory.instance.addOperation(state);
        }
    }



    //
    // 取消/确定编辑
    //

    private void cancelEdit() {
        EventLogger.logEvent("编辑页面","文字","文字取消");
        setResult(0);
        finish();
    }

    /**
     * saveTextBitmap works asynchronously and finishes the activity only after the PNG is written
     * and the project is found.
     */
    private void confirmEdit() {
        EventLogger.logEvent("编辑页面","文字","文字确定");
        saveTextBitmap(); // 保存成功后,会直接退出编辑,返回EditActivity
    }


    /**
     * ButterKnife installs this as the click listener of every listed view. For ivBack and ivDone
     * it is only the first listener: the tool cases replace theirs with setOnClickListener, and
     * the finish methods later put cancelEdit and confirmEdit lambdas in place. Each tool case
     * follows one pattern: show topModeBar with the tool title, bring the tool's panel to the
     * front, snapshot the style, make ivBack restore the snapshot and return to the main bar, and
     * make the done button call the tool's finish method with that snapshot.
     */
    @OnClick({R.id.btnType, R.id.btnFont, R.id.btnSpacing, R.id.btnStroke, R.id.btnShadow,
            R.id.ivBack, R.id.ivDone,
            R.id.btnColor, R.id.btnBackground, R.id.btnRotate
    })
    public void onClick(View view) {
        // Ignores taps until initStickerLayer has bound a layer, because the snapshot and restore
        // steps call stickerView.
        if (stickerView == null || stickerView.getLayer() == null) return;

        // Hidden for every id; the main bar comes back through the finish methods, the back
        // lambdas or the text input's back and done buttons.
        doContainer.setVisibility(View.INVISIBLE);

        switch (view.getId()) {
            case R.id.ivBack:
                cancelEdit();
                break;
            case R.id.ivDone:
                confirmEdit();
                break;

            // The text tool opens an overlay instead of a panel and records its own history entry
            // when confirmed.
            case R.id.btnType:
                showTextInput();
                doContainer.setVisibility(View.INVISIBLE);
                break;
            // Rotate panel; its done path is finishRotateEdit.
            case R.id.btnRotate:
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Rotate);
                rlRotate.setVisibility(View.VISIBLE);

                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlRotate);


                // 进入编辑前的快照
                {
                    // captureLayer also copies this state into textLayer.
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, ivDone完成并纳入操作记录
                {
                    ivBack.setOnClickListener(v -> {
                        // Restores the full snapshot, re-syncs the background circle selection to
                        // the restored color and refits the text through onTransformed, then gives
                        // ivBack back to cancelEdit so a second tap leaves the editor.
                        applyLayerToView(layerSnapshot);
                        updateBackgroundSelection(layerSnapshot.backgroundColor);

                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);

                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);
                    });
                    // The lambda reads the layerSnapshot field when the tap happens, so it passes
                    // whatever snapshot the latest opened panel stored.
                    ivDone.setOnClickListener(v -> finishRotateEdit(layerSnapshot));
                }
                break;

            // Background panel; its back handler also re-syncs the background circles, as the
            // rotate one does.
            case R.id.btnBackground:
                EventLogger.logEvent("编辑页面","背景","点击次数");
                // 顶部栏
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Background);

                // 操作界面
                rlBackground.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlBackground);

                // 进入编辑前的快照
                {
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, ivDone完成并纳入操作记录
                {
                    ivBack.setOnClickListener(v -> {
                        applyLayerToView(layerSnapshot);
                        updateBackgroundSelection(layerSnapshot.backgroundColor);

                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);

                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);
                    });
                    // Records through finishBackgroundEdit.
                    ivDone.setOnClickListener(v -> finishBackgroundEdit(layerSnapshot));
                }
                break;

            case R.id.btnColor:
                // 顶部栏
                {
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Color);
                }

                // 操作界面
                {
                    rlColor.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlColor);
                }

                // 进入编辑前的快照
                {
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, 完成并纳入操作记录
                {
                    // The color, shadow, spacing and stroke back handlers restore the snapshot
                    // without touching the background circles.
                    ivBack.setOnClickListener(v -> {
                        applyLayerToView(layerSnapshot);
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);

                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);
                    });

                    // colorDone is ivDone; the color finish runs the pro-fill check before
                    // recording.
                    colorDone.setOnClickListener(v -> finishColorEdit(layerSnapshot));
                }
                break;
            case R.id.btnShadow:
                EventLogger.logEvent("编辑页面","阴影","点击次数");
                // 顶部栏
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Shadow);

                // 操作界面
                rlShadow.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlShadow);

                // 进入编辑前的快照
                {
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, 完成并纳入操作记录
                {
                    ivBack.setOnClickListener(v -> {
                        applyLayerToView(layerSnapshot);
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);
                    });
                    // btnShadowBack is ivDone at this point, so this sets the main done button.
                    btnShadowBack.setOnClickListener(v -> finishShadowEdit(layerSnapshot));
                }
                break;
            case R.id.btnSpacing:
                EventLogger.logEvent("编辑页面","间距","点击次数");
                // 顶部栏
                {
                    topModeBar.setVisibility(View.VISIBLE);
                    tvMode.setText(R.string.Spacing);
                }

                // 操作界面
                {
                    rlSpacing.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlSpacing);
                }

                // 进入编辑前的快照
                {
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, 完成并纳入操作记录
                {
                    ivBack.setOnClickListener(v -> {
                        applyLayerToView(layerSnapshot);

                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);

                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);
                    });

                    // spacingDone is ivDone as well.
                    spacingDone.setOnClickListener(v -> finishSpacingEdit(layerSnapshot));
                }

                break;
            case R.id.btnStroke:
                EventLogger.logEvent("编辑页面","描边","点击次数");
                // 顶部栏
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Stroke);

                // 操作界面
                {
                    rlStroke.setVisibility(View.VISIBLE);
                    modeContainer.setVisibility(View.VISIBLE);
                    modeContainer.bringChildToFront(rlStroke);
                }

                // 进入编辑前的快照
                {
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, 完成并纳入操作记录
                {
                    ivBack.setOnClickListener(v -> {
                        applyLayerToView(layerSnapshot);
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);
                    });

                    // strokeDone is ivDone.
                    strokeDone.setOnClickListener(v -> finishStrokeEdit(layerSnapshot));
                }
                break;

            case R.id.btnFont:
                // 顶部栏
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Font);

                // 操作界面
                rlFont.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlFont);

                // 进入编辑前的快照
                {
                    layerSnapshot = captureLayer();
                }

                // ivBack还原, 完成并纳入操作记录
                {
                    // Reverts only the typeface and font key, since the font panel changes nothing
                    // else; findFont must resolve the snapshot's key, because font.name is read
                    // from its result.
                    ivBack.setOnClickListener(v -> {
                        // 还原字体即可
                        {
                            TextFontItem font = TextFontHelper.instance.findFont(layerSnapshot.textFont);
                            textView.setTypeface(TextFontHelper.instance.loadTypeface(font));
                            textView.fontKey = font.name;
                            // The typeface field is set from a second lookup by the key just
                            // copied, keeping the view field in step with the drawn typeface.
                            textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));
                        }

                        // onTransformed refits the text, because glyph widths change with the
                        // font.
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);

                        ivBack.setOnClickListener(v2 -> cancelEdit());
                        doContainer.setVisibility(View.VISIBLE);
                        topModeBar.setVisibility(View.INVISIBLE);
                        modeContainer.setVisibility(View.INVISIBLE);

                    });
                    // fontDone is ivDone; the font finish records before checking membership.
                    fontDone.setOnClickListener(v -> finishFontEdit(layerSnapshot));
                }

                break;

            default:
                break;
        }
    }


    /**
     * Binds views, then aliases the five done fields to ivDone so every tool shares one done
     * button. The isModify restore runs before the Intent's text and gravity are applied, so those
     * extras win over the saved text and alignment. The setup methods run before stickerView
     * exists; the clicks they simulate either avoid stickerView or check it for null, and the
     * rotate bar's programmatic progress is ignored by its listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        ButterKnife.bind(this);


        //
        // 同一个UI组件,在不同界面起相同作用
        //
        colorDone = ivDone;
        fontDone = ivDone;
        btnShadowBack = ivDone;
        spacingDone = ivDone;
        strokeDone = ivDone;


        // intent:text,gravity,项目id
        {
            // Text is shown as passed; gravity defaults to Gravity.CENTER, and ORing
            // CENTER_VERTICAL keeps any horizontal choice vertically centered, e.g. LEFT 3 becomes
            // 19 while CENTER 17 stays 17.
            text = getIntent().getStringExtra("text");
            // 任何对齐方式,默认垂直居中
            gravity = getIntent().getIntExtra("gravity", Gravity.CENTER) | Gravity.CENTER_VERTICAL;
            projectId = getIntent().getLongExtra("projectId", 0L);
            sourceFlag = getIntent().getIntExtra("sourceFlag", 0);

            isModify = getIntent().getBooleanExtra("isModify", false);
            // The saved layer is the one finishWithResult stored in an earlier session;
            // applyLayerToView returns early when it is null.
            if(isModify) {
                // 修改已有文字时, 从编辑记录中加载样式
                applyLayerToView(TextEditHistory.instance.textLayer);
            }
        }

        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setGravity(gravity);

            // 默认隐藏
            modeContainer.setVisibility(View.INVISIBLE);
            topModeBar.setVisibility(View.INVISIBLE);
        }

        {
            // colorArray and colorSize must be set before the panel setup methods below, which
            // build circles from them.
            colorArray = FillHelper.instance.getColorArray();
            colorSize = CircleColorView.defaultSize;
        }

        {
            setupFontList();
            setupColorPanel();

            setupSpacingControls();
            setupStrokeControls();
            setupShadowControls();

            setupBackgroundPanel();
            setupRotateControls();

            setupHistoryButtons();
        }


        // Delayed one frame so container has been laid out; loadProjectImage sizes the image from
        // container.getWidth and getHeight, which are 0 before layout.
        ivImage.postDelayed(() -> initStickerLayer(), 16L);
    }

    /**
     * Recycles the decoded background and clears TextEditHistory, a singleton that otherwise keeps
     * this session's entries and listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空
        {
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
        }

        {
            TextEditHistory.instance.clearAll();
        }
    }

    /**
     * Refreshes the font list after any activity result, whatever the request or result code, for
     * example when VipActivity returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        fontAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaves with result code 0 (RESULT_CANCELED) but, unlike cancelEdit, attaches isModify in an
     * Intent.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify",isModify);
        setResult(0, intent);
        finish();
        EventLogger.logEvent("编辑页面","文字","取消");
    }

    // 把文字视图保存为图片, 成功后返回结果
    private void saveTextBitmap() {
        // Posted 32 ms later; the loading dialog is shown on the main thread while
        // BitmapUtil.captureView runs on a ThreadUtil worker.
        textView.postDelayed(() -> {
            LoadingDialog dialog = new LoadingDialog(this);
            dialog.show();

            ThreadUtil.execute(() -> {
                Bitmap textBitmap = BitmapUtil.captureView(textView);
                // A null capture is reported as a memory limit and the editor stays open.
                if (textBitmap == null) {
                    ThreadUtil.runOnMainThread(()->{
                        dialog.dismiss();
                        ToastUtil.showResource(R.string.MemoryLimited);
                    });
                    return;
                }

                // The PNG goes into the .temp subdirectory with a name from
                // StorageUtil.getTimestamp.
                String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                StorageUtil.saveBitmapToPng(textBitmap, path);

                // Back on the main thread the dialog closes and finishWithResult hands the path
                // back.
                ThreadUtil.runOnMainThread(()->{
                    dialog.dismiss();
                    finishWithResult(path);
                });
            });
        }, 32L);
    }

    /**
     * Stores the final style in TextEditHistory.instance.textLayer for the next isModify session,
     * then looks the project up by the projectId extra. Only when the project exists does it set
     * RESULT_OK (-1) with isModify and imagePath and finish; otherwise the activity stays open.
     */
    private void finishWithResult(String fgBitmapPath) {
        {
            // 保存当前图层状态,再次编辑时恢复
            TextEditHistory.instance.textLayer = captureLayer();
        }

        Project project = null;
        if(getIntent() != null){
            Intent intent = getIntent();
            long projectId = intent.getLongExtra("projectId", 0L);
            // The extra is removed after reading, so a second call on the same Intent looks up id
            // 0.
            intent.removeExtra("projectId");
            project = DataManager2.getInstance().findProjectById(projectId);
        }

        if(project!= null) {
            Intent intent = new Intent();

            intent.putExtra("isModify",isModify);

            intent.putExtra("imagePath",fgBitmapPath);

            setResult(-1,intent);
            finish();
        }
    }

    // 复制当前文字视图的样式和贴纸位置,作为快照
    private TextLayer captureLayer() {
        // Builds a new TextLayer from textView's style fields and stickerView's current box and
        // rotation, then copies it into textLayer too, so each call also syncs the bound layer.
        // stickerView must be non-null.
        TextLayer layer = new TextLayer();

        layer.text = textView.getText().toString();

        layer.textFont = textView.fontKey;
        layer.gravity = textView.getGravity();

        layer.color = textView.color;
        layer.textColorImg = textView.fillImage;
        layer.textColorMode = textView.fillType;
        layer.outlineSize = textView.outlineSize;
        layer.outlineColor = textView.outlineColor;

        layer.shadowColor = textView.shadowColor;
        layer.shadowX = textView.shadowX;
        layer.shadowY = textView.shadowY;
        layer.shadowBlur = textView.shadowBlur;
        layer.shadowRadius = textView.shadowRadius;
        layer.shadowOpacity = textView.shadowAlpha;

        layer.lineSpacingMult = textView.getLineSpacingMultiplier();
        layer.letterSpacing = textView.getLetterSpacing();

        layer.backgroundColor = textView.backgroundColor;

        // Geometry comes from the sticker's live layer, not from textView.
        layer.x = stickerView.getLayer().x;
        layer.y = stickerView.getLayer().y;
        layer.width = stickerView.getLayer().width;
        layer.height = stickerView.getLayer().height;
        layer.rotation = stickerView.getLayer().rotation;
        layer.originWidth = stickerView.getLayer().originWidth;
        layer.originHeight= stickerView.getLayer().originHeight;

        textLayer.copyFromTextLayer(layer);

        return layer;
    }

    /**
     * Samples imageBitmap at a point given as fractions of its width and height, clamping into the
     * bitmap. For a 400 by 300 bitmap, (0.5, 0.5) reads pixel (200, 150); (1.0, 0.2) gives x 400,
     * clamped to 399, and y 60; a negative fraction clamps to 0. imageBitmap must be loaded and
     * not recycled.
     */
    final int pixelColorAt(PointF p) {
        int xPixel = (int) (imageBitmap.getWidth() * p.x);
        int yPixel = (int) (imageBitmap.getHeight() * p.y);

        xPixel = xPixel < 0 ? 0 : xPixel;
        yPixel = yPixel < 0 ? 0 : yPixel;

        xPixel = xPixel >= imageBitmap.getWidth() ? imageBitmap.getWidth() - 1 : xPixel;
        yPixel = yPixel >= imageBitmap.getHeight() ? imageBitmap.getHeight() - 1 : yPixel;

        return imageBitmap.getPixel(xPixel, yPixel);
    }


    // 把快照中的样式应用到文字视图
    private void applyLayerToView(TextLayer layer) {
        // Copies a saved style onto textView; position, size and rotation are left to stickerView.
        // It sets fontKey and the drawn typeface but not the typeface field.
        if(layer == null)
            return;

        // The typeface is loaded from the saved key first; text and gravity follow, then the raw
        // style fields the custom drawing reads.
        textView.setTypeface(TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(layer.textFont)));
        textView.setText(layer.text);

        textView.setGravity(layer.gravity);

        textView.fontKey = layer.textFont;
        textView.color = layer.color;
        textView.fillType = layer.textColorMode;
        textView.fillImage = layer.textColorImg;
        textView.outlineSize = layer.outlineSize;
        textView.outlineColor = layer.outlineColor;

        textView.shadowColor = layer.shadowColor;
        textView.shadowX = layer.shadowX;
        textView.shadowY = layer.shadowY;
        textView.shadowBlur = layer.shadowBlur;
        textView.shadowRadius = layer.shadowRadius;

        textView.shadowAlpha = layer.shadowOpacity;
        textView.backgroundColor = layer.backgroundColor;

        {
            float letterSpacing = layer.letterSpacing;
            textView.setLetterSpacing(letterSpacing);
        }
        {
            float lineSpacingMult = layer.lineSpacingMult;
            // Multipliers at or below 1.0 become 1.0, so 0 or 0.8 turns into 1.0 while 1.5 is
            // kept; this matches the lowest value spacingLineSeekBar produces.
            lineSpacingMult = lineSpacingMult <= (float) 1.0 ? 1.0F : lineSpacingMult;

            // No extra spacing is added, only the multiplier, matching spacingLineSeekBar's
            // listener.
            textView.setLineSpacing(0.0F,lineSpacingMult);
        }
    }

    // 加载背景图,并按容器大小等比缩放显示
    private boolean loadProjectImage() {
        // Returns false when the project is missing or the file's bounds cannot be read;
        // initStickerLayer then stops and no sticker is created.
        Project curProject = DataManager2.getInstance().findProjectById(projectId);
        if(curProject == null)
            return false;

        imagePath = curProject.getImagePath();

        BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        if(options.outWidth <= 0 || options.outHeight <= 0)
            return false;

        // 主屏上容器最大可用范围[width,height]
        RectMath.Size containerSize = new RectMath.Size(container.getWidth(), container.getHeight());
        // 图片宽高比
        float dstImageRatio = options.outWidth / (float) options.outHeight;

        // 图片rect
        imageRect = RectMath.fitAspectRatioForSize(containerSize, dstImageRatio);

        // Doubles the sample size while the displayed width is smaller than the image width
        // divided by it. For a 4000 px image shown 1000 px wide: 1 becomes 2 (1000 < 4000), 2
        // becomes 4 (1000 < 2000), and it stops at 4 since 1000 < 1000 is false, giving a 1000 px
        // decode. The division is integer and the size stays a power of two, as BitmapFactory
        // expects.
        int maxCount = 1;
        // inSampleSize为2的幂次方
        while (imageRect.width < options.outWidth / maxCount) {
            maxCount *= 2;
        }

        options.inSampleSize = maxCount;
        options.inJustDecodeBounds = false;

        // The decoded bitmap is kept in imageBitmap for the eyedroppers and recycled in onDestroy.
        imageBitmap = BitmapFactory.decodeFile(imagePath, options);
        ivImage.setImageBitmap(imageBitmap);

        // container is moved and resized to imageRect, so its coordinate space matches the
        // displayed image and the sticker bounds.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.leftMargin = (int) imageRect.x;
        layoutParams.topMargin = (int) imageRect.y;
        layoutParams.width = (int) imageRect.width;
        layoutParams.height = (int) imageRect.height;
        container.setLayoutParams(layoutParams);

        return true;
    }


    /**
     * Builds the background panel: a shared selection listener for the circles, the transparent
     * option, recent and preset circles, the alpha bar, an eyedropper and a palette. The left
     * background row keeps three leading children and the last child out of its selection loops,
     * one leading child more than the other rows. It ends by selecting the circle matching
     * textView.backgroundColor.
     */
    private void setupBackgroundPanel() {
        // 点击选中颜色事件, 传null表示取消全部选中
        CircleColorView.OnColorClickListener onBtnClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView v) {
                // Any circle choice, or a null call from the transparent option, first clears the
                // transparent state and every selected circle; a non-null view then becomes the
                // selection and its color is applied with the bar's current alpha.
                ivBackgroundAlpha.setSelected(false);
                // 取消其他颜色的选中
                for (int i = 3; i < llBackgroundLeftColor.getChildCount() - 1; i++) {
                    CircleColorView ccv = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                    if (ccv.selected) {
                        ccv.selected = false;
                        ccv.invalidate();
                    }
                }
                for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                    CircleColorView ccv = (CircleColorView) llBackgroundRightColor.getChildAt(i);
                    if (ccv.selected) {
                        ccv.selected = false;
                        ccv.invalidate();
                    }
                }

                if(v != null) {
                    // 设置当前颜色选中
                    v.selected = true;
                    v.invalidate();

                    {
                        // The bar's progress is the alpha argument; onTransformed then refits the
                        // text.
                        textView.setBackgroundColorAndAlpha(v.fillColor, backgroundSeekBar.getProgress());
                        textView.invalidate();

                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                    }
                }
            }
        };

        // Transparent option: clears circle selections through the listener with null, marks
        // itself selected and sets a transparent background with alpha 0. The stickerView null
        // check matters because updateBackgroundSelection can trigger this click during onCreate.
        ivBackgroundAlpha.setOnClickListener(v -> {
            onBtnClickListener.onColorClick(null);
            ivBackgroundAlpha.setSelected(true);

            {
                textView.setBackgroundColorAndAlpha(Color.TRANSPARENT, 0);
                textView.invalidate();

                if(stickerView != null) {
                    stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                }
            }
        });

        // 最近使用的颜色
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            // Recent colors are inserted at index 3 from last to first, so they end up in array
            // order: for [A, B, C], C goes in, then B before it, then A, giving A, B, C.
            for (int i = recentColors.length - 1; i >= 0; i--) {
                CircleColorView ccv = new CircleColorView(this);
                ccv.fillColor = recentColors[i];
                ccv.clickListener = onBtnClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                ccv.setLayoutParams(layoutParams);
                llBackgroundLeftColor.addView(ccv, 3);
            }
        }
        // 预设颜色
        {

            // Background presets start unselected, unlike the text and stroke rows, which
            // preselect the first preset.
            for (int i = 0; i < colorArray.length; i++) {
                CircleColorView ccv = new CircleColorView(this);
                ccv.fillColor = colorArray[i];
                ccv.selected = false;
                ccv.clickListener = onBtnClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                llBackgroundRightColor.addView(ccv, layoutParams);
            }

        }

        {
            backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress set from code is ignored.
                    if(!fromUser)
                        return;

                    try {
                        // While transparent is selected the bar snaps back to the progress saved
                        // in onStartTrackingTouch; otherwise the current backgroundColor is
                        // reapplied with the new alpha. Exceptions here, such as stickerView not
                        // yet created, are caught and dropped.
                        if (!ivBackgroundAlpha.isSelected()) {
                            textView.setBackgroundColorAndAlpha(textView.backgroundColor, progress);
                            textView.invalidate();

                            stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                        } else {
                            // 透明背景时不允许调整
                            seekBar.setProgress(backgroundSeekProgress);
                        }
                    }catch (Exception e){

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    backgroundSeekProgress = seekBar.getProgress();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        //
        // 取色
        //
        {

            // Opens an eyedropper: a full-size ColorPointView is laid over container, and the
            // shared back and done buttons are rebound to this overlay.
            ivBackgroundPicker.setOnClickListener(v -> {
                {
                    rlPickerHint.setVisibility(View.VISIBLE);
                }

                {
                    ColorPointView colorPointView = new ColorPointView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    container.addView(colorPointView, layoutParams);

                    // Back removes the overlay and hint without changing any color.
                    ivMovePickBack.setOnClickListener(v2 -> {
                        rlPickerHint.setVisibility(View.GONE);
                        container.removeView(colorPointView);
                    });
                    // Done applies the sampled color with the bar's alpha, then adds it as a
                    // selected recent circle in this row and in RecentColors.
                    ivMovePickDone.setOnClickListener(v2 -> {
                        container.removeView(colorPointView);
                        int color = colorPointView.color;

                        {
                            textView.setBackgroundColorAndAlpha(color, backgroundSeekBar.getProgress());
                            textView.invalidate();
                            stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                        }

                        // 隐藏取色器提示
                        rlPickerHint.setVisibility(View.GONE);

                        // 最近颜色添加
                        {
                            // 最近颜色是否已满, 满了就先删除最早的
                            if (llBackgroundLeftColor.getChildCount() == 7 + 2) {
                                // At 9 children the row drops the child at index 7, the last
                                // before the trailing child, which is the oldest recent color
                                // because new ones enter at index 3 and push older ones right.
                                llBackgroundLeftColor.removeViewAt(7);
                            }

                            // 添加颜色
                            CircleColorView ccv = new CircleColorView(this);
                            LinearLayout.LayoutParams ccvParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                            ccvParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                            ccv.setLayoutParams(ccvParams);
                            ccv.fillColor = color;

                            llBackgroundLeftColor.addView(ccv, 3);

                            // 添加点击事件,模拟点击选中
                            ccv.clickListener = onBtnClickListener;
                            ccv.callOnClick();

                            //保存到最近
                            RecentColors.getInstance().addColor(color);
                        }
                    });


                    // MovePickColorListener is attached as the overlay's touchListener; the done
                    // handler reads colorPointView.color afterwards.
                    colorPointView.touchListener = new MovePickColorListener(this, colorPointView);

                    // 显示初始吸取的颜色
                    container.post(() -> {
                        if(container == null || colorPointView == null)
                            return;

                        // After layout the marker starts at the container's center and shows the
                        // bitmap's center pixel; with no usable bitmap it starts without an
                        // initial color.
                        if(imageBitmap != null && !imageBitmap.isRecycled()) {
                            {
                                colorPointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                                int color = imageBitmap.getPixel(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);

                                colorPointView.setColor(color);
                                ivMovePickColor.setBackgroundColor(color);
                            }
                        }
                    });
                }
            });
        }

        //
        // 调色盘
        //
        {
            // Opens ColorPicker seeded with the current background color and its alpha slider
            // hidden; BackgroundColorListener receives the result along with the shared circle
            // listener.
            ivBackgroundPanel.setOnClickListener(v -> {
                int color = textView.backgroundColor;
                ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(TextActivity.this, color);
                builder.setCancelable(true);
                builder.setShowAlpha(false);
                builder.setListener(new BackgroundColorListener(this, onBtnClickListener));
                builder.build().show();
            });
        }

        // 选中当前文字背景色
        updateBackgroundSelection(textView.backgroundColor);
    }

    /**
     * Marks the background circles whose RGB matches backgroundColor, ignoring alpha, and unmarks
     * the rest, so 0x80FF0000 matches a preset 0xFFFF0000; repeated colors can leave several
     * circles marked. It sets flags without invalidate. Color.TRANSPARENT (0) goes through the
     * transparent option's click instead.
     */
    private void updateBackgroundSelection(int backgroundColor) {
        if(backgroundColor == Color.TRANSPARENT) {
            // 模拟点击透明选项
            ivBackgroundAlpha.callOnClick();
        } else {
            for (int i = 3; i < llBackgroundLeftColor.getChildCount() - 1; i++) {
                CircleColorView ccv = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                // 忽略透明度, 只比较RGB
                int containerRed = Color.red(ccv.fillColor);
                int containerGreen = Color.green(ccv.fillColor);
                int containerBlue = Color.blue(ccv.fillColor);
                int srcRed = Color.red(backgroundColor);
                int srcGreen = Color.green(backgroundColor);
                int srcBlue = Color.blue(backgroundColor);

                if((containerRed == srcRed) && (containerGreen == srcGreen) && (containerBlue == srcBlue)) {
                    ccv.selected = true;
                } else {
                    ccv.selected = false;
                }
            }
            for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                CircleColorView ccv = (CircleColorView) llBackgroundRightColor.getChildAt(i);

                int containerRed = Color.red(ccv.fillColor);
                int containerGreen = Color.green(ccv.fillColor);
                int containerBlue = Color.blue(ccv.fillColor);
                int srcRed = Color.red(backgroundColor);
                int srcGreen = Color.green(backgroundColor);
                int srcBlue = Color.blue(backgroundColor);

                if((containerRed == srcRed) && (containerGreen == srcGreen) && (containerBlue == srcBlue)) {
                    ccv.selected = true;
                } else {
                    ccv.selected = false;
                }
            }
        }
    }

    /**
     * Builds the text color panel: three tabs (color, gradient, texture) with the color tab
     * selected first, a circle listener that also clears gradient and texture choices, recent and
     * preset circles, an eyedropper, a palette, and finally the two fill lists. The text rows keep
     * two leading children and the last child outside their selection loops.
     */
    private void setupColorPanel() {
        colorTabs.add(tvColorColor);
        colorTabs.add(tvColorGradient);
        colorTabs.add(tvColorTexture);

        colorPanels.add(rlColorColor);
        colorPanels.add(rlColorGradient);
        colorPanels.add(rlColorTexture);

        {
            View.OnClickListener colorTabListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    selectColorTab(tv);
                }
            };

            tvColorColor.setOnClickListener(colorTabListener);
            tvColorTexture.setOnClickListener(colorTabListener);
            tvColorGradient.setOnClickListener(colorTabListener);

            // The simulated click selects the first tab; the tab listener casts the clicked view
            // to TextView.
            tvColorColor.callOnClick();
        }
        //
        {
            // 点击选中颜色事件
            CircleColorView.OnColorClickListener onBtnClickListener = new CircleColorView.OnColorClickListener() {
                @Override
                public void onColorClick(CircleColorView v) {
                    // 取消颜色、渐变和纹理的选中
                    {
                        for (int i = 2; i < llLeftColor.getChildCount() - 1; i++) {
                            CircleColorView ccv = (CircleColorView) llLeftColor.getChildAt(i);
                            if (ccv.selected) {
                                ccv.selected = false;
                                ccv.invalidate();
                            }
                        }
                        for (int i = 0; i < llRightColor.getChildCount(); i++) {
                            CircleColorView ccv = (CircleColorView) llRightColor.getChildAt(i);
                            if (ccv.selected) {
                                ccv.selected = false;
                                ccv.invalidate();
                            }
                        }

                        // Choosing a solid color clears the gradient and texture selections so one
                        // fill kind at a time shows as chosen.
                        if(gradientAdapter != null)
                            gradientAdapter.setSelectedItem(null);

                        if(textureAdapter != null)
                            textureAdapter.setSelectedItem(null);
                    }

                    // A null v only clears the selections and leaves textView unchanged.
                    if(v != null) {
                        // 设置当前颜色选中
                        v.selected = true;
                        v.invalidate();

                        {
                            textView.setColorColor(v.fillColor);
                            textView.invalidate();
                        }
                    }

                }
            };

            // 最近使用的颜色
            int[] recentColors = RecentColors.getInstance().getColors();
            if (recentColors != null && recentColors.length > 0) {
                // Same reverse insertion as the background row, at index 2, keeping RecentColors
                // order.
                for (int i = recentColors.length - 1; i >= 0; i--) {
                    CircleColorView ccv = new CircleColorView(this);
                    ccv.fillColor = recentColors[i];
                    ccv.clickListener = onBtnClickListener;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                    layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                    ccv.setLayoutParams(layoutParams);
                    llLeftColor.addView(ccv, 2);
                }
            }
            // 预设颜色
            {

                for (int i = 0; i < colorArray.length; i++) {
                    CircleColorView ccv = new CircleColorView(this);
                    ccv.fillColor = colorArray[i];
                    // The first preset starts selected regardless of textView's current color.
                    ccv.selected = (i == 0);
                    ccv.clickListener = onBtnClickListener;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                    layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                    llRightColor.addView(ccv, layoutParams);
                }

            }

            //
            // 取色
            //
            {

                // Same eyedropper flow as the background panel, but the color goes to the text
                // fill and the row keeps five recent circles: at 8 children the oldest, at index
                // 6, is dropped before the new one enters at index 2.
                ivColorPicker.setOnClickListener(v -> {
                    EventLogger.logEvent("编辑页面","字色","选择吸色器");

                    {
                        rlPickerHint.setVisibility(View.VISIBLE);
                    }

                    {
                        ColorPointView colorPointView = new ColorPointView(this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        );
                        container.addView(colorPointView, layoutParams);

                        ivMovePickBack.setOnClickListener(v2 -> {
                            rlPickerHint.setVisibility(View.GONE);
                            container.removeView(colorPointView);
                        });
                        ivMovePickDone.setOnClickListener(v2 -> {
                            EventLogger.logEvent("编辑页面","字色","使用吸色器");
                            container.removeView(colorPointView);
                            int color = colorPointView.color;

                            {
                                textView.setColorColor(color);
                                textView.invalidate();
                            }

                            // 隐藏取色器提示
                            rlPickerHint.setVisibility(View.GONE);

                            // 最近颜色添加
                            {
                                // 最近颜色是否已满, 满了就先删除最早的
                                if (llLeftColor.getChildCount() == 6 + 2) {
                                    llLeftColor.removeViewAt(6);
                                }

                                // 添加颜色
                                CircleColorView ccv = new CircleColorView(this);
                                LinearLayout.LayoutParams ccvParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                                ccvParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                                ccv.setLayoutParams(ccvParams);
                                ccv.fillColor = color;

                                llLeftColor.addView(ccv, 2);

                                // 添加点击事件,模拟点击选中
                                ccv.clickListener = onBtnClickListener;
                                ccv.callOnClick();

                                //保存到最近
                                RecentColors.getInstance().addColor(color);
                            }
                        });


                        // TextPickColorCallback receives this overlay's touches.
                        colorPointView.touchListener = new TextPickColorCallback(this, colorPointView);

                        // 显示初始吸取的颜色
                        container.post(() -> {
                            if(container == null || colorPointView == null)
                                return;

                            if(imageBitmap != null && !imageBitmap.isRecycled()) {
                                {
                                    colorPointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                                    int color = imageBitmap.getPixel(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);

                                    colorPointView.setColor(color);
                                    ivMovePickColor.setBackgroundColor(color);
                                }
                            }
                        });
                    }
                });
            }

            //
            // 调色盘
            //
            {
                // Palette seeded with textView.color; TextColorPickListener gets the shared circle
                // listener.
                ivColorPanel.setOnClickListener(v -> {
                    EventLogger.logEvent("编辑页面","字色","选择调色盘");
                    int color = textView.color;
                    ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(TextActivity.this, color);
                    builder.setCancelable(true);
                    builder.setShowAlpha(false);
                    builder.setListener(new TextColorPickListener(this, onBtnClickListener));
                    builder.build().show();
                });
            }
        }

        //
        setupGradientList();
        // The fill lists are built after the circle rows exist; their selection listeners clear
        // those rows through clearColorSelection.
        setupTextureList();
    }

    // 渐变色
    private void setupGradientList() {
        // Picking a gradient clears the texture and circle selections and applies it with
        // setColorGradient; finishColorEdit later checks whether the chosen gradient is pro.
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);
        gradientAdapter.setItems(FillManager.instance.getGradientItems());
        gradientAdapter.setSelectListener(item -> {
            {
                if(textureAdapter != null)
                    textureAdapter.setSelectedItem(null);

                // 清空所有已经选中的颜色
                clearColorSelection();

                textView.setColorGradient(item);
            }
        });

    }

    // 纹理
    private void setupTextureList() {
        // The texture list mirrors the gradient list, applying the item with setColorTexture.
        textureAdapter = new TextTextureListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTexture.setLayoutManager(layoutManager);
        rvTexture.setAdapter(textureAdapter);
        textureAdapter.setItems(FillManager.instance.getTextureItems());

        textureAdapter.setOnItemSelectedListener(item -> {
            {
                if(gradientAdapter != null)
                    gradientAdapter.setSelectedItem(null);

                // 清空所有已经选中的颜色
                clearColorSelection();

                textView.setColorTexture(item);
            }
        });
    }

    /**
     * Unselects circles in both text color rows with the same bounds as the circle listener: from
     * index 2 up to the child before last on the left, every child on the right.
     */
    private void clearColorSelection() {
        // 清空所有已经选中的颜色
        for (int i = 2; i < llLeftColor.getChildCount() - 1; i++) {
            CircleColorView ccv = (CircleColorView) llLeftColor.getChildAt(i);
            if (ccv.selected) {
                ccv.selected = false;
                ccv.invalidate();
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView ccv = (CircleColorView) llRightColor.getChildAt(i);
            if (ccv.selected) {
                ccv.selected = false;
                ccv.invalidate();
            }
        }
    }

    /**
     * Builds the stroke panel: circle rows, the width bar, an eyedropper and a palette. Its circle
     * listener writes textView.outlineColor and, unlike the text and background listeners, reads v
     * without a null check, so callers must pass a circle.
     */
    private void setupStrokeControls() {
        // 点击选中颜色事件
        CircleColorView.OnColorClickListener onBtnClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView v) {
                // 取消其他颜色的选中
                for (int i = 2; i < llStrokeLeftColor.getChildCount() - 1; i++) {
                    CircleColorView ccv = (CircleColorView) llStrokeLeftColor.getChildAt(i);
                    if (ccv.selected) {
                        ccv.selected = false;
                        ccv.invalidate();
                    }
                }
                for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
                    CircleColorView ccv = (CircleColorView) llStrokeRightColor.getChildAt(i);
                    if (ccv.selected) {
                        ccv.selected = false;
                        ccv.invalidate();
                    }
                }
                // 设置当前颜色选中
                v.selected = true;
                v.invalidate();
                {
                    textView.outlineColor = v.fillColor;
                    textView.invalidate();
                }
            }
        };

        // 最近使用的颜色
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                CircleColorView ccv = new CircleColorView(this);
                ccv.fillColor = recentColors[i];
                ccv.clickListener = onBtnClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                ccv.setLayoutParams(layoutParams);
                llStrokeLeftColor.addView(ccv, 2);
            }
        }
        // 预设颜色
        {

            for (int i = 0; i < colorArray.length; i++) {
                CircleColorView ccv = new CircleColorView(this);
                ccv.fillColor = colorArray[i];
                // The first preset starts selected, as in the text row.
                ccv.selected = (i == 0);
                ccv.clickListener = onBtnClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                llStrokeRightColor.addView(ccv, layoutParams);
            }

        }



        // 描边宽度: 进度的三分之一
        {
            strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    {
                        // outlineSize is progress divided by 3: progress 30 gives 10.0 and
                        // progress 1 about 0.33; programmatic changes apply too, since fromUser is
                        // not checked.
                        float strokeWidth = progress / 3f;

                        textView.outlineSize = strokeWidth;
                        textView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        // 取色
        {
            // Stroke eyedropper: writes outlineColor and keeps five recent circles, dropping index
            // 6 at 8 children.
            ivStrokePicker.setOnClickListener(v -> {

                {
                    rlPickerHint.setVisibility(View.VISIBLE);
                }

                {
                    ColorPointView colorPointView = new ColorPointView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                    );
                    container.addView(colorPointView, layoutParams);

                    ivMovePickBack.setOnClickListener(v2 -> {
                        rlPickerHint.setVisibility(View.GONE);
                        container.removeView(colorPointView);
                    });
                    ivMovePickDone.setOnClickListener(v2 -> {
                        container.removeView(colorPointView);
                        int color = colorPointView.color;

                        {
                            textView.outlineColor = color;
                            textView.invalidate();
                        }

                        // 隐藏取色器提示
                        rlPickerHint.setVisibility(View.GONE);

                        // 最近颜色添加
                        {
                            // 最近颜色是否已满, 满了就先删除最早的
                            if (llStrokeLeftColor.getChildCount() == 6 + 2) {
                                llStrokeLeftColor.removeViewAt(6);
                            }

                            // 添加颜色
                            CircleColorView ccv = new CircleColorView(this);
                            LinearLayout.LayoutParams ccvParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                            ccvParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                            ccv.setLayoutParams(ccvParams);
                            ccv.fillColor = color;

                            llStrokeLeftColor.addView(ccv, 2);

                            // 添加点击事件,模拟点击选中
                            ccv.clickListener = onBtnClickListener;
                            ccv.callOnClick();

                            //保存到最近
                            RecentColors.getInstance().addColor(color);
                        }
                    });


                    // MovePickColorTracker receives this overlay's touches.
                    colorPointView.touchListener = new MovePickColorTracker(this, colorPointView);

                    // 显示初始吸取的颜色
                    container.post(() -> {
                        if(container == null || colorPointView == null)
                            return;

                        if(imageBitmap != null && !imageBitmap.isRecycled()) {
                            {
                                colorPointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                                int color = imageBitmap.getPixel(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);

                                colorPointView.setColor(color);
                                ivMovePickColor.setBackgroundColor(color);
                            }
                        }
                    });
                }
            });
        }

        // 调色盘
        {
            // Palette seeded with outlineColor; StrokeColorListener gets the shared circle
            // listener.
            ivStrokePanel.setOnClickListener((v) -> {
                int strokeColor = textView.outlineColor;
                ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(TextActivity.this, strokeColor);
                builder.setCancelable(true);
                builder.setShowAlpha(false);
                builder.setListener(new StrokeColorListener(this, onBtnClickListener));
                builder.build().show();
            });
        }
    }

    /**
     * Two tabs toggle which spacing bar is visible, with character spacing first; each bar writes
     * to textView and refits the sticker through onTransformed.
     */
    private void setupSpacingControls() {
        {
            tvSpacingCharacter.setSelected(true);

            tvSpacingCharacter.setOnClickListener(v -> {
                // 字间距

                spacingCharacterSeekBar.setVisibility(View.VISIBLE);
                spacingLineSeekBar.setVisibility(View.INVISIBLE);

                tvSpacingCharacter.setSelected(true);
                tvSpacingLine.setSelected(false);
            });
            tvSpacingLine.setOnClickListener(v -> {
                // 行间距

                spacingCharacterSeekBar.setVisibility(View.INVISIBLE);
                spacingLineSeekBar.setVisibility(View.VISIBLE);

                tvSpacingCharacter.setSelected(false);
                tvSpacingLine.setSelected(true);
            });
            tvSpacingCharacter.callOnClick();

            // 字间距: 进度 / 100
            spacingCharacterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try{
                        // Letter spacing is progress divided by 100 in TextView's em units:
                        // progress 25 gives 0.25 em. A failure, such as stickerView still null, is
                        // caught after the spacing is already set.
                        textView.setLetterSpacing(progress / 100.0F);

                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // 行间距倍数: 1 + 进度 / 80
            spacingLineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The multiplier is 1 plus progress divided by 80: progress 0 gives 1.0, 40
                    // gives 1.5 and 80 gives 2.0.
                    float spacing = progress / 80.0F + 1.0F;

                    try{
                        textView.setLineSpacing(0.0F, spacing);
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Builds the shadow panel: five tabs over stacked panels with Size first, a color row whose
     * second preset starts selected, an eyedropper, a palette and four sliders. The color listener
     * writes textView.shadowColor and needs a non-null circle.
     */
    private void setupShadowControls() {
        // Size/Angle/Color/Blur/Opacity 选项卡
        {
            shadowTabs.add(tvShadowSize);
            shadowTabs.add(tvShadowAngle);
            shadowTabs.add(tvShadowColor);
            shadowTabs.add(tvShadowBlur);
            shadowTabs.add(tvShadowOpacity);

            shadowPanels.add(rlShadowSize);
            shadowPanels.add(rlShadowAngle);
            shadowPanels.add(rlShadowColor);
            shadowPanels.add(rlShadowBlur);
            shadowPanels.add(rlShadowOpacity);
        }

        // 点击选中
        {
            View.OnClickListener shadowTabListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    selectShadowTab(tv);
                }
            };

            tvShadowSize.setOnClickListener(shadowTabListener);
            tvShadowAngle.setOnClickListener(shadowTabListener);
            tvShadowColor.setOnClickListener(shadowTabListener);
            tvShadowBlur.setOnClickListener(shadowTabListener);
            tvShadowOpacity.setOnClickListener(shadowTabListener);

            tvShadowSize.callOnClick();
        }

        {
            // 点击选中颜色事件
            CircleColorView.OnColorClickListener onBtnClickListener = new CircleColorView.OnColorClickListener() {
                @Override
                public void onColorClick(CircleColorView v) {
                    // 取消其他颜色的选中
                    for (int i = 2; i < llShadowLeftColor.getChildCount() - 1; i++) {
                        CircleColorView ccv = (CircleColorView) llShadowLeftColor.getChildAt(i);
                        if (ccv.selected) {
                            ccv.selected = false;
                            ccv.invalidate();
                        }
                    }
                    for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
                        CircleColorView ccv = (CircleColorView) llShadowRightColor.getChildAt(i);
                        if (ccv.selected) {
                            ccv.selected = false;
                            ccv.invalidate();
                        }
                    }
                    // 设置当前颜色选中
                    v.selected = true;
                    v.invalidate();
                    {
                        textView.shadowColor = v.fillColor;
                        textView.invalidate();
                    }
                }
            };

            // 最近使用的颜色
            int[] recentColors = RecentColors.getInstance().getColors();
            if (recentColors != null && recentColors.length > 0) {
                for (int i = recentColors.length - 1; i >= 0; i--) {
                    CircleColorView ccv = new CircleColorView(this);
                    ccv.fillColor = recentColors[i];
                    ccv.clickListener = onBtnClickListener;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                    layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                    ccv.setLayoutParams(layoutParams);
                    llShadowLeftColor.addView(ccv, 2);
                }
            }
            // 预设颜色
            {

                for (int i = 0; i < colorArray.length; i++) {
                    CircleColorView ccv = new CircleColorView(this);
                    ccv.fillColor = colorArray[i];
                    // Index 1 is preselected here, not index 0 as in the text and stroke rows.
                    ccv.selected = (i == 1);
                    ccv.clickListener = onBtnClickListener;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                    layoutParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                    llShadowRightColor.addView(ccv, layoutParams);
                }

            }

            //
            // 取色
            //
            {

                ivShadowPicker.setOnClickListener(v -> {
                    {
                        rlPickerHint.setVisibility(View.VISIBLE);
                    }

                    {
                        ColorPointView colorPointView = new ColorPointView(this);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                        );
                        container.addView(colorPointView, layoutParams);

                        // TextPickColorCallbackB receives this overlay's touches.
                        colorPointView.touchListener = new TextPickColorCallbackB(this, colorPointView);

                        ivMovePickBack.setOnClickListener(v2 -> {
                            rlPickerHint.setVisibility(View.GONE);
                            container.removeView(colorPointView);
                        });
                        // Reads the color before removing the overlay, then applies it as the
                        // shadow color and keeps five recent circles like the text row.
                        ivMovePickDone.setOnClickListener(v2 -> {
                            int color = colorPointView.color;

                            container.removeView(colorPointView);

                            {
                                textView.shadowColor = color;
                                textView.invalidate();
                            }

                            // 隐藏取色器提示
                            rlPickerHint.setVisibility(View.GONE);

                            // 最近颜色添加
                            {
                                // 最近颜色是否已满, 满了就先删除最早的
                                if (llShadowLeftColor.getChildCount() == 6 + 2) {
                                    llShadowLeftColor.removeViewAt(6);
                                }

                                // 添加颜色
                                CircleColorView ccv = new CircleColorView(this);
                                LinearLayout.LayoutParams ccvParams = new LinearLayout.LayoutParams(colorSize, colorSize);
                                ccvParams.rightMargin = ScreenUtil.dpToPx(4.0F);
                                ccv.setLayoutParams(ccvParams);
                                ccv.fillColor = color;

                                llShadowLeftColor.addView(ccv, 2);

                                // 添加点击事件,模拟点击选中
                                ccv.clickListener = onBtnClickListener;
                                ccv.callOnClick();

                                //保存到最近
                                RecentColors.getInstance().addColor(color);
                            }
                        });

                        // 显示初始吸取的颜色
                        container.post(() -> {
                            if(container == null || colorPointView == null)
                                return;

                            if(imageBitmap != null && !imageBitmap.isRecycled()) {
                                {
                                    colorPointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                                    int color = imageBitmap.getPixel(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2);

                                    colorPointView.setColor(color);
                                    ivMovePickColor.setBackgroundColor(color);
                                }
                            }
                        });
                    }
                });
            }

            //
            // 调色盘
            //
            {
                ivShadowPanel.setOnClickListener(v -> {
                    int color = textView.shadowColor;
                    ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(TextActivity.this, color);
                    builder.setCancelable(true);
                    builder.setShowAlpha(false);
                    // Palette seeded with shadowColor; TextShadowColorListener gets the shared
                    // circle listener.
                    builder.setListener(new TextShadowColorListener(this, onBtnClickListener));
                    builder.build().show();
                });
            }
        }


        {
            shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    {
                        // shadowRadius is progress divided by 20: progress 40 gives 2.0.
                        textView.shadowRadius = progress / 20f;
                        textView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            shadowAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    {
                        // The angle is offset by 45, so progress 0 passes 45 and progress 90
                        // passes 135 to setAngle.
                        textView.setAngle(progress + 45);
                        textView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    {
                        // Scales progress by 2.55: progress 100 gives 255.0 and 50 gives 127.5.
                        textView.shadowAlpha = progress * 2.55;
                        textView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.e("TextActivity", "onProgressChanged: " + progress);

                    {
                        // Blur is (progress + 2) divided by 10, so progress 0 still gives 0.2 and
                        // 18 gives 2.0.
                        textView.shadowBlur = (progress+2) / 10f;
                        textView.invalidate();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

    }

    // 文字输入界面
    private void showTextInput() {
        // Opens the text input overlay preloaded with the current text and horizontal alignment.
        // Back only closes it; done ignores blank text, otherwise records a tag 1 history entry
        // around the text and gravity change, closes the overlay and refits the sticker 600 ms
        // later behind a loading dialog.
        TextInputLayout textInputLayout = TextInputLayout.create(TextActivity.this);

        {
            textInputLayout.ivBack.setOnClickListener(v -> {
                textInputLayout.dismiss();

                doContainer.setVisibility(View.VISIBLE);
                EventLogger.logEvent("编辑页面","文字","退出输入");
            });

            textInputLayout.ivDone.setOnClickListener(v -> {

                // The text is trimmed; an empty result keeps the overlay open with no change.
                String newText = textInputLayout.textView.getText().toString().trim();
                if (newText.length() == 0) {

                    return;
                }
                EventLogger.logEvent("编辑页面","文字","输入确定");
                doContainer.setVisibility(View.VISIBLE);

                // 完成文字编辑，记录操作
                {
                    // The before state is captured while the old text and gravity are still on
                    // textView.
                    TextLayer beforeLayer = captureLayer();
                    textInputLayout.textView.clearFocus();
                    InputMethodUtil.hideKeyboard(textInputLayout.textView);

                    text = newText;

                    Log.e("TextActivity", "onClick: LEFT = 3/RIGHT = 5/CENTER = 17");
                    Log.e("TextActivity", "onClick: CUR = "+ textInputLayout.textView.getGravity());
                    // 输入界面选择的水平对齐, 加上垂直居中
                    gravity = textInputLayout.currentGravity | Gravity.CENTER_VERTICAL;

                    textView.setText(text);
                    textView.setGravity(gravity);

                    {
                        TextLayer afterLayer = captureLayer();
                        TextLayerState op = new TextLayerState(beforeLayer, afterLayer, 1);
                        TextEditHistory.instance.addOperation(op);
                    }


                    // 关闭输入界面
                    textInputLayout.dismiss();

                    LoadingDialog dialog = new LoadingDialog(this);
                    dialog.show();

                    // The refit waits 600 ms, covered by the loading dialog, before onTransformed
                    // fits the new text into the sticker box.
                    ThreadUtil.runOnMainThreadDelayed(() -> {
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                        dialog.dismiss();
                    }, 600L);
                }

            });

            // 显示之前,先设置当前的水平对齐和文字
            textInputLayout.setCurrentGravity(gravity & ~Gravity.CENTER_VERTICAL);
            // The alignment passed just above has its vertical bits removed: a stored 19 (LEFT
            // with CENTER_VERTICAL) becomes 3, and 17 (CENTER) becomes 1, CENTER_HORIZONTAL.
            textInputLayout.textView.setText(text);
            textInputLayout.textView.selectAll();

            textInputLayout.show();
        }
    }

    /**
     * Loads the background, then creates the sticker holder once, a StickerView and a fresh
     * TextLayer sized from imageRect. A new text starts as a centered square; a modified one takes
     * the rect and rotation extras. The touch callback is where the preview follows the sticker,
     * and two 32 ms posts sync the first fit, reveal textView and open the font panel when
     * sourceFlag is 1.
     */
    private void initStickerLayer() {
        if(!loadProjectImage())
            return;

        Log.e("TextActivity", "onProjectSave: initData: Success");

        // 生成贴纸容器
        if (textLayerHolder == null) {
            textLayerHolder = new FrameLayout(TextActivity.this);
            container.addView(textLayerHolder);
        }

        {
            stickerView = new StickerView(TextActivity.this);

            textLayer = new TextLayer();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight());
            textLayerHolder.setLayoutParams(layoutParams);
            textLayerHolder.addView(stickerView);
        }

        {
            textLayer.isInitialized = false;

            {
                // 取显示区域较短的一边, 减去图标大小, 作为贴纸初始边长
                int minNormalSize = (int) (imageRect.width > imageRect.height ? imageRect.height : imageRect.width) - StickerView.ICON_SIZE;

                // minNormalSize is the display rect's shorter side minus StickerView.ICON_SIZE;
                // for a 1000 by 750 rect it is 750 minus ICON_SIZE.
                if(isModify) {
                    RectMath.Rect2 rect = (RectMath.Rect2) getIntent().getSerializableExtra("rect");
                    float rotation = getIntent().getFloatExtra("rotation", 0.0F);

                    // 原始数据
                    textLayer.width = rect.wInt();
                    textLayer.height = rect.hInt();

                    textLayer.init(minNormalSize, minNormalSize, false);

                    textLayer.rotation = rotation;
                    // Width and height are set again after init, so whatever init does to them,
                    // the saved rect's size remains.
                    textLayer.width = rect.wInt();
                    textLayer.height = rect.hInt();

                    textLayer.x = rect.x;
                    textLayer.y = rect.y;
                } else {
                    textLayer.width = minNormalSize;
                    textLayer.height = minNormalSize;

                    textLayer.init(minNormalSize, minNormalSize, false);

                    textLayer.width = minNormalSize;
                    textLayer.height = minNormalSize;

                    // 居中
                    textLayer.x = (imageRect.width - minNormalSize) / 2.0F;
                    // Centering in imageRect coordinates: a side s in a 1000 by 750 rect gives x =
                    // (1000 - s) / 2 and y = (750 - s) / 2.
                    textLayer.y = (imageRect.height - minNormalSize) / 2.0F;
                }

            }

            // Bound with the display size as bounds; undo and redo later rebind the same textLayer
            // with the same size.
            stickerView.bindLayer(textLayer, imageRect.width, imageRect.height);
            stickerView.setTouchCallback(new StickerView.TouchCallback() {
                @Override
                public void onTouchDown(Layer l) {
                }

                @Override
                public void onTouchUp(Layer l) {
                }

                @Override
                public void onTransformed(Layer naviLayer, boolean scaleChanged, boolean rotateChanged) {
                    Log.e("TextActivity", "onTouchMoved: layer- " + scaleChanged +  "," + rotateChanged + ", "+ naviLayer.x + "," + naviLayer.y + "," + naviLayer.width + "," + naviLayer.height + "," + naviLayer.rotation);

                    // 位置和尺寸
                    {
                        // textView follows the layer: moved to its x and y, sized to its box, text
                        // refit, 3D tilt and rotation reapplied, and the rotate bar updated.
                        textView.setX(naviLayer.x);
                        textView.setY(naviLayer.y);

                        float letterSpacing = textView.getLetterSpacing();
                        textView.setLetterSpacing(letterSpacing);

                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)textView.getLayoutParams();

                        // 先放大一点再按图层大小自适应字号
                        layoutParams.width = naviLayer.width + 10;
                        // Sizing happens twice: the view is made 10 px larger while autoFitText
                        // runs with the layer's exact width and height, then set to the exact box;
                        // the setText of the same string below lays the text out again.
                        layoutParams.height = naviLayer.height + 10;

                        textView.setLayoutParams(layoutParams);
                        StrokeShadowTextView.autoFitText(textView, naviLayer.width, naviLayer.height);

                        layoutParams.width = naviLayer.width;
                        layoutParams.height = naviLayer.height;
                        textView.setLayoutParams(layoutParams);

                        textView.setText(textView.getText().toString());

                        // The tilt comes from bars 1 and 2 offset by 50, the planar angle from the
                        // layer.
                        Rotate3dAnimation.startRotation(textView, rotateSeekBar1.getProgress() - 50, rotateSeekBar2.getProgress() - 50, naviLayer.rotation);

                        // 旋转角度换算为0-360的进度
                        int leftRotation = (int) naviLayer.rotation + 180;
                        // Maps the rotation into bar progress in [0, 360]: -270 gives -90 then
                        // 270, 200 gives 380 then 20, and 0 gives 180. This setProgress is not
                        // from the user, so rotateSeekBar3's listener returns instead of calling
                        // setLayerRotation again.
                        while (leftRotation < 0) {
                            leftRotation += 360;
                        }
                        while (leftRotation > 360) {
                            leftRotation -= 360;
                        }
                        rotateSeekBar3.setProgress(leftRotation);
                    }
                }

                @Override
                public void onTransformEnd(Layer l) {
                }

                @Override
                public void onDragEnd(Layer l) {
                }
            });


            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDoubleTap(StickerView view) {
                    Log.e("TextActivity", "onStickerDoubleClick: ");
                }

                @Override
                public void onDelete(StickerView view) {
                    Log.e("TextActivity", "onDeleteClick: ");
                    // 取消操作,退出编辑
                    setResult(0);
                    // Deleting the sticker leaves like cancelEdit, with result code 0 and no
                    // isModify extra.
                    finish();
                }

                @Override
                public void onEdit(StickerView view) {
                    showTextInput();
                }

                @Override
                public void onLongPress(StickerView view, float downX, float downY) {
                    Log.e("TextActivity", "onStickerClick: ");
                    showTextInput();
                }
            });

            // The first post pushes the bound layer through onTransformed so textView matches it;
            // the second, 32 ms later, shows textView with its rotation and, for sourceFlag 1,
            // opens the font panel through onClick, where stickerView now passes the guard.
            stickerView.postDelayed(()->{
                stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                textView.invalidate();

                textView.postDelayed(()->{
                    textView.setVisibility(View.VISIBLE);
                    Rotate3dAnimation.startRotation(textView, rotateSeekBar1.getProgress() - 50, rotateSeekBar2.getProgress() - 50, stickerView.getLayer().rotation);

                    if(sourceFlag == 1) {
                        btnFont.callOnClick();
                    }
                }, 32L);
            }, 32L);
        }


    }

    /**
     * Fills the horizontal font list from TextFontHelper. Selecting an item sets the drawn
     * typeface and fontKey, stores the typeface looked up again by that key, and refits through
     * onTransformed. Because onCreate applies a saved style before this runs, the initial
     * selection and scroll follow a restored font.
     */
    private void setupFontList() {
        fontAdapter = new TextFontItemAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(TextActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFont.setLayoutManager(layoutManager);
        rvFont.setAdapter(fontAdapter);
        fontAdapter.setFontItems(TextFontHelper.instance.getFontItems());

        {
            fontAdapter.setOnFontSelectedListener(new TextFontItemAdapter.FontSelectListener() {
                @Override
                public void onFontSelected(TextFontItem item) {
                    textView.setTypeface(TextFontHelper.instance.loadTypeface(item));

                    textView.fontKey = item.name;
                    textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));

                    stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);

                    EventLogger.logEvent("编辑页面","字体","选择字体"+item.name);
                }
            });

            // 选中并滚动到当前使用的字体
            {
                TextFontItem item = TextFontHelper.instance.findFont(textView.fontKey);

                fontAdapter.setSelectedItem(item);

                // indexOf gives -1 when the key matches no font; any exception from the lookup or
                // the scroll is ignored.
                try{
                    int index2 = TextFontHelper.instance.getFontItems().indexOf(item);
                    rvFont.scrollToPosition(index2);
                }catch (Exception e){

                }
            }
        }
    }

    /**
     * The undo and redo buttons call the TextEditHistory singleton, whose listener, installed
     * here, reapplies the before or after side of a TextLayerState. Both paths then rebind
     * textLayer and refit through onTransformed.
     */
    private void setupHistoryButtons() {
        ivRedo.setOnClickListener(v -> TextEditHistory.instance.redo());

        ivUndo.setOnClickListener(v -> TextEditHistory.instance.undo());

        {
            TextEditHistory.instance.listener = new TextEditHistory.TextHistoryListener() {
                @Override
                public void onRedo(TextLayerState op) {
                    applyLayerToView(op.afterLayer);

                    // Entries tagged 2 come from finishFontEdit; since applyLayerToView leaves the
                    // typeface field alone, font entries also reload it by key.
                    if(op.index == 2) {
                        TextFontItem font = TextFontHelper.instance.findFont(op.afterLayer.textFont);
                        textView.setTypeface(TextFontHelper.instance.loadTypeface(font));

                        textView.fontKey = font.name;
                        textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));
                    }

                    // 恢复绘制数据，还有选中框属性
                    stickerView.bindLayer(textLayer, imageRect.width, imageRect.height);
                    stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                }

                @Override
                public void onUndo(TextLayerState op) {
                    {
                        applyLayerToView(op.beforeLayer);

                        // Same font step as redo, using the before side.
                        if(op.index == 2) {
                            TextFontItem font1 = TextFontHelper.instance.findFont(op.beforeLayer.textFont);
                            textView.setTypeface(TextFontHelper.instance.loadTypeface(font1));

                            textView.fontKey = font1.name;
                            textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));
                        }

                        // 恢复绘制数据，还有选中框属性
                        stickerView.bindLayer(textLayer, imageRect.width, imageRect.height);
                        stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false, false);
                    }
                }
            };
        }
    }

    /**
     * Wires the three rotate modes: tapping an icon clears every menu background and hides every
     * bar, then shows the bar and border at the tapped index. Bars 1 and 2 tilt textView in 3D
     * around a midpoint of 50, each combined with the other bar's value; bar 3 sets the planar
     * rotation on stickerView. The three bars react only to user drags.
     */
    private void setupRotateControls() {
        {

            // 点击切换旋转方式
            {
                for (ImageView item : ivRotateList) {
                    item.setOnClickListener(v -> {
                        for (int i = 0; i < ivRotateList.size(); i++) {
                            rlRotateMenuList.get(i).setBackground(null);
                            rotateSeekBarList.get(i).setVisibility(View.INVISIBLE);
                        }
                        int index = ivRotateList.indexOf(v);
                        if (index >= ivRotateList.size())
                            return;

                        rotateSeekBarList.get(index).setVisibility(View.VISIBLE);
                        rlRotateMenuList.get(index).setBackgroundResource(R.drawable.border_text_rotate);
                    });
                }
            }

            // 旋转效果设置
            {
                rotateSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(!fromUser)
                            return;

                        {
                            // Bar 1 at 70 with bar 2 at 40 passes tilts of 20 and -10.
                            float rotateY = rotateSeekBar2.getProgress() - 50;
                            Rotate3dAnimation.startRotation(textView, progress - 50, rotateY, stickerView.getLayer().rotation);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                rotateSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(!fromUser)
                            return;

                        {
                            float rotateX = rotateSeekBar1.getProgress() - 50;
                            Rotate3dAnimation.startRotation(textView, rotateX, progress - 50, stickerView.getLayer().rotation);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                rotateSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if(!fromUser)
                            return;

                        {
                            // Progress minus 180 becomes the layer rotation, so 270 gives 90 and 0
                            // gives -180; onTransformed then writes the matching progress back.
                            stickerView.setLayerRotation(progress - 180);
                            stickerView.getTouchCallback().onTransformed(stickerView.getLayer(), false,false);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            }

            // The initial progress is the rotation extra plus 180, so the default 0 gives 180;
            // being set from code, it is ignored by the listener, which matters because
            // stickerView does not exist yet.
            float tmpRotation = getIntent().getFloatExtra("rotation", 0.0F);
            rotateSeekBar3.setProgress((int) tmpRotation + 180);

            // 选中第一个
            ivRotateList.get(0).callOnClick();

        }
    }

}
