/*
 * Connects a sticker edit row holder to its six views: preview, icon, ins badge, progress bar,
 * delete button and name label. The constructor looks each one up in the row and fails if any is
 * missing or of the wrong class. unbind nulls every reference once and throws on a repeated call.
 * This keeps released holders from pointing at views that are gone.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class StickerEditListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerEditListAdapter.ViewHolder target;

  @UiThread
  public StickerEditListAdapter$ViewHolder_ViewBinding(StickerEditListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivIns = Utils.findRequiredViewAsType(source, R.id.ivIns, "field 'ivIns'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    // The name label is the only text view; the others are images and a progress bar.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerEditListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind on this object throws above.
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.ivIns = null;
    target.progressState = null;
    target.ivDelete = null;
    target.tvName = null;
  }
}
