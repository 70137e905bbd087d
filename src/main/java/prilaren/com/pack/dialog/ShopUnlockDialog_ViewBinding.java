/*
 * Binds ShopUnlockDialog's eight view fields and connects the btnCancel, btnOk and ivBack clicks
 * to clickCancel, clickOk and clickBack. unbind nulls those fields and removes the three
 * listeners. unbind can run only once, because clearing target makes a second call throw.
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

public class ShopUnlockDialog_ViewBinding implements Unbinder {
  private ShopUnlockDialog target;

  /**
   * These three references are kept so unbind can remove the click listeners. ivBack has no
   * matching field on the dialog, so this is its only reference.
   */
  private View viewBtnCancel;

  private View viewBtnOk;

  private View viewIvBack;

  @UiThread
  public ShopUnlockDialog_ViewBinding(final ShopUnlockDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvLucky = Utils.findRequiredViewAsType(source, R.id.tvLucky, "field 'tvLucky'", TextView.class);
    target.tvNewError = Utils.findRequiredViewAsType(source, R.id.tvNewError, "field 'tvNewError'", TextView.class);
    // tabBtns is bound as a plain View with no type cast, since the dialog only changes its
    // visibility.
    target.tabBtns = Utils.findRequiredView(source, R.id.tabBtns, "field 'tabBtns'");
    // One lookup serves both the field and the click handler. castView then checks that the found
    // view is a TextView, and throws otherwise.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopUnlockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the null check above.
    this.target = null;

    target.tvTitle = null;
    target.ivImage = null;
    target.tvTips = null;
    target.tvLucky = null;
    target.tvNewError = null;
    target.tabBtns = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Listeners are removed so the debouncing wrappers no longer hold the dialog through its
    // buttons.
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
