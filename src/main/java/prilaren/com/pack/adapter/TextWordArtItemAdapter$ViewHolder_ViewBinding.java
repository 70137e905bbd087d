/*
 * Connects a word-art cell's view holder to the views in its layout through ButterKnife. The
 * constructor looks up five views by id and stores them in the holder's fields, and unbind clears
 * them again.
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

public class TextWordArtItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextWordArtItemAdapter.ViewHolder target;

  @UiThread
  public TextWordArtItemAdapter$ViewHolder_ViewBinding(TextWordArtItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when a view is missing or has
    // another type, so a layout mismatch shows up as soon as the holder is created.
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.ivPro, "field 'ivPro'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextWordArtItemAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of running again, because the first call already cleared the
    // target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPro = null;
    target.ivSelect = null;
    target.tvFont = null;
    target.ivPreview = null;
    target.progressState = null;
  }
}
