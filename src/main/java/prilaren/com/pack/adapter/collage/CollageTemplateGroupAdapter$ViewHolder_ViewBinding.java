/*
 * Connects a template group row holder to its title TextView. The constructor finds the view by id
 * under the root view and stores it in the holder. unbind nulls the field.
 */
package prilaren.com.pack.adapter.collage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class CollageTemplateGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CollageTemplateGroupAdapter.ViewHolder target;

  @UiThread
  public CollageTemplateGroupAdapter$ViewHolder_ViewBinding(
      CollageTemplateGroupAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollageTemplateGroupAdapter.ViewHolder target = this.target;
    // A second unbind call throws here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
