/*
 * Wires ProgressDialog's progress view, three text views and cancel button from an inflated layout
 * root into the dialog, and sends cancel-button clicks to clickCancel. unbind undoes that wiring.
 * The constructor expects the layout to be inflated already and runs on the UI thread. unbind
 * works only once, because it clears target before anything else.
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

import prilaren.com.pack.view.CircleProgressView;

public class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  /**
   * Kept here because the dialog has no field for the cancel button, yet unbind still has to
   * detach its click listener.
   */
  private View viewBtnCancel;

  @UiThread
  public ProgressDialog_ViewBinding(final ProgressDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout mismatch fails at bind time rather than at first use.
    target.circleProgressView = Utils.findRequiredViewAsType(source, R.id.circleProgressView, "field 'circleProgressView'", CircleProgressView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'clickCancel'");
    viewBtnCancel = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // being handled, so a quick double tap calls clickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the null check above instead of touching
    // the fields again.
    this.target = null;

    target.circleProgressView = null;
    target.tvProgress = null;
    target.tvTips = null;
    target.tvSize = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}
