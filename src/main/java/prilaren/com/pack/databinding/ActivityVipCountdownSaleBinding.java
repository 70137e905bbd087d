/*
 * Binds the views of the activity_vip_countdown_sale layout to typed fields. Both inflate
 * overloads inflate the layout and hand the root to bind. bind looks up twenty-one children by id
 * in a fixed order and builds the binding only when every one is found; otherwise it throws,
 * naming the first missing id. The binding also exposes the root a second time as contentScroll,
 * so two fields refer to the same ScrollView.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * All public fields are final and set once in the private constructor, so after bind returns the
 * instance keeps pointing at the same views.
 */
public final class ActivityVipCountdownSaleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoPollRecyclerView featuresList;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final RelativeLayout restoreProButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView proTipsList;

  /**
   * Same object as rootView, not a separate descendant: bind produces it by casting the root, not
   * by an id lookup.
   */
  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final LinearLayout contentTab;

  @NonNull
  public final RelativeLayout oldPriceTab;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView continueText;

  @NonNull
  public final TextView guideText;

  /**
   * Hours, minutes and seconds each have two text fields, numbered 1 and 2, bound from ids that
   * end in the same digit.
   */
  @NonNull
  public final AppUITextView hrsText1;

  @NonNull
  public final AppUITextView hrsText2;

  @NonNull
  public final AppUITextView minsText1;

  @NonNull
  public final AppUITextView minsText2;

  @NonNull
  public final AppUIBoldTextView oldPriceText;

  @NonNull
  public final AppUITextView oneYearText;

  @NonNull
  public final AppUIBoldTextView salePriceText;

  @NonNull
  public final AppUITextView secsText1;

  @NonNull
  public final AppUITextView secsText2;

  @NonNull
  public final AppUIBoldTextView vipTipsText;

  @NonNull
  public final AppUIBoldTextView vipTitleText;

  /**
   * Reachable only from bind, which has null-checked every looked-up view; rootView and
   * contentScroll receive the same reference.
   */
  private ActivityVipCountdownSaleBinding(@NonNull ScrollView rootView,
      @NonNull AutoPollRecyclerView featuresList, @NonNull ImageView bannerImage,
      @NonNull RelativeLayout restoreProButton, @NonNull ImageView backImage,
      @NonNull RecyclerView proTipsList, @NonNull ScrollView contentScroll,
      @NonNull LinearLayout contentTab, @NonNull RelativeLayout oldPriceTab,
      @NonNull TextView contentText, @NonNull TextView continueText, @NonNull TextView guideText,
      @NonNull AppUITextView hrsText1, @NonNull AppUITextView hrsText2,
      @NonNull AppUITextView minsText1, @NonNull AppUITextView minsText2,
      @NonNull AppUIBoldTextView oldPriceText, @NonNull AppUITextView oneYearText,
      @NonNull AppUIBoldTextView salePriceText, @NonNull AppUITextView secsText1,
      @NonNull AppUITextView secsText2, @NonNull AppUIBoldTextView vipTipsText,
      @NonNull AppUIBoldTextView vipTitleText) {
    this.rootView = rootView;
    this.featuresList = featuresList;
    this.bannerImage = bannerImage;
    this.restoreProButton = restoreProButton;
    this.backImage = backImage;
    this.proTipsList = proTipsList;
    this.contentScroll = contentScroll;
    this.contentTab = contentTab;
    this.oldPriceTab = oldPriceTab;
    this.contentText = contentText;
    this.continueText = continueText;
    this.guideText = guideText;
    this.hrsText1 = hrsText1;
    this.hrsText2 = hrsText2;
    this.minsText1 = minsText1;
    this.minsText2 = minsText2;
    this.oldPriceText = oldPriceText;
    this.oneYearText = oneYearText;
    this.salePriceText = salePriceText;
    this.secsText1 = secsText1;
    this.secsText2 = secsText2;
    this.vipTipsText = vipTipsText;
    this.vipTitleText = vipTitleText;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, the same instance as contentScroll.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent container, leaving the root detached and without parent-derived
   * layout params.
   */
  @NonNull
  public static ActivityVipCountdownSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and calls addView only when requested, so parent may be
   * null only if attachToParent is false; otherwise addView throws NullPointerException.
   */
  @NonNull
  public static ActivityVipCountdownSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_countdown_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks twenty-one ids in order; the first null lookup ends the block and only that id is
   * reported.
   */
  @NonNull
  public static ActivityVipCountdownSaleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup writes id before calling findViewById, so after a break the variable holds the
    // id that failed. If tvContent and tvVipTitle were both absent, the break at tvContent leaves
    // id at R.id.tvContent, and tvVipTitle is never searched.
    missingId: {
      id = R.id.arvFeatures;
      AutoPollRecyclerView featuresList = rootView.findViewById(id);
      if (featuresList == null) {
        break missingId;
      }

      id = R.id.banner;
      ImageView bannerImage = rootView.findViewById(id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.btnRestorePro;
      RelativeLayout restoreProButton = rootView.findViewById(id);
      if (restoreProButton == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView proTipsList = rootView.findViewById(id);
      if (proTipsList == null) {
        break missingId;
      }

      // No lookup is needed because the content scroll is the root itself. The cast happens here,
      // so a root that is not a ScrollView throws ClassCastException after the first five lookups
      // succeed but before tabContent is searched.
      ScrollView contentScroll = (ScrollView) rootView;

      id = R.id.tabContent;
      LinearLayout contentTab = rootView.findViewById(id);
      if (contentTab == null) {
        break missingId;
      }

      id = R.id.tabOldPrice;
      RelativeLayout oldPriceTab = rootView.findViewById(id);
      if (oldPriceTab == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      TextView continueText = rootView.findViewById(id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.tvHrs1;
      AppUITextView hrsText1 = rootView.findViewById(id);
      if (hrsText1 == null) {
        break missingId;
      }

      id = R.id.tvHrs2;
      AppUITextView hrsText2 = rootView.findViewById(id);
      if (hrsText2 == null) {
        break missingId;
      }

      id = R.id.tvMins1;
      AppUITextView minsText1 = rootView.findViewById(id);
      if (minsText1 == null) {
        break missingId;
      }

      id = R.id.tvMins2;
      AppUITextView minsText2 = rootView.findViewById(id);
      if (minsText2 == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.tvOneYear;
      AppUITextView oneYearText = rootView.findViewById(id);
      if (oneYearText == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView salePriceText = rootView.findViewById(id);
      if (salePriceText == null) {
        break missingId;
      }

      id = R.id.tvSecs1;
      AppUITextView secsText1 = rootView.findViewById(id);
      if (secsText1 == null) {
        break missingId;
      }

      id = R.id.tvSecs2;
      AppUITextView secsText2 = rootView.findViewById(id);
      if (secsText2 == null) {
        break missingId;
      }

      id = R.id.tvVipTips;
      AppUIBoldTextView vipTipsText = rootView.findViewById(id);
      if (vipTipsText == null) {
        break missingId;
      }

      id = R.id.tvVipTitle;
      AppUIBoldTextView vipTitleText = rootView.findViewById(id);
      if (vipTitleText == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so it and contentScroll end up as the
      // same instance.
      return new ActivityVipCountdownSaleBinding((ScrollView) rootView, featuresList, bannerImage,
          restoreProButton, backImage, proTipsList, contentScroll, contentTab, oldPriceTab,
          contentText, continueText, guideText, hrsText1, hrsText2, minsText1, minsText2,
          oldPriceText, oneYearText, salePriceText, secsText1, secsText2, vipTipsText, vipTitleText);
    }
    // getResourceName turns the integer id into its package:type/entry name, for example one
    // ending in id/tvOneYear, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so no caller ever sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
