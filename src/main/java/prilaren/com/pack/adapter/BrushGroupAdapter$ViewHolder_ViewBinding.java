/*
 * Butter Knife binding for a group tab. The constructor finds tvName in the row view and stores it
 * on the holder, and unbind clears it again.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class BrushGroupAdapter$ViewHolder_ViewBinding implements Unbinder {

  private BrushGroupAdapter.ViewHolder target;

  @UiThread
  public BrushGroupAdapter$ViewHolder_ViewBinding(BrushGroupAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the inflated layout has no tvName view or that view is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrushGroupAdapter.ViewHolder target = this.target;
    // target is nulled below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
