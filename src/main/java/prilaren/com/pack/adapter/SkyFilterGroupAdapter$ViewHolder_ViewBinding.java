/*
 * Finds the holder's name TextView in the item view by resource ID and assigns it to the holder;
 * unbind() later drops both the holder reference and that field.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class SkyFilterGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SkyFilterGroupAdapter.ViewHolder holder;

  @UiThread
  public SkyFilterGroupAdapter$ViewHolder_ViewBinding(SkyFilterGroupAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder reference is cleared before the field, so a second unbind() call finds null and
    // throws; each binding can be released only once.
    SkyFilterGroupAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvName = null;
  }
}
