/*
 * Exposes a StickerEditDetailLayout root through the ViewBinding interface, with getRoot typed as
 * that class so callers need no cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.StickerEditDetailLayout;

public final class LayoutStickerEditDetailBinding implements ViewBinding {
  @NonNull
  private StickerEditDetailLayout rootView;

  @Override
  @NonNull
  public StickerEditDetailLayout getRoot() {
    return rootView;
  }

}
