/*
 * Binds the views of the activity_brushes layout to typed fields so callers can reach them without
 * their own lookups. inflate turns the layout resource into a view tree and hands its root to
 * bind. bind looks up each required id beneath that root, stops at the first one not found and
 * throws, and otherwise passes every found view to the private constructor. Because only bind
 * reaches that constructor, every field of a built instance holds a non-null view from that one
 * tree, and getRoot returns the tree's top RelativeLayout.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.BrushShowView;
import prilaren.com.pack.view.BrushesView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchMatrixView;

public final class ActivityBrushesBinding implements ViewBinding {
    /**
     * Top view of the inflated tree; bind sets it by casting the view it was given, so it is the
     * same object as rootContainer.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is final and set once by the constructor with a view bind found
     * under the root, so none is null on a built binding.
     */
    @NonNull
    public final LottieAnimationView animationView;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final RelativeLayout brushContainer;
    @NonNull
    public final BrushShowView brushShowView;
    @NonNull
    public final RelativeLayout brushesLayout;
    @NonNull
    public final BrushesView brushesView;
    @NonNull
    public final ImageView btnBrushesSettingDone;
    @NonNull
    public final ImageView btnCancel;
    @NonNull
    public final ImageView btnDone;
    @NonNull
    public final ImageView btnEraserDone;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final ImageView ivBrushSetting;
    @NonNull
    public final ImageView ivEditEye;
    @NonNull
    public final ImageView ivErase;
    @NonNull
    public final MyImageView ivImage;
    @NonNull
    public final ImageView ivRedo;
    @NonNull
    public final ImageView ivUndo;
    /**
     * Not looked up by id: bind fills it by casting the root itself, so it and getRoot refer to
     * one view.
     */
    @NonNull
    public final RelativeLayout rootContainer;
    @NonNull
    public final RelativeLayout radiusContainer;
    @NonNull
    public final CircleColorView radiusView;
    @NonNull
    public final RadioButton rbBrushDensity;
    @NonNull
    public final RadioButton rbBrushOpacity;
    @NonNull
    public final RadioButton rbBrushRadius;
    @NonNull
    public final RadioButton rbBrushScale;
    @NonNull
    public final RelativeLayout rlEraserMenu;
    @NonNull
    public final RecyclerView rvGroups;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final RadioGroup tabBrushSetting;
    @NonNull
    public final FrameLayout tabLottie;
    @NonNull
    public final RelativeLayout topBar;
    @NonNull
    public final TouchMatrixView touchDoodleView;

    /**
     * Stores the views as given without checks; being private, it is reached only through bind,
     * which has already rejected any missing view.
     */
    private ActivityBrushesBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView animationView,
            @NonNull RelativeLayout bottomBar, @NonNull RelativeLayout brushContainer, @NonNull BrushShowView brushShowView,
            @NonNull RelativeLayout brushesLayout, @NonNull BrushesView brushesView, @NonNull ImageView btnBrushesSettingDone,
            @NonNull ImageView btnCancel, @NonNull ImageView btnDone, @NonNull ImageView btnEraserDone,
            @NonNull RelativeLayout container, @NonNull ImageView ivBrushSetting, @NonNull ImageView ivEditEye,
            @NonNull ImageView ivErase, @NonNull MyImageView ivImage, @NonNull ImageView ivRedo,
            @NonNull ImageView ivUndo, @NonNull RelativeLayout rootContainer, @NonNull RelativeLayout radiusContainer,
            @NonNull CircleColorView radiusView, @NonNull RadioButton rbBrushDensity, @NonNull RadioButton rbBrushOpacity,
            @NonNull RadioButton rbBrushRadius, @NonNull RadioButton rbBrushScale, @NonNull RelativeLayout rlEraserMenu,
            @NonNull RecyclerView rvGroups, @NonNull RecyclerView rvList, @NonNull SeekBar seekBar,
            @NonNull RadioGroup tabBrushSetting, @NonNull FrameLayout tabLottie, @NonNull RelativeLayout topBar,
            @NonNull TouchMatrixView touchDoodleView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.bottomBar = bottomBar;
        this.brushContainer = brushContainer;
        this.brushShowView = brushShowView;
        this.brushesLayout = brushesLayout;
        this.brushesView = brushesView;
        this.btnBrushesSettingDone = btnBrushesSettingDone;
        this.btnCancel = btnCancel;
        this.btnDone = btnDone;
        this.btnEraserDone = btnEraserDone;
        this.container = container;
        this.ivBrushSetting = ivBrushSetting;
        this.ivEditEye = ivEditEye;
        this.ivErase = ivErase;
        this.ivImage = ivImage;
        this.ivRedo = ivRedo;
        this.ivUndo = ivUndo;
        this.rootContainer = rootContainer;
        this.radiusContainer = radiusContainer;
        this.radiusView = radiusView;
        this.rbBrushDensity = rbBrushDensity;
        this.rbBrushOpacity = rbBrushOpacity;
        this.rbBrushRadius = rbBrushRadius;
        this.rbBrushScale = rbBrushScale;
        this.rlEraserMenu = rlEraserMenu;
        this.rvGroups = rvGroups;
        this.rvList = rvList;
        this.seekBar = seekBar;
        this.tabBrushSetting = tabBrushSetting;
        this.tabLottie = tabLottie;
        this.topBar = topBar;
        this.touchDoodleView = touchDoodleView;
    }

    /**
     * Returns the root stored at bind time, the same RelativeLayout for the binding's whole life
     * rather than a fresh lookup.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root's layout parameters from the layout file
     * aren't resolved against any container and the caller places the root itself.
     */
    @NonNull
    public static ActivityBrushesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false and then adds the root by hand, so the method gets the layout's
     * root back; inflating with attach true would return the parent instead. parent is still
     * passed so layout params are generated for it. When attachToParent is true, parent must not
     * be null, or addView throws NullPointerException. A missing view surfaces as bind's exception
     * only after the root has already been added to parent.
     */
    @NonNull
    public static ActivityBrushesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_brushes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in a fixed order and reports only the first missing one; if both btnDone and
     * seekBar are absent, the message names btnDone, since seekBar's check is never reached. The
     * root must be a RelativeLayout, as it is cast without a check, giving ClassCastException
     * otherwise.
     */
    @NonNull
    public static ActivityBrushesBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be named in the exception.
        int id;
        // Every null check breaks out of this labeled block to the throw below; the only normal
        // exit is the return at its end, so code after the block runs only when a view was
        // missing.
        missingId: {
            id = R.id.animation_view;
            // findViewById searches the root and all its descendants, so a view is found at any
            // depth; its declared type here must match the layout's view, or the assignment throws
            // ClassCastException.
            LottieAnimationView animationView = rootView.findViewById(id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            RelativeLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.brushContainer;
            RelativeLayout brushContainer = rootView.findViewById(id);
            if (brushContainer == null) {
                break missingId;
            }

            id = R.id.brushShowView;
            BrushShowView brushShowView = rootView.findViewById(id);
            if (brushShowView == null) {
                break missingId;
            }

            id = R.id.brushesLayout;
            RelativeLayout brushesLayout = rootView.findViewById(id);
            if (brushesLayout == null) {
                break missingId;
            }

            id = R.id.brushesView;
            BrushesView brushesView = rootView.findViewById(id);
            if (brushesView == null) {
                break missingId;
            }

            id = R.id.btnBrushesSettingDone;
            ImageView btnBrushesSettingDone = rootView.findViewById(id);
            if (btnBrushesSettingDone == null) {
                break missingId;
            }

            id = R.id.btnCancel;
            ImageView btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnDone;
            ImageView btnDone = rootView.findViewById(id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btnEraserDone;
            ImageView btnEraserDone = rootView.findViewById(id);
            if (btnEraserDone == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.ivBrushSetting;
            ImageView ivBrushSetting = rootView.findViewById(id);
            if (ivBrushSetting == null) {
                break missingId;
            }

            id = R.id.ivEditEye;
            ImageView ivEditEye = rootView.findViewById(id);
            if (ivEditEye == null) {
                break missingId;
            }

            id = R.id.ivErase;
            ImageView ivErase = rootView.findViewById(id);
            if (ivErase == null) {
                break missingId;
            }

            id = R.id.ivImage;
            MyImageView ivImage = rootView.findViewById(id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.ivRedo;
            ImageView ivRedo = rootView.findViewById(id);
            if (ivRedo == null) {
                break missingId;
            }

            id = R.id.ivUndo;
            ImageView ivUndo = rootView.findViewById(id);
            if (ivUndo == null) {
                break missingId;
            }

            // No id check here: the root itself is rootContainer, so this relies on the layout's
            // top view being a RelativeLayout; any other root type throws ClassCastException
            // instead of the missing-view error.
            RelativeLayout rootContainer = (RelativeLayout) rootView;

            id = R.id.radiusContainer;
            RelativeLayout radiusContainer = rootView.findViewById(id);
            if (radiusContainer == null) {
                break missingId;
            }

            id = R.id.radiusView;
            CircleColorView radiusView = rootView.findViewById(id);
            if (radiusView == null) {
                break missingId;
            }

            id = R.id.rbBrushDensity;
            RadioButton rbBrushDensity = rootView.findViewById(id);
            if (rbBrushDensity == null) {
                break missingId;
            }

            id = R.id.rbBrushOpacity;
            RadioButton rbBrushOpacity = rootView.findViewById(id);
            if (rbBrushOpacity == null) {
                break missingId;
            }

            id = R.id.rbBrushRadius;
            RadioButton rbBrushRadius = rootView.findViewById(id);
            if (rbBrushRadius == null) {
                break missingId;
            }

            id = R.id.rbBrushScale;
            RadioButton rbBrushScale = rootView.findViewById(id);
            if (rbBrushScale == null) {
                break missingId;
            }

            id = R.id.rlEraserMenu;
            RelativeLayout rlEraserMenu = rootView.findViewById(id);
            if (rlEraserMenu == null) {
                break missingId;
            }

            id = R.id.rvGroups;
            RecyclerView rvGroups = rootView.findViewById(id);
            if (rvGroups == null) {
                break missingId;
            }

            id = R.id.rvList;
            RecyclerView rvList = rootView.findViewById(id);
            if (rvList == null) {
                break missingId;
            }

            id = R.id.seekBar;
            SeekBar seekBar = rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.tabBrushSetting;
            RadioGroup tabBrushSetting = rootView.findViewById(id);
            if (tabBrushSetting == null) {
                break missingId;
            }

            id = R.id.tabLottie;
            FrameLayout tabLottie = rootView.findViewById(id);
            if (tabLottie == null) {
                break missingId;
            }

            id = R.id.topBar;
            RelativeLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.touchDoodleView;
            TouchMatrixView touchDoodleView = rootView.findViewById(id);
            if (touchDoodleView == null) {
                break missingId;
            }

            // Arguments are positional and many neighbours share a type (ImageView,
            // RelativeLayout, RadioButton), so a swap against the constructor's parameter order
            // would still compile but bind views to the wrong fields.
            return new ActivityBrushesBinding((RelativeLayout) rootView, animationView, bottomBar, brushContainer,
                    brushShowView, brushesLayout, brushesView, btnBrushesSettingDone, btnCancel,
                    btnDone, btnEraserDone, container, ivBrushSetting,
                    ivEditEye, ivErase, ivImage, ivRedo,
                    ivUndo, rootContainer, radiusContainer, radiusView,
                    rbBrushDensity, rbBrushOpacity, rbBrushRadius, rbBrushScale,
                    rlEraserMenu, rvGroups, rvList, seekBar,
                    tabBrushSetting, tabLottie, topBar, touchDoodleView);
        }
        // Turns the failed id, still held in id, into its full package:type/entry resource name so
        // the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null means callers never receive a binding with a missing
        // view; concat joins the fixed prefix and the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
