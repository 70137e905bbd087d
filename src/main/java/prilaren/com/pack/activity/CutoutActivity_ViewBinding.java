/*
 * Connects a cutout screen's activity to its layout's views and routes the taps on five buttons to
 * the activity's onViewClicked. The constructor fills the activity's view fields from the given
 * root. It also keeps its own references to the back, help, done, undo and redo views so their
 * debounced listeners can be removed in unbind. unbind nulls the activity's fields, clears those
 * listeners, and throws if called a second time.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.felipecsl.gifimageview.library.GifImageView;

import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchCutoutRenderView;
import prilaren.com.pack.view.TouchCutoutView;

public class CutoutActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to refuse a repeat call.
   */
  private CutoutActivity cutoutActivity;

  private View ivBackView;

  private View ivHelpView;

  private View ivDoneView;

  private View ivUndoView;

  private View ivRedoView;

  /**
   * Runs on the main thread. Every id below must exist in source with a compatible type, or
   * construction throws partway through.
   */
  @UiThread
  public CutoutActivity_ViewBinding(CutoutActivity target, View source) {
    this.cutoutActivity = target;

    // One local is reused for each clickable view, between finding it and storing it in its own
    // field.
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button is sent to the same onViewClicked with the tapped view, so the handler must
        // branch on that view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHelp, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.ivHelp, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTitle is looked up only, with no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivDone, "field 'ivDone' and method 'onViewClicked'");
    target.ivDone = Utils.castView(view, R.id.ivDone, "field 'ivDone'", ImageView.class);
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.ivGif = Utils.findRequiredViewAsType(source, R.id.ivGif, "field 'ivGif'", GifImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", MyImageView.class);
    target.touchRenderView = Utils.findRequiredViewAsType(source, R.id.touchRenderView, "field 'touchRenderView'", TouchCutoutRenderView.class);
    // This field is filled from the layout id touchSelectView, not from an id named after the
    // field. A change to the layout id must be made here.
    target.touchCutoutView = Utils.findRequiredViewAsType(source, R.id.touchSelectView, "field 'touchCutoutView'", TouchCutoutView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // Undo and redo are bound like the top-bar buttons, including the debounce that drops a
    // repeated tap within the same main-thread cycle.
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onViewClicked'");
    target.ivUndo = Utils.castView(view, R.id.ivUndo, "field 'ivUndo'", ImageView.class);
    ivUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onViewClicked'");
    target.ivRedo = Utils.castView(view, R.id.ivRedo, "field 'ivRedo'", ImageView.class);
    ivRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
  }

  /**
   * Subclasses overriding this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    CutoutActivity target = this.cutoutActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // cutoutActivity is cleared first, so a second unbind fails even if this one throws later.
    this.cutoutActivity = null;

    target.ivBack = null;
    target.ivHelp = null;
    target.tvTitle = null;
    target.ivDone = null;
    target.topBar = null;
    target.ivGif = null;
    target.imageView = null;
    target.touchRenderView = null;
    target.touchCutoutView = null;
    target.tabContent = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.container = null;
    target.mainContainer = null;

    // Taking away the listeners breaks the link from each view back to the activity through the
    // captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
    ivUndoView.setOnClickListener(null);
    ivUndoView = null;
    ivRedoView.setOnClickListener(null);
    ivRedoView = null;
  }
}
