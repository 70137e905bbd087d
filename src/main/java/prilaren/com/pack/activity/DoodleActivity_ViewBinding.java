/*
 * Connects a DoodleActivity to its layout and sends taps on seven views to the activity's onClick.
 * The constructor finds each view by id under the source view, type-checks it where a class is
 * given and stores it on the activity. Four of the clickable views are also stored as activity
 * fields, while cancel, done and eraser-done are only given listeners. Every clickable view is
 * remembered in a holder field so that unbind, called once, can clear the activity's fields and
 * then detach each listener.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.DoodleView;

/**
 * Exists only between its constructor and a single unbind call, after which it holds no
 * references.
 */
public class DoodleActivity_ViewBinding implements Unbinder {
  private DoodleActivity target;

  /**
   * The edit-eye, erase, undo and redo handles duplicate activity fields that unbind nulls before
   * it removes their listeners.
   */
  private View viewEditEye;

  private View viewErase;

  private View viewUndo;

  private View viewRedo;

  /**
   * Cancel, done and eraser-done have no activity field, so these handles are unbind's only route
   * to their listeners.
   */
  private View viewCancel;

  private View viewDone;

  private View viewEraserDone;

  /**
   * Must run on the UI thread. A missing id or a view of the wrong class throws
   * IllegalStateException at once, with the quoted description naming the field or method
   * involved.
   */
  @UiThread
  public DoodleActivity_ViewBinding(final DoodleActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", RelativeLayout.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.doodleView = Utils.findRequiredViewAsType(source, R.id.doodleView, "field 'doodleView'", DoodleView.class);
    // Looked up without a class, so the view is stored on the activity and in the handle without
    // any cast or type check.
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = view;
    viewEditEye = view;
    // Debouncing swallows clicks that come in before the previous one has been handled and the
    // main thread has run again, so repeated taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures target, and onClick gets the tapped view, which lets the activity
        // tell the seven buttons apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = view;
    viewErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = view;
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = view;
    viewRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No class is passed here either, so rlEraserMenu receives the plain View as found.
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.ivPicker = Utils.findRequiredViewAsType(source, R.id.ivPicker, "field 'ivPicker'", ImageView.class);
    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.ivPanel, "field 'ivPanel'", ImageView.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // Bound only for clicks, which is why the description names the method and no field.
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onClick'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEraserDone, "method 'onClick'");
    viewEraserDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Overrides are required to call through so that every field and listener below is still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoodleActivity target = this.target;
    // A repeated call throws before it reaches any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder's reference is dropped first; the cleanup below goes through the local copy taken
    // above.
    this.target = null;

    target.container = null;
    target.tabContent = null;
    target.bottomBar = null;
    target.ivImage = null;
    target.doodleView = null;
    target.ivEditEye = null;
    target.ivErase = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.rlEraserMenu = null;
    target.seekBar = null;
    target.ivPicker = null;
    target.ivPanel = null;
    target.llRightColor = null;
    target.llLeftColor = null;
    target.rlPickerHint = null;
    target.tvMovePickHint = null;
    target.ivMovePickColor = null;
    target.ivMovePickBack = null;
    target.ivMovePickDone = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.tabLottie = null;
    target.animationView = null;

    // Each listener is detached and its handle cleared in turn. All seven handles are non-null
    // here, because the constructor sets them all or throws.
    viewEditEye.setOnClickListener(null);
    viewEditEye = null;
    viewErase.setOnClickListener(null);
    viewErase = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewEraserDone.setOnClickListener(null);
    viewEraserDone = null;
  }
}
