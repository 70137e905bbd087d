/*
 * Exposes the plain View held in its root field through getRoot, meeting the ViewBinding contract
 * without binding any child views.
 */
package prilaren.com.pack.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeatureAdListFitBinding implements ViewBinding {
  @NonNull
  private View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
