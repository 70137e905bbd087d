/*
 * Pairs with TemplateListAdapter.ViewHolder. The constructor fills the holder's three fields from
 * the inflated row, and unbind nulls them, after which this binding cannot be used again.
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

/**
 * Fills the template row's image, badge and name fields from the row view, and clears them on
 * unbind.
 */
public class TemplateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemplateListAdapter.ViewHolder target;

  @UiThread
  public TemplateListAdapter$ViewHolder_ViewBinding(TemplateListAdapter.ViewHolder target, View source) {
    this.target = target;

    // ButterKnife throws if the row has no view with this id or the view is not the expected type;
    // the quoted text names the field in that error.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateListAdapter.ViewHolder target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
