/*
 * Binds the fragment_templates layout, which holds a search area and a swipe-to-load list section,
 * to thirteen typed child views under a RelativeLayout root. inflate builds the tree and passes
 * its root to bind. bind resolves every child by id in a fixed order and throws on the first
 * absent one, naming it. The resulting holder exposes the search input and icons, the suggestion
 * list, the swipe layout with its header, footer and target list, and the tabs and labels as final
 * fields.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUITextView;

public final class FragmentTemplatesBinding implements ViewBinding {
  /**
   * Root received by bind, returned by getRoot; all child fields were found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView searchCancelButton;

  /**
   * Typed as EditText, so bind accepts only an EditText (or subclass) under editSearch.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView searchIcon;

  /**
   * suggestionsList and swipeTargetList are both RecyclerView but come from different ids, so they
   * are distinct views.
   */
  @NonNull
  public final RecyclerView suggestionsList;

  /**
   * The footer, header and target list are looked up directly by id, separately from swipeLayout,
   * so each must exist in the tree on its own.
   */
  @NonNull
  public final SwipeLoadMoreFooterLayout loadMoreFooter;

  @NonNull
  public final SwipeRefreshHeaderLayout refreshHeader;

  @NonNull
  public final RecyclerView swipeTargetList;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  @NonNull
  public final RelativeLayout searchTab;

  @NonNull
  public final RelativeLayout suggestionsTab;

  @NonNull
  public final TextView projectFindHint;

  @NonNull
  public final AppUITextView searchSuggestionsLabel;

  private FragmentTemplatesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView searchCancelButton, @NonNull EditText searchInput,
      @NonNull ImageView deleteIcon, @NonNull ImageView searchIcon,
      @NonNull RecyclerView suggestionsList, @NonNull SwipeLoadMoreFooterLayout loadMoreFooter,
      @NonNull SwipeRefreshHeaderLayout refreshHeader, @NonNull RecyclerView swipeTargetList,
      @NonNull SwipeToLoadLayout swipeLayout, @NonNull RelativeLayout searchTab,
      @NonNull RelativeLayout suggestionsTab, @NonNull TextView projectFindHint,
      @NonNull AppUITextView searchSuggestionsLabel) {
    this.rootView = rootView;
    this.searchCancelButton = searchCancelButton;
    this.searchInput = searchInput;
    this.deleteIcon = deleteIcon;
    this.searchIcon = searchIcon;
    this.suggestionsList = suggestionsList;
    this.loadMoreFooter = loadMoreFooter;
    this.refreshHeader = refreshHeader;
    this.swipeTargetList = swipeTargetList;
    this.swipeLayout = swipeLayout;
    this.searchTab = searchTab;
    this.suggestionsTab = suggestionsTab;
    this.projectFindHint = projectFindHint;
    this.searchSuggestionsLabel = searchSuggestionsLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout parameters from that
    // parent; attaching is handled by the flag below.
    View root = inflater.inflate(R.layout.fragment_templates, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplatesBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Each assignment to id precedes its lookup, so after a break id names the missing view;
      // btnSearchCancel is checked first and is reported ahead of any later gap.
      id = R.id.btnSearchCancel;
      TextView searchCancelButton = rootView.findViewById(id);
      if (searchCancelButton == null) {
        break missingId;
      }

      // findViewById casts to the declared type, so a non-EditText view under editSearch throws
      // ClassCastException rather than reaching the missing-view path.
      id = R.id.editSearch;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.iconDelete;
      ImageView deleteIcon = rootView.findViewById(id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iconSearch;
      ImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.rvSearchSuggestions;
      RecyclerView suggestionsList = rootView.findViewById(id);
      if (suggestionsList == null) {
        break missingId;
      }

      // The three swipe_ ids are checked one after another; if the footer is absent, the header
      // and target lookups never run.
      id = R.id.swipe_load_more_footer;
      SwipeLoadMoreFooterLayout loadMoreFooter = rootView.findViewById(id);
      if (loadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      SwipeRefreshHeaderLayout refreshHeader = rootView.findViewById(id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      RecyclerView swipeTargetList = rootView.findViewById(id);
      if (swipeTargetList == null) {
        break missingId;
      }

      // The container is resolved after its header, footer and target, so a missing child is
      // reported before a missing container.
      id = R.id.swipeToLoadLayout;
      SwipeToLoadLayout swipeLayout = rootView.findViewById(id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tabSearch;
      RelativeLayout searchTab = rootView.findViewById(id);
      if (searchTab == null) {
        break missingId;
      }

      id = R.id.tabSuggestions;
      RelativeLayout suggestionsTab = rootView.findViewById(id);
      if (suggestionsTab == null) {
        break missingId;
      }

      id = R.id.tvProjectFindHint;
      TextView projectFindHint = rootView.findViewById(id);
      if (projectFindHint == null) {
        break missingId;
      }

      id = R.id.tvSearchSuggestions;
      AppUITextView searchSuggestionsLabel = rootView.findViewById(id);
      if (searchSuggestionsLabel == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned views; the cast assumes
      // fragment_templates' top element is a RelativeLayout.
      return new FragmentTemplatesBinding((RelativeLayout) rootView, searchCancelButton, searchInput,
          deleteIcon, searchIcon, suggestionsList, loadMoreFooter, refreshHeader, swipeTargetList,
          swipeLayout, searchTab, suggestionsTab, projectFindHint, searchSuggestionsLabel);
    }
    // For example, with only editSearch absent, the break leaves id at R.id.editSearch, and the
    // thrown message ends in a name of the form package:id/editSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
