/*
 * Exposes a CompareLayout root through the ViewBinding interface, with getRoot typed as
 * CompareLayout so callers need no cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.CompareLayout;

public final class LayoutCompareImage1Binding implements ViewBinding {
  @NonNull
  private CompareLayout rootView;

  @Override
  @NonNull
  public CompareLayout getRoot() {
    return rootView;
  }

}
