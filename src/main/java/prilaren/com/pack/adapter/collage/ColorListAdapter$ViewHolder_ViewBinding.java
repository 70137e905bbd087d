/*
 * Wires the two image views of a color list row into its holder and clears them again;
 * ButterKnife.bind in the holder's constructor reaches this class by its name.
 */
package prilaren.com.pack.adapter.collage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ColorListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ColorListAdapter.ViewHolder target;

  @UiThread
  public ColorListAdapter$ViewHolder_ViewBinding(ColorListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
  }
}
