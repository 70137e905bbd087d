/*
 * Exposes a StickerGroupDetailLayout root through the ViewBinding interface, with getRoot typed as
 * that class so callers need no cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.StickerGroupDetailLayout;

public final class LayoutStickerGroupDetailBinding implements ViewBinding {
  @NonNull
  private StickerGroupDetailLayout rootView;

  @Override
  @NonNull
  public StickerGroupDetailLayout getRoot() {
    return rootView;
  }

}
