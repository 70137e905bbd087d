/*
 * Wraps the inflated activity_neon layout in typed, final references to its views, which are set
 * once and not reassigned. inflate creates the tree from R.layout.activity_neon and hands it to
 * bind. bind finds 18 children by ID in a fixed order and throws on the first one that is absent.
 * The root must be a RelativeLayout, and it is stored twice: privately for getRoot and publicly as
 * rootLayoutCopy. Each looked-up view must be of its field's class or a subclass; this includes a
 * VideoTextureView, a TouchAffineView, two RecyclerViews and two NumberSeekBars.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.NumberSeekBar;
import prilaren.com.pack.view.TouchAffineView;

public final class ActivityNeonBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind sets it from the same object as rootLayoutCopy.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final LottieAnimationView animationViewGuide;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final MyImageView backImageView;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final ImageView doneBtn;

    /**
     * hueSeekBar and opacitySeekBar share the type NumberSeekBar, and the constructor takes them
     * by position. Their order in the call inside bind therefore decides which field gets which
     * view.
     */
    @NonNull
    public final NumberSeekBar hueSeekBar;

    @NonNull
    public final ImageView ivContrast;

    /**
     * Not found by ID. bind fills it with the root view cast to RelativeLayout, so it is the same
     * view that getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootLayoutCopy;

    @NonNull
    public final NumberSeekBar opacitySeekBar;

    @NonNull
    public final RelativeLayout rlBottom;

    /**
     * rvGroups and rvList are both RecyclerView. A swapped argument would compile and silently
     * bind each name to the other list.
     */
    @NonNull
    public final RecyclerView rvGroups;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final RelativeLayout settingContainer;

    @NonNull
    public final ImageView settingDoneBtn;

    @NonNull
    public final FrameLayout tabContent;

    /**
     * Must be the project's VideoTextureView or a subclass. A plain TextureView under this ID
     * makes the lookup in bind throw ClassCastException.
     */
    @NonNull
    public final VideoTextureView textureView;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TouchAffineView touchAffineView;

    /**
     * Private, so instances come only from bind. Parameter order matches the argument order in
     * bind's return statement.
     */
    private ActivityNeonBinding(@NonNull RelativeLayout rootView,
            @NonNull LottieAnimationView animationViewGuide, @NonNull ImageView backBtn,
            @NonNull MyImageView backImageView, @NonNull RelativeLayout bottomLayout,
            @NonNull RelativeLayout container, @NonNull ImageView doneBtn,
            @NonNull NumberSeekBar hueSeekBar, @NonNull ImageView ivContrast,
            @NonNull RelativeLayout rootLayoutCopy, @NonNull NumberSeekBar opacitySeekBar,
            @NonNull RelativeLayout rlBottom, @NonNull RecyclerView rvGroups,
            @NonNull RecyclerView rvList, @NonNull RelativeLayout settingContainer,
            @NonNull ImageView settingDoneBtn, @NonNull FrameLayout tabContent,
            @NonNull VideoTextureView textureView, @NonNull RelativeLayout topLayout,
            @NonNull TouchAffineView touchAffineView) {
        this.rootLayout = rootView;
        this.animationViewGuide = animationViewGuide;
        this.backBtn = backBtn;
        this.backImageView = backImageView;
        this.bottomLayout = bottomLayout;
        this.container = container;
        this.doneBtn = doneBtn;
        this.hueSeekBar = hueSeekBar;
        this.ivContrast = ivContrast;
        this.rootLayoutCopy = rootLayoutCopy;
        this.opacitySeekBar = opacitySeekBar;
        this.rlBottom = rlBottom;
        this.rvGroups = rvGroups;
        this.rvList = rvList;
        this.settingContainer = settingContainer;
        this.settingDoneBtn = settingDoneBtn;
        this.tabContent = tabContent;
        this.textureView = textureView;
        this.topLayout = topLayout;
        this.touchAffineView = touchAffineView;
    }

    /**
     * Narrows the ViewBinding return type to RelativeLayout through a covariant return.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root's XML layout attributes have no container to build
     * LayoutParams from.
     */
    @NonNull
    public static ActivityNeonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNeonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so that inflate returns the new root rather than parent. The
        // root still gets LayoutParams derived from parent when one is given.
        View root = inflater.inflate(R.layout.activity_neon, parent, false);
        // If attachToParent is true and parent is null, the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // When attaching, the root is already in parent before bind runs. A missing ID then throws
        // with the view still attached.
        return bind(root);
    }

    /**
     * Accepts any inflated activity_neon tree whose root is passed in. The root is cast rather
     * than searched for, so passing a child view fails.
     */
    @NonNull
    public static ActivityNeonBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that after a break it names the lookup that came back
        // null.
        int id;
        // The first null lookup breaks out of the block, and the views after it are never checked.
        missingId: {
            id = R.id.animationViewGuide;
            // The assignment casts findViewById's generic result, so a view of an unrelated class
            // here throws ClassCastException rather than breaking.
            LottieAnimationView animationViewGuide = rootView.findViewById(id);
            if (animationViewGuide == null) {
                break missingId;
            }

            id = R.id.backBtn;
            ImageView backBtn = rootView.findViewById(id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.backImageView;
            MyImageView backImageView = rootView.findViewById(id);
            if (backImageView == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.container;
            RelativeLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = R.id.doneBtn;
            ImageView doneBtn = rootView.findViewById(id);
            if (doneBtn == null) {
                break missingId;
            }

            id = R.id.hueSeekBar;
            NumberSeekBar hueSeekBar = rootView.findViewById(id);
            if (hueSeekBar == null) {
                break missingId;
            }

            id = R.id.ivContrast;
            ImageView ivContrast = rootView.findViewById(id);
            if (ivContrast == null) {
                break missingId;
            }

            // Runs only after the first eight lookups succeed. A root that is not a RelativeLayout
            // throws ClassCastException here, whereas a missing ID among those eight is reported
            // first.
            RelativeLayout rootLayoutCopy = (RelativeLayout) rootView;

            id = R.id.opacitySeekBar;
            NumberSeekBar opacitySeekBar = rootView.findViewById(id);
            if (opacitySeekBar == null) {
                break missingId;
            }

            id = R.id.rlBottom;
            RelativeLayout rlBottom = rootView.findViewById(id);
            if (rlBottom == null) {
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

            id = R.id.settingContainer;
            RelativeLayout settingContainer = rootView.findViewById(id);
            if (settingContainer == null) {
                break missingId;
            }

            id = R.id.settingDoneBtn;
            ImageView settingDoneBtn = rootView.findViewById(id);
            if (settingDoneBtn == null) {
                break missingId;
            }

            id = R.id.tabContent;
            FrameLayout tabContent = rootView.findViewById(id);
            if (tabContent == null) {
                break missingId;
            }

            id = R.id.textureView;
            VideoTextureView textureView = rootView.findViewById(id);
            if (textureView == null) {
                break missingId;
            }

            id = R.id.topLayout;
            RelativeLayout topLayout = rootView.findViewById(id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.touchAffineView;
            TouchAffineView touchAffineView = rootView.findViewById(id);
            if (touchAffineView == null) {
                break missingId;
            }

            // Reached only when all 18 lookups succeeded. The root is cast again for the private
            // field, giving the same object as rootLayoutCopy.
            return new ActivityNeonBinding((RelativeLayout) rootView, animationViewGuide, backBtn,
                    backImageView, bottomLayout, container, doneBtn, hueSeekBar, ivContrast,
                    rootLayoutCopy, opacitySeekBar, rlBottom, rvGroups, rvList, settingContainer,
                    settingDoneBtn, tabContent, textureView, topLayout, touchAffineView);
        }
        // Converts the failing ID to its package:type/entry name. For example, if rvList is
        // absent, lookups one to eleven succeed, id holds R.id.rvList, and the message ends in
        // id/rvList.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so bind's @NonNull return contract holds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
