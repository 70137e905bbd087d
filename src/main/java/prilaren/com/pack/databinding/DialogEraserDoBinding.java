/*
 * Implements ViewBinding for a dialog whose root is the custom DialogEraserDoLayout, exposing it
 * through getRoot with that type.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.DialogEraserDoLayout;

public final class DialogEraserDoBinding implements ViewBinding {
  @NonNull
  private DialogEraserDoLayout rootView;

  @Override
  @NonNull
  public DialogEraserDoLayout getRoot() {
    return rootView;
  }
}
