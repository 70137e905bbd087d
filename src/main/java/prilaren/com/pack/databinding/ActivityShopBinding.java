/*
 * Gives typed access to the required views of the activity_shop layout. inflate builds the tree
 * from that layout and passes its root to bind, which finds each child by id and constructs the
 * binding only when all of them are present. At the first absent id, bind stops and throws a
 * NullPointerException that names that id's resource. The root RelativeLayout is exposed both
 * through getRoot and as rootContainer, and both refer to the same view.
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
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.NoScrollViewPager;

public final class ActivityShopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  /**
   * Found under R.id.pageFragment; field names in this binding do not follow the ids, so check
   * bind for the id of each one.
   */
  @NonNull
  public final NoScrollViewPager pagePager;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is always the same object
   * that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final RelativeLayout joinProEventTab;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final AppUIBoldTextView filtersText;

  @NonNull
  public final TextView joinProText;

  @NonNull
  public final TextView joinProEventText;

  @NonNull
  public final TextView joinProEventOffText;

  @NonNull
  public final AppUIBoldTextView othersText;

  @NonNull
  public final AppUIBoldTextView stickersText;

  @NonNull
  public final AppUITextView titleText;

  /**
   * Private and reached only from bind, where every argument has already been null-checked.
   */
  private ActivityShopBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull NoScrollViewPager pagePager, @NonNull RelativeLayout rootContainer,
      @NonNull LinearLayout tabBar, @NonNull RelativeLayout joinProEventTab,
      @NonNull RelativeLayout topBar, @NonNull AppUIBoldTextView filtersText,
      @NonNull TextView joinProText, @NonNull TextView joinProEventText,
      @NonNull TextView joinProEventOffText, @NonNull AppUIBoldTextView othersText,
      @NonNull AppUIBoldTextView stickersText, @NonNull AppUITextView titleText) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.pagePager = pagePager;
    this.rootContainer = rootContainer;
    this.tabBar = tabBar;
    this.joinProEventTab = joinProEventTab;
    this.topBar = topBar;
    this.filtersText = filtersText;
    this.joinProText = joinProText;
    this.joinProEventText = joinProEventText;
    this.joinProEventOffText = joinProEventOffText;
    this.othersText = othersText;
    this.stickersText = stickersText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot false keeps the returned view the layout's
    // own root, which bind needs for its cast and search.
    View root = inflater.inflate(R.layout.activity_shop, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // id is set before each lookup so the break carries the missing one out. Example: with ivBack
    // and pageFragment present but tabBar absent, the exception names tabBar and the later ids are
    // never searched.
    missingId: {
      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.pageFragment;
      NoScrollViewPager pagePager = rootView.findViewById(id);
      if (pagePager == null) {
        break missingId;
      }

      // The root is reused here rather than searched for, so id still holds R.id.pageFragment
      // across this step until the next lookup overwrites it. A root that is not a RelativeLayout
      // fails here with ClassCastException before tabBar is looked up.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tabJoinProEvent;
      RelativeLayout joinProEventTab = rootView.findViewById(id);
      if (joinProEventTab == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvFilters;
      AppUIBoldTextView filtersText = rootView.findViewById(id);
      if (filtersText == null) {
        break missingId;
      }

      id = R.id.tvJoinPro;
      TextView joinProText = rootView.findViewById(id);
      if (joinProText == null) {
        break missingId;
      }

      id = R.id.tvJoinProEvent;
      TextView joinProEventText = rootView.findViewById(id);
      if (joinProEventText == null) {
        break missingId;
      }

      id = R.id.tvJoinProEventOff;
      TextView joinProEventOffText = rootView.findViewById(id);
      if (joinProEventOffText == null) {
        break missingId;
      }

      id = R.id.tvOthers;
      AppUIBoldTextView othersText = rootView.findViewById(id);
      if (othersText == null) {
        break missingId;
      }

      id = R.id.tvStickers;
      AppUIBoldTextView stickersText = rootView.findViewById(id);
      if (stickersText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppUITextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the cast of rootView yields the same object
      // already stored as rootContainer.
      return new ActivityShopBinding((RelativeLayout) rootView, backIcon, pagePager, rootContainer,
          tabBar, joinProEventTab, topBar, filtersText, joinProText, joinProEventText,
          joinProEventOffText, othersText, stickersText, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // throws NotFoundException itself if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
