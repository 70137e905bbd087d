/*
 * Binds the single color-circle view of an HSL color row into the holder and nulls it on unbind,
 * throwing if unbind is repeated.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.CircleColorView;

public class HSLColorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HSLColorAdapter.ViewHolder target;

  @UiThread
  public HSLColorAdapter$ViewHolder_ViewBinding(HSLColorAdapter.ViewHolder target, View source) {
    this.target = target;

    // The view must be a CircleColorView, or the lookup fails at bind time.
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", CircleColorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HSLColorAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
  }
}
