/*
 * Connects a TextAdvanceFontItemAdapter.ViewHolder to the views of its item layout and later
 * releases them. The constructor looks up five views by id in the source view and stores each in
 * the matching holder field. unbind clears those fields and the stored holder, so it can succeed
 * only once per binding.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class TextAdvanceFontItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextAdvanceFontItemAdapter.ViewHolder target;

  @UiThread
  public TextAdvanceFontItemAdapter$ViewHolder_ViewBinding(
      TextAdvanceFontItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up in source and casts to the given class; the quoted
    // text names the field in the error raised if the view is missing.
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.ivPro, "field 'ivPro'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextAdvanceFontItemAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
    target.ivSelect = null;
    target.tvFont = null;
    target.ivPreview = null;
    target.progressState = null;
  }
}
