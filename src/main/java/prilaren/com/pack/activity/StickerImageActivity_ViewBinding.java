/*
 * Wires the views of StickerImageActivity for ButterKnife. The constructor finds and casts each
 * bound view from the source and stores it on the activity's fields. Clicks on ivBack and topBar
 * are routed through a debouncing listener to the activity's onClick. unbind nulls every bound
 * field, detaches those two listeners, and throws if it runs a second time.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class StickerImageActivity_ViewBinding implements Unbinder {
    private StickerImageActivity target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View backView;

    private View topBarView;

    @UiThread
    public StickerImageActivity_ViewBinding(final StickerImageActivity target, View source) {
        this.target = target;

        View view;
        // Views with a click method are found as plain Views first, then cast, so the same View
        // can take the listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.topBar, "field 'topBar' and method 'onClick'");
        target.topBar = Utils.castView(view, R.id.topBar, "field 'topBar'", RelativeLayout.class);
        topBarView = view;
        // topBar is routed to the same onClick as ivBack; the activity decides which views act.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click method are found and cast in one call, and the lookup fails at once
        // if the layout does not contain them.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", RoundedImageView.class);
        target.tvStickerName = Utils.findRequiredViewAsType(source, R.id.tvStickerName, "field 'tvStickerName'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.rlDownload = Utils.findRequiredViewAsType(source, R.id.rlDownload, "field 'rlDownload'", RelativeLayout.class);
        // ivStore, ivHistory and ivCustom get their listeners later in the activity's initActions,
        // not here.
        target.ivStore = Utils.findRequiredViewAsType(source, R.id.ivStore, "field 'ivStore'", ImageView.class);
        target.ivHistory = Utils.findRequiredViewAsType(source, R.id.ivHistory, "field 'ivHistory'", ImageView.class);
        target.ivCustom = Utils.findRequiredViewAsType(source, R.id.ivCustom, "field 'ivCustom'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerImageActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.topBar = null;
        target.rvList = null;
        target.rvGroups = null;
        target.rootView = null;
        target.ivDownload = null;
        target.tvStickerName = null;
        target.tvDownload = null;
        target.rlDownload = null;
        target.ivStore = null;
        target.ivHistory = null;
        target.ivCustom = null;

        // The listeners hold the activity, so they are removed along with the stored views.
        backView.setOnClickListener(null);
        backView = null;
        topBarView.setOnClickListener(null);
        topBarView = null;
    }
}
