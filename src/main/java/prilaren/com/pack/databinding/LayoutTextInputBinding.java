/*
 * Exposes a TextInputLayout root through ViewBinding, with getRoot typed as that class so callers
 * need no cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.TextInputLayout;

public final class LayoutTextInputBinding implements ViewBinding {
  @NonNull
  private TextInputLayout rootView;

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

}
