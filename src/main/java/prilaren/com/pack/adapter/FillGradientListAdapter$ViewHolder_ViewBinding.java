/*
 * Connects a gradient-list ViewHolder to the views of its row layout. The constructor looks up
 * each required view by id and stores it in the holder's field. unbind() clears those fields and
 * the holder reference so they can be released. unbind() may run only once, because a second call
 * finds no holder and throws.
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

public class FillGradientListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private FillGradientListAdapter.ViewHolder holder;

    @UiThread
    public FillGradientListAdapter$ViewHolder_ViewBinding(FillGradientListAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        // A required lookup fails at once if the id is missing from the row or the view has
        // another type.
        holder.ivShow = Utils.findRequiredViewAsType(source, R.id.ivShow, "field 'ivShow'",
                RoundedImageView.class);
        holder.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'",
                ImageView.class);
        holder.progressContainer = Utils.findRequiredViewAsType(source, R.id.progressContainer,
                "field 'progressContainer'", RelativeLayout.class);
        holder.progressState = Utils.findRequiredViewAsType(source, R.id.progressState,
                "field 'progressState'", ProgressBar.class);
        holder.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FillGradientListAdapter.ViewHolder holder = this.holder;
        // A null holder means unbind() already ran, so a repeat call is rejected.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.ivShow = null;
        holder.ivIcon = null;
        holder.progressContainer = null;
        holder.progressState = null;
        holder.ivSelect = null;
    }
}
