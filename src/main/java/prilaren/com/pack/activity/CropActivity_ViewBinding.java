/*
 * Connects a crop screen's activity to the views of its layout and sends clicks from its buttons
 * to the activity. The constructor looks up each view by resource id in the given root and stores
 * it in a field of the activity. The back, done and eleven aspect-ratio buttons each get a
 * debounced listener that calls the activity's one onClick with the tapped view. The binding keeps
 * its own reference to every clickable view, so unbind can clear the activity's fields and still
 * detach those listeners. unbind may run only once and must come after construction.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.edmodo.cropper.CropImageView;

import prilaren.com.pack.view.MyImageView;

public class CropActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, and that null is how a second unbind
   * call is detected.
   */
  private CropActivity cropActivity;

  /**
   * Each of these View fields holds a clickable view found in the constructor. It is kept here,
   * not only on the activity, because unbind nulls the activity's fields before it clears the
   * listeners.
   */
  private View ivBackView;

  private View ivDoneView;

  private View ivScaleFreeView;

  private View ivScale11View;

  private View ivScale12View;

  private View ivScale32View;

  private View ivScale34View;

  private View ivScale43View;

  private View ivScale45View;

  private View ivScale54View;

  private View ivScale916View;

  private View ivScale169View;

  /**
   * Must run on the main thread because it attaches listeners to views. source must contain every
   * id used below; the first missing id throws, and any fields assigned before it stay set.
   */
  @UiThread
  public CropActivity_ViewBinding(CropActivity target, View source) {
    this.cropActivity = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class.
    // The quoted text only names the field in that error message.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    View view;
    // Clickable views are found and cast in two steps so the untyped View can be kept for unbind
    // and given a listener. The cast fails if the layout puts a view other than an ImageView under
    // this id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener passes on only the first of several clicks that arrive before the
    // main thread runs its next posted task, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onClick'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // topBar is only looked up; it gets no listener and so has no View field of its own.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    // The free and fixed-ratio buttons are all bound the same way, and all reach the same onClick.
    // That method must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.ivScaleFree, "field 'ivScaleFree' and method 'onClick'");
    target.ivScaleFree = Utils.castView(view, R.id.ivScaleFree, "field 'ivScaleFree'", ImageView.class);
    ivScaleFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale11, "field 'ivScale11' and method 'onClick'");
    target.ivScale11 = Utils.castView(view, R.id.ivScale11, "field 'ivScale11'", ImageView.class);
    ivScale11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale12, "field 'ivScale12' and method 'onClick'");
    target.ivScale12 = Utils.castView(view, R.id.ivScale12, "field 'ivScale12'", ImageView.class);
    ivScale12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale32, "field 'ivScale32' and method 'onClick'");
    target.ivScale32 = Utils.castView(view, R.id.ivScale32, "field 'ivScale32'", ImageView.class);
    ivScale32View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale34, "field 'ivScale34' and method 'onClick'");
    target.ivScale34 = Utils.castView(view, R.id.ivScale34, "field 'ivScale34'", ImageView.class);
    ivScale34View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale43, "field 'ivScale43' and method 'onClick'");
    target.ivScale43 = Utils.castView(view, R.id.ivScale43, "field 'ivScale43'", ImageView.class);
    ivScale43View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale45, "field 'ivScale45' and method 'onClick'");
    target.ivScale45 = Utils.castView(view, R.id.ivScale45, "field 'ivScale45'", ImageView.class);
    ivScale45View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale54, "field 'ivScale54' and method 'onClick'");
    target.ivScale54 = Utils.castView(view, R.id.ivScale54, "field 'ivScale54'", ImageView.class);
    ivScale54View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale916, "field 'ivScale916' and method 'onClick'");
    target.ivScale916 = Utils.castView(view, R.id.ivScale916, "field 'ivScale916'", ImageView.class);
    ivScale916View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScale169, "field 'ivScale169' and method 'onClick'");
    target.ivScale169 = Utils.castView(view, R.id.ivScale169, "field 'ivScale169'", ImageView.class);
    ivScale169View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are only looked up, with no click handling, so nothing for them is kept
    // on the binding.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
    target.cropDebugHint = Utils.findRequiredViewAsType(source, R.id.cropDebugHint, "field 'cropDebugHint'", TextView.class);
  }

  /**
   * Releases the bindings. Subclasses that override it must call this version, as CallSuper
   * requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    CropActivity target = this.cropActivity;
    // A second call throws, because the first one left cropActivity null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // cropActivity is cleared before any other work, so even if a later step throws, the binding
    // already counts as unbound.
    this.cropActivity = null;

    // After this, every bound field on the activity reads null. Activity code that runs later must
    // not rely on them.
    target.mainContainer = null;
    target.container = null;
    target.ivBack = null;
    target.ivDone = null;
    target.topBar = null;
    target.ivScaleFree = null;
    target.ivScale11 = null;
    target.ivScale12 = null;
    target.ivScale32 = null;
    target.ivScale34 = null;
    target.ivScale43 = null;
    target.ivScale45 = null;
    target.ivScale54 = null;
    target.ivScale916 = null;
    target.ivScale169 = null;
    target.cropImageView = null;
    target.imageView = null;
    target.scrollView = null;
    target.cropDebugHint = null;

    // Each listener captures the activity, so removing it stops the view from keeping the activity
    // reachable. Each stored View is then dropped too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    ivScaleFreeView.setOnClickListener(null);
    ivScaleFreeView = null;
    ivScale11View.setOnClickListener(null);
    ivScale11View = null;
    ivScale12View.setOnClickListener(null);
    ivScale12View = null;
    ivScale32View.setOnClickListener(null);
    ivScale32View = null;
    ivScale34View.setOnClickListener(null);
    ivScale34View = null;
    ivScale43View.setOnClickListener(null);
    ivScale43View = null;
    ivScale45View.setOnClickListener(null);
    ivScale45View = null;
    ivScale54View.setOnClickListener(null);
    ivScale54View = null;
    ivScale916View.setOnClickListener(null);
    ivScale916View = null;
    ivScale169View.setOnClickListener(null);
    ivScale169View = null;
  }
}
