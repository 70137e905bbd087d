/*
 * Runs the new-canvas screen. The user picks a canvas size from a horizontal list, or a custom
 * size through a dialog. The user also picks a background: a plain or transparent color, a
 * gradient, a pattern or a texture, previewed in ivCanvas at the chosen aspect ratio. Each list
 * loads on a background thread and is filled in on the main thread, with a check that the view has
 * not been unbound. Picking any background clears the other selections and records fillType and
 * fillItem. On Done, renderResult draws that background into ivResult, which is captured, clipped
 * to the size's shape, saved as a PNG and passed to openEditor.
 */
package prilaren.com.pack.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.CustomSizeAdapter;
import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.FillPatternListAdapter;
import prilaren.com.pack.adapter.TextTextureListAdapter;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.CustomSizeDialog;
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.ColorPicker.ColorPicker;
import prilaren.com.pack.view.ShapeMaskView;

public class CanvasFragment extends BaseNewProjectFragment {
    /**
     * The one shared custom entry, appended last to the size list. The listeners compare against
     * it by identity (==), so picking it opens the custom size dialog instead of applying it. Its
     * id is -1 and both sides start at CanvasSize.MAX_SIZE.
     */
    private static final CanvasSize customCanvasSize = new CanvasSize(-1, MyApplication.appContext.getString(R.string.Custom), CanvasSize.MAX_SIZE, CanvasSize.MAX_SIZE, "crop_btn_free.png", 0, null);

    @BindView(R.id.ivBack)
    View ivBack;
    @BindView(R.id.ivDone)
    View ivDone;
    @BindView(R.id.tabCanvas)
    RelativeLayout tabCanvas;
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivCanvas)
    ImageView ivCanvas;
    @BindView(R.id.shapeMaskView)
    ShapeMaskView shapeMaskView;
    @BindView(R.id.ivResult)
    ImageView ivResult;

    @BindView(R.id.tvCanvasWidth)
    TextView tvCanvasWidth;
    @BindView(R.id.tvCanvasHeight)
    TextView tvCanvasHeight;

    @BindView(R.id.rvSize)
    RecyclerView rvSize;

    @BindView(R.id.ivTransparent)
    ImageView ivTransparent;
    @BindView(R.id.ivTransparentSelect)
    ImageView ivTransparentSelect;
    @BindView(R.id.ivPanel)
    ImageView ivPanel;
    @BindView(R.id.llRightColor)
    LinearLayout llRightColor;
    @BindView(R.id.llLeftColor)
    LinearLayout llLeftColor;
    @BindView(R.id.rvGradient)
    RecyclerView rvGradient;
    @BindView(R.id.rvPattern)
    RecyclerView rvPattern;
    @BindView(R.id.rvTexture)
    RecyclerView rvTexture;

    private Unbinder unbinder;

    private CustomSizeAdapter sizeAdapter;
    private FillGradientListAdapter gradientAdapter;
    private FillPatternListAdapter patternAdapter;
    private TextTextureListAdapter textureAdapter;

    /**
     * Currently applied size. It stays null until the size list has loaded, and in that case
     * renderResult uses a 1:1 aspect.
     */
    private CanvasSize canvasSize;

    // 0: plain color, 1: gradient, 2: pattern, 3: texture
    private int fillType;
    /**
     * Selected gradient, pattern or texture item; null whenever a plain or transparent color is
     * chosen.
     */
    private FillItem fillItem;
    /**
     * Set in onViewCreated when the intent's projectId matches a stored project. A non-null value
     * makes the canvas start white, preselects the first preset color and hides the transparent
     * option.
     */
    private Project project;
    /**
     * Read from the intent extra toolboxIndex, default 0; analytics events are logged only when it
     * is 0.
     */
    int toolboxIndex;


    public CanvasFragment() {
    }

    /**
     * Runs from onViewCreated, after ButterKnife has bound the views these methods touch and after
     * project has been looked up.
     */
    private void setupPanels() {
        initSizeList();
        initColorViews();
        initGradientList();
        initPatternList();
        initTextureList();
    }

    /**
     * Records the size and marks it in the list. It then fits ivBg, ivCanvas and shapeMaskView
     * inside tabCanvas's padded area, less a further 40 dp, keeping the size's aspect ratio.
     */
    final void applyCanvasSize(CanvasSize canvasSize) {
        this.canvasSize = canvasSize;
        sizeAdapter.setSelectedSize(canvasSize);

        // Nothing to lay out once the views have been unbound.
        if (tabCanvas == null) {
            return;
        }

        // The 1.0f forces float division; integer division would make 1080/1920 equal 0.
        float canvasRatio = canvasSize.width / (canvasSize.height * 1.0f);
        int tabCanvasWidth = tabCanvas.getWidth() - tabCanvas.getPaddingStart() - tabCanvas.getPaddingEnd();
        int tabCanvasHeight = tabCanvas.getHeight() - tabCanvas.getPaddingTop() - tabCanvas.getPaddingBottom();
        int padding = ScreenUtil.dpToPx(40.0f);
        int width;
        int height;
        tabCanvasWidth -= padding;
        tabCanvasHeight -= padding;
        // Fit inside: if the area is wider than the canvas ratio, the height fills and the width
        // is scaled, otherwise the width fills. For a 1000x800 area and a 1080x1920 canvas (ratio
        // 0.5625), 1.25 > 0.5625, so the preview is 450x800.
        if (tabCanvasWidth / (tabCanvasHeight * 1.0f) > canvasRatio) {
            width = (int) (tabCanvasHeight * canvasRatio);
            height = tabCanvasHeight;
        } else {
            width = tabCanvasWidth;
            height = (int) (tabCanvasWidth / canvasRatio);
        }
        ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ivBg.setLayoutParams(layoutParams);

        layoutParams = ivCanvas.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        ivCanvas.setLayoutParams(layoutParams);

        layoutParams = shapeMaskView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        shapeMaskView.setLayoutParams(layoutParams);

        shapeMaskView.setShapeType(canvasSize.shapeType);

        tvCanvasWidth.setText(canvasSize.width + "");
        tvCanvasHeight.setText(canvasSize.height + "");
    }

    /**
     * Builds the plain color rows: preset colors on the right, loaded asynchronously, and recent
     * colors on the left, added at once. It also wires the transparent and color-picker buttons.
     * One click listener serves every color circle.
     */
    private void initColorViews() {
        int size = CircleColorView.defaultSize;

        // Clears every other selection, then marks the tapped circle and paints ivCanvas with its
        // color.
        CircleColorView.OnColorClickListener clickListener = view -> {
            fillType = 0;
            fillItem = null;

            // resetColorSelection shows the transparent marker, so the marker must be hidden after
            // this call, not before.
            resetColorSelection();
            ivTransparentSelect.setVisibility(View.GONE);
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }

            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }

            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }

            view.selected = true;
            view.invalidate();

            ivCanvas.setBackgroundColor(view.fillColor);
            // Clearing the bitmap removes any gradient, pattern or texture image left over the
            // background color.
            ivCanvas.setImageBitmap(null);
        };

        ThreadUtil.execute(() -> {
            int[] colorArray = FillHelper.instance.getColorArray();
            ThreadUtil.runOnMainThread(() -> {
                // The view may have been destroyed while the colors loaded; unbind nulls
                // llRightColor.
                if (llRightColor == null) {
                    return;
                }
                try {
                    for (int i = 0; i < colorArray.length; i++) {
                        CircleColorView view = new CircleColorView(getContext());
                        view.fillColor = colorArray[i];
                        // For an existing project the first preset starts selected. For a new one
                        // none is, since the transparent option gets selected instead.
                        view.selected = project != null && i == 0;
                        view.clickListener = clickListener;
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                        layoutParams.rightMargin = ScreenUtil.dpToPx(4.0f);
                        llRightColor.addView(view, layoutParams);
                    }
                } catch (Exception e) {
                    Log.e("CanvasFragment", "initColor: ", e);
                }
            });
        });

        int[] colors = RecentColors.getInstance().getColors();
        if (colors != null && colors.length > 0) {
            // Walking from the end and inserting each circle at index 0 keeps the array order: for
            // [A, B, C] the row becomes C, then B C, then A B C.
            for (int i = colors.length - 1; i >= 0; i--) {
                CircleColorView view = new CircleColorView(getContext());
                view.fillColor = colors[i];
                view.clickListener = clickListener;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.rightMargin = ScreenUtil.dpToPx(4.0f);
                view.setLayoutParams(layoutParams);
                llLeftColor.addView(view, 0);
            }
        }

        // Transparent choice: the same clearing as a color tap, but the transparent marker stays
        // shown.
        ivTransparent.setOnClickListener(v -> {
            fillType = 0;
            fillItem = null;

            resetColorSelection();
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }

            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }

            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }

            ivTransparentSelect.setVisibility(View.VISIBLE);

            ivCanvas.setBackgroundColor(Color.TRANSPARENT);
            ivCanvas.setImageBitmap(null);
        });

        if (project != null) {
            // an existing project gets no transparent option and starts white
            ivTransparent.setVisibility(View.GONE);
            ivCanvas.setBackgroundColor(Color.WHITE);
        } else {
            ivTransparent.setVisibility(View.VISIBLE);
            // Runs the listener above, so a new canvas starts transparent with its marker shown.
            ivTransparent.callOnClick();
        }

        // Opens the color picker seeded with the current background color, or white when ivCanvas
        // has none. Back and Done are hidden while the picker is showing.
        ivPanel.setOnClickListener(v -> {
            int color = Color.WHITE;
            ColorDrawable colorDrawable = (ColorDrawable) ivCanvas.getBackground();
            if (colorDrawable != null) {
                color = colorDrawable.getColor();
            }
            ColorPicker.ColorPickerBuilder builder = new ColorPicker.ColorPickerBuilder(getActivity(), color);
            builder.setShowAlpha(true);
            builder.setShowHex(false);
            builder.setListener(new CanvasColorPickerListener(this, size, clickListener));
            ColorPicker colorPicker = builder.build();
            colorPicker.setOnShowListener(dialog -> {
                ivBack.setVisibility(View.GONE);
                ivDone.setVisibility(View.GONE);
            });
            colorPicker.setOnDismissListener(dialog -> {
                ivBack.setVisibility(View.VISIBLE);
                ivDone.setVisibility(View.VISIBLE);
            });
            colorPicker.show();
        });

    }

    /**
     * Sets up the horizontal gradient list. Picking an item sets fillType 1, draws it into
     * ivCanvas and deselects colors, patterns and textures. The items load off the main thread.
     */
    private void initGradientList() {
        gradientAdapter = new FillGradientListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGradient.setLayoutManager(layoutManager);
        rvGradient.setAdapter(gradientAdapter);

        gradientAdapter.setSelectListener(item -> {
            fillType = 1;
            this.fillItem = item;

            FillHelper.instance.showGradient(item, ivCanvas);

            // This runs after showGradient and clears ivCanvas's background color, so no earlier
            // plain color stays under the gradient.
            resetColorSelection();
            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }

            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }
        });

        ThreadUtil.execute(() -> {
            List<FillItem> items = FillHelper.instance.getGradientItems();
            ThreadUtil.runOnMainThread(() -> {
                if (gradientAdapter == null) {
                    return;
                }
                gradientAdapter.setItems(items);
            });
        });
    }

    /**
     * Same flow as the gradient list, with fillType 2; each pick is also logged with the item's
     * img.
     */
    private void initPatternList() {
        patternAdapter = new FillPatternListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvPattern.setLayoutManager(layoutManager);
        rvPattern.setAdapter(patternAdapter);

        patternAdapter.setSelectListener(item -> {
            fillType = 2;
            this.fillItem = item;

            FillHelper.instance.showPattern(item, ivCanvas);

            resetColorSelection();
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }

            if (textureAdapter != null) {
                textureAdapter.setSelectedItem(null);
            }

            EventLogger.logEvent("编辑页面", "Canvas背景", "选择" + item.img);
        });

        ThreadUtil.execute(() -> {
            List<FillItem> items = FillHelper.instance.getPatternItems();
            ThreadUtil.runOnMainThread(() -> {
                if (patternAdapter == null) {
                    return;
                }
                patternAdapter.setItems(items);
            });
        });
    }

    /**
     * Fills the size list from ConfigManager plus the custom entry, then applies a default size
     * once loaded.
     */
    private void initSizeList() {
        rvSize.setHasFixedSize(true);
        rvSize.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        sizeAdapter = new CustomSizeAdapter();
        sizeAdapter.setOnSizeSelectedListener((lastCustomSize, size) -> {
            // Only the shared custom entry opens the dialog; every preset is applied directly.
            if (size == customCanvasSize) {
                // The dialog is seeded with the previous custom size when there is one, else
                // MAX_SIZE for both sides.
                int initWidth = lastCustomSize != null ? lastCustomSize.width : size.width;
                int initHeight = lastCustomSize != null ? lastCustomSize.height : size.height;
                CustomSizeDialog dialog = new CustomSizeDialog(getContext(), initWidth, initHeight, new CanvasCustomSizeListener(this, size, lastCustomSize));
                dialog.show();
                // Back and Done are hidden while the dialog is open.
                ivBack.setVisibility(View.GONE);
                ivDone.setVisibility(View.GONE);
                if (toolboxIndex == 0) {
                    EventLogger.logEvent("首页","新建","背景画布_自定义");
                }
            } else {
                applyCanvasSize(size);
            }
        });
        rvSize.setAdapter(sizeAdapter);

        ThreadUtil.execute(() -> {
            List<CanvasSize> canvasSizes = ConfigManager.getInstance().getCanvasSizes();
            // Copied so that appending the custom entry leaves ConfigManager's list unchanged; the
            // custom entry is always last.
            ArrayList<CanvasSize> copy = new ArrayList<>(canvasSizes);
            copy.add(customCanvasSize);
            ThreadUtil.runOnMainThread(() -> {
                // unbind nulls rvSize when the view is destroyed before the load finishes.
                if (rvSize == null) {
                    return;
                }
                sizeAdapter.setSizes(copy);
                // The default is index 10 of the combined list. With exactly ten configured sizes
                // this is the custom entry; with fewer, get throws.
                CanvasSize initSize = copy.get(10);
                applyCanvasSize(initSize);
                sizeAdapter.setSelectedSize(initSize);
            });
        });
    }

    /**
     * Same flow for textures with fillType 3, but items and drawing come from FillManager instead
     * of FillHelper.
     */
    private void initTextureList() {
        textureAdapter = new TextTextureListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTexture.setLayoutManager(layoutManager);
        rvTexture.setAdapter(textureAdapter);

        textureAdapter.setOnItemSelectedListener(item -> {
            fillType = 3;
            this.fillItem = item;

            FillManager.instance.showInto(item, ivCanvas);

            resetColorSelection();
            if (gradientAdapter != null) {
                gradientAdapter.setSelectedItem(null);
            }

            if (patternAdapter != null) {
                patternAdapter.setSelectedItem(null);
            }
        });

        ThreadUtil.execute(() -> {
            List<FillItem> items = FillManager.instance.getTextureItems();
            ThreadUtil.runOnMainThread(() -> {
                if (textureAdapter == null) {
                    return;
                }
                textureAdapter.setItems(items);
            });
        });
    }

    /**
     * Sets ivCanvas's background to transparent, shows the transparent marker and deselects every
     * circle in both rows. Every child of the two rows must be a CircleColorView for the casts to
     * hold. Callers that pick a color hide the marker again afterwards.
     */
    private void resetColorSelection() {
        ivCanvas.setBackgroundColor(Color.TRANSPARENT);
        ivTransparentSelect.setVisibility(View.VISIBLE);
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

    @OnClick(R.id.ivBack)
    void clickBack() {
        // Returns RESULT_CANCELED to the caller and closes the host activity.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @OnClick(R.id.ivDone)
    void clickDone() {
        // A pro fill blocks Done and opens the VIP screen, unless the user is VIP or the
        // free-limit check in StatusData passes.
        if (fillItem != null && fillItem.pro && !PurchaseUtil.isVip() && !StatusData.getInstance().checkFreeLimit()) {
            VipActivity.start(getActivity(), true);
            return;
        }

        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        // renderResult draws the background into ivResult and then calls back. The capture, shape
        // clip and PNG save run through executeDelayed; only the dialog dismissal and openEditor
        // go back to the main thread.
        renderResult(result -> {
            ThreadUtil.executeDelayed(() -> {
                Bitmap bitmap = BitmapUtil.captureView(ivResult);
                if (canvasSize != null) {
                    bitmap = BitmapUtil.clipToShape(bitmap, canvasSize.shapeType);
                }
                String imagePath = null;
                if (bitmap != null) {
                    // Saved in the .temp subdirectory under a timestamp name; the bitmap is
                    // recycled once written.
                    imagePath = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                    StorageUtil.saveBitmapToPng(bitmap, imagePath);
                    bitmap.recycle();
                }
                int color = Color.TRANSPARENT;
                ColorDrawable colorDrawable = (ColorDrawable) ivCanvas.getBackground();
                if (colorDrawable != null) {
                    color = colorDrawable.getColor();
                }
                // && binds tighter than ||, so filled is true when a non-plain fill item is chosen
                // or when the background color is not transparent.
                boolean filled = fillType != 0 && fillItem != null || color != Color.TRANSPARENT;
                String texturePath = null;
                // Only textures pass their img path on; gradients and patterns reach the editor
                // only through the rendered image.
                if (fillType == 3 && fillItem != null) {
                    texturePath = fillItem.img;
                }
                String finalImagePath = imagePath;
                boolean finalFilled = filled;
                String finalTexturePath = texturePath;
                ThreadUtil.runOnMainThread(() -> {
                    loadingDialog.dismiss();
                    // With no captured bitmap, the loading dialog closes and the editor is not
                    // opened.
                    if (finalImagePath != null) {
                        openEditor(finalImagePath, finalFilled, canvasSize, finalTexturePath);
                    }
                });
            }, 32L);
        });
        // These events are logged as soon as rendering starts, not after the save.
        if (toolboxIndex == 0) {
            EventLogger.logEvent("首页","新建","背景画布_确定");
        }
        if (canvasSize == customCanvasSize && toolboxIndex == 0) {
            EventLogger.logEvent("首页","新建","背景画布_自定义确定");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_canvas, container, false);
        // The returned unbinder is what onDestroyView uses to null the view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // Read before setupPanels, because initColorViews branches on project.
            toolboxIndex = getActivity().getIntent().getIntExtra("toolboxIndex", 0);
            long projectId = getActivity().getIntent().getLongExtra("projectId", 0);
            project = DataManager2.getInstance().findProjectById(projectId);
        }

        setupPanels();
    }

    /**
     * Sizes ivResult to the screen width at the canvas aspect, capping the longer side at 4096 px,
     * then draws the chosen background. For plain colors it copies ivCanvas's background color and
     * calls back with true at once. For other fills the fill helper does the callback.
     */
    private void renderResult(ResultCallback<Boolean> callback) {
        float aspect;
        if (canvasSize == null) {
            aspect = 1.0f;
        } else {
            aspect = canvasSize.width / (canvasSize.height * 1.0f);
        }
        int wrappedWidth = MyApplication.screenWidth;
        int wrappedHeight = (int) (wrappedWidth / aspect);
        // Example: screen width 1080 and a 1:5 canvas (aspect 0.2) give a height of 5400, above
        // 4096. The height becomes 4096 and the width 819. The first branch applies only when the
        // screen width itself exceeds 4096.
        if (wrappedWidth > 4096 && wrappedWidth >= wrappedHeight) {
            wrappedWidth = 4096;
            wrappedHeight = (int) (wrappedWidth / aspect);
        } else if (wrappedHeight > 4096 && wrappedHeight >= wrappedWidth) {
            wrappedHeight = 4096;
            wrappedWidth = (int) (wrappedHeight * aspect);
        }
        ViewGroup.LayoutParams layoutParams = ivResult.getLayoutParams();
        layoutParams.width = wrappedWidth;
        layoutParams.height = wrappedHeight;
        ivResult.setLayoutParams(layoutParams);

        if (fillType != 0 && fillItem != null) {
            switch (fillType) {
                case 1:
                    FillHelper.instance.showGradientWithCallback(fillItem, ivResult, callback);
                    break;
                case 2:
                    FillHelper.instance.showPatternWithCallback(fillItem, ivResult, callback);
                    break;
                case 3:
                    FillManager.instance.showWithCallback(fillItem, ivResult, callback);
                    break;
                default:
                    break;
            }
            return;
        }

        ColorDrawable colorDrawable = (ColorDrawable) ivCanvas.getBackground();
        int color = Color.TRANSPARENT;
        if (colorDrawable != null) {
            color = colorDrawable.getColor();
        }
        ivResult.setBackgroundColor(color);
        callback.onResult(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any OK result while the user is VIP, it shows the unlock tip and rebinds the three
        // fill lists.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (PurchaseUtil.isVip()) {
            TipsDialog dialog = new TipsDialog(getContext(), null, getString(R.string.unlock_successfully), getString(R.string.ok));
            dialog.show();
            if (gradientAdapter != null) {
                gradientAdapter.notifyDataSetChanged();
            }
            if (patternAdapter != null) {
                patternAdapter.notifyDataSetChanged();
            }
            if (textureAdapter != null) {
                textureAdapter.notifyDataSetChanged();
            }
        }
    }

}
