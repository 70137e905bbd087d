/*
 * Attaches a PremiumFiltersAdapter.ViewHolder's ivShow and tvName fields to the matching views
 * inside a row, and detaches them on unbind. The constructor fills both fields at once. unbind
 * then clears them along with the stored target.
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

public class PremiumFiltersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PremiumFiltersAdapter.ViewHolder target;

  @UiThread
  public PremiumFiltersAdapter$ViewHolder_ViewBinding(PremiumFiltersAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view is not of the requested
    // type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumFiltersAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvName = null;
  }
}
