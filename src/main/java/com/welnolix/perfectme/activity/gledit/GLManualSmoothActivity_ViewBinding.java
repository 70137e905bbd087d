/*
 * Binds GLManualSmoothActivity's views and click handlers after the base binding has run. Clicks
 * on paint, eraser and cancel call clickPaint, clickEraser and clickCancel through debounced
 * listeners. The three clickable views are kept in fields so unbind can remove their listeners
 * before the base binding clears its own part.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLManualSmoothTouchView;
import com.welnolix.perfectme.view.texture.ManualSmoothTextureView;
import com.cerdillac.phototool.R;

public class GLManualSmoothActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
  private GLManualSmoothActivity target;

  /**
   * Kept only so unbind can detach the listener; the two fields below serve the same purpose.
   */
  private View paintMenu;

  private View eraserMenu;

  private View cancelButton;

  @UiThread
  public GLManualSmoothActivity_ViewBinding(final GLManualSmoothActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", ManualSmoothTextureView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLManualSmoothTouchView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.weightBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'weightBar'", SeekBar.class);
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'mIvLeft'", ImageView.class);
    target.mRlStrength = Utils.findRequiredViewAsType(source, R.id.rl_strength, "field 'mRlStrength'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_paint, "method 'clickPaint'");
    paintMenu = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its posted
    // re-enable step, so a quick double tap calls clickPaint once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPaint();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_eraser, "method 'clickEraser'");
    eraserMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEraser();
      }
    });
    // The cancel button has no field in the activity; this binding only attaches its handler.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    // The list reuses the paint and eraser views, so entries 0 and 1 are the same views that carry
    // the listeners above.
    target.menuList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.ll_paint, "field 'menuList'"), 
        Utils.findRequiredView(source, R.id.ll_eraser, "field 'menuList'"));
  }

  @Override
  public void unbind() {
    GLManualSmoothActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.touchView = null;
    target.seekBar = null;
    target.weightBar = null;
    target.mIvLeft = null;
    target.mRlStrength = null;
    target.menuList = null;

    // Listeners are removed before the fields are nulled; otherwise the views would keep
    // references to the activity through them.
    paintMenu.setOnClickListener(null);
    paintMenu = null;
    eraserMenu.setOnClickListener(null);
    eraserMenu = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;

    super.unbind();
  }
}
