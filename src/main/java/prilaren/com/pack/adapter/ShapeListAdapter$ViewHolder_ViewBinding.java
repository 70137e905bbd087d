/*
 * Binds a shape row's thumbnail, selection mark, badge icon and progress bar into its holder, and
 * nulls all four on unbind.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ShapeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShapeListAdapter.ViewHolder target;

  @UiThread
  public ShapeListAdapter$ViewHolder_ViewBinding(ShapeListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    // Each lookup is typed, so a view whose type does not match the expected class fails here
    // instead of later.
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShapeListAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, since the target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.ivIcon = null;
    target.progressState = null;
  }
}
