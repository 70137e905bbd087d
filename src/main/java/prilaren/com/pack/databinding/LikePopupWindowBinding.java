/*
 * Holds a RelativeLayout and exposes it as this ViewBinding's root view.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LikePopupWindowBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  /**
   * The covariant return type lets callers use RelativeLayout methods without casting.
   */
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
