/*
 * Binds the favorite row's views to the ViewHolder fields by id and clears them again on unbind.
 * The constructor looks up each of the seven views with Utils.findRequiredViewAsType, which fails
 * with the quoted field name if an id is missing or has the wrong type. unbind nulls the same
 * seven fields and refuses a second call.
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

public class FilterFavoriteAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FilterFavoriteAdapter.ViewHolder holder;

    @UiThread
    public FilterFavoriteAdapter$ViewHolder_ViewBinding(FilterFavoriteAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
        holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
        holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        holder.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
        holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        holder.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
        holder.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterFavoriteAdapter.ViewHolder target = holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is cleared before the fields, so a later unbind hits the null check
        // above and throws IllegalStateException instead of clearing twice.
        holder = null;

        target.ivShow = null;
        target.ivSelect = null;
        target.ivIcon = null;
        target.ivFavorite = null;
        target.tvName = null;
        target.progressState = null;
        target.circleProgressView = null;
    }
}
