/*
 * Binds the name text view of a group-list row holder from its inflated row and releases it again.
 * The constructor assigns the required view, and unbind clears it once.
 */
package prilaren.com.pack.activity.neon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class NeonGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NeonGroupAdapter.ViewHolder target;

  @UiThread
  public NeonGroupAdapter$ViewHolder_ViewBinding(NeonGroupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NeonGroupAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already nulled the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
