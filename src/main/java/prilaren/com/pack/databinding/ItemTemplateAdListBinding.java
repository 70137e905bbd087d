/*
 * Holds typed references to the views of the item_template_ad_list layout: inflate builds the
 * layout and passes its root to bind, which looks up the native ad template view and either wraps
 * both in a new binding or throws naming the missing ID. The FrameLayout root and template view
 * are final, so a binding always refers to one inflated view tree.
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

public final class ItemTemplateAdListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NativeAdTemplateView templateView;

  private ItemTemplateAdListBinding(@NonNull FrameLayout rootView,
      @NonNull NativeAdTemplateView templateView) {
    this.rootView = rootView;
    this.templateView = templateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateAdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind receives the view it expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_template_ad_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateAdListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break only when a lookup fails, so reaching the code after it
    // always means id holds a missing view's ID.
    missingId: {
      NativeAdTemplateView templateView = rootView.findViewById(R.id.template_view);
      if (templateView == null) {
        id = R.id.template_view;
        break missingId;
      }
      // The root is cast to FrameLayout, so the layout's top-level view must be a FrameLayout or
      // this throws ClassCastException.
      return new ItemTemplateAdListBinding((FrameLayout) rootView, templateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing resource by its full name rather than its numeric ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
