/*
 * Hosts a full-screen doodle editor over a project's image and returns the drawn strokes to the
 * caller as a cropped PNG. onCreate resolves the project and an optional existing layer from
 * intent extras and loads the image with Glide; the decoded bitmap is kept in a field so the
 * eyedropper can sample colours from it. Swatch rows, the brush-size SeekBar, the eyedropper and
 * the colour-picker dialog all feed pen colour and size into DoodleView. Done captures the
 * DoodleView on a worker thread and finishes with the file path and crop rectangle, while back and
 * cancel finish with RESULT_CANCELED. An optional step-by-step tutorial dialog drives the same
 * controls by forwarding touches to them.
 */
package prilaren.com.pack.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ColorPicker.ColorPickerView;
import prilaren.com.pack.view.ColorPointView;
import prilaren.com.pack.view.DoodleView;

public class DoodleActivity extends Activity {

    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.doodleView)
    DoodleView doodleView;
    @BindView(R.id.radiusContainer)
    RelativeLayout radiusContainer;
    @BindView(R.id.radiusView)
    CircleColorView radiusView;

    @BindView(R.id.ivEditEye)
    View ivEditEye;
    @BindView(R.id.ivUndo)
    View ivUndo;
    @BindView(R.id.ivRedo)
    View ivRedo;
    @BindView(R.id.rlEraserMenu)
    View rlEraserMenu;

    @BindView(R.id.ivErase)
    View ivErase;
    @BindView(R.id.seekBar)
    SeekBar seekBar;

    @BindView(R.id.ivPicker)
    ImageView ivPicker;
    @BindView(R.id.ivPanel)
    ImageView ivPanel;
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;

    @BindView(R.id.tabContent)
    RelativeLayout tabContent;
    @BindView(R.id.tabLottie)
    View tabLottie;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    @BindView(R.id.bottomBar)
    RelativeLayout bottomBar;

    /**
     * Looked up from the "projectId" extra; when it stays null, onCreate finishes before any view
     * setup runs.
     */
    private Project project;
    /**
     * Non-null only when a "layerId" extra names a layer of the project; its image is then loaded
     * into DoodleView for further editing.
     */
    private Layer layer;
    /**
     * Sent back as "isModify" on both the OK and cancel paths; becomes true as soon as an existing
     * layer is loaded, even if nothing new is drawn.
     */
    private boolean modified;

    /**
     * The background image as Glide decoded it (centerInside, so possibly scaled down); null until
     * loading finishes, and every colour sample falls back to white while it is null.
     */
    private Bitmap bitmap;

    //view
    int[] presetColors;
    /**
     * Side length in pixels used for every swatch's layout params, taken from
     * CircleColorView.defaultSize.
     */
    int colorSize;
    /**
     * Set only when the tutorial actually starts; setupTabLottie checks it so the normal guide
     * animation is skipped during the tutorial.
     */
    private InteractiveDialog interactiveDialog;
    /**
     * Kept in a field because the tutorial, 100 ms after tapping ivPanel, reads colorPickerView,
     * titleBar and okLayout from this instance.
     */
    private ColorPicker colorPickerDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle);
        ButterKnife.bind(this);

        EventLogger.logEvent("编辑页面", "涂鸦", "点击次数");

        // -1 is the "no extra" sentinel, so a missing id and an id of -1 both end in the "Project
        // error." path.
        long projectId = getIntent().getLongExtra("projectId", -1);
        if (projectId != -1) {
            project = DataManager2.getInstance().findProjectById(projectId);
        }
        if (project == null) {
            ToastUtil.showText("Project error.");
            finish();
            return;
        }
        // Layer lookup is optional; without it the activity starts with an empty DoodleView.
        long layerId = getIntent().getLongExtra("layerId", -1);
        if (layerId != -1) {
            layer = project.getLayerById(layerId);
        }

        // The ObjectKey signature ties Glide's cache entry to project.editTime, so an edited
        // project is decoded again instead of served from a stale cache entry.
        Glide.with(this).asBitmap()
                .load(project.getImagePath())
                .apply(new RequestOptions().centerInside().signature(new ObjectKey(project.editTime)))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        Log.e("GlideException", "" + model);
                        // Returning false lets Glide continue its normal failure handling on the
                        // target; bitmap stays null.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false below still lets Glide set the same resource into
                        // ivImage, so the field and the displayed image share one bitmap.
                        bitmap = resource;
                        if (layer != null) {
                            String imagePath = layer.getImagePath(projectId);
                            // The local bitmap shadows the field; the size passed to setBitmap
                            // comes from DoodleActivity.this.bitmap, so the layer's position, size
                            // and rotation are placed relative to the decoded background's
                            // dimensions.
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            doodleView.setBitmap(bitmap, layer.x, layer.y, layer.width, layer.height, layer.rotation, DoodleActivity.this.bitmap.getWidth(), DoodleActivity.this.bitmap.getHeight());
                            // Loading an existing layer counts as a modification, so cancelling
                            // still reports isModify true.
                            modified = true;
                        }
                        return false;
                    }
                }).into(ivImage);

        // Runs synchronously, before Glide normally delivers the bitmap, so the eyedropper can be
        // opened while bitmap is still null and then shows white.
        setupViews();
    }

    // pos is relative (0..1); the result is clamped to the bitmap bounds
    final int getPixelColor(PointF pos) {
        // The cast truncates toward zero, then the result is clamped; with a 1000 px wide bitmap,
        // pos.x 0.5 gives 500, 1.2 gives 1200 and is clamped to 999, and -0.1 gives -100 and is
        // clamped to 0.
        if (bitmap == null) return Color.WHITE;
        int x = (int) (bitmap.getWidth() * pos.x);
        if (x < 0) x = 0;
        if (x >= bitmap.getWidth()) x = bitmap.getWidth() - 1;
        int y = (int) (bitmap.getHeight() * pos.y);
        if (y < 0) y = 0;
        if (y >= bitmap.getHeight()) y = bitmap.getHeight() - 1;
        return bitmap.getPixel(x, y);
    }

    private void toggleImageVisibility() {
        // The eye's selected state means "background hidden"; INVISIBLE rather than GONE keeps
        // ivImage's layout space, so DoodleView's alignment over the image does not shift.
        if (ivEditEye.isSelected()) {
            ivEditEye.setSelected(false);
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivEditEye.setSelected(true);
            ivImage.setVisibility(View.INVISIBLE);
        }
    }

    private void finishWithResult(String path, RectMath.Rect2 rect) {
        // Returns without finishing when there is no project; otherwise the caller receives the
        // modification flag, the PNG path and the crop rectangle relative to the captured view.
        if (project == null) return;
        Intent intent = new Intent();
        intent.putExtra("isModify", modified);
        intent.putExtra("imagePath", path);
        intent.putExtra("rect", rect);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void clearColorSelection() {
        // Casts every child of both rows to CircleColorView, so only CircleColorView children may
        // be added to llLeftColor or llRightColor; only selected swatches are redrawn.
        for (int i = 0; i < llLeftColor.getChildCount(); i++) {
            CircleColorView child = (CircleColorView) llLeftColor.getChildAt(i);
            if (child.selected) {
                child.selected = false;
                child.invalidate();
            }
        }
        for (int i = 0; i < llRightColor.getChildCount(); i++) {
            CircleColorView child = (CircleColorView) llRightColor.getChildAt(i);
            if (child.selected) {
                child.selected = false;
                child.invalidate();
            }
        }
    }

    private void saveDoodle() {
        LoadingDialog loading = new LoadingDialog(DoodleActivity.this);
        loading.show();

        ThreadUtil.execute(() -> {
            // Runs on ThreadUtil's worker thread; the capture is the whole DoodleView, including
            // transparent areas.
            Bitmap bitmap = BitmapUtil.captureView(doodleView);
            RectMath.Rect2 origin = new RectMath.Rect2();
            // trimTransparent returns the cropped bitmap and writes its bounds within the capture
            // into origin, which is passed back as the "rect" extra.
            Bitmap trimBitmap = BitmapUtil.trimTransparent(bitmap, origin);
            if (trimBitmap != null) {
                // Each save gets a new timestamp-named file in the ".temp" subdirectory; the name
                // has no extension appended here.
                String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                StorageUtil.saveBitmapToPng(trimBitmap, path);
                finishWithResult(path, origin);
            } else {
                // When trimTransparent returns null, nothing is written and the activity finishes
                // as a cancel with RESULT_CANCELED.
                onBackPressed();
            }

            // The loading dialog was shown on the main thread, so it is dismissed there rather
            // than from the worker.
            ThreadUtil.runOnMainThread(loading::dismiss);

            // The cropped bitmap is recycled only after saveBitmapToPng has returned, since the
            // file is written from it.
            if (trimBitmap != null && !trimBitmap.isRecycled()) {
                trimBitmap.recycle();
            }
        });
    }

    private void startInteractiveTutorial() {
        // 获取参数
        int interactiveId = getIntent().getIntExtra("interactiveId", 0);
        int stepIndex = getIntent().getIntExtra("stepIdx", 0);
        // With no interactive found for the id, no tutorial runs and the activity behaves
        // normally.
        Interactive interactive = InteractiveManager.getInstance().getInteractiveById(interactiveId);
        if (interactive == null) return;
        // The tutorial only starts for interactive id 11 at step index 1; any other combination
        // returns before interactiveDialog is set.
        if (interactive.id != 11 || stepIndex != 1) return;
        // Assigned to the field before anything else so setupTabLottie, called next in setupViews,
        // sees that a tutorial is running.
        InteractiveDialog dialog = interactiveDialog = new InteractiveDialog(this, interactive);
        dialog.selectLayout(stepIndex, 1, false);
        // Cancelling the tutorial closes it and leaves the editor as a cancel, not just the
        // dialog.
        dialog.setOnCancel(() -> {
            dialog.dismiss();
            onBackPressed();
        });
        // Each guide step follows the same pattern: selectLayout shows the step's layout, a touch
        // listener hides the hint on ACTION_DOWN, and on ACTION_UP the next step is installed 100
        // ms later, while every event is still forwarded to the real view underneath.
        dialog.setOnGuide(() -> {
            ivPicker.callOnClick();
            EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_吸色器");
            dialog.selectLayout(stepIndex, 2, false);
            // Returning the forwarded view's dispatch result lets the drag actually move the
            // eyedropper circle while the tutorial is watching it.
            dialog.setOkStickersTouchListener(container, ev -> {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    dialog.setGuideVisible(false);
                    dialog.setHintVisible(false);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_拖动圆圈");
                    // The 100 ms delay lets the current gesture finish on the real views before
                    // the dialog switches to the next layout and listener.
                    ivPicker.postDelayed(() -> {
                        dialog.selectLayout(stepIndex, 3, false);
                        // During this step touches pass straight through to the editor with no
                        // step advance; progress waits for the guide button.
                        dialog.setOkStickersTouchListener(container, container::dispatchTouchEvent);
                        dialog.setOnGuide(() -> {
                            // Simulates the eyedropper's confirm button, which applies the sampled
                            // colour as the pen colour, so the Lottie stroke set next already uses
                            // that colour.
                            ivMovePickDone.callOnClick();
                            EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_确定吸色");
                            tabLottie.setVisibility(View.VISIBLE);
                            animationView.setRepeatCount(LottieDrawable.INFINITE);
                            // Recolours the stroke of the named Lottie shape path to the current
                            // pen colour, so the hint animation draws in the colour just picked.
                            animationView.addValueCallback(new KeyPath("形状图层 1", "形状 1", "描边 1"), LottieProperty.STROKE_COLOR, new LottieValueCallback<>(doodleView.getPenColor()));
                            animationView.playAnimation();
                            dialog.selectLayout(stepIndex, 4, false);
                            dialog.setOkStickersTouchListener(container, ev2 -> {
                                if (ev2.getAction() == MotionEvent.ACTION_DOWN) {
                                    tabLottie.setVisibility(View.INVISIBLE);
                                    animationView.pauseAnimation();
                                    dialog.setGuideVisible(false);
                                    dialog.setHintVisible(false);
                                } else if (ev2.getAction() == MotionEvent.ACTION_UP) {
                                    EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_确定吸色_涂鸦");
                                    ivPicker.postDelayed(() -> {
                                        dialog.selectLayout(stepIndex, 5, false);
                                        dialog.setOkStickersTouchListener(container, container::dispatchTouchEvent);
                                        dialog.setOnGuide(() -> {
                                            dialog.dismiss();
                                            // Dismisses the tutorial dialog before opening the
                                            // colour picker; it is shown again further down, once
                                            // the picker has been laid out.
                                            ivPanel.callOnClick();
                                            EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_调色盘");
                                            ivPanel.postDelayed(() -> {
                                                // Relies on ivPanel's click listener having built
                                                // colorPickerDialog during the preceding 100 ms.
                                                ColorPicker cp = colorPickerDialog;
                                                ColorPickerView pickerView = cp.colorPickerView;
                                                View titleBar = cp.titleBar;
                                                View okLayout = cp.okLayout;
                                                dialog.selectLayout(stepIndex, 6, false);
                                                // Limits the touch window to the picker area below
                                                // the title bar and above the bottom 30 dp strip, so
                                                // this step only reacts to taps on the colour field.
                                                dialog.setOkStickersLayout(pickerView.getLeft(), -2, -2, titleBar.getHeight() + ScreenUtil.dpToPx(30.0f), pickerView.getWidth(), pickerView.getHeight() - ScreenUtil.dpToPx(30.0f));
                                                dialog.setOkStickersTouchListener(pickerView, evPicker -> {
                                                    if (evPicker.getAction() == MotionEvent.ACTION_DOWN) {
                                                        dialog.setGuideVisible(false);
                                                        dialog.setHintVisible(false);
                                                    } else if (evPicker.getAction() == MotionEvent.ACTION_UP) {
                                                        EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_调色盘_点击颜色");
                                                        ivPanel.postDelayed(() -> {
                                                            dialog.selectLayout(stepIndex, 7, false);
                                                            Point hp = pickerView.getHuePoint();
                                                            // Picks the swipe direction from the hue marker's
                                                            // position: on a 1080 px wide screen a marker at x
                                                            // 400 gets the rightward gesture and one at x 700
                                                            // the leftward one.
                                                            if (hp.x <= ScreenUtil.getMetricsWidth() / 2) {
                                                                dialog.setGestureAnimRes(R.anim.gesture_infinte_seek_hor_right);
                                                            } else {
                                                                dialog.setGestureAnimRes(R.anim.gesture_infinte_seek_hor_left);
                                                            }
                                                            dialog.setBtnGuideMargins(hp.x, -2, -2, -2);
                                                            // The window now covers only the top 30 dp strip of
                                                            // the picker; the listener below shifts touches down
                                                            // into the strip at the bottom of the picker.
                                                            dialog.setOkStickersLayout(pickerView.getLeft(), -2, -2, titleBar.getHeight(), pickerView.getWidth(), ScreenUtil.dpToPx(30.0f));
                                                            dialog.setOkStickersTouchListener(pickerView, ev3 -> {
                                                                if (ev3.getAction() == MotionEvent.ACTION_DOWN) {
                                                                    dialog.setGuideVisible(false);
                                                                    dialog.setHintVisible(false);
                                                                } else if (ev3.getAction() == MotionEvent.ACTION_UP) {
                                                                    EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_调色盘_拖动浮标");
                                                                    ivPanel.postDelayed(() -> {
                                                                        // Final picker step: only the OK area receives
                                                                        // touches, and cancel and outside-touch dismissal
                                                                        // are turned off, so closing the picker through OK
                                                                        // is the only way on.
                                                                        dialog.selectLayout(stepIndex, 8, false);
                                                                        dialog.setOkStickersMargins(-2, -2, -2, okLayout.getHeight());
                                                                        dialog.setOkStickersTouchListener(okLayout, okLayout::dispatchTouchEvent);
                                                                        colorPickerDialog.setCancelEnabled(false);
                                                                        colorPickerDialog.setOutsideTouchEnabled(false);
                                                                        // Dismissal of the picker is what advances the
                                                                        // tutorial; no touch listener drives this step.
                                                                        colorPickerDialog.setOnDismissListener(dialog1 -> {
                                                                            EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_确定调色盘");
                                                                            tabLottie.setVisibility(View.VISIBLE);
                                                                            animationView.addValueCallback(new KeyPath("形状图层 1", "形状 1", "描边 1"), LottieProperty.STROKE_COLOR, new LottieValueCallback<>(doodleView.getPenColor()));
                                                                            animationView.resumeAnimation();
                                                                            dialog.selectLayout(stepIndex, 9, false);
                                                                            dialog.setOkStickersTouchListener(container, ev4 -> {
                                                                                if (ev4.getAction() == MotionEvent.ACTION_DOWN) {
                                                                                    tabLottie.setVisibility(View.INVISIBLE);
                                                                                    animationView.cancelAnimation();
                                                                                    dialog.setGuideVisible(false);
                                                                                    dialog.setHintVisible(false);
                                                                                } else if (ev4.getAction() == MotionEvent.ACTION_UP) {
                                                                                    EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_确定调色盘_涂鸦");
                                                                                    ivPicker.postDelayed(() -> {
                                                                                        dialog.selectLayout(stepIndex, 10, false);
                                                                                        // The editor's own cancel button is disabled for the
                                                                                        // final step so the bottom bar's forwarded touches
                                                                                        // cannot abandon the tutorial.
                                                                                        findViewById(R.id.btnCancel).setEnabled(false);
                                                                                        dialog.setButtonsTouchListener(bottomBar, bottomBar::dispatchTouchEvent);
                                                                                        dialog.setOkStickersTouchListener(container, container::dispatchTouchEvent);
                                                                                        dialog.setOnGuide(() -> {
                                                                                            dialog.dismiss();
                                                                                            // The tutorial ends through the same save path as
                                                                                            // the Done button, but without the canUndo check.
                                                                                            saveDoodle();
                                                                                            EventLogger.logEvent("编辑页面", "交互式教程_涂鸦_步骤二_完成教程涂鸦");
                                                                                        });
                                                                                    }, 100);
                                                                                }
                                                                                return container.dispatchTouchEvent(ev4);
                                                                            });
                                                                        });
                                                                    }, 100);
                                                                }
                                                                // shift the touch down into the picker's bottom strip
                                                                float y = pickerView.getHeight() - ScreenUtil.dpToPx(30.0f);
                                                                // Undoes the offset after dispatch so the event's
                                                                // coordinates are left as the dialog delivered them.
                                                                ev3.offsetLocation(0, y);
                                                                boolean result = pickerView.dispatchTouchEvent(ev3);
                                                                ev3.offsetLocation(-0, -y);
                                                                return result;
                                                            });
                                                        }, 100);
                                                    }
                                                    // Forwarding the tap lets the picker register the
                                                    // chosen colour while the tutorial is watching it.
                                                    return pickerView.dispatchTouchEvent(evPicker);
                                                });
                                                dialog.show();
                                            }, 100);
                                        });
                                    }, 100);
                                }
                                return container.dispatchTouchEvent(ev2);
                            });
                        });
                    }, 100);
                }
                return container.dispatchTouchEvent(ev);
            });
        });
        // Shows the first step; everything after it is reached only through the guide and touch
        // callbacks set up above.
        dialog.show();
    }

    private void setupTabLottie() {
        // Skipped while the tutorial runs; otherwise the guide animation shows only while the
        // stored flag allows it.
        if (interactiveDialog != null) return;
        if (StatusData.getInstance().isShowDoodleGuide()) {
            animationView.playAnimation();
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
            tabLottie.setVisibility(View.VISIBLE);
            // Tapping the overlay hides it and clears the flag for later sessions; letting the
            // animation end only hides it this time.
            tabLottie.setOnClickListener(v -> {
                StatusData.getInstance().setShowDoodleGuide(false);
                tabLottie.setVisibility(View.INVISIBLE);
                animationView.cancelAnimation();
            });
        } else {
            // With the flag cleared the overlay stays hidden and any animation state is cancelled.
            tabLottie.setVisibility(View.INVISIBLE);
            animationView.cancelAnimation();
        }
    }

    private void setupColorViews() {
        // The right row holds one swatch per preset, appended in array order; the left row holds
        // recent colours.
        presetColors = FillHelper.instance.getColorArray();
        colorSize = CircleColorView.defaultSize;

        // Shared by every swatch so only one stays selected across both rows; tapping sets the pen
        // colour from the swatch fill.
        CircleColorView.OnColorClickListener colorClickListener = v -> {
            clearColorSelection();
            v.selected = true;
            v.invalidate();
            doodleView.setPenColor(v.fillColor);
        };

        for (int i = 0; i < presetColors.length; i++) {
            CircleColorView child = new CircleColorView(this);
            child.fillColor = presetColors[i];
            // Only the first preset is marked selected; no pen colour is set from it here.
            child.selected = (i == 0);
            child.clickListener = colorClickListener;
            LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(colorSize, colorSize);
            childLp.rightMargin = ScreenUtil.dpToPx(4.0f);
            llRightColor.addView(child, childLp);
        }

        int[] recentColors = RecentColors.getInstance().getColors();
        if (recentColors != null && recentColors.length > 0) {
            // Iterating backwards while inserting at index 0 keeps the stored order: for [A, B,
            // C], C is added, then B in front of it, then A, giving A, B, C.
            for (int i = recentColors.length - 1; i >= 0; i--) {
                final CircleColorView child = new CircleColorView(this);
                child.fillColor = recentColors[i];
                child.clickListener = colorClickListener;
                LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(colorSize, colorSize);
                childLp.rightMargin = ScreenUtil.dpToPx(4.0f);
                child.setLayoutParams(childLp);
                llLeftColor.addView(child, 0);
            }
        }

        // One SeekBar serves both tools: progress goes to the pen or the eraser depending on
        // DoodleView's current mode, and the preview circle shows the resulting size.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (doodleView.getMode() == DoodleView.DrawMode.DRAW) {
                    doodleView.setPenSizeProgress(progress);
                    radiusView.setSize(doodleView.getPenSize());
                } else {
                    doodleView.setEraserSizeProgress(progress);
                    radiusView.setSize(doodleView.getEraserSize());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                radiusContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                radiusContainer.setVisibility(View.INVISIBLE);
            }
        });

        // Set after the listener is installed so the initial progress reaches DoodleView through
        // onProgressChanged; the preview circle is then sized from the pen explicitly.
        seekBar.setProgress(20);
        radiusContainer.setVisibility(View.INVISIBLE);
        radiusView.fillColor = Color.WHITE;
        radiusView.selected = false;
        radiusView.setSize(doodleView.getPenSize());

        // Each tap creates a fresh ColorPointView covering tabContent; back and done remove that
        // same instance, and the eraser button is hidden while picking.
        ivPicker.setOnClickListener(v -> {
            rlPickerHint.setVisibility(View.VISIBLE);
            ivErase.setVisibility(View.INVISIBLE);
            ColorPointView movePickPoint = new ColorPointView(this);
            ivMovePickBack.setOnClickListener(v2 -> {
                rlPickerHint.setVisibility(View.GONE);
                ivErase.setVisibility(View.VISIBLE);
                tabContent.removeView(movePickPoint);
            });
            ivMovePickDone.setOnClickListener(v2 -> {
                tabContent.removeView(movePickPoint);
                int pickColor = movePickPoint.color;
                doodleView.setPenColor(pickColor);
                rlPickerHint.setVisibility(View.GONE);
                ivErase.setVisibility(View.VISIBLE);
                // Caps the recent row at five: with five swatches the last one is removed before
                // the new colour goes in front, so the count stays five.
                if (llLeftColor.getChildCount() == 5) {
                    llLeftColor.removeViewAt(llLeftColor.getChildCount() - 1);
                }
                CircleColorView newColor = new CircleColorView(this);
                LinearLayout.LayoutParams ncLp = new LinearLayout.LayoutParams(colorSize, colorSize);
                ncLp.rightMargin = ScreenUtil.dpToPx(5.0f);
                newColor.setLayoutParams(ncLp);
                newColor.fillColor = pickColor;
                llLeftColor.addView(newColor, 0);
                newColor.clickListener = colorClickListener;
                // clickListener is assigned before callOnClick so the new swatch is handled
                // through the same selection path as a tapped swatch.
                newColor.callOnClick();
                RecentColors.getInstance().addColor(pickColor);
            });
            // Sized from tabContent's current size, so the overlay covers the whole tab content
            // area once it is laid out.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(tabContent.getWidth(), tabContent.getHeight());
            tabContent.addView(movePickPoint, lp);
            movePickPoint.touchListener = new DoodlePickColorListener(this, movePickPoint);
            // Posted so movePickPoint has been laid out and getWidth/getHeight are non-zero; the
            // point then starts at its centre, e.g. 540 by 960 for a 1080 by 1920 overlay, with
            // the colour of the bitmap's centre pixel.
            tabContent.post(() -> {
                movePickPoint.touchPoint = new Point(movePickPoint.getWidth() / 2, movePickPoint.getHeight() / 2);
                int pickColor = bitmap == null ? Color.WHITE : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                movePickPoint.setColor(pickColor);
                ivMovePickColor.setBackgroundColor(pickColor);
            });
        });

        ivPanel.setOnClickListener(v -> {
            // Disabled before building the dialog so repeated taps do not open a second picker.
            ivPanel.setEnabled(false);
            int initialColor = doodleView.getPenColor();
            ColorPicker.ColorPickerBuilder cpb = new ColorPicker.ColorPickerBuilder(this, initialColor);
            cpb.setShowAlpha(true);
            cpb.setShowHex(false);
            cpb.setListener(new DoodleColorListener(this, colorClickListener));
            // The listener gets colorClickListener so a colour chosen in the dialog goes through
            // the same swatch handling as the rows.
            colorPickerDialog = cpb.build();
            colorPickerDialog.show();
        });
    }

    private void setupViews() {
        // Order matters: the tutorial must set interactiveDialog before setupTabLottie checks it,
        // and setupColorViews installs the ivPicker and ivPanel listeners that the tutorial later
        // triggers with callOnClick.
        startInteractiveTutorial();
        setupTabLottie();
        setupColorViews();

        ivUndo.setEnabled(false);
        ivRedo.setEnabled(false);
        // Undo and redo start disabled and are refreshed only when DoodleView reports a change
        // through this callback.
        doodleView.setCallback(() -> {
            ivUndo.setEnabled(doodleView.canUndo());
            ivRedo.setEnabled(doodleView.canRedo());
        });
    }

    @Override
    public void onBackPressed() {
        // Every cancel path ends here, reporting isModify even though the result code is
        // RESULT_CANCELED.
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("isModify", modified);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @OnClick({R.id.ivEditEye, R.id.ivUndo, R.id.ivRedo, R.id.ivErase, R.id.btnEraserDone, R.id.btnDone, R.id.btnCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEditEye:
                toggleImageVisibility();
                break;
            case R.id.ivUndo:
                doodleView.undo();
                break;
            case R.id.ivRedo:
                doodleView.redo();
                break;
            case R.id.ivErase:
                // setMode runs before setProgress so onProgressChanged routes the restored
                // progress to the tool just selected; each tool keeps its own progress value.
                ivErase.setSelected(!ivErase.isSelected());
                if (ivErase.isSelected()) {
                    doodleView.setMode(DoodleView.DrawMode.ERASER);
                    seekBar.setProgress(doodleView.getEraserSizeProgress());
                    rlEraserMenu.setVisibility(View.VISIBLE);
                } else {
                    doodleView.setMode(DoodleView.DrawMode.DRAW);
                    seekBar.setProgress(doodleView.getPenSizeProgress());
                    rlEraserMenu.setVisibility(View.GONE);
                }
                break;
            case R.id.btnCancel:
                onBackPressed();
                break;
            case R.id.btnEraserDone:
                doodleView.setMode(DoodleView.DrawMode.DRAW);
                ivErase.setSelected(false);
                seekBar.setProgress(doodleView.getPenSizeProgress());
                rlEraserMenu.setVisibility(View.GONE);
                break;
            case R.id.btnDone:
                // With nothing to undo the session is treated as a cancel, even when a loaded
                // layer set modified.
                if (!doodleView.canUndo()) {
                    onBackPressed();
                } else {
                    saveDoodle();
                    EventLogger.logEvent("编辑页面", "涂鸦", "涂鸦确定");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases DoodleView's bitmap before the activity is torn down; this also runs when
        // onCreate finished early.
        doodleView.recycleBitmap();
        super.onDestroy();
    }
}
