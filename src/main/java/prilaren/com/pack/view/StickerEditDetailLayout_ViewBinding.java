/*
 * Wires the five view fields of a StickerEditDetailLayout to the views with matching resource ids
 * in a source hierarchy, and clears them again. The constructor uses a required, type-checked
 * lookup for each id, so a missing view or a view of another class fails at bind time. unbind
 * nulls the same fields and can run once only: a second call finds target already cleared and
 * throws IllegalStateException.
 */
package prilaren.com.pack.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StickerEditDetailLayout_ViewBinding implements Unbinder {
    private StickerEditDetailLayout target;

    @UiThread
    public StickerEditDetailLayout_ViewBinding(StickerEditDetailLayout target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", RoundedImageView.class);
        target.tvStickerName = Utils.findRequiredViewAsType(source, R.id.tvStickerName, "field 'tvStickerName'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerEditDetailLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped before the fields are cleared, which is what
        // makes a repeated unbind fail.
        this.target = null;

        target.rvList = null;
        target.ivDownload = null;
        target.tvStickerName = null;
        target.tvDownload = null;
        target.rlDownload = null;
    }
}
