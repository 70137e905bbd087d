/*
 * Binds GLNoseActivity's view fields from a root view. The constructor lets the parent binding set
 * its fields first, then looks up each required id and casts it to the field's type, and unbind
 * clears the fields again. The four option rows are gathered into one list in the order size,
 * width, narrow, length, matching the activity's option indexes 0–3.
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

public class GLNoseActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
  private GLNoseActivity activity;

  @UiThread
  public GLNoseActivity_ViewBinding(GLNoseActivity target, View source) {
    super(target, source);

    this.activity = target;

    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", FaceTextureView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'seekBar'", MySeekBar.class);
    // listFilteringNull builds the list and drops null entries, although each lookup here is a
    // required one.
    target.layoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'layoutList'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_width, "field 'layoutList'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_narrow, "field 'layoutList'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_length, "field 'layoutList'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    GLNoseActivity target = this.activity;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // This class's fields are nulled before the parent unbinds its own.
    target.touchView = null;
    target.textureView = null;
    target.seekBar = null;
    target.layoutList = null;

    super.unbind();
  }
}
