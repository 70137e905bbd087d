/*
 * Implements ViewBinding with a LinearLayout, not a RelativeLayout, as its only field, and getRoot
 * returns that field unchanged.
 */
package prilaren.com.pack.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogInteractiveTutorialBinding implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
