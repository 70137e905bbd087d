/*
 * Exposes the SquareRelativeLayout held in its root field through getRoot, meeting the ViewBinding
 * contract without binding any child views.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.SquareRelativeLayout;

public final class ItemFileItemCollageBinding implements ViewBinding {
  @NonNull
  private SquareRelativeLayout root;

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return root;
  }
}
