/*
 * Fills a FeatureListAdapter.ViewHolder with the views from its row layout and clears them again
 * on unbind; the tutorial holder binding builds on this class. tabContent is taken as a plain
 * View, while ivShow and tvName are checked against their types.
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

public class FeatureListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeatureListAdapter.ViewHolder target;

  @UiThread
  public FeatureListAdapter$ViewHolder_ViewBinding(FeatureListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tabContent = Utils.findRequiredView(source, R.id.tabContent, "field 'tabContent'");
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureListAdapter.ViewHolder target = this.target;
    // Bindings may be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabContent = null;
    target.ivShow = null;
    target.tvName = null;
  }
}
