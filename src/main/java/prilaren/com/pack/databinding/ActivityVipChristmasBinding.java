/*
 * Gives typed access to the views of the activity_vip_christmas layout, whose root is a
 * ScrollView, through thirteen child-view fields. An instance comes from either inflate overload,
 * which inflates R.layout.activity_vip_christmas without attaching it and then calls bind. It can
 * also come from calling bind directly on an existing tree. bind runs thirteen findViewById
 * lookups in declaration order and builds the binding only when all succeed. Otherwise it throws a
 * NullPointerException naming the first missing id. The root is held only in rootView; no other
 * field refers to it.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.AutoPollRecyclerView;

/**
 * All fields are final and set once in the private constructor, so a binding stays tied to the one
 * view tree it was built from.
 */
public final class ActivityVipChristmasBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * The view with this id must be an AutoPollRecyclerView or a subclass of it. The generic
     * findViewById result is cast at the assignment in bind, which throws ClassCastException
     * otherwise.
     */
    @NonNull
    public final AutoPollRecyclerView arvFeatures;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivTitleBg;

    @NonNull
    public final RecyclerView rvProTips;

    @NonNull
    public final LinearLayout tabBanner;

    @NonNull
    public final TextView tvGuide;

    @NonNull
    public final AppUIBoldTextView tvOldPrice;

    @NonNull
    public final AppUIBoldTextView tvSaleOnly;

    @NonNull
    public final AppUIBoldTextView tvSalePrice;

    @NonNull
    public final AppUIBoldTextView tvTitle1;

    @NonNull
    public final AppUIBoldTextView tvTitle2;

    @NonNull
    public final AppUITextView tvTitleTime;

    @NonNull
    public final AppUIBoldTextView tvUnlock;

    /**
     * Called only from bind, once all thirteen lookups have returned non-null, so every field is
     * set to a found view.
     */
    private ActivityVipChristmasBinding(@NonNull ScrollView rootView,
            @NonNull AutoPollRecyclerView arvFeatures, @NonNull ImageView ivBack,
            @NonNull ImageView ivTitleBg, @NonNull RecyclerView rvProTips,
            @NonNull LinearLayout tabBanner, @NonNull TextView tvGuide,
            @NonNull AppUIBoldTextView tvOldPrice, @NonNull AppUIBoldTextView tvSaleOnly,
            @NonNull AppUIBoldTextView tvSalePrice, @NonNull AppUIBoldTextView tvTitle1,
            @NonNull AppUIBoldTextView tvTitle2, @NonNull AppUITextView tvTitleTime,
            @NonNull AppUIBoldTextView tvUnlock) {
        this.rootView = rootView;
        this.arvFeatures = arvFeatures;
        this.ivBack = ivBack;
        this.ivTitleBg = ivTitleBg;
        this.rvProTips = rvProTips;
        this.tabBanner = tabBanner;
        this.tvGuide = tvGuide;
        this.tvOldPrice = tvOldPrice;
        this.tvSaleOnly = tvSaleOnly;
        this.tvSalePrice = tvSalePrice;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitleTime = tvTitleTime;
        this.tvUnlock = tvUnlock;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVipChristmasBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false returns the layout's ScrollView rather than parent, and
     * that root is what bind needs. Attaching follows through addView, so attachToParent true
     * requires a non-null parent.
     */
    @NonNull
    public static ActivityVipChristmasBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_vip_christmas, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipChristmasBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        // The block exits at the first null lookup, with id holding that lookup's id. If
        // tvOldPrice and tvUnlock were both absent, only tvOldPrice would be reported, since it is
        // checked earlier.
        missingId: {
            id = R.id.arvFeatures;
            AutoPollRecyclerView arvFeatures = rootView.findViewById(id);
            if (arvFeatures == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            // Resource ids here mix snake_case (iv_title_bg, tv_title_1, tv_title_2,
            // tv_title_time) with camelCase, while every field name is camelCase. Search the
            // layout by the id, not by the field name.
            id = R.id.iv_title_bg;
            ImageView ivTitleBg = rootView.findViewById(id);
            if (ivTitleBg == null) {
                break missingId;
            }

            id = R.id.rvProTips;
            RecyclerView rvProTips = rootView.findViewById(id);
            if (rvProTips == null) {
                break missingId;
            }

            id = R.id.tabBanner;
            LinearLayout tabBanner = rootView.findViewById(id);
            if (tabBanner == null) {
                break missingId;
            }

            id = R.id.tvGuide;
            TextView tvGuide = rootView.findViewById(id);
            if (tvGuide == null) {
                break missingId;
            }

            id = R.id.tvOldPrice;
            AppUIBoldTextView tvOldPrice = rootView.findViewById(id);
            if (tvOldPrice == null) {
                break missingId;
            }

            id = R.id.tvSaleOnly;
            AppUIBoldTextView tvSaleOnly = rootView.findViewById(id);
            if (tvSaleOnly == null) {
                break missingId;
            }

            id = R.id.tvSalePrice;
            AppUIBoldTextView tvSalePrice = rootView.findViewById(id);
            if (tvSalePrice == null) {
                break missingId;
            }

            id = R.id.tv_title_1;
            AppUIBoldTextView tvTitle1 = rootView.findViewById(id);
            if (tvTitle1 == null) {
                break missingId;
            }

            id = R.id.tv_title_2;
            AppUIBoldTextView tvTitle2 = rootView.findViewById(id);
            if (tvTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_title_time;
            AppUITextView tvTitleTime = rootView.findViewById(id);
            if (tvTitleTime == null) {
                break missingId;
            }

            id = R.id.tvUnlock;
            AppUIBoldTextView tvUnlock = rootView.findViewById(id);
            if (tvUnlock == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed. A root that is not a ScrollView
            // fails here with ClassCastException, and only after every lookup has run.
            return new ActivityVipChristmasBinding((ScrollView) rootView, arvFeatures, ivBack,
                    ivTitleBg, rvProTips, tabBanner, tvGuide, tvOldPrice, tvSaleOnly, tvSalePrice,
                    tvTitle1, tvTitle2, tvTitleTime, tvUnlock);
        }
        // The message uses the id's full resource name rather than the field name, so a missing
        // tvTitle1 is reported under its id tv_title_1.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
