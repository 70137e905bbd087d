/*
 * Connects a template list row holder to its thumbnail, badge icon and name views. The constructor
 * looks each one up by id under the root view and stores it in the holder. unbind sets all three
 * fields back to null.
 */
package prilaren.com.pack.adapter.collage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class CollageTemplateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollageTemplateListAdapter.ViewHolder target;

  @UiThread
  public CollageTemplateListAdapter$ViewHolder_ViewBinding(CollageTemplateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollageTemplateListAdapter.ViewHolder target = this.target;
    // Once target is null, any further unbind call throws IllegalStateException instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
