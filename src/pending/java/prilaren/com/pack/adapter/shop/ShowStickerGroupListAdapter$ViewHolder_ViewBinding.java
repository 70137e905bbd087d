/*
 * ButterKnife binding that fills the holder's preview and name views by id when it is constructed,
 * and clears them on unbind.
 */
package prilaren.com.pack.adapter.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.pack.view.AppUITextView;

public class ShowStickerGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShowStickerGroupListAdapter.ViewHolder holder;

  @UiThread
  public ShowStickerGroupListAdapter$ViewHolder_ViewBinding(ShowStickerGroupListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name goes into that error message.
    holder.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", RoundedImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppUITextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowStickerGroupListAdapter.ViewHolder holder = this.holder;
    // A second unbind fails here because the first one set the holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling the view fields drops the holder's references to the layout.
    holder.ivPreview = null;
    holder.tvName = null;
  }
}
