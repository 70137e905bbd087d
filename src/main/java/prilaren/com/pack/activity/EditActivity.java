/*
 * Keeps the project's layers as StickerViews inside tabOverLayer, whose child order follows
 * project.layers, and redraws each view from its picture file through the layer's GL effect chain
 * and then its colour lookup filter. A change follows the same steps each time: change the Layer,
 * hand UndoManager a record, refresh the view, then saveProjectInfo; undo and redo come back
 * through the apply methods, which rewrite the Layer and redraw it. Tool screens start for a
 * result with toolIntent's extras, and onActivityResult matches the request code to imageRecords
 * or to a branch of its own. The bottom menus share rvGroups, rvList, the seek bars and the ruler,
 * so each menu puts back its own adapters and listeners when it opens. An optional tutorial script
 * drives taps across all of this.
 */
package prilaren.com.pack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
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

import java.io.File;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.filter.FilterParams;
import app.filter.preset2.GpuFilterBase;
import prilaren.com.pack.adapter.ArtStyleGroupAdapter;
import prilaren.com.pack.adapter.ArtStyleListAdapter;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.ArtStyleGroup;
import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.adapter.CanvasSizeAdapter;
import prilaren.com.pack.adapter.FilterFavoriteAdapter;
import prilaren.com.pack.adapter.FilterGroupAdapter;
import prilaren.com.pack.adapter.HSLColorAdapter;
import prilaren.com.pack.bean.CanvasSize;
import prilaren.com.pack.bean.adjust.HSLColorIcon;
import prilaren.com.pack.databinding.EditHslMenuBinding;
import prilaren.com.pack.adapter.FilterListAdapter;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterGroup;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.OperateImageBean;
import prilaren.com.pack.adapter.BlendListAdapter;
import prilaren.com.pack.adapter.EffectGroupAdapter;
import prilaren.com.pack.adapter.EffectListAdapter;
import prilaren.com.pack.adapter.ExposureAdapter;
import prilaren.com.pack.adapter.SkyFilterGroupAdapter;
import prilaren.com.pack.adapter.SkyFilterListAdapter;
import prilaren.com.pack.adapter.WatercolorAdapter;
import prilaren.com.pack.adapter.LayerListAdapter;
import prilaren.com.pack.bean.OperatePositionBean;
import prilaren.com.pack.bean.Blend;
import prilaren.com.pack.bean.Effect;
import prilaren.com.pack.bean.EffectGroup;
import prilaren.com.pack.bean.SkyFilterGroup;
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
import prilaren.com.pack.dialog.LoadingDialog;
import prilaren.com.pack.helper.OpenCVLoader;
import prilaren.com.pack.helper.PortraitSeparateManager;
import prilaren.com.pack.data.PathManager;
import com.wang.avi.AVLoadingIndicatorView;
import android.widget.RelativeLayout;
import com.prilaren.utils.FileUtils;
import prilaren.com.pack.helper.FavoriteFilterHelper;
import prilaren.com.pack.helper.PictureDemoHelper;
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
import prilaren.com.pack.view.OkStickersLayout;
import prilaren.com.pack.view.StickerView;
import prilaren.com.pack.bean.Adjust;
import prilaren.com.pack.video.gpuimage.GpuFilter;
import prilaren.com.pack.video.gpuimage.GpuFilter2;
import prilaren.com.pack.video.gpuimage.GpuImage;
import prilaren.com.pack.video.gpuimage.blend.BlendFilter;
import prilaren.com.pack.video.gpuimage.blend.mode.NormalBlendFilter;
import prilaren.com.pack.video.gpuimage.filter.AdjustPipeline;
import prilaren.com.pack.video.gpuimage.filter.GrainFilter;
import render.effect.CropRect;
import prilaren.com.pack.view.VipRadioButton;
import prilaren.com.pack.view.ruler.ScrollRulerLayout;

/**
 * The editor hub: shows the project's layers as stickers, starts each tool screen for a result
 * with what it reads, puts what it returns onto the selected layer (with undo), and saves the
 * project's picture before opening the result screen.
 */
public class EditActivity extends AppCompatActivity implements UndoManager.Applier, ShowLayersDialog.ActionListener {

    /**
     * The request code is the only thing onActivityResult and imageRecords use to tell tools
     * apart, so every code must stay distinct, REQUEST_PERSPECTIVE and REQUEST_STICKER further
     * down included. REQUEST_PORTRAIT is shared by four portrait screens and REQUEST_RESHAPE by
     * two buttons; their results take the same path.
     */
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
        /**
         * Fits UndoManager's record methods as used through method references: the layer's view, a
         * stateOf copy of the layer taken before the change, and the picture beans before (b) and
         * after (a) the new picture went in.
         */
        Operation record(StickerView view, Layer before, OperateImageBean b, OperateImageBean a);
    }

    /** Request code of each tool that gives the selected layer a new picture, and its undo record. */
    private final SparseArray<ImageRecord> imageRecords = new SparseArray<>();

    public ActivityEditBinding binding;
    public Project project;
    /**
     * The layer most actions work on. It is null while nothing is selected: an empty project,
     * after the last layer is deleted, or while the merge panel is open. Nearly every tool and
     * menu returns early then.
     */
    public StickerView selectedLayerView;
    /** Layer coordinates are in this preview space; the saved picture scales them to the project size. */
    float previewWidth, previewHeight;

    /**
     * True when a layer of the project uses an item this user has not unlocked: a pro sticker, or
     * a filter, blend or glitch whose show state is neither free (0) nor free for a limited time (4).
     */
    public static boolean isVipProject(Project project) {
        // A VIP user, a null project or a project without a layer list never counts as locked.
        if (project == null || project.layers == null || PurchaseUtil.isVip()) {
            return false;
        }
        for (Layer layer : project.layers) {
            // && binds tighter than ||, so each item's show state is read only when the layer has
            // that item; the first locked item ends the scan with true.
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
        // Example: show states 0 and 4 pass; 1, 2, 3 or any other value count as locked.
        return showState != 0 && showState != 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // entryProject may find, create or build a project. When it gives none, the editor closes
        // before any view or UndoManager state is touched.
        project = entryProject();
        if (project == null) {
            ToastUtil.showText("Project error.");
            finish();
            return;
        }
        // UndoManager is one shared instance. It is pointed at this project and this activity
        // before any layer view exists, so records made from here on belong to this project and
        // their undo and redo reach this activity's apply methods.
        UndoManager.instance.setProject(project);
        UndoManager.instance.listener = this;

        previewWidth = project.width;
        previewHeight = project.height;
        // the layers are laid out in the project's pixels; the canvas shows them whole
        binding.tabOverLayer.getLayoutParams().width = project.width;
        binding.tabOverLayer.getLayoutParams().height = project.height;
        // fitCanvas runs after every layout pass of the container, so the first layout, a rotation
        // or a bar showing or hiding rescales the canvas. Before the first measure fitCanvas sees
        // zero sizes and does nothing.
        binding.containerLayout.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fitCanvas());
        // Saved layers keep no GL passes, so each layer's passes are rebuilt before its view first
        // draws. Views are added bottom first, so their child order matches project.layers.
        for (Layer layer : project.layers) {
            buildEffects(layer);
            addLayerView(layer);
        }
        if (!project.layers.isEmpty()) {
            // The top layer starts selected; an empty project leaves the selection null.
            selectLayer(layerViewOf(project.getLastLayer()));
        }
        // Runs once the layer views exist, since replaceLayerImage and refreshLayer, which the
        // face job's work ends in, find layers by their views.
        startFaceJob();

        binding.ivUndo.setOnClickListener(v -> UndoManager.instance.undo(false));
        binding.ivRedo.setOnClickListener(v -> UndoManager.instance.redo());
        binding.ivBack.setOnClickListener(v -> finish());
        binding.ivNext.setOnClickListener(v -> save());
        binding.btnFeather.setOnClickListener(v -> openFeather());
        binding.btnShape.setOnClickListener(v -> openShape());
        binding.btnBlend.setOnClickListener(v -> openBlendMenu());
        // Tools whose own click handler starts the screen only register their undo record here;
        // openOnClick both registers the record and wires the button.
        imageRecords.put(REQUEST_FEATHER, UndoManager.instance::recordFeather);
        imageRecords.put(REQUEST_SHAPE, UndoManager.instance::recordChangeLayer);
        openOnClick(binding.btnCrop, CropActivity.class, REQUEST_CROP, UndoManager.instance::recordCrop);
        openOnClick(binding.ivErase, EraserActivity.class, REQUEST_ERASER, UndoManager.instance::recordEraser);
        openOnClick(binding.btnCutout, EraserActivity.class, REQUEST_CUTOUT, UndoManager.instance::recordCutout);
        openOnClick(binding.btnBlur, BlurActivity.class, REQUEST_BLUR, UndoManager.instance::recordBlur);
        openOnClick(binding.btnColorSplash, ColorSplashActivity.class, REQUEST_COLOR_SPLASH, UndoManager.instance::recordColorSplash);
        openOnClick(binding.btnDispersion, DispersionMaskActivity.class, REQUEST_DISPERSION, UndoManager.instance::recordDispersion);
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
        // Each portrait button loads the selected layer's picture into EditManager under its edit
        // type. All but the reshape screen come back under REQUEST_PORTRAIT and its change-layer
        // record.
        binding.btnPortraitFace.setOnClickListener(v -> openPortrait(GLFaceGeneralActivity.class, EditManager.EDIT_FACE, REQUEST_PORTRAIT));
        binding.btnPortraitReshape.setOnClickListener(v -> openPortrait(GLReshapeActivity.class, EditManager.EDIT_SLIM, REQUEST_RESHAPE));
        binding.btnPortraitAbs.setOnClickListener(v -> openPortrait(AbsActivity.class, EditManager.EDIT_ABS, REQUEST_PORTRAIT));
        binding.btnPortraitTattoo.setOnClickListener(v -> openPortrait(TattooActivity.class, EditManager.EDIT_TATTOO, REQUEST_PORTRAIT));
        binding.btnPortraitLeg.setOnClickListener(v -> openPortrait(LengthenActivity.class, EditManager.EDIT_HEIGHT, REQUEST_PORTRAIT));
        binding.btnPortraitSpotHeal.setOnClickListener(v -> openPortrait(CleanserActivity.class, EditManager.EDIT_CLEANSER, REQUEST_PORTRAIT));
        binding.btnText.setOnClickListener(v -> openLayerTool(TextActivity.class, REQUEST_TEXT));
        binding.btnDoodle.setOnClickListener(v -> openLayerTool(DoodleActivity.class, REQUEST_DOODLE));
        binding.btnBrushes.setOnClickListener(v -> openLayerTool(BrushesActivity.class, REQUEST_BRUSHES));
        // The button and the icon both open the gallery with REQUEST_ADD_LAYER, whose result
        // becomes a new top layer.
        binding.btnLayersAdd.setOnClickListener(v -> openAddLayer(REQUEST_ADD_LAYER));
        binding.ivLayersAdd.setOnClickListener(v -> openAddLayer(REQUEST_ADD_LAYER));
        binding.btnLayersDelete.setOnClickListener(v -> deleteSelectedLayer());
        binding.btnLayersDuplicate.setOnClickListener(v -> duplicateSelectedLayer());
        initFilterMenu();
        binding.btnArt.setOnClickListener(v -> openArtMenu());
        initAdjustMenu();
        initTabs();
        initEffectMenus();
        binding.btnHFlip.setOnClickListener(v -> turnSelectedLayer(0, true, false));
        binding.btnVFlip.setOnClickListener(v -> turnSelectedLayer(0, false, true));
        binding.btnClockwise.setOnClickListener(v -> turnSelectedLayer(90, false, false));
        binding.btnAnticlockwise.setOnClickListener(v -> turnSelectedLayer(-90, false, false));
        binding.btnOpacity.setOnClickListener(v -> openOpacity());
        // The layer bar reuses the dialog's action codes. Merge and select both start the merge
        // selection (code 2), and Done ends it without merging.
        binding.btnLayersReplace.setOnClickListener(v -> onAction(1));
        binding.btnLayersMerge.setOnClickListener(v -> onAction(2));
        binding.btnLayersSelect.setOnClickListener(v -> onAction(2));
        binding.btnLayersDone.setOnClickListener(v -> endSelectLayers());
        binding.btnLayersLock.setOnClickListener(v -> onAction(4));
        binding.btnLayersEdit.setOnClickListener(v -> onAction(5));
        binding.btnHide.setOnClickListener(v -> onAction(6));
        imageRecords.put(REQUEST_REPLACE, UndoManager.instance::recordChangeLayer);
        // the background's result has its own branch (putBackground), with its own undo step
        openOnClick(binding.btnBackground, BackgroundActivity.class, REQUEST_BACKGROUND, null);
        binding.btnStickers.setOnClickListener(v -> openStickers());
        initTransformMenus();

        // toolboxIndex (the toolbox item's tag) opens its tool straight away: 2 the eraser, 3 the
        // adjust menu, 4 the stickers (on the stickerGroup the shop sent), 5 the magic brushes, 6
        // the shape crop, 7 the cutout, 8 aging, 9 the filter menu, 11 the glitch menu, 12 the
        // double-exposure menu (the last three on their toolbox item)
        int toolboxIndex = getIntent().getIntExtra("toolboxIndex", 0);
        // An index with no button (0, 10 or any unknown value) gives null, and no tool opens.
        View toolboxTool = toolboxButton(toolboxIndex);
        if (toolboxTool != null) {
            // Posted so the click runs after onCreate returns and the views are attached. This
            // runnable and the feature one below run in the order they were posted, the toolbox
            // tool first.
            binding.getRoot().post(() -> {
                toolboxTool.performClick();
                putToolboxItem(toolboxIndex, getIntent().getIntExtra("toolboxSubIndex", -1));
            });
        }
        // An intent without a feature yields null, which putFeatureEffect ignores; a feature also
        // needs a selected layer to act.
        binding.getRoot().post(() -> putFeatureEffect((Feature) getIntent().getSerializableExtra("feature")));
        // Started last, so the tutorial's first dialog appears once the layers, menus and buttons
        // it taps are wired.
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
        // A project found by projectId is used as it is; a template, when one is also passed,
        // still re-places its layers below.
        Project p = DataManager2.getInstance().findProjectById(intent.getLongExtra("projectId", 0));
        TemplateProject templateProject = (TemplateProject) intent.getSerializableExtra("templateProject");
        Feature feature = (Feature) intent.getSerializableExtra("feature");
        int interactiveId = intent.getIntExtra("interactiveId", 0);
        Interactive interactive = interactiveId == 0 ? null : InteractiveManager.getInstance().getInteractiveById(interactiveId);
        // The template comes from templateProject first and otherwise from the tutorial
        // interactiveId names. With neither it is null, and no layer is re-placed.
        Template template = templateProject != null ? templateProject.getTemplate() : interactive != null ? interactive.getTemplate() : null;
        // A template project is built only when templateProject and its template both exist.
        // Failing that, imagePath alone makes a one-picture project. With neither, the caller gets
        // null and the editor closes.
        if (p == null && templateProject != null && template != null) {
            p = DataManager2.getInstance().createTemplateProject(templateProject);
            putFeaturePictures(p, feature, intent.getStringArrayListExtra("paths"));
            p.params = feature == null ? null : feature.params;
        } else if (p == null && intent.getStringExtra("imagePath") != null) {
            p = DataManager2.getInstance().createImageProject(intent.getStringExtra("imagePath"));
        }
        if (p == null) {
            return null;
        }
        // Layer i takes its place from the template for a canvas of the project's pixel size. The
        // loop condition ends it at once when there is no template.
        for (int i = 0; template != null && i < p.layers.size(); i++) {
            p.layers.get(i).init(p.width, p.height, template, i);
        }
        // a recreated editor opens this project again; the result screen, which gets these
        // extras, counts saves by the feature's and the template's names
        intent.putExtra("projectId", p.id);
        // featureName and haveUseFeatureDemo go onto the editor's own intent, so save copies them
        // to the result screen with the other extras.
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
        // No feature, params or layer list (ls) means there is nothing to place.
        if (feature == null || feature.params == null || feature.params.ls == null) {
            return;
        }
        for (int i = 0; i < feature.params.ls.size(); i++) {
            // Example: ls naming layers 0 and 2 with paths [a] gives layer 0 the picture a and
            // layer 2 the feature's imagePath, since the second entry runs past paths.
            String path = paths != null && i < paths.size() ? paths.get(i) : feature.params.imagePath;
            int idx = feature.params.ls.get(i).idx;
            // An index past the project's layers, or no picture, is skipped rather than failing.
            if (path != null && idx < p.layers.size()) {
                p.layers.get(idx).changeImageOperate(path, p.id);
            }
        }
    }

    // ---- a feature's face job (FaceDetectCallback, FaceSaveCallback) ----

    public LoadingDialog loadingDialog;
    public AVLoadingIndicatorView progressView;
    /** What the face job's feature layers (params.ls) index: the project's own layers. */
    public Project layerManager;
    /** The canvas the layers' places are measured in: the preview. */
    public RectMath.Size canvasSize;

    /**
     * A feature's template project, built just now with the picked photo, gets the feature's face
     * job on that photo: with two feature layers or more (params.ls) the face masks go into the last
     * two (FaceDetectCallback); a template with a fade picture (F_5.jpg under the frame code
     * params.name) takes the photo, faded out from the face, on its selected layer
     * (FaceSaveCallback). Looklike's layers already hold its own pictures (paths).
     */
    private void startFaceJob() {
        Feature.Params params = project.params;
        // Runs only for a project whose params name a photo; a start that carries paths (looklike)
        // has its pictures already and stops here.
        if (params == null || params.imagePath == null || getIntent().hasExtra("paths")) {
            return;
        }
        // Two or more feature layers choose the mask path. Otherwise the fade path needs its
        // F_5.jpg under the template folder; without it there is no job at all.
        boolean masks = params.ls != null && params.ls.size() >= 2;
        if (!masks && !new File(PathManager.getInstance().getImagesDir() + "templates/" + params.name + "/F_5.jpg").exists()) {
            return;
        }
        // Set before the job starts, so they are in place whenever the asynchronous callbacks run.
        layerManager = project;
        canvasSize = new RectMath.Size(previewWidth, previewHeight);
        progressView = new AVLoadingIndicatorView(this);
        // The spinner is two sticker icons wide and high, centred over everything in rootLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(StickerView.ICON_SIZE * 2, StickerView.ICON_SIZE * 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        binding.rootLayout.addView(progressView, lp);
        loadingDialog = new LoadingDialog(this);
        // the callbacks' failure paths close only the dialog
        loadingDialog.setOnDismissListener(d -> progressView.hide());
        loadingDialog.show();
        OpenCVLoader.getInstance().tryLoadLibrary();   // the masks' outline is traced with OpenCV
        // The photo is decoded once and handed both to the detector and to the callback chosen for
        // this path.
        Bitmap photo = BitmapUtil.decodeScaled(params.imagePath);
        PortraitSeparateManager.instance.detectFacesAsync(photo, masks ? new FaceDetectCallback(this, photo, null) : new FaceSaveCallback(this, photo, null));
    }

    /** The layers' canvas scaled to fit the area between the bars, and centred in it. */
    private void fitCanvas() {
        // Before the first layout the container measures 0, and the canvas is left as it is.
        float w = binding.containerLayout.getWidth(), h = binding.containerLayout.getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Example: a 1080 x 1500 area and a 2000 x 1000 project give scale min(0.54, 1.5) = 0.54.
        // The canvas then shows 1080 x 540, so the translation is 0 across and (1500 - 540) / 2 =
        // 480 down.
        float scale = Math.min(w / project.width, h / project.height);
        View canvas = binding.tabOverLayer;
        // The pivot sits at the top left, so scaling keeps the canvas at the container's origin
        // and the two translations alone centre it.
        canvas.setPivotX(0);
        canvas.setPivotY(0);
        canvas.setScaleX(scale);
        canvas.setScaleY(scale);
        canvas.setTranslationX((w - project.width * scale) / 2);
        canvas.setTranslationY((h - project.height * scale) / 2);
    }

    /** Selects the layer of this id. */
    public void selectLayer(long layerId) {
        // An id with no layer gives a null view, which clears the selection.
        selectLayer(layerViewOf(project.getLayerById(layerId)));
    }

    /**
     * The layer takes the picture at imagePath and shows it. The face job's pictures start the
     * project: nothing is recorded for undo (the GL editor's record flag, false there, is unused).
     */
    public void replaceLayerImage(Layer layer, String imagePath, boolean record) {
        // a file of the layer's own: the project keeps a layer's picture under its file's name, and
        // an edit moves it away (the no-face path hands both feature layers one file)
        String own = StorageUtil.createTempFilePath() + "-" + layer.id + ".png";
        FileUtils.copyFileByPath(imagePath, own);
        layer.changeImageOperate(own, project.id);
        refreshLayer(layerViewOf(layer));
        // Saved at once: nothing goes into undo, so this save is the only record of the change.
        project.saveProjectInfo();
    }

    /**
     * The layer's view takes the layer's place again in a canvas of this size and redraws from the
     * layer's picture (the GL editor's picture and reload arguments are not needed here).
     */
    public void refreshLayer(Layer layer, float canvasWidth, float canvasHeight, Bitmap picture, boolean reload) {
        // A layer without a view is ignored.
        StickerView view = layerViewOf(layer);
        if (view != null) {
            view.bindLayer(layer, canvasWidth, canvasHeight);
            refreshLayer(view);
        }
    }

    // ---- layers on screen ----

    private StickerView addLayerView(Layer layer) {
        if (!layer.isInitialized) {
            // A layer not placed yet takes the box RectMath.centerOrFit gives for its size in the
            // preview; placed layers keep theirs.
            layer.init(RectMath.centerOrFit(previewWidth, previewHeight, layer.width, layer.height));
        }
        StickerView view = new StickerView(this);
        // The view's box is the layer's size plus StickerView.ICON_SIZE on each axis; bindLayer
        // then places it.
        view.setLayoutParams(new FrameLayout.LayoutParams(layer.width + StickerView.ICON_SIZE, layer.height + StickerView.ICON_SIZE));
        ImageView content = new ImageView(this);
        content.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setContentView(content);
        // The view goes in at the layer's index in project.layers, so the layer must be in the
        // project first. This keeps the canvas's child order equal to the stack order that
        // toggleMergeSelection and orderLayerViews depend on.
        binding.tabOverLayer.addView(view, project.layers.indexOf(layer));
        view.bindLayer(layer, previewWidth, previewHeight);
        // Every layer view reports taps, long presses and deletes here. While the merge panel is
        // open, taps and long presses only mark layers.
        view.setOperationListener(new StickerView.OperationListenerAdapter() {
            @Override
            public void onDelete(StickerView v) {
                selectLayer(v);
                deleteSelectedLayer();
            }

            @Override
            public void onStickerClick(StickerView v, float x, float y) {
                if (!toggleMergeSelection(v, x, y)) {
                    selectLayer(v);
                }
            }

            /** A tap on the selected layer (StickerView reports it here) opens its options there. */
            @Override
            public void onLongPress(StickerView v, float x, float y) {
                if (!toggleMergeSelection(v, x, y)) {
                    new ShowLayersDialog(EditActivity.this, v, binding.rvLayers, (int) y, EditActivity.this).show();
                }
            }
        });
        view.setTouchCallback(positionRecorder(view));
        refreshLayer(view);
        // a new view starts unframed: only selectLayer frames a layer
        view.setShowBorderAndIcon(false);
        return view;
    }

    /**
     * Does nothing for a null view, which lets callers pass layerViewOf results and
     * selectedLayerView as they are.
     */
    public void refreshLayer(StickerView view) {
        if (view == null) {
            return;
        }
        Layer layer = view.getLayer();
        ((ImageView) view.getContentView()).setImageBitmap(withFilter(layer, withEffects(layer, BitmapUtil.decodeScaled(layer.getImagePath(project.id)))));
        // opacityPercent is a fraction from 0 to 1 (the opacity bar stores progress / 100), which
        // View.setAlpha takes as it is.
        view.setAlpha(layer.opacityPercent);
        view.setHide(layer.isHide);
        view.setHFlip(layer.isHFlip);
        view.setVFlip(layer.isVFlip);
        view.setLayerRotation(layer.rotation);
        view.updateLayout();
        // A view's blend mode needs API 29 (Q); below it, layers draw normally on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // the layer draws over the ones below in its blend mode, as in the saved picture
            Paint blend = new Paint();
            blend.setBlendMode(canvasBlendMode(layer.blend));
            // A null mode (no blend, or a name the canvas lacks) drops the hardware layer, so an
            // unblended view needs no off-screen buffer.
            view.setLayerType(blend.getBlendMode() == null ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_HARDWARE, blend);
        }
        showLayerList();
    }

    private LayerListAdapter layerListAdapter;

    /** The layers list (rvLayers) shows the stack's views, top layer first; a tap selects one. */
    private void showLayerList() {
        // Built on first use; later calls only hand the adapter a fresh list and the current
        // selection.
        if (layerListAdapter == null) {
            layerListAdapter = new LayerListAdapter(this::selectLayer);
            binding.rvLayers.setLayoutManager(new LinearLayoutManager(this));
            binding.rvLayers.setAdapter(layerListAdapter);
        }
        List<StickerView> views = new ArrayList<>();
        // Walks the stack top down, so the list's first row is the top layer; layers without a
        // view are left out.
        for (int i = project.layers.size() - 1; i >= 0; i--) {
            StickerView view = layerViewOf(project.layers.get(i));
            if (view != null) {
                views.add(view);
            }
        }
        layerListAdapter.setLayerViews(views, selectedLayerView);
    }

    /** A finger move, turn or resize of a layer on the canvas is one undo step (a position record). */
    private StickerView.TouchCallback positionRecorder(StickerView view) {
        // One callback per view; start carries over from one gesture to the next.
        return new StickerView.TouchCallback() {
            private OperatePositionBean start;

            @Override
            public void onTouchDown(Layer layer) {
                // The position at touch down is where the undo step begins.
                start = positionOf(layer);
            }

            @Override
            public void onTouchUp(Layer layer) {
            }

            @Override
            public void onTransformed(Layer layer, boolean snapX, boolean snapY) {
            }

            @Override
            public void onTransformEnd(Layer layer) {
            }

            @Override
            public void onDragEnd(Layer layer) {
                // A drag that ends where it began (same box and same turn) records nothing and
                // does not save.
                OperatePositionBean end = positionOf(layer);
                if (start != null && (start.x != end.x || start.y != end.y || start.width != end.width
                        || start.height != end.height || start.rotation != end.rotation)) {
                    // The record is given the end position first and the start position second.
                    UndoManager.instance.recordPosition(view, end, start);
                    project.saveProjectInfo();
                }
                // start moves to the end, so a later onDragEnd without a new touch down compares
                // from here and does not record the same step twice.
                start = end;
            }
        };
    }

    private static OperatePositionBean positionOf(Layer layer) {
        return new OperatePositionBean(layer.x, layer.y, layer.width, layer.height, layer.rotation);
    }

    public void selectLayer(StickerView view) {
        // The old selection loses its frame first; passing null clears the selection altogether.
        if (selectedLayerView != null) {
            selectedLayerView.setShowBorderAndIcon(false);
        }
        selectedLayerView = view;
        if (view != null) {
            view.setShowBorderAndIcon(true);
        }
        showLayerList();
    }

    private StickerView layerViewOf(Layer layer) {
        // A linear scan that matches by id, not by object, so a Layer copied back from an undo
        // record still finds its view. A null layer, or one with no view, gives null.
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
        // The project takes the layer first, so addLayerView puts its view at the layer's index,
        // on top.
        ImageLayer layer = project.addImageLayer(imagePath);
        StickerView view = addLayerView(layer);
        // Recorded after the view exists and before the selection moves to it.
        UndoManager.instance.recordAddLayer(layer);
        selectLayer(view);
        project.saveProjectInfo();
    }

    public void deleteSelectedLayer() {
        if (selectedLayerView == null) {
            return;
        }
        // Recorded while the layer is still in the project and its view still on the canvas.
        UndoManager.instance.recordDeleteLayers(selectedLayerView);
        removeLayer(selectedLayerView.getLayer());
        // The selection falls to the new top layer, or to null when none is left.
        selectLayer(layerViewOf(project.getLastLayer()));
        project.saveProjectInfo();
    }

    private void duplicateSelectedLayer() {
        if (selectedLayerView == null) {
            return;
        }
        // Added to the project before its view is made, so the view goes in at the copy's index in
        // the stack.
        Layer copy = selectedLayerView.getLayer().duplicateLayer(project.id);
        project.addLayer(copy);
        StickerView view = addLayerView(copy);
        UndoManager.instance.recordAddLayer(copy);
        selectLayer(view);
        project.saveProjectInfo();
    }

    /**
     * The layers dialog's finger came up over the layers list, y px down it, on row (which may be
     * past the last row): the dialog's layer, the selected one, moves to that row's place in the
     * stack (the list shows the top layer first).
     */
    @Override
    public void onLayerMoved(int y, int row) {
        // Example: with five layers, row 0 is the top (endPos 4) and row 4 the bottom (endPos 0);
        // a row past the end gives a negative endPos and no move.
        int startPos = selectedLayerView == null ? -1 : project.layers.indexOf(selectedLayerView.getLayer());
        int endPos = project.layers.size() - 1 - row;
        if (startPos == endPos || startPos < 0 || endPos < 0 || startPos >= project.layers.size() || endPos >= project.layers.size()) {
            return;
        }
        // before and the after list passed below are separate copies, so the record keeps both
        // orders however the stack changes later.
        List<Layer> before = new ArrayList<>(project.layers);
        // Removing and then inserting shifts the layers between the two indices by one place.
        Layer layer = project.layers.remove(startPos);
        project.layers.add(endPos, layer);
        UndoManager.instance.recordSwap(before, new ArrayList<>(project.layers));
        // The views are put in the new order, then the layers list is redrawn.
        orderLayerViews();
        project.saveProjectInfo();
    }

    /**
     * The layer options (ShowLayersDialog's codes, and the layer bar's buttons): 0 duplicate,
     * 1 replace, 2 merge, 3 delete, 4 lock, 5 edit (a text layer), 6 hide.
     */
    @Override
    public void onAction(int code) {
        // Merge (2) picks its own layers, so it alone runs with nothing selected.
        if (selectedLayerView == null && code != 2) {
            return;
        }
        switch (code) {
            case 0: duplicateSelectedLayer(); break;
            case 1: openAddLayer(REQUEST_REPLACE); break;
            case 2: startSelectLayers(); break;
            case 3: deleteSelectedLayer(); break;
            // Lock is flipped on the view only; nothing is recorded for undo and the project is
            // not saved here.
            case 4: selectedLayerView.setLock(!selectedLayerView.isLocked()); break;
            case 5: openTextEdit(); break;
            case 6: hideSelectedLayer(); break;
            default: break;
        }
    }

    private void orderLayerViews() {
        // Bringing each view forward from the bottom layer up leaves the top layer frontmost.
        // Example: layers [A, B, C] end with A, B, C as the last children, C in front.
        for (Layer layer : project.layers) {
            StickerView view = layerViewOf(layer);
            if (view != null) {
                view.bringToFront();
            }
        }
        showLayerList();
    }

    // ---- layer operations: flip, rotate, opacity, hide, merge ----

    /** Turns the selected layer by degrees and flips it; the undo record keeps the state after. */
    private void turnSelectedLayer(float degrees, boolean hFlip, boolean vFlip) {
        if (selectedLayerView == null) {
            return;
        }
        Layer layer = selectedLayerView.getLayer();
        // Java's % keeps the sign: 270 + 90 gives 0, 0 - 90 gives -90 and -270 - 90 gives -0.0.
        // The rotation stays between -360 and 360.
        layer.rotation = (layer.rotation + degrees) % 360;
        // XOR flips only when asked: true toggles the flip, false leaves it.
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
        // startSession shows only subSeekBar under the title bar with Done and Cancel.
        startSession(R.string.Opacity, binding.subSeekBar);
        binding.subSeekBar.setRange(0, 100);
        // Example: an opacity of 0.35 shows as 35 on the 0 to 100 bar.
        binding.subSeekBar.setProgress(Math.round(selectedLayerView.getLayer().opacityPercent * 100));
        // During a drag the layer's opacity changes and EffectSeek redraws; only the release
        // records, so one drag is one undo step.
        binding.subSeekBar.setOnSeekBarChangeListener(new EffectSeek(percent -> {
            if (selectedLayerView != null) {
                selectedLayerView.getLayer().opacityPercent = percent;
            }
        }, () -> {
            UndoManager.instance.recordOpacity(selectedLayerView);
            project.saveProjectInfo();
        }));
    }

    private void hideSelectedLayer() {
        // The copy is taken before the toggle. No picture beans are given, since the picture stays
        // the same.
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
        // An empty list, not null, marks the panel as open for toggleMergeSelection and
        // endSelectLayers.
        mergeSelection = new ArrayList<>();
        // The selection frame is cleared, so while the panel is open frames mark only chosen
        // layers.
        selectLayer(null);
        // The dialog's two actions are merge (mergeSelectedLayers) and end (endSelectLayers).
        selectLayersDialog = new ShowSelectLayersDialog(this, binding.rootLayout, this::mergeSelectedLayers, this::endSelectLayers);
        selectLayersDialog.show();
        selectLayersDialog.updateSelection(mergeSelection);
    }

    private void endSelectLayers() {
        if (mergeSelection == null) {
            return;
        }
        // Chosen layers lose their frames; a layer removed in the meantime has no view and is
        // skipped.
        for (Layer layer : mergeSelection) {
            StickerView view = layerViewOf(layer);
            if (view != null) {
                view.setShowBorderAndIcon(false);
            }
        }
        mergeSelection = null;
        selectLayersDialog.dismiss();
    }

    /**
     * While the select panel is shown, a tap (screen x, y) adds the layer topmost under it to the
     * merge or takes it out: a marked layer's view takes every tap in its box, layers above it too.
     */
    private boolean toggleMergeSelection(StickerView view, float x, float y) {
        if (mergeSelection == null) {
            return false;
        }
        // Scans from the topmost child down to just above the tapped view, and the first box
        // holding the point takes the tap. Example: a tap reported by B at a point that C, higher
        // up, also covers marks C.
        for (int i = binding.tabOverLayer.getChildCount() - 1; i > binding.tabOverLayer.indexOfChild(view); i--) {
            View above = binding.tabOverLayer.getChildAt(i);
            if (above instanceof StickerView && OkStickersLayout.isTouchInView(above, x, y)) {
                view = (StickerView) above;
                break;
            }
        }
        Layer layer = view.getLayer();
        // remove gives false when the layer was not chosen, so the same tap both adds and takes
        // out.
        if (!mergeSelection.remove(layer)) {
            mergeSelection.add(layer);
        }
        view.setShowBorderAndIcon(mergeSelection.contains(layer));
        selectLayersDialog.updateSelection(mergeSelection);
        return true;
    }

    /** The chosen layers are drawn into one picture that takes their place in the stack. */
    private void mergeSelectedLayers() {
        // Copying the stack and keeping only the chosen layers puts the merge in bottom-to-top
        // order, whatever order they were tapped in.
        List<Layer> merging = new ArrayList<>(project.layers);
        merging.retainAll(mergeSelection);
        // The panel closes before the count check, so with fewer than two layers chosen the merge
        // just ends the selection.
        endSelectLayers();
        if (merging.size() < 2) {
            return;
        }
        // drawLayers draws the chosen layers, hidden ones skipped, onto a picture of the project's
        // size, saved as a new file.
        String path = StorageUtil.createTempFilePath();
        StorageUtil.saveBitmapToPng(drawLayers(merging), path);
        ImageLayer merged = new ImageLayer(project.id, path);
        // The merged picture covers the whole canvas, so its layer spans the whole preview.
        merged.init(new RectMath.Rect2(0, 0, previewWidth, previewHeight));
        // It goes just above the topmost chosen layer. Example: chosen layers at 1 and 3 of five
        // put it at 4, before they are removed.
        project.addLayer(merged, project.layers.indexOf(merging.get(merging.size() - 1)) + 1);
        StickerView view = addLayerView(merged);
        // Recorded before the removals, while the chosen layers and their indices are still in the
        // project.
        UndoManager.instance.recordMerge(merging, merged);
        for (Layer layer : merging) {
            removeLayer(layer);
        }
        selectLayer(view);
        project.saveProjectInfo();
    }

    private void removeLayer(Layer layer) {
        // Works for a layer without a view too. Removing the selected view clears
        // selectedLayerView, so no later action reaches a detached view.
        StickerView view = layerViewOf(layer);
        project.layers.remove(layer);
        if (view != null) {
            binding.tabOverLayer.removeView(view);
            if (view == selectedLayerView) {
                selectedLayerView = null;
            }
        }
        showLayerList();
    }

    // ---- tool screens ----

    private Intent toolIntent(Class<?> tool) {
        // Callers check selectedLayerView first; this reads it without a null check.
        Layer layer = selectedLayerView.getLayer();
        Intent intent = new Intent(this, tool);
        // Tools get the whole project's picture as well as the layer's, and the file is written
        // only when it is missing.
        if (!new java.io.File(project.getImagePath()).exists()) {
            // a template's project has no picture yet (a photo's starts with the photo)
            StorageUtil.saveBitmapToPng(drawProject(), project.getImagePath());
        }
        intent.putExtra("projectId", project.id);
        intent.putExtra("imagePath", layer.getImagePath(project.id));
        intent.putExtra("projectImagePath", project.getImagePath());
        // rect, rotation, layerIndex and the picture size describe the layer as it sits in the
        // preview stack.
        intent.putExtra("rect", new RectMath.Rect2(layer.x, layer.y, layer.width, layer.height));
        intent.putExtra("rotation", layer.rotation);
        intent.putExtra("layerId", layer.id);
        intent.putExtra("layerIndex", project.layers.indexOf(layer));
        intent.putExtra("imageWidth", layer.width);
        intent.putExtra("imageHeight", layer.height);
        return intent;
    }

    private View toolboxButton(int toolboxIndex) {
        // Some indexes first check a tab, so the returned button's panel is the one showing when
        // it is clicked.
        switch (toolboxIndex) {
            case 1: // the art styles
                binding.btnStyle.setChecked(true);
                return binding.btnArt;
            case 2: return binding.ivErase;
            case 3: return binding.btnAdjust;
            case 4: return binding.btnStickers;
            case 5: return binding.btnBrushes;
            case 6: return binding.btnShape;
            case 7: return binding.btnCutout;
            case 8: return binding.btnAging;
            case 9: return effectsButton(binding.btnFilters);
            case 11: return effectsButton(binding.btnGlitch);
            case 12: return effectsButton(binding.btnExposure);
            default: return null;
        }
    }

    /** A button of the effects tab, which the tab shows again when its menu ends. */
    private View effectsButton(View button) {
        binding.btnEffects.setChecked(true);
        return button;
    }

    /**
     * The toolbox item the user picked (toolboxSubIndex in the toolbox's list, -1 for none) goes
     * onto the layer: a magic filter (9) or a glitch (11) by its params' filterId; the double
     * exposure (12) takes the first exposure, which the gallery downloaded before opening.
     */
    private void putToolboxItem(int toolboxIndex, int subIndex) {
        if (selectedLayerView == null) {
            return;
        }
        // subIndex points into the toolbox's demo list, whose params.filterId names the filter to
        // look up.
        if (toolboxIndex == 9 && subIndex >= 0) {
            Filter filter = ConfigManager.getInstance().getFilterById(PictureDemoHelper.instance.getMagicFilters().get(subIndex).params.filterId);
            filterListAdapter.selectFilter(filter);
            pickFilter(filter);
        } else if (toolboxIndex == 11 && subIndex >= 0) {
            putGlitch(ConfigManager.getInstance().getEffectById(PictureDemoHelper.instance.getGlitchFilters().get(subIndex).params.filterId));
        } else if (toolboxIndex == 12 && !ConfigManager.getInstance().getExposures().isEmpty()) {
            putExposure(ConfigManager.getInstance().getExposures().get(0));
        }
    }

    /**
     * A feature's effect on the selected layer: art params (filterType "art") open the style menu
     * with the style params.filterId names on the layer; "adjust" its adjust values; "glitch" and
     * "exposure" open their menu on the item params.filterId names (0: none picked yet).
     */
    private void putFeatureEffect(Feature feature) {
        if (feature == null || feature.params == null || selectedLayerView == null) {
            return;
        }
        // id 0 means no item was picked. The glitch and exposure branches check it; the art branch
        // looks the id up as it is.
        int id = feature.params.filterId;
        // The art test reads params.filterType; the others compare the feature's own name.
        if ("art".equals(feature.params.filterType)) {
            binding.btnStyle.setChecked(true);
            // The art menu opens before the style goes on, so putArtStyle's showMenuItem finds the
            // menu open and shows the style's bars.
            binding.btnArt.performClick();
            putArtStyle(ConfigManager.getInstance().getArtStyleById(id));
        } else if ("adjust".equals(feature.feature)) {
            selectedLayerView.getLayer().adjust = new Adjust(feature.params);
            refreshLayer(selectedLayerView);
        } else if ("glitch".equals(feature.feature)) {
            effectsButton(binding.btnGlitch).performClick();
            if (id != 0) {
                putGlitch(ConfigManager.getInstance().getEffectById(id));
            }
        } else if ("exposure".equals(feature.feature)) {
            effectsButton(binding.btnExposure).performClick();
            if (id != 0) {
                putExposure(ConfigManager.getInstance().getExposureById(id));
            }
        }
    }

    /** The button opens a tool on the selected layer; the picture it returns replaces the layer's. */
    private void openOnClick(View button, Class<?> tool, int requestCode, ImageRecord record) {
        // The record is stored when the button is wired, before any result can come back.
        imageRecords.put(requestCode, record);
        button.setOnClickListener(v -> {
            // Without a selection the button does nothing, since toolIntent needs a layer.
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
        // The full-size file is decoded, not a scaled one; an unreadable file opens nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(selectedLayerView.getLayer().getImagePath(project.id));
        if (bitmap == null) {
            return;
        }
        EditManager.getInstance().initCurBitmap(bitmap);
        // Clearing editedFunc means isPortraitEdited later sees only this visit's edits.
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
        // Text never gets layerId, so it always draws a new layer; editing a text layer goes
        // through openTextEdit.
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
        // Shape gets only the picture and its size, not toolIntent's project extras.
        intent.putExtra("imagePath", layer.getImagePath(project.id));
        intent.putExtra("imageWidth", layer.width);
        intent.putExtra("imageHeight", layer.height);
        startActivityForResult(intent, REQUEST_SHAPE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tutorial hears of every result first, so a cancelled or empty result still repeats
        // or moves on its step.
        onTutorialResult(requestCode, resultCode);
        String imagePath = data == null ? null : data.getStringExtra("imagePath");
        // A portrait result without a file counts when any edit flag EditManager holds is 1. Its
        // bitmap is then saved to a new file and handled as RESULT_OK.
        if (requestCode == REQUEST_PORTRAIT && imagePath == null && isPortraitEdited()) {
            // the abs and tattoo screens close with their result in EditManager
            imagePath = StorageUtil.createTempFilePath();
            StorageUtil.saveBitmapToPng(EditManager.getInstance().getCurBitmap(), imagePath);
            resultCode = RESULT_OK;
        }
        // The sticker screen returns a name, not a picture path, so it is handled before the path
        // check.
        if (requestCode == REQUEST_STICKER && resultCode == RESULT_OK) {
            addStickerLayer(data.getStringExtra("stickerName"));
            return;
        }
        // Everything below needs RESULT_OK and a path; a cancel ends here.
        if (resultCode != RESULT_OK || imagePath == null) {
            return;
        }
        // Looked up for every code; codes with their own branches below either have no record or
        // are taken by their branch first.
        ImageRecord record = imageRecords.get(requestCode);
        // Adding and replacing open the same gallery. Only REQUEST_ADD_LAYER adds, while
        // REQUEST_REPLACE falls to the record branch and changes the selected layer's picture.
        if (requestCode == REQUEST_ADD_LAYER) {
            addImageLayer(imagePath);
        } else if (requestCode == REQUEST_TEXT || requestCode == REQUEST_DOODLE || requestCode == REQUEST_BRUSHES || requestCode == REQUEST_FRAME) {
            putLayerToolResult(requestCode, imagePath, data);
        } else if (requestCode == REQUEST_BACKGROUND && selectedLayerView != null) {
            putBackground(imagePath, data.getFloatExtra("scale", 1f));
        } else if (record != null && selectedLayerView != null) {
            Layer layer = selectedLayerView.getLayer();
            // The layer copy and the picture bean are both taken before the new picture goes in.
            Layer before = stateOf(layer);
            OperateImageBean b = layer.getImageBean(project.id);
            layer.changeImageOperate(imagePath, project.id);
            // Example: a box at x 100, y 50, 400 x 300 with cropRect (0.25, 0.1, 0.5, 0.8) becomes
            // x 200, y 80, 200 x 240. With no cropRect the box stays.
            RectMath.Rect2 crop = data == null ? null : (RectMath.Rect2) data.getSerializableExtra("cropRect");
            if (crop != null) {
                // the layer's box keeps the part of the picture that the crop kept (cropRect is
                // in fractions of the picture)
                layer.init(new RectMath.Rect2(layer.x + crop.x * layer.width, layer.y + crop.y * layer.height,
                        crop.width * layer.width, crop.height * layer.height));
            }
            OperateImageBean a = layer.getImageBean(project.id);
            // The record gets the view, the before copy and both beans. The view is rebound
            // afterwards, so a changed box shows.
            record.record(selectedLayerView, before, b, a);
            selectedLayerView.bindLayer(layer, previewWidth, previewHeight);
            refreshLayer(selectedLayerView);
            project.saveProjectInfo();
        }
    }

    /**
     * The background screen's picture goes under the selected layer, in its box, and the layer
     * takes the screen's size-slider scale around its centre, as the screen showed it over the
     * background. One undo step (the layers before and after): the scaled layer is a copy of the
     * selected one, so that undo puts the original back.
     */
    private void putBackground(String imagePath, float scale) {
        // Precondition: selectedLayerView is set, as onActivityResult checks before calling.
        Layer layer = selectedLayerView.getLayer();
        List<Layer> before = new ArrayList<>(project.layers);
        int index = project.layers.indexOf(layer);
        ImageLayer background = new ImageLayer(project.id, imagePath);
        // The background takes the layer's box and turn, unscaled.
        background.init(new RectMath.Rect2(layer.x, layer.y, layer.width, layer.height));
        background.rotation = layer.rotation;
        Layer subject = layer.duplicateLayer(project.id);
        // Example: scale 0.8 on a box at x 100 with width 500 gives x 100 + 500 * 0.2 / 2 = 150
        // and width 400, so the centre stays.
        subject.init(new RectMath.Rect2(layer.x + layer.width * (1 - scale) / 2, layer.y + layer.height * (1 - scale) / 2,
                layer.width * scale, layer.height * scale));
        // The original is removed before the inserts, so index still points at its old place: the
        // background lands there and the copy just above it.
        removeLayer(layer);
        project.addLayer(background, index);
        project.addLayer(subject, index + 1);
        addLayerView(background);
        selectLayer(addLayerView(subject));
        // One swap record of the two lists covers the removal and both additions; applySwap adds
        // or drops the views of layers that only one side holds.
        UndoManager.instance.recordSwap(before, new ArrayList<>(project.layers));
        project.saveProjectInfo();
    }

    private static boolean isPortraitEdited() {
        // Any flag equal to 1 counts; openPortrait zeroes them all before each visit.
        for (int edited : EditManager.getInstance().editedFunc) {
            if (edited == 1) {
                return true;
            }
        }
        return false;
    }

    /** A modified layer gets the new picture; otherwise the picture becomes a new layer at rect. */
    private void putLayerToolResult(int requestCode, String imagePath, Intent data) {
        // data is not null here, since the path was read from it.
        RectMath.Rect2 rect = (RectMath.Rect2) data.getSerializableExtra("rect");
        // isModify counts only with a selection; otherwise the picture becomes a new layer even
        // from modify mode.
        if (data.getBooleanExtra("isModify", false) && selectedLayerView != null) {
            Layer layer = selectedLayerView.getLayer();
            Layer before = stateOf(layer);
            OperateImageBean b = layer.getImageBean(project.id);
            layer.changeImageOperate(imagePath, project.id);
            takeTextStyle(requestCode, layer);
            // A returned rect replaces the box; with none the old box stays.
            if (rect != null) {
                layer.init(rect);
            }
            UndoManager.instance.recordChangeLayer(selectedLayerView, before, b, layer.getImageBean(project.id));
            selectedLayerView.bindLayer(layer, previewWidth, previewHeight);
            refreshLayer(selectedLayerView);
        } else {
            // Text results become text layers and all others image layers, both added on top.
            Layer layer = requestCode == REQUEST_TEXT ? project.addTextLayer(imagePath) : project.addImageLayer(imagePath);
            takeTextStyle(requestCode, layer);
            if (rect != null) {
                layer.init(rect);
            }
            // the frame's ring takes the turn of the layer it was drawn around
            layer.rotation = data.getFloatExtra("rotation", layer.rotation);
            // The view is made after the box and turn are set, so it shows them at once.
            StickerView view = addLayerView(layer);
            UndoManager.instance.recordAddLayer(layer);
            selectLayer(view);
        }
        project.saveProjectInfo();
    }

    // ---- filter menu ----

    private FilterGroupAdapter filterGroupAdapter;
    private FilterListAdapter filterListAdapter;
    private LinearLayoutManager filterListLayout;
    /** The intensity bar's listener while the filter menu is open (other menus use the bar too). */
    private SeekBar.OnSeekBarChangeListener filterIntensity;
    private final List<FilterGroup> filterGroups = new ArrayList<>();
    /** The groups' filters end to end, as the list shows them under the group tabs. */
    private final List<Filter> menuFilters = new ArrayList<>();

    private void initFilterMenu() {
        binding.btnFilters.setOnClickListener(v -> openFilterMenu());
        binding.btnFilterMenuDone.setOnClickListener(v -> closeMenu());
        binding.btnFilterAdaptAll.setOnClickListener(v -> adaptFilterToAllLayers());
        // The original filter never becomes a favourite.
        binding.ivFilterFavorite.setOnClickListener(v -> {
            Filter filter = filterListAdapter == null ? null : filterListAdapter.getSelectedFilter();
            if (filter != null && filter.id != Filter.original.id) {
                toggleFavorite(filter);
            }
        });
        // Only the release applies, so dragging redraws nothing until the finger lifts, and each
        // release is one undo step.
        filterIntensity = new SeekBar.OnSeekBarChangeListener() {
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
                    // The layer's filter is copied, not changed in place, and the copy goes
                    // through putFilter with its own record.
                    Filter filter = new Filter(current);
                    // Example: a release at 60 sets lutPercent to 0.6.
                    filter.lutPercent = seekBar.getProgress() / 100f;
                    putFilter(selectedLayerView, filter);
                }
            }
        };
    }

    private void openFilterMenu() {
        if (selectedLayerView == null) {
            return;
        }
        // The lists are built once, on the first opening; favourites load before the groups are
        // read.
        if (filterListAdapter == null) {
            FavoriteFilterHelper.instance.loadLocalConfig();
            // the group tabs start with the favourites
            filterGroups.add(FavoriteFilterHelper.instance.favoriteGroup);
            filterGroups.addAll(ConfigManager.getInstance().getFilterGroups());
            for (FilterGroup group : filterGroups) {
                menuFilters.addAll(group.filters);
            }
            LinearLayoutManager listLayout = filterListLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            filterGroupAdapter = new FilterGroupAdapter();
            filterGroupAdapter.setGroups(filterGroups);
            filterGroupAdapter.setListener(group -> {
                // the list shows the tapped group from its first filter
                int position = 0;
                // Example: with groups of 5, 20 and 12 filters, tapping the third scrolls to
                // position 25.
                for (int i = 0; i < filterGroups.indexOf(group); i++) {
                    position += filterGroups.get(i).filters.size();
                }
                listLayout.scrollToPositionWithOffset(position, 0);
                // The favourites' own row replaces the list only for a non-empty favourites group.
                showFavoriteList(group == FavoriteFilterHelper.instance.favoriteGroup && !group.filters.isEmpty());
            });
            binding.rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.rvGroups.setAdapter(filterGroupAdapter);
            filterListAdapter = new FilterListAdapter();
            filterListAdapter.setFilters(menuFilters);
            filterListAdapter.setFilterActionListener(new FilterListAdapter.FilterActionListener() {
                @Override
                public void onFilterSelected(Filter filter) {
                    pickFilter(filter);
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
        }
        // another menu may hold the lists and the intensity bar: the filter's come back
        showLists(filterGroupAdapter, filterListAdapter, filterListLayout);
        // Another menu may have set its own listener on the shared intensity bar, so the filter's
        // goes back on every opening.
        binding.intensitySeekBar.setOnSeekBarChangeListener(filterIntensity);
        Filter filter = selectedLayerView.getLayer().filter;
        // A layer with no filter shows the original selected and the bar at 100.
        filterListAdapter.selectFilter(filter == null ? Filter.original : filter);
        binding.intensitySeekBar.setProgress(Math.round((filter == null ? 1 : filter.lutPercent) * 100));
        showMenu(binding.filterMenuLayout, binding.tvIntensity, binding.intensitySeekBar, binding.rvGroups, binding.rvList);
        showFavoriteList(false);
    }

    /**
     * Adds the filter to the favourites (the first group, at its head) or takes it out, marks it
     * in every group and keeps the favourites in FavoriteFilterHelper's file.
     */
    private void toggleFavorite(Filter filter) {
        FavoriteFilterHelper helper = FavoriteFilterHelper.instance;
        // favorite is the new state: true adds the filter, false takes it out.
        boolean favorite = !helper.favoriteIds.contains(filter.id);
        // At the cap an add is refused quietly; taking one out always goes on.
        if (favorite && helper.favoriteFilters.size() >= FavoriteFilterHelper.MAX_FAVORITES) {
            return;
        }
        // Every entry with this id in the combined list is marked, a filter shown in more than one
        // group included.
        for (Filter f : menuFilters) {
            if (f.id == filter.id) {
                f.isFavorite = favorite;
            }
        }
        if (favorite) {
            // A copy goes in at the head, so the newest favourite shows first.
            helper.favoriteFilters.add(0, new Filter(filter));
            helper.favoriteIds.add(filter.id);
        } else {
            // Walks backwards, so removing an entry never skips the one after it.
            for (int i = helper.favoriteFilters.size() - 1; i >= 0; i--) {
                if (helper.favoriteFilters.get(i).id == filter.id) {
                    helper.favoriteFilters.remove(i);
                }
            }
            // Integer.valueOf makes this remove the id by value, not the entry at that index.
            helper.favoriteIds.remove(Integer.valueOf(filter.id));
        }
        helper.saveLocalConfig();
        binding.ivFilterFavorite.setSelected(favorite);
        // The combined list is rebuilt from the groups after the change and handed to the adapter
        // again.
        menuFilters.clear();
        for (FilterGroup group : filterGroups) {
            menuFilters.addAll(group.filters);
        }
        filterListAdapter.setFilters(menuFilters);
        filterGroupAdapter.notifyDataSetChanged();
        // The favourites row keeps its visibility and shows the new favourites.
        showFavoriteList(binding.rvFavoriteFilter.getVisibility() == View.VISIBLE);
    }

    /** A filter picked from a list goes on the selected layer; the bar and mark show its intensity and favour. */
    private void pickFilter(Filter filter) {
        // The bar and the favourite mark follow the picked filter before it goes on the layer.
        binding.intensitySeekBar.setProgress(Math.round(filter.lutPercent * 100));
        binding.ivFilterFavorite.setSelected(filter.isFavorite);
        // A copy, so changing the intensity on the layer never touches the menu's filter.
        putFilter(selectedLayerView, new Filter(filter));
    }

    /** The layer takes the filter, with undo; the original filter takes the layer's filter off. */
    private void putFilter(StickerView view, Filter filter) {
        if (view == null) {
            return;
        }
        view.getLayer().filter = filter;
        // Each call is its own undo step, so applying to all layers makes one step per layer.
        UndoManager.instance.recordFilter(view);
        refreshLayer(view);
        project.saveProjectInfo();
    }

    private void adaptFilterToAllLayers() {
        if (selectedLayerView == null) {
            return;
        }
        // A null filter takes the filter off every other layer too.
        Filter filter = selectedLayerView.getLayer().filter;
        for (Layer layer : project.layers) {
            StickerView view = layerViewOf(layer);
            if (view != selectedLayerView) {
                // Each layer gets its own copy; a layer without a view is skipped inside
                // putFilter.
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
        // No picture, no filter, the original, or a type other than LUT leaves the picture
        // untouched.
        if (bitmap == null || filter == null || filter.id == Filter.original.id || filter.type != Filter.Type.LUT) {
            return bitmap;
        }
        // The lookup picture is read from the filter's file each time; an unreadable file leaves
        // the picture as it is.
        Bitmap lut = BitmapFactory.decodeFile(filter.getImagePath());
        if (lut == null) {
            return bitmap;
        }
        Bitmap filtered = ColorLookupBlender.blend(bitmap, lut);
        // At full strength the filtered picture is used as it is; below that it is drawn over a
        // copy of the original.
        if (filter.lutPercent < 1) {
            Bitmap mixed = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            // Example: a lutPercent of 0.4 gives alpha round(102) = 102 out of 255.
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
        // Picking another slider shows its value on the ruler.
        binding.adjustMenu.setOnCheckedChangeListener((group, checkedId) -> showAdjustValue());
        // Adjust values run from 0 to 100; the transform menu borrows the ruler with its own range
        // and gives it back.
        binding.ruler.setRange(0, 100);
        // The listener is kept in adjustRuler so that closeTransformMenu can put it back.
        binding.ruler.setOnValueChangeListener(adjustRuler = new ScrollRulerLayout.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                View button = binding.adjustMenu.findViewById(binding.adjustMenu.getCheckedRadioButtonId());
                // adjustProgress sets the value and returns it; -1 (HSL or the highlight colour)
                // means nothing changed, and nothing redraws.
                if (selectedLayerView != null && adjustProgress(selectedLayerView.getLayer().adjust, button, value) >= 0) {
                    refreshLayer(selectedLayerView);
                    selectedLayerView.getLayer().adjust.updateAdjustHint(adjustButtons);
                }
            }

            @Override
            public void onChangeEnd(int value) {
                if (selectedLayerView != null) {
                    // Recorded once the ruler stops, not for each value on the way.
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
        showHslMenu();
        // The hints and the HSL panel update even while the transform menu holds the ruler, but
        // the ruler's value is left alone.
        if (binding.transformMenu.getVisibility() == View.VISIBLE) {
            return; // the ruler turns the layer
        }
        // Reads the checked slider's value, passing -1 so nothing is set.
        int value = adjustProgress(adjust, binding.adjustMenu.findViewById(binding.adjustMenu.getCheckedRadioButtonId()), -1);
        // The ruler shows only for a slider with a value, and only while the adjust panel is on
        // screen.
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
        // Example: 70 on the contrast button sets contrastProgress to 70 and returns 70; -1 only
        // reads it.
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
        // Buttons outside this list, and no checked button (null), give -1.
        return -1;
    }

    // ---- art styles ----

    private ArtStyleGroupAdapter artGroupAdapter;
    private ArtStyleListAdapter artListAdapter;
    private LinearLayoutManager artListLayout;
    /** The style list: the original (no style), then every group's styles. */
    private final List<ArtStyle> menuStyles = new ArrayList<>();
    /** The bars show the picked style's outline and abstractness, not its intensity and grain (a second tap on it). */
    private boolean artSettings;

    /** The art-style groups and styles (config's artstyles.json) in the list panel, on the selected layer's style. */
    private void openArtMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (artListAdapter == null) {
            List<ArtStyleGroup> groups = ConfigManager.getInstance().getArtStyleGroups();
            // The original comes first, so every group's first style sits after it in the list.
            menuStyles.add(ArtStyle.original);
            for (ArtStyleGroup group : groups) {
                menuStyles.addAll(group.artStyles);
            }
            artListLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            artGroupAdapter = new ArtStyleGroupAdapter();
            artGroupAdapter.setGroups(groups);
            // A group tap scrolls the list to that group's first style.
            artGroupAdapter.setListener(group -> artListLayout.scrollToPositionWithOffset(menuStyles.indexOf(group.artStyles.get(0)), 0));
            artListAdapter = new ArtStyleListAdapter(this);
            artListAdapter.setStyles(menuStyles);
            artListAdapter.setListener(new ArtStyleListAdapter.OnStyleActionListener() {
                @Override
                public void onStyleSelected(ArtStyle style) {
                    putArtStyle(style);
                }

                @Override
                public void onStyleReselected(ArtStyle style) {
                    // A second tap on the picked style switches the bars between their two pairs.
                    artSettings = !artSettings;
                    showArtBars();
                }
            });
        }
        startSession(R.string.Art, binding.rvGroups);
        showLists(artGroupAdapter, artListAdapter, artListLayout);
        // Each opening starts with the intensity and grain pair.
        artSettings = false;
        showMenuItem(selectedLayerView.getLayer());
        // Scrolls to the layer's style once showMenuItem has selected it.
        binding.rvList.scrollToPosition(artListAdapter.getSelectedPosition());
    }

    /** The selected layer takes a copy of the style (the original takes its style off), with undo. */
    private void putArtStyle(ArtStyle style) {
        if (selectedLayerView == null) {
            return;
        }
        Layer layer = selectedLayerView.getLayer();
        // The original takes the style off; any other pick is copied, so the passes built on it
        // belong to this layer.
        layer.artStyle = style.id == ArtStyle.original.id ? null : new ArtStyle(style);
        // The picture does not change, so the same bean is given as before and after.
        OperateImageBean bean = layer.getImageBean(project.id);
        UndoManager.instance.recordArt(selectedLayerView, layer, bean, bean);
        refreshLayer(selectedLayerView);
        // A new style starts with its intensity and grain pair.
        artSettings = false;
        showMenuItem(layer);
    }

    /**
     * The bars of the selected layer's style: its intensity and grain; or (artSettings, a style
     * drawn through an art effect) its outline and abstractness, those it has (not -1).
     */
    private void showArtBars() {
        Layer layer = selectedLayerView.getLayer();
        ArtStyle style = layer.artStyle;
        // putArtStyle refreshes the layer before this, so buildArt has made the passes by now.
        ArtPasses passes = style != null && style.filter instanceof ArtPasses ? (ArtPasses) style.filter : null;
        // The settings pair also needs an art effect, which exists only after a type 0 style has
        // drawn on GL once.
        boolean settings = artSettings && passes != null && style.artEffect != null;
        binding.tvIntensity.setText(settings ? R.string.Outline : R.string.edit_intensity);
        binding.tvScaleGrain.setText(settings ? R.string.art_abstractness : R.string.label_grain_btn);
        // With no passes both bars hide; in settings mode a value of -1 hides its bar.
        int first = passes != null && (!settings || style.outline >= 0) ? View.VISIBLE : View.GONE;
        int second = passes != null && (!settings || style.abstractness >= 0) ? View.VISIBLE : View.GONE;
        binding.tvIntensity.setVisibility(first);
        binding.intensitySeekBar.setVisibility(first);
        binding.tvScaleGrain.setVisibility(second);
        binding.scaleSeekBar.setVisibility(second);
        if (passes == null) {
            return;
        }
        if (settings) {
            FilterParams params = style.artEffect.createDefaults();
            // Example: an outline of 1.2 shows as 60 on the bar, and an abstractness of 0.25 as
            // 50.
            binding.intensitySeekBar.setProgress(Math.round(style.outline * 50));
            binding.intensitySeekBar.setOnSeekBarChangeListener(new OutlineSeekListener(this, layer, params, style.artEffect));
            binding.scaleSeekBar.setProgress(Math.round(style.abstractness * 200));
            binding.scaleSeekBar.setOnSeekBarChangeListener(new AbstractnessSeekListener(this, layer, params, style.artEffect));
        } else {
            // The intensity bar runs the other way: an intensity of 0.7 shows as 30.
            binding.intensitySeekBar.setProgress(Math.round((1 - style.intensity) * 100));
            binding.intensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this, layer, passes.blend));
            binding.scaleSeekBar.setProgress(Math.round(style.grain * 100));
            binding.scaleSeekBar.setOnSeekBarChangeListener(new GrainSeekListener(this, layer, passes.grain));
        }
    }

    /**
     * The layer's style in its slot of the effect chain (style.filter), once for the style: the
     * styled picture over the layer's at the style's intensity, then its grain. A type 0 style is
     * drawn by its art effect; a type 1 style's picture is rendered now (ArtStyle.render), from
     * the layer's original picture (kept beside it until the picture changes, when the passes
     * are made again); a style with a model (type -1) has nothing here to run it.
     */
    private void buildArt(Layer layer) {
        ArtStyle style = layer.artStyle;
        // Nothing for no style or a model style (negative type). A style with passes whose
        // original image file is still there keeps them.
        if (style == null || style.getType() < 0
                || style.filter != null && new File(layer.getArtStyleOriginalImage(project.id, false)).exists()) {
            return;
        }
        String original = layer.getArtStyleOriginalImage(project.id, true);
        BlendFilter blend;
        // Type 0 makes its picture on the GL thread when it draws; any other type gets its picture
        // from render.
        if (style.getType() == 0) {
            blend = new ArtEffectBlend(this, style, original);
        } else {
            blend = new NormalBlendFilter(style.intensity);
            style.render(BitmapUtil.decodeScaled(original), blend::setBitmap);
        }
        // The passes hang on the style itself, which is where effectChain looks for them.
        style.filter = new ArtPasses(blend, style.grain);
    }

    /** A style's passes: its picture over the layer's (blend), then grain. */
    private static class ArtPasses extends prilaren.com.pack.video.gpuimage.FilterGroup {
        final BlendFilter blend;
        final GrainFilter grain = new GrainFilter();

        ArtPasses(BlendFilter blend, float grain) {
            this.blend = blend;
            this.grain.setGrain(grain);
            // Added in this order, so the style's picture is blended first and the grain lies on
            // the result.
            addFilter(blend);
            addFilter(this.grain);
        }
    }

    /**
     * A type 0 style's picture: its art effect (app.filter.FilterFactory by the style's name, with
     * the style's outline and abstractness) drawn on the layer's picture, made in the drawing's GL
     * context and released with it; the first one stays in style.artEffect for the settings bars.
     */
    private static class ArtEffectBlend extends NormalBlendFilter {
        private final Context context;
        private final ArtStyle style;
        private final String original;
        private GpuFilterBase effect;

        ArtEffectBlend(Context context, ArtStyle style, String original) {
            super(style.intensity);
            this.context = context;
            this.style = style;
            this.original = original;
        }

        @Override
        public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
            // The effect is made on the first draw, once the GL context and output size exist.
            if (effect == null) {
                if (style.artEffect != null) {
                    // the style's first effect, released with its drawing: a settings bar's frame
                    // callback set on it since is called now
                    style.artEffect.release();
                }
                // The crop is the whole output, so the effect covers the full frame.
                CropRect crop = new CropRect();
                crop.width = crop.outputWidth = outputWidth;
                crop.height = crop.outputHeight = outputHeight;
                effect = app.filter.FilterFactory.create(style.name, context, crop, original);
                // Only the first effect made for the style is kept in style.artEffect; any later
                // one stays with its own blend.
                if (style.artEffect == null) {
                    style.artEffect = effect;
                }
                // Defaults first, then the style's outline and abstractness where they are set
                // (not negative).
                FilterParams params = effect.createDefaults();
                if (style.outline >= 0) {
                    params.setValue("outline", style.outline);
                }
                if (style.abstractness >= 0) {
                    params.setValue("abstractness", style.abstractness);
                }
                effect.applyParams(params);
            }
            // Resized on every draw, so a new output size reaches the effect.
            effect.resize(outputWidth, outputHeight);
            // The effect's stage output becomes the blend's input picture, drawn over the layer's
            // texture.
            setInputTexture(effect.getStageValue(textureId), false);
            return super.onDraw(textureId, cubeBuffer, textureBuffer);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (effect != null) {
                // Released and cleared, so a later draw would make a new effect.
                effect.release();
                effect = null;
            }
        }
    }

    // ---- the layer's effects ----

    /**
     * The picture through the layer's effects, off screen on GL (GpuImage), in the order the
     * layers are drawn: art style, sky filter, adjust, glitch (at its time), double exposure,
     * watercolour. A layer with none of them keeps its picture and takes no GL pass.
     */
    private Bitmap withEffects(Layer layer, Bitmap bitmap) {
        // buildArt comes first, so the style's passes exist before the chain is read.
        buildArt(layer);
        GpuFilter chain = effectChain(layer);
        if (bitmap == null || chain == null) {
            return bitmap;
        }
        // A new GpuImage for each call; a layer with no effect never gets here.
        GpuImage gpuImage = new GpuImage(this);
        gpuImage.setFilter(chain);
        Bitmap drawn = gpuImage.getBitmapWithFilterApplied(bitmap);
        // A failed GL draw falls back to the undrawn picture.
        return drawn == null ? bitmap : drawn;
    }

    /** The layer's effect passes one after the other, or null when it has none. */
    private static GpuFilter effectChain(Layer layer) {
        AdjustPipeline adjust = null;
        // Adjust adds a pass only when some value differs from its default.
        if (layer.adjust != null && !layer.adjust.isDefaultVal()) {
            adjust = new AdjustPipeline();
            adjust.setAdjust(layer.adjust);
        }
        // The glitch's frame is set to its show time before drawing, so the still picture shows
        // that moment.
        if (layer.glitch != null && layer.glitch.filter != null) {
            layer.glitch.filter.setTime(layer.glitch.getShowTime());
        }
        // Null entries stand for effects the layer lacks; the order here is the drawing order.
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
        // any is true once one pass exists; with none, callers skip GL.
        return any ? chain : null;
    }

    /** The glitch's filter by its name (FilterFactory); the original glitch has none. */
    private static void buildGlitch(Effect glitch) {
        if (glitch != null) {
            // A copied Effect gets its own filter object, built from its name.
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
            // The op's name, upper-cased with Locale.US so locale case rules cannot change its
            // letters, must equal a BlendMode constant: "screen" gives SCREEN, and an unknown name
            // makes valueOf throw IllegalArgumentException.
            filter = BlendFilter.BlendMode.valueOf(name.toUpperCase(Locale.US)).createFilter(percent);
        } else {
            GpuFilter2 lookup = new GpuFilter2();
            lookup.setPercent(percent);
            filter = lookup;
        }
        // Both kinds read their picture from the item's folder plus the op's file name; dir is
        // used as a prefix as given.
        filter.setBitmap(BitmapFactory.decodeFile(dir + image));
        return filter;
    }

    // ---- bottom tabs and panels ----

    /** The bottom area shows only these of its panels (bottomFunction's children). */
    private void showPanel(View... panels) {
        // Every child of bottomFunctionLayout not listed is hidden, the HSL panel included.
        List<View> shown = Arrays.asList(panels);
        for (int i = 0; i < binding.bottomFunctionLayout.getChildCount(); i++) {
            View panel = binding.bottomFunctionLayout.getChildAt(i);
            panel.setVisibility(shown.contains(panel) ? View.VISIBLE : View.GONE);
        }
    }

    /** The checked tab's panel; the adjust tab's ruler shows once a slider is picked. */
    private void showTabPanel() {
        int tab = binding.bottomMenuRadioGroup.getCheckedRadioButtonId();
        // The checked tab chooses the panel, with the tools panel as the fallback.
        if (tab == R.id.btnEffects) {
            showPanel(binding.effectsScrollView);
        } else if (tab == R.id.btnStyle) {
            showPanel(binding.styleMenuLayout);
        } else if (tab == R.id.btnFit) {
            showPanel(binding.fitMenuLayout);
        } else if (tab == R.id.btnPortrait) {
            // The portrait menu's parent is the child of the bottom area.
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
        // Checking a tab fires the listener, so the tools panel shows from the start.
        binding.btnTools.setChecked(true);
    }

    /**
     * A menu's panel (groupMenu) in place of the tab's, with the rows the menu uses (its title
     * bar, seek bars, group tabs, list); the tabs and the layer bar come back when it ends.
     */
    private void showMenu(View... rows) {
        // Every optional row is hidden first and only the menu's rows shown, so no row left by
        // another menu stays on screen.
        View[] optional = {binding.subMenuLayout, binding.filterMenuLayout, binding.skyFilterMenu, binding.tvIntensity,
                binding.intensitySeekBar, binding.tvScaleGrain, binding.scaleSeekBar, binding.subSeekBar, binding.rvGroups, binding.rvList,
                binding.rvFavoriteFilter};
        for (View row : optional) {
            row.setVisibility(View.GONE);
        }
        for (View row : rows) {
            row.setVisibility(View.VISIBLE);
        }
        // the art menu names the two bars after its style's values
        binding.tvIntensity.setText(R.string.edit_intensity);
        binding.tvScaleGrain.setText(R.string.edit_scale);
        // The menu panel replaces the tab's, and the tab bar and layers bar hide until closeMenu.
        showPanel(binding.groupMenuLayout);
        binding.bottomMenuScroll.setVisibility(View.GONE);
        binding.bottomLayersBarLayout.setVisibility(View.GONE);
    }

    private void closeMenu() {
        // The bars come back before the tab's panel replaces the menu's.
        binding.bottomMenuScroll.setVisibility(View.VISIBLE);
        binding.bottomLayersBarLayout.setVisibility(View.VISIBLE);
        showTabPanel();
    }

    // ---- transform, perspective, reshape, canvas size, HSL, favourites, purchase, compare ----

    public static final int REQUEST_PERSPECTIVE = 1033;

    /** The adjust sliders' use of the ruler, given back when the transform menu closes. */
    private ScrollRulerLayout.OnValueChangeListener adjustRuler;
    private CanvasSizeAdapter canvasSizeAdapter;
    private EditHslMenuBinding hslMenu;
    private HSLColorAdapter hslColorAdapter;
    private FilterFavoriteAdapter favoriteAdapter;
    /** The HSL panel's band. */
    private HSLColorIcon hslColor;

    private void initTransformMenus() {
        binding.btnRotate.setOnClickListener(v -> openTransformMenu());
        binding.btnTransform.setOnClickListener(v -> openTransformMenu());
        binding.transformMenuDoneIcon.setOnClickListener(v -> closeTransformMenu());
        // The perspective screen replaces the picture as the other tools do, under
        // REQUEST_PERSPECTIVE.
        openOnClick(binding.btnPerspective, PerspectiveActivity.class, REQUEST_PERSPECTIVE, UndoManager.instance::recordPerspective);
        binding.btnReshape.setOnClickListener(v -> openPortrait(GLReshapeActivity.class, EditManager.EDIT_SLIM, REQUEST_RESHAPE));
        binding.ivPurchase.setOnClickListener(v -> VipActivity.start(this, false));
        // Pressing shows the plain pictures; lifting or a cancel redraws them with their effects.
        binding.ivContrast.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                showOriginals(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                showOriginals(false);
            }
            // Every event is consumed, so the press goes no further.
            return true;
        });
        initCanvasSizeList();
        initHslMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the purchase entry shows while the user is not VIP
        ((View) binding.ivPurchase.getParent()).setVisibility(PurchaseUtil.isVip() ? View.GONE : View.VISIBLE);
    }

    /** The ruler turns the selected layer to any angle from -180 to 180; letting go records it. */
    private final ScrollRulerLayout.OnValueChangeListener rotateRuler = new ScrollRulerLayout.OnValueChangeListener() {
        @Override
        public void onValueChange(int value) {
            // Each ruler value turns the selected view to that angle and updates the label.
            if (selectedLayerView != null) {
                selectedLayerView.setLayerRotation(value);
                showRotateValue();
            }
        }

        @Override
        public void onChangeEnd(int value) {
            if (selectedLayerView != null) {
                // One record for each release of the ruler.
                UndoManager.instance.recordRotate(selectedLayerView);
                project.saveProjectInfo();
            }
        }
    };

    /** The transform menu with the ruler takes the bottom; the guide grid lies over the canvas. */
    private void openTransformMenu() {
        if (selectedLayerView == null) {
            return;
        }
        // The ruler panel and the transform menu take the bottom area alone.
        showPanel(binding.rlRulerView, binding.transformMenu);
        binding.ruler.setVisibility(View.VISIBLE);
        binding.bottomMenuScroll.setVisibility(View.GONE);
        binding.bottomLayersBarLayout.setVisibility(View.GONE);
        binding.skewHelperView.setVisibility(View.VISIBLE);
        // The range changes to degrees before the listener goes on.
        binding.ruler.setRange(-180, 180);
        binding.ruler.setOnValueChangeListener(rotateRuler);
        showRotateValue();
    }

    private void closeTransformMenu() {
        binding.skewHelperView.setVisibility(View.GONE);
        // The range and the adjust sliders' listener go back before the menu closes.
        binding.ruler.setRange(0, 100);
        binding.ruler.setOnValueChangeListener(adjustRuler);
        closeMenu();
    }

    /** While the transform menu is open, the ruler and tvRotate show the selected layer's angle. */
    private void showRotateValue() {
        if (selectedLayerView == null || binding.transformMenu.getVisibility() != View.VISIBLE) {
            return;
        }
        // Example: a rotation of 270 shows as -90, and -300 shows as 60.
        float turn = selectedLayerView.getLayer().rotation % 360;
        int angle = Math.round(turn > 180 ? turn - 360 : turn < -180 ? turn + 360 : turn);
        binding.ruler.setValue(angle);
        binding.tvRotate.setText(getString(R.string.Rotate) + " " + angle + "°");
    }

    /** The canvas sizes, with the picture's own (Original) first, as the collage lists them. */
    private void initCanvasSizeList() {
        canvasSizeAdapter = new CanvasSizeAdapter();
        canvasSizeAdapter.setListener(this::onCanvasSizeSelected);
        List<CanvasSize> sizes = new ArrayList<>(ConfigManager.getInstance().getCanvasSizes());
        // The Original entry (id 0) carries the project's own size.
        sizes.add(0, new CanvasSize(0, getString(R.string.Original), project.width, project.height,
                "canvassize_btn_original.png", 0, null));
        canvasSizeAdapter.setSizes(sizes);
        canvasSizeAdapter.selectSize(project.canvasSize);
        RecyclerView list = binding.fitMenuLayout.findViewById(R.id.rvCanvasSize);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(canvasSizeAdapter);
    }

    private void onCanvasSizeSelected(CanvasSize size) {
        // A copy goes on the project, so later changes to the list's item do not reach it.
        putCanvasSize(new CanvasSize(size));
        // Recorded after the project takes the size.
        UndoManager.instance.recordCanvasSize(size);
    }

    /** The project takes the canvas size (null: the picture's own canvas) for its saved picture. */
    private void putCanvasSize(CanvasSize size) {
        // Null is allowed, and canvasArea then uses the project's own canvas.
        project.canvasSize = size;
        canvasSizeAdapter.selectSize(size);
        project.saveProjectInfo();
    }

    /**
     * The saved picture's area in the project's pixels: the project's canvas, or the smallest one
     * of the canvas size's shape that holds it, around its centre.
     */
    private RectF canvasArea() {
        CanvasSize size = project.canvasSize;
        // No size, or one without a positive width and height, keeps the project's canvas.
        if (size == null || size.width <= 0 || size.height <= 0) {
            return new RectF(0, 0, project.width, project.height);
        }
        float aspect = (float) size.width / size.height;
        // Example: a 1000 x 800 project and a 1:1 size give width max(1000, 800) = 1000 and height
        // 1000, so left is 0 and top -100. drawLayers then shifts the layers down by 100 px,
        // leaving a 100 px band above and below.
        float width = Math.max(project.width, project.height * aspect);
        float height = width / aspect;
        float left = (project.width - width) / 2f;
        float top = (project.height - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /** The HSL panel under the adjust sliders: the colour bands (color_hsl.json) and three bars. */
    private void initHslMenu() {
        // Inflated straight into the bottom area, so showPanel hides it along with the other
        // panels.
        hslMenu = EditHslMenuBinding.inflate(getLayoutInflater(), binding.bottomFunctionLayout, true);
        List<HSLColorIcon> colors = ConfigManager.getInstance().getHslColorIcons();
        hslColorAdapter = new HSLColorAdapter();
        hslColorAdapter.setColors(colors);
        // The first band starts picked.
        hslColor = colors.get(0);
        hslColorAdapter.selectColor(hslColor);
        hslColorAdapter.setListener(color -> {
            hslColor = color;
            showHslMenu();
        });
        hslMenu.rvHslColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        hslMenu.rvHslColors.setAdapter(hslColorAdapter);
        SeekBar[] bars = {hslMenu.hueSeekBar, hslMenu.saturationSeekBar, hslMenu.lightnessSeekBar};
        for (int i = 0; i < bars.length; i++) {
            // HSL holds the eight bands' hue, then their saturation, then their lightness
            int part = i * 8;
            bars[i].setMax(100);
            // During a drag the band's value is written; the release records the adjust and
            // updates the buttons' hints.
            bars[i].setOnSeekBarChangeListener(new EffectSeek(percent -> putHslValue(part, percent), () -> {
                if (selectedLayerView != null) {
                    UndoManager.instance.recordAdjust(selectedLayerView);
                    selectedLayerView.getLayer().adjust.updateAdjustHint(adjustButtons);
                    project.saveProjectInfo();
                }
            }));
        }
    }

    /** The picked band's value of one part (0 hue, 8 saturation, 16 lightness), 0.5 neutral. */
    private void putHslValue(int part, float value) {
        if (selectedLayerView == null) {
            return;
        }
        // The band's index in the config list is its offset within each part.
        int band = ConfigManager.getInstance().getHslColorIcons().indexOf(hslColor);
        // Example: band 3 in saturation (part 8) writes paramHSL[11].
        selectedLayerView.getLayer().adjust.hsl.paramHSL[part + band] = value;
    }

    /** The HSL panel shows while the HSL slider is picked, its bars at the band's values and colours. */
    private void showHslMenu() {
        // Shown only while the HSL button is checked and the adjust panel is on screen.
        boolean shown = binding.hslButton.isChecked() && binding.tabAdjustScrollView.getVisibility() == View.VISIBLE;
        hslMenu.getRoot().setVisibility(shown ? View.VISIBLE : View.GONE);
        HSLColorIcon color = hslColor;
        if (!shown || selectedLayerView == null) {
            return;
        }
        int band = ConfigManager.getInstance().getHslColorIcons().indexOf(color);
        float[] hsl = selectedLayerView.getLayer().adjust.hsl.paramHSL;
        // Values are fractions with 0.5 as neutral, shown on 0 to 100 bars, so 0.5 shows as 50.
        hslMenu.hueSeekBar.setProgress(Math.round(hsl[band] * 100));
        hslMenu.saturationSeekBar.setProgress(Math.round(hsl[8 + band] * 100));
        hslMenu.lightnessSeekBar.setProgress(Math.round(hsl[16 + band] * 100));
        hslMenu.hueSeekBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color.getColorStartH(), color.getColorEndH()}));
        hslMenu.saturationSeekBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color.getColorStartS(), color.getColorEndS()}));
        hslMenu.lightnessSeekBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{color.getColorStartL(), color.getColorEndL()}));
    }

    /**
     * The favourites tab shows the favourites in their own row (rvFavoriteFilter, the original
     * filter first) in place of the list; a tap puts one on the layer, a long press takes it out.
     */
    private void showFavoriteList(boolean shown) {
        // Built once; each call refreshes the favourites and the row's visibility.
        if (favoriteAdapter == null) {
            favoriteAdapter = new FilterFavoriteAdapter();
            favoriteAdapter.setListener(new FilterFavoriteAdapter.FilterFavoriteListener() {
                @Override
                public void onFilterClicked(Filter filter) {
                    filterListAdapter.selectFilter(filter);
                    pickFilter(filter);
                }

                @Override
                public void onFilterReselected(Filter filter) {
                }

                @Override
                public void onFilterLongPressed(Filter filter) {
                    toggleFavorite(filter);
                }

                @Override
                public void onFilterNotDownloaded(Filter filter) {
                }
            });
            binding.rvFavoriteFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.rvFavoriteFilter.setAdapter(favoriteAdapter);
        }
        // The original comes first, so a tap on it takes the filter off.
        List<Filter> favorites = new ArrayList<>();
        favorites.add(Filter.original);
        favorites.addAll(FavoriteFilterHelper.instance.favoriteFilters);
        favoriteAdapter.setFilters(favorites);
        // The favourites row and the filter list never show together.
        binding.rvFavoriteFilter.setVisibility(shown ? View.VISIBLE : View.GONE);
        binding.rvList.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /** While held, the layers show their pictures without their filters and effects. */
    private void showOriginals(boolean original) {
        for (Layer layer : project.layers) {
            StickerView view = layerViewOf(layer);
            // While held, the picture file is decoded plain; on release, the full redraw comes
            // back.
            if (view != null && original) {
                ((ImageView) view.getContentView()).setImageBitmap(BitmapUtil.decodeScaled(layer.getImagePath(project.id)));
            } else if (view != null) {
                refreshLayer(view);
            }
        }
    }

    // ---- glitch, sky, watercolour and double-exposure menus ----

    private EffectGroupAdapter effectGroupAdapter;
    private EffectListAdapter effectListAdapter;
    private LinearLayoutManager effectListLayout;
    /** The glitch list: the original glitch, then every group's effects. */
    private final List<Effect> menuEffects = new ArrayList<>();
    private SkyFilterGroupAdapter skyGroupAdapter;
    private SkyFilterListAdapter skyListAdapter;
    private LinearLayoutManager skyListLayout;
    /** The sky list: the original sky, then every group's skies. */
    private final List<SkyFilter> menuSkies = new ArrayList<>();
    private WatercolorAdapter watercolorAdapter;
    private ExposureAdapter exposureAdapter;

    private void initEffectMenus() {
        binding.btnGlitch.setOnClickListener(v -> openGlitchMenu());
        binding.btnSky.setOnClickListener(v -> openSkyMenu());
        binding.btnWatercolor.setOnClickListener(v -> openWatercolorMenu());
        binding.btnExposure.setOnClickListener(v -> openExposureMenu());
        // Done keeps the session's picks and Cancel takes them back through UndoManager; then the
        // menu closes and the project saves.
        binding.btnSubDone.setOnClickListener(v -> endSession(true));
        binding.btnSubCancel.setOnClickListener(v -> endSession(false));
        // One scroll listener serves every menu that shares rvList, and it picks the group adapter
        // by the list adapter now attached.
        binding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the tab of the group the list (of the filter, art, glitch or sky menu) has reached
                RecyclerView.Adapter<?> list = recyclerView.getAdapter();
                // The first visible item names the group whose tab is highlighted.
                int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (list == filterListAdapter) {
                    filterGroupAdapter.selectGroupForFilterPosition(first);
                } else if (list == artListAdapter) {
                    artGroupAdapter.selectByPosition(first);
                } else if (list == effectListAdapter) {
                    effectGroupAdapter.selectGroupForPosition(first);
                } else if (list == skyListAdapter) {
                    skyGroupAdapter.selectGroupByItemPosition(first);
                }
            }
        });
    }

    /** rvGroups and rvList take a menu's adapters, the list (shown) on its own layout. */
    private void showLists(RecyclerView.Adapter<?> groups, RecyclerView.Adapter<?> list, RecyclerView.LayoutManager listLayout) {
        binding.rvList.setVisibility(View.VISIBLE);
        // An adapter already attached is left as it is; a null groups adapter leaves rvGroups
        // empty.
        if (binding.rvGroups.getAdapter() != groups) {
            binding.rvGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            binding.rvGroups.setAdapter(groups);
        }
        // The layout manager changes only together with the list adapter.
        if (binding.rvList.getAdapter() != list) {
            binding.rvList.setLayoutManager(listLayout);
            binding.rvList.setAdapter(list);
        }
    }

    /**
     * A menu whose picks end together (UndoManager's session, started empty here): Done keeps the
     * last pick of each kind on each layer, Cancel takes the session's picks back.
     */
    private void startSession(int title, View... rows) {
        // Redo stacks are cleared, so the session starts from the current state.
        UndoManager.instance.clearRedoStacks();
        // showMenu hides subMenuLayout; it is shown again right after for the title and Done and
        // Cancel.
        showMenu(rows);
        binding.subMenuLayout.setVisibility(View.VISIBLE);
        binding.titleTextView.setText(title);
    }

    private void endSession(boolean keep) {
        UndoManager.instance.finishSession(keep);
        closeMenu();
        project.saveProjectInfo();
    }

    private void openGlitchMenu() {
        if (selectedLayerView == null) {
            return;
        }
        // Built on first opening, with the original glitch at the head of the list.
        if (effectListAdapter == null) {
            List<EffectGroup> groups = ConfigManager.getInstance().getEffectGroups();
            menuEffects.add(Effect.originalGlitch);
            for (EffectGroup group : groups) {
                menuEffects.addAll(group.effects);
            }
            effectListLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            effectGroupAdapter = new EffectGroupAdapter();
            effectGroupAdapter.setGroups(groups);
            effectGroupAdapter.setOnGroupSelectedListener(group -> effectListLayout.scrollToPositionWithOffset(menuEffects.indexOf(group.effects.get(0)), 0));
            effectListAdapter = new EffectListAdapter(this, 0);
            effectListAdapter.setEffects(menuEffects);
            effectListAdapter.setOnEffectSelectedListener(this::putGlitch);
        }
        // rvGroups is among the menu's rows; the list shows under the title bar.
        startSession(R.string.Glitch, binding.rvGroups);
        showLists(effectGroupAdapter, effectListAdapter, effectListLayout);
        showMenuItem(selectedLayerView.getLayer());
        // The list scrolls to the layer's glitch after showMenuItem has selected it.
        binding.rvList.scrollToPosition(effectListAdapter.getSelectedPosition());
    }

    /** The selected layer takes a copy of the glitch with its own filter, with undo. */
    private void putGlitch(Effect effect) {
        if (selectedLayerView == null) {
            return;
        }
        Layer layer = selectedLayerView.getLayer();
        // A copy with its own filter, so layers that pick the same glitch never share one.
        layer.glitch = new Effect(effect);
        buildGlitch(layer.glitch);
        UndoManager.instance.recordGlitch(selectedLayerView);
        refreshLayer(selectedLayerView);
        showMenuItem(layer);
    }

    private void openSkyMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (skyListAdapter == null) {
            List<SkyFilterGroup> groups = ConfigManager.getInstance().getSkyFilterGroups();
            menuSkies.add(SkyFilter.original);
            for (SkyFilterGroup group : groups) {
                menuSkies.addAll(group.skyFilters);
            }
            skyListLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            skyGroupAdapter = new SkyFilterGroupAdapter();
            skyGroupAdapter.setGroups(groups);
            skyGroupAdapter.setOnGroupSelectListener(group -> skyListLayout.scrollToPositionWithOffset(menuSkies.indexOf(group.skyFilters.get(0)), 0));
            skyListAdapter = new SkyFilterListAdapter();
            skyListAdapter.setFilters(menuSkies);
            skyListAdapter.setOnFilterActionListener(new SkyFilterListAdapter.OnFilterActionListener() {
                @Override
                public void onFilterSelected(SkyFilter filter) {
                    putSky(filter);
                }

                @Override
                public void onFilterReselected(SkyFilter filter) {
                }
            });
        }
        startSession(R.string.Sky, binding.skyFilterMenu, binding.rvGroups);
        showLists(skyGroupAdapter, skyListAdapter, skyListLayout);
        showMenuItem(selectedLayerView.getLayer());
        binding.rvList.scrollToPosition(skyListAdapter.getSelectedFilterIndex());
    }

    private void putSky(SkyFilter sky) {
        if (selectedLayerView == null) {
            return;
        }
        Layer layer = selectedLayerView.getLayer();
        // the copy takes the ops the sky has read from its folder
        sky.getOps();
        layer.skyFilter = new SkyFilter(sky);
        // showMenuItem builds the sky's passes through showSkyBar, which has to happen before
        // refreshLayer draws.
        showMenuItem(layer);
        UndoManager.instance.recordSky(selectedLayerView);
        refreshLayer(selectedLayerView);
    }

    /** A pass for each op of the sky; the lists get its colour-table and picture passes. */
    private static void buildSky(SkyFilter sky, List<GpuFilter2> lookups, List<BlendFilter> blends) {
        // The lookup and blend lists let the intensity bar reach the passes built here.
        prilaren.com.pack.video.gpuimage.FilterGroup passes = new prilaren.com.pack.video.gpuimage.FilterGroup();
        List<FilterOpConfig> ops = sky.getOps();
        for (int i = 0; ops != null && i < ops.size(); i++) {
            FilterOpConfig op = ops.get(i);
            // Each op becomes one pass, in op order.
            GpuFilter pass = opFilter(sky.getFileDir(), op.type, op.name, op.image, op.percent);
            passes.addFilter(pass);
            if (pass instanceof BlendFilter) {
                blends.add((BlendFilter) pass);
            } else {
                lookups.add((GpuFilter2) pass);
            }
        }
        // No ops means no pass, and the sky is left out of the chain.
        sky.filter = ops == null || ops.isEmpty() ? null : passes;
    }

    /**
     * The layer's sky gets its passes, and the sky's intensity bar drives them: FilterSeekListener
     * sets every op and pass of it to the bar's percent (colour tables through GpuFilter2,
     * pictures through BlendFilter).
     */
    private void showSkyBar(Layer layer) {
        List<GpuFilter2> lookups = new ArrayList<>();
        List<BlendFilter> blends = new ArrayList<>();
        // A layer with no sky, or a sky with no ops, gets an empty list, so the bar has nothing to
        // set.
        List<FilterOpConfig> ops = layer.skyFilter == null || layer.skyFilter.getOps() == null ? new ArrayList<>() : layer.skyFilter.getOps();
        if (layer.skyFilter != null) {
            buildSky(layer.skyFilter, lookups, blends);
        }
        // With no ops the bar is disabled at 100; otherwise it shows the first op's percent, for
        // example 0.75 as 75.
        binding.skyIntensitySeekBar.setEnabled(!ops.isEmpty());
        binding.skyIntensitySeekBar.setProgress(ops.isEmpty() ? 100 : Math.round(ops.get(0).percent * 100));
        // A new listener each time, bound to the passes just built for this layer.
        binding.skyIntensitySeekBar.setOnSeekBarChangeListener(new FilterSeekListener(this, layer, ops, lookups, blends));
    }

    private void openWatercolorMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (watercolorAdapter == null) {
            List<Watercolor> watercolors = new ArrayList<>();
            watercolors.add(Watercolor.original);
            watercolors.addAll(ConfigManager.getInstance().getWatercolors());
            watercolorAdapter = new WatercolorAdapter();
            watercolorAdapter.setWatercolors(watercolors);
            watercolorAdapter.setListener(new WatercolorAdapter.OnWatercolorSelectedListener() {
                @Override
                public void onSelect(Watercolor watercolor) {
                    putWatercolor(watercolor);
                }

                @Override
                public void onReselect(Watercolor watercolor) {
                }
            });
        }
        // There is no group row: startSession shows only the title bar, and the list follows.
        startSession(R.string.Watercolor);
        // Watercolours come without groups, so null goes in for the group adapter.
        showLists(null, watercolorAdapter, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showMenuItem(selectedLayerView.getLayer());
        binding.rvList.scrollToPosition(watercolorAdapter.getSelectedIndex());
    }

    private void putWatercolor(Watercolor watercolor) {
        if (selectedLayerView == null) {
            return;
        }
        // the copy takes the filters the watercolour has read from its folder
        watercolor.getFilters();
        selectedLayerView.getLayer().watercolor = new Watercolor(watercolor);
        // The passes are built on the copy before the record and the redraw.
        buildWatercolor(selectedLayerView.getLayer().watercolor);
        UndoManager.instance.recordWatercolor(selectedLayerView);
        refreshLayer(selectedLayerView);
        showMenuItem(selectedLayerView.getLayer());
    }

    private static void buildWatercolor(Watercolor watercolor) {
        watercolor.filter = itemPasses(watercolor.getFileDir(), watercolor.getFilters());
    }

    /** A pass for each of a watercolour's or double exposure's filters, or null for none. */
    private static GpuFilter itemPasses(String dir, List<? extends WatercolorFilter> filters) {
        prilaren.com.pack.video.gpuimage.FilterGroup passes = new prilaren.com.pack.video.gpuimage.FilterGroup();
        for (int i = 0; filters != null && i < filters.size(); i++) {
            WatercolorFilter f = filters.get(i);
            passes.addFilter(opFilter(dir, f.type, f.name, f.image, f.percent));
        }
        // No filters gives null, so the item adds no pass.
        return filters == null || filters.isEmpty() ? null : passes;
    }

    /**
     * The intensity bar sets the item's filters marked intensityable, the scale bar those marked
     * scaleable, each to its share of the filter's maxPercent; a bar shows when a filter of its
     * kind does. A drag rebuilds the item's passes and redraws, letting go records the item.
     */
    private void showItemBars(List<? extends WatercolorFilter> filters, Percent intensity, Runnable rebuild, Runnable record) {
        // Two rounds: bar 0 is the intensity bar, bar 1 the scale bar.
        for (int bar = 0; bar < 2; bar++) {
            boolean scale = bar == 1;
            SeekBar seekBar = scale ? binding.scaleSeekBar : binding.intensitySeekBar;
            int shown = View.GONE;
            for (int i = 0; filters != null && i < filters.size(); i++) {
                WatercolorFilter f = filters.get(i);
                if (scale ? f.scaleable : f.intensityable) {
                    shown = View.VISIBLE;
                    // The bar shows the last matching filter's share. Example: a percent of 0.3
                    // with maxPercent 0.6 shows as 50.
                    seekBar.setProgress(Math.round(f.percent / f.maxPercent * 100));
                }
            }
            // A bar with no matching filter, or with no list, hides along with its label.
            seekBar.setVisibility(shown);
            (scale ? binding.tvScaleGrain : binding.tvIntensity).setVisibility(shown);
            // Example: dragging to 80 sets a matching filter with maxPercent 0.6 to 0.48.
            seekBar.setOnSeekBarChangeListener(new EffectSeek(percent -> {
                for (WatercolorFilter f : filters) {
                    if (scale ? f.scaleable : f.intensityable) {
                        f.percent = percent * f.maxPercent;
                    }
                }
                // Only the intensity bar passes its percent on to the item.
                if (!scale) {
                    intensity.set(percent);
                }
                // The passes are rebuilt after the change; EffectSeek then redraws the layer.
                rebuild.run();
            }, record));
        }
    }

    private void openExposureMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (exposureAdapter == null) {
            List<Exposure> exposures = new ArrayList<>();
            exposures.add(Exposure.original);
            exposures.addAll(ConfigManager.getInstance().getExposures());
            exposureAdapter = new ExposureAdapter();
            exposureAdapter.setExposures(exposures);
            exposureAdapter.setListener(new ExposureAdapter.ExposureListener() {
                @Override
                public void onExposureSelected(Exposure exposure) {
                    putExposure(exposure);
                }

                @Override
                public void onExposureReselected(Exposure exposure) {
                }
            });
        }
        startSession(R.string.Double_Exposure);
        showLists(null, exposureAdapter, new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        showMenuItem(selectedLayerView.getLayer());
        binding.rvList.scrollToPosition(exposureAdapter.getSelectedPosition());
    }

    /** The layer takes a copy of the exposure, its intensityable filters at the exposure's progress. */
    private void putExposure(Exposure exposure) {
        if (selectedLayerView == null) {
            return;
        }
        // the copy takes the filters the exposure has read from its folder
        exposure.getFilters();
        // The copy is changed, not the menu's exposure.
        Exposure copy = new Exposure(exposure);
        for (int i = 0; copy.getFilters() != null && i < copy.getFilters().size(); i++) {
            ExposureFilter f = copy.getFilters().get(i);
            if (f.intensityable) {
                // Example: a progress of 0.5 with maxPercent 0.8 gives 0.4.
                f.percent = copy.progress * f.maxPercent;
            }
        }
        selectedLayerView.getLayer().exposure = copy;
        buildExposure(copy);
        UndoManager.instance.recordDoubleExposure(selectedLayerView);
        refreshLayer(selectedLayerView);
        showMenuItem(selectedLayerView.getLayer());
    }

    private static void buildExposure(Exposure exposure) {
        exposure.filter = itemPasses(exposure.getFileDir(), exposure.getFilters());
    }

    /** The passes of the effects a saved layer names (their filters are not saved). */
    private static void buildEffects(Layer layer) {
        // buildGlitch handles a null glitch itself; the other three are checked here.
        buildGlitch(layer.glitch);
        if (layer.skyFilter != null) {
            buildSky(layer.skyFilter, new ArrayList<>(), new ArrayList<>());
        }
        if (layer.watercolor != null) {
            buildWatercolor(layer.watercolor);
        }
        if (layer.exposure != null) {
            buildExposure(layer.exposure);
        }
    }

    /** The open effect menu shows the selected layer's item and its bars: on opening, and again after an undo, redo or cancel. */
    private void showMenuItem(Layer layer) {
        // Nothing happens unless the menu panel is open and the layer is the selected one, so an
        // undo on another layer leaves the menu alone.
        if (selectedLayerView == null || selectedLayerView.getLayer() != layer || binding.groupMenuLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        // The list adapter now attached tells which menu is open.
        RecyclerView.Adapter<?> list = binding.rvList.getAdapter();
        if (list == effectListAdapter) {
            // The config's item with the same id is selected, since the layer holds a copy.
            effectListAdapter.setSelectedEffect(layer.glitch == null ? null : ConfigManager.getInstance().getEffectById(layer.glitch.id));
        } else if (list == skyListAdapter) {
            skyListAdapter.setSelectedFilter(layer.skyFilter);
            showSkyBar(layer);
        } else if (list == watercolorAdapter) {
            Watercolor watercolor = layer.watercolor;
            watercolorAdapter.setSelectedWatercolor(watercolor);
            // The watercolour has nothing extra to set from the intensity bar.
            showItemBars(watercolor == null ? null : watercolor.getFilters(), percent -> {
            }, () -> buildWatercolor(watercolor), () -> UndoManager.instance.recordWatercolor(selectedLayerView));
        } else if (list == exposureAdapter) {
            Exposure exposure = layer.exposure;
            exposureAdapter.selectExposure(exposure);
            // as the watercolour's bars; the intensity bar sets the exposure's progress too
            showItemBars(exposure == null ? null : exposure.getFilters(), percent -> exposure.progress = percent,
                    () -> buildExposure(exposure), () -> UndoManager.instance.recordDoubleExposure(selectedLayerView));
        } else if (list == artListAdapter) {
            // The style is found by id in the same way, and its bars follow.
            artListAdapter.setSelectedStyle(layer.artStyle == null ? null : ConfigManager.getInstance().getArtStyleById(layer.artStyle.id));
            showArtBars();
        }
    }

    /** A bar of a menu (an effect's, the opacity, HSL): a drag sets the value (percent 0..1) and redraws, letting go records it. */
    private class EffectSeek implements SeekBar.OnSeekBarChangeListener {
        private final Percent change;
        private final Runnable record;

        EffectSeek(Percent change, Runnable record) {
            this.change = change;
            this.record = record;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user act; setProgress calls from code leave the layer alone.
            if (fromUser) {
                change.set(progress / 100f);
                // Redraws the current selection; a null view is ignored by refreshLayer.
                refreshLayer(selectedLayerView);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The release is the one point where a drag is recorded.
            record.run();
        }
    }

    private interface Percent {
        void set(float percent);
    }

    // ---- text layers ----

    /**
     * Edit on a text layer opens the text screen in modify mode with the layer's text, alignment,
     * place and turn; the screen loads the layer's style from TextEditHistory's layer.
     */
    private void openTextEdit() {
        // Precondition: a layer is selected, as onAction checks; a layer that is not text does
        // nothing.
        if (!(selectedLayerView.getLayer() instanceof TextLayer)) {
            return;
        }
        TextLayer layer = (TextLayer) selectedLayerView.getLayer();
        // The layer is handed over through the shared TextEditHistory before the screen starts.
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
            // place keeps the layer's box and other Layer fields, which copyFromTextLayer would
            // overwrite; they are copied back just after.
            Layer place = new Layer();
            place.copyFromLayer(layer);
            ((TextLayer) layer).copyFromTextLayer(style);
            layer.copyFromLayer(place);
            // Only the rotation is taken from the style.
            layer.rotation = style.rotation;
        }
    }

    /** A copy of the layer for an undo record; a text layer's copy keeps its text and style. */
    private static Layer stateOf(Layer layer) {
        // Full copies (the true flag) of the matching type, so that restore can copy them back.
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
        // Null when the shop sent no group.
        intent.putExtra("stickerGroup", getIntent().getStringExtra("stickerGroup"));
        startActivityForResult(intent, REQUEST_STICKER);
    }

    /** The picked sticker becomes a new layer on top; a pro one marks the project for isVipProject. */
    private void addStickerLayer(String stickerName) {
        // The picked name is looked up in StickerHelper, and the sticker's picture becomes the new
        // layer's.
        StickerItem item = StickerHelper.INSTANCE.findItemByName(stickerName);
        ImageLayer layer = project.addImageLayer(item.getImagePath());
        layer.stickerName = item.name;
        // stickerPro is what isVipProject reads.
        layer.stickerPro = item.pro;
        StickerView view = addLayerView(layer);
        UndoManager.instance.recordAddLayer(layer);
        selectLayer(view);
        project.saveProjectInfo();
        StickerHelper.INSTANCE.addToHistory(item);
    }

    // ---- saving ----

    public Bitmap drawProject() {
        // The saved picture covers canvasArea, which may add bands on two sides of the project.
        return drawLayers(project.layers, canvasArea());
    }

    private Bitmap drawLayers(List<Layer> layers) {
        // Merges draw on the project's own canvas and ignore the canvas size.
        return drawLayers(layers, new RectF(0, 0, project.width, project.height));
    }

    /** Draws the shown layers, bottom first, onto a picture of the area (in the project's pixels). */
    private Bitmap drawLayers(List<Layer> layers, RectF area) {
        // The area's size is rounded to whole pixels; a negative left or top stands for the bands.
        Bitmap result = Bitmap.createBitmap(Math.round(area.width()), Math.round(area.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Translating by minus the area's corner maps project pixels into the picture.
        canvas.translate(-area.left, -area.top);
        // Preview-to-project scale; onCreate sets previewWidth to project.width, so with that
        // setting it is 1.
        float scale = project.width / previewWidth;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (Layer layer : layers) {
            // Hidden layers are left out of both saves and merges.
            if (layer.isHide) {
                continue;
            }
            // The full-size file, not the preview decode, goes through the same effects and filter
            // as the screen.
            Bitmap bitmap = withFilter(layer, withEffects(layer, BitmapFactory.decodeFile(layer.getImagePath(project.id))));
            if (bitmap == null) {
                continue;
            }
            Matrix matrix = new Matrix();
            // Centre the picture on the origin, scale it to the box (negative for a flip), turn
            // it, then move it to the box's centre. Example: a 200 x 100 picture in a 400 x 200
            // box at x 50, y 20 scales by 2 and lands centred at (250, 120).
            matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale((layer.isHFlip ? -1 : 1) * layer.width * scale / bitmap.getWidth(),
                    (layer.isVFlip ? -1 : 1) * layer.height * scale / bitmap.getHeight());
            matrix.postRotate(layer.rotation);
            matrix.postTranslate((layer.x + layer.width / 2f) * scale, (layer.y + layer.height / 2f) * scale);
            // Example: an opacity of 0.5 gives alpha 127.
            paint.setAlpha((int) (255 * layer.opacityPercent));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                paint.setBlendMode(canvasBlendMode(layer.blend));
            }
            canvas.drawBitmap(bitmap, matrix, paint);
            // Each layer's picture is recycled right after drawing.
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
        // The project's id is set after the copied extras, so it replaces any projectId among
        // them.
        intent.putExtra("projectId", project.id);
        startActivity(intent);
    }

    // ---- blend menu ----

    private BlendListAdapter blendListAdapter;
    private LinearLayoutManager blendListLayout;

    /** The blend list in rvList, on the selected layer's blend. */
    private void openBlendMenu() {
        if (selectedLayerView == null) {
            return;
        }
        if (blendListAdapter == null) {
            blendListAdapter = new BlendListAdapter();
            blendListAdapter.setBlends(ConfigManager.getInstance().getBlends());
            blendListAdapter.setListener(this::putBlend);
            blendListLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        }
        startSession(R.string.Blend);
        showLists(null, blendListAdapter, blendListLayout);
        // The list marks the layer's blend.
        blendListAdapter.setSelectedBlend(selectedLayerView.getLayer().blend);
        binding.rvList.scrollToPosition(blendListAdapter.getSelectedPosition());
    }

    /** The selected layer takes the picked blend, with undo; a locked one makes it a VIP project. */
    private void putBlend(Blend blend) {
        if (selectedLayerView == null) {
            return;
        }
        // The blend is not copied; the layer holds the config's object.
        selectedLayerView.getLayer().blend = blend;
        UndoManager.instance.recordBlend(selectedLayerView);
        refreshLayer(selectedLayerView);
        project.saveProjectInfo();
    }

    /**
     * The canvas's blend mode of the same name as the layer's (multiply, screen, overlay...); the
     * modes the canvas lacks (divide, linear light...) are drawn normally, as the normal blend is.
     */
    private static android.graphics.BlendMode canvasBlendMode(Blend blend) {
        // Matches by enum name against android.graphics.BlendMode; for example a MULTIPLY blend
        // finds BlendMode.MULTIPLY.
        for (android.graphics.BlendMode mode : android.graphics.BlendMode.values()) {
            if (blend != null && blend.blendMode != null && mode.name().equals(blend.blendMode.name())) {
                return mode;
            }
        }
        // Null (no blend, or no match) makes Paint.setBlendMode go back to ordinary drawing.
        return null;
    }

    // ---- undo / redo: dirty is false on undo (restore the before side), true on redo ----

    private void restore(Operation op, Layer before, Layer after, OperateImageBean beanBefore, OperateImageBean beanAfter) {
        // The record's id finds the layer; a layer that has gone since is skipped.
        StickerView view = layerViewOf(project.getLayerById(op.id));
        if (view == null) {
            return;
        }
        Layer layer = view.getLayer();
        // Example: an undo (dirty false) copies the before layer and picture back, a redo the
        // after ones.
        Layer state = op.dirty ? after : before;
        OperateImageBean bean = op.dirty ? beanAfter : beanBefore;
        // Text layers copy their text and style too; a null state changes only the picture.
        if (state instanceof TextLayer && layer instanceof TextLayer) {
            ((TextLayer) layer).copyFromTextLayer((TextLayer) state, true);
        } else if (state != null) {
            layer.copyFromLayer(state, true);
        }
        // A bean without showImage leaves the picture as it is.
        if (bean != null && bean.showImage != null) {
            layer.changeImageOperate(bean.showImage, project.id);
        }
        // Rebound, since the copy may have changed the box.
        view.bindLayer(layer, previewWidth, previewHeight);
        refreshLayer(view);
        project.saveProjectInfo();
    }

    private Layer layerOf(Operation op) {
        return project.getLayerById(op.id);
    }

    /**
     * These tool records all put back both the layer and its picture through restore.
     */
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
    /** The style the record holds (originalArtStyle: its after side, or none) goes back on the layer. */
    @Override
    public void applyArt(ArtStyleOperation op) {
        Layer l = layerOf(op);
        if (l != null) {
            ArtStyle style = op.originalArtStyle;
            // The record's style is copied, so the layer never shares it with the record.
            l.artStyle = style == null || style.id == ArtStyle.original.id ? null : new ArtStyle(style);
            refreshLayer(layerViewOf(l));
            showMenuItem(l);
        }
    }
    @Override public void applyPerspective(LayerMoveOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }
    @Override public void applyBlur(LayerTransformOperation op) { restore(op, op.beforeLayer, op.afterLayer, op.beforeBean, op.afterBean); }

    @Override
    public void applyTextChange(TextPairOperation op) {
        // Text records have no picture beans.
        restore(op, op.beforeText, op.afterText, null, null);
    }

    @Override
    public void applyPosition(PositionOperation op) {
        Layer layer = layerOf(op);
        // The record holds one full position, written back as a whole.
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
            // The rotation and both flips come straight from the record; the ruler follows when
            // the transform menu is open.
            layer.rotation = op.rotation;
            layer.isHFlip = op.flipH;
            layer.isVFlip = op.flipV;
            refreshLayer(layerViewOf(layer));
            showRotateValue();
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

    /**
     * Blend and filter records put back the objects they hold.
     */
    @Override public void applyBlend(BlendOperation op) { Layer l = layerOf(op); if (l != null) { l.blend = op.blend; refreshLayer(layerViewOf(l)); } }
    @Override
    public void applyGlitch(EffectState op) {
        Layer l = layerOf(op);
        if (l != null) {
            l.glitch = new Effect(op.effect);
            buildGlitch(l.glitch);
            refreshLayer(layerViewOf(l));
            showMenuItem(l);
        }
    }
    @Override public void applyTagFilter(FilterState op) { Layer l = layerOf(op); if (l != null) { l.filter = op.filter; refreshLayer(layerViewOf(l)); } }
    @Override public void applyFilter(FilterSnapshot op) { Layer l = layerOf(op); if (l != null) { l.filter = op.filter; refreshLayer(layerViewOf(l)); } }
    /**
     * The adjust is copied, and the ruler shows the restored value.
     */
    @Override public void applyAdjust(AdjustOperation op) { Layer l = layerOf(op); if (l != null && op.adjust != null) { l.adjust = new Adjust(op.adjust); refreshLayer(layerViewOf(l)); showAdjustValue(); } }
    @Override
    public void applyWatercolor(WatercolorOperation op) {
        Layer l = layerOf(op);
        if (l != null) {
            l.watercolor = new Watercolor(op.watercolor);
            buildWatercolor(l.watercolor);
            refreshLayer(layerViewOf(l));
            showMenuItem(l);
        }
    }

    @Override
    public void applySky(SkyFilterOperation op) {
        Layer l = layerOf(op);
        if (l != null) {
            l.skyFilter = new SkyFilter(op.skyFilter);
            // Fresh passes for the copied sky; the two lists are not kept.
            buildSky(l.skyFilter, new ArrayList<>(), new ArrayList<>());
            refreshLayer(layerViewOf(l));
            showMenuItem(l);
        }
    }

    @Override
    public void applyDoubleExposure(ExposureState op) {
        Layer l = layerOf(op);
        if (l != null) {
            l.exposure = new Exposure(op.exposure);
            buildExposure(l.exposure);
            refreshLayer(layerViewOf(l));
            showMenuItem(l);
        }
    }
    /**
     * The record's canvas size goes back without making a new record.
     */
    @Override public void applyCanvasSize(CanvasSizeOperation op) { putCanvasSize(op.canvasSize); }

    @Override
    public void applyAddLayer(LayerIndexOperation op) {
        // Undoing an add gives no layer, so its id alone removes it.
        if (op.layer == null) {
            // undo of an add: only the id comes back
            removeLayer(project.getLayerById(op.id));
        } else {
            // The layer goes back at its index, and its view is made.
            project.addLayer(op.layer, op.index);
            addLayerView(op.layer);
        }
    }

    @Override
    public void applyDeleteLayers(LayerIndexState op) {
        // The selection moves to the layer that comes back.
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
        // The side to restore: before on undo, after on redo.
        List<Layer> order = undo ? op.beforeLayers : op.afterLayers;
        // a layer only one side holds (the background tool's) leaves or comes back with its view
        for (Layer layer : new ArrayList<>(project.layers)) {
            if (!order.contains(layer)) {
                removeLayer(layer);
            }
        }
        // The list is replaced whole, so the stack matches the record exactly.
        project.layers.clear();
        project.layers.addAll(order);
        // A layer without a view (one coming back) gets one and becomes selected.
        for (Layer layer : order) {
            if (layerViewOf(layer) == null) {
                selectLayer(addLayerView(layer));
            }
        }
        // The views follow the restored order.
        orderLayerViews();
    }

    @Override
    public void applyMerge(LayerReorderState op) {
        // dirty marks a redo.
        if (op.dirty) {
            // redo: the merged layer comes back in place of the layers it was made from
            project.addLayer(op.layer, op.index);
            selectLayer(addLayerView(op.layer));
            for (Layer layer : op.layers) {
                removeLayer(layer);
            }
            return;
        }
        // Undo: each merged layer not already present comes back at its saved index, in the order
        // held.
        for (int i = 0; op.layers != null && i < op.layers.size(); i++) {
            Layer layer = op.layers.get(i);
            if (project.getLayerById(layer.id) == null) {
                project.addLayer(layer, op.indices.get(i));
                addLayerView(layer);
            }
        }
        // The merged layer leaves once its parts are back.
        if (op.layer != null) {
            removeLayer(project.getLayerById(op.layer.id));
        }
        orderLayerViews();
    }

    // ---- interactive tutorial ----

    /** The tutorial this editor runs (interactiveId), while it runs; null otherwise. */
    private Interactive interactive;
    /**
     * isUseSelfPic from the intent, passed on to every step and screen.
     */
    private boolean useSelfPic;
    private InteractiveDialog tutorialDialog;
    /** The editor's own steps of the tutorial, in order: {step, sub-step, view the guide taps}. */
    private int[][] tutorialSteps;
    /**
     * Index into tutorialSteps of the step showing or just run.
     */
    private int tutorialAt;
    /** The request of the screen the tutorial went on into, 0 while it is in the editor. */
    private int tutorialRequest;

    /**
     * The editor's steps of each tutorial: InteractiveDialog's layouts that no other screen
     * selects. A guide with a view taps it (a tool or the gallery goes on from there with the
     * step's stepIdx, and its result brings the next step); one with none goes on to the next
     * step; sub-step -1 taps its view without a dialog.
     */
    private static int[][] tutorialScript(int id) {
        // Example: script 5 shows the first dialog, then taps the tools tab, then the eraser,
        // whose screen goes on with step 1.
        switch (id) {
            case 1: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnLayersAdd}, {1, -1, R.id.ivErase}, {2, 0, 0},
                    {2, 1, R.id.btnOutline}, {3, 0, 0}, {3, 1, 0}, {3, 2, 0}};
            case 2: return new int[][]{{0, 0, 0}, {1, 0, R.id.btnArt}, {1, 3, 0}, {1, 7, 0}};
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
        // A tutorial with no steps, or with no script here, runs nothing.
        tutorialSteps = tutorial == null || tutorial.getSteps() == null ? null : tutorialScript(tutorial.id);
        if (tutorialSteps == null) {
            return;
        }
        interactive = tutorial;
        useSelfPic = getIntent().getBooleanExtra("isUseSelfPic", false);
        tutorialDialog = new InteractiveDialog(this, interactive);
        tutorialDialog.setOnGuide(this::tutorialGuide);
        // Cancelling the tutorial closes the editor.
        tutorialDialog.setOnCancel(() -> {
            tutorialDialog.dismiss();
            finish();
        });
        showTutorialStep(0);
    }

    private void showTutorialStep(int at) {
        tutorialAt = at;
        // Past the last step the script ends, and tutorialSteps goes null, so later screens open
        // without the tutorial.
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
        // A view of 0 means the step has no tap.
        int view = tutorialSteps[tutorialAt][2];
        if (view != 0) {
            // Reset, so the override can show whether the tap started a screen.
            tutorialRequest = 0;
            findViewById(view).performClick();
        }
        // If no screen opened (no tap, or a tap on a menu button such as btnArt), the script goes
        // on at once; otherwise it waits for the result.
        if (view == 0 || tutorialRequest == 0) {
            showTutorialStep(tutorialAt + 1);
        }
    }

    /** A screen opened while the tutorial runs goes on with it, at the editor's step. */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Only while a script runs; the two-argument calls this class makes reach this method too.
        if (tutorialSteps != null) {
            tutorialRequest = requestCode;
            intent.putExtra("interactiveId", interactive.id);
            // stepIdx is the step number from the script, not its index.
            intent.putExtra("stepIdx", tutorialSteps[tutorialAt][0]);
            intent.putExtra("isUseSelfPic", useSelfPic);
            // The dialog closes while the other screen runs.
            tutorialDialog.dismiss();
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    /** The screen's result (applied first) brings the next step; a cancel shows this one again. */
    private void onTutorialResult(int requestCode, int resultCode) {
        // Only the screen this tutorial opened moves it on.
        if (tutorialSteps != null && tutorialRequest != 0 && requestCode == tutorialRequest) {
            tutorialRequest = 0;
            int at = tutorialAt;
            // Example: in script 1, a cancel at index 2 (the -1 step that taps the eraser) walks
            // back to index 1, the dialog that added a layer, and shows it again.
            while (resultCode != RESULT_OK && tutorialSteps[at][1] < 0) {
                at--; // back to the step with a dialog that opened it
            }
            int next = resultCode == RESULT_OK ? at + 1 : at;
            // Posted, so the step shows after onActivityResult has applied the result.
            binding.getRoot().post(() -> showTutorialStep(next));
        }
    }
}
