/*
 * Exposes a RelativeLayout root view through the ViewBinding interface, where getRoot returns the
 * stored rootView field.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemStickerGroupDetailBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
