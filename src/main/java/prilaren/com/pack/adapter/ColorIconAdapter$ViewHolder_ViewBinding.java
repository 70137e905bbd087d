/*
 * Links a color icon row holder to its view: the constructor finds the required ivShow view in the
 * row and stores it in the holder, and unbind clears both references.
 */
package prilaren.com.pack.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.CircleColorView;

public class ColorIconAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ColorIconAdapter.ViewHolder target;

    @UiThread
    public ColorIconAdapter$ViewHolder_ViewBinding(ColorIconAdapter.ViewHolder target,
        View source) {
        this.target = target;

        target.ivShow = Utils
            .findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'", CircleColorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorIconAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.ivShow = null;
        }
    }
}
