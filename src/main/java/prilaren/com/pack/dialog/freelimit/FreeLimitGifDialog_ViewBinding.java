/*
 * Assigns FreeLimitGifDialog's single animation view from the layout, throwing if it is absent or
 * of another type, and clears it again in unbind, which may run only once.
 */
package prilaren.com.pack.dialog.freelimit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

public class FreeLimitGifDialog_ViewBinding implements Unbinder {
  private FreeLimitGifDialog target;

  @UiThread
  public FreeLimitGifDialog_ViewBinding(FreeLimitGifDialog target, View source) {
    this.target = target;

    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
  }

  /**
   * A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FreeLimitGifDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animation_view = null;
  }
}
