/*
 * Connects a gallery row holder to its views. The constructor looks up the image, the
 * selection-count text and the delete button under the given root view and stores them in the
 * holder's fields. unbind clears those fields again so the holder no longer keeps the views.
 */
package prilaren.com.pack.adapter.collage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class CollageGalleryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollageGalleryItemAdapter.ViewHolder target;

  @UiThread
  public CollageGalleryItemAdapter$ViewHolder_ViewBinding(CollageGalleryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // These are required lookups: if the layout has no view with this id, or the view is not of
    // the expected type, the lookup throws instead of leaving the field null.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
    target.ivDelete = Utils.findRequiredView(source, R.id.ivDelete, "field 'ivDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CollageGalleryItemAdapter.ViewHolder target = this.target;
    // Because target is cleared on the first call, a second unbind fails here with
    // IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvSelected = null;
    target.ivDelete = null;
  }
}
