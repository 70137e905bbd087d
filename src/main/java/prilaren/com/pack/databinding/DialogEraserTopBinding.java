/*
 * Exposes a dialog's DialogEraserTopLayout root through getRoot, meeting the ViewBinding contract
 * with the custom layout's own type.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.DialogEraserTopLayout;

public final class DialogEraserTopBinding implements ViewBinding {
  @NonNull
  private DialogEraserTopLayout rootView;

  @Override
  @NonNull
  public DialogEraserTopLayout getRoot() {
    return rootView;
  }
}
