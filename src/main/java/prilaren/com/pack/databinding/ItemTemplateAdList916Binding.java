/*
 * Exposes a plain View root through the ViewBinding interface, with getRoot returning the stored
 * field.
 */
package prilaren.com.pack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTemplateAdList916Binding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
