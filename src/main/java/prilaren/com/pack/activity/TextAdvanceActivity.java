/*
 * Hosts a full-screen editor that styles one text sticker over a project photo and returns a
 * rendered PNG of it. Every control writes into the off-screen StrokeShadowTextView `textView`.
 * refreshText then copies its attributes into three helper views, sizes them, and captures two of
 * them on a worker thread. Those captures are cropped, combined with any word-art images, and
 * shown in previewImage, which follows the sticker's position, size and rotation. Each style edit
 * pushes a before and after TextLayer snapshot to the shared TextEditHistory, whose undo and redo
 * callbacks write a snapshot back into textView and render again. onCreate wires every panel first
 * and only then schedules initEditor, which needs the measured container.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.prilaren.utils.LogHelper;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.TextAdvanceFontItemAdapter;
import prilaren.com.pack.adapter.TextTextureListAdapter;
import prilaren.com.pack.adapter.TextWordArtItemAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.cutout.memento.TextLayerState;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsLeftRightDialog;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.feature.text.TextArtItem;
import prilaren.com.pack.feature.text.TextFontItem;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.helper.TextEditHistory;
import prilaren.com.pack.helper.TextFontHelper;
import prilaren.com.pack.helper.WordArtHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.InputMethodUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.Rotate3dAnimation;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.FixedTextView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.StrokeShadowTextView;
import prilaren.com.pack.view.TextInputLayout;
import prilaren.com.pack.view.TextStickerView;
import prilaren.com.pack.view.TouchPointView;

/**
 * Bound fields are injected by ButterKnife.bind in onCreate, so no bound view may be used before
 * that call; the fields after them hold editor state shared by all panels and by the render
 * pipeline.
 */
public class TextAdvanceActivity extends Activity {

    // 界面
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.rlRotate)
    RelativeLayout rlRotate;

    /**
     * The three rotate buttons, their highlight frames and their seek bars are matched by list
     * index, so entry i of each list belongs to the same control; setupRotateControls relies on
     * this alignment when it shows one bar and hides the others.
     */
    @BindViews({R.id.ivRotate1, R.id.ivRotate2, R.id.ivRotate3})
    List<ImageView> ivRotateList;
    @BindViews({R.id.rlRotateMenu1, R.id.rlRotateMenu2, R.id.rlRotateMenu3})
    List<RelativeLayout> rlRotateMenuList;
    @BindViews({R.id.rotateSeekBar1, R.id.rotateSeekBar2, R.id.rotateSeekBar3})
    List<SeekBar> rotateSeekBarList;

    /**
     * The same three bars are bound a second time under their own names so each rotation listener
     * can read the other bar's current progress directly.
     */
    @BindView(R.id.rotateSeekBar1)
    NumberSeekBar rotateSeekBar1;
    @BindView(R.id.rotateSeekBar2)
    NumberSeekBar rotateSeekBar2;
    @BindView(R.id.rotateSeekBar3)
    NumberSeekBar rotateSeekBar3;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivUndo)
    ImageView ivUndo;
    @BindView(R.id.ivRedo)
    ImageView ivRedo;
    @BindView(R.id.ivDone)
    ImageView ivDone;

    /**
     * Bottom tool buttons and their panels are paired by index; selectBottomTab finds the pressed
     * button's index and shows the panel at the same position.
     */
    @BindViews({R.id.btnFont, R.id.btnColor, R.id.btnStroke, R.id.btnShadow, R.id.btnSpacing, R.id.btnBackground})
    List<ImageView> bottomBtnList;
    @BindViews({R.id.rlFont, R.id.rlColor, R.id.rlStroke, R.id.rlShadow, R.id.rlSpacing, R.id.rlBackground})
    List<RelativeLayout> bottomRLList;

    // 字体页界面
    @BindView(R.id.tvFontBasic)
    TextView tvFontBasic;
    @BindView(R.id.tvFontArt)
    TextView tvFontArt;
    @BindView(R.id.rvFont)
    RecyclerView rvFont;
    @BindView(R.id.rvFontArt)
    RecyclerView rvFontArt;
    @BindView(R.id.rlFontSubBasic)
    RelativeLayout rlFontSubBasic;
    @BindView(R.id.rlFontSubWordArt)
    RelativeLayout rlFontSubArt;
    @BindView(R.id.rlFontMenu)
    LinearLayout rlFontMenu;

    @BindView(R.id.ivExpand)
    ImageView ivExpand;

    /**
     * Holds the font and word-art lists; setTextPanelVisible hides or shows it and flips
     * ivExpand's selected state to match.
     */
    @BindView(R.id.rvTextContainer)
    RelativeLayout rvTextContainer;

    // 颜色页界面
    @BindView(R.id.tvColorColor)
    TextView tvColorColor;
    @BindView(R.id.tvColorGradient)
    TextView tvColorGradient;
    @BindView(R.id.tvColorTexture)
    TextView tvColorTexture;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;
    @BindView(R.id.rlColorColor)
    RelativeLayout rlColorColor;
    @BindView(R.id.rlColorGradient)
    RelativeLayout rlColorGradient;
    @BindView(R.id.rlColorTexture)
    RelativeLayout rlColorTexture;
    @BindView(R.id.rlColorSubContainer)
    RelativeLayout rlColorSubContainer;
    @BindView(R.id.ivColorPicker)
    ImageView ivColorPicker;
    @BindView(R.id.ivColorPanel)
    ImageView ivColorPanel;
    @BindView(R.id.ivBackgroundPicker)
    ImageView ivBackgroundPicker;
    @BindView(R.id.ivBackgroundPanel)
    ImageView ivBackgroundPanel;
    @BindView(R.id.ivBackgroundAlpha)
    ImageView ivBackgroundAlpha;
    /**
     * Rows of CircleColorView chips for the text colour. Recent and eyedropper colours are
     * inserted at the front of the left row, and the default palette fills the right row.
     */
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.llBackgroundLeftColor)
    LinearLayout llBackgroundLeftColor;
    @BindView(R.id.llBackgroundRightColor)
    LinearLayout llBackgroundRightColor;
    /**
     * Its progress is the alpha that setBackgroundColorAndAlpha receives together with the
     * background colour; the background chip listener and selectBackgroundColor both move it.
     */
    @BindView(R.id.backgroundSeekBar)
    SeekBar backgroundSeekBar;
    @BindView(R.id.colorOpacitySeekBar)
    SeekBar colorOpacitySeekBar; // 颜色透明度

    // 描边页
    @BindView(R.id.strokeSeekBar)
    SeekBar strokeSeekBar; // 描边粗细
    @BindView(R.id.ivStrokePicker)
    ImageView ivStrokePicker; // 描边吸管
    @BindView(R.id.ivStrokePanel)
    ImageView ivStrokePanel; // 描边调色盘
    @BindView(R.id.llStrokeLeftColor)
    LinearLayout llStrokeLeftColor;
    @BindView(R.id.llStrokeRightColor)
    LinearLayout llStrokeRightColor;
    @BindView(R.id.rlStrokeAutoHint)
    RelativeLayout rlStrokeAutoHint; // 自动弹出描边提示

    // 阴影页
    @BindView(R.id.rlShadow)
    RelativeLayout rlShadow;
    @BindView(R.id.tvShadowShape)
    TextView tvShadowShape;
    @BindView(R.id.tvShadowColor)
    TextView tvShadowColor;
    @BindView(R.id.rlShadowShape)
    RelativeLayout rlShadowShape;
    @BindView(R.id.rlShadowColor)
    RelativeLayout rlShadowColor;
    @BindView(R.id.rlShadowSubContainer)
    RelativeLayout rlShadowSubContainer;

    @BindView(R.id.shadowSizeSeekBar)
    SeekBar shadowSizeSeekBar;
    @BindView(R.id.shadowAngleSeekBar)
    SeekBar shadowAngleSeekBar;
    @BindView(R.id.shadowOpacitySeekBar)
    SeekBar shadowOpacitySeekBar;
    @BindView(R.id.shadowBlurSeekBar)
    SeekBar shadowBlurSeekBar;
    @BindView(R.id.llShadowLeftColor)
    LinearLayout llShadowLeftColor;
    @BindView(R.id.llShadowRightColor)
    LinearLayout llShadowRightColor;
    @BindView(R.id.ivShadowPicker)
    ImageView ivShadowPicker;
    @BindView(R.id.ivShadowPanel)
    ImageView ivShadowPanel;
    @BindView(R.id.rlShadowAutoHint)
    RelativeLayout rlShadowAutoHint; // 自动弹出阴影提示

    // 间距页
    @BindView(R.id.rlSpacing)
    RelativeLayout rlSpacing;
    @BindView(R.id.spacingLineSeekBar)
    SeekBar spacingLineSeekBar;
    @BindView(R.id.spacingCharacterSeekBar)
    SeekBar spacingCharacterSeekBar;

    @BindView(R.id.toolsMenu)
    LinearLayout toolsMenu;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    @BindView(R.id.rlMenu)
    RelativeLayout rlMenu;

    @BindView(R.id.rlColor)
    RelativeLayout rlColor;
    @BindView(R.id.rlBackground)
    RelativeLayout rlBackground;
    @BindView(R.id.rlStroke)
    RelativeLayout rlStroke;
    @BindView(R.id.rlFont)
    RelativeLayout rlFont;
    @BindView(R.id.llTextPanel)
    LinearLayout llTextPanel;

    // 移动吸管提示
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    /**
     * Swatch in the shared eyedropper hint bar; each picker's posted setup block paints it with
     * the centre pixel of the downsampled photo.
     */
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;

    /**
     * Receives one- and two-finger gestures; initEditor installs listeners on it that move, scale
     * and rotate editLayer directly.
     */
    @BindView(R.id.touchPointView)
    TouchPointView touchPointView;
    /**
     * Rendered at a fixed 50 px text size so asyncTextView can read the text's natural width and
     * height, and from them its aspect ratio, before it sizes the capture views.
     */
    @BindView(R.id.fixedTextView)
    FixedTextView fixedTextView;

    @BindView(R.id.tvMode)
    TextView tvMode;
    @BindView(R.id.topModeBar)
    RelativeLayout topModeBar;

    @BindView(R.id.modeContainer)
    RelativeLayout modeContainer;
    @BindView(R.id.doContainer)
    RelativeLayout doContainer;

    @BindView(R.id.btnFont)
    ImageView btnFont;
    @BindView(R.id.btnColor)
    ImageView btnColor;
    @BindView(R.id.btnStroke)
    ImageView btnStroke;
    @BindView(R.id.btnShadow)
    ImageView btnShadow;
    @BindView(R.id.btnSpacing)
    ImageView btnSpacing;
    @BindView(R.id.btnBackground)
    ImageView btnBackground;

    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;
    @BindView(R.id.topBar)
    RelativeLayout topBar;

    // 地图
    @BindView(R.id.mapSmallFrameLayout)
    FrameLayout mapSmallFrameLayout;
    /**
     * Small copy of the styled text. Its frame is captured and scanned by cutoutBitmap to find
     * where the text's pixels begin and end.
     */
    @BindView(R.id.mapSmallTextView)
    FixedTextView mapSmallTextView;
    /**
     * Full-size copy whose captured frame is cropped by those bounds; the crop becomes the text
     * image, or the middle of a word-art composition.
     */
    @BindView(R.id.mapFrameLayout)
    FrameLayout mapFrameLayout;
    @BindView(R.id.mapTextView)
    FixedTextView mapTextView;


    String imagePath;
    long projectId;
    String textContent;
    /**
     * Holds the horizontal gravity ORed with CENTER_VERTICAL, as set in onCreate and
     * showTextInput; showTextInput removes the vertical bit again before handing it to the input
     * layout.
     */
    int gravity;

    /**
     * Rectangle of the photo fitted inside the container, computed in loadProjectImage; its width
     * and height are passed as bounds to every bindLayer call.
     */
    RectMath.Rect2 imageRect;
    /**
     * Photo decoded with a power-of-two sample size. The eyedroppers read pixels from it through
     * getPixelColor and the posted centre lookups, and onDestroy recycles it.
     */
    Bitmap sourceBitmap;

    /**
     * True when an existing text layer is being edited. onCreate then restores the stored
     * snapshot, initEditor places the sticker at the intent's rect, and the flag is returned in
     * the result intent.
     */
    boolean isModify;

    /**
     * The four list adapters are created by the panel setup methods; resetSelectState and
     * onActivityResult expect all of them to exist.
     */
    TextAdvanceFontItemAdapter fontAdapter;
    TextWordArtItemAdapter wordArtAdapter;
    FillGradientListAdapter gradientAdapter;
    TextTextureListAdapter textureAdapter;

    /**
     * Default palette from FillHelper, shared by the text-colour, stroke, shadow and background
     * rows; each row makes its own chip views from it.
     */
    int[] defaultColors;

    /**
     * Created lazily by asyncTextView and closed at the end of asyncGenerateBitmap; showTextInput
     * and saveTextImage use separate local dialogs.
     */
    LoadingDialog loadingDialog;
    MyImageView previewImage;
    /**
     * Snapshot taken just before an edit; it is paired with a snapshot taken just after, in a
     * TextLayerState. Many handlers overwrite it, so it is only meaningful between the start and
     * the end of one edit.
     */
    TextLayer beforeLayer;

    FrameLayout stickerContainer;
    /**
     * Draggable frame that carries editLayer; it is added to stickerContainer in initEditor.
     */
    TextStickerView stickerView;
    /**
     * The styling model: every panel writes attributes here, buildTextLayer reads them for
     * snapshots, and asyncTextView copies them into the helper views for rendering.
     */
    StrokeShadowTextView textView;
    /**
     * Live geometry and style of the sticker. buildTextLayer copies each snapshot into it, the
     * gesture listeners move and resize it, and asyncGenerateBitmap refits its size to each new
     * image.
     */
    TextLayer editLayer;

    // 状态
    int scaleMode;

    /**
     * Side length of every colour chip, taken from CircleColorView.defaultSize in onCreate before
     * any chip row is built.
     */
    int colorItemSize;
    /**
     * Shared by the line-spacing bar and the background-alpha bar. Each stores its progress here
     * at touch start, so it can snap back when the change is not allowed.
     */
    int lastLineSpacingProgress; // 记录上一次进度条的位置

    /**
     * Set at the start of each render; asyncGenerateBitmap measures the elapsed time from it to
     * keep the loading dialog up for about 600 ms in all.
     */
    long startTime; // 文本开始构建的时间

    /**
     * Bitmap currently shown in previewImage; each render replaces it and recycles the old one,
     * and onDestroy recycles the last one.
     */
    Bitmap previewBitmap;

    /**
     * Tabs and their panels, paired by index; setupShadowPanel and setupColorPanel fill them, and
     * selectShadowTab and selectColorTab read them.
     */
    List<TextView> shadowTabs = new ArrayList<>();
    List<RelativeLayout> shadowTabPanels = new ArrayList<>();
    List<TextView> colorTabs = new ArrayList<>();
    List<RelativeLayout> colorTabPanels = new ArrayList<>();


    /**
     * Picking a gradient clears any texture selection and every solid-colour chip, so only one
     * fill source looks selected. It then applies the gradient to textView, renders, and records a
     * kind 3 step, the same kind used for solid colours, textures and opacity.
     */
    private void setupGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(llm);
        rvGradient.setAdapter(gradientAdapter);

        gradientAdapter.setItems(FillManager.instance.getGradientItems());
        gradientAdapter.setSelectListener(item -> {
            beforeLayer = buildTextLayer();
            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }
            clearLeftColorSelection();
            textView.setColorGradient(item);
            refreshText();
            TextLayer build = buildTextLayer();
            TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 3));
        });
    }

    /**
     * Mirror of setupGradientList for textures: a texture clears the gradient selection and the
     * colour chips, is applied to textView, and is recorded as a kind 3 step.
     */
    private void setupTextureList() {
        textureAdapter = new TextTextureListAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTexture.setLayoutManager(llm);
        rvTexture.setAdapter(textureAdapter);

        textureAdapter.setItems(FillManager.instance.getTextureItems());
        textureAdapter.setOnItemSelectedListener(textureItem -> {
            beforeLayer = buildTextLayer();
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            clearLeftColorSelection();
            textView.setColorTexture(textureItem);
            refreshText();
            TextLayer build = buildTextLayer();
            TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 3));
        });
    }

    /**
     * Glide's memory cache is cleared on the calling thread and its disk cache on a worker,
     * because Glide requires clearDiskCache to run off the main thread.
     */
    private void setupFontPanel() {
        Glide.get(this).clearMemory();
        ThreadUtil.execute(() -> Glide.get(this).clearDiskCache());

        tvFontBasic.setOnClickListener(v -> {
            tvFontBasic.setSelected(true);
            tvFontArt.setSelected(false);
            rlFontSubBasic.setVisibility(View.VISIBLE);
            rlFontSubArt.setVisibility(View.INVISIBLE);
            setTextPanelVisible(true);
        });

        tvFontArt.setOnClickListener(v -> {
            tvFontBasic.setSelected(false);
            tvFontArt.setSelected(true);
            rlFontSubBasic.setVisibility(View.INVISIBLE);
            rlFontSubArt.setVisibility(View.VISIBLE);
            setTextPanelVisible(true);
        });

        // Simulated click so the basic-font tab starts selected and the list panel starts
        // expanded.
        tvFontBasic.callOnClick();

        // 字体配置
        fontAdapter = new TextAdvanceFontItemAdapter();
        // Five font tiles per row; the word-art grid uses the same column count.
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        rvFont.setLayoutManager(glm);
        rvFont.setAdapter(fontAdapter);

        // 字体数据
        rvFont.setClipToPadding(false);
        List<TextFontItem> fontItems = TextFontHelper.instance.getFontItems();
        fontAdapter.setFontItems(fontItems);
        // A plain font replaces word art. The word-art attributes are reset first when a word-art
        // name is present, then the typeface is set on textView and also stored in fontKey and
        // typeface, which buildTextLayer and the copy methods read.
        fontAdapter.setOnFontSelectedListener(new TextAdvanceFontItemAdapter.AdvanceFontSelectListener() {
            @Override
            public void onFontSelected(TextFontItem fontItem) {
                beforeLayer = buildTextLayer();
                // 清除艺术字属性
                if (!TextUtils.isEmpty(textView.fontAssetPath) && !textView.fontAssetPath.equals("Default")) {
                    WordArtHelper.instance.resetView(textView, false);
                }
                // The word-art grid may not exist yet during setup, hence the null check before
                // clearing its selection.
                if (wordArtAdapter != null) {
                    wordArtAdapter.setSelectedItem(null);
                }
                Typeface typeface = TextFontHelper.instance.loadTypeface(fontItem);
                textView.setTypeface(typeface);
                textView.fontKey = fontItem.name;
                textView.typeface = typeface;

                EventLogger.logEvent("编辑页面", "文字_选择字体_" + fontItem.name);
                EventLogger.logEvent("编辑页面", "字体", "选择字体" + fontItem.name);

                // The after-snapshot is taken in the render callback. asyncGenerateBitmap runs
                // that callback only after it has refitted editLayer, so the recorded kind 2 step
                // includes the sticker size for the new font.
                asyncTextView(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtil.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                resetSelectState();
                                TextLayer build = buildTextLayer();
                                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 2));
                            }
                        }, 16);
                    }
                });
            }
        });

        // The word-art grid is built here, after the font grid, and both adapters exist once this
        // returns.
        setupWordArtList();

        // Preselects and scrolls to the current font only when no word art is active. Any
        // exception from the lookup is swallowed so setup can continue.
        try {
            if (TextUtils.isEmpty(textView.fontAssetPath) || textView.fontAssetPath.equals("Default")) {
                TextFontItem font = TextFontHelper.instance.findFont(textView.fontKey);
                fontAdapter.setSelectedItem(font);

                int index = TextFontHelper.instance.getFontItems().indexOf(font);
                rvFont.scrollToPosition(index);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Builds the word-art grid. Applying an item sets scaleMode 2 before rendering and records a
     * kind 11 step; undo and redo give kind 11 extra handling.
     */
    private void setupWordArtList() {
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        rvFontArt.setLayoutManager(glm);
        wordArtAdapter = new TextWordArtItemAdapter();
        rvFontArt.setAdapter(wordArtAdapter);

        rvFontArt.setClipToPadding(false);
        List<TextArtItem> items = WordArtHelper.instance.getItems();
        wordArtAdapter.setItems(items);
        wordArtAdapter.setSelectListener(new TextWordArtItemAdapter.ItemSelectListener() {
            @Override
            public void onItemSelected(TextArtItem artItem) {
                // 选择艺术字
                Log.e("TextAdvanceActivity", "onSelect: 选择0" + Thread.currentThread().getName());
                beforeLayer = buildTextLayer();
                Log.e("TextAdvanceActivity", "onSelect: 选择1");
                // WordArtHelper writes the item's images and names into textView; the render that
                // follows picks them up through fontFilePath, fontTag, fontSource and
                // fontAssetPath.
                WordArtHelper.instance.applyItem(artItem, textView);

                if (!TextUtils.isEmpty(artItem.name)) {
                    EventLogger.logEvent("编辑页面", "艺术字体_选择" + artItem.name);
                }

                Log.e("TextAdvanceActivity", "onSelect: 选择2");

                // 刷新视图
                scaleMode = 2;
                // The render keeps the sticker width (scaleMode 2). Its callback snapshots the
                // result, records the step, and then resyncs every control.
                asyncTextView(new Runnable() {
                    @Override
                    public void run() {
                        ThreadUtil.runOnMainThread(() -> {
                            Log.e("TextAdvanceActivity", "onSelect: 选择3");
                            // 生成操作
                            TextLayer build = buildTextLayer();
                            Log.e("TextAdvanceActivity", "onSelect: 选择3-2");
                            TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 11));
                            Log.e("TextAdvanceActivity", "onSelect: 选择4");
                            resetSelectState();
                            Log.e("TextAdvanceActivity", "onSelect: 选择5");
                        });
                    }
                });
            }
        });
    }

    /**
     * Wires undo and redo to the shared history. The listener field holds a single listener, so
     * this one replaces any earlier one. Undo applies a step's before snapshot and redo its after
     * snapshot, then both render and resync the controls.
     */
    private void setupUndoRedo() {
        ivRedo.setOnClickListener(v -> {
            TextEditHistory.instance.redo();
        });
        ivUndo.setOnClickListener(v -> {
            TextEditHistory.instance.undo();
        });

        TextEditHistory.instance.listener = new TextEditHistory.TextHistoryListener() {
            @Override
            public void onUndo(TextLayerState processUnit) {
                applyLayerToEditor(processUnit.beforeLayer);
                // Kind 2 is a font change: the typeface is reloaded from the snapshot's font key
                // so that textView's fontKey and typeface fields match the restored font.
                if (processUnit.index == 2) {
                    TextFontItem font = TextFontHelper.instance.findFont(processUnit.beforeLayer.textFont);
                    Typeface typeface = TextFontHelper.instance.loadTypeface(font);
                    textView.setTypeface(typeface);
                    textView.fontKey = font.name;
                    textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));
                }

                // Kind 6 is letter spacing: the stored width and height come back, and scaleMode 1
                // makes the next render keep that height and refit the width.
                if (processUnit.index == 6) {
                    // 应用间距效果
                    editLayer.width = processUnit.beforeLayer.width;
                    editLayer.height = processUnit.beforeLayer.height;
                    scaleMode = 1;
                }

                // Kind 11 is word art: size comes back, scaleMode 2 keeps the width, and dirty
                // forces the word-art images to be reloaded for the restored style.
                if (processUnit.index == 11) {
                    editLayer.width = processUnit.beforeLayer.width;
                    editLayer.height = processUnit.beforeLayer.height;
                    scaleMode = 2;
                    textView.dirty = true;
                }

                // Render first, then move every control to the restored values; resetSelectState
                // records no history, so undo does not create new steps.
                refreshText();
                resetSelectState();
            }

            @Override
            public void onRedo(TextLayerState processUnit) {
                // Redo follows the same path as undo with the after snapshot, including the extra
                // handling for kinds 2, 6 and 11.
                applyLayerToEditor(processUnit.afterLayer);
                if (processUnit.index == 2) {
                    TextFontItem font = TextFontHelper.instance.findFont(processUnit.afterLayer.textFont);
                    Typeface typeface = TextFontHelper.instance.loadTypeface(font);
                    textView.setTypeface(typeface);
                    textView.fontKey = font.name;
                    textView.typeface = TextFontHelper.instance.loadTypeface(TextFontHelper.instance.findFont(textView.fontKey));
                }
                if (processUnit.index == 6) {
                    // 应用间距效果
                    editLayer.width = processUnit.afterLayer.width;
                    editLayer.height = processUnit.afterLayer.height;
                    scaleMode = 1;
                }

                if (processUnit.index == 11) {
                    editLayer.width = processUnit.afterLayer.width;
                    editLayer.height = processUnit.afterLayer.height;
                    scaleMode = 2;
                    textView.dirty = true;
                }

                refreshText();
                resetSelectState();
            }
        };
    }

    /**
     * Sets up the three rotation controls: two tilt bars passed to Rotate3dAnimation and one
     * in-plane rotation bar that drives the sticker. The in-plane bar starts at the rotation from
     * the intent.
     */
    private void setupRotateControls() {
        for (int i = 0; i < ivRotateList.size(); i++) {
            // Each rotate button first clears every frame and bar, then shows only its own bar and
            // highlighted frame, looked up by the clicked view's list index.
            ivRotateList.get(i).setOnClickListener(view -> {
                // 先关闭所有背景和seekBar
                for (int j = 0; j < ivRotateList.size(); j++) {
                    rlRotateMenuList.get(j).setBackground(null);
                    rotateSeekBarList.get(j).setVisibility(View.INVISIBLE);
                }

                int index = ivRotateList.indexOf(view);
                if (index >= ivRotateList.size()) {
                    return;
                }

                rotateSeekBarList.get(index).setVisibility(View.VISIBLE);
                rlRotateMenuList.get(index).setBackgroundResource(R.drawable.border_text_rotate);
            });
        }

        rotateSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only drags by the user apply. Programmatic setProgress calls, such as the
                // initial one near the end of this method, are ignored here.
                if (!b) {
                    return;
                }
                // Progress is offset by 50, so 50 is neutral: progress 70 gives 20 and progress 30
                // gives -20. The second bar supplies the other axis, and the sticker's current
                // rotation is passed along.
                float y = i - 50;
                float x = rotateSeekBar2.getProgress() - 50;
                Rotate3dAnimation.startRotation(textView, y, x, stickerView.getRotation());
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) {
                    return;
                }
                float y = rotateSeekBar1.getProgress() - 50;
                float x = i - 50;
                Rotate3dAnimation.startRotation(textView, y, x, stickerView.getRotation());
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!b) {
                    return;
                }
                // Degrees are progress minus 180, so progress 180 is upright and 210 turns the
                // layer by 30 degrees.
                stickerView.setLayerRotation(i - 180);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The bar starts at the incoming rotation plus 180: a rotation of -45 gives progress 135.
        // The int cast drops fractional degrees.
        float rotation = getIntent().getFloatExtra("rotation", 0f);
        rotateSeekBar3.setProgress((int) rotation + 180);

        // Selects the first rotate control at start.
        ivRotateList.get(0).callOnClick();
    }

    /**
     * If the text uses a pro item the user may not use, and checkFreeLimit returns false, the VIP
     * screen opens with a flag that is 1 when word art was rendered. Otherwise the gift flow may
     * appear with confirmText as its callback, and saving goes ahead here only when that flow is
     * not shown.
     */
    private void onDoneClicked() {
        if (!isFeatureUsable()) {
            if (!StatusData.getInstance().checkFreeLimit()) {
                VipActivity.launch(this, true, 2, TextUtils.isEmpty(mapTextView.wordartName) ? 0 : 1);
                return;
            }
            boolean show = FreeLimitDialog.showGiftFlow(this, di -> confirmText());
            if (show) {
                return;
            }
        }
        confirmText();
    }

    /**
     * Builds the shadow panel: two tabs, two chip rows, an eyedropper, a colour picker and four
     * bars. Each bar commits on release with a kind 5 undo step.
     */
    private void setupShadowPanel() {
        shadowTabs.add(tvShadowShape);
        shadowTabs.add(tvShadowColor);
        shadowTabPanels.add(rlShadowShape);
        shadowTabPanels.add(rlShadowColor);

        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShadowTab((TextView) v);
            }
        };
        tvShadowShape.setOnClickListener(tabClickListener);
        tvShadowColor.setOnClickListener(tabClickListener);
        // Selects the shape tab at start through the shared tab listener.
        tvShadowShape.callOnClick();

        // 颜色相关
        CircleColorView.OnColorClickListener colorClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView view) {
                // Shared by every shadow chip, the eyedropper result and the colour picker. It
                // clears selection on both rows, marks the clicked chip, applies its colour as the
                // shadow colour, renders, and records a kind 5 step.
                beforeLayer = buildTextLayer();
                rlShadowAutoHint.setVisibility(View.GONE);
                // 重置选择状态
                for (int i = 0; i < llShadowLeftColor.getChildCount(); i++) {
                    CircleColorView circleColor = (CircleColorView) llShadowLeftColor.getChildAt(i);
                    if (circleColor.selected) {
                        circleColor.selected = false;
                        circleColor.invalidate();
                    }
                }

                // The right row is cleared too, so at most one chip is selected across both rows.
                for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
                    CircleColorView circleColor = (CircleColorView) llShadowRightColor.getChildAt(i);
                    if (circleColor.selected) {
                        circleColor.selected = false;
                        circleColor.invalidate();
                    }
                }

                view.selected = true;
                view.invalidate();

                // 显示被选择的颜色
                textView.shadowColor = view.fillColor;
                refreshText();

                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 5));
            }
        };

        // Recent colours are inserted at the front while the loop walks the array backwards, so
        // the row ends in array order: [A, B, C] is inserted as C, then B, then A, leaving A, B,
        // C.
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                int color = recentColors[i];
                CircleColorView circleColor = new CircleColorView(this);
                circleColor.fillColor = color;
                circleColor.clickListener = colorClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColor.setLayoutParams(layoutParams);
                llShadowLeftColor.addView(circleColor, 0);
            }
        }

        // Default palette on the right row; for the shadow panel the second entry starts selected.
        for (int i = 0; i < defaultColors.length; i++) {
            CircleColorView circleColor = new CircleColorView(this);
            circleColor.fillColor = defaultColors[i];
            circleColor.selected = i == 1;
            circleColor.clickListener = colorClickListener;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
            layoutParams.rightMargin = ScreenUtil.dpToPx(4);
            llShadowRightColor.addView(circleColor, layoutParams);
        }

        // Starts an eyedropper session. A full-size ColorPointView covers the photo, and the
        // shared hint bar's back and done buttons are rebound to this session, replacing any
        // handlers left by another picker.
        ivShadowPicker.setOnClickListener(v -> {
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView pointView = new ColorPointView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(pointView, params);
            pointView.touchListener = new TextAdvancePickColorCallbackB(this, pointView);

            // Back ends the session without changing the style or the chip rows.
            ivMovePickBack.setOnClickListener(v1 -> {
                rlPickerHint.setVisibility(View.GONE);
                container.removeView(pointView);
            });
            // Done reads the colour under the marker, removes the overlay, and turns the colour
            // into a new chip at the front of the left row.
            ivMovePickDone.setOnClickListener(v1 -> {
                int color = pointView.color;
                container.removeView(pointView);

                rlPickerHint.setVisibility(View.GONE);

                // Caps the left row: when it holds exactly five chips the last one is removed
                // before the new colour goes in front.
                if (llShadowLeftColor.getChildCount() == 5) {
                    llShadowLeftColor.removeViewAt(llShadowLeftColor.getChildCount() - 1);
                }
                CircleColorView circleColorView = new CircleColorView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColorView.setLayoutParams(layoutParams);
                circleColorView.fillColor = color;
                llShadowLeftColor.addView(circleColorView, 0);
                // The chip gets the shadow listener, so the simulated click applies the colour and
                // records one kind 5 step; the colour is also added to the shared recent list used
                // by every panel's row.
                circleColorView.clickListener = colorClickListener;
                // The click runs the usual colour listener, which applies the colour and records
                // one undo step.
                circleColorView.callOnClick();

                // 把自定义的颜色进行存储
                RecentColors.getInstance().addColor(color);
            });


            // 把目标view的center位置给pointView
            container.post(() -> {
                // Runs after the overlay has been laid out. If the photo bitmap is gone the marker
                // keeps its defaults.
                if (container == null || pointView == null) {
                    return;
                }

                if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                    return;
                }

                // The marker starts at the centre of the overlay's own size, while the other
                // pickers use the container's size; the overlay matches its parent in both
                // dimensions.
                pointView.touchPoint = new Point(pointView.getWidth() / 2, pointView.getHeight() / 2);
                // The initial swatch is the centre pixel of the downsampled photo, not a pixel
                // read through the marker position.
                int pixel = sourceBitmap.getPixel(sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
                pointView.setColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            });
        });

        // Opens a colour picker seeded with the current shadow colour, with alpha shown and hex
        // hidden; its listener object receives this activity and the shared shadow chip listener.
        ivShadowPanel.setOnClickListener(v -> {
            int shadowColor = textView.shadowColor;
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, shadowColor);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new TextAdvanceShadowColorListener(this, colorClickListener));
            builder.build().show();
        });

        // The shadow bars apply only when a drag ends, so one drag is one undo step; touching any
        // of them hides the first-use hint.
        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Radius is progress / 20: progress 40 gives 2.0 and progress 10 gives 0.5.
                // resetSelectState multiplies by 20 to go back.
                beforeLayer = buildTextLayer();
                textView.shadowRadius = seekBar.getProgress() / 20f;
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 5));
            }
        });

        shadowAngleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The angle passed on is progress plus 45, so progress 0 gives 45 and progress 45
                // gives 90; resetSelectState works this back out of shadowX.
                beforeLayer = buildTextLayer();
                // 阴影角度
                textView.setAngle(seekBar.getProgress() + 45);
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 5));
            }
        });

        shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Opacity is stored as the raw progress value, and resetSelectState sets the bar
                // straight from shadowAlpha.
                beforeLayer = buildTextLayer();
                // 阴影透明度
                textView.shadowAlpha = seekBar.getProgress();
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 5));
            }
        });

        shadowBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlShadowAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Blur is (progress + 2) / 10: progress 8 gives 1.0, and progress 0 gives 0.2, so
                // this bar cannot bring blur down to zero.
                beforeLayer = buildTextLayer();
                // 阴影模糊度
                textView.shadowBlur = (seekBar.getProgress() + 2) / 10f;
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 5));
            }
        });
    }

    /**
     * Hides all colour sub-panels, then shows and raises the one paired with the tab. Any index
     * other than 0 or 1 is logged as texture.
     */
    private void selectColorTab(TextView tv) {
        for (int i = 0; i < colorTabs.size(); i++) {
            TextView textView = colorTabs.get(i);
            textView.setSelected(false);
            RelativeLayout rl = colorTabPanels.get(i);
            rl.setVisibility(View.INVISIBLE);
        }
        int index = colorTabs.indexOf(tv);
        if (index == 0) {
            EventLogger.logEvent("编辑页面", "文字_sub", "颜色");
        } else if (index == 1) {
            EventLogger.logEvent("编辑页面", "文字_sub", "渐变");
        } else {
            EventLogger.logEvent("编辑页面", "文字_sub", "材质");
        }
        colorTabPanels.get(index).setVisibility(View.VISIBLE);
        tv.setSelected(true);
        RelativeLayout rlPanel = colorTabPanels.get(index);
        rlColorSubContainer.bringChildToFront(rlPanel);
    }

    /**
     * Letter spacing commits on release. Line spacing is locked for single-line text: the bar is
     * pinned to its touch-start value and no step is recorded.
     */
    private void setupSpacingControls() {
        spacingCharacterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.e("TextAdvanceActivity", "onStartTrackingTouch: " + seekBar.getProgress());

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("TextAdvanceActivity", "onStopTrackingTouch: " + seekBar.getProgress());
                try {
                    // The whole edit is inside a try; an exception skips the history step, and any
                    // attribute already changed on textView stays changed.
                    beforeLayer = buildTextLayer();
                    // 字间距
                    textView.setLetterSpacing((seekBar.getProgress() - 50) / 100f);
                    // Mode 1 keeps the sticker height, so letter spacing only widens or narrows
                    // it; the step is kind 6, which undo resizes the same way.
                    scaleMode = 1;
                    refreshText();
                    TextLayer build = buildTextLayer();
                    TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 6));
                } catch (Exception ex) {

                }
            }

        });

        spacingLineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // For one-line text every drag change is undone by resetting to the touch-start
                // value, matching the toast shown when the drag begins.
                if (!b) {
                    return;
                }
                String[] split = textView.getText().toString().split("\n");
                if (split.length == 1) {
                    seekBar.setProgress(lastLineSpacingProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A text without a newline splits into one piece, which counts as a single line;
                // the bar's current value is saved so the drag can be reverted.
                String[] split = textView.getText().toString().split("\n");
                if (split.length == 1) {
                    lastLineSpacingProgress = seekBar.getProgress();
                    ToastUtil.showResource(R.string.Line_spacing_is_not_supported_for_one_line);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Single-line text records nothing on release.
                String[] split = textView.getText().toString().split("\n");
                if (split.length == 1) {
                    return;
                }

                // 行间距
                float multi = seekBar.getProgress() / 80f + 0.5f;
                // Multiplier is progress / 80 + 0.5: progress 40 gives 1.0 and progress 0 gives
                // 0.5. It is applied as pure multiplier with zero extra spacing, and recorded as
                // kind 10.
                try {
                    beforeLayer = buildTextLayer();
                    textView.setLineSpacing(0, multi);
                    refreshText();
                    TextLayer build = buildTextLayer();
                    TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 10));
                } catch (Exception ex) {

                }
            }

        });
    }

    /**
     * Same pattern as selectColorTab for the two shadow tabs, without logging.
     */
    private void selectShadowTab(TextView tv) {
        for (int i = 0; i < shadowTabs.size(); i++) {
            TextView textView = shadowTabs.get(i);
            textView.setSelected(false);
            RelativeLayout rl = shadowTabPanels.get(i);
            rl.setVisibility(View.INVISIBLE);
        }
        int index = shadowTabs.indexOf(tv);
        shadowTabPanels.get(index).setVisibility(View.VISIBLE);
        tv.setSelected(true);
        RelativeLayout rlPanel = shadowTabPanels.get(index);
        rlShadowSubContainer.bringChildToFront(rlPanel);
    }

    /**
     * Builds the stroke panel the same way as the shadow panel: chip clicks set outlineColor, the
     * thickness bar sets outlineSize, and every change is recorded as kind 4. Here the first
     * default colour starts selected.
     */
    private void setupStrokePanel() {
        CircleColorView.OnColorClickListener colorClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView view) {
                beforeLayer = buildTextLayer();
                rlStrokeAutoHint.setVisibility(View.GONE);
                // 重置选择状态
                for (int i = 0; i < llStrokeLeftColor.getChildCount(); i++) {
                    CircleColorView circleColor = (CircleColorView) llStrokeLeftColor.getChildAt(i);
                    if (circleColor.selected) {
                        circleColor.selected = false;
                        circleColor.invalidate();
                    }
                }

                for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
                    CircleColorView circleColor = (CircleColorView) llStrokeRightColor.getChildAt(i);
                    if (circleColor.selected) {
                        circleColor.selected = false;
                        circleColor.invalidate();
                    }
                }

                view.selected = true;
                view.invalidate();

                // The chip's fill colour becomes the stroke colour; the outline thickness is left
                // alone.
                textView.outlineColor = view.fillColor;
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 4));
            }
        };

        // Same front-insertion as the shadow row, so recent colours appear in array order.
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                int color = recentColors[i];
                CircleColorView circleColor = new CircleColorView(this);
                circleColor.fillColor = color;
                circleColor.clickListener = colorClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColor.setLayoutParams(layoutParams);
                llStrokeLeftColor.addView(circleColor, 0);
            }
        }

        for (int i = 0; i < defaultColors.length; i++) {
            CircleColorView circleColor = new CircleColorView(this);
            circleColor.fillColor = defaultColors[i];
            // The first default chip starts selected for the stroke panel.
            circleColor.selected = i == 0;
            circleColor.clickListener = colorClickListener;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
            layoutParams.rightMargin = ScreenUtil.dpToPx(4);
            llStrokeRightColor.addView(circleColor, layoutParams);
        }

        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                rlStrokeAutoHint.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Thickness is progress / 3: progress 9 gives 3.0, and resetSelectState multiplies
                // by 3 to restore the bar.
                beforeLayer = buildTextLayer();
                // 描边粗细
                textView.outlineSize = seekBar.getProgress() / 3f;
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 4));
            }
        });

        // 吸色器
        ivStrokePicker.setOnClickListener(view -> {
            // Stroke eyedropper: same overlay and hint-bar rebinding as the shadow picker. Done
            // applies the colour through the stroke chip listener and records a kind 4 step.
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView pointView = new ColorPointView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(pointView, params);

            ivMovePickBack.setOnClickListener(return_ -> {
                rlPickerHint.setVisibility(View.GONE);
                container.removeView(pointView);
            });

            ivMovePickDone.setOnClickListener(done -> {
                container.removeView(pointView);
                int color = pointView.color;

                rlPickerHint.setVisibility(View.GONE);

                // At exactly five chips the last one is dropped, and the new one goes in front.
                if (llStrokeLeftColor.getChildCount() == 5) {
                    llStrokeLeftColor.removeViewAt(llStrokeLeftColor.getChildCount() - 1);
                }
                CircleColorView circleColorView = new CircleColorView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColorView.setLayoutParams(layoutParams);
                circleColorView.fillColor = color;
                llStrokeLeftColor.addView(circleColorView, 0);
                circleColorView.clickListener = colorClickListener;
                circleColorView.callOnClick();

                // 把自定义的颜色进行存储
                RecentColors.getInstance().addColor(color);
            });

            // The drag callback is given this activity and the overlay.
            pointView.touchListener = new TextAdvancePickColorCallback(this, pointView);

            // 把目标view的center位置给pointView
            container.post(() -> {
                if (container == null || pointView == null) {
                    return;
                }

                if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                    return;
                }

                // The marker starts at the container centre, and the swatch shows the photo's
                // centre pixel.
                pointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                int pixel = sourceBitmap.getPixel(sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
                pointView.setColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            });
        });

        // 描边调色盘
        ivStrokePanel.setOnClickListener(v -> {
            // The colour picker starts from the current stroke colour and reports through the
            // stroke chip listener.
            int outlineColor = textView.outlineColor;
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, outlineColor);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new TextStrokeColorListener(this, colorClickListener));
            builder.build().show();
        });
    }

    /**
     * Asks whether to abandon the text. The left button finishes without setting a result, so the
     * caller gets the platform's default cancelled result; the right button only closes the
     * dialog.
     */
    private void confirmExit() {
        TipsLeftRightDialog tips = TipsLeftRightDialog.newInstance(this);
        tips.show();
        tips.setTexts(this.getString(R.string.Do_you_want_to_give_up_text),
                this.getString(R.string.ok),
                this.getString(R.string.cancel));
        tips.listener = new TipsLeftRightDialog.LeftRightListener() {
            @Override
            public void onLeftClick() {
                tips.dismiss();
                TextAdvanceActivity.this.finish();
                EventLogger.logEvent("编辑页面", "文字", "取消");
                EventLogger.logEvent("编辑页面", "文字", "文字取消");
            }

            @Override
            public void onRightClick() {
                tips.dismiss();
            }
        };
    }

    /**
     * Runs once the container has been measured. It fits the photo, places the sticker container
     * over it, sizes and positions editLayer, and attaches the gesture callbacks. If the project
     * or image cannot be loaded it returns before binding, and onClick then ignores every button.
     */
    private void initEditor() {
        boolean suc = loadProjectImage();
        if (!suc) {
            return;
        }
        Log.e("TextAdvanceActivity", "onProjectSave: initData: Success");

        // The sticker container is created only when missing and then sized to the container,
        // which loadProjectImage has already resized to the fitted photo.
        if (stickerContainer == null) {
            stickerContainer = new FrameLayout(this);
            container.addView(stickerContainer);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(container.getWidth(), container.getHeight());
        stickerContainer.setLayoutParams(layoutParams);
        stickerContainer.addView(stickerView);

        // isInitialized is cleared before init runs for the new sizes.
        editLayer.isInitialized = false;
        // Starting width is the shorter side of the fitted photo minus the sticker's button size:
        // a 1080 by 1440 rect gives 1080 minus buttonSize. The height then follows mapTextView's
        // current aspect ratio.
        int fitWidth = (int) (imageRect.width > imageRect.height ? imageRect.height : imageRect.width) - TextStickerView.buttonSize;
        int fitHeight = (int) (fitWidth / ((float) mapTextView.getWidth() / mapTextView.getHeight()));


        // Width and height are set both before and after init, so the saved rect overrides
        // whatever init leaves in them. Position comes from the rect and rotation from the intent.
        if (isModify) {
            // 这里是把操作过的数据赋值进去
            RectMath.Rect2 layerRect = (RectMath.Rect2) getIntent().getSerializableExtra("rect");
            float rotation = getIntent().getFloatExtra("rotation", 0);
            editLayer.width = layerRect.wInt();
            editLayer.height = layerRect.hInt();
            editLayer.init((float) fitWidth, (float) fitHeight, false);
            editLayer.rotation = rotation;
            editLayer.width = layerRect.wInt();
            editLayer.height = layerRect.hInt();
            editLayer.x = layerRect.x;
            editLayer.y = layerRect.y;
        } else {
            editLayer.width = fitWidth;
            editLayer.height = fitHeight;
            editLayer.init((float) fitWidth, (float) fitHeight, false);
            editLayer.width = fitWidth;
            editLayer.height = fitHeight;
            // Centres a new sticker: a 1080-wide rect with fitWidth 900 gives x = 90, and the same
            // rule applies to y.
            editLayer.x = (imageRect.width - (float) fitWidth) / 2f;
            editLayer.y = (imageRect.height - (float) fitHeight) / 2f;
        }

        // The image size is passed as the bounds the sticker works within.
        stickerView.bindLayer(editLayer, imageRect.width, imageRect.height);

        // 注册贴纸回调
        stickerView.setTouchCallback(new TextStickerView.TouchCallback() {
            // Runs on every sticker update. Besides logging, it copies the layer's position,
            // rotation and size onto previewImage so the rendered text stays on top of the frame.
            @Override
            public void onUpdate(Layer layer, boolean relocate, boolean rotate) {
                LogHelper.logInfo("TextAdvanceActivity",
                        "onTouchMoved: sticker>" + stickerView.getX() + ", " + stickerView.getY() + "///" + stickerView.getWidth() + ", " + stickerView.getHeight() + ", " + ((float) stickerView.getWidth()) / (float) stickerView.getHeight());
                LogHelper.logInfo("TextAdvanceActivity",
                        "onTouchMoved: layer>" + layer.x + ", " + layer.y + "///" + layer.width + ", " + layer.height + ", " + ((float) layer.width) / (float) layer.height + "///" + layer.rotation);
                if (previewBitmap != null && !previewBitmap.isRecycled()) {
                    LogHelper.logInfo("TextAdvanceActivity",
                            "onTouchMoved:bitmap> " + previewBitmap.getWidth() + ", " + previewBitmap.getHeight() + ", " + ((float) previewBitmap.getWidth()) / ((float) previewBitmap.getHeight()));
                }

                // previewImage跟随sticker的位置、旋转和大小
                previewImage.setX(layer.x);
                // The layout size follows the layer; the preview uses FIT_XY, so the image
                // stretches to that box.
                previewImage.setY(layer.y);
                previewImage.setRotation(layer.rotation);
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
                layoutParams1.width = layer.width;
                layoutParams1.height = layer.height;
                previewImage.setLayoutParams(layoutParams1);
            }

            @Override
            public void onTouchDown(Layer layer) {

            }

            @Override
            public void onTouchUp(Layer layer) {

            }

            @Override
            public void onTouchEnd(Layer layer) {

            }
        });

        // A long press and the edit button both open text input; the delete button asks whether to
        // abandon the text instead of removing the sticker.
        stickerView.setOperationListener(new TextStickerView.OperationListener() {
            @Override
            public void onTap(TextStickerView stickerView) {
                Log.e("TextAdvanceActivity", "onStickerDoubleClick: ");
            }

            @Override
            public void onLongPress(TextStickerView stickerView, float x, float y) {
                Log.e("TextAdvanceActivity", "onStickerClick: ");
                showTextInput();
            }

            @Override
            public void onDelete(TextStickerView stickerView) {
                Log.e("TextAdvanceActivity", "onDeleteClick: ");
                confirmExit();
            }

            @Override
            public void onEdit(TextStickerView stickerView) {
                showTextInput();
            }
        });

        // One-finger drag moves editLayer by the finger's movement since the previous event.
        // lastPoint is cleared on up, and a move without a down uses itself as the previous point,
        // so it moves by zero.
        touchPointView.singleTouchListener = new TouchPointView.SingleTouchListener() {
            PointF lastPoint;

            @Override
            public void onDown(PointF currentPoint) {
                lastPoint = currentPoint;
            }

            @Override
            public void onUp(PointF currentPoint) {
                lastPoint = null;
            }

            @Override
            public void onMove(PointF currentPoint) {
                if (lastPoint == null) {
                    lastPoint = currentPoint;
                }
                float dx = currentPoint.x - lastPoint.x;
                float dy = currentPoint.y - lastPoint.y;

                lastPoint = currentPoint;

                // The live layer is changed in place, so a later buildTextLayer sees the new
                // position through the sticker.
                TextLayer textLayer = editLayer;
                textLayer.x += dx;
                textLayer.y += dy;

                // Rebinding passes the moved layer to the sticker, and the update callback moves
                // the preview to match.
                stickerView.bindLayer(textLayer, imageRect.width, imageRect.height);
                stickerView.getTouchCallback().onUpdate(editLayer, true, true);
            }
        };

        // Two-finger gestures scale about the centre with a fixed aspect and rotate freely; values
        // captured at gesture start anchor each scale step.
        touchPointView.twoTouchListener = new TouchPointView.TwoTouchListener() {

            float startX, startY;

            // Initial value from the layer size at setup; it is recomputed at every gesture start.
            double baseRatio = (double) editLayer.width / editLayer.height;

            int baseWidth = 0;
            int baseHeight = 0;

            @Override
            public void onTwoTouchStart() {
                // Captures size, position and aspect, and resets the view's scale to 1, so every
                // onScale factor is relative to the size at gesture start.
                baseWidth = editLayer.width;
                baseHeight = editLayer.height;

                startX = editLayer.x;
                startY = editLayer.y;
                baseRatio = (double) baseWidth / baseHeight;
                touchPointView.currentScale = 1f;
            }

            @Override
            public void onTwoTouchEnd() {

            }

            @Override
            public void onScale(float scale) {
                // Scales about the centre while keeping the start aspect: 400 by 200 at (100, 100)
                // with scale 1.5 becomes 600 by 300 at (0, 50). originWidth and originHeight
                // follow the new size.
                TextLayer textLayer = editLayer;
                textLayer.width = (int) (baseWidth * scale);
                textLayer.height = (int) (textLayer.width / baseRatio);
                textLayer.x = (startX - (float) (textLayer.width - baseWidth) / 2);
                textLayer.y = (startY - (float) (textLayer.height - baseHeight) / 2);
                textLayer.originWidth = textLayer.width;
                textLayer.originHeight = textLayer.height;
                stickerView.bindLayer(textLayer, imageRect.width, imageRect.height);
                stickerView.getTouchCallback().onUpdate(editLayer, false, false);
            }

            @Override
            public int onMoveConstrained(float dx, float dy) {
                // Constrained moves are not handled here; returning 0 leaves the layer unchanged.
                return 0;
            }

            @Override
            public boolean onRotate(float delta) {
                LogHelper.logInfo("TextAdvanceActivity", "onDoubleRotate: " + delta);
                // The rotation delta is added to the layer and set on the sticker and the preview
                // directly, without rebinding.
                TextLayer textLayer = editLayer;
                textLayer.rotation += delta;

                stickerView.setRotation(textLayer.rotation);
                previewImage.setRotation(editLayer.rotation);
                return false;
            }
        };

        // Opens the font tab through onClick, which acts only once the sticker reports a layer.
        // The first render and control sync follow.
        btnFont.callOnClick();
        refreshText();
        resetSelectState();
    }

    /**
     * Logs whether word art was used, judged by the word-art name copied into mapTextView during
     * the last render, then starts saving.
     */
    private void confirmText() {
        EventLogger.logEvent("编辑页面", "文字", "文字确定");
        if (!TextUtils.isEmpty(mapTextView.wordartName)) {
            EventLogger.logEvent("编辑页面", "艺术字体_保存" + mapTextView.wordartName);
            EventLogger.logEvent("编辑页面", "文字_艺术字体确定");
        } else {
            EventLogger.logEvent("编辑页面", "文字_普通字体确定");
        }
        saveTextImage();
    }

    /**
     * True when red, green and blue each differ by less than 3; alpha and the painting flag play
     * no part. Red 100 against 102 matches, 100 against 103 does not.
     */
    private boolean colorsSimilar(int color1, int color2, boolean painting) {
        // 比较两个颜色的RGB分量，透明度不参与比较
        int pixColor_r = Color.red(color1);
        int pixColor_g = Color.green(color1);
        int pixColor_b = Color.blue(color1);
        Color.alpha(color1);
        int bgpixColor_r = Color.red(color2);
        int bgpixColor_g = Color.green(color2);
        int bgpixColor_b = Color.blue(color2);
        Color.alpha(color2);

        return Math.abs(pixColor_r - bgpixColor_r) < 3
                && Math.abs(pixColor_g - bgpixColor_g) < 3
                && Math.abs(pixColor_b - bgpixColor_b) < 3;
    }

    /**
     * Opens the text input overlay seeded with the current text and horizontal gravity. Done
     * validates, wraps and applies the text; back only closes.
     */
    private void showTextInput() {
        TextInputLayout inputLayout = TextInputLayout.create(this);
        // Back closes the overlay and changes nothing.
        inputLayout.ivBack.setOnClickListener(view -> {
            inputLayout.dismiss();
            EventLogger.logEvent("编辑页面", "文字", "退出输入");
        });

        inputLayout.ivDone.setOnClickListener(v -> {
            // 控制文本长度
            String content = inputLayout.textView.getText().toString().trim();
            // Blank or empty input keeps the overlay open, because trimming reduces
            // whitespace-only text to length 0.
            if (content.length() == 0) {
                return;
            }

            // The 50-line limit is checked once on the typed lines and again after long lines are
            // wrapped by splitTextLines.
            if (content.split("\n").length > 50) {
                ToastUtil.showText(String.format(this.getString(R.string.text_line_limit), 50));
                return;
            }

            // Each typed line may become several wrapped pieces; an empty typed line stays as one
            // empty piece.
            List<String> list = new ArrayList<>(50);
            for (String sentence : content.split("\n")) {
                list.addAll(splitTextLines(sentence));
            }
            if (list.size() > 50) {
                ToastUtil.showText(String.format(this.getString(R.string.text_line_limit), 50));
                return;
            }

            // Pieces are joined with newlines, so the stored text carries the wrap breaks as real
            // line breaks.
            StringBuffer superSb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                if (i == 0) {
                    superSb.append(s);
                } else {
                    superSb.append("\n").append(s);
                }
            }
            content = superSb.toString();

            EventLogger.logEvent("编辑页面", "文字", "输入确定");
            // The before snapshot is taken before the text changes. The after snapshot has the new
            // text but the old sticker size, because the render only starts after the 600 ms delay
            // below.
            beforeLayer = buildTextLayer();
            inputLayout.textView.clearFocus();
            InputMethodUtil.hideKeyboard(inputLayout.textView);
            textContent = content;
            Log.e("TextAdvanceActivity", "onClick: LEFT = " + Gravity.LEFT + "/RIGHT = " + Gravity.RIGHT + "/CENTER = " + Gravity.CENTER);
            Log.e("TextAdvanceActivity", "onClick: CUR = " + inputLayout.textView.getGravity());
            // The overlay's horizontal gravity gets CENTER_VERTICAL added; the text view and the
            // gravity field both receive the combined value.
            gravity = inputLayout.currentGravity | Gravity.CENTER_VERTICAL;
            textView.setText(textContent);
            textView.setGravity(gravity);
            TextLayer build = buildTextLayer();
            TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 1));
            inputLayout.dismiss();
            // A local loading dialog covers the delay; it is separate from the loadingDialog field
            // used by renders.
            LoadingDialog loadingDialog = new LoadingDialog(TextAdvanceActivity.this);
            loadingDialog.show();
            ThreadUtil.runOnMainThreadDelayed(() -> {
                loadingDialog.dismiss();
                refreshText();
            }, 600);
        });

        // The overlay receives the gravity with CENTER_VERTICAL masked out, mirroring the OR
        // applied on confirm.
        inputLayout.setCurrentGravity(gravity & ~Gravity.CENTER_VERTICAL);
        inputLayout.textView.setText(textContent);
        inputLayout.textView.selectAll();
        inputLayout.show();
    }

    /**
     * Writes every style attribute of a snapshot back into textView without rendering; callers
     * follow with refreshText or rely on a later render. A null snapshot changes nothing.
     */
    private void applyLayerToEditor(TextLayer textLayer) {
        if (textLayer == null) {
            return;
        }

        // The typeface is looked up from the snapshot's font key and stored both on the view and
        // in the typeface field the copy methods read.
        TextFontItem font = TextFontHelper.instance.findFont(textLayer.textFont);
        Typeface tf = TextFontHelper.instance.loadTypeface(font);
        textView.setTypeface(tf);
        textView.typeface = tf;
        textView.setText(textLayer.text);
        textView.setGravity(textLayer.gravity);
        textView.fontKey = textLayer.textFont;
        textView.color = textLayer.color;
        textView.fillType = textLayer.textColorMode;
        textView.fillImage = textLayer.textColorImg;

        textView.alpha = textLayer.textColorAlpha;
        // An alpha of 0 is treated as unset and becomes fully opaque 255.
        if (textView.alpha == 0) {
            textView.alpha = 255;
        }
        textView.outlineSize = textLayer.outlineSize;
        textView.outlineColor = textLayer.outlineColor;
        textView.shadowColor = textLayer.shadowColor;
        textView.shadowX = textLayer.shadowX;
        textView.shadowY = textLayer.shadowY;
        textView.shadowBlur = textLayer.shadowBlur;
        textView.shadowRadius = textLayer.shadowRadius;
        textView.shadowAlpha = textLayer.shadowOpacity;

        textView.backgroundColor = textLayer.backgroundColor;

        textView.setLetterSpacing(textLayer.letterSpacing);
        // A multiplier below 0.5 is treated as unset and replaced by 1; the line-spacing bar
        // cannot produce values below 0.5.
        textView.setLineSpacing(0, textLayer.lineSpacingMult >= 0.5f ? textLayer.lineSpacingMult : 1f);

        // Fill type 1 is a gradient, drawn from its thumbnail; type 2 is a texture, loaded as a
        // full bitmap; type 0 keeps the solid colour.
        if (textView.fillType == 1) {
            FillItem item = FillManager.instance.findGradientByImg(textView.fillImage);
            textView.fillBitmap = FillManager.instance.getThumbnail(item);
        } else if (textView.fillType == 2) {
            FillItem item = FillManager.instance.findTextureByImg(textView.fillImage);
            textView.fillBitmap = FillManager.instance.loadBitmap(item);
        }

        // The snapshot's header, footer and bottom image names go into fontFilePath, fontTag and
        // fontSource, which asyncGenerateBitmap loads the word-art images from.
        textView.fontFilePath = textLayer.headerImageName;
        textView.fontTag = textLayer.footerImageName;
        textView.fontSource = textLayer.bottomImageName;

        // fontAssetPath carries the word-art name. A non-empty name marks the view dirty, so the
        // next render reloads the word-art images for it.
        textView.fontAssetPath = textLayer.wordartName;
        if (!TextUtils.isEmpty(textView.fontAssetPath)) {
            textView.dirty = true;
        }

    }

    /**
     * Moves every control to match textView without recording history. Adapters, chip rows and
     * bars are set from the current attributes using the inverse of each bar's mapping. Called
     * after renders, undo, redo and font or word-art removal.
     */
    private void resetSelectState() {
        Log.e("TextAdvanceActivity", "resetSelectState: 1" + Thread.currentThread().getName());
        // 选择当前字体
        try {
            // With word art active the font grid shows no selection; otherwise it selects the font
            // for fontKey. Lookup failures are swallowed.
            if (!TextUtils.isEmpty(textView.fontAssetPath) && !textView.fontAssetPath.equals("Default")) {
                fontAdapter.setSelectedItem(null);
            } else {
                TextFontItem font = TextFontHelper.instance.findFont(textView.fontKey);
                fontAdapter.setSelectedItem(font);
            }
        } catch (Exception ex) {

        }

        // An unknown or empty word-art name leaves the word-art grid's selection as it was.
        TextArtItem artItem = WordArtHelper.instance.findItem(textView.fontAssetPath);
        if (artItem != null) {
            wordArtAdapter.setSelectedItem(artItem);
        }

        // 选择当前颜色
        if (textView.fillType == 0) {
            // Solid fill selects the matching colour chip and clears both list selections; the
            // other branches clear the chips and select the matching gradient or texture.
            selectTextColor(textView.color, false);
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }
        } else if (textView.fillType == 1) {
            clearLeftColorSelection();
            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }
            FillItem item = FillManager.instance.findGradientByImg(textView.fillImage);
            gradientAdapter.setSelectedItem(item);
        } else if (textView.fillType == 2) {
            clearLeftColorSelection();
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }
            FillItem item = FillManager.instance.findTextureByImg(textView.fillImage);
            textureAdapter.setSelectedItem(item);
        }

        // 描边部分
        int po = (int) (textView.outlineSize * 3f);
        // Inverse of the stroke mapping: outline 3.0 gives progress 9.
        strokeSeekBar.setProgress(po);
        selectStrokeColor(textView.outlineColor, false);

        // 阴影部分
        int sizeShadow = (int) (textView.shadowRadius * 20f);
        // Inverse of the radius mapping: radius 2.0 gives progress 40.
        shadowSizeSeekBar.setProgress(sizeShadow);
        // Recovers the angle progress from shadowX as an offset of length 10: shadowX 0 gives acos
        // 0 = 90 degrees, minus 45 gives progress 45; shadowX 10 gives 0 - 45.
        int shadowAngle = (int) (Math.acos(textView.shadowX / 10f) * 180 / Math.PI) - 45;
        shadowAngleSeekBar.setProgress(shadowAngle);
        float blur = textView.shadowBlur;
        // Inverse of the blur mapping: blur 1.0 gives progress 8.
        int shadowBlur = (int) ((blur * 10f - 2f));
        shadowBlurSeekBar.setProgress(shadowBlur);

        // Opacity bar takes shadowAlpha directly, truncated to int.
        shadowOpacitySeekBar.setProgress((int) textView.shadowAlpha);
        selectShadowColor(textView.shadowColor, false);

        // 间距部分
        float mm = textView.getLineSpacingMultiplier();
        // Inverse of the line mapping: multiplier 1.0 gives (1.0 - 0.5) * 80 = 40; letter spacing
        // 0.1 gives 0.1 * 100 + 50 = 60.
        int cc = (int) ((mm - 0.5f) * 80f);
        spacingLineSeekBar.setProgress(cc);
        int letterSpace = (int) ((textView.getLetterSpacing() * 100f + 50f));
        spacingCharacterSeekBar.setProgress(letterSpace);

        // 背景部分
        selectBackgroundColor(textView.backgroundColor, false);

        Log.e("TextAdvanceActivity", "resetSelectState: 2" + Thread.currentThread().getName());
    }

    /**
     * Loads the project's photo scaled to the container and moves the container onto the fitted
     * rect. Returns false when the project is missing or the file has no readable size, and
     * initEditor then stops.
     */
    private boolean loadProjectImage() {
        Project project = DataManager2.getInstance().findProjectById(projectId);
        if (project == null) {
            return false;
        }
        imagePath = project.getImagePath();

        // A bounds-only decode reads the pixel size without allocating the image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        } else {
            // The photo's aspect is fitted into the container's current size, which must already
            // be measured.
            imageRect = RectMath.fitAspectRatioForSize(new RectMath.Size(container.getWidth(), container.getHeight()),
                    (float) options.outWidth / (float) options.outHeight);
        }
        // Doubles the sample size until the sampled width fits the fitted width: 4000 wide into
        // 1080 tries 4000, then 2000, then 1000, and stops at 4.
        int scale = 1;
        while (imageRect.width < options.outWidth / scale) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        // The real decode uses that sample size; the result is also the source for every
        // eyedropper.
        sourceBitmap = BitmapFactory.decodeFile(imagePath, options);
        ivImage.setImageBitmap(sourceBitmap);


        // The container is offset and resized to the fitted rect, so from here on its bounds are
        // the photo's bounds, and stickers and overlays inside it use photo coordinates.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams.leftMargin = (int) imageRect.x;
        layoutParams.topMargin = (int) imageRect.y;
        layoutParams.width = (int) imageRect.width;
        layoutParams.height = (int) imageRect.height;

        container.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Colour 0 means no background: the transparent button is selected and the chips are cleared,
     * and when select is false it also renders. Any other colour moves the alpha bar to the
     * colour's alpha and marks the first chip with the same RGB.
     */
    private void selectBackgroundColor(int color, boolean select) {
        if (color == 0) {
            ivBackgroundAlpha.setSelected(true);
            textView.setBackgroundColorAndAlpha(0, 0);
            // On the left row only children from index 3 up to the one before the last are
            // visited, in both this clearing loop and the matching loop below.
            for (int i1 = 3; i1 < llBackgroundLeftColor.getChildCount() - 1; i1++) {
                CircleColorView childAt = (CircleColorView) llBackgroundLeftColor.getChildAt(i1);
                childAt.selected = false;
            }
            for (int i1 = 0; i1 < llBackgroundRightColor.getChildCount(); i1++) {
                CircleColorView childAt = (CircleColorView) llBackgroundRightColor.getChildAt(i1);
                childAt.selected = false;
            }
            llBackgroundLeftColor.invalidate();
            llBackgroundRightColor.invalidate();
            if (!select) {
                refreshText();
            }
            return;
        }

        ivBackgroundAlpha.setSelected(false);

        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);
        int ta = Color.alpha(color);

        // The bar reads the stored colour's alpha byte: a colour with alpha 136 puts the bar at
        // 136.
        backgroundSeekBar.setProgress(ta);

        // Once a chip matches, every later match on either row stays unselected, so at most one
        // chip is marked and the left row takes priority.
        boolean unLimited = false;
        for (int i = 3; i < llBackgroundLeftColor.getChildCount() - 1; i++) {
            CircleColorView child = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb) {
                if (!unLimited) {
                    child.selected = true;
                    unLimited = true;
                } else {
                    child.selected = false;
                }
            } else {
                child.selected = false;
            }
        }
        for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
            CircleColorView child = (CircleColorView) llBackgroundRightColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb && !unLimited) {
                child.selected = true;
            } else {
                child.selected = false;
            }
        }

        llBackgroundLeftColor.invalidate();
        llBackgroundRightColor.invalidate();
    }

    /**
     * Shows the panel paired with the button. It shows the shadow or stroke hint only the first
     * time that tab opens, tracked by a preference flag, and swaps between the font panel and the
     * general menu.
     */
    private void selectBottomTab(ImageView iv) {
        for (int i = 0; i < bottomBtnList.size(); i++) {
            bottomBtnList.get(i).setSelected(false);
            bottomRLList.get(i).setVisibility(View.INVISIBLE);
        }
        // A view that is not one of the bottom buttons leaves every panel hidden.
        int index = bottomBtnList.indexOf(iv);
        if (index < 0) {
            return;
        }

        iv.setSelected(true);
        bottomRLList.get(index).setVisibility(View.VISIBLE);

        if (iv == btnShadow) {
            boolean has = PrefsManager.getInstance().getPrefs().getBoolean("hasShowTextShadowHint", false);
            if (!has) {
                rlShadowAutoHint.setVisibility(View.VISIBLE);
                PrefsManager.getInstance().getPrefs().putBoolean("hasShowTextShadowHint", true);
            } else {
                rlShadowAutoHint.setVisibility(View.GONE);
            }
        } else {
            rlShadowAutoHint.setVisibility(View.GONE);
        }

        if (iv == btnStroke) {
            boolean has = PrefsManager.getInstance().getPrefs().getBoolean("hasShowTextStrokeHint", false);
            if (!has) {
                rlStrokeAutoHint.setVisibility(View.VISIBLE);
                PrefsManager.getInstance().getPrefs().putBoolean("hasShowTextStrokeHint", true);
            } else {
                rlStrokeAutoHint.setVisibility(View.GONE);
            }
        } else {
            rlStrokeAutoHint.setVisibility(View.GONE);
        }

        // 隐藏字体栏
        if (iv == btnFont) {
            // The font tab shows the text panel and hides the menu; every other tab does the
            // reverse.
            llTextPanel.setVisibility(View.VISIBLE);
            rlMenu.setVisibility(View.INVISIBLE);
        } else {
            rlMenu.setVisibility(View.VISIBLE);
            llTextPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the first shadow chip whose RGB equals the colour, ignoring alpha. On the left row
     * only indices from 2 up to the one before the last are compared, and a left match keeps the
     * right row unmarked.
     */
    private void selectShadowColor(int color, boolean select) {
        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);

        boolean unLimited = false;
        for (int i = 2; i < llShadowLeftColor.getChildCount() - 1; i++) {
            CircleColorView child = (CircleColorView) llShadowLeftColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb) {
                if (!unLimited) {
                    child.selected = true;
                    unLimited = true;
                } else {
                    child.selected = false;
                }
            } else {
                child.selected = false;
            }
        }
        for (int i = 0; i < llShadowRightColor.getChildCount(); i++) {
            CircleColorView child = (CircleColorView) llShadowRightColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb && !unLimited) {
                child.selected = true;
            } else {
                child.selected = false;
            }
        }

        llShadowLeftColor.invalidate();
        llShadowRightColor.invalidate();
    }

    /**
     * Same matching rule as selectShadowColor, applied to the stroke rows.
     */
    private void selectStrokeColor(int color, boolean select) {
        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);

        boolean unLimited = false;
        for (int i = 2; i < llStrokeLeftColor.getChildCount() - 1; i++) {
            CircleColorView child = (CircleColorView) llStrokeLeftColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb) {
                if (!unLimited) {
                    child.selected = true;
                    unLimited = true;
                } else {
                    child.selected = false;
                }
            } else {
                child.selected = false;
            }
        }
        for (int i = 0; i < llStrokeRightColor.getChildCount(); i++) {
            CircleColorView child = (CircleColorView) llStrokeRightColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb && !unLimited) {
                child.selected = true;
            } else {
                child.selected = false;
            }
        }

        llStrokeLeftColor.invalidate();
        llStrokeRightColor.invalidate();
    }

    /**
     * Same matching rule applied to the text-colour rows; it also moves the opacity bar to
     * textView's alpha.
     */
    private void selectTextColor(int color, boolean select) {
        int tr = Color.red(color);
        int tg = Color.green(color);
        int tb = Color.blue(color);

        colorOpacitySeekBar.setProgress(textView.alpha);

        boolean unLimited = false;
        for (int i = 2; i < llLeftColor.getChildCount() - 1; i++) {
            CircleColorView child = (CircleColorView) llLeftColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb) {
                if (!unLimited) {
                    child.selected = true;
                    unLimited = true;
                } else {
                    child.selected = false;
                }
            } else {
                child.selected = false;
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView child = (CircleColorView) llRightColor.getChildAt(i);
            int cr = Color.red(child.fillColor);
            int cg = Color.green(child.fillColor);
            int cb = Color.blue(child.fillColor);

            if (cr == tr && cg == tg && cb == tb && !unLimited) {
                child.selected = true;
            } else {
                child.selected = false;
            }
        }

        llLeftColor.invalidate();
        llRightColor.invalidate();
    }

    /**
     * One-item action sheet whose rows slide up from six times their height over 250 ms, staggered
     * by 0.12 of that time. Choosing Remove resets the word art, clears its selection, renders,
     * resyncs and records a kind 2 step.
     */
    private void showRemoveFontDialog() {
        String[] items = new String[1];
        items[0] = getString(R.string.Remove);
        ActionSheetDialog listDialog = new ActionSheetDialog(this, items, null);
        listDialog.title(getString(R.string.Remove_all_Pro_Font));
        listDialog.titleTextSize_SP(20);
        listDialog.titleHeight(ScreenUtil.dpToPx(40));
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 6f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(250);
        translateAnimation.setStartOffset(0);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(translateAnimation, 0.12f);
        layoutAnimationController.setInterpolator(new DecelerateInterpolator());
        listDialog.layoutAnimation(layoutAnimationController);
        listDialog.show();
        listDialog.setOnOperItemClickL((parent, view, position, id) -> {
            if (position == 0) {
                beforeLayer = buildTextLayer();

                // 替换艺术字
                WordArtHelper.instance.resetView(textView, true);
                // The word-art grid selection is cleared so it matches the reset view.
                if (wordArtAdapter != null) {
                    wordArtAdapter.setSelectedItem(null);
                }
                refreshText();
                resetSelectState();

                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 2));
            }
            listDialog.dismiss();
        });
    }

    /**
     * Stores the final snapshot in the shared history, which onCreate reads in a later modify
     * session. It returns isModify and the image path, and sets the result only when the intent's
     * project still exists.
     */
    private void finishWithResult(String imgPath) {
        TextEditHistory.instance.textLayer = buildTextLayer();

        Project project = null;
        if (this.getIntent() != null) {
            long projectId = this.getIntent().getLongExtra("projectId", 0);
            // The extra is removed after reading, so a repeated call looks up id 0 instead.
            this.getIntent().removeExtra("projectId");
            project = DataManager2.getInstance().findProjectById(projectId);
        }
        if (project != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isModify", isModify);
            returnIntent.putExtra("imagePath", imgPath);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Finds the text's bounds in the small capture by scanning for pixels unlike bgColor, scales
     * those margins to the full capture, and crops it. Returns null when either bitmap is missing
     * or recycled.
     */
    private synchronized Bitmap cutoutBitmap(Bitmap textBitmap, Bitmap imgBitmap, int bgColor, String fontName) {
        if (imgBitmap == null || imgBitmap.isRecycled()) {
            return null;
        }
        if (textBitmap == null || textBitmap.isRecycled()) {
            return null;
        }

        int[] pixels;
        int cutLeft = 0, cutRight = 0, cutTop = 0, cutBottom = 0;

        // Reads every pixel of the small capture once into a row-major array, indexed as row *
        // width + column.
        int[] pixelsAt = new int[textBitmap.getWidth() * textBitmap.getHeight()];
        textBitmap.getPixels(pixelsAt, 0, textBitmap.getWidth(), 0, 0,
                textBitmap.getWidth(), textBitmap.getHeight());

        pixels = pixelsAt;
        // base is used only in the log line.
        int base = pixels[1];

        colorsSimilar(bgColor, base, true);

        boolean find = false;
        // Left margin: the first column in the left half that has a pixel unlike the background.
        // The right margin is found the same way from the right edge over the right half, counted
        // inward.
        for (int l = 0; l < textBitmap.getWidth() / 2; l++) {
            for (int k = 0; k < textBitmap.getHeight(); k++) {
                int pixel = pixels[k * textBitmap.getWidth() + l];
                if (!colorsSimilar(pixel, bgColor, false)) {
                    cutLeft = l;
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }

        find = false;
        for (int l = textBitmap.getWidth() - 1; l > textBitmap.getWidth() / 2; l--) {
            for (int k = 0; k < textBitmap.getHeight(); k++) {
                int pixel = pixels[k * textBitmap.getWidth() + l];
                if (!colorsSimilar(pixel, bgColor, false)) {
                    cutRight = textBitmap.getWidth() - 1 - l;
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }


        find = false;
        // Top and bottom scan whole rows; the bottom scan stops before row 0. If nothing differs,
        // the margin stays 0.
        for (int k = 0; k < textBitmap.getHeight(); k++) {
            for (int l = 0; l < textBitmap.getWidth(); l++) {
                int pixel = pixels[k * textBitmap.getWidth() + l];
                if (!colorsSimilar(pixel, bgColor, false)) {
                    cutTop = k;
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }

        find = false;
        for (int k = textBitmap.getHeight() - 1; k > 0; k--) {
            for (int l = 0; l < textBitmap.getWidth(); l++) {
                int pixel = pixels[k * textBitmap.getWidth() + l];
                if (!colorsSimilar(pixel, bgColor, false)) {
                    cutBottom = textBitmap.getHeight() - 1 - k;
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }

        // Margins are widened by a 3 dp pad and scaled by the width ratio between the two
        // captures: margin 20 px, pad 9 px and ratio 5 give 55 px.
        int radius = ScreenUtil.dpToPx(3);
        float ratioX = imgBitmap.getWidth() / textBitmap.getWidth();
        int x = (int) ((cutLeft - radius) * ratioX);
        int a = (int) ((cutRight - radius) * ratioX);
        int y = (int) ((cutTop - radius) * ratioX);
        int b = (int) ((cutBottom - radius) * ratioX);

        // A margin that comes out negative or too large is dropped: left and right must be under
        // half the width, top and bottom under the full height.
        if (x < 0 || x >= imgBitmap.getWidth() / 2) {
            x = 0;
        }
        if (a < 0 || a >= imgBitmap.getWidth() / 2) {
            a = 0;
        }
        if (y < 0 || y >= imgBitmap.getHeight()) {
            y = 0;
        }
        if (b < 0 || b >= imgBitmap.getHeight()) {
            b = 0;
        }
        // 上下裁剪超出高度时不裁剪上下
        int top = 0;
        // If the two vertical cuts together exceed the height, neither is applied.
        if (y + b > imgBitmap.getHeight()) {
            b = 0;
        } else {
            top = y;
        }

        Log.e("TextAdvanceActivity", "asyncCutoutBitmap: " +
                imgBitmap.getWidth() + ", " + imgBitmap.getHeight() + ", " + bgColor + "," + base + " / " +
                x + ", " + top + ", " + a + ", " + b
        );

        // The crop keeps everything between the four cuts.
        return BitmapUtil.cropRegion(imgBitmap, x, top, imgBitmap.getWidth() - x - a, imgBitmap.getHeight() - top - b);
    }

    /**
     * Renders textView's current style into previewImage on a worker thread, then on the main
     * thread refits editLayer to the image aspect, tells the sticker, runs the callback, and
     * closes the loading dialog.
     */
    private synchronized void asyncGenerateBitmap(Runnable runnable) {
        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:1 " + Thread.currentThread().getName());

        ThreadUtil.execute(() -> {
            // Locks on an interned string literal, so every block in the process that synchronizes
            // on the same literal runs one at a time with this render.
            synchronized ("TextAdvanceActivity") {
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:2 " + Thread.currentThread().getName());
                // Both frames were sized and laid out by asyncTextView before this is posted.
                Bitmap textBitmap = BitmapUtil.captureView(mapSmallFrameLayout);
                Bitmap imgBitmap = BitmapUtil.captureView(mapFrameLayout);
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:2-1 ");

                Bitmap cutOut;
                // 截图
                cutOut = cutoutBitmap(textBitmap, imgBitmap, textView.backgroundColor, textView.fontKey);

                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3 ");
                // With no cutout the render ends at once: the dialog closes and the callback runs,
                // and the preview and sticker size stay as they were.
                if (cutOut == null) {
                    ThreadUtil.runOnMainThread(() -> {
                        loadingDialog.dismiss();
                        runnable.run();
                    });
                    return;
                }
                textBitmap.recycle();
                imgBitmap.recycle();
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-0 ");
                int width = cutOut.getWidth();

                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-1 ");

                // When dirty, the word-art images are reloaded at the cutout's width. Header and
                // footer are tinted with the text colour at textView's alpha, and the bottom image
                // with the background colour.
                if (textView.dirty) {
                    textView.recycleBitmaps();
                    if (!TextUtils.isEmpty(textView.fontFilePath)) {
                        // Combines the RGB of color with textView.alpha as the alpha byte:
                        // 0xFF112233 with alpha 128 gives 0x80112233.
                        textView.shaderBitmap = WordArtHelper.instance.loadScaledBitmap(textView.fontFilePath, width, textView.color & 0x00ffffff | (textView.alpha << 24));
                    }

                    if (!TextUtils.isEmpty(textView.fontTag)) {
                        textView.outlineBitmap = WordArtHelper.instance.loadScaledBitmap(textView.fontTag, width, textView.color & 0x00ffffff | (textView.alpha << 24));
                    }

                    if (!TextUtils.isEmpty(textView.fontSource)) {
                        textView.shadowBitmap = WordArtHelper.instance.loadScaledBitmap(textView.fontSource, width, textView.backgroundColor);
                    }

                    textView.dirty = false;
                }

                Bitmap wordArtBitmap = null;
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-2 ");

                // With a header, the output stacks header, cutout and an optional footer at the
                // cutout's width. Each piece keeps its aspect: a 1200 by 300 header at width 600
                // is 150 tall.
                if (!TextUtils.isEmpty(textView.fontFilePath) && textView.shaderBitmap != null) {
                    textView.shaderBitmap = WordArtHelper.instance.maskBitmap(textView.shaderBitmap, 0, textView.color & 0x00ffffff | (textView.alpha << 24), textView.fillType == 0 ? null : textView.fillBitmap);
                    mapTextView.headerBitmap = textView.shaderBitmap;
                    if (!TextUtils.isEmpty(textView.fontTag) && textView.outlineBitmap != null) {
                        textView.outlineBitmap = WordArtHelper.instance.maskBitmap(textView.outlineBitmap, 1, textView.color & 0x00ffffff | (textView.alpha << 24), textView.fillType == 0 ? null : textView.fillBitmap);
                        mapTextView.footerBitmap = textView.outlineBitmap;

                        // Heights come from each image's aspect at the shared width; the canvas is
                        // the sum of the three heights.
                        float ratio1 = (float) mapTextView.headerBitmap.getWidth() / mapTextView.headerBitmap.getHeight();
                        int height1Final = (int) (width / ratio1);
                        float ratio2 = (float) mapTextView.footerBitmap.getWidth() / mapTextView.footerBitmap.getHeight();
                        int height2Final = (int) (width / ratio2);

                        wordArtBitmap = Bitmap.createBitmap(width, cutOut.getHeight() + height1Final + height2Final, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(wordArtBitmap);
                        // The background colour fills the stack only when there is no bottom image
                        // to sit behind it.
                        if (TextUtils.isEmpty(textView.fontSource) || textView.shadowBitmap == null) {
                            canvas.drawColor(textView.backgroundColor);
                        }

                        // 绘制普通字体
                        canvas.drawBitmap(cutOut, 0f, (float) height1Final, null);
                        // 绘制页眉
                        canvas.drawBitmap(textView.shaderBitmap, 0, 0, null);
                        // 绘制页脚
                        canvas.drawBitmap(textView.outlineBitmap, 0, height1Final + cutOut.getHeight(), null);
                    } else {
                        // 只有页眉的情况
                        float ratio1 = (float) mapTextView.headerBitmap.getWidth() / mapTextView.headerBitmap.getHeight();
                        // Header-only case: the header is placed above the cutout, and the canvas
                        // is the cutout height plus the header height.
                        int height1Final = (int) (width / ratio1);

                        wordArtBitmap = Bitmap.createBitmap(width, cutOut.getHeight() + height1Final, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(wordArtBitmap);
                        if (TextUtils.isEmpty(textView.fontSource) || textView.shadowBitmap == null) {
                            canvas.drawColor(textView.backgroundColor);
                        }

                        // 绘制普通字体
                        canvas.drawBitmap(cutOut, 0f, (float) height1Final, null);
                        // 绘制页眉
                        canvas.drawBitmap(textView.shaderBitmap, 0, 0, null);
                    }
                } else if (!TextUtils.isEmpty(textView.fontTag) && textView.outlineBitmap != null) {

                    // 只有页脚的情况
                    textView.outlineBitmap = WordArtHelper.instance.maskBitmap(textView.outlineBitmap, 1, textView.color & 0x00ffffff | (textView.alpha << 24), textView.fillType == 0 ? null : textView.fillBitmap);
                    // Footer-only case: the footer sits under the cutout at its aspect-derived
                    // height.
                    mapTextView.footerBitmap = textView.outlineBitmap;
                    float ratio2 = (float) mapTextView.footerBitmap.getWidth() / mapTextView.footerBitmap.getHeight();
                    int height2Final = (int) (width / ratio2);

                    wordArtBitmap = Bitmap.createBitmap(width, cutOut.getHeight() + height2Final, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(wordArtBitmap);
                    if (TextUtils.isEmpty(textView.fontSource) || textView.shadowBitmap == null) {
                        canvas.drawColor(textView.backgroundColor);
                    }

                    // 绘制普通字体
                    canvas.drawBitmap(cutOut, 0f, 0f, null);
                    // 绘制页脚
                    canvas.drawBitmap(textView.outlineBitmap, 0, cutOut.getHeight(), null);
                }

                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-3 ");
                // Without any header or footer the cutout is the word-art image itself.
                if (wordArtBitmap == null) {
                    wordArtBitmap = cutOut;
                }

                // With a bottom image, the final canvas takes that image's aspect and the word art
                // is centred on it.
                Bitmap result = wordArtBitmap;
                if (!TextUtils.isEmpty(textView.fontSource) && textView.shadowBitmap != null) {
                    textView.shadowBitmap = WordArtHelper.instance.maskBitmap(textView.shadowBitmap, 2, textView.backgroundColor, null);
                    mapTextView.bottomBitmap = textView.shadowBitmap;

                    float ratio2 = (float) mapTextView.bottomBitmap.getWidth() / mapTextView.bottomBitmap.getHeight();

                    int resultWidth, resultHeight;
                    // The canvas grows to enclose the art at the bottom image's aspect: 600 by 300
                    // art over a 1.5 image gives 600 by 400, while 300 by 300 art gives 450 by
                    // 300.
                    if (((float) wordArtBitmap.getWidth() / wordArtBitmap.getHeight()) >= ratio2) {
                        resultWidth = wordArtBitmap.getWidth();
                        resultHeight = (int) (resultWidth / ratio2);
                    } else {
                        resultHeight = wordArtBitmap.getHeight();
                        resultWidth = (int) (resultHeight * ratio2);
                    }

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-4 ");

                    Bitmap shadowWordArt = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(shadowWordArt);

                    // 这一步绘制的是背景！
                    Matrix matrix = new Matrix();
                    // The bottom image is scaled uniformly by the width factor; sharing the canvas
                    // aspect, it fills both dimensions.
                    matrix.setScale((float) resultWidth / mapTextView.bottomBitmap.getWidth(), (float) resultWidth / mapTextView.bottomBitmap.getWidth());
                    canvas.drawBitmap(mapTextView.bottomBitmap, matrix, null);

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-5 ");

                    // The art shrinks to fit inside the bottom image: insets 0.3 at index 0 and
                    // 0.3 at index 2 give 0.4, raised by 0.1 to 0.5 because it is under 0.5. A
                    // value outside 0 to 1 falls back to 1, and no insets keep 1.
                    float[] _is = WordArtHelper.instance.findItem(textView.fontAssetPath).bottomInsets();
                    float heightScale = 1f;
                    if (_is != null) {
                        float ratio = (1f - _is[0] - _is[2]);
                        if (ratio < 0.5d) {
                            ratio += 0.1d;
                        }
                        if (ratio < 0f || ratio > 1f) {
                            heightScale = 1f;
                        } else {
                            heightScale = ratio;
                        }
                    }
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap: inset scale" + heightScale);

                    Matrix matrix1 = new Matrix();
                    // Translation centres the scaled art: on a 600-wide canvas a 600-wide art at
                    // 0.5 is offset by 150.
                    matrix1.setTranslate((resultWidth - result.getWidth() * heightScale) / 2, (resultHeight - result.getHeight() * heightScale) / 2);
                    matrix1.preScale(heightScale, heightScale);

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-6 ");
                    // 绘制保存的艺术字
                    canvas.drawBitmap(result, matrix1, null);
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:3-7 ");
                    // The stacked art is recycled once drawn, and the framed canvas becomes the
                    // result.
                    if (result != shadowWordArt) {
                        result.recycle();
                    }
                    result = shadowWordArt;
                }

                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:4 ");
                // The cutout is recycled unless it is itself the result.
                if (cutOut != result) {
                    if (!cutOut.isRecycled()) {
                        cutOut.recycle();
                    }
                }
                Bitmap finalResult = result;
                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:5 ");
                // The preview swap and size update happen on the main thread; the old preview
                // bitmap is recycled only after the new one is set.
                ThreadUtil.runOnMainThread(() -> {
                    previewImage.setImageBitmap(finalResult);
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:6 ");
                    if (previewBitmap != null && !previewBitmap.isRecycled()) {
                        previewBitmap.recycle();
                    }
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:7 ");
                    previewBitmap = finalResult;
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:8 ");

                    // 更改 textlayer 的 w h
                    float whScale = (float) previewBitmap.getWidth() / previewBitmap.getHeight();
                    Log.e("TextAdvanceActivity", "onCreate: whScale = " + whScale + ", " + editLayer.text);
                    // Refits editLayer to the image aspect. scaleMode 1 keeps the height (200 tall
                    // at aspect 3 gives width 600); any other mode keeps the width (600 wide at
                    // aspect 2 gives height 300). originWidth and originHeight follow.
                    if (scaleMode == 1) {
                        editLayer.width = (int) (editLayer.height * whScale);
                    } else {
                        editLayer.height = (int) (editLayer.width / whScale);
                    }
                    editLayer.originWidth = editLayer.width;
                    editLayer.originHeight = editLayer.height;

                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:9 ");
                    stickerView.updateLocationWithInnerLayer(scaleMode);
                    Log.e("TextAdvanceActivity", "asyncGenerateBitmap:10 ");
                    // scaleMode is one-shot and goes back to 0 after each render.
                    scaleMode = 0;

                    // 把资源全部绑定完成后再取消
                    ThreadUtil.runOnMainThreadDelayed(() -> {
                        runnable.run();
                        Log.e("TextAdvanceActivity", "asyncGenerateBitmap:11 ");
                        // The callback runs 32 ms after the size update. The dialog closes at once
                        // if more than 500 ms have passed since startTime; otherwise it closes
                        // once 600 ms have passed, so after 200 ms it waits another 400. A
                        // negative elapsed time also closes it at once.
                        long time = System.currentTimeMillis() - startTime;
                        if (time > 500 || time < 0) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            Log.e("TextAdvanceActivity", "asyncGenerateBitmap:12 ");
                        } else {
                            ThreadUtil.runOnMainThreadDelayed(() -> {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                Log.e("TextAdvanceActivity", "asyncGenerateBitmap:13 ");
                            }, 600 - time);
                        }
                    }, 32);
                });
            }
        });
    }

    /**
     * Copies every attribute the renderer needs, including fills, colours and word-art names, into
     * a capture view; turning on horizontal scrolling stops lines from wrapping at the view's
     * width.
     */
    private void copyToMapText(FixedTextView map, StrokeShadowTextView textView) {
        map.setText(textView.getText());
        map.typeface = textView.typeface;
        map.setTypeface(map.typeface);
        map.setGravity(textView.getGravity());
        map.color = textView.color;
        map.fillImage = textView.fillImage;
        map.fillType = textView.fillType;
        map.alpha = textView.alpha;
        map.fillBitmap = textView.fillBitmap;
        map.outlineSize = textView.outlineSize;
        map.outlineColor = textView.outlineColor;
        map.shadowColor = textView.shadowColor;
        map.shadowX = textView.shadowX;
        map.shadowY = textView.shadowY;
        map.shadowBlur = textView.shadowBlur;
        map.shadowRadius = textView.shadowRadius;
        map.shadowAlpha = textView.shadowAlpha;
        map.setLineSpacing(0, textView.getLineSpacingMultiplier());
        map.setLetterSpacing(textView.getLetterSpacing());
        map.backgroundColor = textView.backgroundColor;


        map.headerImageName = textView.fontFilePath;
        map.bottomImageName = textView.fontSource;
        map.footerImageName = textView.fontTag;
        map.wordartName = textView.fontAssetPath;
        map.setHorizontallyScrolling(true);
        map.invalidate();
    }

    /**
     * Starts a render whose callback only logs; edits that need a snapshot after the render call
     * asyncTextView themselves.
     */
    final synchronized void refreshText() {
        asyncTextView(new Runnable() {
            @Override
            public void run() {
                Log.e("TextAdvanceActivity", "run: 执行完毕 ");
            }
        });
    }

    /**
     * Copies textView into the three helper views, measures the natural aspect at 50 px after 16
     * ms, and sizes both capture views and their text to fit the container. After 32 more ms it
     * hands off to asyncGenerateBitmap, which runs the callback.
     */
    private synchronized void asyncTextView(Runnable runnable) {
        Log.e("TextAdvanceActivity", "asyncTextView: 开始构建" + Thread.currentThread().getName());
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        // 根据需要判断是否显示
        if (WordArtHelper.instance.getStyleType(textView) == 1 || WordArtHelper.instance.getStyleType(textView) == 2) {
            // The dialog is shown only for word-art style types 1 and 2, and cannot be cancelled
            // while shown.
            loadingDialog.show();
            loadingDialog.setCancelable(false);
        }
        // The render's start time, used later to decide how long the dialog stays up.
        startTime = System.currentTimeMillis();

        copyToFixedText(fixedTextView, textView);
        copyToMapText(mapSmallTextView, textView);
        copyToMapText(mapTextView, textView);

        // The fixed 50 px size is the reference for scaling: the fitted size is 50 times the ratio
        // of target width to measured width, times 0.8.
        fixedTextView.getPaint().setTextSize(50);
        fixedTextView.invalidate();
        Log.e("TextAdvanceActivity", "asyncTextView: 初始化赋值完成");

        fixedTextView.postDelayed(() -> {
            // By the time this runs the measuring view has been laid out with the new text.
            int width = fixedTextView.getWidth();
            int height = fixedTextView.getHeight();
            float ratio = (float) width / (float) height;

            // Fits the container width: a natural 250 by 100 in a 1000-wide container gives ratio
            // 2.5, height 400 and size 50 * 4 * 0.8 = 160.
            int widthFinal = container.getWidth();
            int heightFinal = (int) (widthFinal / ratio);
            float fitTextSize = (50f * widthFinal / width) * 0.8f;
            Log.e("TextAdvanceActivity", "asyncTextView: fitSize =" + fitTextSize + ", height = " + heightFinal);

            // A measured width of 0 makes the size infinite or NaN; the render is skipped and the
            // callback runs at once.
            if (Float.isNaN(fitTextSize) || Float.isInfinite(fitTextSize)) {
                runnable.run();
                return;
            }

            try {
                // Usable screen height from the app's stored content, status bar and navigation
                // bar sizes; the container's width against it gives the screen ratio compared
                // below.
                int height1 = MyApplication.contentHeight - MyApplication.statusBarHeight - MyApplication.navigationBarHeight;
                float width1 = (float) container.getWidth() / (float) height1;
                String text = mapTextView.getText().toString();

                // Text with a smaller ratio than that is shrunk to two thirds of its width each
                // round, truncated to int, until its height fits or the width drops below 50: 1000
                // becomes 666, then 444.
                while (ratio < width1 && widthFinal >= 50) {
                    widthFinal /= 1.5;
                    heightFinal = (int) (widthFinal / ratio);
                    fitTextSize = (50f * widthFinal / width) * 0.8f;
                    if (heightFinal < height1) {
                        break;
                    }
                }

                // 含有表情符号时限制字号
                boolean find = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]")
                        .matcher(text).find();
                // While the pattern matches the text, the width keeps shrinking by the same factor
                // until the fitted size is under 100.
                while (find) {
                    if (fitTextSize < 100) {
                        break;
                    }
                    widthFinal /= 1.5;
                    heightFinal = (int) (widthFinal / ratio);
                    fitTextSize = (50f * widthFinal / width) * 0.8f;
                }
            } catch (Exception ex) {

            }

            // The large capture view gets the fitted width and height.
            ViewGroup.LayoutParams layoutParams = mapTextView.getLayoutParams();
            layoutParams.width = widthFinal;
            layoutParams.height = heightFinal;

            Log.e("TextAdvanceActivity", "asyncTextView: " + mapTextView.getWidth() + ", " + mapTextView.getPaint().getTextSize() + "/" + widthFinal + ", " + fitTextSize);

            // The small view is at most 100 dp wide with the same aspect, and its text size scales
            // by the same factor.
            ViewGroup.LayoutParams layoutParams2 = mapSmallTextView.getLayoutParams();
            layoutParams2.width = Math.min(ScreenUtil.dpToPx(100), widthFinal);
            layoutParams2.height = (int) (layoutParams2.width / ratio);

            // Map TextView
            mapTextView.getPaint().setTextSize(fitTextSize);
            mapTextView.setLayoutParams(layoutParams);

            // Map Small TextView
            mapSmallTextView.setLayoutParams(layoutParams2);
            mapSmallTextView.getPaint().setTextSize(fitTextSize * layoutParams2.width / widthFinal);

            // Invalidate and requestLayout apply the new sizes before the capture delay.
            mapSmallFrameLayout.invalidate();
            mapSmallFrameLayout.requestLayout();

            mapFrameLayout.invalidate();
            mapFrameLayout.requestLayout();

            // 绘制之后再进行截图
            Log.e("TextAdvanceActivity", "asyncTextView: 绘制-" + Thread.currentThread().getName());

            // Capture waits 32 ms so both frames are laid out and drawn at their new sizes.
            mapFrameLayout.postDelayed(() -> asyncGenerateBitmap(runnable), 32);
        }, 16);
    }

    /**
     * Copies only attributes that affect the measured size: text, typeface, gravity, outline,
     * shadow geometry, spacing and background. Colours, fills and word-art names are left out,
     * since this view is read only for its size.
     */
    private void copyToFixedText(FixedTextView fixedTextView, StrokeShadowTextView textView) {
        fixedTextView.setText(textView.getText());
        fixedTextView.typeface = textView.typeface;
        fixedTextView.setTypeface(fixedTextView.typeface);
        fixedTextView.setGravity(textView.getGravity());
        fixedTextView.outlineSize = textView.outlineSize;
        fixedTextView.shadowX = textView.shadowX;
        fixedTextView.shadowY = textView.shadowY;
        fixedTextView.shadowBlur = textView.shadowBlur;
        fixedTextView.shadowRadius = textView.shadowRadius;
        fixedTextView.shadowAlpha = textView.shadowAlpha;
        fixedTextView.setLineSpacing(0, textView.getLineSpacingMultiplier());
        fixedTextView.setLetterSpacing(textView.getLetterSpacing());
        fixedTextView.backgroundColor = textView.backgroundColor;
        fixedTextView.setHorizontallyScrolling(true);
        fixedTextView.invalidate();
    }

    /**
     * Clears the selected mark on every chip in both text-colour rows, and redraws only the chips
     * that change.
     */
    private void clearLeftColorSelection() {
        for (int i = 0; i < llLeftColor.getChildCount(); i++) {
            CircleColorView childAt = (CircleColorView) llLeftColor.getChildAt(i);
            if (childAt.selected) {
                childAt.selected = false;
                childAt.invalidate();
            }
        }

        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView childAt = (CircleColorView) llRightColor.getChildAt(i);
            if (childAt.selected) {
                childAt.selected = false;
                childAt.invalidate();
            }
        }
    }

    /**
     * Visible shows the list and leaves ivExpand unselected; hidden removes the list from layout
     * and marks ivExpand selected.
     */
    private void setTextPanelVisible(boolean visible) {
        if (visible) {
            rvTextContainer.setVisibility(View.VISIBLE);
            ivExpand.setSelected(false);
        } else {
            rvTextContainer.setVisibility(View.GONE);
            ivExpand.setSelected(true);
        }
    }

    /**
     * False when the text uses something still locked: a pro font without VIP, unless shop 9
     * allows it, or a pro gradient or texture without VIP. Any other font, or a solid fill,
     * passes.
     */
    private boolean isFeatureUsable() {
        TextFontItem font = TextFontHelper.instance.findFont(textView.fontKey);
        if (font != null && font.pro && !PurchaseUtil.isVip()) {
            // A pro font with no shop 9 entry is locked. Shop state 0 needs that shop's SKU to be
            // purchased; otherwise the font is allowed only while the shop's show state is 0.
            Shop shopById = ConfigManager.getInstance().getShopById(9);
            if (shopById == null) {
                return false;
            }
            int state = shopById.getShowState();
            if (shopById.state == 0) {
                if (!PurchaseUtil.isPurchased(shopById.sku)) {
                    return false;
                }
            } else if (state != 0) {
                return false;
            }
        }

        // The fill check runs only for gradient and texture fills; a fill with no matching item
        // counts as usable.
        int fillType = textView.fillType;
        if (fillType == 1) {
            FillItem direction = FillManager.instance.findGradientByImg(textView.fillImage);
            if (direction != null && direction.pro) {
                if (!PurchaseUtil.isVip()) {
                    return false;
                }
            }
        } else if (fillType == 2) {
            FillItem direction = FillManager.instance.findTextureByImg(textView.fillImage);
            if (direction != null && direction.pro) {
                if (!PurchaseUtil.isVip()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * After 32 ms, captures previewImage on a worker and writes it as PNG into the .temp directory
     * under a timestamp name, then finishes with that path. A failed capture shows a memory toast
     * and the screen stays open.
     */
    private void saveTextImage() {
        previewImage.postDelayed(() -> {
            LoadingDialog loadingDialog = new LoadingDialog(TextAdvanceActivity.this);
            loadingDialog.show();
            ThreadUtil.execute(() -> {
                // The capture is of the preview view, so the saved image has the sticker's current
                // on-screen size.
                Bitmap capture = BitmapUtil.captureView(previewImage);
                if (capture == null) {
                    ThreadUtil.runOnMainThread(() -> {
                        loadingDialog.dismiss();
                        ToastUtil.showResource(R.string.MemoryLimited);
                    });
                    return;
                }
                String imagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                StorageUtil.saveBitmapToPng(capture, imagePath);

                ThreadUtil.runOnMainThread(() -> {
                    loadingDialog.dismiss();
                    finishWithResult(imagePath);
                });
            });
        }, 32);
    }

    /**
     * Wraps one typed line into pieces of at most limit characters, breaking at spaces where
     * possible. Null gives an empty list.
     */
    private List<String> splitTextLines(String sentence) {
        List<String> lines = new ArrayList<>();

        if (sentence == null) {
            return lines;
        }
        // Bytes per character in the platform charset, UTF-8 on Android: CJK text has 3 and gets a
        // limit of 18 characters, while ASCII has 1 and gets 30. An empty line gives 0 / 0 = NaN,
        // which fails the test, so it comes back as one empty piece.
        float ratio = (float) sentence.getBytes().length / (float) sentence.length();

        int limit = ratio > 2 ? 18 : 30;
        if (sentence.length() <= limit) {
            lines.add(sentence);
            return lines;
        }

        // Breaks at the last space within the limit, and the space stays at the start of the rest:
        // 40 ASCII characters with a space at index 25 give the first 25, then 15 starting with
        // that space. Without a space the piece is cut at the limit, and a lone space at index 0
        // is dropped.
        while (sentence.length() > limit) {
            String sub = sentence.substring(0, limit);
            int index = sub.lastIndexOf(" ");
            if (index == -1) {
                lines.add(sub);
                sentence = sentence.substring(limit);
            } else {
                if (index == 0) {
                    sentence = sentence.substring(1);
                } else {
                    lines.add(sentence.substring(0, index));
                    sentence = sentence.substring(index);
                }
            }
        }

        if (sentence.length() > 0) {
            lines.add(sentence);
        }

        return lines;
    }

    /**
     * Takes a point in fractions of the bitmap size and clamps it to the edges: 0.5 on a width of
     * 1000 gives column 500, and 1.2 gives 999.
     */
    final int getPixelColor(PointF point) {
        int x = (int) (sourceBitmap.getWidth() * point.x);
        int y = (int) (sourceBitmap.getHeight() * point.y);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x >= sourceBitmap.getWidth()) {
            x = sourceBitmap.getWidth() - 1;
        }
        if (y >= sourceBitmap.getHeight()) {
            y = sourceBitmap.getHeight() - 1;
        }
        return sourceBitmap.getPixel(x, y);
    }

    /**
     * Snapshot of textView's style plus the sticker layer's current geometry. Before the sticker
     * has a layer it returns an empty layer. Each full call also copies the snapshot into
     * editLayer, so taking a snapshot syncs the live layer.
     */
    private TextLayer buildTextLayer() {
        TextLayer textLayer = new TextLayer();
        if (stickerView == null || stickerView.getLayer() == null) {
            return textLayer;
        }

        textLayer.text = textView.getText().toString();
        textLayer.textFont = textView.fontKey;
        textLayer.gravity = textView.getGravity();
        textLayer.color = textView.color;
        textLayer.textColorImg = textView.fillImage;
        textLayer.textColorMode = textView.fillType;
        textLayer.textColorAlpha = textView.alpha;
        textLayer.outlineSize = textView.outlineSize;
        textLayer.outlineColor = textView.outlineColor;
        textLayer.shadowColor = textView.shadowColor;
        textLayer.shadowX = textView.shadowX;
        textLayer.shadowY = textView.shadowY;
        textLayer.shadowBlur = textView.shadowBlur;
        textLayer.shadowRadius = textView.shadowRadius;
        textLayer.shadowOpacity = textView.shadowAlpha;
        textLayer.lineSpacingMult = textView.getLineSpacingMultiplier();
        textLayer.letterSpacing = textView.getLetterSpacing();
        textLayer.backgroundColor = textView.backgroundColor;

        // Position, size and rotation come from the sticker's layer, not from editLayer.
        textLayer.x = stickerView.getLayer().x;
        textLayer.y = stickerView.getLayer().y;
        textLayer.width = stickerView.getLayer().width;
        textLayer.height = stickerView.getLayer().height;
        textLayer.rotation = stickerView.getLayer().rotation;

        textLayer.originWidth = stickerView.getLayer().originWidth;
        textLayer.originHeight = stickerView.getLayer().originHeight;

        // Word-art image names are stored under the layer's header, footer and bottom names, the
        // reverse of the mapping in applyLayerToEditor.
        textLayer.headerImageName = textView.fontFilePath;
        textLayer.footerImageName = textView.fontTag;
        textLayer.bottomImageName = textView.fontSource;

        textLayer.wordartName = textView.fontAssetPath;

        editLayer.copyFromTextLayer(textLayer);
        return textLayer;
    }

    private void setupBackgroundPanel() {
        // Chip listener for the background rows: it clears both rows and the transparent button,
        // marks the chip, and applies its colour with the bar's alpha as a kind 8 step. A null
        // view only clears the selections.
        CircleColorView.OnColorClickListener colorClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView view) {
                beforeLayer = buildTextLayer();

                ivBackgroundAlpha.setSelected(false);
                // 重置选择状态
                for (int i = 0; i < llBackgroundLeftColor.getChildCount(); i++) {
                    CircleColorView childAt = (CircleColorView) llBackgroundLeftColor.getChildAt(i);
                    if (childAt.selected) {
                        childAt.selected = false;
                        childAt.invalidate();
                    }
                }

                for (int i = 0; i < llBackgroundRightColor.getChildCount(); i++) {
                    CircleColorView childAt = (CircleColorView) llBackgroundRightColor.getChildAt(i);
                    if (childAt.selected) {
                        childAt.selected = false;
                        childAt.invalidate();
                    }
                }

                if (view != null) {
                    view.selected = true;
                    view.invalidate();
                    // 进度为0时选择颜色，进度设为136
                    if (backgroundSeekBar.getProgress() == 0 && view.fillColor != 0) {
                        // A colour picked while opacity is 0 would be invisible, so the bar is
                        // raised to 136 first.
                        backgroundSeekBar.setProgress(136);
                    }
                    textView.setBackgroundColorAndAlpha(view.fillColor, backgroundSeekBar.getProgress());
                    refreshText();
                    TextLayer build = buildTextLayer();
                    TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 8));
                }
            }
        };

        // 背景页配置
        ivBackgroundAlpha.setOnClickListener(v -> {
            // 透明度
            beforeLayer = buildTextLayer();
            // The null call resets beforeLayer to an equal snapshot and records nothing; the
            // transparent choice is then recorded as one kind 8 step with colour and alpha both 0.
            colorClickListener.onColorClick(null);
            ivBackgroundAlpha.setSelected(true);
            textView.setBackgroundColorAndAlpha(0, 0);
            refreshText();
            TextLayer build = buildTextLayer();
            TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 8));
        });

        // Recent colours are front-inserted in array order, as in the other panels.
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                int color = recentColors[i];
                CircleColorView circleColor = new CircleColorView(this);
                circleColor.fillColor = color;
                circleColor.clickListener = colorClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColor.setLayoutParams(layoutParams);
                llBackgroundLeftColor.addView(circleColor, 0);
            }
        }

        // No default background chip starts selected; selectBackgroundColor at the end of setup
        // marks the right one.
        for (int i = 0; i < defaultColors.length; i++) {
            CircleColorView circleColor = new CircleColorView(this);
            circleColor.fillColor = defaultColors[i];
            circleColor.selected = false;
            circleColor.clickListener = colorClickListener;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
            layoutParams.rightMargin = ScreenUtil.dpToPx(4);
            llBackgroundRightColor.addView(circleColor, layoutParams);
        }

        backgroundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // While transparent is selected, each drag change snaps the bar back to its
                // touch-start value.
                if (ivBackgroundAlpha.isSelected() && b) {
                    seekBar.setProgress(lastLineSpacingProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The touch-start value goes into the field that the line-spacing bar also uses.
                lastLineSpacingProgress = seekBar.getProgress();
                if (ivBackgroundAlpha.isSelected()) {
                    ToastUtil.showResource(R.string.text_transparent_cannot_modify);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                try {
                    EventLogger.logEvent("编辑页面", "文字_选择背景颜色_选择不透明度");
                    // With transparent selected the bar returns to its start and nothing is
                    // recorded; otherwise the current colour is kept with the new alpha as a kind
                    // 8 step. Exceptions are swallowed.
                    if (ivBackgroundAlpha.isSelected()) {
                        seekBar.setProgress(lastLineSpacingProgress);
                    } else {
                        beforeLayer = buildTextLayer();
                        textView.setBackgroundColorAndAlpha(textView.backgroundColor, seekBar.getProgress());
                        refreshText();
                        TextLayer build = buildTextLayer();
                        TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 8));
                    }
                } catch (Exception ex) {

                }
            }

        });

        // 吸色器
        ivBackgroundPicker.setOnClickListener(view -> {
            // Background eyedropper: same overlay and rebinding as the other pickers; done applies
            // the colour through the background chip listener as a kind 8 step.
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView pointView = new ColorPointView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(pointView, params);

            ivMovePickBack.setOnClickListener(return_ -> {
                rlPickerHint.setVisibility(View.GONE);
                container.removeView(pointView);
            });

            ivMovePickDone.setOnClickListener(done -> {
                container.removeView(pointView);
                int color = pointView.color;

                rlPickerHint.setVisibility(View.GONE);

                // At exactly five chips the last one is dropped before the new one goes in front.
                if (llBackgroundLeftColor.getChildCount() == 5) {
                    llBackgroundLeftColor.removeViewAt(llBackgroundLeftColor.getChildCount() - 1);
                }
                CircleColorView circleColorView = new CircleColorView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColorView.setLayoutParams(layoutParams);
                circleColorView.fillColor = color;
                llBackgroundLeftColor.addView(circleColorView, 0);
                circleColorView.clickListener = colorClickListener;
                circleColorView.callOnClick();

                // 把自定义的颜色进行存储
                RecentColors.getInstance().addColor(color);
            });

            // The drag callback is given this activity and the overlay.
            pointView.touchListener = new TextAdvanceTouchColorListener(this, pointView);

            // 把目标view的center位置给pointView
            container.post(() -> {
                if (container == null || pointView == null) {
                    return;
                }

                if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                    return;
                }

                // The marker starts at the container centre, and the swatch shows the photo's
                // centre pixel.
                pointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                int pixel = sourceBitmap.getPixel(sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
                pointView.setColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            });
        });

        // 调色盘
        ivBackgroundPanel.setOnClickListener(v -> {
            // The colour picker starts from the current background colour and reports through the
            // background chip listener.
            int textColor = textView.backgroundColor;
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, textColor);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new TextAdvanceBackgroundColorListener(this, colorClickListener));
            builder.build().show();
        });

        // Marks the stored background without rendering, because select true skips the render in
        // the transparent case and the colour case never renders.
        selectBackgroundColor(textView.backgroundColor, true);
    }

    /**
     * Builds the text-colour panel: three tabs, two chip rows, an eyedropper, a colour picker, the
     * gradient and texture lists, and the opacity bar. Every fill change is recorded as kind 3.
     */
    private void setupColorPanel() {
        colorTabs.add(tvColorColor);
        colorTabs.add(tvColorGradient);
        colorTabs.add(tvColorTexture);
        colorTabPanels.add(rlColorColor);
        colorTabPanels.add(rlColorGradient);
        colorTabPanels.add(rlColorTexture);

        // One listener serves all three tabs; the colour tab is selected first, which also logs
        // its tab event.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectColorTab((TextView) v);
            }
        };
        tvColorColor.setOnClickListener(tabClickListener);
        tvColorTexture.setOnClickListener(tabClickListener);
        tvColorGradient.setOnClickListener(tabClickListener);
        tvColorColor.callOnClick();

        // 颜色相关
        CircleColorView.OnColorClickListener colorClickListener = new CircleColorView.OnColorClickListener() {
            @Override
            public void onColorClick(CircleColorView view) {
                // Clears chips, gradient and texture selections before applying, so at most one
                // fill source is marked. A null view clears them and records nothing.
                beforeLayer = buildTextLayer();
                // 清除选中的颜色、纹理和渐变
                clearLeftColorSelection();
                if (gradientAdapter != null) {
                    gradientAdapter.setSelectedItem(null);
                }
                if (textureAdapter != null) {
                    textureAdapter.setSelectedItem(null);
                }

                // The chip's colour becomes a solid fill through setColorColor, followed by a
                // render and a kind 3 step.
                if (view != null) {
                    view.selected = true;
                    view.invalidate();
                    textView.setColorColor(view.fillColor);
                    refreshText();
                    TextLayer build = buildTextLayer();
                    TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 3));
                }
            }
        };

        // Recent colours are front-inserted in array order.
        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            for (int i = recentColors.length - 1; i >= 0; i--) {
                int color = recentColors[i];
                CircleColorView circleColor = new CircleColorView(this);
                circleColor.fillColor = color;
                circleColor.clickListener = colorClickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColor.setLayoutParams(layoutParams);
                llLeftColor.addView(circleColor, 0);
            }
        }

        for (int i = 0; i < defaultColors.length; i++) {
            CircleColorView circleColor = new CircleColorView(this);
            circleColor.fillColor = defaultColors[i];
            // The first default chip starts selected for text colour.
            circleColor.selected = i == 0;
            circleColor.clickListener = colorClickListener;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
            layoutParams.rightMargin = ScreenUtil.dpToPx(4);
            llRightColor.addView(circleColor, layoutParams);
        }

        // 吸色器
        ivColorPicker.setOnClickListener(view -> {
            EventLogger.logEvent("编辑页面", "字色", "选择吸色器");
            rlPickerHint.setVisibility(View.VISIBLE);
            ColorPointView pointView = new ColorPointView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
            container.addView(pointView, params);

            ivMovePickBack.setOnClickListener(return_ -> {
                rlPickerHint.setVisibility(View.GONE);
                container.removeView(pointView);
            });
            // Done logs use of the eyedropper, caps the left row at five, inserts the colour in
            // front, applies it through the chip listener and stores it as recent.
            ivMovePickDone.setOnClickListener(done -> {
                EventLogger.logEvent("编辑页面", "字色", "使用吸色器");
                container.removeView(pointView);
                int color = pointView.color;

                rlPickerHint.setVisibility(View.GONE);

                if (llLeftColor.getChildCount() == 5) {
                    llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
                }
                CircleColorView circleColorView = new CircleColorView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(colorItemSize, colorItemSize);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4);
                circleColorView.setLayoutParams(layoutParams);
                circleColorView.fillColor = color;
                llLeftColor.addView(circleColorView, 0);
                circleColorView.clickListener = colorClickListener;
                circleColorView.callOnClick();

                // 把自定义的颜色进行存储
                RecentColors.getInstance().addColor(color);
            });

            // The drag callback is given this activity and the overlay.
            pointView.touchListener = new TextAdvancePickColorListener(this, pointView);

            // 把目标view的center位置给pointView
            container.post(() -> {
                if (container == null || pointView == null) {
                    return;
                }

                if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                    return;
                }

                // The marker starts at the container centre, and the swatch shows the photo's
                // centre pixel.
                pointView.touchPoint = new Point(container.getWidth() / 2, container.getHeight() / 2);
                int pixel = sourceBitmap.getPixel(sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2);
                pointView.setColor(pixel);
                ivMovePickColor.setBackgroundColor(pixel);
            });
        });

        // 调色盘
        ivColorPanel.setOnClickListener(v -> {
            // The colour picker starts from the current text colour and reports through the text
            // chip listener.
            EventLogger.logEvent("编辑页面", "字色", "选择调色盘");
            int textColor = textView.color;
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, textColor);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new TextAdvanceColorListener(this, colorClickListener));
            builder.build().show();
        });

        // The gradient and texture lists are built here; resetSelectState expects both adapters
        // afterwards.
        setupGradientList();
        setupTextureList();

        colorOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                EventLogger.logEvent("编辑页面", "文字_选择字色_选择不透明度");
                beforeLayer = buildTextLayer();
                // Opacity is applied on release only, so a drag is one kind 3 step;
                // resetSelectState moves the bar back from textView.alpha.
                textView.setColorAlpha(seekBar.getProgress());
                refreshText();
                TextLayer build = buildTextLayer();
                TextEditHistory.instance.addOperation(new TextLayerState(beforeLayer, build, 3));
            }

        });
    }

    /**
     * Runs for any returning screen. It refreshes all four adapters and, if the text still uses a
     * locked item, offers to remove it. Any exception, such as an adapter not yet built, is
     * swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            fontAdapter.notifyDataSetChanged();
            wordArtAdapter.notifyDataSetChanged();
            gradientAdapter.notifyDataSetChanged();
            textureAdapter.notifyDataSetChanged();

            if (!isFeatureUsable()) {
                showRemoveFontDialog();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Back asks for confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Handles the bound buttons. Each tool tab opens its panel in modeContainer, sets the mode
     * title, and takes a before snapshot; done runs the unlock check, and the pop undo and redo
     * call the shared history.
     */
    @OnClick({R.id.ivBack, R.id.ivDone, R.id.btnFont,
            R.id.btnColor, R.id.btnStroke, R.id.btnShadow,
            R.id.btnSpacing, R.id.btnBackground, R.id.ivExpand,
            R.id.rlStrokeAutoHint, R.id.rlShadowAutoHint,
            R.id.ivDonePop, R.id.ivUndoPop, R.id.ivRedoPop})
    public void onClick(View view) {
        // Every button is ignored until initEditor has given the sticker a layer.
        if (stickerView == null || stickerView.getLayer() == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnFont: {
                EventLogger.logEvent("编辑页面", "文字_字体");
                selectBottomTab(btnFont);
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Font);
                rlFont.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlFont);
                beforeLayer = buildTextLayer();
            }
            break;
            case R.id.btnColor: {
                EventLogger.logEvent("编辑页面", "文字_颜色");
                selectBottomTab(btnColor);
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Color);
                rlColor.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlColor);
                beforeLayer = buildTextLayer();
            }
            break;
            case R.id.btnStroke: {
                selectBottomTab(btnStroke);
                EventLogger.logEvent("编辑页面", "文字_字边");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Stroke);
                rlStroke.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlStroke);
                beforeLayer = buildTextLayer();
            }
            break;
            case R.id.btnShadow: {
                selectBottomTab(btnShadow);
                EventLogger.logEvent("编辑页面", "文字_阴影");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Shadow);
                rlShadow.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlShadow);
                beforeLayer = buildTextLayer();
            }
            break;
            case R.id.btnSpacing: {
                selectBottomTab(btnSpacing);
                EventLogger.logEvent("编辑页面", "文字_间距");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Spacing);
                rlSpacing.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlSpacing);
                beforeLayer = buildTextLayer();
            }
            break;
            case R.id.btnBackground: {
                selectBottomTab(btnBackground);
                EventLogger.logEvent("编辑页面", "文字_背景");
                topModeBar.setVisibility(View.VISIBLE);
                tvMode.setText(R.string.Background);
                rlBackground.setVisibility(View.VISIBLE);
                modeContainer.setVisibility(View.VISIBLE);
                modeContainer.bringChildToFront(rlBackground);
                beforeLayer = buildTextLayer();
            }
            break;
            case R.id.ivBack: {
                confirmExit();
            }
            break;
            case R.id.ivDone: {
                onDoneClicked();
            }
            break;
            case R.id.ivDonePop: {
                onDoneClicked();
            }
            break;
            // Toggles the font list based on its current visibility.
            case R.id.ivExpand: {
                setTextPanelVisible(rvTextContainer.getVisibility() != View.VISIBLE);
            }
            break;
            case R.id.rlStrokeAutoHint: {
                rlStrokeAutoHint.setVisibility(View.GONE);
            }
            break;
            case R.id.rlShadowAutoHint: {
                rlShadowAutoHint.setVisibility(View.GONE);
            }
            break;
            case R.id.ivUndoPop: {
                TextEditHistory.instance.undo();
            }
            break;
            case R.id.ivRedoPop: {
                TextEditHistory.instance.redo();
            }
            break;
            default:
                break;
        }
    }


    /**
     * Order matters. ButterKnife binds the views first. The model views and the layer are created
     * before any panel touches them, and a stored layer is applied before the intent's text. The
     * palette and chip size are set before the chip rows are built, and initEditor is scheduled
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_advance);
        ButterKnife.bind(this);

        textView = new StrokeShadowTextView(this);
        stickerView = new TextStickerView(this);
        editLayer = new TextLayer();

        // Intent text and gravity; gravity gets CENTER_VERTICAL added, and defaults to CENTER when
        // missing.
        textContent = getIntent().getStringExtra("text");
        gravity = getIntent().getIntExtra("gravity", Gravity.CENTER) | Gravity.CENTER_VERTICAL;
        projectId = getIntent().getLongExtra("projectId", 0L);
        getIntent().getIntExtra("sourceFlag", 0);

        isModify = getIntent().getBooleanExtra("isModify", false);
        // A modify session first restores the layer last stored by finishWithResult; the intent's
        // text and gravity below then replace its text fields.
        if (isModify) {
            applyLayerToEditor(TextEditHistory.instance.textLayer);
        }

        textView.setText(textContent);
        textView.setGravity(gravity);

        // The preview view goes into tabContent, and the touch callback moves and sizes it to
        // follow the sticker.
        previewImage = new MyImageView(this);
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        tabContent.addView(previewImage);

        // Mode panels and the mode bar stay hidden until a tool tab is chosen.
        modeContainer.setVisibility(View.INVISIBLE);
        topModeBar.setVisibility(View.INVISIBLE);

        // Chip rows in every panel read these two values, so they must be set before the panel
        // setup calls.
        defaultColors = FillHelper.instance.getColorArray();
        colorItemSize = CircleColorView.defaultSize;

        // setupFontPanel reads textView's font fields, and setupColorPanel creates the gradient
        // and texture adapters that resetSelectState needs.
        setupFontPanel();
        setupColorPanel();
        setupSpacingControls();
        setupStrokePanel();
        setupShadowPanel();
        setupBackgroundPanel();
        setupRotateControls();
        setupUndoRedo();

        // initEditor waits 16 ms so the container has been measured before the photo is fitted
        // into it.
        ivImage.postDelayed(() -> {
            initEditor();
        }, 16);
    }

    /**
     * Recycles the photo and the preview, releases textView's bitmaps, and clears the shared
     * history so this session's undo steps are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        if (textView != null) {
            textView.recycleAll();
        }

        TextEditHistory.instance.clearAll();
    }
}
