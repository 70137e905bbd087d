/*
 * Connects a settings tip row holder to its views: the constructor resolves the required tvNumber
 * and tvName views and writes them into the holder, and unbind releases the holder and nulls both
 * fields.
 */
package prilaren.com.pack.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ProTipsSettingAdapter$ViewHolder_ViewBinding implements Unbinder {

    private ProTipsSettingAdapter.ViewHolder target;

    @UiThread
    public ProTipsSettingAdapter$ViewHolder_ViewBinding(ProTipsSettingAdapter.ViewHolder target,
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
        ProTipsSettingAdapter.ViewHolder target = this.target;
        // The target is nulled on the first unbind, so a repeated call is rejected with an
        // exception.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.tvNumber = null;
            target.tvName = null;
        }
    }
}
