/*
 * Connects a ShopStickerGroupListAdapter row holder to its layout for Butter Knife: the
 * constructor finds six views by id in the row and stores them in the holder, and unbind sets the
 * same fields back to null. Each lookup throws if the id is missing, and the typed lookups also
 * throw if the view has an unexpected class.
 */
package prilaren.com.pack.adapter.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.pack.view.GothicTextView;

public class ShopStickerGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopStickerGroupListAdapter.ViewHolder holder;

  @UiThread
  public ShopStickerGroupListAdapter$ViewHolder_ViewBinding(ShopStickerGroupListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", RoundedImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", GothicTextView.class);
    // redPointView is looked up without a type check because the holder field is a plain View.
    holder.redPointView = Utils.findRequiredView(source, R.id.redPointView, "field 'redPointView'");
    holder.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    holder.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    holder.tvMark = Utils.findRequiredViewAsType(source, R.id.tvMark, "field 'tvMark'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopStickerGroupListAdapter.ViewHolder holder = this.holder;
    // Calling unbind twice throws, since the first call already dropped the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivPreview = null;
    holder.tvName = null;
    holder.redPointView = null;
    holder.ivState = null;
    holder.tvPrice = null;
    holder.tvMark = null;
  }
}
