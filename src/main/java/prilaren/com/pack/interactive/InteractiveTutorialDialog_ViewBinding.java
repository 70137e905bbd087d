/*
 * Binds an InteractiveTutorialDialog to its layout. Images, tips text, border views and the scroll
 * view are stored in the dialog's fields. The next, back, ok and cancel buttons and six thumbnail
 * views get click listeners that call the dialog's handlers. Every view with a listener is also
 * kept here, so unbind can detach it after nulling the dialog's fields. A binding supports one
 * unbind; a second throws IllegalStateException.
 */
package prilaren.com.pack.interactive;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

public class InteractiveTutorialDialog_ViewBinding implements Unbinder {
  private InteractiveTutorialDialog target;

  private View viewBtnNext;

  private View viewBtnBack;

  private View viewBtnOk;

  private View viewBtnCancel;

  /**
   * Thumbnail views are held only here, not in the dialog, because the dialog uses them just as
   * click sources.
   */
  private View viewThumb11;

  private View viewThumb12;

  private View viewThumb13;

  private View viewThumb14;

  private View viewThumb21;

  private View viewThumb22;

  /**
   * findRequiredView fails when an id is absent from source, so the layout must contain every view
   * listed here.
   */
  @UiThread
  public InteractiveTutorialDialog_ViewBinding(final InteractiveTutorialDialog target, View source) {
    this.target = target;

    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    View view;
    // The button is looked up once and then cast, so the same view instance serves as the dialog's
    // field and as the host of the listener.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    // Debounced, so rapid repeat taps call clickNext once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    target.borderView1 = Utils.findRequiredView(source, R.id.borderView1, "field 'borderView1'");
    target.borderView2 = Utils.findRequiredView(source, R.id.borderView2, "field 'borderView2'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    // The four first-strip thumbnails share clickThumb1 and pass the tapped view, whose tag the
    // dialog parses as the index.
    view = Utils.findRequiredView(source, R.id.thumbView11, "method 'clickThumb1'");
    viewThumb11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thumbView12, "method 'clickThumb1'");
    viewThumb12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thumbView13, "method 'clickThumb1'");
    viewThumb13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb1(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thumbView14, "method 'clickThumb1'");
    viewThumb14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb1(v);
      }
    });
    // The two second-strip thumbnails go to clickThumb2 in the same way.
    view = Utils.findRequiredView(source, R.id.thumbView21, "method 'clickThumb2'");
    viewThumb21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb2(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thumbView22, "method 'clickThumb2'");
    viewThumb22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb2(v);
      }
    });
  }

  /**
   * After this the dialog's fields are null. The dialog's own null checks on scrollView and the
   * border views let posted scrolls, autoplay ticks and animation frames return quietly.
   */
  @Override
  @CallSuper
  public void unbind() {
    InteractiveTutorialDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running a second time.
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.btnNext = null;
    target.btnBack = null;
    target.tvTips = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.borderView1 = null;
    target.borderView2 = null;
    target.scrollView = null;

    // The listeners capture the dialog, so removing them stops the views from keeping it
    // reachable.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewThumb11.setOnClickListener(null);
    viewThumb11 = null;
    viewThumb12.setOnClickListener(null);
    viewThumb12 = null;
    viewThumb13.setOnClickListener(null);
    viewThumb13 = null;
    viewThumb14.setOnClickListener(null);
    viewThumb14 = null;
    viewThumb21.setOnClickListener(null);
    viewThumb21 = null;
    viewThumb22.setOnClickListener(null);
    viewThumb22 = null;
  }
}
