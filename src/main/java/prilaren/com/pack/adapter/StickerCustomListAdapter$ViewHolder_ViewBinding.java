/*
 * Connects a sticker row holder to its views. The constructor looks up the preview image, the icon
 * and the progress bar in the given row view and stores them on the holder. unbind clears those
 * references again, and it can succeed once per binding object.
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

public class StickerCustomListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerCustomListAdapter.ViewHolder target;

  @UiThread
  public StickerCustomListAdapter$ViewHolder_ViewBinding(StickerCustomListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the requested
    // class, and the message names the holder field.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerCustomListAdapter.ViewHolder target = this.target;
    // The stored holder is nulled below, so a second unbind lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivIcon = null;
    target.progressState = null;
  }
}
