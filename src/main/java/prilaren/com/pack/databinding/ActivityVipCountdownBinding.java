/*
 * Binds the views of the activity_vip_countdown layout to typed fields so callers can reach them
 * without repeated id lookups. A caller either inflates the layout with one of the inflate
 * overloads or passes an already inflated view to bind, and both routes end in bind. bind looks up
 * nineteen child views by id and builds an instance only when every one is found. The resulting
 * object holds final references to the root ScrollView and those children, which are set once and
 * never reassigned.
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
import prilaren.com.pack.view.AutoPollRecyclerView;
import prilaren.com.pack.view.FlipLayout;

/**
 * Implements ViewBinding so generic code can call getRoot; each public field holds a child
 * reference that bind has already checked for null.
 */
public final class ActivityVipCountdownBinding implements ViewBinding {
  /**
   * Root of the inflated layout, held privately and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AutoPollRecyclerView featuresList;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RecyclerView proTipsList;

  @NonNull
  public final LinearLayout bannerTab;

  /**
   * The four tab fields and the four FlipLayout fields share the unit suffix of their ids (days,
   * hrs, mins, secs), which pairs them one to one.
   */
  @NonNull
  public final RelativeLayout daysTab;

  @NonNull
  public final RelativeLayout hrsTab;

  @NonNull
  public final RelativeLayout minsTab;

  @NonNull
  public final RelativeLayout secsTab;

  @NonNull
  public final FlipLayout daysFlip;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final FlipLayout hrsFlip;

  @NonNull
  public final FlipLayout minsFlip;

  @NonNull
  public final AppUIBoldTextView oldPriceText;

  @NonNull
  public final AppUIBoldTextView saleOnlyText;

  @NonNull
  public final AppUIBoldTextView salePriceText;

  @NonNull
  public final FlipLayout secsFlip;

  @NonNull
  public final AppUIBoldTextView titleText1;

  @NonNull
  public final AppUIBoldTextView titleText2;

  @NonNull
  public final AppUIBoldTextView unlockText;

  /**
   * Private, so bind is the only way to build an instance, and every argument has therefore
   * already passed a null check.
   */
  private ActivityVipCountdownBinding(@NonNull ScrollView rootView,
      @NonNull AutoPollRecyclerView featuresList, @NonNull ImageView backImage,
      @NonNull RecyclerView proTipsList, @NonNull LinearLayout bannerTab,
      @NonNull RelativeLayout daysTab, @NonNull RelativeLayout hrsTab,
      @NonNull RelativeLayout minsTab, @NonNull RelativeLayout secsTab,
      @NonNull FlipLayout daysFlip, @NonNull TextView guideText, @NonNull FlipLayout hrsFlip,
      @NonNull FlipLayout minsFlip, @NonNull AppUIBoldTextView oldPriceText,
      @NonNull AppUIBoldTextView saleOnlyText, @NonNull AppUIBoldTextView salePriceText,
      @NonNull FlipLayout secsFlip, @NonNull AppUIBoldTextView titleText1,
      @NonNull AppUIBoldTextView titleText2, @NonNull AppUIBoldTextView unlockText) {
    this.rootView = rootView;
    this.featuresList = featuresList;
    this.backImage = backImage;
    this.proTipsList = proTipsList;
    this.bannerTab = bannerTab;
    this.daysTab = daysTab;
    this.hrsTab = hrsTab;
    this.minsTab = minsTab;
    this.secsTab = secsTab;
    this.daysFlip = daysFlip;
    this.guideText = guideText;
    this.hrsFlip = hrsFlip;
    this.minsFlip = minsFlip;
    this.oldPriceText = oldPriceText;
    this.saleOnlyText = saleOnlyText;
    this.salePriceText = salePriceText;
    this.secsFlip = secsFlip;
    this.titleText1 = titleText1;
    this.titleText2 = titleText2;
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
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached; the caller must attach it, for example with setContentView.
   */
  @NonNull
  public static ActivityVipCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and adds the view afterwards, so parent only
   * supplies layout params during inflation. Passing attachToParent true with a null parent fails
   * with a NullPointerException at addView.
   */
  @NonNull
  public static ActivityVipCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vip_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child under rootView in a fixed order and returns a binding only if all
   * nineteen are present; rootView itself must also be a ScrollView, or the cast in the return
   * throws ClassCastException.
   */
  @NonNull
  public static ActivityVipCountdownBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed,
    // and only the first missing view is reported. For example, if both tvGuide and tvUnlock are
    // absent, the block stops at tvGuide, which is checked tenth, and tvUnlock is never looked up.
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

      id = R.id.tab_days;
      RelativeLayout daysTab = rootView.findViewById(id);
      if (daysTab == null) {
        break missingId;
      }

      id = R.id.tab_hrs;
      RelativeLayout hrsTab = rootView.findViewById(id);
      if (hrsTab == null) {
        break missingId;
      }

      id = R.id.tab_mins;
      RelativeLayout minsTab = rootView.findViewById(id);
      if (minsTab == null) {
        break missingId;
      }

      id = R.id.tab_secs;
      RelativeLayout secsTab = rootView.findViewById(id);
      if (secsTab == null) {
        break missingId;
      }

      id = R.id.tv_days;
      FlipLayout daysFlip = rootView.findViewById(id);
      if (daysFlip == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      TextView guideText = rootView.findViewById(id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.tv_hrs;
      FlipLayout hrsFlip = rootView.findViewById(id);
      if (hrsFlip == null) {
        break missingId;
      }

      id = R.id.tv_mins;
      FlipLayout minsFlip = rootView.findViewById(id);
      if (minsFlip == null) {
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

      id = R.id.tv_secs;
      FlipLayout secsFlip = rootView.findViewById(id);
      if (secsFlip == null) {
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

      id = R.id.tvUnlock;
      AppUIBoldTextView unlockText = rootView.findViewById(id);
      if (unlockText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast only here, so a non-ScrollView
      // root throws ClassCastException only after all nineteen lookups pass.
      return new ActivityVipCountdownBinding((ScrollView) rootView, featuresList, backImage,
          proTipsList, bannerTab, daysTab, hrsTab, minsTab, secsTab, daysFlip, guideText, hrsFlip,
          minsFlip, oldPriceText, saleOnlyText, salePriceText, secsFlip, titleText1, titleText2,
          unlockText);
    }
    // getResourceName gives the full package:type/entry form, so a missing tvUnlock yields a
    // message ending in id/tvUnlock rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path; callers that want to recover must catch
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
