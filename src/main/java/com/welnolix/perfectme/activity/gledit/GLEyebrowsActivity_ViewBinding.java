/*
 * ButterKnife binding for GLEyebrowsActivity: after the parent binding runs, the constructor finds
 * the touch view, texture view, seek bar and five option layouts by id and stores them on the
 * activity; unbind clears those fields before calling the parent unbind.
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

public class GLEyebrowsActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
    private GLEyebrowsActivity target;

    @UiThread
    public GLEyebrowsActivity_ViewBinding(GLEyebrowsActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if a view with the id is missing or has another type, so
        // layout errors show up at bind time.
        target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", FaceTextureView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'seekBar'", MySeekBar.class);

        // The order of ids sets the list positions 0 to 4 that the activity maps to FaceEnum
        // eyebrow constants.
        target.layoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rl_thick, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_lift, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_shape, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_tilt, "field 'layoutList'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.rl_raise, "field 'layoutList'", LinearLayout.class));
    }

    @Override
    public void unbind() {
        GLEyebrowsActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.touchView = null;
        target.textureView = null;
        target.seekBar = null;

        target.layoutList = null;

        // The parent unbind runs last, after this class has cleared its own fields.
        super.unbind();
    }
}
