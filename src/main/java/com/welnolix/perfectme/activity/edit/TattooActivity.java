/*
 * Lets the user place sticker meshes, drawn from the categories in DataManager, over the current
 * image from EditManager, then bakes them into a new bitmap. initViews4 wires a TargetMeshView
 * picture to a MultiTagTouchView that holds the StickerMeshViews, along with opacity, rotate and
 * eraser sliders and two horizontal lists: stickers and category menu, kept in step through
 * ScrollBean position ranges. The touch view's integer mode (1 to 4) selects the tool, and the tab
 * buttons, exitSubMode and onActivityResult always set the mode and the matching slider visibility
 * together. applyAndFinish moves every sticker mesh into picture space on the UI thread, renders
 * on a worker thread, stores the result in EditManager and finishes.
 */
package com.welnolix.perfectme.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnolix.perfectme.adapter.BodyMenuAdapter;
import com.welnolix.perfectme.adapter.BodyStickerAdapter;
import com.welnolix.perfectme.bean.ScrollBean;
import com.welnolix.perfectme.data.BodySticker;
import com.welnolix.perfectme.data.DataManager;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.StickerMeshView;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.touch.MultiTagTouchView;
import com.cerdillac.phototool.R;

import android.graphics.BitmapFactory;
import app.bitmap.BitmapUtils;
import app.bitmap.DensityUtil;
import app.bitmap.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import prilaren.com.pack.dialog.LoadingDialog;

/**
 * Overrides BaseEditActivity's cancel, undo/redo, save-finished and delayed-panel hooks.
 */
public class TattooActivity extends BaseEditActivity {
    @BindView(R.id.rl_edit)
    RelativeLayout mRlEdit;
    @BindView(R.id.rv_menu)
    RecyclerView mRvMenu;
    private BodyMenuAdapter menuAdapter;
    private BodyStickerAdapter stickerAdapter;

    private RecyclerView stickerList;
    private RelativeLayout stickerLayer;
    private TargetMeshView picture;
    private MultiTagTouchView multiTouchView;
    private RelativeLayout container2;
    private View bottomBarMain, bottomBarSub;
    private View rotateBarLabel;
    public SeekBar opacityBar;
    public MySeekBar rotateBar;
    private View resharpButton;
    private View rotateButton;
    private View eraserButton;
    private View addButton;
    private View eraserDivider;
    public Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
    /**
     * Both stroke lists are handed to every sticker created here (initial view and
     * addStickerView), so all stickers read and write one shared stroke history.
     */
    public ArrayList<StickerMeshView.Stroke> mainStickerItems = new ArrayList<>();
    public ArrayList<StickerMeshView.Stroke> extraStickerItems = new ArrayList<>();
    private SeekBar eraserBar;
    private ImageView eraserBarIcon;
    private TargetMeshView originPicture2;
    private View undoButton2;
    /**
     * The four tab arrays are index-aligned: 0 reshape, 1 rotate, 2 eraser, 3 the btn_eraser_undo
     * tool; updateTabSelection indexes all of them with the same value.
     */
    private ImageView[] tabIcons = new ImageView[4];
    private int[] tabIconNormalRes = {R.drawable.tab_icon_reshape_default, R.drawable.tab_icon_vertical_default, R.drawable.tab_icon_eraser_default, R.drawable.tab_icon_add_default};
    private int[] tabIconSelectedRes = {R.drawable.tab_icon_reshape_default, R.drawable.tab_icon_vertical_default, R.drawable.tab_icon_eraser_default, R.drawable.tab_icon_add_default};
    private TextView[] tabLabels = new TextView[4];
    private LinearLayout tabList;
    /**
     * True from enterSubMode until exitSubMode; while set, the main bottom bar is hidden and
     * cancel leaves sub mode instead of closing the screen.
     */
    private boolean subModeActive = false;
    private ArrayList<BodySticker> allStickers = new ArrayList<>();
    /**
     * Category id used to filter the sticker list; -1 means show every sticker.
     */
    private int selectedType;
    /**
     * One entry per category, in categoryIds order, holding the [from, to) range of that
     * category's positions inside allStickers.
     */
    private List<ScrollBean> scrollBeans = new ArrayList<>();

    /**
     * Set just before the menu scrolls the sticker list itself, so the resulting onScrolled call
     * does not recompute and overwrite the menu selection.
     */
    private boolean skipNextScroll;
    private List<Integer> categoryIds = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();

    /**
     * Picks the menu category from the sticker list's first (itemIndex) and last (idx) visible
     * positions. A category containing itemIndex scores itemIndex - from; one starting after
     * itemIndex but by idx scores 0; others score the sentinel 100, and the lowest score wins,
     * earliest on ties. Example: ranges [0,5),[5,9),[9,12), visible 3..7: scores 3, 0, 100, so
     * category 1 is selected. If every score is 100, index stays 0.
     */
    private void updateMenuSelection(int itemIndex, int idx) {
        if (itemIndex == 0) {
            scrollMenuTo(0);
        } else {
            for (int i = 0; i < scrollBeans.size(); i++) {
                ScrollBean tempItem = scrollBeans.get(i);
                // The upper bound is inclusive, so a position equal to "to" also matches the next
                // category, which then wins with the lower score 0.
                if (tempItem.getFrom() > itemIndex || tempItem.getTo() < itemIndex) {
                    if (tempItem.getFrom() > itemIndex && tempItem.getFrom() <= idx) {
                        tempItem.setShowingIndex(0);
                    } else {
                        tempItem.setShowingIndex(100);
                    }
                } else {
                    tempItem.setShowingIndex(itemIndex - tempItem.getFrom());
                }
            }
            int index = 0;
            int showingMin = 100;
            for (int i = 0; i < scrollBeans.size(); i++) {
                if (scrollBeans.get(i).getShowingIndex() < showingMin) {
                    showingMin = scrollBeans.get(i).getShowingIndex();
                    index = i;
                }
            }
            scrollMenuTo(index);
        }
    }

    /**
     * Must run after multiTouchView is assigned; the origin view holds the unedited bitmap and is
     * shown only while btn_origin is held.
     */
    private void initOriginView() {
        originPicture2 = findViewById(R.id.pic_origin);
        originPicture2.setBitmap(EditManager.getInstance().getCurBitmap());
        multiTouchView.setOriginTargetMeshView(originPicture2);
    }

    private void initViews4() {
        container2 = findViewById(R.id.container);
        stickerLayer = findViewById(R.id.sticker_layer);
        picture = findViewById(R.id.picture);
        picture.setBitmap(EditManager.getInstance().getCurBitmap());
        StickerMeshView stickerMesh = findViewById(R.id.sticker_view);
        stickerMesh.setFaceRatio(2.5f, 3);
        multiTouchView = findViewById(R.id.touch_view);
        multiTouchView.addSticker(stickerMesh);
        stickerMesh.setStrokeHistory(mainStickerItems, extraStickerItems, true);
        multiTouchView.setTargetMeshView(picture);
        initOriginView();
        // Down enters sub mode and hides the edit panel; up schedules its return after a delay.
        // Returning false lets the touch view still handle the gesture itself.
        multiTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    enterSubMode();
                    hideEditPanel();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showEditViewDelayed();
                }
                return false;
            }
        });
        // Returns true to consume ACTION_DOWN, which is what keeps the later ACTION_UP coming here
        // to restore the edited layers.
        findViewById(R.id.btn_origin).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    picture.setVisibility(View.GONE);
                    stickerLayer.setVisibility(View.GONE);
                    originPicture2.setVisibility(View.VISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    stickerLayer.setVisibility(View.VISIBLE);
                    picture.setVisibility(View.VISIBLE);
                    originPicture2.setVisibility(View.GONE);
                }
                return true;
            }
        });
        opacityBar = findViewById(R.id.opacity_bar);
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps 0..100 to alpha 0.0..1.0 (75 gives 0.75), and only for the currently
                // selected sticker.
                multiTouchView.stickerView.setAlpha(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                enterSubMode();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        rotateBar = findViewById(R.id.rotate_bar);
        rotateBar.configure(0, 100, 1, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onStartTracking(float v) {
                multiTouchView.onTouchDown(-1, -1);
            }

            // Example: v = 75 gives 90 + 25 = 115 degrees, about 2.007 radians; the 0..100 range
            // spans 40 to 140 degrees.
            @Override
            public void onValueChanged(float v) {
                // bar center (50) maps to 90 degrees, converted to radians
                multiTouchView.stickerView.swingMesh(((90 + (v - 50)) * 3.1415927f) / 180f);
            }

            @Override
            public void onStopTracking(float v) {
            }
        });
        eraserBar = findViewById(R.id.eraser_bar);
        // Set before the listener is attached, so this does not change the erase radius; the touch
        // view keeps its own value until the bar is dragged.
        eraserBar.setProgress(30);
        eraserBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius in dp is (int)(50 + progress * 0.7) / 2.5, the cast truncating first.
                // Example: progress 30 gives 71 / 2.5 = 28.4 dp; 0 gives 20 dp, 100 gives 48 dp.
                multiTouchView.setEraseRadius(DensityUtil.dp2px((int) (50 + progress * 0.7f) / 2.5f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The erase-size preview circle is drawn only while the bar is being dragged.
                multiTouchView.showEraseCircle = true;
                multiTouchView.invalidate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                multiTouchView.showEraseCircle = false;
                multiTouchView.invalidate();
            }
        });
        eraserBarIcon = findViewById(R.id.txt_eraser_bar);
        rotateBarLabel = findViewById(R.id.txt_rotate_bar);
        tabList = findViewById(R.id.tab_list);
        // Keeps only categories whose typeId is 5. Stickers are appended category by category in
        // categoryList order, which buildScrollBeans relies on for contiguous ranges;
        // categoryNames and categoryIds stay index-aligned with the menu rows.
        for (int i = 0; i < DataManager.getInstance().categoryList.size(); i++) {
            if (DataManager.getInstance().categoryList.get(i).typeId == 5) {
                for (int j = 0; j < DataManager.getInstance().stickers.size(); j++) {
                    if (DataManager.getInstance().stickers.get(j).type == DataManager.getInstance().categoryList.get(i).id) {
                        allStickers.add(DataManager.getInstance().stickers.get(j));
                    }
                }
                categoryNames.add(DataManager.getInstance().categoryList.get(i).name);
                categoryIds.add(DataManager.getInstance().categoryList.get(i).id);
            }
        }

        stickerList = findViewById(R.id.sticker_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);
        stickerAdapter = new BodyStickerAdapter(this, multiTouchView);
        stickerList.setAdapter(stickerAdapter);
        Handler handler = new Handler();
        // Posted to the main looper so the first filter runs after onCreate returns, including
        // initViews().
        handler.post(() -> filterStickersByCategory(selectedType));
        bottomBarMain = findViewById(R.id.bottom_bar_main);
        bottomBarSub = findViewById(R.id.bottom_bar_sub);
        resharpButton = findViewById(R.id.btn_resharp);
        tabIcons[0] = (ImageView) resharpButton;
        // Reshape tab: the rotate controls go INVISIBLE, keeping their layout space, while eraser
        // controls go GONE.
        resharpButton.setOnClickListener(v -> {
            multiTouchView.setMode(1);
            rotateBar.setVisibility(View.INVISIBLE);
            rotateBarLabel.setVisibility(View.INVISIBLE);
            eraserBar.setVisibility(View.GONE);
            eraserBarIcon.setVisibility(View.GONE);
            eraserDivider.setVisibility(View.GONE);
            undoButton2.setVisibility(View.GONE);
            updateTabSelection(0);
        });
        rotateButton = findViewById(R.id.btn_rotate);
        tabIcons[1] = (ImageView) rotateButton;
        rotateButton.setOnClickListener(v -> {
            // Only acts when not already rotating, so repeated taps neither call recordEdit again
            // nor reset the bar.
            if (multiTouchView.mode != 2) {
                if (multiTouchView.stickerView != null)
                    multiTouchView.stickerView.recordEdit();
                multiTouchView.setMode(2);
                updateTabSelection(1);
                // 50 is the bar's neutral point, 90 degrees in onValueChanged.
                rotateBar.setProgress(50f);
                rotateBar.setVisibility(View.VISIBLE);
                rotateBarLabel.setVisibility(View.VISIBLE);
                eraserBar.setVisibility(View.GONE);
                eraserBarIcon.setVisibility(View.GONE);
                eraserDivider.setVisibility(View.GONE);
                undoButton2.setVisibility(View.GONE);
            }
        });
        eraserButton = findViewById(R.id.btn_eraser);
        tabIcons[2] = (ImageView) eraserButton;
        eraserButton.setOnClickListener(v -> {
            multiTouchView.setMode(3);
            updateTabSelection(2);
            rotateBar.setVisibility(View.GONE);
            rotateBarLabel.setVisibility(View.GONE);
            eraserBar.setVisibility(View.VISIBLE);
            eraserBarIcon.setVisibility(View.VISIBLE);
            eraserBarIcon.setImageResource(R.drawable.tab_icon_eraser_default);
            eraserDivider.setVisibility(View.VISIBLE);
            undoButton2.setVisibility(View.VISIBLE);
        });
        // Assigned after the listeners that use them; that works because those lambdas read the
        // fields only when clicked.
        eraserDivider = findViewById(R.id.divider_eraser);
        undoButton2 = findViewById(R.id.btn_eraser_undo);
        tabIcons[3] = (ImageView) undoButton2;
        // Selects tool mode 4; undo, redo and syncSlidersWithMode treat modes 3 and 4 alike.
        undoButton2.setOnClickListener(v -> {
            multiTouchView.setMode(4);
            updateTabSelection(3);
            eraserBarIcon.setImageResource(R.drawable.tab_icon_add_default);
        });
        tabLabels[0] = findViewById(R.id.txt_resharp);
        tabLabels[1] = findViewById(R.id.txt_rotate);
        tabLabels[2] = findViewById(R.id.txt_eraser);
        tabLabels[3] = findViewById(R.id.txt_eraser);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(v -> {
        });
        // Initial state: sticker alpha 0.75 and the reshape tab. This must follow the tab array
        // setup, since updateTabSelection reads all four slots.
        multiTouchView.stickerView.setAlpha(0.75f);
        multiTouchView.setMode(1);
        updateTabSelection(0);
        stickerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                if (skipNextScroll) {
                    skipNextScroll = false;
                    return;
                }
                updateMenuSelection(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        });
        // Needs allStickers and categoryIds already filled, and must come before any menu click,
        // whose handler indexes scrollBeans by menu position.
        buildScrollBeans();
        mRvMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Clears any category filter first, because the scrollBeans ranges are positions in the
        // unfiltered allStickers list; then jumps the sticker list to the category's first item.
        menuAdapter = new BodyMenuAdapter(this, categoryNames, pos -> {
            ScrollBean item = scrollBeans.get(pos);
            if (selectedType != -1) {
                selectedType = -1;
                filterStickersByCategory(selectedType);
            }
            skipNextScroll = true;
            layoutManager.scrollToPositionWithOffset(item.getFrom(), 0);
        });
        mRvMenu.setAdapter(menuAdapter);

        multiTouchView.hasHandles = true;
        // Whenever the touch view fires its callback, the rotate bar returns to its neutral 50.
        multiTouchView.setCallBack(() -> rotateBar.setProgress(50));
    }

    /**
     * index must be 0..3 or the array reads throw. Every other tab gets the normal icon and label
     * color, the chosen one the selected pair, then the labels are refreshed from the active
     * sticker.
     */
    public void updateTabSelection(int index) {
        for (int i = 0; i < 4; i++) {
            if (index != i) {
                tabIcons[i].setImageDrawable(getResources().getDrawable(tabIconNormalRes[i]));
                tabLabels[i].setTextColor(Color.parseColor("#3f3f3f"));
            }
        }
        tabIcons[index].setImageDrawable(getResources().getDrawable(tabIconSelectedRes[index]));
        tabLabels[index].setTextColor(Color.parseColor("#ff6c00"));
        syncSlidersWithMode();
    }

    /**
     * -1 passes allStickers itself to the adapter; any other value builds a new list holding only
     * stickers of that type.
     */
    public void filterStickersByCategory(int typeFilter) {
        if (typeFilter == -1) {
            stickerAdapter.setStickers(allStickers);
        } else {
            ArrayList<BodySticker> filtered = new ArrayList<>();
            for (BodySticker item : allStickers) {
                if (item.type == typeFilter) {
                    filtered.add(item);
                }
            }
            stickerAdapter.setStickers(filtered);
        }
    }

    /**
     * The adapter exists only after initViews4, hence the null check.
     */
    public void setStickerSelection(int position) {
        if (stickerAdapter != null) {
            stickerAdapter.setSelection(position);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row so the old highlight is cleared as well as the new
     * one drawn.
     */
    public void scrollMenuTo(int position) {
        menuAdapter.selectedPosition = position;
        mRvMenu.scrollToPosition(position);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * In modes 3 and 4 the values come from the first entry in the stickers list, which must be
     * non-empty; otherwise from the selected sticker, if any.
     */
    public void syncSlidersWithMode() {
        if (multiTouchView.mode == 3 || multiTouchView.mode == 4) {
            setStickerScaleLabel(multiTouchView.stickers.get(0).zoom);
            setStickerRotationLabel(multiTouchView.stickers.get(0).getTempRotateAngle());
        } else {
            if (multiTouchView.stickerView != null) {
                setStickerScaleLabel(multiTouchView.stickerView.scale);
                setStickerRotationLabel(multiTouchView.stickerView.rotation);
            }
        }
    }

    /**
     * A first cancel only leaves sub mode; the base cancel runs when sub mode is not active.
     */
    @Override
    public void cancel() {
        if (subModeActive) {
            exitSubMode();
        } else {
            super.cancel();
        }
    }

    /**
     * Save completion ends in applyAndFinish, which renders the stickers and closes the screen.
     */
    @Override
    public void onSaveFinished() {
        Iterator<StickerMeshView> iterator = multiTouchView.stickers.iterator();
        while (iterator.hasNext() && iterator.next().meshVerts == null) {
        }
        applyAndFinish();
    }

    @Override
    protected void redo() {
        // Brush modes redo a stroke in the first sticker; since the stroke lists are shared, every
        // sticker is redrawn. Other modes redo the selected sticker's mesh edit.
        if (multiTouchView.mode == 3 || multiTouchView.mode == 4) {
            multiTouchView.stickers.get(0).redoStroke();
            for (StickerMeshView item : multiTouchView.stickers) {
                item.invalidate();
            }
        } else {
            multiTouchView.stickerView.redo();
            multiTouchView.invalidate();
        }
    }

    @Override
    protected void undo() {
        // Same split as redo: shared stroke history in modes 3 and 4, the selected sticker's mesh
        // history otherwise.
        if (multiTouchView.mode == 3 || multiTouchView.mode == 4) {
            multiTouchView.stickers.get(0).undoStroke();
            for (StickerMeshView item : multiTouchView.stickers) {
                item.invalidate();
            }
        } else {
            multiTouchView.stickerView.undo();
            multiTouchView.invalidate();
        }
        multiTouchView.invalidate();
    }

    @Override
    public void showEditViewDelayed() {
        // Each request, and each hideEditPanel, bumps the counter; a posted show runs only if no
        // bump happened during its 1000 ms wait. Example: touch up posts with count 5, a new touch
        // down raises it to 6, so the delayed check fails and the panel stays hidden.
        int capturedCount = ++showRequestCount;
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(() -> {
            if (capturedCount == showRequestCount) {
                mRlEdit.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns "type", "id" and "pro" extras; a missing sticker or undecodable image
        // file just skips the add.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            int category = data.getIntExtra("type", 0);
            int id = data.getIntExtra("id", 0);
            boolean isPro = data.getBooleanExtra("pro", false);
            BodySticker bs = DataManager.getInstance().getSticker(id, category);
            if (bs != null) {
                Bitmap bmp = BitmapFactory.decodeFile(bs.getImagePath());
                if (bmp != null) {
                    addStickerView(bmp, isPro, bs);
                }
            }
            // Once data is present, the UI resets to the reshape tab and opacity 75 even when no
            // sticker was added; the opacity listener then sets alpha 0.75 on the selected
            // sticker.
            multiTouchView.setMode(1);
            updateTabSelection(0);
            rotateBar.setVisibility(View.INVISIBLE);
            rotateBar.setProgress(50f);
            eraserBar.setVisibility(View.GONE);
            eraserBarIcon.setVisibility(View.GONE);
            eraserDivider.setVisibility(View.GONE);
            undoButton2.setVisibility(View.GONE);
            opacityBar.setProgress(75);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tattoo);
        // Binding must precede initViews4, which uses mRvMenu and whose callbacks use mRlEdit.
        ButterKnife.bind(this);

        // Default -1 shows every sticker until a menu tap or filter changes it.
        selectedType = getIntent().getIntExtra("selectedType", -1);
        getIntent().getIntExtra("selectedId", -1);
        initViews4();
        initViews();
        Log.e("onCreate", "multiSticker");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while recycling is swallowed so releaseResource below still runs.
        try {
            for (StickerMeshView stickerView : multiTouchView.stickers) {
                stickerView.recycleBitmap();
            }
        } catch (Exception exception) {
        }
        EditManager.getInstance().releaseResource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every sticker row each time the screen comes back to the foreground.
        stickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // Regaining window focus always drops sub mode and restores the main bottom bar.
        if (focused) {
            exitSubMode();
        }
        super.onWindowFocusChanged(focused);
    }

    public void addStickerView(Bitmap bitmap, boolean isPro, BodySticker bodySticker) {
        // Inflated with stickerLayer as parent so layout params match, but not attached until
        // addView below.
        StickerMeshView newSticker = (StickerMeshView) LayoutInflater.from(this).inflate(
                R.layout.item_bodysticker_mesh_view, stickerLayer, false);
        newSticker.setFaceRatio(2, 3);
        newSticker.setAlpha(0.8f);
        stickerLayer.addView(newSticker);
        newSticker.setupMesh(bitmap, 2, 2);
        newSticker.setPro(true);

        newSticker.bodySticker = bodySticker;

        // Cascades from the selected sticker's position: each new one goes 0.06 lower. Near the
        // bottom it restarts at y 0.34 one column right, wrapping x to 0.2. Example: (0.85, 0.88)
        // gives 0.93 >= 0.90, so x 0.95 wraps to 0.2 and y ends 0.40.
        if (multiTouchView.stickerView != null) {
            float offsetX = multiTouchView.stickerView.getWeightX();
            float offsetY = multiTouchView.stickerView.getWeightY();

            // near the bottom: restart higher up in the next column
            if (offsetY + 0.05f >= 0.90f) {
                offsetY = 0.34f;

                offsetX += 0.1f;

                if (offsetX > 0.9f) {
                    offsetX = 0.2f;
                }
            }

            offsetY += 0.06f;
            // Both coordinates are clamped to the 0..1 range before placement.
            offsetX = Math.max(0, Math.min(offsetX, 1));
            offsetY = Math.max(0, Math.min(offsetY, 1));
            multiTouchView.addStickerAt(newSticker, offsetX, offsetY);
        } else {
            multiTouchView.addStickerAt(newSticker, 0.5f, 0.4f);
        }
        // Joins the shared stroke history so eraser undo and redo cover this sticker too.
        newSticker.setStrokeHistory(mainStickerItems, extraStickerItems, true);
    }

    /**
     * No-op unless sub mode is active; otherwise resets to the reshape tab, hides the tool sliders
     * and brings back the main bottom bar.
     */
    public void exitSubMode() {
        if (!subModeActive) {
            return;
        }
        multiTouchView.setMode(1);
        updateTabSelection(0);
        rotateBarLabel.setVisibility(View.INVISIBLE);
        rotateBar.setVisibility(View.INVISIBLE);
        eraserBar.setVisibility(View.GONE);
        eraserBarIcon.setVisibility(View.GONE);
        eraserDivider.setVisibility(View.GONE);
        undoButton2.setVisibility(View.GONE);
        subModeActive = false;
        bottomBarMain.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the edited flag at index 5, then, on the UI thread, transforms each sticker's mesh by
     * its offset from the picture and their scale ratio (sticker scale 2 over picture scale 0.5
     * gives 4), and resets the picture to translation 0,0 and scale 1. Stickers without meshVerts
     * are skipped.
     */
    public void applyAndFinish() {
        EditManager.getInstance().editedFunc[5] = 1;
        final LoadingDialog dlg = new LoadingDialog(this);
        dlg.show();
        for (StickerMeshView sticker : multiTouchView.stickers) {
            if (sticker.meshVerts != null) {
                sticker.transformMesh(sticker.offsetX - picture.offsetX, sticker.offsetY - picture.offsetY, sticker.scale / picture.scale);
            }
        }
        picture.translateMesh(0, 0);
        picture.scaleMesh(1f);

        // Rendering runs off the UI thread; the dialog is dismissed and the activity finished only
        // after the new bitmap and its detect-sized copy are stored.
        new Thread(() -> {
            Bitmap result = picture.createMeshBitmap(false);
            Canvas canvas = new Canvas(result);
            for (StickerMeshView sticker : multiTouchView.stickers) {
                if (sticker.meshVerts != null) {
                    sticker.drawResultTo(canvas, picture);
                }
            }
            EditManager.getInstance().setCurBitmap(result);
            // A copy fitted inside a square of the device's detect size is stored alongside the
            // full result.
            EditManager.getInstance().setDetectBitmap(BitmapUtils.fitInside(result, DeviceInfo.getDetectSize(), DeviceInfo.getDetectSize()));
            runOnUiThread(() -> {
                dlg.dismiss();
                finish();
            });
        }).start();
    }

    public void enterSubMode() {
        // Enters only once, and only when the selected sticker has a bitmap; the rotate bar is
        // reset to neutral.
        if (!subModeActive && multiTouchView.stickerView.hasBitmap()) {
            subModeActive = true;
            bottomBarMain.setVisibility(View.GONE);
            rotateBar.setProgress(50);
        }
    }

    public void hideEditPanel() {
        mRlEdit.setVisibility(View.GONE);
        // Bumping the counter cancels any delayed show still pending from showEditViewDelayed.
        showRequestCount++;
    }

    /**
     * Chains ranges across categories in categoryIds order. Example: counts 4, 3, 5 give [0,4),
     * [4,7), [7,12). An empty category yields from == to; no categories yields no entries.
     */
    public void buildScrollBeans() {
        int from = 0;
        for (int index = 0; index <= categoryIds.size() - 1; index++) {
            List<BodySticker> targetList = new ArrayList<>();
            for (int j = 0; j < allStickers.size(); j++) {
                if (allStickers.get(j).type == categoryIds.get(index)) {
                    targetList.add(allStickers.get(j));
                }
            }
            scrollBeans.add(new ScrollBean(from, from + targetList.size()));
            from = scrollBeans.get(scrollBeans.size() - 1).getTo();
        }
    }
}
