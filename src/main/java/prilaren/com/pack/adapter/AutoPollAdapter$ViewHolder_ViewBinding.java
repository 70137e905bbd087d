/*
 * Looks up the thumbnail and name views of a feature row by id and stores them in the holder, then
 * sets them to null on unbind. Whichever of the two row layouts is inflated must contain both ids.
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

public class AutoPollAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoPollAdapter.ViewHolder holder;

  @UiThread
  public AutoPollAdapter$ViewHolder_ViewBinding(AutoPollAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPollAdapter.ViewHolder holder = this.holder;
    // The holder reference is cleared on the first call, so unbinding twice throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivShow = null;
    holder.tvName = null;
  }
}
