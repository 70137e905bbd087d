/*
 * Binds the views of one texture row holder. The constructor looks up five views by id inside the
 * row and assigns them to the holder's fields, and unbind clears both the holder reference and
 * those fields.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TextTextureListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TextTextureListAdapter.ViewHolder holder;

  @UiThread
  public TextTextureListAdapter$ViewHolder_ViewBinding(TextTextureListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws when the id is missing from the row or the view has another
    // type, and uses the quoted field name in its message.
    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", RoundedImageView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer, "field 'progressContainer'", RelativeLayout.class);
    holder.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextTextureListAdapter.ViewHolder holder = this.holder;
    // A second unbind fails here because the first one already set holder to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivShow = null;
    holder.ivIcon = null;
    holder.progressContainer = null;
    holder.progressState = null;
    holder.ivSelect = null;
  }
}
