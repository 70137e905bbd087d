/*
 * Connects the section's views to the fields of TemplateGroupAdapter.ViewHolder, and later
 * detaches them. The constructor fills the fields from the inflated item view. unbind sets them
 * back to null, so the holder releases the title, the more link and the inner list.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class TemplateGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemplateGroupAdapter.ViewHolder target;

  @UiThread
  public TemplateGroupAdapter$ViewHolder_ViewBinding(TemplateGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from source or the
    // view has another class.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.rvTemplates = Utils.findRequiredViewAsType(source, R.id.rvTemplates, "field 'rvTemplates'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateGroupAdapter.ViewHolder target = this.target;
    // Repeating unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvMore = null;
    target.rvTemplates = null;
  }
}
