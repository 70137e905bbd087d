/*
 * Maps the activity_result_share layout onto typed view fields: share targets, a view pager, a
 * save message, an OK button, top and bottom bars, an ad banner and two animation views. inflate
 * builds the tree and hands it to bind. bind looks the children up in a fixed order and either
 * constructs the binding through the private constructor or throws, naming the first absent view's
 * resource. Every field of a returned binding is therefore non-null.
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
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.DrawableTextView;

public final class ActivityResultShareBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout adBanner;

    /**
     * Looked up under R.id.animation_view, so the field name and the id name are not the same
     * string; a layout edit must keep the underscored id.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final LinearLayout bottomBar;

    /**
     * DrawableTextView is a view class from prilaren.com.pack.view; the layout has to use it for
     * btnOk or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final DrawableTextView btnOk;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LottieAnimationView ivEventGift;

    @NonNull
    public final ImageView ivHome;

    @NonNull
    public final ImageView ivPurchase;

    /**
     * Same object as rootView: bind takes it from the root rather than through findViewById.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout topBar;

    @NonNull
    public final TextView tvSaveSuc;

    @NonNull
    public final TextView tvShareFacebook;

    @NonNull
    public final TextView tvShareOther;

    @NonNull
    public final TextView tvSharePinterest;

    @NonNull
    public final TextView tvShareWhatsapp;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Reached only from bind after all lookups succeed, which is what lets every field be final
     * and non-null.
     */
    private ActivityResultShareBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adBanner,
                                       @NonNull LottieAnimationView animationView,
                                       @NonNull LinearLayout bottomBar,
                                       @NonNull DrawableTextView btnOk, @NonNull ImageView ivBack,
                                       @NonNull LottieAnimationView ivEventGift,
                                       @NonNull ImageView ivHome, @NonNull ImageView ivPurchase,
                                       @NonNull RelativeLayout rootLayout,
                                       @NonNull RelativeLayout topBar, @NonNull TextView tvSaveSuc,
                                       @NonNull TextView tvShareFacebook,
                                       @NonNull TextView tvShareOther,
                                       @NonNull TextView tvSharePinterest,
                                       @NonNull TextView tvShareWhatsapp,
                                       @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.animationView = animationView;
        this.bottomBar = bottomBar;
        this.btnOk = btnOk;
        this.ivBack = ivBack;
        this.ivEventGift = ivEventGift;
        this.ivHome = ivHome;
        this.ivPurchase = ivPurchase;
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.tvSaveSuc = tvSaveSuc;
        this.tvShareFacebook = tvShareFacebook;
        this.tvShareOther = tvShareOther;
        this.tvSharePinterest = tvSharePinterest;
        this.tvShareWhatsapp = tvShareWhatsapp;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResultShareBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityResultShareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the parent's layout params while
        // bind still gets the layout's own root; attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_result_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityResultShareBinding bind(@NonNull View rootView) {
        // Rewritten before each lookup, so when a break leaves the block it still holds the id of
        // the view that was not found.
        int id;
        // Each absent view breaks out of this labeled block to the throw below; only the path
        // where all lookups succeed reaches the return. The label's name and the later local
        // variable do not clash, as Java keeps labels apart from variables.
        missingId: {
            id = R.id.adBanner;
            FrameLayout adBanner = (FrameLayout) rootView.findViewById(id);
            if (adBanner == null) {
                break missingId;
            }

            id = R.id.animation_view;
            LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = (LinearLayout) rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.btnOk;
            DrawableTextView btnOk = (DrawableTextView) rootView.findViewById(id);
            if (btnOk == null) {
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

            // No lookup for the root itself, so id is not updated here; a root that is not a
            // RelativeLayout throws ClassCastException on this cast.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.topBar;
            RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tvSaveSuc;
            TextView tvSaveSuc = (TextView) rootView.findViewById(id);
            if (tvSaveSuc == null) {
                break missingId;
            }

            id = R.id.tvShareFacebook;
            TextView tvShareFacebook = (TextView) rootView.findViewById(id);
            if (tvShareFacebook == null) {
                break missingId;
            }

            id = R.id.tvShareOther;
            TextView tvShareOther = (TextView) rootView.findViewById(id);
            if (tvShareOther == null) {
                break missingId;
            }

            id = R.id.tvSharePinterest;
            TextView tvSharePinterest = (TextView) rootView.findViewById(id);
            if (tvSharePinterest == null) {
                break missingId;
            }

            id = R.id.tvShareWhatsapp;
            TextView tvShareWhatsapp = (TextView) rootView.findViewById(id);
            if (tvShareWhatsapp == null) {
                break missingId;
            }

            // The androidx ViewPager is required here; a view of another class under this id fails
            // the cast rather than the null check.
            id = R.id.viewPager;
            ViewPager viewPager = (ViewPager) rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The lookups ran in field order, so an instance exists only once all fifteen
            // looked-up views were found.
            return new ActivityResultShareBinding((RelativeLayout) rootView, adBanner, animationView,
                    bottomBar, btnOk, ivBack, ivEventGift, ivHome, ivPurchase, rootLayout, topBar,
                    tvSaveSuc, tvShareFacebook, tvShareOther, tvSharePinterest, tvShareWhatsapp,
                    viewPager);
        }
        // getResourceName returns the package:type/entry name; for example, if tvShareOther is the
        // first absent view, id holds R.id.tvShareOther, the message ends in its full name, and
        // tvSharePinterest and the later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
