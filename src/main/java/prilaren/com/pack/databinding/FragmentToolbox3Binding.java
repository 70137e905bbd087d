/*
 * Returns its stored ScrollView root from getRoot; no child views are bound in this class.
 */
package prilaren.com.pack.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentToolbox3Binding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
