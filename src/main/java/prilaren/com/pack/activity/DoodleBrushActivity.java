/*
 * Runs a doodle screen where the user paints with particle brushes over a project image and gets
 * the result back as a trimmed PNG. onCreate looks up the project and optional layer from the
 * intent extras, starts an asynchronous Glide load of the project image, then wires every control
 * in setupBrushList. Brush, size, eraser and color controls all write into the shared
 * DoodleBrushView, whose callback keeps undo and redo enabled or disabled. On done, pro brushes
 * are checked against VIP status before saveDoodle captures the view off the main thread and
 * returns the file path and bounds to the caller.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.engine.GlideException;
import com.cerdillac.phototool.R;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.Glide;
import effects.particle.core.BrushParticle;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.BrushListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.BrushShowView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.DoodleBrushView;

/**
 * 涂鸦页面
 */
public class DoodleBrushActivity extends Activity {

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.ivEditEye)
    View ivEditEye;

    @BindView(R.id.doodleBrushView)
    DoodleBrushView doodleBrushView;

    @BindView(R.id.rvList)
    RecyclerView rvList;

    @BindView(R.id.tabBrushSetting)
    RadioGroup tabBrushSetting;

    @BindView(R.id.tabContent)
    RelativeLayout tabContent;

    @BindView(R.id.tabColor)
    View tabColor;

    @BindView(R.id.tabScale)
    View tabScale;

    @BindView(R.id.tabLottie)
    View tabLottie;

    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.rlEraserMenu)
    View rlEraserMenu;

    @BindView(R.id.ivErase)
    View ivErase;

    @BindView(R.id.btnCancel)
    View btnCancel;

    @BindView(R.id.btnDone)
    View btnDone;

    @BindView(R.id.ivUndo)
    View ivUndo;

    @BindView(R.id.ivRedo)
    View ivRedo;

    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;

    @BindView(R.id.ivPicker)
    ImageView ivPicker;

    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;

    @BindView(R.id.ivPanel)
    ImageView ivPanel;

    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;

    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.mainContainer)
    RelativeLayout mainContainer;

    @BindView(R.id.brushContainer)
    RelativeLayout brushContainer;

    @BindView(R.id.brushShowView)
    BrushShowView brushShowView;

    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;

    @BindView(R.id.radiusView)
    CircleColorView radiusView;

    @BindView(R.id.seekBarEraser)
    SeekBar seekBarEraser;

    private BrushListAdapter brushAdapter;
    /**
     * Set in onCreate from the "projectId" extra; when it is null the activity finishes before any
     * view is set up, and setResultAndFinish does nothing.
     */
    private Project project;
    /**
     * Optional layer from the "layerId" extra; when present its bitmap is drawn into the doodle
     * view once the project image has loaded.
     */
    private Layer layer;
    /**
     * Decoded project image from Glide; stays null until onResourceReady runs, so every color
     * lookup falls back to white before then.
     */
    private Bitmap sourceBitmap;
    /**
     * Becomes true only when an existing layer was loaded into the view, and is sent back as
     * "isModify" on both cancel and success.
     */
    private boolean modified;

    int[] penColors;
    /**
     * Copied from CircleColorView.defaultSize in onCreate before initViews, which it must precede
     * because the color circles are laid out with this size.
     */
    int circleSize;
    CircleColorView circleColorView;

    private void initViews() {
        updateLottieTip();
        setupBrushList();
    }

    /**
     * Shows the animated guide only while the stored flag is set; tapping the guide clears the
     * flag, so it never shows again on later visits.
     */
    private void updateLottieTip() {
        boolean shown = StatusData.getInstance().isShowDoodleGuide();
        if (shown) {
            animationView.playAnimation();
            tabLottie.setVisibility(View.VISIBLE);
            tabLottie.setOnClickListener(v -> {
                StatusData.getInstance().setShowDoodleGuide(false);
                tabLottie.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            });
        } else {
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    /**
     * The brushes come from the first doodle group, copied into a new list so the adapter does not
     * share the config's list; an empty group would make list.get(0) throw.
     */
    private void setupBrushList() {
        //颜色色值
        penColors = FillHelper.instance.getColorArray();
        //画笔列表
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        brushAdapter = new BrushListAdapter();
        brushAdapter.setListener(new BrushListAdapter.OnBrushListener() {
            @Override
            public void onBrushClicked(Brush brush) {
            }

            @Override
            public void onBrushApplied(Brush brush) {
                // Only onBrushApplied changes the drawing brush; a plain click on a list item
                // leaves the view unchanged.
                doodleBrushView.setBrush(brush);
            }
        });
        List<Brush> list = new ArrayList<>(ConfigManager.getInstance().getDoodleGroups().get(0).doodles);
        brushAdapter.setBrushes(list);
        rvList.setAdapter(brushAdapter);

        // The first brush is pushed to the view, the size preview and the adapter so all three
        // agree on the starting selection.
        final Brush brush = list.get(0);
        doodleBrushView.setBrush(brush);
        brushShowView.applyBrush(brush, doodleBrushView.getPenColor());
        brushAdapter.selectBrush(brush);

        // Both buttons start disabled because nothing has been drawn; the view's callback then
        // re-reads canUndo and canRedo after each change.
        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        doodleBrushView.setCallback(() -> {
            ivUndo.setEnabled(doodleBrushView.canUndo());
            ivRedo.setEnabled(doodleBrushView.canRedo());
        });

        /*画笔设置*/
        tabBrushSetting.setOnCheckedChangeListener((group, checkedId) -> {
            // Each tab shows exactly one of the brush list, the size panel and the color panel and
            // hides the other two; an unknown id changes nothing.
            switch (checkedId) {
                case R.id.rbBrushStripe:
                    tabColor.setVisibility(View.GONE);
                    rvList.setVisibility(View.VISIBLE);
                    tabScale.setVisibility(View.GONE);
                    break;
                case R.id.rbBrushScale:
                    tabColor.setVisibility(View.GONE);
                    rvList.setVisibility(View.GONE);
                    tabScale.setVisibility(View.VISIBLE);
                    break;
                case R.id.rbBrushColor:
                    tabColor.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.GONE);
                    tabScale.setVisibility(View.GONE);
                    break;
            }
        });

        // Shared by the color row, the eyedropper and the color panel so that every color choice
        // runs through one selection routine.
        final CircleColorView.OnColorClickListener clickListener = view -> {
            // The left column is scanned from index 2 up to, but not including, its last child, so
            // its first two children and its last one are never unselected.
            for (int j = 2; j < llLeftColor.getChildCount() - 1; j++) {
                CircleColorView colorView = (CircleColorView) llLeftColor.getChildAt(j);
                if (colorView.selected) {
                    colorView.selected = false;
                    colorView.invalidate();
                }
            }
            for (int j = 0; j < llRightColor.getChildCount(); j++) {
                CircleColorView colorView = (CircleColorView) llRightColor.getChildAt(j);
                if (colorView.selected) {
                    colorView.selected = false;
                    colorView.invalidate();
                }
            }
            // Selection is cleared in both columns before marking the clicked circle, so at most
            // one scanned circle stays selected.
            view.selected = true;
            view.invalidate();

            doodleBrushView.setPenColor(view.fillColor);
        };

        // One circle per palette color, each circleSize square with a 4 dp right margin; only the
        // first starts selected, matching the view's starting state.
        for (int i = 0; i < penColors.length; i++) {
            CircleColorView colorView = new CircleColorView(this);
            colorView.fillColor = penColors[i];
            colorView.selected = i == 0;
            colorView.clickListener = clickListener;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(circleSize, circleSize);
            params.rightMargin = ScreenUtil.dpToPx(4.0f);
            llRightColor.addView(colorView, params);
        }

        //橡皮擦大小
        seekBarEraser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The view turns the progress into a size, and the preview circle is read back
                // from the view so it shows the actual eraser size.
                doodleBrushView.setEraserSizeProgress(progress);
                radiusView.setSize(doodleBrushView.getEraserSize());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The size preview circle is visible only while the thumb is being dragged.
                radiusContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                radiusContainer.setVisibility(View.INVISIBLE);
            }
        });
        //画笔大小
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                doodleBrushView.setScaleProgress(progress);
                brushShowView.setScaleProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                brushContainer.setVisibility(View.VISIBLE);
                // The current brush and color are re-applied at drag start because either may have
                // changed since the preview was last drawn.
                brushShowView.applyBrush(doodleBrushView.getBrush(), doodleBrushView.getPenColor());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brushContainer.setVisibility(View.INVISIBLE);
            }
        });

        // Set after the listener is attached, so when 50 differs from the bar's current value
        // onProgressChanged passes it to both views.
        seekBar.setProgress(50);
        brushContainer.setVisibility(View.INVISIBLE);
        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.fillColor = Color.WHITE;
        radiusView.selected = false;
        // The white preview circle is sized once here from the view's current eraser size, before
        // any drag.
        radiusView.setSize(doodleBrushView.getEraserSize());
        brushShowView.setDensityProgress(0);
        brushShowView.setRadiusProgress(0);

        //取色器
        ivPicker.setOnClickListener(v -> {
            rlPickerHint.setVisibility(View.VISIBLE);
            ivErase.setVisibility(View.INVISIBLE);
            final ColorPointView colorPointView = new ColorPointView(this);
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabContent.getWidth(), tabContent.getHeight());
            tabContent.addView(colorPointView, params);
            colorPointView.touchListener = new DoodleBrushPickListener(this, colorPointView, clickListener);
            // Posted because tabContent has no final size until layout; then the marker starts at
            // the overlay's center with the color at the image center, or white if the image has
            // not loaded.
            tabContent.post(() -> {
                colorPointView.touchPoint = new Point(colorPointView.getWidth() / 2, colorPointView.getHeight() / 2);
                colorPointView.setColor(sourceBitmap == null ? Color.WHITE : sourceBitmap.getPixel(sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2));
            });
        });

        //面板
        ivPanel.setOnClickListener(v -> {
            // The picker opens on the current pen color, with the alpha control shown and the hex
            // field hidden.
            final ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(this, doodleBrushView.getPenColor());
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new DoodleBrushColorListener(this, clickListener));
            final ColorPicker colorPicker = builder.build();
            colorPicker.show();
        });
    }

    /**
     * Takes a point given as fractions of the image size and returns that pixel's color, clamping
     * to the edges; for an 800 px wide image, x = 0.5 gives column 400, x = 1.0 gives 800 clamped
     * to 799, and x = -0.1 gives -80 clamped to 0.
     */
    final int getPixelColor(PointF point) {
        int pixelColor = Color.WHITE;
        if (sourceBitmap != null) {
            int px = (int) (sourceBitmap.getWidth() * point.x);
            if (px < 0) {
                px = 0;
            }
            if (px >= sourceBitmap.getWidth()) {
                px = sourceBitmap.getWidth() - 1;
            }
            int py = (int) (sourceBitmap.getHeight() * point.y);
            if (py < 0) {
                py = 0;
            }
            if (py >= sourceBitmap.getHeight()) {
                py = sourceBitmap.getHeight() - 1;
            }
            pixelColor = sourceBitmap.getPixel(px, py);
        }
        return pixelColor;
    }

    /**
     * A selected eye button means the background image is hidden; each click flips both the state
     * and the visibility.
     */
    private void toggleEyeVisibility() {
        if (ivEditEye.isSelected()) {
            ivEditEye.setSelected(false);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivEditEye.setSelected(true);
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The loading dialog opens on the main thread, while capturing, trimming and writing the PNG
     * run in the ThreadUtil task.
     */
    private void saveDoodle() {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtil.execute(() -> {
            Bitmap bigBitmap = BitmapUtil.captureView(doodleBrushView);
            RectMath.Rect2 rect2 = new RectMath.Rect2();
            // Trims fully transparent edges off the captured view; rect2 receives the bounds of
            // the kept area, which go back to the caller with the image path.
            Bitmap palette = BitmapUtil.trimTransparent(bigBitmap, rect2);
            if (palette != null) {
                // The file goes to the ".temp" subdirectory and is named by timestamp.
                String imagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                StorageUtil.saveBitmapToPng(palette, imagePath);
                setResultAndFinish(imagePath, rect2);
            } else {
                // When trimming gives no bitmap, nothing is saved and the screen closes as a
                // cancel.
                DoodleBrushActivity.this.onBackPressed();
            }
            // Dismissal is posted to the main thread because this code runs inside the ThreadUtil
            // task.
            ThreadUtil.runOnMainThread(loadingDialog::dismiss);
            // The trimmed bitmap is recycled only after it has been written to the file.
            if (palette != null && !palette.isRecycled()) {
                palette.recycle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // On an OK result for request code 2000, a VIP user gets a confirmation and the brush
            // list is redrawn; otherwise a sheet offers to remove all pro brushes from the
            // drawing.
            if (requestCode == 2000) {
                if (PurchaseUtil.isVip()) {
                    TipsDialog tipsDialog = new TipsDialog(this, null, getString(R.string.unlock_successfully), getString(R.string.ok));
                    tipsDialog.show();
                    if (brushAdapter != null) {
                        brushAdapter.notifyDataSetChanged();
                    }
                } else {
                    final String[] items = new String[]{getString(R.string.Remove)};
                    final ActionSheetDialog bottomListDialog = new ActionSheetDialog(this, items, null);
                    bottomListDialog.title(getString(R.string.Remove_all_Pro_brushes));
                    bottomListDialog.show();
                    bottomListDialog.titleTextSize_SP(15f);
                    bottomListDialog.setOnOperItemClickL((parent, view, position, id) -> {
                        // Taking the single "Remove" item strips the pro strokes from the view,
                        // closes the sheet and logs the removal.
                        doodleBrushView.removeProBrushes();
                        bottomListDialog.dismiss();
                        EventLogger.logEvent("编辑页面", "涂鸦", "移除付费涂鸦");
                    });
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Canceling still reports "isModify", so the caller learns whether a layer had been loaded
        // even though nothing is saved.
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", modified);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void setResultAndFinish(String imagePath, RectMath.Rect2 rect2) {
        // No result is set and the activity is not finished when the project is null.
        if (project != null) {
            Intent intent = new Intent();
            intent.putExtra("isModify", modified);
            intent.putExtra("imagePath", imagePath);
            intent.putExtra("rect", rect2);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @OnClick({R.id.ivBack, R.id.ivDone, R.id.ivUndo, R.id.ivRedo, R.id.ivEditEye, R.id.ivErase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                // While eraser mode is on, back only leaves eraser mode through the cancel button,
                // and the screen stays open.
                if (ivErase.isSelected()) {
                    btnCancel.callOnClick();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.ivUndo:
                doodleBrushView.undo();
                break;
            case R.id.ivRedo:
                doodleBrushView.redo();
                break;
            // Toggles eraser mode; turning it on loads the view's eraser size into its bar and
            // installs cancel and done handlers that do the same work.
            case R.id.ivErase:
                ivErase.setSelected(!ivErase.isSelected());
                if (ivErase.isSelected()) {
                    //开启橡皮擦模式
                    doodleBrushView.setEraser(true);
                    //橡皮擦大小
                    seekBarEraser.setProgress(doodleBrushView.getEraserSizeProgress());
                    rlEraserMenu.setVisibility(View.VISIBLE);
                    btnCancel.setOnClickListener(v -> {
                        //关闭橡皮擦模式,取消
                        doodleBrushView.setEraser(false);
                        ivErase.setSelected(false);
                        // Leaving eraser mode puts the brush size bar back to the view's scale
                        // progress, so the shared size controls show the brush again.
                        seekBar.setProgress(doodleBrushView.getScaleProgress());
                        rlEraserMenu.setVisibility(View.GONE);
                    });
                    btnDone.setOnClickListener(v -> {
                        //关闭橡皮擦模式，完成
                        doodleBrushView.setEraser(false);
                        ivErase.setSelected(false);
                        seekBar.setProgress(doodleBrushView.getScaleProgress());
                        rlEraserMenu.setVisibility(View.GONE);
                    });
                } else {
                    //关闭橡皮擦模式
                    doodleBrushView.setEraser(false);
                    seekBar.setProgress(doodleBrushView.getScaleProgress());
                    rlEraserMenu.setVisibility(View.GONE);
                }
                break;
            case R.id.ivEditEye:
                toggleEyeVisibility();
                break;
            case R.id.ivDone:
                // In eraser mode, done only confirms the eraser and returns without saving.
                if (ivErase.isSelected()) {
                    btnDone.callOnClick();
                    return;
                }
                //判断有没有真实改动
                if (!doodleBrushView.canUndo()) {
                    onBackPressed();
                    break;
                }

                //判断是否有付费的画笔
                for (BrushParticle particle : doodleBrushView.getParticles()) {
                    final Brush brush = particle.getBrush();
                    if (particle.isPro() && !PurchaseUtil.isVip()) {
                        int status = brush.getShowState();
                        if (status != 0 && status != 4) {
                            VipActivity.start(this, true, 4, 2, status, brush.name, brush.getShop(), null);
                            return;
                        }
                    }

                    //记录使用到的笔刷
                    EventLogger.logEvent("编辑页面", "笔刷", "使用笔刷" + brush.name);
                }

                //保存涂鸦
                saveDoodle();

                EventLogger.logEvent("编辑页面", "涂鸦", "涂鸦确定");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle_brush);
        ButterKnife.bind(this);

        EventLogger.logEvent("编辑页面", "涂鸦", "点击次数");
        circleSize = CircleColorView.defaultSize;

        // -1 is the default for a missing extra, and in that case no lookup is done.
        long projectId = getIntent().getLongExtra("projectId", -1);
        if (projectId != -1) {
            project = DataManager2.getInstance().findProjectById(projectId);
        }

        if (project == null) {
            ToastUtil.showText("Project error.");
            finish();
            return;
        }

        // The layer is optional; a missing or unknown id leaves layer null, so the doodle starts
        // empty.
        long layerId = getIntent().getLongExtra("layerId", -1);
        if (layerId != -1) {
            layer = project.getLayerById(layerId);
        }

        // The project's editTime is the cache signature, so a new edit time forces Glide to reload
        // instead of reusing the cached bitmap.
        Glide.with(this).asBitmap().load(project.getImagePath())
                .apply(new RequestOptions().centerInside().signature(new com.bumptech.glide.signature.ObjectKey(project.editTime)))
                .listener(new com.bumptech.glide.request.RequestListener<Bitmap>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Log.e("GlideException", "" + model);
                        // Returning false lets Glide run its normal failure handling for the
                        // ImageView; sourceBitmap stays null.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        sourceBitmap = resource;
                        if (layer != null) {
                            // The layer file is decoded synchronously here and placed at the
                            // layer's stored position, size and rotation.
                            Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePath(projectId));
                            doodleBrushView.setLayerBitmap(bitmap, layer.x, layer.y,
                                    layer.width, layer.height, layer.rotation);
                            modified = true;
                        }
                        // Returning false lets Glide still place the bitmap into ivImage.
                        return false;
                    }
                }).into(ivImage);
        // Runs right after the load starts, not after it finishes, so the controls can be used
        // while sourceBitmap is still null.
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The doodle view is released before super.onDestroy, while the activity and its views are
        // still in place.
        doodleBrushView.release();
        super.onDestroy();
        System.gc();
    }
}
