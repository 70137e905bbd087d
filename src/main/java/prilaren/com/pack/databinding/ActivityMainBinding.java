/*
 * Wraps the inflated activity_main layout so callers reach its views through typed, final fields
 * instead of repeated findViewById calls. inflate builds the view tree from R.layout.activity_main
 * and passes it to bind. bind looks up each required child by ID, stops at the first one that is
 * absent, and otherwise hands all of them to the private constructor. The root view must itself be
 * a TransitionFrameLayout, and it is stored twice: privately for getRoot and publicly as
 * rootTransitionLayout. Fields are never reassigned, so a freshly inflated tree needs a new bind
 * call.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.NoScrollViewPager;
import prilaren.com.pack.view.anim.SpreadView;
import prilaren.com.pack.view.clippathlayout.transition.TransitionFrameLayout;

/**
 * Holds 31 public view references: 30 are found by ID in bind, and one is the root itself.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind fills it from the same object it passes as rootTransitionLayout,
     * so the two fields always refer to one view.
     */
    @NonNull
    private final TransitionFrameLayout rootLayout;

    @NonNull
    public final FrameLayout adBanner;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivCancel;

    /**
     * Typed as LottieAnimationView, like lottieFreeLimit, so the view under this ID must be that
     * class or a subclass, or the lookup in bind throws ClassCastException.
     */
    @NonNull
    public final LottieAnimationView ivEventGift;

    @NonNull
    public final ImageView ivInteractive;

    @NonNull
    public final ImageView ivPurchase;

    @NonNull
    public final ImageView ivSetting;

    @NonNull
    public final ImageView loadingMask;

    @NonNull
    public final LottieAnimationView lottieFreeLimit;

    /**
     * navBar, selectingBar, tabInteractive and tabMain are typed as RelativeLayout. If the XML tag
     * for any of them changes to another layout class, its type here must change with it.
     */
    @NonNull
    public final RelativeLayout navBar;

    /**
     * The project's NoScrollViewPager. The view under R.id.pageFragment has to be of this class
     * for bind to succeed.
     */
    @NonNull
    public final NoScrollViewPager pageFragment;

    @NonNull
    public final RelativeLayout selectingBar;

    @NonNull
    public final LinearLayout selectingBottom;

    @NonNull
    public final SpreadView spreadView;

    @NonNull
    public final LinearLayout tabBottom;

    @NonNull
    public final RelativeLayout tabInteractive;

    @NonNull
    public final RelativeLayout tabMain;

    @NonNull
    public final ImageView tagNewSetting;

    /**
     * Not looked up by ID. bind fills it with the root view cast to TransitionFrameLayout, which
     * exposes the root publicly because rootLayout is private.
     */
    @NonNull
    public final TransitionFrameLayout rootTransitionLayout;

    /**
     * Each text field below is required. Removing one of these views from activity_main makes bind
     * throw; the field is never left null.
     */
    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvExport2Template;

    @NonNull
    public final TextView tvFeatures;

    @NonNull
    public final TextView tvProjects;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * tvSelected and tvTitle are the only fields typed as the project's AppUITextView. Their views
     * must be of that class, not a plain TextView.
     */
    @NonNull
    public final AppUITextView tvSelected;

    @NonNull
    public final TextView tvSelectedNum;

    @NonNull
    public final TextView tvTemplates;

    @NonNull
    public final TextView tvTest;

    @NonNull
    public final AppUITextView tvTitle;

    @NonNull
    public final TextView tvToolbox;

    /**
     * Private, so bind is the only way to build an instance. bind passes arguments in this exact
     * order. Many parameters share a type (TextView, ImageView, RelativeLayout), so swapping two
     * of them would still compile but would attach the wrong view to each name.
     */
    private ActivityMainBinding(@NonNull TransitionFrameLayout rootView,
            @NonNull FrameLayout adBanner, @NonNull ImageView ivAdd, @NonNull ImageView ivCancel,
            @NonNull LottieAnimationView ivEventGift, @NonNull ImageView ivInteractive,
            @NonNull ImageView ivPurchase, @NonNull ImageView ivSetting,
            @NonNull ImageView loadingMask, @NonNull LottieAnimationView lottieFreeLimit,
            @NonNull RelativeLayout navBar, @NonNull NoScrollViewPager pageFragment,
            @NonNull RelativeLayout selectingBar, @NonNull LinearLayout selectingBottom,
            @NonNull SpreadView spreadView, @NonNull LinearLayout tabBottom,
            @NonNull RelativeLayout tabInteractive, @NonNull RelativeLayout tabMain,
            @NonNull ImageView tagNewSetting, @NonNull TransitionFrameLayout rootTransitionLayout,
            @NonNull TextView tvDelete, @NonNull TextView tvExport2Template,
            @NonNull TextView tvFeatures, @NonNull TextView tvProjects, @NonNull TextView tvSave,
            @NonNull TextView tvSelectAll, @NonNull AppUITextView tvSelected,
            @NonNull TextView tvSelectedNum, @NonNull TextView tvTemplates,
            @NonNull TextView tvTest, @NonNull AppUITextView tvTitle, @NonNull TextView tvToolbox) {
        this.rootLayout = rootView;
        this.adBanner = adBanner;
        this.ivAdd = ivAdd;
        this.ivCancel = ivCancel;
        this.ivEventGift = ivEventGift;
        this.ivInteractive = ivInteractive;
        this.ivPurchase = ivPurchase;
        this.ivSetting = ivSetting;
        this.loadingMask = loadingMask;
        this.lottieFreeLimit = lottieFreeLimit;
        this.navBar = navBar;
        this.pageFragment = pageFragment;
        this.selectingBar = selectingBar;
        this.selectingBottom = selectingBottom;
        this.spreadView = spreadView;
        this.tabBottom = tabBottom;
        this.tabInteractive = tabInteractive;
        this.tabMain = tabMain;
        this.tagNewSetting = tagNewSetting;
        this.rootTransitionLayout = rootTransitionLayout;
        this.tvDelete = tvDelete;
        this.tvExport2Template = tvExport2Template;
        this.tvFeatures = tvFeatures;
        this.tvProjects = tvProjects;
        this.tvSave = tvSave;
        this.tvSelectAll = tvSelectAll;
        this.tvSelected = tvSelected;
        this.tvSelectedNum = tvSelectedNum;
        this.tvTemplates = tvTemplates;
        this.tvTest = tvTest;
        this.tvTitle = tvTitle;
        this.tvToolbox = tvToolbox;
    }

    /**
     * Narrows the ViewBinding return type from View to TransitionFrameLayout through a covariant
     * return, so callers need no cast.
     */
    @Override
    @NonNull
    public TransitionFrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent. The root then has no container from which to build LayoutParams,
     * so its XML layout attributes are not applied.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attachToParent is true. This lets the root get LayoutParams built
        // from parent while inflate still returns the inflated view rather than parent; attaching
        // happens by hand below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // If attachToParent is true and parent is null, the addView call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // When attachToParent is true, the root is already inside parent before bind runs. If an
        // ID is then missing, bind throws and leaves the view attached.
        return bind(root);
    }

    /**
     * Works on any already inflated activity_main tree, not only one made by inflate. rootView
     * must be the layout root, because the root is cast directly rather than searched for.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed.
        int id;
        // Lookups run in field order, and the first null breaks out of the block. Later views are
        // not checked, so each call reports at most one missing ID.
        missingId: {
            id = R.id.adBanner;
            // findViewById searches rootView and its descendants. The assignment to a typed local
            // casts the result, so a view of an unrelated class under this ID throws
            // ClassCastException instead of breaking.
            FrameLayout adBanner = rootView.findViewById(id);
            if (adBanner == null) {
                break missingId;
            }

            id = R.id.ivAdd;
            ImageView ivAdd = rootView.findViewById(id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = rootView.findViewById(id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.ivEventGift;
            LottieAnimationView ivEventGift = rootView.findViewById(id);
            if (ivEventGift == null) {
                break missingId;
            }

            id = R.id.ivInteractive;
            ImageView ivInteractive = rootView.findViewById(id);
            if (ivInteractive == null) {
                break missingId;
            }

            id = R.id.ivPurchase;
            ImageView ivPurchase = rootView.findViewById(id);
            if (ivPurchase == null) {
                break missingId;
            }

            id = R.id.ivSetting;
            ImageView ivSetting = rootView.findViewById(id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.loadingMask;
            ImageView loadingMask = rootView.findViewById(id);
            if (loadingMask == null) {
                break missingId;
            }

            id = R.id.lottieFreeLimit;
            LottieAnimationView lottieFreeLimit = rootView.findViewById(id);
            if (lottieFreeLimit == null) {
                break missingId;
            }

            id = R.id.navBar;
            RelativeLayout navBar = rootView.findViewById(id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.pageFragment;
            NoScrollViewPager pageFragment = rootView.findViewById(id);
            if (pageFragment == null) {
                break missingId;
            }

            id = R.id.selectingBar;
            RelativeLayout selectingBar = rootView.findViewById(id);
            if (selectingBar == null) {
                break missingId;
            }

            id = R.id.selectingBottom;
            LinearLayout selectingBottom = rootView.findViewById(id);
            if (selectingBottom == null) {
                break missingId;
            }

            id = R.id.spreadView;
            SpreadView spreadView = rootView.findViewById(id);
            if (spreadView == null) {
                break missingId;
            }

            id = R.id.tabBottom;
            LinearLayout tabBottom = rootView.findViewById(id);
            if (tabBottom == null) {
                break missingId;
            }

            id = R.id.tabInteractive;
            RelativeLayout tabInteractive = rootView.findViewById(id);
            if (tabInteractive == null) {
                break missingId;
            }

            id = R.id.tabMain;
            RelativeLayout tabMain = rootView.findViewById(id);
            if (tabMain == null) {
                break missingId;
            }

            id = R.id.tagNewSetting;
            ImageView tagNewSetting = rootView.findViewById(id);
            if (tagNewSetting == null) {
                break missingId;
            }

            // This cast runs only after the first 18 lookups succeed. A root that is not a
            // TransitionFrameLayout throws ClassCastException here rather than the missing-ID
            // exception.
            TransitionFrameLayout rootTransitionLayout = (TransitionFrameLayout) rootView;

            id = R.id.tvDelete;
            TextView tvDelete = rootView.findViewById(id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tvExport2Template;
            TextView tvExport2Template = rootView.findViewById(id);
            if (tvExport2Template == null) {
                break missingId;
            }

            id = R.id.tvFeatures;
            TextView tvFeatures = rootView.findViewById(id);
            if (tvFeatures == null) {
                break missingId;
            }

            id = R.id.tvProjects;
            TextView tvProjects = rootView.findViewById(id);
            if (tvProjects == null) {
                break missingId;
            }

            id = R.id.tvSave;
            TextView tvSave = rootView.findViewById(id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tvSelectAll;
            TextView tvSelectAll = rootView.findViewById(id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tvSelected;
            AppUITextView tvSelected = rootView.findViewById(id);
            if (tvSelected == null) {
                break missingId;
            }

            id = R.id.tvSelectedNum;
            TextView tvSelectedNum = rootView.findViewById(id);
            if (tvSelectedNum == null) {
                break missingId;
            }

            id = R.id.tvTemplates;
            TextView tvTemplates = rootView.findViewById(id);
            if (tvTemplates == null) {
                break missingId;
            }

            id = R.id.tvTest;
            TextView tvTest = rootView.findViewById(id);
            if (tvTest == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppUITextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tvToolbox;
            TextView tvToolbox = rootView.findViewById(id);
            if (tvToolbox == null) {
                break missingId;
            }

            // Reached only when all 30 lookups found a view. rootView is cast again for the
            // private root field, which yields the same object as rootTransitionLayout.
            return new ActivityMainBinding((TransitionFrameLayout) rootView, adBanner, ivAdd,
                    ivCancel, ivEventGift, ivInteractive, ivPurchase, ivSetting, loadingMask,
                    lottieFreeLimit, navBar, pageFragment, selectingBar, selectingBottom,
                    spreadView, tabBottom, tabInteractive, tabMain, tagNewSetting,
                    rootTransitionLayout, tvDelete, tvExport2Template, tvFeatures, tvProjects,
                    tvSave, tvSelectAll, tvSelected, tvSelectedNum, tvTemplates, tvTest, tvTitle,
                    tvToolbox);
        }
        // getResourceName turns the numeric ID into a package:type/entry string. For example, if
        // ivCancel is absent, the first two lookups succeed, id holds R.id.ivCancel, and the
        // message ends in id/ivCancel.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null so that bind's @NonNull return contract holds.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
