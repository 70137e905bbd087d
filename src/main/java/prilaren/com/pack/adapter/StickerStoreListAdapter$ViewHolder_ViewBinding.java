/*
 * Connects the sticker cell's views to the fields of StickerStoreListAdapter.ViewHolder, and later
 * detaches them. The constructor fills the fields from the inflated item view. unbind sets them
 * back to null, so the holder no longer refers to those views.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class StickerStoreListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerStoreListAdapter.ViewHolder target;

  @UiThread
  public StickerStoreListAdapter$ViewHolder_ViewBinding(StickerStoreListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if source lacks the id or the view is
    // not of the requested class.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerStoreListAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.progressState = null;
  }
}
