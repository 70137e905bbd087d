/*
 * Connects a DispersionMaskActivity to the views of its layout and sends taps on seven of them to
 * the activity's single onClick method. The constructor looks up each view by id under the source
 * view, checks its type and stores it on the activity. For clickable views it also attaches a
 * debouncing listener and keeps its own handle to the view. unbind reverses both steps exactly
 * once: it nulls the activity's fields and detaches every listener, so the views no longer hold
 * the activity through those listeners.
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
 * Returned to callers as an Unbinder; it stays valid until unbind is called, and a second call
 * throws.
 */
public class DispersionMaskActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value here is how a repeated
   * unbind is detected.
   */
  private DispersionMaskActivity target;

  /**
   * Kept apart from the activity's backBtn field because unbind nulls that field before it removes
   * the listener.
   */
  private View viewBackBtn;

  private View viewDoneBtn;

  private View viewBrushBtn;

  private View viewRestoreBtn;

  /**
   * The help, redo and undo views have no field on the activity, so these handles are the only way
   * unbind can reach them.
   */
  private View viewHelp;

  private View viewRedo;

  private View viewUndo;

  /**
   * Runs on the main thread. A missing id or a view of the wrong class throws
   * IllegalStateException here, and the quoted text names the field or method in the message, so
   * the layout must contain every id used below.
   */
  @UiThread
  public DispersionMaskActivity_ViewBinding(final DispersionMaskActivity target, View source) {
    this.target = target;

    View view;
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // The view is fetched untyped first so the same reference can take the listener, and is then
    // cast on its own for the typed field.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // Debouncing drops further clicks that arrive before the current one has been handled and the
    // main thread has cycled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, which is why unbind must detach it. onClick
        // receives the tapped view, which lets one method serve all seven buttons.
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
    // No class is passed for this lookup, so no type check is made on tabLottie.
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // Only a click handler is bound for help, redo and undo, so the description names just the
    // method.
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
   * Subclasses that override unbind have to call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    DispersionMaskActivity target = this.target;
    // A second call fails immediately instead of writing to an activity whose bindings were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The local copy taken above is what lets these writes happen after the holder has already
    // dropped its own reference.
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

    // All seven handles are non-null here, because the constructor either sets every one of them
    // or throws before the holder is returned.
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
