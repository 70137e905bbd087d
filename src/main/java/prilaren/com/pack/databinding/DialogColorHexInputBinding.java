/*
 * Implements ViewBinding for a dialog layout rooted in a FrameLayout, returning that root from
 * getRoot with its concrete type.
 */
package prilaren.com.pack.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogColorHexInputBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
