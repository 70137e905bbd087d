/*
 * Binds an InteractiveRateDialog to a source view: it fills tvTips, tvLike and tvDislike and
 * attaches click listeners that call the dialog's abstract clickLike and clickDislike. The views
 * that carry listeners are also kept in viewLike and viewDislike, so unbind can detach them after
 * the dialog's fields are nulled.
 */
package prilaren.com.pack.interactive;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class InteractiveRateDialog_ViewBinding implements Unbinder {
  private InteractiveRateDialog target;

  /**
   * Held apart from target.tvLike so unbind can still remove the listener after the target's
   * fields are cleared.
   */
  private View viewLike;

  private View viewDislike;

  @UiThread
  public InteractiveRateDialog_ViewBinding(final InteractiveRateDialog target, View source) {
    this.target = target;

    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvLike, "field 'tvLike' and method 'clickLike'");
    target.tvLike = view;
    viewLike = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap reaches clickLike once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDislike, "field 'tvDislike' and method 'clickDislike'");
    target.tvDislike = view;
    viewDislike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDislike();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveRateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.tvLike = null;
    target.tvDislike = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // dialog reachable.
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewDislike.setOnClickListener(null);
    viewDislike = null;
  }
}
