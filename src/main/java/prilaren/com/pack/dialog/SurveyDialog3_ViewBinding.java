/*
 * Connects a SurveyDialog3's layout to its fields and click handlers. The constructor finds each
 * required view under source, assigns it to the target, and attaches listeners: the cancel button
 * goes to clickCancel and the two option buttons to onViewClicked. unbind undoes all of this
 * exactly once. The View fields exist so unbind can detach the click listeners.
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

public class SurveyDialog3_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SurveyDialog3 target;

  private View cancelView;

  private View btn1View;

  private View btn2View;

  @UiThread
  public SurveyDialog3_ViewBinding(SurveyDialog3 target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming the field and method, if the layout lacks R.id.btnCancel.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", ImageView.class);
    cancelView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", GothicBoldTextView.class);
    // Both option buttons call onViewClicked, which picks the branch by view id and reads the
    // answer from the view's tag.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDialog3 target = this.target;
    // Calling unbind twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.container = null;
    target.tvTips = null;
    target.btn1 = null;
    target.btn2 = null;

    // Listeners are detached because they capture the dialog; leaving them would tie the dialog's
    // lifetime to its views.
    cancelView.setOnClickListener(null);
    cancelView = null;
    btn1View.setOnClickListener(null);
    btn1View = null;
    btn2View.setOnClickListener(null);
    btn2View = null;
  }
}
