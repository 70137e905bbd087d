/*
 * Connects a sticker group row holder to its views. The constructor stores the preview image, the
 * background image and the red dot view on the holder. unbind clears them and throws if called
 * again. The red dot is fetched as a plain View, without the class check used for the two images.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class StickerEditGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerEditGroupAdapter.ViewHolder target;

  @UiThread
  public StickerEditGroupAdapter$ViewHolder_ViewBinding(StickerEditGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.redPointView = Utils.findRequiredView(source, R.id.redPointView, "field 'redPointView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerEditGroupAdapter.ViewHolder target = this.target;
    // The target is nulled just below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.ivBackground = null;
    target.redPointView = null;
  }
}
