/*
 * Gives typed access to every required child view of the activity_setting layout through final
 * fields. inflate builds the view tree from that layout and hands its root to bind. bind finds
 * each view by id in a fixed order and calls the private constructor only after all of them were
 * found, so an instance never holds a null view. When a view is absent, bind stops at the first
 * missing id, turns it into its resource name and throws a NullPointerException instead of
 * returning. getRoot returns the outermost RelativeLayout that bind received.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.AppUITextView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the single view
 * tree that was passed to bind.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * This is the same view that was passed to bind, cast to RelativeLayout; it is private and
   * reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names do not match the layout ids (this one is R.id.ivBack), so to learn a view's id
   * when tracing it, find its lookup in bind.
   */
  @NonNull
  public final ImageView backIcon;

  /**
   * bind only locates this RecyclerView and sets no adapter or layout manager on it, so whoever
   * owns the binding must supply those before it can show items.
   */
  @NonNull
  public final RecyclerView proTipsList;

  @NonNull
  public final ImageView saveHdSwitch;

  @NonNull
  public final ImageView watermarkSwitch;

  @NonNull
  public final RelativeLayout feedbackTab;

  @NonNull
  public final RelativeLayout instagramTab;

  @NonNull
  public final RelativeLayout outputTab;

  @NonNull
  public final RelativeLayout pinterestTab;

  @NonNull
  public final RelativeLayout privacyOptTab;

  @NonNull
  public final RelativeLayout proInfoTab;

  @NonNull
  public final RelativeLayout rateUsTab;

  @NonNull
  public final RelativeLayout saveHdTab;

  @NonNull
  public final RelativeLayout shareTab;

  @NonNull
  public final RelativeLayout templatesTab;

  @NonNull
  public final RelativeLayout toolboxReorderTab;

  @NonNull
  public final RelativeLayout tutorialsTab;

  @NonNull
  public final RelativeLayout vipTab;

  /**
   * This tab is a LinearLayout while the other tabs are RelativeLayouts. findViewById casts to the
   * declared type at assignment, so if the view's type changes in the layout, this field and its
   * lookup must change with it, or bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout vipEventTab;

  @NonNull
  public final RelativeLayout watermarkTab;

  @NonNull
  public final RelativeLayout youtubeTab;

  @NonNull
  public final TextView feedbackCountTag;

  @NonNull
  public final ImageView feedbackNewTag;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView appVersionText;

  @NonNull
  public final AppUITextView feedbackText;

  @NonNull
  public final AppUITextView instagramText;

  @NonNull
  public final TextView instagramTipsText;

  @NonNull
  public final AppUIBoldTextView lifetimeVipText;

  @NonNull
  public final AppUIBoldTextView oldPriceText;

  @NonNull
  public final AppUITextView outputText;

  @NonNull
  public final AppUITextView pinterestText;

  @NonNull
  public final AppUITextView privacyOptText;

  @NonNull
  public final AppUITextView proText;

  @NonNull
  public final AppUITextView proInfoText;

  @NonNull
  public final AppUITextView rateText;

  @NonNull
  public final AppUITextView reorderText;

  @NonNull
  public final AppUIBoldTextView salePriceText;

  @NonNull
  public final AppUITextView saveHdText;

  @NonNull
  public final AppUITextView settingsText;

  @NonNull
  public final AppUITextView shareText;

  @NonNull
  public final AppUITextView templatesText;

  @NonNull
  public final AppUITextView tutorialText;

  @NonNull
  public final TextView watermarkText;

  @NonNull
  public final AppUITextView youtubeText;

  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull RecyclerView proTipsList, @NonNull ImageView saveHdSwitch,
      @NonNull ImageView watermarkSwitch, @NonNull RelativeLayout feedbackTab,
      @NonNull RelativeLayout instagramTab, @NonNull RelativeLayout outputTab,
      @NonNull RelativeLayout pinterestTab, @NonNull RelativeLayout privacyOptTab,
      @NonNull RelativeLayout proInfoTab, @NonNull RelativeLayout rateUsTab,
      @NonNull RelativeLayout saveHdTab, @NonNull RelativeLayout shareTab,
      @NonNull RelativeLayout templatesTab, @NonNull RelativeLayout toolboxReorderTab,
      @NonNull RelativeLayout tutorialsTab, @NonNull RelativeLayout vipTab,
      @NonNull LinearLayout vipEventTab, @NonNull RelativeLayout watermarkTab,
      @NonNull RelativeLayout youtubeTab, @NonNull TextView feedbackCountTag,
      @NonNull ImageView feedbackNewTag, @NonNull RelativeLayout topBar,
      @NonNull TextView appVersionText, @NonNull AppUITextView feedbackText,
      @NonNull AppUITextView instagramText, @NonNull TextView instagramTipsText,
      @NonNull AppUIBoldTextView lifetimeVipText, @NonNull AppUIBoldTextView oldPriceText,
      @NonNull AppUITextView outputText, @NonNull AppUITextView pinterestText,
      @NonNull AppUITextView privacyOptText, @NonNull AppUITextView proText,
      @NonNull AppUITextView proInfoText, @NonNull AppUITextView rateText,
      @NonNull AppUITextView reorderText, @NonNull AppUIBoldTextView salePriceText,
      @NonNull AppUITextView saveHdText, @NonNull AppUITextView settingsText,
      @NonNull AppUITextView shareText, @NonNull AppUITextView templatesText,
      @NonNull AppUITextView tutorialText, @NonNull TextView watermarkText,
      @NonNull AppUITextView youtubeText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.proTipsList = proTipsList;
    this.saveHdSwitch = saveHdSwitch;
    this.watermarkSwitch = watermarkSwitch;
    this.feedbackTab = feedbackTab;
    this.instagramTab = instagramTab;
    this.outputTab = outputTab;
    this.pinterestTab = pinterestTab;
    this.privacyOptTab = privacyOptTab;
    this.proInfoTab = proInfoTab;
    this.rateUsTab = rateUsTab;
    this.saveHdTab = saveHdTab;
    this.shareTab = shareTab;
    this.templatesTab = templatesTab;
    this.toolboxReorderTab = toolboxReorderTab;
    this.tutorialsTab = tutorialsTab;
    this.vipTab = vipTab;
    this.vipEventTab = vipEventTab;
    this.watermarkTab = watermarkTab;
    this.youtubeTab = youtubeTab;
    this.feedbackCountTag = feedbackCountTag;
    this.feedbackNewTag = feedbackNewTag;
    this.topBar = topBar;
    this.appVersionText = appVersionText;
    this.feedbackText = feedbackText;
    this.instagramText = instagramText;
    this.instagramTipsText = instagramTipsText;
    this.lifetimeVipText = lifetimeVipText;
    this.oldPriceText = oldPriceText;
    this.outputText = outputText;
    this.pinterestText = pinterestText;
    this.privacyOptText = privacyOptText;
    this.proText = proText;
    this.proInfoText = proInfoText;
    this.rateText = rateText;
    this.reorderText = reorderText;
    this.salePriceText = salePriceText;
    this.saveHdText = saveHdText;
    this.settingsText = settingsText;
    this.shareText = shareText;
    this.templatesText = templatesText;
    this.tutorialText = tutorialText;
    this.watermarkText = watermarkText;
    this.youtubeText = youtubeText;
  }

  /**
   * Returns the same object that bind received, so adding it to a window or parent shows the whole
   * inflated layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with a null parent the inflater has no parent to make layout params
   * for the root, and nothing is attached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent set to false, so this overload never
    // dereferences parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still gives the root layout params from parent, but
    // inflate returns the layout's own root rather than parent. bind needs that root because it
    // casts it to RelativeLayout and searches from it.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // parent must not be null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so if a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains every id searched below. findViewById checks
   * the view itself and then its descendants and returns the first match, so if an id is repeated,
   * the earliest view in the tree is the one bound.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with exactly that id.
    // Example: if ivBack and rvProTips are found but switchSaveHD is not, id holds
    // R.id.switchSaveHD on exit and none of the later ids are searched.
    missingId: {
      id = R.id.ivBack;
      // The result is cast to the declared variable type here. If a view is found under this id
      // but is of another class, ClassCastException is raised instead of taking the missing-view
      // path.
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.rvProTips;
      RecyclerView proTipsList = rootView.findViewById(id);
      if (proTipsList == null) {
        break missingId;
      }

      id = R.id.switchSaveHD;
      ImageView saveHdSwitch = rootView.findViewById(id);
      if (saveHdSwitch == null) {
        break missingId;
      }

      id = R.id.switchWatermark;
      ImageView watermarkSwitch = rootView.findViewById(id);
      if (watermarkSwitch == null) {
        break missingId;
      }

      id = R.id.tabFeedback;
      RelativeLayout feedbackTab = rootView.findViewById(id);
      if (feedbackTab == null) {
        break missingId;
      }

      id = R.id.tabInstagram;
      RelativeLayout instagramTab = rootView.findViewById(id);
      if (instagramTab == null) {
        break missingId;
      }

      id = R.id.tabOutput;
      RelativeLayout outputTab = rootView.findViewById(id);
      if (outputTab == null) {
        break missingId;
      }

      id = R.id.tabPinterest;
      RelativeLayout pinterestTab = rootView.findViewById(id);
      if (pinterestTab == null) {
        break missingId;
      }

      id = R.id.tabPrivacyOpt;
      RelativeLayout privacyOptTab = rootView.findViewById(id);
      if (privacyOptTab == null) {
        break missingId;
      }

      id = R.id.tabProInfo;
      RelativeLayout proInfoTab = rootView.findViewById(id);
      if (proInfoTab == null) {
        break missingId;
      }

      id = R.id.tabRateUs;
      RelativeLayout rateUsTab = rootView.findViewById(id);
      if (rateUsTab == null) {
        break missingId;
      }

      id = R.id.tabSaveHD;
      RelativeLayout saveHdTab = rootView.findViewById(id);
      if (saveHdTab == null) {
        break missingId;
      }

      id = R.id.tabShare;
      RelativeLayout shareTab = rootView.findViewById(id);
      if (shareTab == null) {
        break missingId;
      }

      id = R.id.tabTemplates;
      RelativeLayout templatesTab = rootView.findViewById(id);
      if (templatesTab == null) {
        break missingId;
      }

      id = R.id.tabToolboxReorder;
      RelativeLayout toolboxReorderTab = rootView.findViewById(id);
      if (toolboxReorderTab == null) {
        break missingId;
      }

      id = R.id.tabTutorials;
      RelativeLayout tutorialsTab = rootView.findViewById(id);
      if (tutorialsTab == null) {
        break missingId;
      }

      id = R.id.tabVip;
      RelativeLayout vipTab = rootView.findViewById(id);
      if (vipTab == null) {
        break missingId;
      }

      id = R.id.tabVipEvent;
      LinearLayout vipEventTab = rootView.findViewById(id);
      if (vipEventTab == null) {
        break missingId;
      }

      id = R.id.tabWatermark;
      RelativeLayout watermarkTab = rootView.findViewById(id);
      if (watermarkTab == null) {
        break missingId;
      }

      id = R.id.tabYoutube;
      RelativeLayout youtubeTab = rootView.findViewById(id);
      if (youtubeTab == null) {
        break missingId;
      }

      id = R.id.tagCountFeedback;
      TextView feedbackCountTag = rootView.findViewById(id);
      if (feedbackCountTag == null) {
        break missingId;
      }

      id = R.id.tagNewFeedback;
      ImageView feedbackNewTag = rootView.findViewById(id);
      if (feedbackNewTag == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView appVersionText = rootView.findViewById(id);
      if (appVersionText == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      AppUITextView feedbackText = rootView.findViewById(id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tvInstagram;
      AppUITextView instagramText = rootView.findViewById(id);
      if (instagramText == null) {
        break missingId;
      }

      id = R.id.tvInstagramTips;
      TextView instagramTipsText = rootView.findViewById(id);
      if (instagramTipsText == null) {
        break missingId;
      }

      id = R.id.tvLifetimeVip;
      AppUIBoldTextView lifetimeVipText = rootView.findViewById(id);
      if (lifetimeVipText == null) {
        break missingId;
      }

      id = R.id.tvOldPrice;
      AppUIBoldTextView oldPriceText = rootView.findViewById(id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.tvOutput;
      AppUITextView outputText = rootView.findViewById(id);
      if (outputText == null) {
        break missingId;
      }

      id = R.id.tvPinterest;
      AppUITextView pinterestText = rootView.findViewById(id);
      if (pinterestText == null) {
        break missingId;
      }

      id = R.id.tvPrivacyOpt;
      AppUITextView privacyOptText = rootView.findViewById(id);
      if (privacyOptText == null) {
        break missingId;
      }

      id = R.id.tvPro;
      AppUITextView proText = rootView.findViewById(id);
      if (proText == null) {
        break missingId;
      }

      id = R.id.tvProInfo;
      AppUITextView proInfoText = rootView.findViewById(id);
      if (proInfoText == null) {
        break missingId;
      }

      id = R.id.tvRate;
      AppUITextView rateText = rootView.findViewById(id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.tvReorder;
      AppUITextView reorderText = rootView.findViewById(id);
      if (reorderText == null) {
        break missingId;
      }

      id = R.id.tvSalePrice;
      AppUIBoldTextView salePriceText = rootView.findViewById(id);
      if (salePriceText == null) {
        break missingId;
      }

      id = R.id.tvSaveHD;
      AppUITextView saveHdText = rootView.findViewById(id);
      if (saveHdText == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      AppUITextView settingsText = rootView.findViewById(id);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.tvShare;
      AppUITextView shareText = rootView.findViewById(id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.tvTemplates;
      AppUITextView templatesText = rootView.findViewById(id);
      if (templatesText == null) {
        break missingId;
      }

      id = R.id.tvTutorial;
      AppUITextView tutorialText = rootView.findViewById(id);
      if (tutorialText == null) {
        break missingId;
      }

      id = R.id.tvWatermark;
      TextView watermarkText = rootView.findViewById(id);
      if (watermarkText == null) {
        break missingId;
      }

      // This is the last check; once it passes no id can be missing, so the value left in id is
      // not used afterwards.
      id = R.id.tvYoutube;
      AppUITextView youtubeText = rootView.findViewById(id);
      if (youtubeText == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root cast still throws
      // ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivitySettingBinding((RelativeLayout) rootView, backIcon, proTipsList,
          saveHdSwitch, watermarkSwitch, feedbackTab, instagramTab, outputTab, pinterestTab,
          privacyOptTab, proInfoTab, rateUsTab, saveHdTab, shareTab, templatesTab,
          toolboxReorderTab, tutorialsTab, vipTab, vipEventTab, watermarkTab, youtubeTab,
          feedbackCountTag, feedbackNewTag, topBar, appVersionText, feedbackText, instagramText,
          instagramTipsText, lifetimeVipText, oldPriceText, outputText, pinterestText,
          privacyOptText, proText, proInfoText, rateText, reorderText, salePriceText, saveHdText,
          settingsText, shareText, templatesText, tutorialText, watermarkText, youtubeText);
    }
    // Converts the numeric id into its package:type/entry name so the message identifies the view;
    // Resources.getResourceName throws NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null so that bind keeps its @NonNull contract; callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
