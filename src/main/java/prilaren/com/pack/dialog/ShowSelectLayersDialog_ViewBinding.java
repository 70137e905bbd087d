/*
 * Fills the three view fields of ShowSelectLayersDialog from the inflated panel. It adds no
 * listeners, because the dialog wires its own. unbind clears the fields and can run only once; it
 * throws on a second call.
 */
package prilaren.com.pack.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ShowSelectLayersDialog_ViewBinding implements Unbinder {
  private ShowSelectLayersDialog target;

  @UiThread
  public ShowSelectLayersDialog_ViewBinding(ShowSelectLayersDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not a TextView.
    target.tvLayersSelected = Utils.findRequiredViewAsType(source, R.id.tvLayersSelected, "field 'tvLayersSelected'", TextView.class);
    target.btnLayersMerge = Utils.findRequiredView(source, R.id.btnLayersMerge, "field 'btnLayersMerge'");
    target.btnLayersCancel = Utils.findRequiredView(source, R.id.btnLayersCancel, "field 'btnLayersCancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowSelectLayersDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLayersSelected = null;
    target.btnLayersMerge = null;
    target.btnLayersCancel = null;
  }
}
