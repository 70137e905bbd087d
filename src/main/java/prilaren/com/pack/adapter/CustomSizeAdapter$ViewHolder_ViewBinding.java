/*
 * Binds a CustomSizeAdapter.ViewHolder's three views to children of a row view by resource id, and
 * clears them again on unbind. The constructor fills the holder's fields at once. unbind may be
 * called only once, since it nulls the stored holder and throws on a second call.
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

public class CustomSizeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CustomSizeAdapter.ViewHolder target;

  @UiThread
  public CustomSizeAdapter$ViewHolder_ViewBinding(CustomSizeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSizeAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.tvName = null;
  }
}
