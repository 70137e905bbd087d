/*
 * Implements ViewBinding for a dialog layout whose root is a RelativeLayout, returning that root
 * from getRoot with its concrete type.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogApplyingBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
