/*
 * Looks up the five views of one gallery item by id, stores them into the holder's fields, and
 * nulls them again on unbind. Each lookup is required, so a missing view or one of another type
 * fails when the holder is bound rather than later.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class GalleryItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private GalleryItemAdapter.ViewHolder target;

  @UiThread
  public GalleryItemAdapter$ViewHolder_ViewBinding(GalleryItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivFrontShow = Utils.findRequiredViewAsType(source, R.id.ivFrontShow, "field 'ivFrontShow'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivDemo = Utils.findRequiredViewAsType(source, R.id.ivDemo, "field 'ivDemo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local before the field is cleared, so the null check and the
    // nulling below act on the same holder. A second unbind throws instead of passing silently.
    GalleryItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivFrontShow = null;
    target.tvSelected = null;
    target.tvHint = null;
    target.ivDemo = null;
  }
}
