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

/**
 * Holds the clicked views so unbind can detach their listeners.
 */
public class GLManualSmoothActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
  private GLManualSmoothActivity target5;

  private View paintMenu;

  private View eraserMenu;

  private View cancelButton2;

  @UiThread
  public GLManualSmoothActivity_ViewBinding(final GLManualSmoothActivity target5, View source) {
    super(target5, source);

    this.target5 = target5;

    View view;
    target5.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", ManualSmoothTextureView.class);
    target5.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLManualSmoothTouchView.class);
    target5.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target5.weightBar = Utils.findRequiredViewAsType(source, R.id.weight_bar, "field 'weightBar'", SeekBar.class);
    target5.mIvLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'mIvLeft'", ImageView.class);
    target5.mRlStrength = Utils.findRequiredViewAsType(source, R.id.rl_strength, "field 'mRlStrength'", RelativeLayout.class);
    // Paint, eraser and cancel clicks go through debouncing listeners that call the target's
    // methods.
    view = Utils.findRequiredView(source, R.id.ll_paint, "method 'clickPaint'");
    paintMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target5.clickPaint();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_eraser, "method 'clickEraser'");
    eraserMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target5.clickEraser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    cancelButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target5.clickCancel();
      }
    });
    // The same paint and eraser views are looked up again, in paint-then-eraser order.
    target5.menuList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.ll_paint, "field 'menuList'"), 
        Utils.findRequiredView(source, R.id.ll_eraser, "field 'menuList'"));
  }

  @Override
  public void unbind() {
    GLManualSmoothActivity target5 = this.target5;
    // A second unbind throws.
    if (target5 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target5 = null;

    target5.textureView = null;
    target5.touchView = null;
    target5.seekBar = null;
    target5.weightBar = null;
    target5.mIvLeft = null;
    target5.mRlStrength = null;
    target5.menuList = null;

    // The listeners are removed so the views no longer hold on to the activity once the binding is
    // cleared.
    paintMenu.setOnClickListener(null);
    paintMenu = null;
    eraserMenu.setOnClickListener(null);
    eraserMenu = null;
    cancelButton2.setOnClickListener(null);
    cancelButton2 = null;

    super.unbind();
  }
}
