/*
 * Binds an EffectListAdapter.ViewHolder's thumbnail, selection mark, badge and name views to
 * children of a row view by resource id, and nulls all four on unbind. A missing or mistyped view
 * makes the lookup fail at bind time. unbind clears the stored holder before the fields, so it may
 * be called once; a second call throws IllegalStateException.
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

public class EffectListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EffectListAdapter.ViewHolder target;

  @UiThread
  public EffectListAdapter$ViewHolder_ViewBinding(EffectListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShow = null;
    target.ivSelect = null;
    target.ivIcon = null;
    target.tvName = null;
  }
}
