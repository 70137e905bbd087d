/*
 * Holds a RelativeLayout root and returns it from getRoot; there are no other fields, lookups or
 * factories.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFeatherBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
