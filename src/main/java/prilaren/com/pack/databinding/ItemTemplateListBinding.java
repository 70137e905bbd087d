/*
 * Holds typed references to the views of the item_template_list layout: two ImageViews and a
 * TextView under a RelativeLayout root. inflate creates the layout, attaches it to the parent only
 * on request, and delegates to bind, which resolves each child by ID and builds the binding or
 * throws naming the first absent view. The private constructor is the only way fields are set, so
 * callers obtain instances solely through inflate or bind.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class ItemTemplateListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView nameView;

  private ItemTemplateListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconView,
      @NonNull ImageView imageView, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.imageView = imageView;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the item's own root, which bind then casts and searches;
    // attaching here would instead return the parent.
    View root = inflater.inflate(R.layout.item_template_list, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateListBinding bind(@NonNull View rootView) {
    int id;
    // Checks run ivIcon, ivImage, then tvName; with ivIcon and ivImage present but tvName missing,
    // id is set to tvName and the break skips the constructor to reach the throw.
    missingId: {
      ImageView iconView = rootView.findViewById(R.id.ivIcon);
      if (iconView == null) {
        id = R.id.ivIcon;
        break missingId;
      }
      ImageView imageView = rootView.findViewById(R.id.ivImage);
      if (imageView == null) {
        id = R.id.ivImage;
        break missingId;
      }
      TextView nameView = rootView.findViewById(R.id.tvName);
      if (nameView == null) {
        id = R.id.tvName;
        break missingId;
      }
      // Only reached with all three views found; a root that is not a RelativeLayout fails the
      // cast with ClassCastException.
      return new ItemTemplateListBinding((RelativeLayout) rootView, iconView, imageView, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the full resource name of the first missing view, which makes the
    // failing ID readable in logs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
