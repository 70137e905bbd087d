/*
 * Looks up the five views of a features item row by id and stores them in the matching
 * FeaturesFileItemAdapter.ViewHolder fields, then sets those fields back to null when unbind is
 * called.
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

public class FeaturesFileItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeaturesFileItemAdapter.ViewHolder target;

  @UiThread
  public FeaturesFileItemAdapter$ViewHolder_ViewBinding(FeaturesFileItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception that names the quoted field if the id is absent or the
    // view has another type.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivFrontShow = Utils.findRequiredViewAsType(source, R.id.ivFrontShow, "field 'ivFrontShow'", ImageView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tvSelected, "field 'tvSelected'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.ivDemo = Utils.findRequiredViewAsType(source, R.id.ivDemo, "field 'ivDemo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeaturesFileItemAdapter.ViewHolder target = this.target;
    // A second call to unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivFrontShow = null;
    target.tvSelected = null;
    target.tvHint = null;
    target.ivDemo = null;
  }
}
