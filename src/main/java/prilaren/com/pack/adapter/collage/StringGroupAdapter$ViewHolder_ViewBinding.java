/*
 * Binds the single name label of a string list row to its holder and clears it again.
 * ButterKnife.bind in the holder's constructor reaches this class by its name.
 */
package prilaren.com.pack.adapter.collage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class StringGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StringGroupAdapter.ViewHolder target;

  @UiThread
  public StringGroupAdapter$ViewHolder_ViewBinding(StringGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StringGroupAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
