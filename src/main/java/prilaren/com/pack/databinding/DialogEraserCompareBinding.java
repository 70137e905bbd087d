/*
 * Returns a dialog's root view from getRoot typed as DialogEraserCompareLayout, so callers can use
 * that custom class's members without casting.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.DialogEraserCompareLayout;

public final class DialogEraserCompareBinding implements ViewBinding {
  @NonNull
  private DialogEraserCompareLayout rootView;

  @Override
  @NonNull
  public DialogEraserCompareLayout getRoot() {
    return rootView;
  }
}
