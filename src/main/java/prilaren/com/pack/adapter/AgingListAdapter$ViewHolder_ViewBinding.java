/*
 * Connects an AgingListAdapter.ViewHolder to one inflated row. The constructor looks up five child
 * views by id and stores each in the matching holder field. unbind sets those fields back to null
 * so the holder stops referencing the views, and it can run only once.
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

public class AgingListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AgingListAdapter.ViewHolder target;

    @UiThread
    public AgingListAdapter$ViewHolder_ViewBinding(AgingListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row lacks that id or the view has another type, and the quoted
        // text names the field in the message.
        target.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
        target.progressState = Utils.findRequiredViewAsType(source, R.id.progressState, "field 'progressState'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgingListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShow = null;
        target.ivIcon = null;
        target.tvName = null;
        target.ivSelect = null;
        target.progressState = null;
    }
}
