/*
 * Exposes the FrameLayout held in its root field through getRoot, meeting the ViewBinding contract
 * without binding any child views.
 */
package prilaren.com.pack.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHslResetBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
