/*
 * Exposes a FrameLayout root view through the ViewBinding interface, where getRoot returns the
 * stored rootView field.
 */
package prilaren.com.pack.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemToolboxBannerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
