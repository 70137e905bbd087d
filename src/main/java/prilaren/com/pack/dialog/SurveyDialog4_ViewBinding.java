/*
 * Connects a SurveyDialog4's layout to its fields and click handlers. The constructor finds the
 * close button, container, tips text, submit button and edit field under source. It attaches
 * listeners so the close button calls clickCancel and the submit button calls onViewClicked.
 * unbind clears the fields and listeners once. The two View fields are kept only so unbind can
 * detach those listeners.
 */
package prilaren.com.pack.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicBoldTextView;

public class SurveyDialog4_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SurveyDialog4 target;

  private View cancelView;

  private View submitView;

  @UiThread
  public SurveyDialog4_ViewBinding(SurveyDialog4 target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming the field and method, if the layout has no R.id.btnCancel.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", ImageView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", GothicBoldTextView.class);
    // Submit is the only view routed to onViewClicked, which still checks the id before acting.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The edit field gets no click listener, so it needs no saved View for unbind.
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDialog4 target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.container = null;
    target.tvTips = null;
    target.tvSubmit = null;
    target.tvEdit = null;

    // Removing the listeners breaks their reference to the dialog; the views are then dropped too.
    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
