/*
 * Butter Knife binding for a canvas size row. The constructor looks up ivShow, ivSelect and tvName
 * by id and assigns them to the holder; unbind nulls them.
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

public class CanvasSizeAdapter$ViewHolder_ViewBinding implements Unbinder {

  private CanvasSizeAdapter.ViewHolder target;

  @UiThread
  public CanvasSizeAdapter$ViewHolder_ViewBinding(CanvasSizeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasSizeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated unbind fail at the check above instead
    // of silently passing.
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.tvName = null;
  }
}
