/*
 * Binds the face-width editor's views to its fields, on top of the base edit binding, and clears
 * them again on unbind. The constructor must run after the content view exists, because every
 * lookup is required and fails at once on a missing id. unbind nulls the subclass fields before
 * handing over to the base class, and a second call throws.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

public class GLFaceActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
    /**
     * Held only so unbind can reach the fields; a null here marks the binding as already cleared.
     */
    private GLFaceActivity activity;

    @UiThread
    public GLFaceActivity_ViewBinding(GLFaceActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        activity.touchView = Utils.findRequiredViewAsType(view, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
        activity.textureView = Utils.findRequiredViewAsType(view, R.id.texture_view, "field 'textureView'", FaceTextureView.class);
        activity.seekBar = Utils.findRequiredViewAsType(view, R.id.weight_bar, "field 'seekBar'", MySeekBar.class);
        // The four rows are collected in argument order (width, cheek, jaw, chin), so any index
        // into layoutList follows that order. Because each lookup is required, the null filter
        // never drops an entry here.
        activity.layoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.rl_width, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.rl_cheek, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.rl_jaw, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.rl_chin, "field 'layoutList'", LinearLayout.class));
    }

    @Override
    public void unbind() {
        GLFaceActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            activity.touchView = null;
            activity.textureView = null;
            activity.seekBar = null;
            activity.layoutList = null;
            super.unbind();
        }
    }
}
