/*
 * Wraps the ad list item layout, a FrameLayout root holding a NativeAdTemplateView, so callers can
 * reach both without repeated lookups. inflate builds the view tree and hands it to bind. bind
 * finds the template view by ID, or throws a NullPointerException naming the missing ID.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.ad.nativeAd.NativeAdTemplateView;

public final class ItemFeatureAdListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final NativeAdTemplateView templateView;

  private ItemFeatureAdListBinding(@NonNull FrameLayout root,
      @NonNull NativeAdTemplateView templateView) {
    this.root = root;
    this.templateView = templateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFeatureAdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, inflate returns the new item root rather than the parent,
    // and parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_feature_ad_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureAdListBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup fails, the ID is recorded and the block is left, which skips the constructor
    // and reaches the exception.
    missingId: {
      NativeAdTemplateView templateView = rootView.findViewById(R.id.template_view);
      if (templateView == null) {
        id = R.id.template_view;
        break missingId;
      }

      return new ItemFeatureAdListBinding((FrameLayout) rootView, templateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
