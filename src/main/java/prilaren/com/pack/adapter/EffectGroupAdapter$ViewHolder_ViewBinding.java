/*
 * Binds the single name TextView of an EffectGroupAdapter.ViewHolder from a row view by resource
 * id, failing if it is missing, and nulls it on unbind. The stored holder is cleared on the first
 * unbind, so a second call throws IllegalStateException.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class EffectGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EffectGroupAdapter.ViewHolder target;

  @UiThread
  public EffectGroupAdapter$ViewHolder_ViewBinding(EffectGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectGroupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
