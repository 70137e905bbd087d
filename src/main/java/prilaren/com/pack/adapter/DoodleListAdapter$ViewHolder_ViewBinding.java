/*
 * Binds a DoodleListAdapter.ViewHolder's four views to children of a row view by resource id, and
 * nulls them again on unbind. Utils.findRequiredViewAsType is given the field name for its error
 * message when a view is missing or of the wrong type. unbind nulls the stored holder first, so
 * only the first call succeeds and any later call throws.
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

public class DoodleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DoodleListAdapter.ViewHolder target;

  @UiThread
  public DoodleListAdapter$ViewHolder_ViewBinding(DoodleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoodleListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
