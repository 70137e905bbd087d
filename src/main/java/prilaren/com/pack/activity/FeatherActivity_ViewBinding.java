/*
 * Connects FeatherActivity's annotated fields to the views in its layout and routes taps on the
 * back and done icons to onViewClicked. The constructor looks each view up by id and keeps the two
 * clickable views so unbind can detach their listeners. unbind clears every field and works only
 * once.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;

public class FeatherActivity_ViewBinding implements Unbinder {
  private FeatherActivity target;

  private View ivBackView;

  private View ivDoneView;

  @UiThread
  public FeatherActivity_ViewBinding(final FeatherActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Both icons share onViewClicked, which picks the action by view id; the debouncing listener
    // drops further clicks until the main thread's next pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onViewClicked'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.featherSeekBar = Utils.findRequiredViewAsType(source, R.id.featherSeekBar, "field 'featherSeekBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatherActivity target = this.target;
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivDone = null;
    target.topLayout = null;
    target.backImageView = null;
    target.textureView = null;
    target.tabContent = null;
    target.container = null;
    target.bottomLayout = null;
    target.mainContainer = null;
    target.featherSeekBar = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
  }
}
