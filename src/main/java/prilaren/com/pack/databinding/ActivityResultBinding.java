/*
 * Maps the activity_result layout onto typed view fields, so callers reach its buttons, bars,
 * images and animation view without lookups of their own. inflate builds the tree and hands it to
 * bind. bind looks each child up in a fixed order and either passes them all to the private
 * constructor or stops at the first absent one and throws with its resource name. A returned
 * binding therefore never holds a null field.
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

public final class ActivityResultBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout adBanner;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView btnFollowIns;

    @NonNull
    public final TextView btnFollowPinterest;

    @NonNull
    public final TextView btnRemoveWatermark;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView btnSaveHD;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final ImageView ivBack;

    /**
     * Typed as LottieAnimationView, so the layout must declare that class for this id or bind
     * fails on the cast.
     */
    @NonNull
    public final LottieAnimationView ivEventGift;

    @NonNull
    public final ImageView ivHome;

    @NonNull
    public final ImageView ivPurchase;

    @NonNull
    public final ImageView ivResult;

    @NonNull
    public final ImageView ivWatermark;

    @NonNull
    public final ImageView ivWatermarkDelete;

    /**
     * Same object as the private rootView, since bind takes it from the root itself rather than
     * through findViewById; it is public, while rootView is reached only through getRoot.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout tabContent;

    @NonNull
    public final RelativeLayout topBar;

    /**
     * Only bind calls this constructor, and only after every lookup has succeeded, so no argument
     * is ever null here.
     */
    private ActivityResultBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adBanner,
                                  @NonNull LinearLayout bottomBar, @NonNull TextView btnFollowIns,
                                  @NonNull TextView btnFollowPinterest,
                                  @NonNull TextView btnRemoveWatermark, @NonNull TextView btnSave,
                                  @NonNull TextView btnSaveHD, @NonNull TextView btnShare,
                                  @NonNull ImageView ivBack, @NonNull LottieAnimationView ivEventGift,
                                  @NonNull ImageView ivHome, @NonNull ImageView ivPurchase,
                                  @NonNull ImageView ivResult, @NonNull ImageView ivWatermark,
                                  @NonNull ImageView ivWatermarkDelete,
                                  @NonNull RelativeLayout rootLayout,
                                  @NonNull RelativeLayout tabContent,
                                  @NonNull RelativeLayout topBar) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.bottomBar = bottomBar;
        this.btnFollowIns = btnFollowIns;
        this.btnFollowPinterest = btnFollowPinterest;
        this.btnRemoveWatermark = btnRemoveWatermark;
        this.btnSave = btnSave;
        this.btnSaveHD = btnSaveHD;
        this.btnShare = btnShare;
        this.ivBack = ivBack;
        this.ivEventGift = ivEventGift;
        this.ivHome = ivHome;
        this.ivPurchase = ivPurchase;
        this.ivResult = ivResult;
        this.ivWatermark = ivWatermark;
        this.ivWatermarkDelete = ivWatermarkDelete;
        this.rootLayout = rootLayout;
        this.tabContent = tabContent;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent: the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and calling addView afterwards still lets the parent
        // supply layout params, and bind always receives the layout's own root rather than the
        // parent; when attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResultBinding bind(@NonNull View rootView) {
        // Holds the id being looked up; each step writes it before its findViewById so that, after
        // a break, it names exactly the view that was missing.
        int id;
        // Labeled block: any absent view breaks out to the throw below, and only the complete path
        // reaches the return inside it. The label and the later local variable of the same name
        // live in separate namespaces and do not clash.
        missingId: {
            id = R.id.adBanner;
            // The cast fails with ClassCastException, not the missing-view error, if a view with
            // this id exists but is of another class.
            FrameLayout adBanner = (FrameLayout) rootView.findViewById(id);
            if (adBanner == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = (LinearLayout) rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnFollowIns;
            TextView btnFollowIns = (TextView) rootView.findViewById(id);
            if (btnFollowIns == null) {
                break missingId;
            }

            id = R.id.btnFollowPinterest;
            TextView btnFollowPinterest = (TextView) rootView.findViewById(id);
            if (btnFollowPinterest == null) {
                break missingId;
            }

            id = R.id.btnRemoveWatermark;
            TextView btnRemoveWatermark = (TextView) rootView.findViewById(id);
            if (btnRemoveWatermark == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = (TextView) rootView.findViewById(id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnSaveHD;
            TextView btnSaveHD = (TextView) rootView.findViewById(id);
            if (btnSaveHD == null) {
                break missingId;
            }

            id = R.id.btnShare;
            TextView btnShare = (TextView) rootView.findViewById(id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = (ImageView) rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivEventGift;
            LottieAnimationView ivEventGift = (LottieAnimationView) rootView.findViewById(id);
            if (ivEventGift == null) {
                break missingId;
            }

            id = R.id.ivHome;
            ImageView ivHome = (ImageView) rootView.findViewById(id);
            if (ivHome == null) {
                break missingId;
            }

            id = R.id.ivPurchase;
            ImageView ivPurchase = (ImageView) rootView.findViewById(id);
            if (ivPurchase == null) {
                break missingId;
            }

            id = R.id.ivResult;
            ImageView ivResult = (ImageView) rootView.findViewById(id);
            if (ivResult == null) {
                break missingId;
            }

            id = R.id.ivWatermark;
            ImageView ivWatermark = (ImageView) rootView.findViewById(id);
            if (ivWatermark == null) {
                break missingId;
            }

            id = R.id.ivWatermarkDelete;
            ImageView ivWatermarkDelete = (ImageView) rootView.findViewById(id);
            if (ivWatermarkDelete == null) {
                break missingId;
            }

            // The root itself serves as rootLayout, so no lookup is done and id is left unchanged;
            // a root that is not a RelativeLayout fails here with ClassCastException.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tabContent;
            RelativeLayout tabContent = (RelativeLayout) rootView.findViewById(id);
            if (tabContent == null) {
                break missingId;
            }

            id = R.id.topBar;
            RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            // The root view goes in twice in effect, once as rootView and once as rootLayout.
            return new ActivityResultBinding((RelativeLayout) rootView, adBanner, bottomBar,
                    btnFollowIns, btnFollowPinterest, btnRemoveWatermark, btnSave, btnSaveHD,
                    btnShare, ivBack, ivEventGift, ivHome, ivPurchase, ivResult, ivWatermark,
                    ivWatermarkDelete, rootLayout, tabContent, topBar);
        }
        // Resources.getResourceName gives the full name in package:type/entry form; for example,
        // if btnSaveHD is absent while the six views before it exist, id is R.id.btnSaveHD, the
        // message ends in that name, and the later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
