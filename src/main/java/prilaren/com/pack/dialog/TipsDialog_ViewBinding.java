/*
 * Connects a TipsDialog's layout to its fields and click handlers. The constructor finds the
 * title, tips, ok button, cancel button and centre line under source. It routes the ok button to
 * clickOk and the cancel button to clickCancel. unbind clears the fields and listeners once.
 * okView and cancelView are kept only so unbind can detach those two listeners.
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

public class TipsDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private TipsDialog target;

  private View okView;

  private View cancelView;

  @UiThread
  public TipsDialog_ViewBinding(TipsDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    // Throws at bind time, naming the field and method, if R.id.btnOk is missing or is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    okView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so clickOk does not run twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    // lineCenter is bound as a plain View without a cast, since it is only shown or hidden.
    target.lineCenter = Utils.findRequiredView(source, R.id.lineCenter, "field 'lineCenter'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsDialog target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTips = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.lineCenter = null;

    // The listeners capture the dialog, so they are removed to release it from the views.
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
