/*
 * Exposes a LinearLayout as this ViewBinding's root; getRoot returns the private rootView field
 * exactly as stored.
 */
package prilaren.com.pack.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BlurShapeGuide2Binding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
