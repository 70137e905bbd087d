/*
 * Stores a SquareRelativeLayout as the item root and returns it from getRoot, implementing
 * ViewBinding without child fields.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.SquareRelativeLayout;

public final class ItemArtstyleListBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout rootView;

  @NonNull
  @Override
  public SquareRelativeLayout getRoot() {
    return rootView;
  }
}
