/*
 * Edits a body sticker mesh laid over the current picture from EditManager and lets the user bake
 * it into the image. The reshape, rotate, eraser and restore tabs switch touchView between modes 1
 * to 4. Touches, seek bars and tab taps all toggle one shared processing state. commitEdit renders
 * the sticker into pictureView on a worker thread and sets processing, and exitProcessing puts the
 * plain picture back and shows the sticker layers again. A horizontal sticker list and a category
 * menu stay in step through ScrollBean ranges. saveEditedBitmap blends the final result into
 * EditManager and finishes the activity.
 */
package com.welnolix.perfectme.activity.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.adapter.BodyMenuAdapter;
import com.welnolix.perfectme.adapter.BodyStickerAdapter;
import com.welnolix.perfectme.bean.ScrollBean;
import com.welnolix.perfectme.data.BodyCategory;
import com.welnolix.perfectme.data.BodySticker;
import com.welnolix.perfectme.data.DataManager;
import com.welnolix.perfectme.data.EditManager;
import com.welnolix.perfectme.view.mesh.StickerMeshView;
import com.welnolix.perfectme.view.mesh.TargetMeshView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.touch.SingleTagTouchView;
import com.cerdillac.phototool.R;

import app.bitmap.BitmapUtils;
import app.bitmap.DensityUtil;
import app.bitmap.DeviceInfo;
import app.bitmap.ToneBlender;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.dialog.LoadingDialog;

public class AbsActivity extends BaseEditActivity {
    /**
     * Read from the intent extra "type" (default 1). A value of 2 turns on eraser mode, which
     * chooses the sticker categories and the blend flag, and the value also indexes EditManager's
     * editedFunc on save.
     */
    private int editType;

    private RelativeLayout containerLayout;
    private TargetMeshView pictureView;
    private StickerMeshView stickerView;
    private SingleTagTouchView touchView;
    private SeekBar opacityBar;
    private MySeekBar rotateBar;
    private SeekBar eraserBar;
    private View mainBottomBar;
    private View subBottomBar;
    private View resharpButton;

    private View rotateButton;
    private View eraserButton;
    private View eraserUndoButton;
    private View eraserDivider;
    private ImageView eraserIcon;
    private ImageView magicButton;
    private View rotateLabel;

    /**
     * Index 0 to 3 matches touchView modes 1 to 4 and the same positions in inactiveIcons,
     * activeIcons and tabLabels.
     */
    private ImageView[] tabIcons = new ImageView[4];
    private int[] inactiveIcons = new int[]{
            R.drawable.portrait_btn_reshape,
            R.drawable.tab_icon_vertical_default,
            R.drawable.tab_icon_eraser_default,
            R.drawable.tab_icon_add_default
    };
    private int[] activeIcons = new int[]{
            R.drawable.tab_icon_reshape_default,
            R.drawable.tab_icon_vertical_default,
            R.drawable.tab_icon_eraser_default,
            R.drawable.tab_icon_add_default
    };
    private TextView[] tabLabels = new TextView[4];

    private RecyclerView stickerList;
    private boolean menuHidden = false;
    /**
     * categoryIds and categoryNames are parallel lists, one entry per gathered category in
     * DataManager order. allStickers holds their stickers grouped in that same order, and
     * buildScrollBeans relies on this grouping.
     */
    private List<Integer> categoryIds = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    private ArrayList<BodySticker> allStickers = new ArrayList<>();
    private BodyStickerAdapter stickerAdapter;

    /**
     * True while pictureView shows the blended preview from commitEdit and the sticker layers are
     * hidden; exitProcessing and saveEditedBitmap clear it.
     */
    private boolean processing = false;
    /**
     * Keeps commitEdit from doing anything until checkFirstOpen has run once.
     */
    private boolean firstOpen = true;
    private ObjectAnimator rotateAnimator = null;

    /**
     * Assigned only here, so the delayed filterStickers call always passes -1 and shows every
     * sticker.
     */
    private int selectedCategory = -1;
    private BodyMenuAdapter menuAdapter;

    @BindView(R.id.iv_origin)
    ImageView mIvOrigin;
    @BindView(R.id.rv_menu)
    RecyclerView mRvMenu;

    private void initViews2() {
        containerLayout = findViewById(R.id.container);
        // Tapping outside the edit layers leaves the preview and returns to sticker editing.
        containerLayout.setOnClickListener(v -> {
            AbsActivity.this.exitProcessing();
        });
        pictureView = findViewById(R.id.picture);
        // 使用EditManager中的bitmap
        pictureView.setBitmap(EditManager.getInstance().getCurBitmap());
        stickerView = findViewById(R.id.sticker_view);
        // 顶点缩放系数
        stickerView.setFaceRatio(3.5f, 4.f);
        touchView = findViewById(R.id.touch_view);
        touchView.setMeshViewWithWeights(stickerView, .5f, .6f);
        touchView.setTargetMeshView(pictureView);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below lets touchView still handle the gesture itself. This
                // listener only hides the menu and drops the preview on DOWN, and schedules the
                // edit view on UP.
                int action = event.getAction();
                //点击的时候把表情栏的东西隐藏掉
                if (action == MotionEvent.ACTION_DOWN) {

                    AbsActivity.this.hideMenuPanel();

                    AbsActivity.this.exitProcessing();

                }
                if (action == MotionEvent.ACTION_UP) {
                    AbsActivity.this.showEditViewDelayed();
                }
                return false;
            }
        });

        opacityBar = findViewById(R.id.opacity_bar);
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 100 becomes alpha 0.0 to 1.0 (40 gives 0.4), applied to both
                // layers so the sticker and its handles fade together.
                float ratio = progress / 100f;
                stickerView.setAlpha(ratio);
                touchView.setAlpha(ratio);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //开始变化透明度时
                AbsActivity.this.hideMenuPanel();
                AbsActivity.this.exitProcessing();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar bakes the sticker into a preview at the new opacity.
                AbsActivity.this.commitEdit();
            }
        });

        rotateBar = findViewById(R.id.rotate_bar);
        // The range is 0 to 100 and 50 is the neutral angle; setProgress(50) elsewhere resets the
        // rotation.
        rotateBar.configure(0.f, 100.f, 1.f, false, new MySeekBar.SeekBarListener() {
            @Override
            public void onStartTracking(float initValue) {

            }

            @Override
            public void onStopTracking(float progress) {
                touchView.onTouchDown(-1, -1);
            }

            // The bar value minus 50 is added as degrees to a 90 degree base and then converted to
            // radians. A value of 50 gives π/2, 100 gives 140 degrees and 0 gives 40 degrees.
            @Override
            public void onValueChanged(float value) {
                // 重新设置角度
                stickerView.swingMesh((value - 50f + 90f) * (float) Math.PI / 180.f);
                // 数据更改后即退出编辑模式
                exitProcessing();
            }
        });

        mIvOrigin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is consumed even when nothing can be shown, so no other handler acts
                // on it.
                if (originMeshView == null || stickerView == null) {
                    return true;
                }

                // 按住查看原图
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    originMeshView.setVisibility(View.VISIBLE);
                    touchView.setVisibility(View.INVISIBLE);
                    stickerView.setVisibility(View.INVISIBLE);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // While processing, the sticker stays hidden because its result is already
                    // baked into pictureView, and touchView keeps whatever visibility it had.
                    touchView.setVisibility(processing ? touchView.getVisibility() : View.VISIBLE);
                    stickerView.setVisibility(processing ? View.INVISIBLE : View.VISIBLE);
                    originMeshView.setVisibility(View.INVISIBLE);
                }
                // Returning true keeps the whole gesture here, so the ACTION_UP that restores the
                // layers is delivered.
                return true;
            }
        });

        eraserBar = findViewById(R.id.eraser_bar);
        eraserBar.setProgress(30);
        eraserBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 橡皮擦半径
                float radius = (50 + progress * .7f);
                // The cast applies to radius before the division. Progress 30 gives 50 + 21 = 71,
                // and 71 / 2.5 = 28.4 dp. The full range 0 to 100 spans 20 to 48 dp.
                int r = DensityUtil.dp2px((int) radius / 2.5f);
                touchView.setEraseRadius(r);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The erase circle is drawn only while the bar is being dragged; the invalidate on
                // release removes it.
                touchView.showEraseCircle = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                touchView.showEraseCircle = false;
                touchView.invalidate();
            }
        });

        rotateLabel = findViewById(R.id.txt_rotate_bar);
        eraserIcon = findViewById(R.id.txt_eraser_bar);

        // Categories with typeId 2 are collected only when editType is 2. For any other type the
        // category, name and sticker lists stay empty.
        for (int i = 0; i < DataManager.getInstance().categoryList.size(); i++) {
            BodyCategory category = DataManager.getInstance().categoryList.get(i);
            if (isEraserMode() && category.typeId == 2) {
                for (BodySticker pairSticker : DataManager.getInstance().stickers) {
                    if (pairSticker.type == category.id) {
                        allStickers.add(pairSticker);
                    }
                }
                categoryNames.add(category.name);
                categoryIds.add(category.id);
            }
        }

        stickerList = findViewById(R.id.sticker_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        stickerList.setLayoutManager(layoutManager);
        stickerAdapter = new BodyStickerAdapter(this, touchView);
        stickerList.setAdapter(stickerAdapter);
        // Returning false keeps normal list scrolling; a press only leaves the preview.
        stickerList.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                exitProcessing();
            }
            return false;
        });
        stickerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A menu tap scrolls the list from code, and this flag swallows the next scroll
                // callback so that scroll does not reselect a menu entry. It skips one callback
                // only.
                if (skipScrollEvent) {
                    skipScrollEvent = false;
                    return;
                }
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                updateMenuSelection(firstVisibleItem, lastVisibleItem);
            }
        });

        // This must run after the category loop above, because it reads categoryIds and
        // allStickers.
        buildScrollBeans();
        // 等待之后再更新数据
        stickerList.postDelayed(() -> filterStickers(selectedCategory), 300);

        mRvMenu.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // A menu tap scrolls the list so that the first sticker of category idx sits at the left
        // edge.
        menuAdapter = new BodyMenuAdapter(this, categoryNames, idx -> {
            skipScrollEvent = true;
            layoutManager.scrollToPositionWithOffset(scrollBeans.get(idx).getFrom(), 0);
        });
        mRvMenu.setAdapter(menuAdapter);

        mainBottomBar = findViewById(R.id.bottom_bar_main);
        subBottomBar = findViewById(R.id.bottom_bar_sub);
        resharpButton = findViewById(R.id.btn_resharp);
        tabIcons[0] = (ImageView) resharpButton;
        // Each tab button sets the touchView mode, shows only its own controls and lets selectTool
        // update the icons and the undo and redo state.
        resharpButton.setOnClickListener(v -> {
            touchView.setMode(1);
            rotateLabel.setVisibility(View.INVISIBLE);
            rotateBar.setVisibility(View.INVISIBLE);
            eraserBar.setVisibility(View.GONE);
            eraserIcon.setVisibility(View.GONE);
            eraserDivider.setVisibility(View.GONE);
            eraserUndoButton.setVisibility(View.GONE);
            selectTool(0);
        });
        rotateButton = findViewById(R.id.btn_rotate);
        tabIcons[1] = (ImageView) rotateButton;
        rotateButton.setOnClickListener(v -> {
            // A repeat tap while already rotating returns here, so it neither calls recordEdit
            // again nor recentres the angle bar.
            if (touchView.mode == 2) {
                return;
            }
            stickerView.recordEdit();
            touchView.setMode(2);
            // The bar restarts at 50, the zero-offset angle, each time rotation is entered.
            rotateBar.setProgress(50f);
            rotateLabel.setVisibility(View.VISIBLE);
            rotateBar.setVisibility(View.VISIBLE);
            eraserBar.setVisibility(View.GONE);
            eraserIcon.setVisibility(View.GONE);
            eraserDivider.setVisibility(View.GONE);
            eraserUndoButton.setVisibility(View.GONE);
            selectTool(1);
        });
        eraserButton = findViewById(R.id.btn_eraser);
        tabIcons[2] = (ImageView) eraserButton;
        eraserButton.setOnClickListener(v -> {
            touchView.setMode(3);
            rotateLabel.setVisibility(View.GONE);
            rotateBar.setVisibility(View.GONE);
            eraserBar.setVisibility(View.VISIBLE);
            eraserIcon.setImageResource(R.drawable.tab_icon_eraser_default);
            eraserIcon.setVisibility(View.VISIBLE);
            eraserDivider.setVisibility(View.VISIBLE);
            eraserUndoButton.setVisibility(View.VISIBLE);
            selectTool(2);
        });
        // The tab listeners above refer to these two views, which are only looked up here. This
        // works because those listeners run only on later clicks.
        eraserDivider = findViewById(R.id.divider_eraser);
        eraserUndoButton = findViewById(R.id.btn_eraser_undo);
        tabIcons[3] = (ImageView) eraserUndoButton;
        eraserUndoButton.setOnClickListener(v -> {
            touchView.setMode(4);
            eraserIcon.setImageResource(R.drawable.tab_icon_add_default);
            selectTool(3);
        });

        tabLabels[0] = findViewById(R.id.txt_resharp);
        tabLabels[1] = findViewById(R.id.txt_rotate);
        tabLabels[2] = findViewById(R.id.txt_eraser);
        tabLabels[3] = findViewById(R.id.txt_eraser);

        magicButton = findViewById(R.id.btn_magic);
        // The button starts hidden; when it is shown, a click bakes the preview.
        magicButton.setVisibility(View.GONE);
        magicButton.setOnClickListener(v -> {
            commitEdit();
            isEraserMode();
        });

        touchView.stickerView.setAlpha(.5f);

        // The screen starts in reshape mode with the angle bar centred, and the touchView callback
        // recentres the bar whenever touchView fires it.
        selectTool(0);
        touchView.setMode(1);
        rotateBar.setProgress(50.f);
        touchView.hasHandles = true;
        touchView.setCallBack(() -> rotateBar.setProgress(50));
    }

    private boolean isEraserMode() {
        return editType == 2;
    }

    @OnClick(R.id.iv_help)
    public void clickHelp() {

    }

    //开始魔棒动画
    private void startIconAnimation() {
//当不为空时return
        if (rotateAnimator != null) {
            // An animator that already exists is left running, so repeated calls never stack
            // parallel wobbles.
            return;
        }
        // The seven keyframes share 1000 ms, about 167 ms per step. The icon swings to 15, to -15
        // and back to 0 in the first 500 ms, then rests for 500 ms, and this repeats forever.
        rotateAnimator = ObjectAnimator.ofFloat(
                magicButton,
                "rotation",
                0, 15, -15, 0, 0, 0, 0
        );

        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }

    private void stopIconAnimation() {
        if (rotateAnimator != null) {
            // Clearing the field lets startIconAnimation create a fresh animator later.
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    /**
     * One bean per category, in categoryIds order, giving the list positions its stickers span.
     */
    private List<ScrollBean> scrollBeans = new ArrayList<>();

    /**
     * 更新menu选择状态
     *
     * @param firstPosition 列表正在显示的第一个贴图位置
     * @param lastPosition  列表正在显示的最后一个贴图位置
     */
    private void updateMenuSelection(int firstPosition, int lastPosition) {
        // When the list is at its start, the first category is selected directly.
        if (firstPosition == 0) {
            scrollMenuTo(0);
            return;
        }

        for (int i = 0; i < scrollBeans.size(); i++) {
            ScrollBean scrollBean = scrollBeans.get(i);

            // Each category gets a distance. It is the index of the top visible item within its
            // range, 0 if its first sticker is visible further right, or 100 if it is off screen.
            // With beans (0,3) and (3,8) and positions 3 to 6 visible, the first gets 3 and the
            // second gets 0.
            if (scrollBean.getFrom() <= firstPosition && scrollBean.getTo() >= firstPosition) {
                //顶部第一个的位置
                scrollBean.setShowingIndex(firstPosition - scrollBean.getFrom());
            } else if (scrollBean.getFrom() > firstPosition && scrollBean.getFrom() <= lastPosition) {
                scrollBean.setShowingIndex(0);
            } else {
                scrollBean.setShowingIndex(100);
            }
        }

        // The strict less-than keeps the earliest category on ties. If every value is 100, the
        // selection falls back to 0.
        int value = 100;
        int curPosition = 0;
        for (int i = 0; i < scrollBeans.size(); i++) {
            if (scrollBeans.get(i).getShowingIndex() < value) {
                value = scrollBeans.get(i).getShowingIndex();
                curPosition = i;
            }
        }

        // 选择当前menu
        scrollMenuTo(curPosition);
    }

    private void commitEdit() {
        // No preview is made before checkFirstOpen has run.
        if (firstOpen) {
            return;
        }
        // A call while already previewing toggles back to editing instead of rendering again.
        if (processing) {
            exitProcessing();
            return;
        }
        processing = true;

        stopIconAnimation();

        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        //把一些参数提前备份出来
        float backupOffsetX = stickerView.offsetX;
        float backupOffsetY = stickerView.offsetY;
        float backupScale = stickerView.scale;
        float[] backupMeshVerts = stickerView.meshVerts == null ? null : stickerView.meshVerts.clone();

        // transformMesh rewrites the sticker's offset, scale and vertices into picture coordinates
        // for export. The backups taken just above restore the on-screen state on the UI thread
        // afterwards. When there are no vertices there is nothing to transform, and the restore
        // puts back null.
        if (stickerView.meshVerts != null) {
            stickerView.transformMesh(
                    stickerView.offsetX - pictureView.offsetX,
                    stickerView.offsetY - pictureView.offsetY,
                    stickerView.scale / pictureView.scale
            );
        }

        // The render and blend run off the UI thread while the loading dialog is showing.
        new Thread(() -> {
            Bitmap curBitmap = EditManager.getInstance().getCurBitmap();
            // 获取编辑后的贴图
            Bitmap bitmap = stickerView.exportBitmap();
            //根据偏移值以及截取图片的长宽设置裁剪的矩形框大小
            //根据offset把多余的东西裁剪掉
            bitmap = Bitmap.createBitmap(bitmap, pictureView.offsetX2, pictureView.offsetY2,
                    pictureView.getWidth() - 2 * pictureView.offsetX2,
                    pictureView.getHeight() - 2 * pictureView.offsetY2);
            // The crop above trims offsetX2 and offsetY2 from each side. For example, a 1080 by
            // 1440 view with offsetX2 40 and offsetY2 0 gives a 1000 by 1440 crop starting at x
            // 40. The crop is then scaled to the source bitmap's size, so both blend inputs match.
            bitmap = Bitmap.createScaledBitmap(bitmap, curBitmap.getWidth(),
                    curBitmap.getHeight(), true);
            // The eraser-mode flag is passed through to the blender.
            bitmap = ToneBlender.blend(curBitmap, bitmap, isEraserMode());

            Bitmap finalBitmap = bitmap;
            runOnUiThread(() -> {
                pictureView.setBitmap(finalBitmap);
                stickerView.setVisibility(View.INVISIBLE);
                touchView.setVisibility(View.INVISIBLE);
                // Aligns pictureView's mesh with originMeshView's offset and scale after the new
                // bitmap is set.
                pictureView.translateMesh(originMeshView.offsetX, originMeshView.offsetY);
                pictureView.scaleMesh(originMeshView.scale);
                stickerView.offsetX = backupOffsetX;
                stickerView.offsetY = backupOffsetY;
                stickerView.scale = backupScale;
                stickerView.meshVerts = backupMeshVerts;
                loadingDialog.dismiss();
            });
        }).start();
    }

    private void exitProcessing() {
        // 防止重复退出编辑
        if (!processing) {
            return;
        }
        processing = false;

        // 清除已编辑的贴图
        pictureView.bitmap = EditManager.getInstance().getCurBitmap();

        // 开始魔棒动画
        startIconAnimation();

        // pictureView.bitmap was assigned directly rather than through setBitmap, so this
        // invalidate is what redraws the unblended image.
        pictureView.invalidate();

        stickerView.setVisibility(View.VISIBLE);
        touchView.setVisibility(View.VISIBLE);
        showEditViewDelayed();
    }

    //判断第一次进入
    public void checkFirstOpen() {
        // A pending preview is dropped, and the first-open work is skipped for this call.
        if (processing) {
            exitProcessing();
            return;
        }

        // Everything below runs once per activity, because firstOpen is cleared right after this
        // check.
        if (!firstOpen) {
            return;
        }
        firstOpen = false;

        startIconAnimation();

        // 是否第一次打开bodyPanel
        SharedPreferences prefs = getSharedPreferences("MachoData", Context.MODE_PRIVATE);
        boolean flag = prefs.getBoolean("first_edit", true);

        if (flag && !isFinishing()) {
            isDestroyed();
        }

        // The preference is written false on every first run, so later launches read false.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_edit", false);
        editor.apply();
    }

    /**
     * Dismisses the dialog field inherited from the base activity, not the one shown in
     * saveEditedBitmap. It hops to the UI thread because it is called from worker threads.
     */
    private void dismissAndFinish() {
        runOnUiThread(() -> {
            loadingDialog.dismiss();
            AbsActivity.this.finish();
        });
    }

    public void hideMenuPanel() {
        if (!menuHidden) {
            // The panel is hidden only when a sticker bitmap is loaded; otherwise the call does
            // nothing and menuHidden stays false.
            if (touchView.stickerView.hasBitmap()) {
                menuHidden = true;
                // The angle bar is recentred as the panel slides away.
                rotateBar.setProgress(50);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mainBottomBar, "translationX", 0, -DeviceInfo.getDisplayMetrics().widthPixels);
                animator.setDuration(300);
                animator.start();
                // The main bar slides left by one screen width over 300 ms and is set to GONE when
                // the animation ends.
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    //动画播放结束
                    public void onAnimationEnd(Animator animation) {
                        mainBottomBar.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    public void buildScrollBeans() {
        int from = 0;
        for (int i = 0; i <= categoryIds.size() - 1; i++) {
            ArrayList<BodySticker> stickers = new ArrayList<>();
            for (BodySticker pairSticker : allStickers) {
                if (pairSticker.type == categoryIds.get(i)) {
                    stickers.add(pairSticker);
                }
            }
            // Ranges are built by stacking sticker counts. For counts 3 and 5 this gives (0,3) and
            // (3,8), so each to equals the next bean's from.
            scrollBeans.add(new ScrollBean(from, from + stickers.size()));
            from = scrollBeans.get(scrollBeans.size() - 1).getTo();
        }
    }

    /**
     * Set by a menu tap and cleared by the next onScrolled call.
     */
    boolean skipScrollEvent;

    public void selectTool(int toolIndex) {
        exitProcessing();

        // Every other tab gets its inactive icon and a grey label. The chosen tab's label colour
        // is not changed here.
        for (int i = 0; i < 4; i++) {
            if (toolIndex != i) {
                tabIcons[i].setImageDrawable(getResources().getDrawable(inactiveIcons[i]));
                tabLabels[i].setTextColor(Color.parseColor("#3f3f3f"));
            }
        }

        // toolIndex must be 0 to 3 to index tabIcons and activeIcons.
        tabIcons[toolIndex].setImageDrawable(getResources().getDrawable(activeIcons[toolIndex]));
        // 刷新按钮可用状态
        refreshStickerBounds();
    }

    public void filterStickers(int type) {
        // -1 means no filter; any other value keeps only stickers whose type equals it.
        if (type == -1) {
            stickerAdapter.setStickers(allStickers);
        } else {
            ArrayList<BodySticker> pairStickers = new ArrayList<>();
            for (BodySticker pairSticker : allStickers) {
                if (pairSticker.type == type) {
                    pairStickers.add(pairSticker);
                }
            }
            stickerAdapter.setStickers(pairStickers);
        }
    }

    /**
     * Sets the highlighted entry, scrolls it into view and redraws every menu row.
     */
    public void scrollMenuTo(int pos) {
        menuAdapter.selectedPosition = pos;
        mRvMenu.scrollToPosition(pos);
        menuAdapter.notifyDataSetChanged();
    }

    public void refreshStickerBounds() {
        // 模式3、4为橡皮擦模式
        if (touchView.mode == 3 ||
                touchView.mode == 4) {
            // Modes 3 and 4 check the stroke history; other modes check the mesh edit history.
            setUndoEnabled(stickerView.canUndoStroke());
            setRedoEnabled(stickerView.canRedoStroke());
        } else {
            setUndoEnabled(stickerView.canUndo());
            setRedoEnabled(stickerView.canRedo());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs);
        // Binding comes first because initViews2 uses mIvOrigin and mRvMenu. editType is read
        // before initViews2 because category gathering depends on it.
        ButterKnife.bind(this);
        editType = getIntent().getIntExtra("type", 1);
        initViews();
        initViews2();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the sticker bitmap and EditManager's resources when the screen goes away.
        stickerView.recycleBitmap();
        EditManager.getInstance().releaseResource();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible sticker cell whenever the screen resumes or its window focus
        // changes.
        stickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        stickerAdapter.notifyDataSetChanged();
        super.onWindowFocusChanged(hasFocus);
    }

    public void showMenuPanel() {
        //如果菜单没有隐藏直接返回
        if (!menuHidden) {
            return;
        }
        // The call does nothing unless the panel was hidden. It then returns to the reshape tool
        // with all tool bars hidden.
        menuHidden = false;
        this.exitProcessing();

        touchView.setMode(1);
        selectTool(0);
        rotateLabel.setVisibility(View.INVISIBLE);
        rotateBar.setVisibility(View.INVISIBLE);
        eraserDivider.setVisibility(View.GONE);
        eraserBar.setVisibility(View.GONE);
        eraserIcon.setVisibility(View.GONE);
        eraserUndoButton.setVisibility(View.GONE);

        // The sub bar slides right by one screen width. Afterwards the main bar is shown, and
        // zero-duration animators put both bars back at translationX 0, so the next hide starts
        // from the normal position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(subBottomBar, "translationX", 0, DeviceInfo.getDisplayMetrics().widthPixels);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            //动画结束
            public void onAnimationEnd(Animator animation) {
                mainBottomBar.setVisibility(View.VISIBLE);
                ObjectAnimator show = ObjectAnimator.ofFloat(mainBottomBar, "translationX", 0, 0);
                show.setDuration(0);
                show.start();
                ObjectAnimator hide = ObjectAnimator.ofFloat(subBottomBar, "translationX", 0, 0);
                hide.setDuration(0);
                hide.start();
            }
        });
    }

    @Override
    public void onSaveFinished() {
        saveEditedBitmap();
    }

    /**
     * 保存编辑结果
     */
    public void saveEditedBitmap() {
        touchView.setIsHide(true);
        touchView.invalidate();

        new LoadingDialog(this).show();
        // Marks this edit type as applied in EditManager.
        EditManager.getInstance().editedFunc[editType] = 1;

        //提前设置originMeshView的图
        if (processing) {
            // While previewing, originMeshView takes the blended preview, so the swap just below
            // keeps showing the same image.
            originMeshView.bitmap = pictureView.bitmap;
        }
        // 隐藏pictureView显示原图
        pictureView.setVisibility(View.INVISIBLE);
        originMeshView.setVisibility(View.VISIBLE);

        // The final render starts from the unblended current bitmap, not the preview.
        pictureView.bitmap = EditManager.getInstance().getCurBitmap();

        // The sticker mesh is moved into picture coordinates, and the picture mesh is reset to
        // zero offset and unit scale. Both then render unshifted at the picture's own size.
        stickerView.transformMesh(
                stickerView.offsetX - pictureView.offsetX,
                stickerView.offsetY - pictureView.offsetY,
                stickerView.scale / pictureView.scale
        );

        pictureView.translateMesh(0, 0);
        pictureView.scaleMesh(1);

        // processing is cleared directly, so the view restore in exitProcessing does not run.
        processing = false;

        new Thread(() -> {
            //此时已经设置了offset为0，再createMeshBitmap就是没有偏移的了
            Bitmap bitmap = pictureView.createMeshBitmap(false);
            // Without a sticker mesh or a rendered picture, the activity finishes without changing
            // EditManager.
            if (stickerView.meshVerts == null || bitmap == null) {
                dismissAndFinish();
                return;
            }
            if (bitmap != null) {
                // The sticker is drawn at 0,0 onto a transparent ARGB canvas the size of the
                // picture, giving the blender two inputs of equal size.
                Bitmap stickerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(stickerBitmap);
                canvas.drawBitmap(stickerView.exportBitmapFor(pictureView), 0, 0, null);

                bitmap = ToneBlender.blend(bitmap, stickerBitmap, isEraserMode());
                EditManager.getInstance().setCurBitmap(bitmap);
                // Besides the full result, EditManager also gets a copy scaled to screen width as
                // the detect bitmap.
                EditManager.getInstance().setDetectBitmap(BitmapUtils.scaleToWidth(bitmap, DeviceInfo.getScreenWidth()));
                //此时保存图片完毕，停止dialog，结束整个activity
                dismissAndFinish();
                return;
            }
            dismissAndFinish();
        }).start();
    }

    @Override
    protected void undo() {

        // While previewing, undo only returns to editing. Otherwise modes 3 and 4 undo an eraser
        // stroke and other modes undo a mesh step.
        if (processing) {
            exitProcessing();
            return;
        }

        if (touchView.mode == 3 ||
                touchView.mode == 4) {
            stickerView.undoStroke();
        } else {
            stickerView.undo();
            touchView.invalidate();
        }
    }

    @Override
    public void cancel() {
        // With the tool panel showing, back returns to the main menu instead of leaving the
        // screen.
        if (menuHidden) {
            showMenuPanel();
            return;
        }
        boolean isEdited = isEraserMode();
        if (isEdited) {
            super.cancel();
        } else {
            super.cancel();
        }
    }

    @Override
    protected void redo() {
        // Unlike undo, redo leaves any preview and then still goes on to redo.
        exitProcessing();

        if (touchView.mode == 3 ||
                touchView.mode == 4) {
            stickerView.redoStroke();
        } else {
            stickerView.redo();
            touchView.invalidate();
        }
        touchView.invalidate();
    }
}
