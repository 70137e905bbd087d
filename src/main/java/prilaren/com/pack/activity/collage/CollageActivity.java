/*
 * Runs the collage editor. It turns a list of image paths, or the layer slots of a template
 * project passed in the intent, into sticker views. A collage layout places these stickers inside
 * a canvas of the chosen size, with a frame and a background. Export then turns the result into a
 * project for EditActivity. The imagePaths list is the shared state: layer ids index into it, and
 * every add, delete or replace edits it and then rebuilds the stickers through refreshImages and
 * applyCollageLayout. Each user change is recorded in UndoManager, whose listener replays the
 * before or after state through the same apply methods.
 */
package prilaren.com.pack.activity.collage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.CanvasSizeAdapter;
import prilaren.com.pack.adapter.FillGradientListAdapter;
import prilaren.com.pack.adapter.FillPatternListAdapter;
import prilaren.com.pack.adapter.TextTextureListAdapter;
import prilaren.com.pack.adapter.collage.ColorListAdapter;
import prilaren.com.pack.adapter.collage.LayoutListAdapter;
import prilaren.com.pack.adapter.collage.StringGroupAdapter;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.collage.Collage;
import prilaren.com.pack.bean.collage.CollageBackground;
import prilaren.com.pack.bean.collage.CollageFrame;
import prilaren.com.pack.bean.collage.CollageGroup;
import prilaren.com.pack.bean.collage.CollageLayer;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.TipsDialog;
import prilaren.com.pack.dialog.freelimit.FreeLimitDialog;
import prilaren.com.pack.event.BaseEvent;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.g.operation.AddCommand;
import prilaren.com.pack.g.operation.BackgroundCommand;
import prilaren.com.pack.g.operation.CanvasSizeCommand;
import prilaren.com.pack.g.operation.DeleteCommand;
import prilaren.com.pack.g.operation.FrameCommand;
import prilaren.com.pack.g.operation.LayerAdjustCommand;
import prilaren.com.pack.g.operation.LayoutCommand;
import prilaren.com.pack.g.operation.PositionCommand;
import prilaren.com.pack.g.operation.ReplaceCommand;
import prilaren.com.pack.g.operation.RotateCommand;
import prilaren.com.pack.g.operation.SwapCommand;
import prilaren.com.pack.g.operation.UndoManager;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.helper.FillManager;
import prilaren.com.pack.helper.RecentColors;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.AnimUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.ImageView.CollageImageView;
import prilaren.com.pack.view.OkCollageStickersLayout;
import prilaren.com.pack.view.CollageStickerView;
import prilaren.com.pack.view.ColorPointView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拼图页面.
 */
public class CollageActivity extends Activity {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.tabContent)
    RelativeLayout tabContent;
    @BindView(R.id.tabOverLayer)
    OkCollageStickersLayout tabOverLayer;
    @BindView(R.id.contentMask)
    View contentMask;
    @BindView(R.id.rvGroups)
    RecyclerView rvGroups;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.rlPickerHint)
    RelativeLayout rlPickerHint;
    @BindView(R.id.bottomFunction)
    View bottomFunction;
    @BindView(R.id.bottomMenu)
    RadioGroup bottomMenu;
    @BindView(R.id.groupMenu)
    View groupMenu;
    @BindView(R.id.btnAdd)
    View btnAdd;
    @BindView(R.id.bottomMask)
    View bottomMask;
    @BindView(R.id.frameMenu)
    View frameMenu;
    @BindView(R.id.ivMovePickBack)
    ImageView ivMovePickBack;
    @BindView(R.id.ivMovePickColor)
    ImageView ivMovePickColor;
    @BindView(R.id.tvMovePickHint)
    TextView tvMovePickHint;
    @BindView(R.id.ivMovePickDone)
    ImageView ivMovePickDone;
    @BindView(R.id.seekOverall)
    SeekBar seekOverall;
    @BindView(R.id.seekPart)
    SeekBar seekPart;
    @BindView(R.id.seekRound)
    SeekBar seekRound;
    @BindView(R.id.ivBackground)
    ImageView ivBackground;
    @BindView(R.id.btnLayout)
    View btnLayout;
    @BindView(R.id.loading_view_group)
    RelativeLayout loadingGroup;
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.btnCopy)
    View btnCopy;
    @BindView(R.id.btnDone)
    View btnDone;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.bottomEdit)
    View bottomEdit;
    @BindView(R.id.tabEdit)
    LinearLayout tabEdit;

    /**
     * Current collage settings: canvas size, layout, frame and background. The apply methods
     * always store copies here, so a recorded undo state is never mutated by later edits.
     */
    private Collage collage = new Collage();
    /**
     * Group of layouts offered for the current image count. In template mode it is built once from
     * the template; in free mode refreshImages replaces it whenever the number of images changes,
     * and it is null when no group matches that count.
     */
    private CollageGroup collageGroup;
    /**
     * One entry per layer slot, indexed by CollageLayer.id. In template mode empty slots hold null
     * and the list keeps its length; in free mode entries are inserted and removed, and the size
     * picks the layout group.
     */
    private ArrayList<String> imagePaths;
    /**
     * Sticker with the visible border, or null. addStickerLayer also uses this field as a working
     * reference while it builds each view, so applyLayout clears it afterwards.
     */
    private CollageStickerView selectedSticker;
    /**
     * Entry mode read from the intent; it picks the analytics names in onCreate and the
     * fromCollageType extra passed on at export.
     */
    private int fromType;
    /**
     * Centered area inside container that matches the canvas aspect ratio; tabContent is sized to
     * it.
     */
    private RectMath.Rect2 frameRect;
    /**
     * Sticker area computed by layoutFrame: frameRect fitted to the layout aspect and shrunk by
     * the overall frame width. Sticker transforms and frames are sized against it.
     */
    private RectMath.Rect2 exportRect;
    private CanvasSizeAdapter canvasSizeAdapter;
    private StringGroupAdapter groupAdapter;
    private ColorListAdapter colorAdapter;
    private LayoutListAdapter layoutAdapter;
    private FillGradientListAdapter gradientAdapter;
    private FillPatternListAdapter patternAdapter;
    private TextTextureListAdapter textureAdapter;
    /**
     * Prefix of analytics event names; onCreate replaces it when fromType is 4.
     */
    private String eventPrefix = "拼图页";
    /**
     * Non-null only when the intent carries a template project, which switches add, delete, picker
     * limits and canvas sizes to slot-based behaviour.
     */
    private TemplateProject templateProject;

    /**
     * Replays a free-mode delete. Undo puts the removed path back at its old index with the layout
     * that was active before the delete; redo removes that index again and applies the layout
     * recorded after it.
     */
    private void setCollageDeleteImageOperate(@NonNull DeleteCommand operate, boolean undo) {
        String path = operate.text;
        CollageLayout layout = undo ? operate.layout : operate.layoutAfter;
        int id = operate.picId;
        if (undo) {
            insertImage(id, path, layout);
        } else {
            removeImage(id, layout);
        }
    }

    /**
     * Replays an add. Undo removes the recorded paths from their recorded places and restores the
     * earlier layout; redo inserts them at the same places with the later layout. A failure during
     * undo is logged and does not stop the screen.
     */
    private void setCollageAddImagesOperate(@NonNull AddCommand operate, boolean undo) {
        CollageLayout layout = undo ? operate.layout : operate.layoutAfter;
        ArrayList<String> paths = operate.paths;
        ArrayList<Integer> places = operate.ids;
        if (undo) {
            try {
                removeImages(paths, places, layout);
            } catch (Exception e) {
                Log.e("CollageActivity", "setCollageAddImagesOperate: " + e);
            }
        } else {
            addImages(paths, places, layout);
        }
    }

    /**
     * Linear scan over the overlay children for the sticker whose layer id matches. Returns null
     * when the overlay is not bound or no sticker carries that id, and every caller checks for
     * null.
     */
    private CollageStickerView findStickerById(long id) {
        if (tabOverLayer == null) return null;
        for (int i = 0; i < tabOverLayer.getChildCount(); i++) {
            View v = tabOverLayer.getChildAt(i);
            if (!(v instanceof CollageStickerView)) continue;
            CollageStickerView sticker = (CollageStickerView) v;
            CollageLayer layer = sticker.getLayer();
            if (layer != null && layer.id == id) {
                return sticker;
            }
        }
        return null;
    }

    /**
     * Clears the shared undo history and installs the handler that replays commands. Each callback
     * takes the "before" half of a command on undo and the "after" half on redo, then reapplies it
     * without recording a new command.
     */
    private void registerOperateListener() {
        UndoManager.instance.reset();
        UndoManager.instance.listener = new UndoManager.Listener() {
            @Override
            public void onLayerAdjust(@NonNull LayerAdjustCommand operate, boolean undo) {
                // Restores the x, y, w and h of every recorded layer, then re-sizes each sticker
                // against the current exportRect, so the result follows the present canvas size
                // rather than the one at record time.
                List<LayerAdjustCommand.LayerState> list = undo ? operate.layers : operate.layersAfter;
                for (LayerAdjustCommand.LayerState s : list) {
                    CollageStickerView sticker = findStickerById(s.id);
                    if (sticker == null || sticker.getLayer() == null) continue;
                    CollageLayer layer = sticker.getLayer();
                    layer.initAdjust(s.x, s.y, s.w, s.h);
                    sticker.setLayerTransform(layer, exportRect.width, exportRect.height);
                }
            }

            @Override
            public void onPosition(@NonNull PositionCommand operate, boolean undo) {
                CollageStickerView sticker = findStickerById(operate.picId);
                if (sticker != null && sticker.imageView != null) {
                    Matrix m = undo ? operate.matrix : operate.matrixAfter;
                    if (m == null) return;
                    sticker.imageView.setMatrix(m);
                }
            }

            @Override
            public void onSwap(@NonNull SwapCommand operate, boolean undo) {
                // Both stickers must exist with image views, or nothing is swapped. Undo also puts
                // back the two image matrices recorded with the command.
                CollageStickerView sticker1 = findStickerById(operate.layerId2);
                CollageStickerView sticker2 = findStickerById(operate.layerId);
                if (sticker1 == null || sticker1.imageView == null ||
                        sticker2 == null || sticker2.imageView == null) {
                    return;
                }
                if (undo) {
                    CollageStickerView.swapLayers(sticker1, sticker2);
                    sticker1.imageView.setMatrix(operate.matrix);
                    sticker2.imageView.setMatrix(operate.matrixAfter);
                } else {
                    CollageStickerView.swapLayers(sticker1, sticker2);
                }
            }

            @Override
            public void onDelete(@NonNull DeleteCommand operate, boolean undo) {
                setCollageDeleteImageOperate(operate, undo);
            }

            @Override
            public void onAdd(@NonNull AddCommand operate, boolean undo) {
                setCollageAddImagesOperate(operate, undo);
            }

            @Override
            public void onLayout(@NonNull LayoutCommand operate, boolean undo) {
                CollageLayout layout = undo ? operate.layout : operate.layoutAfter;
                applyCollageLayout(layout);
            }

            @Override
            public void onFrame(@NonNull FrameCommand operate, boolean undo) {
                // The frame can change outside a slider drag here, so the seek bars are moved to
                // match the restored values.
                CollageFrame frame = undo ? operate.frame : operate.frameAfter;
                applyFrame(frame);
                syncSeekBars();
            }

            @Override
            public void onRotate(@NonNull RotateCommand operate, boolean undo) {
                // Rotation and both flip flags are restored together from one snapshot, matching
                // how the rotate and flip buttons record them.
                CollageStickerView sticker = findStickerById(operate.picId);
                if (sticker == null) return;
                RotateCommand.RotationState s = undo ? operate.before : operate.after;
                if (s == null) return;
                sticker.setLayerRotation(s.rotation);
                sticker.setHFlip(s.flipX);
                sticker.setVFlip(s.flipY);
            }

            @Override
            public void onBackground(@NonNull BackgroundCommand operate, boolean undo) {
                CollageBackground bg = undo ? operate.background : operate.backgroundAfter;
                applyBackground(bg);
            }

            @Override
            public void onCanvasSize(@NonNull CanvasSizeCommand operate, boolean undo) {
                CanvasSize size = undo ? operate.size : operate.sizeAfter;
                applyCanvasSize(size);
            }

            @Override
            public void onReplace(@NonNull ReplaceCommand operate, boolean undo) {
                // Keeps imagePaths in step with the restored path before the view reloads it, so a
                // later rebuild of the layout shows the same image.
                CollageStickerView sticker = findStickerById(operate.picId);
                if (sticker == null || sticker.imageView == null) return;

                String s = undo ? operate.before : operate.after;
                if (imagePaths != null && sticker.getLayer() != null) {
                    imagePaths.set(sticker.getLayer().id, s);
                }
                sticker.imageView.setImagePath(sticker.getLayer(), s, false);
            }
        };
    }

    /**
     * Shows the layout list and scrolls it to the entry marked as selected.
     */
    private void showLayoutList() {
        rvList.setAdapter(layoutAdapter);
        rvList.smoothScrollToPosition(layoutAdapter.getSelectedPosition());
    }

    /**
     * Builds the canvas size list from the configured sizes minus the last two entries. In
     * template mode an extra first entry takes the template's own width and height, and it becomes
     * the starting size; otherwise the entry at index 10 is the default, so the configured list
     * needs at least 13 entries.
     */
    private void initCanvasSizeList() {
        canvasSizeAdapter = new CanvasSizeAdapter();
        canvasSizeAdapter.setListener(this::onCanvasSizeSelected);
        // Copies into a new list so the removals below do not change the list held by
        // ConfigManager.
        List<CanvasSize> sizes = new ArrayList<>(ConfigManager.getInstance().getCanvasSizes());
        sizes.remove(sizes.size() - 1);
        sizes.remove(sizes.size() - 1);
        if (templateProject != null) {
            sizes.add(0, new CanvasSize(0, getString(R.string.Original),
                    templateProject.getTemplate().width,
                    templateProject.getTemplate().height, "canvassize_btn_original.png", 0, null));
            collage.canvasSize = sizes.get(0);
        } else {
            collage.canvasSize = sizes.get(10);
        }
        canvasSizeAdapter.setSizes(sizes);
    }

    /**
     * Takes a copy of the current size before applying the new one, so the undo record holds the
     * old values.
     */
    private void onCanvasSizeSelected(CanvasSize size) {
        CanvasSize before = new CanvasSize(collage.canvasSize);
        applyCanvasSize(size);
        UndoManager.instance.recordCanvasSize(before, size);
    }

    /**
     * Redraws the layout and texture lists, the two lists this screen refreshes when it resumes or
     * when a type 1000 event arrives.
     */
    private void refreshAdapters() {
        if (layoutAdapter != null) layoutAdapter.notifyDataSetChanged();
        if (textureAdapter != null) textureAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: the layout adapter must exist before the canvas size code applies a layout,
     * and the seek bar listeners and background adapters must exist before the posted block
     * applies the frame and the background.
     */
    private void initViews() {
        rvGroups.setHasFixedSize(true);
        rvGroups.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false));
        initLayoutAdapter();
        initCanvasSizeList();
        initSeekBars();
        initAdapters();
        // Posted so it runs after the container has been laid out; updateFrameRect needs the
        // container's real width and height to fit the canvas. In template mode it also sets a
        // zero frame, opens the size menu and selects the sticker with layer id 0.
        container.post(() -> {
            applyCanvasSize(collage.canvasSize);
            applyBackground(collage.collageBackground);
            if (templateProject != null) {
                applyFrame(new CollageFrame(0f, 0f, 0f));
                switchMenu(1);
                setSelectedSticker(findStickerById(0));
            } else {
                switchMenu(0);
            }
            // Registered last, which also resets the undo history after the initial state is
            // applied.
            registerOperateListener();
        });
    }

    /**
     * Decides whether the per-image edit buttons are hidden. In free mode it always returns false.
     * In template mode it returns true when there are no slots, when the selected sticker's slot
     * is empty, or when every slot is null.
     */
    private boolean isAllImagesEmpty() {
        if (templateProject == null) return false;
        if (imagePaths == null || imagePaths.size() <= 0) return true;
        if (selectedSticker != null && selectedSticker.getLayer() != null) {
            if (imagePaths.get(selectedSticker.getLayer().id) == null) {
                return true;
            }
        }
        for (String imagePath : imagePaths) {
            if (imagePath != null) return false;
        }
        return true;
    }

    /**
     * Creates one sticker view for a layer and adds it to the overlay. index is its position in
     * the layout and the imagePaths entry it reads and writes. Layers whose ina flag is set are
     * added but disabled, so they ignore touches.
     */
    private void addStickerLayer(final CollageLayer layer, float overlay_w, float overlay_h, final int index) {
        selectedSticker = new CollageStickerView(this);
        selectedSticker.setOperationListener(new CollageStickerView.StickerOperationListener() {

            @Override
            public void onSelect(CollageStickerView stickerView) {
                super.onSelect(stickerView);
            }

            @Override
            public void onImagePathChanged(String path) {
                // Keeps imagePaths in step when the sticker changes its own image; the index check
                // skips slots past the end of the list.
                if (imagePaths != null && index < imagePaths.size())
                    imagePaths.set(index, path);
            }

            @Override
            public void onTap(CollageStickerView stickerView, float x, float y) {
                super.onTap(stickerView, x, y);
                if (tabOverLayer == null) return;
                // A tap on the already selected sticker first tries to pass the selection to
                // another sticker under the same point. If none takes it, an empty slot opens the
                // picker and a filled one clears the selection.
                if (selectedSticker == stickerView && stickerView.isBorderShown()) {
                    // selectStickerAt returns true only when it selected a different sticker, so
                    // the rest of the tap handling is skipped.
                    if (selectStickerAt(x, y)) return;

                    if (stickerView.imageView != null) {
                        if (stickerView.imageView.getImagePath() == null) {
                            openImagePicker();
                        } else if (stickerView.imageView != null && imagePaths != null && imagePaths.size() > stickerView.getLayer().id && imagePaths.get(stickerView.getLayer().id) == null) {
                            openImagePicker();
                        } else {
                            setSelectedSticker(null);
                        }
                    } else {
                        setSelectedSticker(null);
                    }
                } else {
                    // A tap on any other sticker selects it; if its slot has no image, the picker
                    // opens at once so the slot can be filled.
                    setSelectedSticker(stickerView);
                    if (stickerView.imageView != null) {
                        if (stickerView.imageView.getImagePath() == null) {
                            openImagePicker();
                        } else if (stickerView.imageView != null && imagePaths != null && imagePaths.size() > stickerView.getLayer().id && imagePaths.get(stickerView.getLayer().id) == null) {
                            openImagePicker();
                        }
                    }
                }
            }

            @Override
            public void onRelease(CollageStickerView stickerView) {
                super.onRelease(stickerView);
            }

            @Override
            public void onLongPress(CollageStickerView stickerView) {
                if (stickerView == null || stickerView.getLayer() == null) return;
                if (!stickerView.isMovable()) return;
            }
        });
        // Touch callbacks only log the layer size when a drag ends; no undo record is made here.
        selectedSticker.setTouchCallback(new CollageStickerView.StickerTouchCallback() {
            @Override
            public void onDragStart(CollageLayer l) {
            }

            @Override
            public void onDragEnd(CollageLayer layer) {
                Log.e("CollageActivity", "onDragEnd: " + layer.w + "/" + layer.h);
            }

            @Override
            public void onScaleEnd(CollageLayer l) {

            }

            @Override
            public void onTransform(CollageLayer l, boolean dragged, boolean scaled) {

            }
        });
        tabOverLayer.addView(selectedSticker);
        initStickerLayer(layer, overlay_w, overlay_h, index);

        // Disabling both the sticker and its image view keeps a fixed template layer from being
        // selected or moved.
        if (layer.ina) {
            Log.e("CollageActivity", "onAddLayer: 该图层不能交互");
            selectedSticker.setEnabled(false);
            selectedSticker.imageView.setEnabled(false);
        }
    }

    /**
     * Positions the sticker from its layer and loads its image. A null path in imagePaths falls
     * back to the layer's own image, loaded with the flag set to true; a real path is loaded with
     * it set to false. index must be below imagePaths.size().
     */
    private void initStickerLayer(CollageLayer layer, float overlay_w, float overlay_h, int index) {
        if (layer == null || selectedSticker == null) return;
        layer.initSticker(selectedSticker, overlay_w, overlay_h);
        selectedSticker.setLayerTransform(layer, overlay_w, overlay_h);
        if (imagePaths.get(index) == null) {
            selectedSticker.setImage(layer.image, true);
        } else {
            selectedSticker.setImage(imagePaths.get(index), false);
        }
        selectedSticker.setFrame(collage.collageFrame, overlay_w, overlay_h);
    }

    /**
     * Gates export for non-VIP users. A layout whose show state is not 0, or a background with pro
     * content, needs either a free use or a purchase. With no free use left it opens VipActivity
     * and stops. Otherwise the gift flow may show a dialog that exports on dismiss. When neither
     * check applies, or the gift flow shows nothing, export runs at once.
     */
    private void checkExportPermission() {
        if (!PurchaseUtil.isVip()) {
            boolean canUseFree = StatusData.getInstance().checkFreeLimit();
            DialogInterface.OnDismissListener listener = dialog -> exportCollage();
            if (collage.collageLayout != null && collage.collageLayout.getShowState() != 0) {
                if (!canUseFree) {
                    VipActivity.start(this, true, -1, 1);
                    return;
                } else if (FreeLimitDialog.showGiftFlow(this, listener)) return;
            }
            // Checked after the layout, so a collage with both a pro layout and a pro background
            // can go through the gift flow for the layout and still reach this check.
            if (collage.collageBackground != null && collage.collageBackground.hasPro()) {
                if (!canUseFree) {
                    VipActivity.start(this, true, -1, 2);
                    return;
                } else if (FreeLimitDialog.showGiftFlow(this, listener)) return;
            }
        }
        exportCollage();
    }

    /**
     * Rebuilds stickers for a layout. layoutFrame runs first, because every new sticker is sized
     * against the exportRect it computes.
     */
    private void applyLayout(CollageLayout layout) {

        layoutFrame();
        for (int i = 0; i < layout.layers.size(); i++) {
            addStickerLayer(layout.layers.get(i), exportRect.width, exportRect.height, i);
        }
        // Scale links are set up in a second pass, once every layer in the layout has its sticker,
        // since each link is given the full layer list.
        for (int i = 0; i < layout.layers.size(); i++) {
            layout.layers.get(i).initScaleLink(layout.layers);
        }
        // addStickerLayer leaves the last created sticker in selectedSticker without a border, so
        // the selection is cleared explicitly.
        setSelectedSticker(null);
    }

    /**
     * Fits a rectangle of the given ratio inside the container and moves tabContent to it. If the
     * rectangle is unchanged and stickers already exist, it returns early so the layout is not
     * rebuilt; otherwise the current layout is re-applied at the new size.
     */
    private void updateFrameRect(float aspectRatio) {
        RectMath.Rect2 rect = RectMath.fitAspectRatioCentered(
                container.getWidth(), container.getHeight(), aspectRatio);
        if (rect.equals(frameRect) && tabOverLayer.getChildCount() > 0) return;
        frameRect = rect;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabContent.getLayoutParams();
        lp.leftMargin = (int) rect.x;
        lp.topMargin = (int) rect.y;
        lp.width = (int) rect.width;
        lp.height = (int) rect.height;
        tabContent.setLayoutParams(lp);
        applyCollageLayout(collage.collageLayout);
    }

    /**
     * Reads back the rectangles and paths stored by onSaveInstanceState, using the same keys. A
     * null bundle on first launch leaves the defaults.
     */
    private void restoreState(Bundle state) {
        if (state == null) return;
        frameRect = (RectMath.Rect2) state.getSerializable("frameRect");
        exportRect = (RectMath.Rect2) state.getSerializable("exportRect");
        imagePaths = state.getStringArrayList("imagePaths");
    }

    /**
     * Hit-tests stickers from the last child to the first, so the one drawn on top wins. The first
     * hit decides: it is selected only if it is not already bordered and is interactive and
     * enabled; otherwise the method returns false without checking the stickers below.
     */
    private boolean selectStickerAt(float x, float y) {
        for (int i = tabOverLayer.getChildCount() - 1; i >= 0; i--) {
            View v = tabOverLayer.getChildAt(i);
            if (!(v instanceof CollageStickerView)) continue;
            CollageStickerView sticker = (CollageStickerView) v;
            if (OkCollageStickersLayout.isTouchInView(sticker, x, y)) {
                if (sticker.isBorderShown() || !sticker.isInteractive() || !sticker.isEnabled()) return false;
                setSelectedSticker(sticker);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a copy of the background, or Original for null, then syncs the four pickers and the
     * preview. The three fill adapters are cleared first, so only the list matching the type keeps
     * a selection.
     */
    private void applyBackground(CollageBackground bg) {
        collage.collageBackground = bg == null ? CollageBackground.Original :
                new CollageBackground(bg);
        gradientAdapter.setSelectedItem(null);
        patternAdapter.setSelectedItem(null);
        textureAdapter.setSelectedItem(null);

        // Types 1, 2 and 3 are gradient, pattern and texture; any other type, including 0, is a
        // plain color. These numbers match the positions of the group tabs built in initAdapters.
        switch (collage.collageBackground.type) {
            default:
                colorAdapter.setSelectedColor(collage.collageBackground.color);
                ivBackground.setImageDrawable(new ColorDrawable(collage.collageBackground.color));
                break;
            case 1:
                colorAdapter.setSelectedColor(null);
                gradientAdapter.setSelectedItem(collage.collageBackground.fillItem);
                FillHelper.instance.showGradient(collage.collageBackground.fillItem, ivBackground);
                break;
            case 2:
                colorAdapter.setSelectedColor(null);
                patternAdapter.setSelectedItem(collage.collageBackground.fillItem);
                FillHelper.instance.showPattern(collage.collageBackground.fillItem, ivBackground);
                break;
            case 3:
                colorAdapter.setSelectedColor(null);
                textureAdapter.setSelectedItem(collage.collageBackground.fillItem);
                FillManager.instance.showInto(collage.collageBackground.fillItem, ivBackground);
                break;
        }
    }

    /**
     * Null falls back to CanvasSize.Original. The cast comes before the division, so the ratio is
     * a float: 1080 by 1920 gives 0.5625, not 0.
     */
    private void applyCanvasSize(CanvasSize size) {
        collage.canvasSize = size != null ? size : CanvasSize.Original;
        canvasSizeAdapter.selectSize(collage.canvasSize);
        updateFrameRect((float) collage.canvasSize.width / collage.canvasSize.height);
    }

    /**
     * Stores a copy of the frame, or a default frame for null, recomputes the sticker area, then
     * pushes the frame to every sticker with the new area size.
     */
    private void applyFrame(CollageFrame frame) {
        collage.collageFrame = frame == null ? new CollageFrame() :
                new CollageFrame(frame);
        layoutFrame();
        for (int j = tabOverLayer.getChildCount() - 1; j >= 0; j--) {
            View child = tabOverLayer.getChildAt(j);
            if (!(child instanceof CollageStickerView)) continue;
            CollageStickerView sticker = (CollageStickerView) child;
            sticker.setFrame(collage.collageFrame, exportRect.width, exportRect.height);
        }
    }

    /**
     * Replaces the current layout with a copy of the given one and rebuilds every sticker from
     * scratch. The existing frame is then re-applied to the new stickers. Returns without change
     * when the overlay is not bound or the layout is null.
     */
    private void applyCollageLayout(CollageLayout layout) {
        if (tabOverLayer == null || layout == null) return;
        collage.collageLayout = new CollageLayout(layout);
        layoutAdapter.setSelectedLayout(this.collage.collageLayout);
        tabOverLayer.removeAllViews();
        applyLayout(this.collage.collageLayout);
        applyFrame(collage.collageFrame);
    }

    /**
     * Moves the border from the old selection to the new one. The edit panel expands only when a
     * sticker becomes selected while it is hidden, and collapses only when the selection is
     * cleared while it is shown, so repeated calls do not restart the animation.
     */
    private void setSelectedSticker(@Nullable CollageStickerView sticker) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setShowBorderAndIcon(false);
        }
        if (sticker != null) {
            sticker.setShowBorderAndIcon(true);
        }
        this.selectedSticker = sticker;
        if (selectedSticker == null && bottomEdit.getVisibility() == View.VISIBLE) {
            AnimUtil.collapse(bottomEdit, bottomFunction.getHeight(), 0);
            EventLogger.logEvent(eventPrefix + "_收起图片tab");
        } else if (selectedSticker != null && bottomEdit.getVisibility() != View.VISIBLE) {
            AnimUtil.expand(bottomEdit, 0, bottomFunction.getHeight());
            EventLogger.logEvent(eventPrefix + "_出现图片tab");
        }
        updateEditButtons();
    }

    private void showLoading() {
        if (loadingGroup == null || loadingView == null) return;
        loadingGroup.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    /**
     * Puts a path back at index id. Math.min keeps the index in range: with 2 entries and id 5 the
     * path goes to index 2.
     */
    private void insertImage(int id, String text, @Nullable CollageLayout layout) {
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        imagePaths.add(Math.min(id, imagePaths.size()), text);
        refreshImages(layout);
    }

    /**
     * Adds picked paths and returns the slots they went to, which the caller records for undo.
     * With places given, as on redo, each path goes back to its recorded index. Without places,
     * free mode appends and template mode fills empty slots. Example in template mode: slots
     * [null, a, null] with layer 2 selected and paths [p, q]: p fills slot 2, q fills slot 0, and
     * the method returns [2, 0].
     */
    private ArrayList<Integer> addImages(ArrayList<String> paths, ArrayList<Integer> places, @Nullable CollageLayout layout) {
        ArrayList<Integer> placeUsedTemp = new ArrayList<>();
        if (paths == null || paths.isEmpty()) return placeUsedTemp;
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // Free mode inserts, shifting later entries, and needs place at most the current size;
        // template mode overwrites an existing slot. Places out of range are skipped.
        if (places != null) {
            for (int i = 0; i < paths.size(); i++) {
                int place = places.get(i);
                if (templateProject == null) {
                    if (place <= imagePaths.size()) {
                        imagePaths.add(place, paths.get(i));
                    }
                } else {
                    if (place < imagePaths.size()) {
                        imagePaths.set(place, paths.get(i));
                    }
                }
            }
        } else {
            // The selected sticker's empty slot is filled first; selectedImageIndex then skips the
            // path already used, so the loop below places only the rest.
            int selectedImageIndex = 0;
            if (templateProject != null) {
                if (selectedSticker != null && selectedSticker.getLayer() != null) {
                    CollageLayer layer = selectedSticker.getLayer();
                    if (imagePaths.get(layer.id) == null) {
                        imagePaths.set(layer.id, paths.get(0));
                        placeUsedTemp.add(layer.id);
                        selectedImageIndex = 1;
                    }
                }
                for (int i = selectedImageIndex; i < paths.size(); i++) {
                    String replaceImagePath = paths.get(i);
                    for (int j = 0; j < imagePaths.size(); j++) {
                        if (imagePaths.get(j) == null) {
                            imagePaths.set(j, replaceImagePath);
                            placeUsedTemp.add(j);
                            break;
                        }
                    }
                }
            } else {
                // Free mode appends each path and records its new last index, so adding two paths
                // to three images returns [3, 4].
                for (String p : paths) {
                    imagePaths.add(p);
                    placeUsedTemp.add(imagePaths.size() - 1);
                }
            }
        }
        refreshImages(layout);
        return placeUsedTemp;
    }

    /**
     * Opens the photo picker for adding images, with request code 2001. The count passed on is the
     * number of images still allowed, and when it is zero or less a limit toast is shown instead.
     */
    private void openImagePicker() {
        int maxImageCount;
        int selectPhotosCount;
        if (templateProject != null) {
            // In template mode the limit counts layers, across every layout in the group, that do
            // not carry the ina flag; the free count is the number of null slots.
            maxImageCount = 0;
            for (int i = 0; i < collageGroup.items.size(); i++) {
                for (int j = 0; j < collageGroup.items.get(i).layers.size(); j++) {
                    if (collageGroup.items.get(i).layers.get(j).ina) continue;
                    ++maxImageCount;
                }
            }
            selectPhotosCount = 0;
            for (String itemImage : imagePaths) {
                if (itemImage == null) {
                    ++selectPhotosCount;
                }
            }
        } else {
            // Free mode caps the collage at 10 images: with 7 already added the picker allows 3.
            maxImageCount = 10;
            selectPhotosCount = maxImageCount - imagePaths.size();
        }
        if (selectPhotosCount <= 0) {
            ToastUtil.showText(getString(R.string.choose_pictures_num_limit, maxImageCount));
            return;
        }

        Intent intent = new Intent(this, CollagePhotosActivity.class);
        intent.putExtra("fromType", 2);
        intent.putExtra("selectPhotosCount", selectPhotosCount);
        startActivityForResult(intent, 2001);
    }

    /**
     * Removes the entry at id and rebuilds the layout. An empty list shows a toast and changes
     * nothing; an id past the end is ignored.
     */
    private void removeImage(int id, @Nullable CollageLayout layout) {
        if (imagePaths == null || imagePaths.size() <= 0) {
            ToastUtil.showResource(R.string.cannot_delete_last_image);
            return;
        }
        if (id < imagePaths.size()) {
            imagePaths.remove(id);
            refreshImages(layout);
        }
    }

    /**
     * Reverses an add. Template mode blanks slots back to null so the slot count stays fixed; free
     * mode removes entries.
     */
    private void removeImages(ArrayList<String> paths, ArrayList<Integer> places, @Nullable CollageLayout layout) {
        if (paths == null || paths.isEmpty()) return;
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        if (places != null) {
            for (int i = places.size() - 1; i >= 0; i--) {
                int place = places.get(i);
                if (templateProject == null) {
                    // Undo removes free-mode entries by index and blanks template slots. Places
                    // are applied in reverse recorded order, so no free-mode removal shifts an
                    // index still to be removed.
                    if (place < imagePaths.size()) {
                        imagePaths.remove(place);
                    }
                } else {
                    if (place < imagePaths.size()) {
                        imagePaths.set(place, null);
                    }
                }
            }
        } else {
            // Without recorded places, each path is matched against imagePaths from the end, and
            // only the last matching entry is removed or blanked.
            for (int i = 0; i < paths.size(); i++) {
                for (int j = imagePaths.size() - 1; j >= 0; j--) {
                    if (paths.get(i).equals(imagePaths.get(j))) {
                        if (templateProject == null) {
                            imagePaths.remove(j);
                        } else {
                            imagePaths.set(j, null);
                        }
                        break;
                    }
                }
            }
        }
        refreshImages(layout);
    }

    /**
     * Builds an edit project on a worker thread while the loading view is shown. The background is
     * saved as a PNG and added first, then each sticker's image in overlay order, so later layers
     * sit above earlier ones. The EditActivity is started back on the main thread.
     */
    private void exportCollage() {
        showLoading();
        ThreadUtil.execute(() -> {
            Project proj = DataManager2.getInstance().createProject(tabContent.getWidth(),
                    tabContent.getHeight());
            proj.canvasSize = collage.canvasSize;
            if (collage.canvasSize != null && collage.canvasSize.name != null) {
                EventLogger.logEvent("拼图页_比例_确定" + collage.canvasSize.name.replace('：', '_') +
                        "比例");
            }
            if (collage.collageLayout != null) {
                EventLogger.logEvent("拼图页_布局_确定" + collage.collageLayout.name + ("布局"));
            }
            if (collage.collageBackground != null &&
                    collage.collageBackground.hasBackground()) {
                // The background is exported only when hasBackground reports one; it is captured
                // from the preview view, saved under a timestamped name in the .temp folder, and
                // the bitmap is recycled once written.
                Bitmap bg = BitmapUtil.captureView(ivBackground);
                if (bg != null) {
                    String path = StorageUtil.getSubDir(".temp") + StorageUtil.getTimestamp();
                    StorageUtil.saveBitmapToPng(bg, path);
                    bg.recycle();
                    proj.addImageLayer(path).init(new RectMath.Rect2(0, 0,
                            ivBackground.getWidth(), ivBackground.getHeight()));
                }
            }

            for (int j = 0; j < tabOverLayer.getChildCount(); j++) {
                View v = tabOverLayer.getChildAt(j);
                if (!(v instanceof CollageStickerView)) continue;
                CollageStickerView sticker = (CollageStickerView) v;
                CollageImageView iv = sticker.imageView;
                if (iv == null) return;
                Layer layer = proj.addImageLayer(sticker.getCollageImage());
                // Adds the overlay, sticker and image view offsets, so each layer is placed in
                // tabContent coordinates, the same space as the project size.
                layer.init(new RectMath.Rect2(tabOverLayer.getX() + sticker.getX() + iv.getX(),
                        tabOverLayer.getY() + sticker.getY() + iv.getY(), iv.getWidth(), iv.getHeight()));
                // A slot with no image is exported as a placeholder: showPlus is set and its
                // sprite offsets are zeroed.
                if (iv.getImagePath() == null) {
                    layer.showPlus = true;
                    layer.sprOffsetX = 0;
                    layer.sprOffsetY = 0;
                }
            }

            ThreadUtil.runOnMainThread(() -> {
                hideLoading();
                Intent intent = new Intent(CollageActivity.this, EditActivity.class);
                intent.putExtra("projectId", proj.id);
                // fromType 3 maps to fromCollageType 2, 4 to 3, and any other value to 1; only 3
                // and the default log an entry event.
                if (fromType == 3) {
                    intent.putExtra("fromCollageType", 2);
                    EventLogger.logEvent("模板_拼图_进入编辑页");
                } else if (fromType == 4) {
                    intent.putExtra("fromCollageType", 3);
                } else {
                    intent.putExtra("fromCollageType", 1);
                    EventLogger.logEvent("工具箱_拼图_进入编辑页");
                }
                startActivity(intent);
            });
        });
    }

    /**
     * Opens the photo picker for one replacement image, with request code 2002; onActivityResult
     * applies it to the selected sticker.
     */
    private void openReplacePicker() {
        Intent intent = new Intent(this, CollagePhotosActivity.class);
        intent.putExtra("fromType", 1);
        intent.putExtra("selectPhotosCount", 1);
        startActivityForResult(intent, 2002);
    }

    private void hideLoading() {
        if (loadingGroup == null || loadingView == null) return;
        loadingGroup.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Writes the new path into the selected layer's slot and reloads the view. A null path shows
     * the layer's built-in image instead, which is how template-mode delete empties a slot. A
     * sticker must be selected.
     */
    private void replaceSelectedImage(String newPath) {
        CollageLayer layer = selectedSticker.getLayer();
        if (imagePaths != null) {
            imagePaths.set(layer.id, newPath);
        }
        if (newPath == null) {
            selectedSticker.imageView.setImagePath(layer, selectedSticker.getLayer().image, true);
        } else {
            selectedSticker.imageView.setImagePath(layer, newPath, false);
        }
        updateEditButtons();
    }

    /**
     * Hides every bottom panel, then shows the one for id: 0 layout, 1 canvas size, 2 frame
     * sliders, 3 background. Any other id leaves all panels hidden.
     */
    private void switchMenu(int id) {
        groupMenu.setVisibility(View.GONE);
        rvGroups.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);
        frameMenu.setVisibility(View.GONE);
        switch (id) {
            case 0:
                bottomMenu.check(R.id.btnLayout);
                groupMenu.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                showLayoutList();
                break;
            case 1:
                bottomMenu.check(R.id.btnSize);
                groupMenu.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                showSizeMenu();
                break;
            case 2:
                bottomMenu.check(R.id.btnFrame);
                frameMenu.setVisibility(View.VISIBLE);
                syncSeekBars();
                break;
            case 3:
                bottomMenu.check(R.id.btnBackground);
                groupMenu.setVisibility(View.VISIBLE);
                rvGroups.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.VISIBLE);
                showBackgroundMenu();
                break;
        }
    }

    /**
     * Re-applies the current background so the list selections match it, then opens the group tab
     * and list whose index equals the background type.
     */
    private void showBackgroundMenu() {
        applyBackground(collage.collageBackground);
        rvGroups.setAdapter(groupAdapter);
        int index = collage.collageBackground.type;
        groupAdapter.setSelectedPosition(index);
        setListAdapterForType(index);
    }

    // 根据类型设置列表的 Adapter
    private void setListAdapterForType(int type) {
        switch (type) {
            default:
            case 0: // 颜色
                rvList.setAdapter(colorAdapter);
                rvList.smoothScrollToPosition(colorAdapter.getSelectedPosition());
                break;
            case 1: // 渐变
                rvList.setAdapter(gradientAdapter);
                rvList.smoothScrollToPosition(gradientAdapter.indexOfSelected());
                break;
            case 2: // 图案
                rvList.setAdapter(patternAdapter);
                rvList.smoothScrollToPosition(patternAdapter.indexOfSelected());
                break;
            case 3: // 纹理
                rvList.setAdapter(textureAdapter);
                rvList.smoothScrollToPosition(textureAdapter.getSelectedIndex());
                break;
        }
    }

    /**
     * Reads a pixel at a point given as fractions of the bitmap size, clamping to the edges. On a
     * 200 by 100 bitmap, (0.5, 0.5) reads pixel (100, 50) and (1.0, 1.0) is clamped to (199, 99).
     */
    private int getPixelColor(Bitmap bitmap, PointF p) {
        int x = (int) (bitmap.getWidth() * p.x);
        int y = (int) (bitmap.getHeight() * p.y);
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x >= bitmap.getWidth()) x = bitmap.getWidth() - 1;
        if (y >= bitmap.getHeight()) y = bitmap.getHeight() - 1;
        return bitmap.getPixel(x, y);
    }

    /**
     * Applying the size again makes the adapter's selection match collage.canvasSize before the
     * list scrolls to it.
     */
    private void showSizeMenu() {
        rvList.setAdapter(canvasSizeAdapter);
        applyCanvasSize(collage.canvasSize);
        rvList.smoothScrollToPosition(canvasSizeAdapter.getSelectedPosition());
    }

    /**
     * Creates the four background pickers and their selection handlers. Every user choice builds a
     * new CollageBackground, applies it and records the old and new values for undo. Their item
     * lists are loaded on a worker thread and handed to the adapters on the main thread.
     */
    private void initAdapters() {
        // The order of these tab titles is the type number used by applyBackground and
        // setListAdapterForType: 0 color, 1 gradient, 2 pattern, 3 texture.
        List<String> groups = new ArrayList<>(Arrays.asList(getString(R.string.Color), getString(R.string.Gradient), getString(R.string.Pattern), getString(R.string.Texture)));
        groupAdapter = new StringGroupAdapter();
        groupAdapter.setOnItemSelectListener((id, s) -> setListAdapterForType(id));
        groupAdapter.setItems(groups);

        colorAdapter = new ColorListAdapter(this);
        colorAdapter.setOnColorSelectListener(new ColorListAdapter.OnColorSelectListener() {
            // Eyedropper: builds one bitmap of the background with every sticker image drawn over
            // it at its on-screen offset, then overlays a point view whose touches sample that
            // bitmap. Done adds the sampled color to the color list; back discards it. Both
            // buttons recycle the bitmap.
            @Override
            public void onDoodleClick() {
                final Bitmap src = BitmapUtil.captureView(ivBackground);
                if (src == null) return;
                Canvas canvas = new Canvas(src);
                for (int j = 0; j < tabOverLayer.getChildCount(); j++) {
                    View v = tabOverLayer.getChildAt(j);
                    if (!(v instanceof CollageStickerView)) continue;
                    CollageStickerView sticker = (CollageStickerView) v;
                    ImageView iv = sticker.imageView;
                    if (iv == null) return;
                    canvas.save();
                    canvas.translate((tabOverLayer.getX() + sticker.getX() + iv.getX()),
                            (tabOverLayer.getY() + sticker.getY() + iv.getY()));
                    iv.draw(canvas);
                    canvas.restore();
                }
                rlPickerHint.setVisibility(View.VISIBLE);
                final ColorPointView pointView = new ColorPointView(CollageActivity.this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // The point view fills tabContent, so its touch fractions line up with the
                // captured bitmap, which has the size of the background view.
                tabContent.addView(pointView, lp);
                ivMovePickBack.setOnClickListener(view -> {
                    rlPickerHint.setVisibility(View.GONE);
                    tabContent.removeView(pointView);
                    if (src != null && !src.isRecycled()) {
                        src.recycle();
                    }
                });
                ivMovePickDone.setOnClickListener(view -> {
                    tabContent.removeView(pointView);
                    rlPickerHint.setVisibility(View.GONE);
                    int color = pointView.color;
                    colorAdapter.addColor(color, true);
                    if (src != null && !src.isRecycled()) {
                        src.recycle();
                    }
                });
                // Press, move and release all sample the bitmap the same way and show the result
                // in the point view and the swatch.
                pointView.touchListener = new ColorPointView.PointTouchListener() {
                    @Override
                    public void onMove(Point holder, PointF touch) {
                        int c = getPixelColor(src, touch);
                        pointView.setColor(c);
                        ivMovePickColor.setBackgroundColor(c);
                    }

                    @Override
                    public void onRelease(Point holder, PointF touch) {
                        int c = getPixelColor(src, touch);
                        pointView.setColor(c);
                        ivMovePickColor.setBackgroundColor(c);
                    }

                    @Override
                    public void onPress(Point holder, PointF touch) {
                        int c = getPixelColor(src, touch);
                        pointView.setColor(c);
                        ivMovePickColor.setBackgroundColor(c);
                    }
                };
                // Posted so tabContent has its size before the marker is centered; the first
                // sample uses the bitmap center to match.
                tabContent.post(() -> {
                    // 默认图层中间
                    pointView.touchPoint = new Point(tabContent.getWidth() / 2, tabContent.getHeight() / 2);
                    int c = getPixelColor(src, new PointF(.5f, .5f));
                    pointView.setColor(c);
                    ivMovePickColor.setBackgroundColor((c));
                });
            }

            // Only user taps change the stored background and make an undo record; a programmatic
            // selection just repaints the preview.
            @Override
            public void onColorSelected(int color, boolean fromUser) {
                if (fromUser) {
                    CollageBackground before = new CollageBackground(collage.collageBackground);
                    CollageBackground after = new CollageBackground(0, color, null);
                    applyBackground(after);
                    UndoManager.instance.recordBackground(before, after);
                } else {
                    ivBackground.setImageDrawable(new ColorDrawable(color));
                }
            }
        });

        ThreadUtil.execute(() -> {
            final int[] recentColors = RecentColors.getInstance().getColors();
            final int[] defaultColors = FillHelper.instance.getColorArray();
            ThreadUtil.runOnMainThread(() -> colorAdapter.setColors(recentColors, defaultColors));
        });

        gradientAdapter = new FillGradientListAdapter();
        gradientAdapter.setSelectListener(item -> {
            CollageBackground before = new CollageBackground(collage.collageBackground);
            CollageBackground after = new CollageBackground(1, 0, item);
            applyBackground(after);
            UndoManager.instance.recordBackground(before, after);
        });
        ThreadUtil.execute(() -> {
            final List<FillItem> items = FillHelper.instance.getGradientItems();
            ThreadUtil.runOnMainThread(() -> gradientAdapter.setItems(items));
        });

        patternAdapter = new FillPatternListAdapter();
        patternAdapter.setSelectListener(item -> {
            CollageBackground before = new CollageBackground(collage.collageBackground);
            CollageBackground after = new CollageBackground(2, 0, item);
            applyBackground(after);
            UndoManager.instance.recordBackground(before, after);
        });
        ThreadUtil.execute(() -> {
            final List<FillItem> items = FillHelper.instance.getPatternItems();
            ThreadUtil.runOnMainThread(() -> patternAdapter.setItems(items));
        });

        textureAdapter = new TextTextureListAdapter();
        textureAdapter.setOnItemSelectedListener(item -> {
            CollageBackground before = new CollageBackground(collage.collageBackground);
            CollageBackground after = new CollageBackground(3, 0, item);
            applyBackground(after);
            UndoManager.instance.recordBackground(before, after);
        });
        ThreadUtil.execute(() -> {
            final List<FillItem> items = FillManager.instance.getTextureItems();
            ThreadUtil.runOnMainThread(() -> textureAdapter.setItems(items));
        });
    }

    /**
     * Rebuilds the stickers after imagePaths changes. Free mode first re-picks the layout group
     * for the new image count. When no group exists, the masks cover the canvas and the done
     * button and stickers are removed. Otherwise the given layout is applied, or the group's first
     * layout when it is null.
     */
    private void refreshImages(@Nullable CollageLayout layout) {
        if (templateProject == null) {
            collageGroup = ConfigManager.getInstance()
                    .getCollageGroupByLayerCount(imagePaths.size());
        } else {
            updateEditButtons();
        }

        if (collageGroup == null) {
            btnDone.setVisibility(View.GONE);
            bottomMask.setVisibility(View.VISIBLE);
            contentMask.setVisibility(View.VISIBLE);
            tabOverLayer.removeAllViews();
        } else {
            btnDone.setVisibility(View.VISIBLE);
            bottomMask.setVisibility(View.GONE);
            contentMask.setVisibility(View.GONE);
            List<CollageLayout> layouts = collageGroup.items;
            layoutAdapter.setLayouts(layouts);
            applyCollageLayout(layout != null ? layout : layouts.get(0));
        }
    }

    // 从 Intent 读取参数
    private boolean readIntent() {
        // Reads entry mode, paths and an optional template, and fills collageGroup; onCreate
        // finishes the screen when this returns false. An empty path list in the intent keeps any
        // paths restored from saved state.
        final Intent intent = getIntent();
        fromType = intent.getIntExtra("fromType", 0);
        ArrayList<String> list = getIntent().getStringArrayListExtra("imagePaths");
        if (list != null && !list.isEmpty()) {
            imagePaths = list;
        }
        templateProject = (TemplateProject) getIntent().getSerializableExtra("templateProject");
        if (templateProject != null) {
            collageGroup = new CollageGroup(templateProject);
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            // Adds one slot for every layer of every layout in the group: layers with the ina flag
            // keep their fixed image, the rest start empty. The list is then padded with nulls up
            // to showPlusLayerCount.
            for (int i = 0; i < collageGroup.items.size(); i++) {
                for (int j = 0; j < collageGroup.items.get(i).layers.size(); j++) {
                    if (collageGroup.items.get(i).layers.get(j).ina) {
                        imagePaths.add(collageGroup.items.get(i).layers.get(j).image);
                    } else {
                        imagePaths.add(null);
                    }
                }
            }
            while (imagePaths.size() < collageGroup.showPlusLayerCount) {
                imagePaths.add(null);
            }
            tvTitle.setText(R.string.Instagram_Story);
            btnLayout.setVisibility(View.GONE);
        } else {
            if (imagePaths == null) {
                imagePaths = new ArrayList<>();
            }
            collageGroup = ConfigManager.getInstance()
                    .getCollageGroupByLayerCount(imagePaths.size());
        }
        // In free mode this is false when no layout group exists for the image count, for example
        // with no images.
        return collageGroup != null;
    }

    /**
     * Hides every button in the edit tab when isAllImagesEmpty is true. The add button stays
     * visible, and copy is offered only in free mode.
     */
    private void updateEditButtons() {
        boolean isAllEmpty = isAllImagesEmpty();
        for (int i = 0; i < tabEdit.getChildCount(); i++) {
            View childAt = tabEdit.getChildAt(i);
            childAt.setVisibility(isAllEmpty ? View.GONE : View.VISIBLE);
        }
        btnAdd.setVisibility(View.VISIBLE);
        btnCopy.setVisibility(templateProject != null ? View.GONE : View.VISIBLE);
    }

    /**
     * All three sliders work the same way: the frame is copied when a drag starts, each user
     * change edits the live frame and re-applies it, and one undo step covering the whole drag is
     * recorded on release.
     */
    private void initSeekBars() {
        seekOverall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private CollageFrame frameBeforeDrag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes not made by the user, such as those from syncSeekBars, are ignored, so
                // setting the bars never writes back to the frame.
                if (!fromUser || collage.collageFrame == null) return;
                collage.collageFrame.setOverallProgress(progress);
                applyFrame(collage.collageFrame);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (collage.collageFrame == null) return;
                frameBeforeDrag = new CollageFrame(collage.collageFrame);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UndoManager.instance.recordFrame(frameBeforeDrag, collage.collageFrame);
                EventLogger.logEvent("拼图页_边框_调整整体");
            }
        });
        seekPart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private CollageFrame frameBeforeDrag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || collage.collageFrame == null) return;
                collage.collageFrame.setPartProgress(progress);
                applyFrame(collage.collageFrame);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (collage.collageFrame == null) return;
                frameBeforeDrag = new CollageFrame(collage.collageFrame);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UndoManager.instance.recordFrame(frameBeforeDrag, collage.collageFrame);
                EventLogger.logEvent("拼图页_边框_调整局部");
            }
        });
        seekRound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private CollageFrame frameBeforeDrag;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || collage.collageFrame == null) return;
                collage.collageFrame.setRoundProgress(progress);
                applyFrame(collage.collageFrame);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (collage.collageFrame == null) return;
                frameBeforeDrag = new CollageFrame(collage.collageFrame);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UndoManager.instance.recordFrame(frameBeforeDrag, collage.collageFrame);
                EventLogger.logEvent("拼图页_边框_调整圆角");
            }
        });
    }

    /**
     * Moves the three sliders to the current frame values; setProgress is not marked as from the
     * user, so the listeners leave the frame alone.
     */
    private void syncSeekBars() {
        if (collage.collageFrame == null) return;
        seekOverall.setProgress(collage.collageFrame.getOverallProgress());
        seekPart.setProgress(collage.collageFrame.getPartProgress());
        seekRound.setProgress(collage.collageFrame.getRoundProgress());
    }

    /**
     * Creates the layout list for the current group and picks the starting layout. The
     * collageLayoutId extra is used as an index into the group's layouts, default 0, so it must be
     * in range. collageGroup must already be set by readIntent.
     */
    private void initLayoutAdapter() {
        layoutAdapter = new LayoutListAdapter(this.templateProject);
        layoutAdapter.setOnLayoutSelectListener(l -> {
            CollageLayout before = new CollageLayout(collage.collageLayout);
            applyCollageLayout(l);
            UndoManager.instance.recordLayout(before, l);
        });
        List<CollageLayout> items = collageGroup.items;
        layoutAdapter.setLayouts(items);
        Intent intent = getIntent();
        int layoutId = intent.getIntExtra("collageLayoutId", 0);
        collage.collageLayout = items.get(layoutId);
    }

    // 按布局比例与整体边框计算贴纸区域，并限制边框取值
    private void layoutFrame() {
        // A layout aspect of 0, or no layout, uses the whole canvas rectangle; otherwise the
        // largest centered rectangle of that aspect inside it.
        RectMath.Rect2 output;
        if (collage.collageLayout == null || collage.collageLayout.aspect == 0) {
            output = new RectMath.Rect2(0, 0, frameRect.width, frameRect.height);
        } else {
            float scale_rate = collage.collageLayout.aspect;
            RectMath.Rect2 scr = frameRect;
            output = RectMath.fitAspectRatioCentered(scr.width, scr.height, scale_rate);
        }
        // The overall frame width is taken off every side: an area of 1000 by 800 with overall 20
        // becomes 960 by 760, starting at (20, 20).
        if (collage.collageFrame != null && collage.collageFrame.overall != 0) {
            output.x += collage.collageFrame.overall;
            output.y += collage.collageFrame.overall;
            output.width -= 2 * collage.collageFrame.overall;
            output.height -= 2 * collage.collageFrame.overall;
        }
        exportRect = output;

        // Layer w and h are multiplied by the area's sides below, so they act as fractions of it;
        // the starting value of 1 caps each at the full side.
        float min_w_scale = 1;
        float min_h_scale = 1;
        if (collage.collageLayout != null) {
            //计算图层最小宽高
            for (int i = 0; i < collage.collageLayout.layers.size(); i++) {
                CollageLayer layer = collage.collageLayout.layers.get(i);
                min_w_scale = Math.min(min_w_scale, layer.w);
                min_h_scale = Math.min(min_h_scale, layer.h);
            }
        }

        //图层最小边长
        float min_z = Math.min(min_w_scale * output.width, min_h_scale * output.height);

        //整体与局部边框上限
        CollageFrame.MAX_OVERALL = Math.min((min_z - (CollageStickerView.PADDING / 2)) / 4, 100f);
        CollageFrame.MAX_PART = Math.min((min_z - (CollageStickerView.PADDING / 2)) / 4, 100f);

        //圆角最大为最小边长的一半
        CollageFrame.MAX_ROUND = min_z / 2f;

        // The overlay is placed inside tabContent at the computed offset and size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabOverLayer.getLayoutParams();
        lp.leftMargin = (int) output.x;
        lp.topMargin = (int) output.y;
        lp.width = (int) output.width;
        lp.height = (int) output.height;
        tabOverLayer.setLayoutParams(lp);
    }

    /**
     * Request 2000 handles the purchase result; 2001 adds images from openImagePicker; 2002
     * replaces the selected image from openReplacePicker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    if (PurchaseUtil.isVip()) {
                        TipsDialog tipsDialog = new TipsDialog(CollageActivity.this, null,
                                getString(R.string.unlock_successfully), getString(R.string.ok));
                        tipsDialog.show();
                        return;
                    }
                }
                // Without a free use left, offers to swap the paid item for a free one. A layout
                // whose show state is not 0 is replaced by the first layout in the group whose
                // show state is 0; otherwise a pro background is reset to Original. Either change
                // is recorded for undo.
                if (!StatusData.getInstance().checkFreeLimit()) {
                    String[] items = {getString(R.string.Switch)};
                    ActionSheetDialog dialog = new ActionSheetDialog(this, items, null);
                    dialog.title(getString(R.string.Switch_to_free));
                    dialog.show();
                    dialog.titleTextSize_SP(15f);
                    dialog.setOnOperItemClickL((view, string, index, id) -> {
                        if (collage.collageLayout != null && collage.collageLayout.getShowState() != 0 && collageGroup != null && collageGroup.items != null) {
                            for (CollageLayout collageLayout : collageGroup.items) {
                                if (collageLayout.getShowState() != 0) continue;
                                CollageLayout before = new CollageLayout(collage.collageLayout);
                                applyCollageLayout(collageLayout);
                                UndoManager.instance.recordLayout(before, collageLayout);
                                break;
                            }
                        } else if (collage.collageBackground != null && collage.collageBackground.hasPro()) {
                            CollageBackground before = new CollageBackground(collage.collageBackground);
                            CollageBackground after = new CollageBackground(CollageBackground.Original);
                            applyBackground(after);
                            UndoManager.instance.recordBackground(before, after);
                        }
                        dialog.dismiss();
                        EventLogger.logEvent("编辑页面", "混合", "恢复默认");
                    });
                }
                break;
            case 2001:
                if (resultCode != Activity.RESULT_OK) return;
                // The current layout is saved before adding, because addImages rebuilds through
                // applyCollageLayout and replaces collage.collageLayout; the record gets both the
                // old and the new layout.
                CollageLayout layout = collage.collageLayout;
                ArrayList<String> paths = data.getStringArrayListExtra("imagePaths");
                ArrayList<Integer> places = addImages(paths, null, null);
                UndoManager.instance.recordAdd(paths, places, layout,
                        collage.collageLayout);
                EventLogger.logEvent(eventPrefix + "_出现图片tab_添加_添加成功");
                break;
            case 2002:
                if (resultCode != Activity.RESULT_OK) return;
                if (selectedSticker == null || selectedSticker.getLayer() == null) return;
                if (selectedSticker.imageView == null) return;
                String path = data.getStringExtra("imagePath");
                if (TextUtils.isEmpty(path)) return;
                // The old path is read before the replacement so the undo record can restore it.
                String bPath = selectedSticker.imageView.getImagePath();
                replaceSelectedImage(path);
                UndoManager.instance.recordReplace(selectedSticker.getLayer(), bPath, path);
                break;
        }
    }

    /**
     * Shows a confirmation before leaving. Only the listener passed to setCancelListener closes
     * the screen; the dialog decides which button calls it.
     */
    @Override
    public void onBackPressed() {
        TipsDialog tipsDialog = new TipsDialog(CollageActivity.this, null,
                getString(R.string.give_up_all_modifications), getString(R.string.cancel),
                getString(R.string.ok));
        tipsDialog.setCancelListener(() -> {
            tipsDialog.dismiss();
            finish();
        });
        tipsDialog.show();
    }

    @OnClick({R.id.btnAdd, R.id.contentMask,
            R.id.ivUndo, R.id.ivRedo, R.id.ivBack,
            R.id.btnSize, R.id.btnLayout, R.id.btnFrame, R.id.btnBackground,
            R.id.rootView, R.id.tabOverLayer, R.id.btnCopy,
            R.id.btnEditDown, R.id.btnHFlip, R.id.btnVFlip,
            R.id.btnClockwise, R.id.btnAnticlockwise,
            R.id.btnDelete, R.id.btnReplace, R.id.btnDone, R.id.btnRestore})
    void onClick(View v) {
        CollageLayer layer;
        String before;
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.btnDone:
                checkExportPermission();
                break;
            case R.id.btnFrame:
                switchMenu(2);
                EventLogger.logEvent("拼图页_边框");
                break;
            case R.id.btnSize:
                switchMenu(1);
                EventLogger.logEvent("拼图页_尺寸");
                break;
            case R.id.btnLayout:
                switchMenu(0);
                EventLogger.logEvent("拼图页_布局");
                break;
            case R.id.btnBackground:
                switchMenu(3);
                EventLogger.logEvent("拼图页_背景");
                break;
            case R.id.tabOverLayer:
                setSelectedSticker(null);
                break;
            case R.id.rootView:
                setSelectedSticker(null);
                break;
            case R.id.ivRedo:
                UndoManager.instance.redo();
                break;
            case R.id.ivUndo:
                UndoManager.instance.undo();
                break;
            case R.id.contentMask:
                openImagePicker();
                EventLogger.logEvent(eventPrefix + "_添加图片");
                break;
            case R.id.btnAdd:
                openImagePicker();
                EventLogger.logEvent(eventPrefix + "_出现图片tab_添加");
                break;
            // Copy duplicates the selected image by appending its path, which in free mode adds a
            // layer and can switch the layout group. It is refused at 10 images, the same cap the
            // picker uses.
            case R.id.btnCopy:
                if (selectedSticker == null) return;
                if (selectedSticker.imageView == null) return;
                if (imagePaths.size() >= 10) {
                    ToastUtil.showText(getString(R.string.choose_pictures_num_limit, 10));
                    return;
                }
                CollageLayout layout = collage.collageLayout;
                ArrayList<String> paths = new ArrayList<>();
                paths.add(selectedSticker.imageView.getImagePath());
                ArrayList<Integer> ids = addImages(paths, null, null);
                UndoManager.instance.recordAdd(paths, ids, layout,
                        collage.collageLayout);
                EventLogger.logEvent(eventPrefix + "_出现图片tab_复制");
                break;
            case R.id.btnEditDown:
                setSelectedSticker(null);
                break;
            case R.id.btnRestore:
                if (selectedSticker == null) return;
                if (selectedSticker.imageView == null) return;
                selectedSticker.imageView.resetTransform(true);
                EventLogger.logEvent(eventPrefix + "_出现图片tab_重置");
                break;
            // Each flip or rotate takes a snapshot before the change and reads the after-state
            // back from the layer once the setter has run, so undo and redo restore rotation and
            // both flips together.
            case R.id.btnVFlip:
                if (selectedSticker == null || selectedSticker.getLayer() == null) return;
                layer = selectedSticker.getLayer();
                RotateCommand.RotationState rb = new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip);
                selectedSticker.setVFlip(!layer.isVFlip);
                UndoManager.instance.recordRotate(layer, rb, new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip
                ));
                EventLogger.logEvent(eventPrefix + "_出现图片tab_上下翻转");
                break;
            case R.id.btnHFlip:
                if (selectedSticker == null || selectedSticker.getLayer() == null) return;
                layer = selectedSticker.getLayer();
                rb = new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip);
                selectedSticker.setHFlip(!layer.isHFlip);
                UndoManager.instance.recordRotate(layer, rb, new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip
                ));
                EventLogger.logEvent(eventPrefix + "_出现图片tab_左右翻转");
                break;
            case R.id.btnClockwise:
                if (selectedSticker == null || selectedSticker.getLayer() == null) return;
                layer = selectedSticker.getLayer();
                rb = new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip);
                selectedSticker.setLayerRotation(layer.rotation + 90);
                UndoManager.instance.recordRotate(layer, rb, new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip
                ));
                EventLogger.logEvent(eventPrefix + "_出现图片tab_顺时针");
                break;
            case R.id.btnAnticlockwise:
                if (selectedSticker == null || selectedSticker.getLayer() == null) return;
                layer = selectedSticker.getLayer();
                rb = new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip);
                selectedSticker.setLayerRotation((layer.rotation - 90));
                UndoManager.instance.recordRotate(layer, rb, new RotateCommand.RotationState(
                        layer.rotation, layer.isHFlip, layer.isVFlip
                ));
                EventLogger.logEvent(eventPrefix + "_出现图片tab_逆时针");
                break;
            // Template mode keeps the slot and records clearing it as a replace, so undo puts the
            // old path back. Free mode removes the entry, which can change the layout group, and
            // records both layouts for undo.
            case R.id.btnDelete:
                if (selectedSticker == null || selectedSticker.getLayer() == null) return;
                if (selectedSticker.imageView == null) return;
                if (templateProject != null) {
                    String p = selectedSticker.imageView.getImagePath();
                    replaceSelectedImage(null);
                    UndoManager.instance.recordReplace(selectedSticker.getLayer(), p, null);
                } else {
                    layout = collage.collageLayout;
                    layer = selectedSticker.getLayer();
                    before = selectedSticker.imageView.getImagePath();
                    removeImage(layer.id, null);
                    UndoManager.instance.recordDelete(layer, before, layout, collage.collageLayout);
                }
                EventLogger.logEvent(eventPrefix + "_出现图片tab_删除");
                break;
            case R.id.btnReplace:
                openReplacePicker();
                EventLogger.logEvent(eventPrefix + "_出现图片tab_替换");
                break;
            default:
                break;
        }
    }

    //##################################### 生命周期 #####################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before readIntent, which sets the title and hides the layout button in
        // template mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, which also runs when the
        // screen finishes early below.
        EventBus.getDefault().register(this);
        // Restored paths are read first, so readIntent can replace them when the intent supplies
        // its own.
        restoreState(savedInstanceState);
        if (!readIntent()) {
            ToastUtil.showText("Images error.");
            finish();
            return;
        }
        initViews();
        if (fromType == 0) {
            EventLogger.logEvent("工具箱_拼图_进入拼图页");
        } else if (fromType == 3) {
            EventLogger.logEvent("模板_拼图_进入拼图页");
        } else if (fromType == 4) {
            eventPrefix = "Ins拼图页";
        }
    }

    /**
     * Stops the loading animation and drops the EventBus subscription taken in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (loadingView != null) loadingView.hide();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAdapters();
    }

    /**
     * Keys must match those read in restoreState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("frameRect", frameRect);
        outState.putSerializable("exportRect", exportRect);
        outState.putStringArrayList("imagePaths", imagePaths);
    }

    /**
     * Delivered on the main thread, so the adapters can be refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        if (event.getEventType() == 1000) {
            // VIP 状态更新时，刷新样式列表
            refreshAdapters();
        }
    }
}
