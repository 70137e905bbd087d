/*
 * Runs the brush-painting screen: it loads a project's image, lets the user paint particle brushes
 * over it with undo, redo, an eraser and per-brush settings, and returns the painted strokes to
 * the caller as a cropped PNG. onCreate resolves the project and optional layer from the intent,
 * starts the image load, then wires the views through initViews. The brushesView holds the strokes
 * and the current brush. A single seek bar is shared between eraser size and four brush settings,
 * and the selection state of ivErase and ivBrushSetting decides which one it edits. On done, pro
 * brushes in use are checked against the purchase state before exportWithBrushIds captures, trims
 * and saves the strokes and finishWithResult hands the file path, bounds and brush ids back.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.cerdillac.phototool.R;
import com.flyco.dialog.widget.ActionSheetDialog;

import effects.particle.core.BrushParticle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.BrushGroupAdapter;
import prilaren.com.pack.adapter.BrushListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.Brush;
import prilaren.com.pack.bean.BrushGroup;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.view.BrushShowView;
import prilaren.com.pack.view.BrushesView;
import prilaren.com.pack.view.CircleColorView;

public class BrushesActivity extends Activity {
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.brushesView)
    BrushesView brushesView;
    @BindView(R.id.brushShowView)
    BrushShowView brushShowView;
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.rlEraserMenu)
    View rlEraserMenu;
    @BindView(R.id.ivErase)
    View ivErase;
    @BindView(R.id.ivBrushSetting)
    ImageView ivBrushSetting;
    @BindView(R.id.tabBrushSetting)
    RadioGroup tabBrushSetting;
    @BindView(R.id.btnBrushesSettingDone)
    View btnBrushesSettingDone;
    @BindView(R.id.ivUndo)
    View ivUndo;
    @BindView(R.id.ivRedo)
    View ivRedo;
    @BindView(R.id.ivEditEye)
    View ivEditEye;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.brushContainer)
    RelativeLayout brushContainer;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;

    private BrushGroupAdapter brushGroupAdapter;
    private BrushListAdapter brushListAdapter;

    /**
     * Project being edited, looked up by the "projectId" extra; when it is null the activity
     * finishes before any view is wired.
     */
    private Project project;
    /**
     * Optional layer whose bitmap is stamped onto the canvas once the base image is ready; it
     * stays null when no "layerId" extra is given.
     */
    private Layer layer;
    /**
     * Becomes true only when a layer stamp is added; it is reported as "isModify" on both the
     * cancel and the done result.
     */
    private boolean modified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brushes);
        ButterKnife.bind(this);
        EventLogger.logEvent("编辑页面", "笔刷", "点击次数");
        long projectId = getIntent().getLongExtra("projectId", 0);
        project = DataManager2.getInstance().findProjectById(projectId);
        // An unknown id ends the screen here, so initViews and the Glide load never run for a
        // missing project.
        if (project == null) {
            ToastUtil.showText("Project error.");
            finish();
            return;
        }

        // -1 is the "no layer" marker; getLayerById may still return null, and the stamp step then
        // skips it.
        long layerId = getIntent().getLongExtra("layerId", -1L);
        if (layerId != -1L) {
            layer = project.getLayerById(layerId);
        }

        // 加载图片.
        Glide.with(this)
                .asBitmap()
                .load(project.getImagePath())
                .apply(new RequestOptions().centerInside()
                        .signature(new ObjectKey(project.editTime)))
                .listener(new RequestListener<Bitmap>() {
                    // Returning false lets Glide carry on with its default failure handling; the
                    // error is only logged.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Log.e("GlideException", "" + model);
                        return false;
                    }

                    // The layer is stamped only after the base image arrives, so it is added on
                    // top of a loaded picture; returning false still lets Glide put the bitmap
                    // into ivImage.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                     DataSource dataSource, boolean isFirstResource) {
                        if (layer != null) {
                            // projectId is the local read from the intent above, captured by this
                            // listener.
                            Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePath(projectId));
                            brushesView.addBitmapStamp(bitmap, layer.x, layer.y, layer.width, layer.height, layer.rotation);
                            modified = true;
                        }
                        return false;
                    }
                })
                .into(ivImage);

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Strokes are cleared before super.onDestroy so brushesView releases its stroke data while
        // the activity is torn down.
        brushesView.clearStrokes();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 2000 results are handled in two ways depending on whether the user is now VIP.
        if (requestCode == 2000) {
            if (PurchaseUtil.isVip()) {
                TipsDialog tipsDialog = new TipsDialog(this, null, getString(R.string.unlock_successfully),
                        getString(R.string.ok));
                tipsDialog.show();
                if (brushListAdapter != null) {
                    // Rebinds every brush row so they are redrawn under the new purchase state.
                    brushListAdapter.notifyDataSetChanged();
                }
            } else {
                String[] items = new String[1];
                items[0] = getString(R.string.Remove);

                // The sheet has a single item, so any item click takes the same path: particles
                // are hidden through hideParticles and the sheet closes.
                ActionSheetDialog dialog2 = new ActionSheetDialog(this, items, null);
                dialog2.title(getString(R.string.Remove_all_Pro_brushes));
                dialog2.show();
                dialog2.titleTextSize_SP(15);
                dialog2.setOnOperItemClickL((adapterView, view, pos, id) -> {
                    brushesView.hideParticles();
                    dialog2.dismiss();
                    EventLogger.logEvent("编辑页面", "笔刷", "移除付费笔刷");
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel path still tells the editor whether a layer stamp changed the canvas through
        // "isModify".
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", modified);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @OnClick({R.id.btnDone, R.id.btnCancel, R.id.ivUndo, R.id.ivRedo, R.id.ivErase,
            R.id.ivEditEye, R.id.ivBrushSetting, R.id.btnEraserDone, R.id.btnBrushesSettingDone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                // canUndo stands for "something has been drawn"; with no undoable stroke, done
                // behaves like cancel.
                if (brushesView.canUndo()) {
                    // A set, so a brush used in many strokes is reported once.
                    Set<Integer> brushIds = new HashSet<>();
                    // Export runs from this listener, so it can be fired directly or deferred
                    // until the free-gift dialog closes.
                    DialogInterface.OnDismissListener dismissListener = dialog -> {
                        exportWithBrushIds(new ArrayList<>(brushIds));
                    };
                    boolean continueToUnlock = false;
                    // Each particle's brush id is collected, but only shown particles are checked
                    // against the purchase state, and only for non-VIP users.
                    for (BrushParticle particles : brushesView.getParticles()) {
                        Brush brush = particles.getBrush();
                        if (particles.isShown() && !PurchaseUtil.isVip()) {
                            int state = brush.getShowState();
                            // State 4 goes through the free-gift flow; when that dialog is shown,
                            // export waits for its dismissal. Any other non-zero state opens the
                            // VIP screen and returns without exporting; 0 passes.
                            if (state == 4) {
                                if (FreeLimitDialog.showGiftFlow(this, dismissListener)) {
                                    continueToUnlock = true;
                                }
                            } else if (state != 0) {
                                VipActivity.launch(this, true, 4, 2, state, brush.name, brush.getShop(), null);
                                return;
                            }
                        }
                        EventLogger.logEvent("编辑页面", "笔刷", "使用笔刷" + brush.name);
                        brushIds.add(brush.id);
                    }
                    EventLogger.logEvent("编辑页面", "笔刷", "笔刷确定");
                    // No gift dialog was opened, so export starts at once; the listener ignores
                    // its dialog argument, so null is passed.
                    if (!continueToUnlock) {
                        dismissListener.onDismiss(null);
                    }
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.ivUndo:
                brushesView.undo();
                break;
            case R.id.ivRedo:
                brushesView.redo();
                break;
            case R.id.ivErase: {
                // The eraser toggles on each tap; turning it on closes the settings panel and
                // hides both lists, turning it off restores the lists.
                ivErase.setSelected(!ivErase.isSelected());
                if (ivErase.isSelected()) {
                    brushesView.setEraser(true);
                    seekBar.setVisibility(View.VISIBLE);
                    // The seek bar is shared, so it is reloaded with the eraser size before the
                    // user can drag it.
                    seekBar.setProgress(brushesView.getEraserSizeProgress());
                    rlEraserMenu.setVisibility(View.VISIBLE);
                    tabBrushSetting.setVisibility(View.GONE);
                    btnBrushesSettingDone.setVisibility(View.GONE);
                    ivBrushSetting.setSelected(false);
                    // INVISIBLE rather than GONE keeps the lists' space in the layout while a
                    // panel is open.
                    rvGroups.setVisibility(View.INVISIBLE);
                    rvList.setVisibility(View.INVISIBLE);
                } else {
                    brushesView.setEraser(false);
                    seekBar.setVisibility(View.GONE);
                    rlEraserMenu.setVisibility(View.GONE);
                    rvGroups.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.btnEraserDone:
                // Same as turning the eraser off through ivErase, but always ends in the off
                // state.
                brushesView.setEraser(false);
                ivErase.setSelected(false);
                seekBar.setVisibility(View.GONE);
                rlEraserMenu.setVisibility(View.GONE);
                rvGroups.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                break;
            case R.id.ivEditEye:
                toggleEyeView();
                break;
            case R.id.ivBrushSetting:
                // Eraser and brush settings are kept exclusive: the settings button does nothing
                // while the eraser is active.
                if (ivErase.isSelected()) {
                    return;
                }
                ivBrushSetting.setSelected(!ivBrushSetting.isSelected());
                if (ivBrushSetting.isSelected()) {
                    seekBar.setVisibility(View.VISIBLE);
                    // Loads the seek bar from whichever setting tab is checked so the thumb starts
                    // at the brush's current value.
                    switch (tabBrushSetting.getCheckedRadioButtonId()) {
                        case R.id.rbBrushDensity:
                            seekBar.setProgress(brushesView.getDensityProgress());
                            break;
                        case R.id.rbBrushOpacity:
                            seekBar.setProgress(brushesView.getOpacityProgress());
                            break;
                        case R.id.rbBrushScale:
                            seekBar.setProgress(brushesView.getScaleProgress());
                            break;
                        case R.id.rbBrushRadius:
                            seekBar.setProgress(brushesView.getRadiusProgress());
                            break;
                    }
                    tabBrushSetting.setVisibility(View.VISIBLE);
                    btnBrushesSettingDone.setVisibility(View.VISIBLE);
                    rvGroups.setVisibility(View.INVISIBLE);
                    rvList.setVisibility(View.INVISIBLE);
                } else {
                    seekBar.setVisibility(View.GONE);
                    tabBrushSetting.setVisibility(View.GONE);
                    btnBrushesSettingDone.setVisibility(View.GONE);
                    rvGroups.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.VISIBLE);
                }
                EventLogger.logEvent("编辑页面", "笔刷", "设置");
                break;
            case R.id.btnBrushesSettingDone:
                ivBrushSetting.setSelected(false);
                seekBar.setVisibility(View.GONE);
                tabBrushSetting.setVisibility(View.GONE);
                btnBrushesSettingDone.setVisibility(View.GONE);
                rvGroups.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows a loading dialog, then on a worker thread captures brushesView as a bitmap and trims
     * its transparent border; outBounds receives where the trimmed area sat inside the view. A
     * non-null result is saved as a PNG under the ".temp" directory, named by timestamp, and
     * returned with the bounds and ids; a null result leaves through onBackPressed.
     */
    private void exportWithBrushIds(ArrayList<Integer> brushIds) {
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ThreadUtil.execute(() -> {
            Bitmap brushBitmap = BitmapUtil.captureView(brushesView);
            RectMath.Rect2 outBounds = new RectMath.Rect2();
            Bitmap trimmedBitmap = BitmapUtil.trimTransparent(brushBitmap, outBounds);
            if (trimmedBitmap != null) {
                String savePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                StorageUtil.saveBitmapToPng(trimmedBitmap, savePath);
                finishWithResult(savePath, outBounds, brushIds);
            } else {
                onBackPressed();
            }

            // The dialog is a view, so it is dismissed on the main thread.
            ThreadUtil.runOnMainThread(loadingDialog::dismiss);

            // The trimmed bitmap is recycled only after saving, since saveBitmapToPng reads it.
            if (trimmedBitmap != null && !trimmedBitmap.isRecycled()) {
                trimmedBitmap.recycle();
            }
        });
    }

    /**
     * Undo and redo start disabled and are then refreshed by brushesView's callback after each
     * change to its history.
     */
    private void initViews() {
        setupTabLottie();

        setupBrushLists();

        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        brushesView.setCallback(() -> {
            ivUndo.setEnabled(brushesView.canUndo());
            ivRedo.setEnabled(brushesView.canRedo());
        });
    }

    /**
     * The guide animation plays only while StatusData's doodle-guide flag is set. It hides itself
     * when the animation ends, but the flag is cleared only when the user taps the overlay, so the
     * guide returns on later visits until it is tapped.
     */
    private void setupTabLottie() {
        if (StatusData.getInstance().isShowDoodleGuide()) {
            animationView.playAnimation();
            tabLottie.setVisibility(View.VISIBLE);
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tabLottie.setVisibility(View.INVISIBLE);
                    animationView.cancelAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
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
     * Builds a group strip and a flat brush list, and keeps them in step both ways: tapping a
     * group scrolls the list, and scrolling the list selects a group. The flat list is the groups'
     * brushes joined in group order, which is what makes the position maths work. Expects at least
     * one brush, since the first one becomes the active brush.
     */
    private void setupBrushLists() {
        // 笔刷分组.
        rvGroups.setHasFixedSize(true);
        rvGroups.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // 笔刷列表.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        List<BrushGroup> groups = new ArrayList<>(ConfigManager.getInstance().getBrushGroups());

        List<Brush> brushesList = new ArrayList<>();
        for (BrushGroup groupItem : groups) {
            brushesList.addAll(groupItem.brushes);
        }

        // 笔刷分组.
        brushGroupAdapter = new BrushGroupAdapter();
        // The scroll target is the count of brushes in all groups before the tapped one, matched
        // by reference; with group sizes 5, 3 and 4, tapping the third gives offset 5 + 3 = 8.
        brushGroupAdapter.setListener(currentGroup -> {
            int offset = 0;
            for (BrushGroup g : groups) {
                if (g == currentGroup) {
                    break;
                }
                offset += g.brushes.size();
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(offset, 0);
        });
        brushGroupAdapter.setGroups(groups);
        rvGroups.setAdapter(brushGroupAdapter);

        // 笔刷列表.
        List<Brush> brushes = new ArrayList<>();
        // A second copy of the same group-ordered brushes is handed to the adapter.
        brushes.addAll(brushesList);

        brushListAdapter = new BrushListAdapter();
        brushListAdapter.setListener(new BrushListAdapter.OnBrushListener() {
            @Override
            public void onBrushClicked(Brush brush) {
                // Tapping a brush goes through the bound onClick handler, so it toggles the
                // settings panel just as the settings button does.
                ivBrushSetting.callOnClick();
            }

            @Override
            public void onBrushApplied(Brush brush) {
                // Applying a brush updates both the canvas and the preview so they draw with the
                // same brush.
                brushesView.setBrush(brush);
                brushShowView.setBrush(brush);
                EventLogger.logEvent("编辑页面", "笔刷", "选择笔刷" + brush.name);
            }
        });
        brushListAdapter.setBrushes(brushes);
        rvList.setAdapter(brushListAdapter);
        rvList.clearOnScrollListeners();
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling changes state, the last fully visible position picks the group;
                // this can be -1 (RecyclerView.NO_POSITION) when no item is fully visible.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int pos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    brushGroupAdapter.selectGroupForBrush(pos);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The first brush of the first group is the default for the canvas, the preview and the
        // list selection.
        Brush firstBrush = brushesList.get(0);
        brushesView.setBrush(firstBrush);
        brushShowView.setBrush(firstBrush);
        brushListAdapter.selectBrush(firstBrush);

        // 笔锋设置
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Eraser mode takes priority; otherwise progress goes to the checked setting only
                // while the settings panel is open. Each preview value is read back from
                // brushesView, not taken from the raw progress.
                if (brushesView.isEraser()) {
                    brushesView.setEraserSizeProgress(progress);
                    radiusView.setSize(brushesView.getEraserSize());
                } else if (ivBrushSetting.isSelected()) {
                    switch (tabBrushSetting.getCheckedRadioButtonId()) {
                        case R.id.rbBrushDensity:
                            brushesView.setDensityProgress(progress);
                            brushShowView.setDensityProgress(brushesView.getDensityProgress());
                            break;
                        case R.id.rbBrushOpacity:
                            brushesView.setOpacityProgress(progress);
                            brushShowView.setOpacityProgress(brushesView.getOpacityProgress());
                            break;
                        case R.id.rbBrushRadius:
                            brushesView.setRadiusProgress(progress);
                            brushShowView.setRadiusProgress(brushesView.getRadiusProgress());
                            break;
                        case R.id.rbBrushScale:
                            brushesView.setScaleProgress(progress);
                            brushShowView.setScaleProgress(brushesView.getScaleProgress());
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, the matching preview (eraser circle or brush sample) is shown,
                // then hidden again on release.
                if (brushesView.isEraser()) {
                    radiusContainer.setVisibility(View.VISIBLE);
                } else if (ivBrushSetting.isSelected()) {
                    brushContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (brushesView.isEraser()) {
                    radiusContainer.setVisibility(View.INVISIBLE);
                } else if (ivBrushSetting.isSelected()) {
                    brushContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Set after the listener is attached, so this passes through onProgressChanged and changes
        // a value only if eraser or settings mode is active at that moment.
        seekBar.setProgress(20);
        brushContainer.setVisibility(View.INVISIBLE);
        radiusContainer.setVisibility(View.INVISIBLE);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white, used to fill the eraser size circle.
        radiusView.fillColor = -1;
        radiusView.showStroke = false;
        radiusView.setSize(brushesView.getEraserSize());
        // 笔锋设置
        tabBrushSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs reloads the shared seek bar with the newly chosen setting's value
                // so the thumb shows that setting.
                switch (checkedId) {
                    case R.id.rbBrushDensity:
                        seekBar.setProgress(brushesView.getDensityProgress());
                        break;
                    case R.id.rbBrushOpacity:
                        seekBar.setProgress(brushesView.getOpacityProgress());
                        break;
                    case R.id.rbBrushRadius:
                        seekBar.setProgress(brushesView.getRadiusProgress());
                        break;
                    case R.id.rbBrushScale:
                        seekBar.setProgress(brushesView.getScaleProgress());
                        break;
                }
            }
        });
    }

    /**
     * Hides or shows only the base image so the strokes can be viewed alone; brushesView and its
     * strokes are untouched.
     */
    private void toggleEyeView() {
        if (ivEditEye.isSelected()) {
            ivEditEye.setSelected(false);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivEditEye.setSelected(true);
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when project is null. Otherwise it returns RESULT_OK with the saved PNG path,
     * its bounds inside the captured view, the brush ids and the "isModify" flag.
     */
    private void finishWithResult(String path, RectMath.Rect2 rect, ArrayList<Integer> brushIds) {
        if (project != null) {
            Intent intent = new Intent();
            intent.putExtra("isModify", modified);
            intent.putExtra("imagePath", path);
            intent.putExtra("rect", rect);
            intent.putIntegerArrayListExtra("brushIds", brushIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
