/*
 * Binds AbsActivity's views the ButterKnife way. The constructor fills mIvOrigin and mRvMenu from
 * the source view and routes help icon clicks to clickHelp. unbind clears those fields and the
 * click listener.
 */
package com.welnolix.perfectme.activity.edit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class AbsActivity_ViewBinding implements Unbinder {
    private AbsActivity target;

    private View helpView;

    @UiThread
    public AbsActivity_ViewBinding(final AbsActivity target, View source) {
        this.target = target;

        View view;
        target.mIvOrigin = Utils.findRequiredViewAsType(source, R.id.iv_origin, "field 'mIvOrigin'", ImageView.class);
        target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mRvMenu'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_help, "method 'clickHelp'");
        helpView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so rapid taps do not stack clickHelp calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHelp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AbsActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvOrigin = null;
        target.mRvMenu = null;

        helpView.setOnClickListener(null);
        helpView = null;
    }
}
