/*
 * Binds the group row's single name TextView to the ViewHolder by id, failing with the quoted
 * field name if it is missing, and clears it on unbind.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class FilterGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FilterGroupAdapter.ViewHolder holder;

    @UiThread
    public FilterGroupAdapter$ViewHolder_ViewBinding(FilterGroupAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterGroupAdapter.ViewHolder target = holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the holder first makes a second unbind throw IllegalStateException at the check
        // above.
        holder = null;

        target.tvName = null;
    }
}
