/*
 * Connects a toolbox-reorder cell's view holder to its layout through ButterKnife. The constructor
 * looks up five views by id, casting four of them to their field types, and unbind clears them
 * all.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicBoldTextView;

public class ToolboxReorderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ToolboxReorderAdapter.ViewHolder target;

  @UiThread
  public ToolboxReorderAdapter$ViewHolder_ViewBinding(ToolboxReorderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", GothicBoldTextView.class);
    target.switchEdit = Utils.findRequiredViewAsType(source, R.id.switchEdit, "field 'switchEdit'", ImageView.class);
    // switchArea is stored as a plain View, so it is looked up with findRequiredView and gets no
    // type check.
    target.switchArea = Utils.findRequiredView(source, R.id.switchArea, "field 'switchArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolboxReorderAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.ivIcon = null;
    target.tvName = null;
    target.switchEdit = null;
    target.switchArea = null;
  }
}
