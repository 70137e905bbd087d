/*
 * Finds the six row views of a sky filter item by resource ID, checking each one's type, and
 * stores them on the holder; unbind() releases the holder and nulls every one of those fields.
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

import prilaren.com.pack.view.CircleProgressView;

public class SkyFilterListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SkyFilterListAdapter.ViewHolder holder;

  @UiThread
  public SkyFilterListAdapter$ViewHolder_ViewBinding(SkyFilterListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if its view is absent or of another type, so the row layout must contain
    // all six IDs.
    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    holder.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SkyFilterListAdapter.ViewHolder holder = this.holder;
    // The holder is nulled before the fields are cleared, so a second unbind() call throws here
    // rather than clearing anything twice.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.ivShow = null;
    holder.ivSelect = null;
    holder.ivIcon = null;
    holder.tvName = null;
    holder.progressState = null;
    holder.circleProgressView = null;
  }
}
