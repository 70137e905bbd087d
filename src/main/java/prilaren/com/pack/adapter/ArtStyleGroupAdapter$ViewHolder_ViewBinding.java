/*
 * Binds the name label of an ArtStyleGroupAdapter.ViewHolder. The constructor finds the TextView
 * by id, failing if it is absent or of another type. unbind nulls the field once and throws if
 * called again.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ArtStyleGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtStyleGroupAdapter.ViewHolder target;

  @UiThread
  public ArtStyleGroupAdapter$ViewHolder_ViewBinding(ArtStyleGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtStyleGroupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
