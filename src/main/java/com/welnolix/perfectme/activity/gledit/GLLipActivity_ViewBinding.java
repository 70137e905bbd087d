/*
 * Fills GLLipActivity's bound view fields from the inflated layout once the base binding has
 * filled the inherited ones; unbind clears them in the same split. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails when an id is missing or the view has another type, so
 * a mismatched layout shows up at bind time.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.seekbar.MySeekBar;
import com.welnolix.perfectme.view.texture.FaceTextureView;
import com.cerdillac.phototool.R;

public class GLLipActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private GLLipActivity target;

  @UiThread
  public GLLipActivity_ViewBinding(GLLipActivity target, View source) {
    super(target, source);

    this.target = target;

    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", FaceTextureView.class);
    target.mySeekBar = Utils.findRequiredViewAsType(source, R.id.my_seek_bar, "field 'mySeekBar'", MySeekBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'seekBar'", MySeekBar.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.icon_left2, "field 'mIvLeft'", ImageView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.icon_right2, "field 'mIvRight'", ImageView.class);
    // The five tab rows are listed in the order the activity's tab indexes 0..4 rely on, and
    // listFilteringNull drops any null entries.
    target.layoutList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.ll_size, "field 'layoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_width, "field 'layoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_height, "field 'layoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_brighten, "field 'layoutList'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.ll_smile, "field 'layoutList'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    GLLipActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.touchView = null;
    target.textureView = null;
    target.mySeekBar = null;
    target.seekBar = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.layoutList = null;

    // The base binding clears its own fields only after these have been nulled.
    super.unbind();
  }
}
