/*
 * ButterKnife binding for TattooActivity: the constructor looks up rv_menu and rl_edit in the
 * given view and assigns them to the activity fields, throwing if either is missing or the wrong
 * type. unbind clears both fields.
 */
package com.welnolix.perfectme.activity.edit;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class TattooActivity_ViewBinding implements Unbinder {
    private TattooActivity target;

    @UiThread
    public TattooActivity_ViewBinding(TattooActivity tattooActivity, View view) {
        this.target = tattooActivity;
        tattooActivity.mRvMenu = Utils.findRequiredViewAsType(view, R.id.rv_menu, "field 'mRvMenu'" , RecyclerView.class);
        tattooActivity.mRlEdit = Utils.findRequiredViewAsType(view, R.id.rl_edit, "field 'mRlEdit'" , RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TattooActivity tattooActivity = this.target;
        // A second unbind finds the target already cleared and throws rather than silently doing
        // nothing.
        if (tattooActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        tattooActivity.mRvMenu = null;
        tattooActivity.mRlEdit = null;
    }
}
