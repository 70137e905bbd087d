/*
 * Attaches the row's image and name views to a TutorialListAdapter.ViewHolder and later detaches
 * them. The constructor finds each view by id in the row view and stores it in a holder field,
 * failing if the view is missing or has the wrong type. unbind clears those fields.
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

public class TutorialListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TutorialListAdapter.ViewHolder target;

  @UiThread
  public TutorialListAdapter$ViewHolder_ViewBinding(TutorialListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialListAdapter.ViewHolder target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.tvName = null;
  }
}
