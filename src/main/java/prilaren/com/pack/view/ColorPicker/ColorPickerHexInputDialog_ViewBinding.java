/*
 * Connects ColorPickerHexInputDialog to its inflated layout: the constructor looks up each view by
 * id under source, stores it in the dialog's package-private field, and attaches listeners that
 * forward to the dialog's handlers. Nineteen keys route clicks to onViewClicked, and the delete
 * key also routes long presses to onDeleteLongClick. A second reference to each clickable view is
 * kept here so unbind can still remove its listeners after the dialog's fields have been nulled.
 * The constructor must run before any handler can fire, and unbind may run only once.
 */
package prilaren.com.pack.view.ColorPicker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicTextView;

/**
 * Implements Unbinder so the owner can release every view reference through one call.
 */
public class ColorPickerHexInputDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses its null state to detect a second call.
   */
  private ColorPickerHexInputDialog target;

  /**
   * Each of these holds the same view as the matching target field so unbind can detach listeners;
   * the four display-only views get no such field because they have no listeners.
   */
  private View tvDeleteView;
  private View tvAView;
  private View tvBView;
  private View tvCView;
  private View tvDView;
  private View tvEView;
  private View tvFView;
  private View tv1View;
  private View tv2View;
  private View tv3View;
  private View tv4View;
  private View tv5View;
  private View tv6View;
  private View tv7View;
  private View tv8View;
  private View tv9View;
  private View tvCancelView;
  private View tv0View;
  private View tvDoneView;

  /**
   * Must run on the UI thread since it sets listeners on views. Utils.findRequiredView throws
   * IllegalStateException when source lacks the id, putting the quoted description in the message,
   * so a layout missing any of these ids fails here instead of leaving a null field.
   */
  @UiThread
  public ColorPickerHexInputDialog_ViewBinding(ColorPickerHexInputDialog target, View source) {
    this.target = target;

    target.newColorPanel = Utils.findRequiredView(source, R.id.new_color_panel, "field 'newColorPanel'");
    // findRequiredViewAsType also checks the view's class, so an id bound to a different widget
    // type fails here with this field name.
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout, "field 'previewLayout'", LinearLayout.class);
    target.etHex = Utils.findRequiredViewAsType(source, R.id.et_hex, "field 'etHex'", TextView.class);
    target.hexLayout = Utils.findRequiredViewAsType(source, R.id.hex_layout, "field 'hexLayout'", LinearLayout.class);
    View view;
    // Delete is the only view with two listeners, hence the longer description; lookup and cast
    // are separate so one View reference serves the field and both listeners.
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete', method 'onViewClicked', and method 'onDeleteLongClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap on a key is handled once; doClick passes the clicked view, whose id
    // onViewClicked switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A plain listener without debouncing; the boolean from onDeleteLongClick decides whether the
    // long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onDeleteLongClick();
      }
    });
    // The remaining keys repeat one pattern: find, cast to GothicTextView, remember the view, and
    // forward clicks to onViewClicked with no long-press handler.
    view = Utils.findRequiredView(source, R.id.tvA, "field 'tvA' and method 'onViewClicked'");
    target.tvA = Utils.castView(view, R.id.tvA, "field 'tvA'", GothicTextView.class);
    tvAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvB, "field 'tvB' and method 'onViewClicked'");
    target.tvB = Utils.castView(view, R.id.tvB, "field 'tvB'", GothicTextView.class);
    tvBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvC, "field 'tvC' and method 'onViewClicked'");
    target.tvC = Utils.castView(view, R.id.tvC, "field 'tvC'", GothicTextView.class);
    tvCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvD, "field 'tvD' and method 'onViewClicked'");
    target.tvD = Utils.castView(view, R.id.tvD, "field 'tvD'", GothicTextView.class);
    tvDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvE, "field 'tvE' and method 'onViewClicked'");
    target.tvE = Utils.castView(view, R.id.tvE, "field 'tvE'", GothicTextView.class);
    tvEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvF, "field 'tvF' and method 'onViewClicked'");
    target.tvF = Utils.castView(view, R.id.tvF, "field 'tvF'", GothicTextView.class);
    tvFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", GothicTextView.class);
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", GothicTextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", GothicTextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", GothicTextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "field 'tv5' and method 'onViewClicked'");
    target.tv5 = Utils.castView(view, R.id.tv5, "field 'tv5'", GothicTextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv6, "field 'tv6' and method 'onViewClicked'");
    target.tv6 = Utils.castView(view, R.id.tv6, "field 'tv6'", GothicTextView.class);
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv7, "field 'tv7' and method 'onViewClicked'");
    target.tv7 = Utils.castView(view, R.id.tv7, "field 'tv7'", GothicTextView.class);
    tv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv8, "field 'tv8' and method 'onViewClicked'");
    target.tv8 = Utils.castView(view, R.id.tv8, "field 'tv8'", GothicTextView.class);
    tv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv9, "field 'tv9' and method 'onViewClicked'");
    target.tv9 = Utils.castView(view, R.id.tv9, "field 'tv9'", GothicTextView.class);
    tv9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Cancel and Done share onViewClicked with the digit keys; the handler tells them apart only
    // by the id of the view passed in.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", GothicTextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv0, "field 'tv0' and method 'onViewClicked'");
    target.tv0 = Utils.castView(view, R.id.tv0, "field 'tv0'", GothicTextView.class);
    tv0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding; after it every field that refreshHex and onViewClicked read is non-null.
    view = Utils.findRequiredView(source, R.id.tvDone, "field 'tvDone' and method 'onViewClicked'");
    target.tvDone = Utils.castView(view, R.id.tvDone, "field 'tvDone'", GothicTextView.class);
    tvDoneView = view;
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
    ColorPickerHexInputDialog target = this.target;
    // A second call finds target already null and throws, so unbind must be called at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the dialog first and works through the local copy for the
    // remaining steps.
    this.target = null;

    // Nulling the dialog's fields lets the views be collected while the dialog object lives on; a
    // handler that reads them afterwards, such as refreshHex, would throw NullPointerException.
    target.newColorPanel = null;
    target.previewLayout = null;
    target.etHex = null;
    target.hexLayout = null;
    target.tvDelete = null;
    target.tvA = null;
    target.tvB = null;
    target.tvC = null;
    target.tvD = null;
    target.tvE = null;
    target.tvF = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tvCancel = null;
    target.tv0 = null;
    target.tvDone = null;

    // Listeners are removed through this class's own view references because the target fields
    // were just nulled; delete needs both its click and long-click listeners removed.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView.setOnLongClickListener(null);
    tvDeleteView = null;
    tvAView.setOnClickListener(null);
    tvAView = null;
    tvBView.setOnClickListener(null);
    tvBView = null;
    tvCView.setOnClickListener(null);
    tvCView = null;
    tvDView.setOnClickListener(null);
    tvDView = null;
    tvEView.setOnClickListener(null);
    tvEView = null;
    tvFView.setOnClickListener(null);
    tvFView = null;
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;
    tv7View.setOnClickListener(null);
    tv7View = null;
    tv8View.setOnClickListener(null);
    tv8View = null;
    tv9View.setOnClickListener(null);
    tv9View = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tv0View.setOnClickListener(null);
    tv0View = null;
    // After Done is released the binding holds no references, and none of its views forward clicks
    // to the dialog any more.
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
  }
}
