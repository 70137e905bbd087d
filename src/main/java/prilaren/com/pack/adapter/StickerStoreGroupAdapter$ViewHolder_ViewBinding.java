/*
 * Connects the group cell's views to the fields of StickerStoreGroupAdapter.ViewHolder, and later
 * detaches them. The constructor fills the fields from the inflated item view. unbind sets them
 * back to null, so the holder stops referring to those views.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StickerStoreGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerStoreGroupAdapter.ViewHolder target;

  @UiThread
  public StickerStoreGroupAdapter$ViewHolder_ViewBinding(StickerStoreGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, if the id is absent from
    // source. The typed lookups also check the view's class.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.redPointView = Utils.findRequiredView(source, R.id.redPointView, "field 'redPointView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerStoreGroupAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.tvName = null;
    target.redPointView = null;
  }
}
