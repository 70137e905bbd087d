/*
 * Connects ShowLayersDialog to the views of its layout. The four button fields and tabOptions are
 * filled from the source view. Seven buttons get debounced click listeners that call the dialog's
 * click methods, and the root view gets a touch listener that returns touchRoot's result. The
 * clickable views are kept in fields so unbind can detach their listeners. unbind works once; it
 * clears the target first, so a second call throws.
 */
package prilaren.com.pack.dialog;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class ShowLayersDialog_ViewBinding implements Unbinder {
  private ShowLayersDialog target;

  /**
   * These view fields exist only so unbind can remove the listeners it added.
   */
  private View lockView;

  private View hideView;

  private View replaceView;

  private View editView;

  private View duplicateView;

  private View mergeView;

  private View deleteView;

  private View rootView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ShowLayersDialog_ViewBinding(ShowLayersDialog target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted description when the layout lacks the id, so every
    // bound id must exist in the layout.
    target.tabOptions = Utils.findRequiredView(source, R.id.tabOptions, "field 'tabOptions'");
    View view;
    view = Utils.findRequiredView(source, R.id.btnLock, "field 'btnLock' and method 'clickLock'");
    // castView also checks that the found view is a TextView before it is assigned.
    target.btnLock = Utils.castView(view, R.id.btnLock, "field 'btnLock'", TextView.class);
    lockView = view;
    // ButterKnife's debouncing listener drops a click that arrives while another debounced click
    // is still being handled, so a quick double tap fires one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLock();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHide, "field 'btnHide' and method 'clickHide'");
    target.btnHide = Utils.castView(view, R.id.btnHide, "field 'btnHide'", TextView.class);
    hideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHide();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReplace, "field 'btnReplace' and method 'clickReplace'");
    target.btnReplace = Utils.castView(view, R.id.btnReplace, "field 'btnReplace'", TextView.class);
    replaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReplace();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'clickEdit'");
    target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    // Duplicate, merge and delete have no field in the dialog, only a click method, so the view is
    // kept just for unbinding.
    view = Utils.findRequiredView(source, R.id.btnDuplicate, "method 'clickDuplicate'");
    duplicateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDuplicate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMerge, "method 'clickMerge'");
    mergeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMerge();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'clickDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.rootView, "method 'touchRoot'");
    rootView = view;
    // The touch listener is not debounced. Its return value decides whether the root consumes the
    // event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchRoot(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before anything else, so a repeated unbind reaches the throw instead of
    // clearing twice.
    ShowLayersDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabOptions = null;
    target.btnLock = null;
    target.btnHide = null;
    target.btnReplace = null;
    target.btnEdit = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the dialog.
    lockView.setOnClickListener(null);
    lockView = null;
    hideView.setOnClickListener(null);
    hideView = null;
    replaceView.setOnClickListener(null);
    replaceView = null;
    editView.setOnClickListener(null);
    editView = null;
    duplicateView.setOnClickListener(null);
    duplicateView = null;
    mergeView.setOnClickListener(null);
    mergeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    rootView.setOnTouchListener(null);
    rootView = null;
  }
}
