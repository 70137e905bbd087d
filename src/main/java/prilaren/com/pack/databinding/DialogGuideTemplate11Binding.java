/*
 * Exposes a LinearLayout root through the ViewBinding interface, with getRoot returning the stored
 * rootView field.
 */
package prilaren.com.pack.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogGuideTemplate11Binding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
