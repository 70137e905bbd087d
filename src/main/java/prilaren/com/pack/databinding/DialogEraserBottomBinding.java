/*
 * Exposes a dialog's root view, typed as the custom DialogEraserBottomLayout, through getRoot so
 * callers get that class without a cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.DialogEraserBottomLayout;

public final class DialogEraserBottomBinding implements ViewBinding {
  @NonNull
  private DialogEraserBottomLayout rootView;

  @Override
  @NonNull
  public DialogEraserBottomLayout getRoot() {
    return rootView;
  }
}
