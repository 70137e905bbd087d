/*
 * Binds the views of the activity_vip_newyear layout to typed fields. The inflate overloads
 * inflate the layout and pass the root to bind. bind finds thirteen children by id in a fixed
 * order and returns a binding whose fields are final, or throws a NullPointerException naming the
 * first id it could not find.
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
 * Every public field is final and checked non-null in bind before the private constructor assigns
 * it.
 */
public final class ActivityVipNewyearBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoPollRecyclerView featuresList;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView titleBgImage;

  @NonNull
  public final RecyclerView proTipsList;

  @NonNull
  public final LinearLayout bannerTab;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final AppUIBoldTextView oldPriceText;

  @NonNull
  public final AppUIBoldTextView saleOnlyText;

  @NonNull
  public final AppUIBoldTextView salePriceText;

  @NonNull
  public final AppUIBoldTextView titleText1;

  @NonNull
  public final AppUIBoldTextView titleText2;

  /**
   * titleTimeText is the only AppUITextView field; guideText is a plain TextView and every other
   * label is an AppUIBoldTextView.
   */
  @NonNull
  public final AppUITextView titleTimeText;

  @NonNull
  public final AppUIBoldTextView unlockText;

  /**
   * Private, so instances come only from bind, after all thirteen lookups have returned non-null
   * views.
   */
  private ActivityVipNewyearBinding(@NonNull ScrollView rootView,
      @NonNull AutoPollRecyclerView featuresList, @NonNull ImageView backImage,
      @NonNull ImageView titleBgImage, @NonNull RecyclerView proTipsList,
      @NonNull LinearLayout bannerTab, @NonNull TextView guideText,
      @NonNull AppUIBoldTextView oldPriceText, @NonNull AppUIBoldTextView saleOnlyText,
      @NonNull AppUIBoldTextView salePriceText, @NonNull AppUIBoldTextView titleText1,
      @NonNull AppUIBoldTextView titleText2, @NonNull AppUITextView titleTimeText,
      @NonNull AppUIBoldTextView unlockText) {
    this.rootView = rootView;
    this.featuresList = featuresList;
    this.backImage = backImage;
    this.titleBgImage = titleBgImage;
    this.proTipsList = proTipsList;
    this.bannerTab = bannerTab;
    this.guideText = guideText;
    this.oldPriceText = oldPriceText;
    this.saleOnlyText = saleOnlyText;
    this.salePriceText = salePriceText;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
    this.titleTimeText = titleTimeText;
    this.unlockText = unlockText;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and carries no container layout params.
   */
  @NonNull
  public static ActivityVipNewyearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and then adds the root itself when asked; attachToParent
   * true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityVipNewyearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_newyear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up thirteen required children under rootView in order; any missing one aborts with an
   * exception, and a non-ScrollView root fails at the final cast.
   */
  @NonNull
  public static ActivityVipNewyearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup, so a break leaves the failing id in it. For example, if
    // iv_title_bg is missing, the block stops at the third step, and tvUnlock and the ids after
    // iv_title_bg are never searched.
    missingId: {
      id = R.id.arvFeatures;
      AutoPollRecyclerView featuresList = rootView.findViewById(id);
      if (featuresList == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.iv_title_bg;
      ImageView titleBgImage = rootView.findViewById(id);
      if (titleBgImage == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView proTipsList = rootView.findViewById(id);
      if (proTipsList == null) {
        break missingId;
      }

      id = R.id.tabBanner;
      LinearLayout bannerTab = rootView.findViewById(id);
      if (bannerTab == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.tvSaleOnly;
      AppUIBoldTextView saleOnlyText = rootView.findViewById(id);
      if (saleOnlyText == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView salePriceText = rootView.findViewById(id);
      if (salePriceText == null) {
        break missingId;
      }

      id = R.id.tv_title_1;
      AppUIBoldTextView titleText1 = rootView.findViewById(id);
      if (titleText1 == null) {
        break missingId;
      }

      id = R.id.tv_title_2;
      AppUIBoldTextView titleText2 = rootView.findViewById(id);
      if (titleText2 == null) {
        break missingId;
      }

      id = R.id.tv_title_time;
      AppUITextView titleTimeText = rootView.findViewById(id);
      if (titleTimeText == null) {
        break missingId;
      }

      id = R.id.tvUnlock;
      AppUIBoldTextView unlockText = rootView.findViewById(id);
      if (unlockText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast to ScrollView happens here,
      // after every lookup.
      return new ActivityVipNewyearBinding((ScrollView) rootView, featuresList, backImage,
          titleBgImage, proTipsList, bannerTab, guideText, oldPriceText, saleOnlyText, salePriceText,
          titleText1, titleText2, titleTimeText, unlockText);
    }
    // getResourceName converts the id to its package:type/entry name, so a missing tv_title_time
    // is reported as id/tv_title_time rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
