/*
 * Exposes a StickerEditLayout root through ViewBinding, with getRoot typed as that class so
 * callers need no cast.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import prilaren.com.pack.view.StickerEditLayout;

public final class LayoutStickerEditBinding implements ViewBinding {
  @NonNull
  private StickerEditLayout rootView;

  @Override
  @NonNull
  public StickerEditLayout getRoot() {
    return rootView;
  }

}
