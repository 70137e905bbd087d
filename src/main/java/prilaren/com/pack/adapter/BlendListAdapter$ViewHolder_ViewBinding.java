/*
 * Binds the four views of a blend row (thumbnail, selection mark, badge and name) to the holder's
 * fields by id, and unbind sets them back to null. Every id must exist in the row layout with the
 * field's view type.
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

public class BlendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlendListAdapter.ViewHolder holder;

  @UiThread
  public BlendListAdapter$ViewHolder_ViewBinding(BlendListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlendListAdapter.ViewHolder holder = this.holder;
    // The holder reference is cleared on the first unbind, so a second call throws instead of
    // nulling the fields again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivShow = null;
    holder.ivSelect = null;
    holder.ivIcon = null;
    holder.tvName = null;
  }
}
