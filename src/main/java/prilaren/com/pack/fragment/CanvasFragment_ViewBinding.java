/*
 * Connects CanvasFragment's fields to views in the inflated layout and routes taps on ivBack and
 * ivDone to clickBack and clickDone. ButterKnife.bind in the fragment's onCreateView creates it,
 * and onDestroyView calls unbind. The constructor sets every field and listener, and unbind
 * reverses all of it, once only.
 */
package prilaren.com.pack.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.ShapeMaskView;

public class CanvasFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, so a second unbind throws.
   */
  private CanvasFragment fragment;

  /**
   * Kept so unbind can detach the click listeners after the fragment fields are nulled.
   */
  private View ivBackView;
  private View ivDoneView;

  @UiThread
  public CanvasFragment_ViewBinding(CanvasFragment target, View source) {
    this.fragment = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so a layout without
    // ivBack fails at bind time.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'clickBack'");
    target.ivBack = view;
    ivBackView = view;
    // DebouncingOnClickListener ignores taps that follow too closely, so a double tap does not run
    // clickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'clickDone'");
    target.ivDone = view;
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if it does not match the
    // declared type.
    target.tabCanvas = Utils.findRequiredViewAsType(source, R.id.tabCanvas, "field 'tabCanvas'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivCanvas = Utils.findRequiredViewAsType(source, R.id.ivCanvas, "field 'ivCanvas'", ImageView.class);
    target.shapeMaskView = Utils.findRequiredViewAsType(source, R.id.shapeMaskView, "field 'shapeMaskView'", ShapeMaskView.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.ivResult, "field 'ivResult'", ImageView.class);
    target.tvCanvasWidth = Utils.findRequiredViewAsType(source, R.id.tvCanvasWidth, "field 'tvCanvasWidth'", TextView.class);
    target.tvCanvasHeight = Utils.findRequiredViewAsType(source, R.id.tvCanvasHeight, "field 'tvCanvasHeight'", TextView.class);
    target.rvSize = Utils.findRequiredViewAsType(source, R.id.rvSize, "field 'rvSize'", RecyclerView.class);
    target.ivTransparent = Utils.findRequiredViewAsType(source, R.id.ivTransparent, "field 'ivTransparent'", ImageView.class);
    target.ivTransparentSelect = Utils.findRequiredViewAsType(source, R.id.ivTransparentSelect, "field 'ivTransparentSelect'", ImageView.class);
    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.ivPanel, "field 'ivPanel'", ImageView.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.rvGradient = Utils.findRequiredViewAsType(source, R.id.rvGradient, "field 'rvGradient'", RecyclerView.class);
    target.rvPattern = Utils.findRequiredViewAsType(source, R.id.rvPattern, "field 'rvPattern'", RecyclerView.class);
    target.rvTexture = Utils.findRequiredViewAsType(source, R.id.rvTexture, "field 'rvTexture'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanvasFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // These null fields are what the fragment's background loading callbacks test before touching
    // views.
    target.ivBack = null;
    target.ivDone = null;
    target.tabCanvas = null;
    target.ivBg = null;
    target.ivCanvas = null;
    target.shapeMaskView = null;
    target.ivResult = null;
    target.tvCanvasWidth = null;
    target.tvCanvasHeight = null;
    target.rvSize = null;
    target.ivTransparent = null;
    target.ivTransparentSelect = null;
    target.ivPanel = null;
    target.llRightColor = null;
    target.llLeftColor = null;
    target.rvGradient = null;
    target.rvPattern = null;
    target.rvTexture = null;

    // Removing the listeners drops their references to the fragment.
    this.ivBackView.setOnClickListener(null);
    this.ivBackView = null;
    this.ivDoneView.setOnClickListener(null);
    this.ivDoneView = null;
  }
}
