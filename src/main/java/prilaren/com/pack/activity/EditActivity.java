package prilaren.com.pack.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;
import com.welnolix.perfectme.activity.edit.AbsActivity;
import com.welnolix.perfectme.activity.edit.CleanserActivity;
import com.welnolix.perfectme.activity.edit.LengthenActivity;
import com.welnolix.perfectme.activity.edit.TattooActivity;
import com.welnolix.perfectme.activity.gledit.GLFaceGeneralActivity;
import com.welnolix.perfectme.activity.gledit.GLReshapeActivity;
import com.welnolix.perfectme.data.EditManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import prilaren.com.pack.adapter.FilterGroupAdapter;
import prilaren.com.pack.adapter.FilterListAdapter;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterGroup;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.adapter.BlendListAdapter;
import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.Effect;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.ExposureFilter;
import prilaren.com.pack.bean.FilterOpConfig;
import prilaren.com.pack.bean.SkyFilter;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.WatercolorFilter;
import prilaren.com.pack.data.FilterFactory;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.bean.template.Template;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;
import prilaren.com.pack.activity.neon.NeonActivity;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.databinding.ActivityEditBinding;
import prilaren.com.pack.dialog.ShowLayersDialog;
import prilaren.com.pack.helper.FavoriteFilterHelper;
import prilaren.com.pack.dialog.ShowSelectLayersDialog;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.helper.TextEditHistory;
import prilaren.com.pack.history.*;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.interactive.InteractiveDialog;
import prilaren.com.pack.interactive.InteractiveManager;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.BitmapUtil;
import prilaren.com.pack.util.ColorLookupBlender;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ToastUtil;
import prilaren.com.pack.view.StickerView;
import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.video.gpuimage.GpuFilter;
import prilaren.com.pack.video.gpuimage.GpuFilter2;
import prilaren.com.pack.video.gpuimage.GpuImage;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;
import prilaren.com.pack.video.gpuimage.filter.AdjustPipeline;
import prilaren.com.pack.view.VipRadioButton;
import prilaren.com.pack.view.ruler.ScrollRulerLayout;

/**
 * The editor hub: shows the project's layers as stickers, starts each tool screen for a result
 * with what it reads, puts what it returns onto the selected layer (with undo), and saves the
 * project's picture before opening the result screen.
 */
public class EditActivity extends AppCompatActivity implements UndoManager.Applier, ShowLayersDialog.ActionListener {

    public static final int REQUEST_FEATHER = 1001;
    public static final int REQUEST_ADD_LAYER = 1002;
    public static final int REQUEST_SHAPE = 1003;
    public static final int REQUEST_CROP = 1004;
    public static final int REQUEST_ERASER = 1005;
    public static final int REQUEST_CUTOUT = 1006;
    public static final int REQUEST_BLUR = 1007;
    public static final int REQUEST_COLOR_SPLASH = 1008;
    public static final int REQUEST_DISPERSION = 1009;
    public static final int REQUEST_OUTLINE = 1010;
    public static final int REQUEST_SHADOW = 1011;
    public static final int REQUEST_STAMP = 1012;
    public static final int REQUEST_RETOUCH = 1013;
    public static final int REQUEST_AGING = 1014;
    public static final int REQUEST_FILL = 1015;
    public static final int REQUEST_NEON = 1016;
    public static final int REQUEST_FRAME = 1017;
    public static final int REQUEST_PORTRAIT = 1018;
    public static final int REQUEST_RESHAPE = 1019;
    public static final int REQUEST_TEXT = 1020;
    public static final int REQUEST_DOODLE = 1021;
    public static final int REQUEST_BRUSHES = 1022;
    public static final int REQUEST_REPLACE = 1031;
    public static final int REQUEST_BACKGROUND = 1032;

    /** The undo record of a tool that gives the selected layer a new picture. */
    private interface ImageRecord {
        Operation record(StickerView view, Layer before, OperateImageBean b, OperateImageBean a);
    }

    /** Request code of each tool that gives the selected layer a new picture, and its undo record. */
    private final SparseArray<ImageRecord> imageRecords = new SparseArray<>();

    public ActivityEditBinding binding;
    public Project project;
    public StickerView selectedLayerView;
    /** Layer coordinates are in this preview space; the saved picture scales them to the project size. */
    float previewWidth, previewHeight;

    /**
     * True when a layer of the project uses an item this user has not unlocked: a pro sticker, or
     * a filter, blend or glitch whose show state is neither free (0) nor free for a limited time (4).
     */
    public static boolean isVipProject(Project project) {
        if (project == null || project.layers == null || PurchaseUtil.isVip()) {
            return false;
        }
        for (Layer layer : project.layers) {
            if (layer.stickerPro
                    || layer.filter != null && isLocked(layer.filter.getShowState())
                    || layer.blend != null && isLocked(layer.blend.getShowState())
                    || layer.glitch != null && isLocked(layer.glitch.getShowState())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLocked(int showState) {
        return showState != 0 && showState != 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        project = entryProject();
        if (project == null) {
            ToastUtil.showText("Project error.");
            finish();
            return;
        }
        UndoManager.instance.setProject(project);
        UndoManager.instance.listener = this;

        previewWidth = project.width;
        previewHeight = project.height;
        for (Layer layer : project.layers) {
            addLayerView(layer);
        }
        if (!project.layers.isEmpty()) {
            selectLayer(layerViewOf(project.getLastLayer()));
        }

        binding.ivUndo.setOnClickListener(v -> UndoManager.instance.undo(false));
        binding.ivRedo.setOnClickListener(v -> UndoManager.instance.redo());
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivNext.setOnClickListener(v -> save());
        binding.btnFeather.setOnClickListener(v -> openFeather());
        binding.btnShape.setOnClickListener(v -> openShape());
        binding.btnBlend.setOnClickListener(v -> openBlendMenu());
        binding.btnSubDone.setOnClickListener(v -> {
            closeBlendMenu();
            closeMenu();
        });
        imageRecords.put(REQUEST_FEATHER, UndoManager.instance::recordFeather);
        imageRecords.put(REQUEST_SHAPE, UndoManager.instance::recordChangeLayer);
        openOnClick(binding.btnCrop, CropActivity.class, REQUEST_CROP, UndoManager.instance::recordCrop);
        openOnClick(binding.ivErase, EraserActivity.class, REQUEST_ERASER, UndoManager.instance::recordEraser);
        openOnClick(binding.btnCutout, EraserActivity.class, REQUEST_CUTOUT, UndoManager.instance::recordCutout);
        openOnClick(binding.btnBlur, BlurActivity.class, REQUEST_BLUR, UndoManager.instance::recordBlur);
        openOnClick(binding.btnColorSplash, ColorSplashActivity.class, REQUEST_COLOR_SPLASH, UndoManager.instance::recordColorSplash);
        openOnClick(binding.btnDispersion, DispersionActivity.class, REQUEST_DISPERSION, UndoManager.instance::recordDispersion);
        openOnClick(binding.btnOutline, OutlineActivity.class, REQUEST_OUTLINE, UndoManager.instance::recordOutline);
        openOnClick(binding.btnShadow, ShadowActivity.class, REQUEST_SHADOW, UndoManager.instance::recordShadow);
        openOnClick(binding.btnStamp, StampActivity.class, REQUEST_STAMP, UndoManager.instance::recordStamp);
        openOnClick(binding.btnRetouch, RetouchActivity.class, REQUEST_RETOUCH, UndoManager.instance::recordRetouch);
        openOnClick(binding.btnAging, AgingActivity.class, REQUEST_AGING, UndoManager.instance::recordAging);
        openOnClick(binding.btnFill, FillActivity.class, REQUEST_FILL, UndoManager.instance::recordFill);
        openOnClick(binding.btnNeon, NeonActivity.class, REQUEST_NEON, UndoManager.instance::recordChangeLayer);
        openOnClick(binding.btnFrame, FrameActivity.class, REQUEST_FRAME, UndoManager.instance::recordChangeLayer);
        imageRecords.put(REQUEST_PORTRAIT, UndoManager.instance::recordChangeLayer);
        imageRecords.put(REQUEST_RESHAPE, UndoManager.instance::recordReshape);
        binding.btnPortraitFace.setOnClickListener(v -> openPortrait(GLFaceGeneralActivity.class, EditManager.EDIT_FACE, REQUEST_PORTRAIT));
        binding.btnPortraitReshape.setOnClickListener(v -> openPortrait(GLReshapeActivity.class, EditManager.EDIT_SLIM, REQUEST_RESHAPE));
        binding.btnPortraitAbs.setOnClickListener(v -> openPortrait(AbsActivity.class, EditManager.EDIT_ABS, REQUEST_PORTRAIT));
        binding.btnPortraitTattoo.setOnClickListener(v -> openPortrait(TattooActivity.class, EditManager.EDIT_TATTOO, REQUEST_PORTRAIT));
        binding.btnPortraitLeg.setOnClickListener(v -> openPortrait(LengthenActivity.class, EditManager.EDIT_HEIGHT, REQUEST_PORTRAIT));
        binding.btnPortraitSpotHeal.setOnClickListener(v -> openPortrait(CleanserActivity.class, EditManager.EDIT_CLEANSER, REQUEST_PORTRAIT));
        binding.btnText.setOnClickListener(v -> openLayerTool(TextActivity.class, REQUEST_TEXT));
        binding.btnDoodle.setOnClickListener(v -> openLayerTool(DoodleActivity.class, REQUEST_DOODLE));
        binding.btnBrushes.setOnClickListener(v -> openLayerTool(BrushesActivity.class, REQUEST_BRUSHES));
        binding.btnLayersAdd.setOnClickListener(v -> openAddLayer(REQUEST_ADD_LAYER));
        binding.btnLayersDelete.setOnClickListener(v -> deleteSelectedLayer());
        binding.btnLayersDuplicate.setOnClickListener(v -> duplicateSelectedLayer());
        initFilterMenu();
        initAdjustMenu();
        initTabs();
        binding.btnHFlip.setOnClickListener(v -> turnSelectedLayer(0, true, false));
        binding.btnVFlip.setOnClickListener(v -> turnSelectedLayer(0, false, true));
        binding.btnClockwise.setOnClickListener(v -> turnSelectedLayer(90, false, false));
        binding.btnAnticlockwise.setOnClickListener(v -> turnSelectedLayer(-90, false, false));
        binding.btnOpacity.setOnClickListener(v -> openOpacity());
        binding.btnLayersReplace.setOnClickListener(v -> onAction(1));
        binding.btnLayersMerge.setOnClickListener(v -> onAction(2));
        binding.btnLayersSelect.setOnClickListener(v -> onAction(2));
        binding.btnLayersDone.setOnClickListener(v -> endSelectLayers());
        binding.btnLayersLock.setOnClickListener(v -> onAction(4));
        binding.btnLayersEdit.setOnClickListener(v -> onAction(5));
        binding.btnHide.setOnClickListener(v -> onAction(6));
        imageRecords.put(REQUEST_REPLACE, UndoManager.instance::recordChangeLayer);
        openOnClick(binding.btnBackground, BackgroundActivity.class, REQUEST_BACKGROUND, UndoManager.instance::recordChangeLayer);
        binding.btnStickers.setOnClickListener(v -> openStickers());

        // toolboxIndex (the toolbox item's tag) opens its tool straight away: 2 the eraser, 4 the
        // stickers (on the stickerGroup the shop sent), 5 the magic brushes, 6 the shape crop, 7 the
        // cutout, 8 aging
        View toolboxTool = toolboxButton(getIntent().getIntExtra("toolboxIndex", 0));
        if (toolboxTool != null) {
            binding.getRoot().post(toolboxTool::performClick);
        }
        startTutorial();
    }

    // ---- what the caller hands over ----

    /**
     * The project to edit: the one projectId names; else a new one from the features' template
     * (templateProject, with the feature's pictures) or from one picture (imagePath, a tutorial's
     * material). The layers of a template's project (templateProject, or the interactive
     * tutorial's template) take their places from the template the first time it opens.
     */
    private Project entryProject() {
        Intent intent = getIntent();
        Project p = DataManager2.getInstance().findProjectById(intent.getLongExtra("projectId", 0));
        TemplateProject templateProject = (TemplateProject) intent.getSerializableExtra("templateProject");
        Feature feature = (Feature) intent.getSerializableExtra("feature");
        int interactiveId = intent.getIntExtra("interactiveId", 0);
        Interactive interactive = interactiveId == 0 ? null : InteractiveManager.getInstance().getInteractiveById(interactiveId);
        Template template = templateProject != null ? templateProject.getTemplate() : interactive != null ? interactive.getTemplate() : null;
        if (p == null && templateProject != null && template != null) {
            p = DataManager2.getInstance().createTemplateProject(templateProject);
            putFeaturePictures(p, feature, intent.getStringArrayListExtra("paths"));
        } else if (p == null && intent.getStringExtra("imagePath") != null) {
            p = DataManager2.getInstance().createImageProject(intent.getStringExtra("imagePath"));
        }
        if (p == null) {
            return null;
        }
        for (int i = 0; template != null && i < p.layers.size(); i++) {
            p.layers.get(i).init(p.width, p.height, template, i);
        }
        // a recreated editor opens this project again; the result screen, which gets these
        // extras, counts saves by the feature's and the template's names
        intent.putExtra("projectId", p.id);
        if (feature != null) {
            intent.putExtra("featureName", feature.name).putExtra("haveUseFeatureDemo", feature.haveUseFeatureDemo);
        }
        if (templateProject != null) {
            intent.putExtra("templateProjectName", templateProject.name);
        }
        return p;
    }

    /**
     * Each layer the feature names (params.ls, by index) gets the feature's picture; looklike
     * sends its saved pictures (paths), one for each named layer in turn.
     */
    private static void putFeaturePictures(Project p, Feature feature, List<String> paths) {
        if (feature == null || feature.params == null || feature.params.ls == null) {
            return;
        }
        for (int i = 0; i < feature.params.ls.size(); i++) {
            String path = paths != null && i < paths.size() ? paths.get(i) : feature.params.imagePath;
            int idx = feature.params.ls.get(i).idx;
            if (path != null && idx < p.layers.size()) {
                p.layers.get(idx).changeImageOperate(path, p.id);
            }
        }
    }

    // ---- layers on screen ----

    private StickerView addLayerView(Layer layer) {
        if (!layer.isInitialized) {
            layer.init(RectMath.centerOrFit(previewWidth, previewHeight, layer.width, layer.height));
        }
        StickerView view = new StickerView(this);
        view.setLayoutParams(new FrameLayout.LayoutParams(layer.width + StickerView.ICON_SIZE, layer.height + StickerView.ICON_SIZE));
        ImageView content = new ImageView(this);
        content.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setContentView(content);
        binding.tabOverLayer.addView(view, project.layers.indexOf(layer));
        view.bindLayer(layer, previewWidth, previewHeight);
        view.setOperationListener(new StickerView.OperationListenerAdapter() {
            @Override
            public void onDelete(StickerView v) {
                selectLayer(v);
                deleteSelectedLayer();
            }

            @Override
            public void onStickerClick(StickerView v, float x, float y) {
                if (!toggleMergeSelection(v)) {
                    selectLayer(v);
                }
            }
        });
        refreshLayer(view);
        return view;
    }

    public void refreshLayer(StickerView view) {
        if (view == null) {
            return;
        }
        Layer layer = view.getLayer();
        ((ImageView) view.getContentView()).setImageBitmap(withFilter(layer, withEffects(layer, BitmapUtil.decodeScaled(layer.getImagePath(project.id)))));
        view.setAlpha(layer.opacityPercent);
        view.setHide(layer.isHide);
        view.setHFlip(layer.isHFlip);
        view.setVFlip(layer.isVFlip);
        view.setLayerRotation(layer.rotation);
        view.updateLayout();
    }

    public void selectLayer(StickerView view) {
        if (selectedLayerView != null) {
            selectedLayerView.setShowBorderAndIcon(false);
        }
        selectedLayerView = view;
        if (view != null) {
            view.setShowBorderAndIcon(true);
        }
    }

    private StickerView layerViewOf(Layer layer) {
        for (int i = 0; i < binding.tabOverLayer.getChildCount(); i++) {
            if (binding.tabOverLayer.getChildAt(i) instanceof StickerView) {
                StickerView view = (StickerView) binding.tabOverLayer.getChildAt(i);
                if (view.getLayer() != null && layer != null && view.getLayer().id == layer.id) {
                    return view;
                }
            }
        }
        return null;
    }

    /** Adds a picture as a new layer on top. */
    public void addImageLayer(String imagePath) {
        ImageLayer layer = project.addImageLayer(imagePath);
        StickerView view = addLayerView(layer);
        UndoManager.instance.recordAddLayer(layer);
        selectLayer(view);
        project.saveProjectInfo();
    }

    public void deleteSelectedLayer() {
        if (selectedLayerView == null) {
            return;
        }
        UndoManager.instance.recordDeleteLayers(selectedLayerView);
        removeLayer(selectedLayerView.getLayer());
        selectLayer(layerViewOf(project.getLastLayer()));
        project.saveProjectInfo();
    }

    private void duplicateSelectedLayer() {
        if (selectedLayerView == null) {
            return;
        }
        Layer copy = selectedLayerView.getLayer().duplicateLayer(project.id);
        project.addLayer(copy);
        StickerView view = addLayerView(copy);
        UndoManager.instance.recordAddLayer(copy);
        selectLayer(view);
    }

    /** The layers dialog moved a layer from one place in the stack to another. */
    @Override
    public void onLayerMoved(int startPos, int endPos) {
        if (startPos == endPos || startPos < 0 || endPos < 0 || startPos >= project.layers.size() || endPos >= project.layers.size()) {
            return;
        }
        List<Layer> before = new ArrayList<>(project.layers);
        Layer layer = project.layers.remove(startPos);
        project.layers.add(endPos, layer);
        UndoManager.instance.recordSwap(before, new ArrayList<>(project.layers));
        orderLayerViews();
        project.saveProjectInfo();
    }

    /**
     * The layer options (ShowLayersDialog's codes, and the layer bar's buttons): 0 duplicate,
     * 1 replace, 2 merge, 3 delete, 4 lock, 5 edit (a text layer), 6 hide.
     */
    @Override
    public void onAction(int code) {
        if (selectedLayerView == null && code != 2) {
            return;
        }
        switch (code) {
            case 0: duplicateSelectedLayer(); break;
            case 1: openAddLayer(REQUEST_REPLACE); break;
            case 2: startSelectLayers(); break;
            case 3: deleteSelectedLayer(); break;
            case 4: selectedLayerView.setLock(!selectedLayerView.isLocked()); break;
            case 5: openTextEdit(); break;
            case 6: hideSelectedLayer(); break;
            default: break;
        }
    }

    private void orderLayerViews() {
        for (Layer layer : project.layers) {
            StickerView view = layerViewOf(layer);
            if (view != null) {
                view.bringToFront();
            }
        }
    }

    // ---- layer operations: flip, rotate, opacity, hide, merge ----

    /** Turns the selected layer by degrees and flips it; the undo record keeps the state after. */
    private void turnSelectedLayer(float degrees, boolean hFlip, boolean vFlip) {
        if (selectedLayerView == null) {
            return;
        }
        Layer layer = selectedLayerView.getLayer();
        layer.rotation = (layer.rotation + degrees) % 360;
        layer.isHFlip ^= hFlip;
        layer.isVFlip ^= vFlip;
        UndoManager.instance.recordRotate(selectedLayerView);
        refreshLayer(selectedLayerView);
        project.saveProjectInfo();
    }

    /** The seek bar sets the selected layer's opacity in percent; letting go records it. */
    private void openOpacity() {
        if (selectedLayerView == null) {
            return;
        }
        binding.subSeekBar.setRange(0, 100);
        binding.subSeekBar.setProgress(Math.round(selectedLayerView.getLayer().opacityPercent * 100));
        binding.subSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (selectedLayerView != null) {
                    selectedLayerView.getLayer().opacityPercent = progress / 100f;
                    refreshLayer(selectedLayerView);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                UndoManager.instance.recordOpacity(selectedLayerView);
                project.saveProjectInfo();
            }
        });
    }

    private void hideSelectedLayer() {
        Layer before = stateOf(selectedLayerView.getLayer());
        selectedLayerView.setHide(!selectedLayerView.isHidden());
        UndoManager.instance.recordChangeLayer(selectedLayerView, before, null, null);
        refreshLayer(selectedLayerView);
        project.saveProjectInfo();
    }

    /** Layers chosen for merging while the select panel is shown; null when it is not. */
    private List<Layer> mergeSelection;
    private ShowSelectLayersDialog selectLayersDialog;

    private void startSelectLayers() {
        if (mergeSelection != null) {
            return;
        }
        mergeSelection = new ArrayList<>();
        selectLayer(null);
        selectLayersDialog = new ShowSelectLayersDialog(this, binding.rootLayout, this::mergeSelectedLayers, this::endSelectLayers);
        selectLayersDialog.show();
        selectLayersDialog.updateSelection(mergeSelection);
    }

    private void endSelectLayers() {
        if (mergeSelection == null) {
            return;
        }
        for (Layer layer : mergeSelection) {
            StickerView view = layerViewOf(layer);
            if (view != null) {
                view.setShowBorderAndIcon(false);
            }
        }
        mergeSelection = null;
        selectLayersDialog.dismiss();
    }

    /** While the select panel is shown, a tap on a layer adds it to the merge or takes it out. */
    private boolean toggleMergeSelection(StickerView view) {
        if (mergeSelection == null) {
            return false;
        }
        Layer layer = view.getLayer();
        if (!mergeSelection.remove(layer)) {
            mergeSelection.add(layer);
        }
        view.setShowBorderAndIcon(mergeSelection.contains(layer));
        selectLayersDialog.updateSelection(mergeSelection);
        return true;
    }

    /** The chosen layers are drawn into one picture that takes their place in the stack. */
    private void mergeSelectedLayers() {
        List<Layer> merging = new ArrayList<>(project.layers);
        merging.retainAll(mergeSelection);
        endSelectLayers();
        if (merging.size() < 2) {
            return;
        }
        String path = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(drawLayers(merging), path);
        ImageLayer merged = new ImageLayer(project.id, path);
        merged.init(new RectMath.Rect2(0, 0, previewWidth, previewHeight));
        project.addLayer(merged, project.layers.indexOf(merging.get(merging.size() - 1)) + 1);
        StickerView view = addLayerView(merged);
        UndoManager.instance.recordMerge(merging, merged);
        for (Layer layer : merging) {
            removeLayer(layer);
        }
        selectLayer(view);
        project.saveProjectInfo();
    }

    private void removeLayer(Layer layer) {
        StickerView view = layerViewOf(layer);
        project.layers.remove(layer);
        if (view != null) {
            binding.tabOverLayer.removeView(view);
            if (view == selectedLayerView) {
                selectedLayerView = null;
            }
        }
    }

    // ---- tool screens ----

    private Intent toolIntent(Class<?> tool) {
        Layer layer = selectedLayerView.getLayer();
        Intent intent = new Intent(this, tool);
        if (!new java.io.File(project.getImagePath()).exists()) {
            // a template's project has no picture yet (a photo's starts with the photo)
            StorageUtil.saveBitmapToPng(drawProject(), project.getImagePath());
        }
        intent.putExtra("projectId", project.id);
        intent.putExtra("imagePath", layer.getImagePath(project.id));
        intent.putExtra("projectImagePath", project.getImagePath());
        intent.putExtra("rect", new RectMath.Rect2(layer.x, layer.y, layer.width, layer.height));
        intent.putExtra("rotation", layer.rotation);
        intent.putExtra("layerId", layer.id);
        intent.putExtra("layerIndex", project.layers.indexOf(layer));
        intent.putExtra("imageWidth", layer.width);
        intent.putExtra("imageHeight", layer.height);
        return intent;
    }

    private View toolboxButton(int toolboxIndex) {
        switch (toolboxIndex) {
            case 2: return binding.ivErase;
            case 4: return binding.btnStickers;
            case 5: return binding.btnBrushes;
            case 6: return binding.btnShape;
            case 7: return binding.btnCutout;
            case 8: return binding.btnAging;
            default: return null;
        }
    }

    /** The button opens a tool on the selected layer; the picture it returns replaces the layer's. */
    private void openOnClick(View button, Class<?> tool, int requestCode, ImageRecord record) {
        imageRecords.put(requestCode, record);
        button.setOnClickListener(v -> {
            if (selectedLayerView == null) {
                return;
            }
            Intent intent = toolIntent(tool);
            // the eraser starts its cutout straight away when opened as the cutout tool
            intent.putExtra("eraserFrom", requestCode == REQUEST_CUTOUT ? 1 : 0);
            startActivityForResult(intent, requestCode);
        });
    }

    /**
     * The face and body screens work on the picture EditManager holds; the face screen and the
     * reshape, leg and spot screens return a file, the abs and tattoo screens leave their result
     * in EditManager.
     */
    private void openPortrait(Class<?> screen, int type, int requestCode) {
        if (selectedLayerView == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(selectedLayerView.getLayer().getImagePath(project.id));
        if (bitmap == null) {
            return;
        }
        EditManager.getInstance().initCurBitmap(bitmap);
        Arrays.fill(EditManager.getInstance().editedFunc, 0);
        Intent intent = toolIntent(screen);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Text, doodle and brushes draw a new layer; with the selected layer's id they may modify that
     * layer instead (isModify comes back true).
     */
    private void openLayerTool(Class<?> tool, int requestCode) {
        Intent intent = new Intent(this, tool);
        intent.putExtra("projectId", project.id);
        if (selectedLayerView != null && tool != TextActivity.class) {
            intent.putExtra("layerId", selectedLayerView.getLayer().id);
        }
        startActivityForResult(intent, requestCode);
    }

    private void openFeather() {
        if (selectedLayerView == null) {
            return;
        }
        startActivityForResult(toolIntent(FeatherActivity.class), REQUEST_FEATHER);
    }

    /** The gallery with finishHandlerCode 1 only hands the chosen picture back. */
    private void openAddLayer(int requestCode) {
        Intent intent = new Intent(this, NewProjectActivity.class);
        intent.putExtra("finishHandlerCode", 1);
        intent.putExtra("willHideCanvas", true);
        intent.putExtra("projectId", project.id);
        startActivityForResult(intent, requestCode);
    }

    private void openShape() {
        if (selectedLayerView == null) {
            return;
        }
        Layer layer = selectedLayerView.getLayer();
        Intent intent = new Intent(this, ShapeActivity.class);
        intent.putExtra("imagePath", layer.getImagePath(project.id));
        intent.putExtra("imageWidth", layer.width);
        intent.putExtra("imageHeight", layer.height);
        startActivityForResult(intent, REQUEST_SHAPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onTutorialResult(requestCode, resultCode);
        String imagePath = data == null ? null : data.getStringExtra("imagePath");
        if (requestCode == REQUEST_PORTRAIT && imagePath == null && isPortraitEdited()) {
            // the abs and tattoo screens close with their result in EditManager
            imagePath = StorageUtil.createTempFilePath();
            StorageUtil.saveBitmapToPng(EditManager.getInstance().getCurBitmap(), imagePath);
            resultCode = RESULT_OK;
        }
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
            addStickerLayer(data.getStringExtra("stickerName"));
            return;
        }
        if (resultCode != RESULT_OK || imagePath == null) {
            return;
        }
        ImageRecord record = imageRecords.get(requestCode);
        if (requestCode == REQUEST_ADD_LAYER) {
            addImageLayer(imagePath);
        } else if (requestCode == REQUEST_TEXT || requestCode == REQUEST_DOODLE || requestCode == REQUEST_BRUSHES) {
            putLayerToolResult(requestCode, imagePath, data);
        } else if (record != null && selectedLayerView != null) {
            Layer layer = selectedLayerView.getLayer();
            Layer before = stateOf(layer);
            OperateImageBean b = layer.getImageBean(project.id);
            layer.changeImageOperate(imagePath, project.id);
            OperateImageBean a = layer.getImageBean(project.id);
            record.record(selectedLayerView, before, b, a);
            refreshLayer(selectedLayerView);
            project.saveProjectInfo();
        }
    }

    private static boolean isPortraitEdited() {
        for (int edited : EditManager.getInstance().editedFunc) {
            if (edited == 1) {
                return true;
            }
        }
        return false;
    }

    /** A modified layer gets the new picture; otherwise the picture becomes a new layer at rect. */
    private void putLayerToolResult(int requestCode, String imagePath, Intent data) {
        RectMath.Rect2 rect = (RectMath.Rect2) data.getSerializableExtra("rect");
        if (data.getBooleanExtra("isModify", false) && selectedLayerView != null) {
            Layer layer = selectedLayerView.getLayer();
            Layer before = stateOf(layer);
            OperateImageBean b = layer.getImageBean(project.id);
            layer.changeImageOperate(imagePath, project.id);
            takeTextStyle(requestCode, layer);
            if (rect != null) {
                layer.init(rect);
            }
            UndoManager.instance.recordChangeLayer(selectedLayerView, before, b, layer.getImageBean(project.id));
            selectedLayerView.bindLayer(layer, previewWidth, previewHeight);
            refreshLayer(selectedLayerView);
        } else {
            Layer layer = requestCode == REQUEST_TEXT ? project.addTextLayer(imagePath) : project.addImageLayer(imagePath);
            takeTextStyle(requestCode, layer);
            if (rect != null) {
                layer.init(rect);
            }
            StickerView view = addLayerView(layer);
            UndoManager.instance.recordAddLayer(layer);
            selectLayer(view);
        }
        project.saveProjectInfo();
    }

    // ---- filter menu ----

    private FilterGroupAdapter filterGroupAdapter;
    private FilterListAdapter filterListAdapter;
    private final List<FilterGroup> filterGroups = new ArrayList<>();
    /** The groups' filters end to end, as the list shows them under the group tabs. */
    private final List<Filter> menuFilters = new ArrayList<>();

    private void initFilterMenu() {
        binding.btnFilters.setOnClickListener(v -> openFilterMenu());
        binding.btnFilterMenuDone.setOnClickListener(v -> closeMenu());
        binding.btnFilterAdaptAll.setOnClickListener(v -> adaptFilterToAllLayers());
        binding.ivFilterFavorite.setOnClickListener(v -> {
            Filter filter = filterListAdapter == null ? null : filterListAdapter.getSelectedFilter();
            if (filter != null && filter.id != Filter.original.id) {
                toggleFavorite(filter);
            }
        });
        binding.intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Filter current = selectedLayerView == null ? null : selectedLayerView.getLayer().filter;
                if (current != null && current.id != Filter.original.id) {
                    Filter filter = new Filter(current);
                    filter.lutPercent = seekBar.getProgress() / 100f;
                    putFilter(selectedLayerView, filter);
                }
            }
        });
    }

    private void openFilterMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (filterListAdapter == null) {
            FavoriteFilterHelper.instance.loadLocalConfig();
            // the group tabs start with the favourites
            filterGroups.add(FavoriteFilterHelper.instance.favoriteGroup);
            filterGroups.addAll(ConfigManager.getInstance().getFilterGroups());
            for (FilterGroup group : filterGroups) {
                menuFilters.addAll(group.filters);
            }
            LinearLayoutManager listLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            filterGroupAdapter = new FilterGroupAdapter();
            filterGroupAdapter.setGroups(filterGroups);
            filterGroupAdapter.setListener(group -> {
                // the list shows the tapped group from its first filter
                int position = 0;
                for (int i = 0; i < filterGroups.indexOf(group); i++) {
                    position += filterGroups.get(i).filters.size();
                }
                listLayout.scrollToPositionWithOffset(position, 0);
            });
            binding.rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.rvGroups.setAdapter(filterGroupAdapter);
            filterListAdapter = new FilterListAdapter();
            filterListAdapter.setFilters(menuFilters);
            filterListAdapter.setFilterActionListener(new FilterListAdapter.FilterActionListener() {
                @Override
                public void onFilterSelected(Filter filter) {
                    binding.intensitySeekBar.setProgress(Math.round(filter.lutPercent * 100));
                    binding.ivFilterFavorite.setSelected(filter.isFavorite);
                    putFilter(selectedLayerView, new Filter(filter));
                }

                @Override
                public void onFilterReselected(Filter filter) {
                }

                @Override
                public void onFilterLongPressed(Filter filter) {
                    toggleFavorite(filter);
                }

                @Override
                public void onFilterLongPressedNotDownloaded(Filter filter) {
                }
            });
            binding.rvList.setLayoutManager(listLayout);
            binding.rvList.setAdapter(filterListAdapter);
            binding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // the tab of the group the list has reached
                    filterGroupAdapter.selectGroupForFilterPosition(listLayout.findFirstVisibleItemPosition());
                }
            });
        }
        // the blend menu may hold rvList: the filter list comes back
        closeBlendMenu();
        Filter filter = selectedLayerView.getLayer().filter;
        filterListAdapter.selectFilter(filter == null ? Filter.original : filter);
        binding.intensitySeekBar.setProgress(Math.round((filter == null ? 1 : filter.lutPercent) * 100));
        showMenu(binding.filterMenuLayout, binding.tvIntensity, binding.intensitySeekBar, binding.rvGroups);
    }

    /**
     * Adds the filter to the favourites (the first group, at its head) or takes it out, marks it
     * in every group and keeps the favourites in FavoriteFilterHelper's file.
     */
    private void toggleFavorite(Filter filter) {
        FavoriteFilterHelper helper = FavoriteFilterHelper.instance;
        boolean favorite = !helper.favoriteIds.contains(filter.id);
        if (favorite && helper.favoriteFilters.size() >= FavoriteFilterHelper.MAX_FAVORITES) {
            return;
        }
        for (Filter f : menuFilters) {
            if (f.id == filter.id) {
                f.isFavorite = favorite;
            }
        }
        if (favorite) {
            helper.favoriteFilters.add(0, new Filter(filter));
            helper.favoriteIds.add(filter.id);
        } else {
            for (int i = helper.favoriteFilters.size() - 1; i >= 0; i--) {
                if (helper.favoriteFilters.get(i).id == filter.id) {
                    helper.favoriteFilters.remove(i);
                }
            }
            helper.favoriteIds.remove(Integer.valueOf(filter.id));
        }
        helper.saveLocalConfig();
        binding.ivFilterFavorite.setSelected(favorite);
        menuFilters.clear();
        for (FilterGroup group : filterGroups) {
            menuFilters.addAll(group.filters);
        }
        filterListAdapter.setFilters(menuFilters);
        filterGroupAdapter.notifyDataSetChanged();
    }

    /** The layer takes the filter, with undo; the original filter takes the layer's filter off. */
    private void putFilter(StickerView view, Filter filter) {
        if (view == null) {
            return;
        }
        view.getLayer().filter = filter;
        UndoManager.instance.recordFilter(view);
        refreshLayer(view);
        project.saveProjectInfo();
    }

    private void adaptFilterToAllLayers() {
        if (selectedLayerView == null) {
            return;
        }
        Filter filter = selectedLayerView.getLayer().filter;
        for (Layer layer : project.layers) {
            StickerView view = layerViewOf(layer);
            if (view != selectedLayerView) {
                putFilter(view, filter == null ? null : new Filter(filter));
            }
        }
    }

    /**
     * The picture through the layer's colour lookup filter (ColorLookupBlender), mixed with the
     * picture at the filter's lutPercent. The original filter leaves the picture as it is; the
     * other filter types are blend modes, drawn only on GL.
     */
    private static Bitmap withFilter(Layer layer, Bitmap bitmap) {
        Filter filter = layer.filter;
        if (bitmap == null || filter == null || filter.id == Filter.original.id || filter.type != Filter.Type.LUT) {
            return bitmap;
        }
        Bitmap lut = BitmapFactory.decodeFile(filter.getImagePath());
        if (lut == null) {
            return bitmap;
        }
        Bitmap filtered = ColorLookupBlender.blend(bitmap, lut);
        if (filter.lutPercent < 1) {
            Bitmap mixed = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            paint.setAlpha(Math.round(255 * filter.lutPercent));
            new Canvas(mixed).drawBitmap(filtered, 0, 0, paint);
            filtered = mixed;
        }
        return filtered;
    }

    // ---- adjust ----

    /** The adjust sliders in Adjust.updateAdjustHint's order. */
    private List<VipRadioButton> adjustButtons;

    private void initAdjustMenu() {
        adjustButtons = Arrays.asList(binding.grainButton, binding.exposureButton, binding.contrastButton,
                binding.saturationButton, binding.vibranceButton, binding.sharpenButton, binding.hueButton,
                binding.tempButton, binding.highlightsButton, binding.shadowsButton, binding.blurButton,
                binding.brightnessButton, binding.ambianceButton, binding.vignetteButton, binding.fadeButton,
                binding.tintButton, binding.hslButton, binding.glowButton, binding.highlightButton);
        binding.btnAdjust.setOnClickListener(v -> openAdjustMenu());
        binding.adjustMenu.setOnCheckedChangeListener((group, checkedId) -> showAdjustValue());
        binding.ruler.setRange(0, 100);
        binding.ruler.setOnValueChangeListener(new ScrollRulerLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                View button = binding.adjustMenu.findViewById(binding.adjustMenu.getCheckedRadioButtonId());
                if (selectedLayerView != null && adjustProgress(selectedLayerView.getLayer().adjust, button, value) >= 0) {
                    refreshLayer(selectedLayerView);
                    selectedLayerView.getLayer().adjust.updateAdjustHint(adjustButtons);
                }
            }

            @Override
            public void onChangeEnd(int value) {
                if (selectedLayerView != null) {
                    UndoManager.instance.recordAdjust(selectedLayerView);
                    project.saveProjectInfo();
                }
            }
        });
    }

    private void openAdjustMenu() {
        if (selectedLayerView == null) {
            return;
        }
        binding.tabAdjustScrollView.setVisibility(View.VISIBLE);
        binding.adjustMenu.setVisibility(View.VISIBLE);
        showAdjustValue();
    }

    /** The ruler shows the checked slider's value on the selected layer; the buttons mark the changed ones. */
    private void showAdjustValue() {
        if (selectedLayerView == null) {
            return;
        }
        Adjust adjust = selectedLayerView.getLayer().adjust;
        adjust.updateAdjustHint(adjustButtons);
        int value = adjustProgress(adjust, binding.adjustMenu.findViewById(binding.adjustMenu.getCheckedRadioButtonId()), -1);
        int visibility = value >= 0 && binding.tabAdjustScrollView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
        binding.rlRulerView.setVisibility(visibility);
        binding.ruler.setVisibility(visibility);
        binding.ruler.setValue(value);
    }

    /**
     * The adjust value the slider button stands for, set first to value when value is not
     * negative; -1 for a button with no ruler value (HSL and the highlight colours).
     */
    private int adjustProgress(Adjust a, View button, int value) {
        boolean set = value >= 0;
        if (button == binding.exposureButton) { if (set) a.exposureProgress = value; return a.exposureProgress; }
        if (button == binding.brightnessButton) { if (set) a.brightnessProgress = value; return a.brightnessProgress; }
        if (button == binding.contrastButton) { if (set) a.contrastProgress = value; return a.contrastProgress; }
        if (button == binding.saturationButton) { if (set) a.saturationProgress = value; return a.saturationProgress; }
        if (button == binding.vibranceButton) { if (set) a.vibranceProgress = value; return a.vibranceProgress; }
        if (button == binding.hueButton) { if (set) a.hueProgress = value; return a.hueProgress; }
        if (button == binding.tempButton) { if (set) a.tempProgress = value; return a.tempProgress; }
        if (button == binding.tintButton) { if (set) a.tintProgress = value; return a.tintProgress; }
        if (button == binding.highlightsButton) { if (set) a.highlightsProgress = value; return a.highlightsProgress; }
        if (button == binding.shadowsButton) { if (set) a.shadowsProgress = value; return a.shadowsProgress; }
        if (button == binding.ambianceButton) { if (set) a.ambianceProgress = value; return a.ambianceProgress; }
        if (button == binding.sharpenButton) { if (set) a.sharpenProgress = value; return a.sharpenProgress; }
        if (button == binding.blurButton) { if (set) a.blurProgress = value; return a.blurProgress; }
        if (button == binding.vignetteButton) { if (set) a.vignetteProgress = value; return a.vignetteProgress; }
        if (button == binding.fadeButton) { if (set) a.fadeProgress = value; return a.fadeProgress; }
        if (button == binding.grainButton) { if (set) a.grainProgress = value; return a.grainProgress; }
        if (button == binding.glowButton) { if (set) a.glowProgress = value; return a.glowProgress; }
        return -1;
    }

    // ---- the layer's effects ----

    /**
     * The picture through the layer's effects, off screen on GL (GpuImage), in the order the
     * layers are drawn: art style, sky filter, adjust, glitch (at its time), double exposure,
     * watercolour. A layer with none of them keeps its picture and takes no GL pass.
     */
    private Bitmap withEffects(Layer layer, Bitmap bitmap) {
        GpuFilter chain = effectChain(layer);
        if (bitmap == null || chain == null) {
            return bitmap;
        }
        GpuImage gpuImage = new GpuImage(this);
        gpuImage.setFilter(chain);
        Bitmap drawn = gpuImage.getBitmapWithFilterApplied(bitmap);
        return drawn == null ? bitmap : drawn;
    }

    /** The layer's effect passes one after the other, or null when it has none. */
    private static GpuFilter effectChain(Layer layer) {
        AdjustPipeline adjust = null;
        if (layer.adjust != null && !layer.adjust.isDefaultVal()) {
            adjust = new AdjustPipeline();
            adjust.setAdjust(layer.adjust);
        }
        if (layer.glitch != null && layer.glitch.filter != null) {
            layer.glitch.filter.setTime(layer.glitch.getShowTime());
        }
        GpuFilter[] passes = {layer.artStyle == null ? null : layer.artStyle.filter,
                layer.skyFilter == null ? null : layer.skyFilter.filter, adjust,
                layer.glitch == null ? null : layer.glitch.filter,
                layer.exposure == null ? null : layer.exposure.filter,
                layer.watercolor == null ? null : layer.watercolor.filter};
        prilaren.com.pack.video.gpuimage.FilterGroup chain = new prilaren.com.pack.video.gpuimage.FilterGroup();
        boolean any = false;
        for (GpuFilter pass : passes) {
            chain.addFilter(pass);
            any |= pass != null;
        }
        return any ? chain : null;
    }

    /** The glitch's filter by its name (FilterFactory); the original glitch has none. */
    private static void buildGlitch(Effect glitch) {
        if (glitch != null) {
            glitch.filter = glitch.id == Effect.originalGlitch.id ? null : FilterFactory.createFilter(glitch.name);
        }
    }

    /**
     * One pass of a sky, watercolour or double-exposure item: a "blend" op puts the item's picture
     * over the layer in its blend mode (BlendFilter), another op is a colour table (GpuFilter2);
     * either at the op's percent. The picture is read from the item's folder.
     */
    private static GpuFilter opFilter(String dir, String type, String name, String image, float percent) {
        GpuFilter filter;
        if ("blend".equals(type)) {
            filter = BlendFilter.BlendMode.valueOf(name.toUpperCase(Locale.US)).createFilter(percent);
        } else {
            GpuFilter2 lookup = new GpuFilter2();
            lookup.setPercent(percent);
            filter = lookup;
        }
        filter.setBitmap(BitmapFactory.decodeFile(dir + image));
        return filter;
    }

    /** The sky filter's passes from its ops, or none for the original sky. */
    private static void buildSky(SkyFilter sky) {
        if (sky != null && sky.getOps() != null) {
            prilaren.com.pack.video.gpuimage.FilterGroup group = new prilaren.com.pack.video.gpuimage.FilterGroup();
            for (FilterOpConfig op : sky.getOps()) {
                group.addFilter(opFilter(sky.getFileDir(), op.type, op.name, op.image, op.percent));
            }
            sky.filter = group;
        }
    }

    private static void buildWatercolor(Watercolor watercolor) {
        if (watercolor != null && watercolor.getFilters() != null) {
            prilaren.com.pack.video.gpuimage.FilterGroup group = new prilaren.com.pack.video.gpuimage.FilterGroup();
            for (WatercolorFilter f : watercolor.getFilters()) {
                group.addFilter(opFilter(watercolor.getFileDir(), f.type, f.name, f.image, f.percent));
            }
            watercolor.filter = group;
        }
    }

    private static void buildExposure(Exposure exposure) {
        if (exposure != null && exposure.getFilters() != null) {
            prilaren.com.pack.video.gpuimage.FilterGroup group = new prilaren.com.pack.video.gpuimage.FilterGroup();
            for (ExposureFilter f : exposure.getFilters()) {
                group.addFilter(opFilter(exposure.getFileDir(), f.type, f.name, f.image, f.percent));
            }
            exposure.filter = group;
        }
    }

    // ---- bottom tabs and panels ----

    /** The bottom area shows only these of its panels (bottomFunction's children). */
    private void showPanel(View... panels) {
        List<View> shown = Arrays.asList(panels);
        for (int i = 0; i < binding.bottomFunctionLayout.getChildCount(); i++) {
            View panel = binding.bottomFunctionLayout.getChildAt(i);
            panel.setVisibility(shown.contains(panel) ? View.VISIBLE : View.GONE);
        }
    }

    /** The checked tab's panel; the adjust tab's ruler shows once a slider is picked. */
    private void showTabPanel() {
        int tab = binding.bottomMenuRadioGroup.getCheckedRadioButtonId();
        if (tab == R.id.btnEffects) {
            showPanel(binding.effectsScrollView);
        } else if (tab == R.id.btnStyle) {
            showPanel(binding.styleMenuLayout);
        } else if (tab == R.id.btnFit) {
            showPanel(binding.fitMenuLayout);
        } else if (tab == R.id.btnPortrait) {
            showPanel((View) binding.portraitMenu.getParent());
        } else if (tab == R.id.btnAdjust) {
            showPanel(binding.tabAdjustScrollView);
            showAdjustValue();
        } else {
            showPanel(binding.toolsScrollView);
        }
    }

    private void initTabs() {
        binding.bottomMenuRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTabPanel());
        binding.btnTools.setChecked(true);
    }

    /**
     * A menu's list panel (groupMenu) in place of the tab's, with the rows the menu uses (its
     * title bar, seek bars, group tabs) besides the list; the tabs and the layer bar come back
     * when it ends.
     */
    private void showMenu(View... rows) {
        View[] optional = {binding.subMenuLayout, binding.filterMenuLayout, binding.skyFilterMenu, binding.tvIntensity,
                binding.intensitySeekBar, binding.tvScaleGrain, binding.scaleSeekBar, binding.subSeekBar, binding.rvGroups};
        for (View row : optional) {
            row.setVisibility(View.GONE);
        }
        for (View row : rows) {
            row.setVisibility(View.VISIBLE);
        }
        showPanel(binding.groupMenuLayout);
        binding.bottomMenuScroll.setVisibility(View.GONE);
        binding.bottomLayersBarLayout.setVisibility(View.GONE);
    }

    private void closeMenu() {
        binding.bottomMenuScroll.setVisibility(View.VISIBLE);
        binding.bottomLayersBarLayout.setVisibility(View.VISIBLE);
        showTabPanel();
    }

    // ---- text layers ----

    /**
     * Edit on a text layer opens the text screen in modify mode with the layer's text, alignment,
     * place and turn; the screen loads the layer's style from TextEditHistory's layer.
     */
    private void openTextEdit() {
        if (!(selectedLayerView.getLayer() instanceof TextLayer)) {
            return;
        }
        TextLayer layer = (TextLayer) selectedLayerView.getLayer();
        TextEditHistory.instance.textLayer = layer;
        Intent intent = toolIntent(TextActivity.class);
        intent.putExtra("isModify", true);
        intent.putExtra("text", layer.text);
        intent.putExtra("gravity", layer.gravity);
        startActivityForResult(intent, REQUEST_TEXT);
    }

    /**
     * A text layer takes the text and style the text screen ended with (the layer it left in
     * TextEditHistory), so a later edit opens with them, and the turn set there (the picture it
     * returns is drawn unturned); its place stays the editor's.
     */
    private static void takeTextStyle(int requestCode, Layer layer) {
        TextLayer style = TextEditHistory.instance.textLayer;
        if (requestCode == REQUEST_TEXT && layer instanceof TextLayer && style != null) {
            Layer place = new Layer();
            place.copyFromLayer(layer);
            ((TextLayer) layer).copyFromTextLayer(style);
            layer.copyFromLayer(place);
            layer.rotation = style.rotation;
        }
    }

    /** A copy of the layer for an undo record; a text layer's copy keeps its text and style. */
    private static Layer stateOf(Layer layer) {
        if (layer instanceof TextLayer) {
            TextLayer copy = new TextLayer();
            copy.copyFromTextLayer((TextLayer) layer, true);
            return copy;
        }
        Layer copy = new ImageLayer();
        copy.copyFromLayer(layer, true);
        return copy;
    }

    // ---- stickers ----

    private static final int REQUEST_STICKER = 1050;

    /** The sticker screen opens on the selected layer's sticker, or on the group the shop sent. */
    private void openStickers() {
        Intent intent = new Intent(this, StickerImageActivity.class);
        intent.putExtra("projectId", project.id);
        if (selectedLayerView != null) {
            intent.putExtra("stickerName", selectedLayerView.getLayer().stickerName);
        }
        intent.putExtra("stickerGroup", getIntent().getStringExtra("stickerGroup"));
        startActivityForResult(intent, REQUEST_STICKER);
    }

    /** The picked sticker becomes a new layer on top; a pro one marks the project for isVipProject. */
    private void addStickerLayer(String stickerName) {
        StickerItem item = StickerHelper.INSTANCE.findItemByName(stickerName);
        ImageLayer layer = project.addImageLayer(item.getImagePath());
        layer.stickerName = item.name;
        layer.stickerPro = item.pro;
        StickerView view = addLayerView(layer);
        UndoManager.instance.recordAddLayer(layer);
        selectLayer(view);
        project.saveProjectInfo();
        StickerHelper.INSTANCE.addToHistory(item);
    }

    // ---- saving ----

    public Bitmap drawProject() {
        return drawLayers(project.layers);
    }

    /** Draws the shown layers, bottom first, onto a picture of the project's size. */
    private Bitmap drawLayers(List<Layer> layers) {
        Bitmap result = Bitmap.createBitmap(project.width, project.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float scale = project.width / previewWidth;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (Layer layer : layers) {
            if (layer.isHide) {
                continue;
            }
            Bitmap bitmap = withFilter(layer, withEffects(layer, BitmapFactory.decodeFile(layer.getImagePath(project.id))));
            if (bitmap == null) {
                continue;
            }
            Matrix matrix = new Matrix();
            matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale((layer.isHFlip ? -1 : 1) * layer.width * scale / bitmap.getWidth(),
                    (layer.isVFlip ? -1 : 1) * layer.height * scale / bitmap.getHeight());
            matrix.postRotate(layer.rotation);
            matrix.postTranslate((layer.x + layer.width / 2f) * scale, (layer.y + layer.height / 2f) * scale);
            paint.setAlpha((int) (255 * layer.opacityPercent));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                paint.setBlendMode(canvasBlendMode(layer.blend));
            }
            canvas.drawBitmap(bitmap, matrix, paint);
            bitmap.recycle();
        }
        return result;
    }

    private void save() {
        project.saveProject(drawProject(), false);
        Intent intent = new Intent(this, ResultActivity.class);
        // the result screen counts its saves by where the editor was opened from
        // (toolboxIndex, fromCollageType, fromTutorialType, haveUseToolboxDemo)
        intent.putExtras(getIntent());
        intent.putExtra("projectId", project.id);
        startActivity(intent);
    }

    // ---- blend menu ----

    private BlendListAdapter blendListAdapter;
    /** What rvList showed before the blend list (the filter list), given back when the menu is done. */
    private RecyclerView.Adapter<?> listAdapterBefore;
    private RecyclerView.LayoutManager listLayoutBefore;

    /** The blend list in rvList, on the selected layer's blend. */
    private void openBlendMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (blendListAdapter == null) {
            blendListAdapter = new BlendListAdapter();
            blendListAdapter.setBlends(ConfigManager.getInstance().getBlends());
            blendListAdapter.setListener(this::putBlend);
        }
        if (binding.rvList.getAdapter() != blendListAdapter) {
            listAdapterBefore = binding.rvList.getAdapter();
            listLayoutBefore = binding.rvList.getLayoutManager();
            binding.rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.rvList.setAdapter(blendListAdapter);
        }
        binding.titleTextView.setText(R.string.Blend);
        showMenu(binding.subMenuLayout);
        blendListAdapter.setSelectedBlend(selectedLayerView.getLayer().blend);
        binding.rvList.scrollToPosition(blendListAdapter.getSelectedPosition());
    }

    private void closeBlendMenu() {
        if (blendListAdapter != null && binding.rvList.getAdapter() == blendListAdapter) {
            binding.rvList.setLayoutManager(listLayoutBefore);
            binding.rvList.setAdapter(listAdapterBefore);
        }
    }

    /** The selected layer takes the picked blend, with undo; a locked one makes it a VIP project. */
    private void putBlend(Blend blend) {
        if (selectedLayerView == null) {
            return;
        }
        selectedLayerView.getLayer().blend = blend;
        UndoManager.instance.recordBlend(selectedLayerView);
        project.saveProjectInfo();
    }

    /**
     * The canvas's blend mode of the same name as the layer's (multiply, screen, overlay...); the
     * modes the canvas lacks (divide, linear light...) are drawn normally, as the normal blend is.
     */
    private static android.graphics.BlendMode canvasBlendMode(Blend blend) {
        for (android.graphics.BlendMode mode : android.graphics.BlendMode.values()) {
            if (blend != null && blend.blendMode != null && mode.name().equals(blend.blendMode.name())) {
                return mode;
            }
        }
        return null;
    }

    // ---- undo / redo: dirty is false on undo (restore the before side), true on redo ----

    private void restore(Operation op, Layer before, Layer after, OperateImageBean beanBefore, OperateImageBean beanAfter) {
        StickerView view = layerViewOf(project.getLayerById(op.id));
        if (view == null) {
            return;
        }
        Layer layer = view.getLayer();
        Layer state = op.dirty ? after : before;
        OperateImageBean bean = op.dirty ? beanAfter : beanBefore;
        if (state instanceof TextLayer && layer instanceof TextLayer) {
            ((TextLayer) layer).copyFromTextLayer((TextLayer) state, true);
        } else if (state != null) {
            layer.copyFromLayer(state, true);
        }
        if (bean != null && bean.showImage != null) {
            layer.changeImageOperate(bean.showImage, project.id);
        }
        view.bindLayer(layer, previewWidth, previewHeight);
        refreshLayer(view);
        project.saveProjectInfo();
    }

    private Layer layerOf(Operation op) {
        return project.getLayerById(op.id);
    }

    @Override public void applyCrop(LayerCloneOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyChangeLayer(LayerPairOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyEraser(LayerBlendOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyCutout(LayerPairEdit op) { restore(op, op.beforeLayer, op.afterLayer, op.beanBefore, op.beanAfter); }
    @Override public void applyFeather(LayerPairCrop op) { restore(op, op.beforeLayer, op.afterLayer, op.beanBefore, op.beanAfter); }
    @Override public void applyFill(LayerEraseOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyShadow(LayerFilterOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyStamp(LayerPairMask op) { restore(op, op.beforeLayer, op.afterLayer, op.beanBefore, op.beanAfter); }
    @Override public void applyAging(AgingOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyDispersion(LayerPairFx op) { restore(op, op.beforeLayer, op.afterLayer, op.beanBefore, op.beanAfter); }
    @Override public void applyColorSplash(LayerPaintOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyRetouch(LayerCropOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyReshape(LayerMaskOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyOutline(LayerSwapOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyLayerChange(LayerFlipOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyArt(ArtStyleOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyPerspective(LayerMoveOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyBlur(LayerTransformOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }

    @Override
    public void applyTextChange(TextPairOperation op) {
        restore(op, op.beforeText, op.afterText, null, null);
    }

    @Override
    public void applyPosition(PositionOperation op) {
        Layer layer = layerOf(op);
        if (layer != null && op.positionBean != null) {
            layer.setXY(op.positionBean.x, op.positionBean.y);
            layer.setSize(op.positionBean.width, op.positionBean.height);
            layer.setRotation(op.positionBean.rotation);
            StickerView view = layerViewOf(layer);
            view.bindLayer(layer, previewWidth, previewHeight);
            refreshLayer(view);
        }
    }

    @Override
    public void applyRotate(RotationFlipOperation op) {
        Layer layer = layerOf(op);
        if (layer != null) {
            layer.rotation = op.rotation;
            layer.isHFlip = op.flipH;
            layer.isVFlip = op.flipV;
            refreshLayer(layerViewOf(layer));
        }
    }

    @Override
    public void applyOpacity(OpacityOperation op) {
        Layer layer = layerOf(op);
        if (layer != null) {
            layer.opacityPercent = op.opacity;
            refreshLayer(layerViewOf(layer));
        }
    }

    @Override public void applyBlend(BlendOperation op) { Layer l = layerOf(op); if (l != null) l.blend = op.blend; }
    @Override public void applyGlitch(EffectState op) { Layer l = layerOf(op); if (l != null) l.glitch = op.effect; }
    @Override public void applyTagFilter(FilterState op) { Layer l = layerOf(op); if (l != null) { l.filter = op.filter; refreshLayer(layerViewOf(l)); } }
    @Override public void applyFilter(FilterSnapshot op) { Layer l = layerOf(op); if (l != null) l.filter = op.filter; }
    @Override public void applyAdjust(AdjustOperation op) { Layer l = layerOf(op); if (l != null && op.adjust != null) { l.adjust = new Adjust(op.adjust); refreshLayer(layerViewOf(l)); showAdjustValue(); } }
    @Override public void applyWatercolor(WatercolorOperation op) { Layer l = layerOf(op); if (l != null) l.watercolor = op.watercolor; }
    @Override public void applySky(SkyFilterOperation op) { Layer l = layerOf(op); if (l != null) l.skyFilter = op.skyFilter; }
    @Override public void applyDoubleExposure(ExposureState op) { Layer l = layerOf(op); if (l != null) l.exposure = op.exposure; }
    @Override public void applyCanvasSize(CanvasSizeOperation op) { project.canvasSize = op.canvasSize; }

    @Override
    public void applyAddLayer(LayerIndexOperation op) {
        if (op.layer == null) {
            // undo of an add: only the id comes back
            removeLayer(project.getLayerById(op.id));
        } else {
            project.addLayer(op.layer, op.index);
            addLayerView(op.layer);
        }
    }

    @Override
    public void applyDeleteLayers(LayerIndexState op) {
        if (op.layer != null) {
            // undo of a delete: the layer goes back where it was
            project.addLayer(op.layer, op.index);
            selectLayer(addLayerView(op.layer));
        } else {
            removeLayer(project.getLayerById(op.id));
        }
    }

    @Override
    public void applySwap(LayerListOperation op, boolean undo) {
        List<Layer> order = undo ? op.beforeLayers : op.afterLayers;
        project.layers.clear();
        project.layers.addAll(order);
        orderLayerViews();
    }

    @Override
    public void applyMerge(LayerReorderState op) {
        if (op.dirty) {
            // redo: the merged layer comes back in place of the layers it was made from
            project.addLayer(op.layer, op.index);
            selectLayer(addLayerView(op.layer));
            for (Layer layer : op.layers) {
                removeLayer(layer);
            }
            return;
        }
        for (int i = 0; op.layers != null && i < op.layers.size(); i++) {
            Layer layer = op.layers.get(i);
            if (project.getLayerById(layer.id) == null) {
                project.addLayer(layer, op.indices.get(i));
                addLayerView(layer);
            }
        }
        if (op.layer != null) {
            removeLayer(project.getLayerById(op.layer.id));
        }
        orderLayerViews();
    }

    // ---- interactive tutorial ----

    /** The tutorial this editor runs (interactiveId), while it runs; null otherwise. */
    private Interactive interactive;
    private boolean useSelfPic;
    private InteractiveDialog tutorialDialog;
    /** The editor's own steps of the tutorial, in order: {step, sub-step, view the guide taps}. */
    private int[][] tutorialSteps;
    private int tutorialAt;
    /** The request of the screen the tutorial went on into, 0 while it is in the editor. */
    private int tutorialRequest;

    /**
     * The editor's steps of each tutorial: InteractiveDialog's layouts that no other screen
     * selects. A guide with a view taps it (a tool or the gallery goes on from there with the
     * step's stepIdx, and its result brings the next step); one with none goes on to the next
     * step; sub-step -1 taps its view without a dialog. The art tutorial (2) waits for the
     * art-style screen.
     */
    private static int[][] tutorialScript(int id) {
        switch (id) {
            case 1: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnLayersAdd}, {1, -1, R.id.ivErase}, {2, 0, 0},
                    {2, 1, R.id.btnOutline}, {3, 0, 0}, {3, 1, 0}, {3, 2, 0}};
            case 3: return new int[][]{{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {2, 0, 0}, {2, 1, 0}, {2, 2, 0}, {3, 0, 0},
                    {3, 1, 0}, {4, 0, R.id.btnLayersAdd}};
            case 4: return new int[][]{{0, 0, 0}, {1, 0, 0}, {1, 1, R.id.btnTools}, {1, 2, R.id.btnCrop}, {2, 0, 0},
                    {2, 1, 0}, {2, 2, 0}, {2, 3, 0}, {4, 0, 0}, {4, 1, 0}, {4, 2, 0}, {4, 3, 0}, {4, 4, 0}};
            case 5: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnTools}, {1, 1, R.id.ivErase}};
            case 6: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnAdjust}, {1, 1, 0}, {1, 2, 0}, {1, 3, 0}, {1, 4, 0},
                    {2, 0, 0}, {2, 1, 0}, {2, 2, 0}, {2, 3, 0}, {2, 4, 0}};
            case 7: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnCutout}};
            case 8: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnTools}, {1, 1, R.id.btnColorSplash}};
            case 9: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnTools}, {1, 1, R.id.btnDispersion}};
            case 10: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnLayersAdd}, {2, 0, R.id.btnEffects},
                    {2, 1, R.id.btnBlend}, {2, 2, 0}, {2, 3, 0}, {2, 4, 0}};
            case 11: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnDoodle}};
            default: return null;
        }
    }

    private void startTutorial() {
        Interactive tutorial = InteractiveManager.getInstance().getInteractiveById(getIntent().getIntExtra("interactiveId", 0));
        tutorialSteps = tutorial == null || tutorial.getSteps() == null ? null : tutorialScript(tutorial.id);
        if (tutorialSteps == null) {
            return;
        }
        interactive = tutorial;
        useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        tutorialDialog = new InteractiveDialog(this, interactive);
        tutorialDialog.setOnGuide(this::tutorialGuide);
        tutorialDialog.setOnCancel(() -> {
            tutorialDialog.dismiss();
            finish();
        });
        showTutorialStep(0);
    }

    private void showTutorialStep(int at) {
        tutorialAt = at;
        if (at == tutorialSteps.length) {
            tutorialSteps = null;
            tutorialDialog.playFinishAnim(binding.getRoot());
        } else if (tutorialSteps[at][1] < 0) {
            tutorialGuide();
        } else {
            tutorialDialog.selectLayout(tutorialSteps[at][0], tutorialSteps[at][1], useSelfPic);
            tutorialDialog.show();
        }
    }

    private void tutorialGuide() {
        int view = tutorialSteps[tutorialAt][2];
        if (view != 0) {
            tutorialRequest = 0;
            findViewById(view).performClick();
        }
        if (view == 0 || tutorialRequest == 0) {
            showTutorialStep(tutorialAt + 1);
        }
    }

    /** A screen opened while the tutorial runs goes on with it, at the editor's step. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (tutorialSteps != null) {
            tutorialRequest = requestCode;
            intent.putExtra("interactiveId", interactive.id);
            intent.putExtra("stepIdx", tutorialSteps[tutorialAt][0]);
            intent.putExtra("isUseSelfPic", useSelfPic);
            tutorialDialog.dismiss();
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /** The screen's result (applied first) brings the next step; a cancel shows this one again. */
    private void onTutorialResult(int requestCode, int resultCode) {
        if (tutorialSteps != null && tutorialRequest != 0 && requestCode == tutorialRequest) {
            tutorialRequest = 0;
            int at = tutorialAt;
            while (resultCode != RESULT_OK && tutorialSteps[at][1] < 0) {
                at--; // back to the step with a dialog that opened it
            }
            int next = resultCode == RESULT_OK ? at + 1 : at;
            binding.getRoot().post(() -> showTutorialStep(next));
        }
    }
}
