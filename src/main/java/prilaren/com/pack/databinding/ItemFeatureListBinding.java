/*
 * Holds typed references to the six child views of the feature list item layout, whose
 * RelativeLayout root getRoot returns. inflate creates the layout and passes it to bind. bind
 * finds each child by ID in field order and builds the binding only when every lookup succeeds.
 * Otherwise it throws a NullPointerException that carries the resource name of the first missing
 * ID.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.pack.view.AppUIBoldTextView;

public final class ItemFeatureListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RoundedImageView ivPlaceHolder;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final CardView tabContent;

  @NonNull
  public final ImageView tagPro;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final AppUIBoldTextView tvName;

  private ItemFeatureListBinding(@NonNull RelativeLayout root,
      @NonNull RoundedImageView ivPlaceHolder, @NonNull ImageView ivShow,
      @NonNull CardView tabContent, @NonNull ImageView tagPro, @NonNull TextView tvDebug,
      @NonNull AppUIBoldTextView tvName) {
    this.root = root;
    this.ivPlaceHolder = ivPlaceHolder;
    this.ivShow = ivShow;
    this.tabContent = tabContent;
    this.tagPro = tagPro;
    this.tvDebug = tvDebug;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFeatureListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item's own root, which bind needs, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_feature_list, parent, false);
    // When attachToParent is true, parent must be non-null, since the view is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID and breaks out, so order decides the message: if ivShow and
    // tagPro are both missing, it names ivShow.
    missingId: {
      RoundedImageView ivPlaceHolder = rootView.findViewById(R.id.ivPlaceHolder);
      if (ivPlaceHolder == null) {
        id = R.id.ivPlaceHolder;
        break missingId;
      }

      ImageView ivShow = rootView.findViewById(R.id.ivShow);
      if (ivShow == null) {
        id = R.id.ivShow;
        break missingId;
      }

      CardView tabContent = rootView.findViewById(R.id.tabContent);
      if (tabContent == null) {
        id = R.id.tabContent;
        break missingId;
      }

      ImageView tagPro = rootView.findViewById(R.id.tagPro);
      if (tagPro == null) {
        id = R.id.tagPro;
        break missingId;
      }

      TextView tvDebug = rootView.findViewById(R.id.tvDebug);
      if (tvDebug == null) {
        id = R.id.tvDebug;
        break missingId;
      }

      AppUIBoldTextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      // This cast needs the layout's root element to be a RelativeLayout, or it throws a
      // ClassCastException.
      return new ItemFeatureListBinding((RelativeLayout) rootView, ivPlaceHolder, ivShow,
          tabContent, tagPro, tvDebug, tvName);
    }
    // getResourceName turns the integer ID into its package:type/entry name, which makes the
    // exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
