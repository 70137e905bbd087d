/*
 * Binds ShopBaseFragment's two views: the constructor finds each one by id in the inflated view
 * and assigns it to the fragment's field, and unbind clears both fields.
 */
package prilaren.com.pack.fragment.shop;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public class ShopBaseFragment_ViewBinding implements Unbinder {
  private ShopBaseFragment target;

  @UiThread
  public ShopBaseFragment_ViewBinding(ShopBaseFragment target, View source) {
    this.target = target;

    target.rvShops = Utils.findRequiredViewAsType(source, R.id.rvShops, "field 'rvShops'", WrapRecyclerView.class);
    target.fragmentRootView = Utils.findRequiredViewAsType(source, R.id.fragmentRootView, "field 'fragmentRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopBaseFragment target = this.target;
    // A second unbind throws, because the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShops = null;
    target.fragmentRootView = null;
  }
}
