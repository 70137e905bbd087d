/*
 * Links a sale tip row holder to its two text views: the constructor finds the required tvNumber
 * and tvName views and assigns them to the holder, and unbind forgets the holder and clears both
 * view fields.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ProTipsSaleAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProTipsSaleAdapter.ViewHolder target;

    @UiThread
    public ProTipsSaleAdapter$ViewHolder_ViewBinding(ProTipsSaleAdapter.ViewHolder target,
        View source) {
        this.target = target;

        target.tvNumber = Utils
            .findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.tvName = Utils
            .findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProTipsSaleAdapter.ViewHolder target = this.target;
        // Calling unbind twice throws, because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvNumber = null;
            target.tvName = null;
        }
    }
}
