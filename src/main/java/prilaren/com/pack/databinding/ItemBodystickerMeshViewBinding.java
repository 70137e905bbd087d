/*
 * Stores a StickerMeshView as its root and returns it from getRoot, giving callers the ViewBinding
 * top view.
 */
package prilaren.com.pack.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.welnolix.perfectme.view.mesh.StickerMeshView;

public final class ItemBodystickerMeshViewBinding implements ViewBinding {
  @NonNull
  private StickerMeshView rootView;

  @NonNull
  @Override
  public StickerMeshView getRoot() {
    return rootView;
  }
}
