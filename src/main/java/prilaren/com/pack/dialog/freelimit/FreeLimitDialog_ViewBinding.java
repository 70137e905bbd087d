/*
 * Binds FreeLimitDialog to its layout. The constructor looks up four display views and the two
 * buttons, assigns them to the dialog's fields and wires the buttons to clickOk and clickCancel
 * through debounced listeners. unbind clears those fields and listeners and may run only once.
 */
package prilaren.com.pack.dialog.freelimit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.VideoView.MutedVideoView;

public class FreeLimitDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees it and throws.
   */
  private FreeLimitDialog target;

  private View btnOkView;
  private View btnCancelView;

  @UiThread
  public FreeLimitDialog_ViewBinding(FreeLimitDialog target, View source) {
    this.target = target;

    // Required lookups throw when a view is missing or has the wrong type, so the dialog's null
    // check on mutedVideoView matters only before binding or after unbind.
    target.mutedVideoView = Utils.findRequiredViewAsType(source, R.id.mutedVideoView, "field 'mutedVideoView'", MutedVideoView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'clickOk'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", TextView.class);
    btnOkView = view;
    // Debounced, so a second tap that arrives before the first is handled does not run clickOk
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'clickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeLimitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this field is null, dismiss skips releasing the video.
    target.mutedVideoView = null;
    target.ivImage = null;
    target.tvHint = null;
    target.tvTips = null;
    target.btnOk = null;
    target.btnCancel = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
