/*
 * Connects a SurveyDialog's layout to its fields and click handlers. The constructor finds each
 * required view under source, assigns it to the target, and attaches listeners: the cancel button
 * goes to clickCancel and the three option buttons to onViewClicked. unbind reverses this exactly
 * once. The View fields exist so unbind can reach the clickable views and detach their listeners.
 */
package prilaren.com.pack.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicBoldTextView;

public class SurveyDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private SurveyDialog target;

  private View cancelView;

  private View btn1View;

  private View btn2View;

  private View btn3View;

  @UiThread
  public SurveyDialog_ViewBinding(SurveyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.btnCancel is absent from the layout, and the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", ImageView.class);
    cancelView = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a double tap runs clickCancel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", GothicBoldTextView.class);
    // The three option buttons share onViewClicked, which tells them apart by the id of the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", TextView.class);
    btn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", TextView.class);
    btn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn3 is looked up and cast like the others; if the view is not a TextView, castView throws
    // naming this field.
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onViewClicked'");
    target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", TextView.class);
    btn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDialog target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.container = null;
    target.tvTips = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;

    // The anonymous listeners capture the dialog, so each one is removed before its View reference
    // is dropped.
    cancelView.setOnClickListener(null);
    cancelView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
    btn3View.setOnClickListener(null);
    btn3View = null;
  }
}
