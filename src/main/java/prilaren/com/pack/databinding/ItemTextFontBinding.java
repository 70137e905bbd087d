/*
 * Exposes a SquareRelativeLayout root through ViewBinding, with getRoot typed as that class so
 * callers need no cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.SquareRelativeLayout;

public final class ItemTextFontBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout rootView;

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

}
