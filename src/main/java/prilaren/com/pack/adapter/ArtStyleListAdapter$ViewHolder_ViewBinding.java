/*
 * Fills the seven view fields of an art style row holder from its item view and sets them back to
 * null on unbind. The constructor looks up each view by id and casts it to the field's type, so
 * the row layout must contain every one of these ids with a matching view class. Once unbound, the
 * holder's fields are null and this binding cannot be used again.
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

import prilaren.com.pack.view.CircleProgressView;

public class ArtStyleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArtStyleListAdapter.ViewHolder holder;

  @UiThread
  public ArtStyleListAdapter$ViewHolder_ViewBinding(ArtStyleListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup fails with an error naming the field if the id is missing or the view has
    // another class.
    holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
    holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    holder.ivSetting = Utils.findRequiredViewAsType(source, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    holder.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    holder.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtStyleListAdapter.ViewHolder holder = this.holder;
    // The holder reference is dropped on the first call, so a second unbind throws instead of
    // running again.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.ivShow = null;
    holder.ivSelect = null;
    holder.ivSetting = null;
    holder.ivIcon = null;
    holder.tvName = null;
    holder.progressState = null;
    holder.circleProgressView = null;
  }
}
