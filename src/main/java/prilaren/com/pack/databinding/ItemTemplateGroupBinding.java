/*
 * Holds typed references to the views of the item_template_group layout: a RecyclerView plus two
 * text views, all under a RelativeLayout root. inflate builds the layout without attaching it,
 * optionally adds it to the parent, then hands the root to bind. bind looks up each required child
 * in a fixed order and either constructs the binding or throws an exception naming the first
 * missing ID. All view fields are final and set only through the private constructor, so every
 * binding instance has all four views present.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.AppUITextView;

public final class ItemTemplateGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppUIBoldTextView moreText;

  @NonNull
  public final AppUITextView nameText;

  private ItemTemplateGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppUIBoldTextView moreText,
      @NonNull AppUITextView nameText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.moreText = moreText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, not the parent, which is what bind
    // needs to cast and search.
    View root = inflater.inflate(R.layout.item_template_group, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateGroupBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order rvTemplates, tvMore, tvName and stop at the first null; for example, if
    // rvTemplates exists but tvMore is absent, id becomes tvMore, tvName is never searched, and
    // control jumps to the throw below.
    missingId: {
      RecyclerView recyclerView = rootView.findViewById(R.id.rvTemplates);
      if (recyclerView == null) {
        id = R.id.rvTemplates;
        break missingId;
      }
      AppUIBoldTextView moreText = rootView.findViewById(R.id.tvMore);
      if (moreText == null) {
        id = R.id.tvMore;
        break missingId;
      }
      AppUITextView nameText = rootView.findViewById(R.id.tvName);
      if (nameText == null) {
        id = R.id.tvName;
        break missingId;
      }
      // Reached only after all three lookups succeed; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new ItemTemplateGroupBinding((RelativeLayout) rootView, recyclerView, moreText,
          nameText);
    }
    // id is always assigned before this point, because each break is preceded by setting it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
