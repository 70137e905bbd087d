/*
 * Wires the six view fields and three @OnClick methods of WarnDialog. The constructor finds each
 * view under source, sets the typed fields, and attaches debounced click listeners to the operate
 * link, ok button and cancel button. unbind nulls the fields and removes those listeners.
 */
package prilaren.com.pack.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class WarnDialog_ViewBinding implements Unbinder {
  private WarnDialog target;

  /**
   * Kept apart from the target's fields so unbind can still detach the listeners after nulling the
   * target's references.
   */
  private View viewOperate;

  private View viewOk;

  private View viewCancel;

  @UiThread
  public WarnDialog_ViewBinding(final WarnDialog target, View source) {
    this.target = target;

    View view;
    // Views bound only as fields use findRequiredViewAsType, which fails with the quoted
    // description if the id is missing or the type differs.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    // Clickable views are found first and cast separately, so the same reference can also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.tvOperate, "field 'tvOperate' and method 'clickOperate'");
    target.tvOperate = Utils.castView(view, R.id.tvOperate, "field 'tvOperate'", TextView.class);
    viewOperate = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding them to the dialog's
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOperate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    viewOk = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    WarnDialog target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
    target.tvTips = null;
    target.tvOperate = null;
    target.btnOk = null;
    target.btnCancel = null;

    // The listeners are cleared so clicks after unbinding no longer reach the dialog.
    viewOperate.setOnClickListener(null);
    viewOperate = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
