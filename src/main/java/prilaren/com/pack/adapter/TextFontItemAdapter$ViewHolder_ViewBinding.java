/*
 * Binds the five views of a TextFontItemAdapter.ViewHolder by id and releases them again. The
 * constructor finds each view in the source view, checks its type and stores it in the holder.
 * unbind then nulls every field and the holder reference, so only the first call succeeds.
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

public class TextFontItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextFontItemAdapter.ViewHolder target;

  @UiThread
  public TextFontItemAdapter$ViewHolder_ViewBinding(TextFontItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the id is absent or the view has another class, the lookup fails, and the quoted field
    // name identifies it in the error.
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.ivPro, "field 'ivPro'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFontItemAdapter.ViewHolder target = this.target;
    // Once target has been cleared, further calls throw rather than clear again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
    target.ivSelect = null;
    target.tvFont = null;
    target.ivPreview = null;
    target.progressState = null;
  }
}
