/*
 * Wires the views of StickerCustomAdjustActivity for ButterKnife. The constructor looks up each
 * bound view in the source, casts it to the field's type and stores it on the activity. It also
 * routes clicks on ivBack and topBar to the activity's onClick. unbind reverses all of this and
 * may be called only once.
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

public class StickerCustomAdjustActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. It becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private StickerCustomAdjustActivity target;

    /**
     * Kept so that unbind can detach the click listener set on this view.
     */
    private View backView;

    private View topBarView;

    @UiThread
    public StickerCustomAdjustActivity_ViewBinding(final StickerCustomAdjustActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails if the layout lacks the view; the description string names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener drops clicks that arrive right after another, so a quick
        // double tap on back runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.topBar, "field 'topBar' and method 'onClick'");
        target.topBar = Utils.castView(view, R.id.topBar, "field 'topBar'", RelativeLayout.class);
        topBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
        target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerCustomAdjustActivity target = this.target;
        // Clearing target first makes a repeated unbind throw rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.topBar = null;
        target.rvList = null;
        target.rootView = null;
        target.ivCancel = null;
        target.ivDelete = null;

        // The click listeners hold the activity, so they are removed along with the stored views.
        backView.setOnClickListener(null);
        backView = null;
        topBarView.setOnClickListener(null);
        topBarView = null;
    }
}
