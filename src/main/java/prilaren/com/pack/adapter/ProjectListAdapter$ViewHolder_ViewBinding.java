/*
 * Wires the five views of a project row into a ViewHolder's fields and clears them again on
 * unbind. The constructor looks each view up by id in the row's root view and casts it to the
 * expected type.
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

public class ProjectListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProjectListAdapter.ViewHolder holder;

    @UiThread
    public ProjectListAdapter$ViewHolder_ViewBinding(ProjectListAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // findRequiredViewAsType throws if the id is absent from the row, so the layout must keep
        // all five ids.
        holder.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
        holder.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        holder.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
        holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectListAdapter.ViewHolder holder = this.holder;
        // A second unbind is rejected with an exception, since the holder reference is dropped on
        // the first call.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.ivBg = null;
        holder.ivImage = null;
        holder.tvName = null;
        holder.ivMore = null;
        holder.ivSelect = null;
    }
}
