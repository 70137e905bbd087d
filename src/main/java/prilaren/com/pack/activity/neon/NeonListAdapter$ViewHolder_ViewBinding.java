/*
 * Wires the seven views of a neon-list row holder from its inflated layout and releases them
 * again. The constructor fails at lookup if any required view id is absent or has the wrong type.
 * unbind nulls every field, so the holder no longer points at the views.
 */
package prilaren.com.pack.activity.neon;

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

public class NeonListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NeonListAdapter.ViewHolder target;

  /**
   * Each lookup carries its field name, so a failure message says which binding could not be made.
   */
  @UiThread
  public NeonListAdapter$ViewHolder_ViewBinding(NeonListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeonListAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields are nulled, so any repeated unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivShow = null;
    target.ivSelect = null;
    target.ivIcon = null;
    target.tvName = null;
    target.progressState = null;
    target.circleProgressView = null;
  }
}
