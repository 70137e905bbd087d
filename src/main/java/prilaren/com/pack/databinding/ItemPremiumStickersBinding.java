/*
 * Exposes the RelativeLayout held in its root field through getRoot, meeting the ViewBinding
 * contract without binding any child views.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPremiumStickersBinding implements ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
