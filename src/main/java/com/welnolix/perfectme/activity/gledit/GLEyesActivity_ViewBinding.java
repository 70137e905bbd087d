package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

/**
 * Binds GLEyesActivity's own views on top of the base class bindings; unbind clears them in
 * reverse order.
 */
public class GLEyesActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
    private GLEyesActivity target3;

    @UiThread
    public GLEyesActivity_ViewBinding(GLEyesActivity target3, View source) {
        super(target3, source);
        this.target3 = target3;
        target3.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
        target3.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", FaceTextureView.class);
        target3.seekBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'seekBar'", MySeekBar.class);
        // Every layout is looked up as required, so a missing id throws here; the list keeps the
        // size, width, height, distance, angle order that tab indices rely on.
        target3.layoutList = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'layoutList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_width, "field 'layoutList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'layoutList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_distance, "field 'layoutList'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_angle, "field 'layoutList'", LinearLayout.class));
    }

    @Override
    public void unbind() {
        GLEyesActivity target3 = this.target3;
        // unbind may run only once, and a second call throws.
        if (target3 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target3 = null;
        target3.touchView = null;
        target3.textureView = null;
        target3.seekBar = null;
        target3.layoutList = null;
        // Subclass fields are cleared first, then the base class fields.
        super.unbind();
    }
}
