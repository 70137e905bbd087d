/*
 * Fills the fragment's rvProjects field from the inflated view by its id, and clears that field
 * again on unbind. Each instance serves one fragment and can be unbound only once.
 */
package prilaren.com.pack.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class FeaturesFragment_ViewBinding implements Unbinder {
  private FeaturesFragment target;

  @UiThread
  public FeaturesFragment_ViewBinding(FeaturesFragment target, View source) {
    this.target = target;

    // The text naming the field is used in the error raised when the view is missing or has the
    // wrong type.
    target.rvProjects = Utils.findRequiredViewAsType(source, R.id.rvProjects, "field 'rvProjects'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field is reset makes any second unbind call fail the check above.
    this.target = null;

    // Dropping the reference lets the destroyed view hierarchy be freed while the fragment itself
    // is still alive.
    target.rvProjects = null;
  }
}
