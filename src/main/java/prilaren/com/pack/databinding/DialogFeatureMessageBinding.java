/*
 * Exposes a dialog layout's LinearLayout root through getRoot, meeting the ViewBinding contract
 * with a narrowed return type.
 */
package prilaren.com.pack.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFeatureMessageBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
