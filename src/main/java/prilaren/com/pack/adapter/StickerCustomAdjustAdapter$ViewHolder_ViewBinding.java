/*
 * Finds the sticker row's preview and delete ImageViews by resource ID, failing if either is
 * missing or of another type, and stores them on the holder; unbind() clears both and the holder
 * reference.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class StickerCustomAdjustAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StickerCustomAdjustAdapter.ViewHolder holder;

  @UiThread
  public StickerCustomAdjustAdapter$ViewHolder_ViewBinding(
      StickerCustomAdjustAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerCustomAdjustAdapter.ViewHolder holder = this.holder;
    // Because the holder reference is cleared first, calling unbind() twice throws instead of
    // quietly succeeding.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivShow = null;
    holder.ivDelete = null;
  }
}
