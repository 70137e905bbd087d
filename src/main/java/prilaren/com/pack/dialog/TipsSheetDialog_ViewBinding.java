/*
 * Wires the five view fields and three @OnClick methods of TipsSheetDialog. The constructor finds
 * each view under source and stores the clickable ones so their listeners can be removed later.
 * unbind clears the dialog's fields and those listeners.
 */
package prilaren.com.pack.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class TipsSheetDialog_ViewBinding implements Unbinder {
  private TipsSheetDialog target;

  /**
   * Held apart from the target's fields because unbind nulls those first and still needs these
   * views to detach the listeners.
   */
  private View viewOk;

  private View viewCancel;

  private View viewClose;

  @UiThread
  public TipsSheetDialog_ViewBinding(final TipsSheetDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    // The view found here serves both the field, after a typed cast that throws on a type
    // mismatch, and the click hookup.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    viewOk = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeat clicks, before
    // reaching the package-private clickOk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'clickClose'");
    // btnClose is declared as a plain View, so no cast is needed.
    target.btnClose = view;
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsSheetDialog target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTips = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.btnClose = null;

    // Removing the listeners stops later clicks from reaching the dialog's methods once the
    // bindings are cleared.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
