/*
 * Connects CompareLayout's textureView and ivAdjust fields to the views with those ids under the
 * given root, and clears them on unbind. The constructor throws if a required view is missing or
 * has the wrong type, and a second unbind throws because the target has already been cleared.
 */
package prilaren.com.pack.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;

public class CompareLayout_ViewBinding implements Unbinder {
  private CompareLayout target;

  @UiThread
  public CompareLayout_ViewBinding(CompareLayout target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.ivAdjust = Utils.findRequiredView(source, R.id.ivAdjust, "field 'ivAdjust'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CompareLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.ivAdjust = null;
  }
}
