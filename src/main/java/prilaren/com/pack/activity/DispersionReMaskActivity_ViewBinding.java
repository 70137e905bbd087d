/*
 * Binds a DispersionReMaskActivity to its layout: the constructor stores typed references to the
 * views in the activity's fields and forwards taps on seven views to its onClick. Clickable views
 * are also kept in the holder's own fields, so unbind can detach their listeners after it has
 * nulled the activity's fields. Construction must come first, and unbind may follow only once. The
 * holder and the activity share the view references until unbind clears both sides.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEventView;

/**
 * Unbinder for one activity instance; only its constructor and a single unbind call are meant to
 * touch it.
 */
public class DispersionReMaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind relies on that to reject a second call.
   */
  private DispersionReMaskActivity target;

  /**
   * Handles for every view given a click listener, used only by unbind to remove those listeners.
   */
  private View viewBackBtn;

  private View viewDoneBtn;

  private View viewBrushBtn;

  private View viewRestoreBtn;

  private View viewHelp;

  private View viewRedo;

  private View viewUndo;

  /**
   * Must be called on the UI thread. Any id missing from source, or bound to the wrong class,
   * throws IllegalStateException with the quoted description, so the binding fails as a whole
   * rather than leaving fields partly set.
   */
  @UiThread
  public DispersionReMaskActivity_ViewBinding(final DispersionReMaskActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // The shared local view is reused for each clickable view, and each listener is attached right
    // after that view's lookup.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    // The cast is checked on its own, so a backBtn that is not an ImageView fails with a message
    // naming the field.
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // A debouncing listener ignores clicks that arrive while an earlier one is still pending on
    // the main thread, which keeps a fast double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button forwards here, so onClick tells the buttons apart by the view it is passed.
        // The listener holds target until unbind removes it.
        target.onClick(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radiusSeekBar, "field 'radiusSeekBar'", SeekBar.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.brushTextView = Utils.findRequiredViewAsType(source, R.id.brushTextView, "field 'brushTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.brushBtn, "field 'brushBtn' and method 'onClick'");
    target.brushBtn = Utils.castView(view, R.id.brushBtn, "field 'brushBtn'", ImageView.class);
    viewBrushBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.brushSelect = Utils.findRequiredViewAsType(source, R.id.brushSelect, "field 'brushSelect'", ImageView.class);
    target.restoreSelect = Utils.findRequiredViewAsType(source, R.id.restoreSelect, "field 'restoreSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onClick'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", ImageView.class);
    viewRestoreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.restoreTextView = Utils.findRequiredViewAsType(source, R.id.restoreTextView, "field 'restoreTextView'", TextView.class);
    // Fetched without a class, so tabLottie receives the View as found, with no type check.
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // The help, redo and undo views are bound only for clicks; the activity has no field for them,
    // which is why the description names only the method.
    view = Utils.findRequiredView(source, R.id.ivHelp, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    viewRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides must call through, as CallSuper requires, so the fields and listeners below are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    DispersionReMaskActivity target = this.target;
    // Calling unbind a second time throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity is referenced through the local copy, since the holder's own field was cleared
    // on the line above.
    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.backBtn = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.touchPointView = null;
    target.backImageView = null;
    target.radiusSeekBar = null;
    target.surfaceView = null;
    target.doneBtn = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.brushTextView = null;
    target.brushBtn = null;
    target.brushSelect = null;
    target.restoreSelect = null;
    target.restoreBtn = null;
    target.restoreTextView = null;
    target.tabLottie = null;
    target.animationView = null;

    // Removing each listener before dropping its handle breaks the link from the view back to the
    // activity; the handle alone could not do that.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
    viewBrushBtn.setOnClickListener(null);
    viewBrushBtn = null;
    viewRestoreBtn.setOnClickListener(null);
    viewRestoreBtn = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
  }
}
