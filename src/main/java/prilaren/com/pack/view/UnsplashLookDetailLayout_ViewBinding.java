/*
 * Binds the six child views of UnsplashLookDetailLayout from a source view by id, and unbind
 * clears them again. Each lookup throws if the id is missing or the view has a different type.
 */
package prilaren.com.pack.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.wang.avi.AVLoadingIndicatorView;

public class UnsplashLookDetailLayout_ViewBinding implements Unbinder {
  private UnsplashLookDetailLayout target;

  /**
   * Runs on the UI thread; ids map to fields one-to-one, and loadingView fills
   * loadingIndicatorView.
   */
  @UiThread
  public UnsplashLookDetailLayout_ViewBinding(UnsplashLookDetailLayout target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivDown = Utils.findRequiredViewAsType(source, R.id.ivDown, "field 'ivDown'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSplash = Utils.findRequiredViewAsType(source, R.id.tvSplash, "field 'tvSplash'", TextView.class);
    target.loadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnsplashLookDetailLayout target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivBack = null;
    target.ivDown = null;
    target.tvName = null;
    target.tvSplash = null;
    target.loadingIndicatorView = null;
  }
}
