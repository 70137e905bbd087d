/*
 * Connects FreeLifeTimeDialog to its inflated layout. The constructor finds each required view,
 * stores it in the dialog's fields and attaches debounced click listeners that forward to the
 * dialog's handlers; unbind reverses this. The clickable views are also held here so unbind can
 * detach their listeners after the dialog's own fields are nulled. Unbind may run only once, and a
 * second call throws.
 */
package prilaren.com.pack.dialog.freelimit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

public class FreeLifeTimeDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private FreeLifeTimeDialog target;

  /**
   * Kept so unbind can remove the listeners; the four share views have no field on the dialog at
   * all.
   */
  private View btnOkView;
  private View btnCancelView;
  private View tvShareWhatsappView;
  private View tvShareFacebookView;
  private View tvSharePinterestView;
  private View tvShareOtherView;

  @UiThread
  public FreeLifeTimeDialog_ViewBinding(FreeLifeTimeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change surfaces at bind time instead of later as a null field.
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tabShareList = Utils.findRequiredView(source, R.id.tabShareList, "field 'tabShareList'");
    View view;
    // The description string only feeds the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    btnOkView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled on the
    // main thread, which keeps quick taps from starting duplicate shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cancel carries two bindings, so one tap calls onClick, which logs the refusal and dismisses,
    // and then clickCancel, which calls dismiss as well.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel', method 'onClick', and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.clickCancel();
      }
    });
    // Each share button routes to onClick, which picks the channel by view id.
    view = Utils.findRequiredView(source, R.id.tvShareWhatsapp, "method 'onClick'");
    tvShareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareFacebook, "method 'onClick'");
    tvShareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSharePinterest, "method 'onClick'");
    tvSharePinterestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareOther, "method 'onClick'");
    tvShareOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeLifeTimeDialog target = this.target;
    // Guards against a second unbind, when the target fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the dialog's references into the view tree.
    target.animation_view = null;
    target.tvTips = null;
    target.tabShareList = null;
    target.btnOk = null;
    target.btnCancel = null;

    // Removing each listener breaks the reference from the view to the dialog held by the
    // anonymous listener.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    tvShareWhatsappView.setOnClickListener(null);
    tvShareWhatsappView = null;
    tvShareFacebookView.setOnClickListener(null);
    tvShareFacebookView = null;
    tvSharePinterestView.setOnClickListener(null);
    tvSharePinterestView = null;
    tvShareOtherView.setOnClickListener(null);
    tvShareOtherView = null;
  }
}
