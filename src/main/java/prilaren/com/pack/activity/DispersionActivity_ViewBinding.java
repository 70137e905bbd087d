/*
 * Wires the views of a DispersionActivity layout into that activity's fields and routes taps on
 * seventeen views to its onClick, then undoes both in unbind. The constructor finds each view by
 * id under source, casts it to the field's type and assigns it to the activity. For each clickable
 * view it also keeps the view in a private field of this class and attaches a debouncing listener.
 * The constructor must run first, on the UI thread, and unbind may run only once; after it the
 * activity's bound fields are null.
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

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.CircleView;
import prilaren.com.pack.view.TouchEventDispersionView;

public class DispersionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value here is how a second unbind call is
   * detected.
   */
  private DispersionActivity target;

  /**
   * Kept so unbind can still reach the view to detach its listener, because unbind nulls
   * target.backBtn before the listeners are removed.
   */
  private View viewBackBtn;

  private View viewDoneBtn;

  private View viewStretchBtn;

  private View viewShardsBtn;

  private View viewSizeBtn;

  private View viewFadeBtn;

  private View viewSmartSwitch;

  /**
   * ivHelp, ivRedo, ivUndo, brushBtn, ivErase and the five shard buttons have no field on the
   * activity, so this field and the ones after it are the only references through which their
   * listeners can be removed.
   */
  private View viewHelp;

  private View viewRedo;

  private View viewUndo;

  private View viewBrushBtn;

  private View viewErase;

  private View viewShardBtn1;

  private View viewShardBtn2;

  private View viewShardBtn3;

  private View viewShardBtn4;

  private View viewShardBtn5;

  /**
   * Every lookup is required: if an id is missing under source, or the view found is not of the
   * expected class, ButterKnife throws IllegalStateException with the quoted description in its
   * message. The constructor then stops, and any fields assigned before that point stay set.
   */
  @UiThread
  public DispersionActivity_ViewBinding(final DispersionActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view long enough to cast it, store it and
    // attach its listener.
    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", VideoTextureView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    // The view is found once as a plain View and then cast, so the same instance becomes both
    // target.backBtn and viewBackBtn.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onClick'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    viewBackBtn = view;
    // Every listener in this constructor passes the tapped view to target.onClick, so onClick has
    // to tell the buttons apart from the view it receives. DebouncingOnClickListener lets only the
    // first of several rapid taps reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter captured by the listener, not this.target. The
        // listener therefore keeps calling the activity after unbind clears this.target, which is
        // why unbind also removes each listener.
        target.onClick(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.touchPointView = Utils.findRequiredViewAsType(source, R.id.touchPointView, "field 'touchPointView'", TouchEventDispersionView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvSeek = Utils.findRequiredViewAsType(source, R.id.tvSeek, "field 'tvSeek'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onClick'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    viewDoneBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stretchBtn, "field 'stretchBtn' and method 'onClick'");
    target.stretchBtn = Utils.castView(view, R.id.stretchBtn, "field 'stretchBtn'", ImageView.class);
    viewStretchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.stretchSelect = Utils.findRequiredViewAsType(source, R.id.stretchSelect, "field 'stretchSelect'", ImageView.class);
    target.stretchTextView = Utils.findRequiredViewAsType(source, R.id.stretchTextView, "field 'stretchTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shardsBtn, "field 'shardsBtn' and method 'onClick'");
    target.shardsBtn = Utils.castView(view, R.id.shardsBtn, "field 'shardsBtn'", ImageView.class);
    viewShardsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shardsSelect = Utils.findRequiredViewAsType(source, R.id.shardsSelect, "field 'shardsSelect'", ImageView.class);
    target.shardsTextView = Utils.findRequiredViewAsType(source, R.id.shardsTextView, "field 'shardsTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sizeBtn, "field 'sizeBtn' and method 'onClick'");
    target.sizeBtn = Utils.castView(view, R.id.sizeBtn, "field 'sizeBtn'", ImageView.class);
    viewSizeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sizeSelect = Utils.findRequiredViewAsType(source, R.id.sizeSelect, "field 'sizeSelect'", ImageView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.sizeTextView, "field 'sizeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fadeBtn, "field 'fadeBtn' and method 'onClick'");
    target.fadeBtn = Utils.castView(view, R.id.fadeBtn, "field 'fadeBtn'", ImageView.class);
    viewFadeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fadeTextView = Utils.findRequiredViewAsType(source, R.id.fadeTextView, "field 'fadeTextView'", TextView.class);
    target.fadeSelect = Utils.findRequiredViewAsType(source, R.id.fadeSelect, "field 'fadeSelect'", ImageView.class);
    // findRequiredView is called without a class, so these fields stay plain View: the lookup
    // checks only that the id exists.
    target.shardsContainer = Utils.findRequiredView(source, R.id.shardsContainer, "field 'shardsContainer'");
    target.seekContainer = Utils.findRequiredView(source, R.id.seekContainer, "field 'seekContainer'");
    view = Utils.findRequiredView(source, R.id.ivSmartSwitch, "field 'ivSmartSwitch' and method 'onClick'");
    target.ivSmartSwitch = Utils.castView(view, R.id.ivSmartSwitch, "field 'ivSmartSwitch'", ImageView.class);
    viewSmartSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.smallCircle = Utils.findRequiredViewAsType(source, R.id.smallCircle, "field 'smallCircle'", CircleView.class);
    target.bigCircle = Utils.findRequiredViewAsType(source, R.id.bigCircle, "field 'bigCircle'", CircleView.class);
    target.bigHelpView = Utils.findRequiredView(source, R.id.bigHelpView, "field 'bigHelpView'");
    // ivHelp is bound for its click only, so the description names the method and no field.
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
    view = Utils.findRequiredView(source, R.id.brushBtn, "method 'onClick'");
    viewBrushBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivErase, "method 'onClick'");
    viewErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn1, "method 'onClick'");
    viewShardBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn2, "method 'onClick'");
    viewShardBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn3, "method 'onClick'");
    viewShardBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn4, "method 'onClick'");
    viewShardBtn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shardBtn5, "method 'onClick'");
    viewShardBtn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType throws instead of returning null, so by the time this assignment runs
    // the list holds all five views in id order: index 0 is shardSelect1 and index 4 is
    // shardSelect5. The five shard buttons above each have a listener of their own.
    target.shardSelectLists = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.shardSelect1, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect2, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect3, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect4, "field 'shardSelectLists'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.shardSelect5, "field 'shardSelectLists'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DispersionActivity target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity fields are touched, so this binding stops referring to the
    // activity.
    this.target = null;

    // Nulling the fields lets the views be collected while the activity object lives on. Activity
    // code that reads these fields after unbind gets null.
    target.surfaceView = null;
    target.mainContainer = null;
    target.container = null;
    target.tabContent = null;
    target.backBtn = null;
    target.topLayout = null;
    target.bottomLayout = null;
    target.touchPointView = null;
    target.seekBar = null;
    target.tvSeek = null;
    target.tvProgress = null;
    target.doneBtn = null;
    target.stretchBtn = null;
    target.stretchSelect = null;
    target.stretchTextView = null;
    target.shardsBtn = null;
    target.shardsSelect = null;
    target.shardsTextView = null;
    target.sizeBtn = null;
    target.sizeSelect = null;
    target.sizeTextView = null;
    target.fadeBtn = null;
    target.fadeTextView = null;
    target.fadeSelect = null;
    target.shardsContainer = null;
    target.seekContainer = null;
    target.ivSmartSwitch = null;
    target.smallCircle = null;
    target.bigCircle = null;
    target.bigHelpView = null;
    // Only the list reference is dropped; the five ImageViews in it are not changed.
    target.shardSelectLists = null;

    // Removing a listener drops the anonymous object that captured the activity, so the view no
    // longer holds the activity. The view reference is then cleared as well.
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewDoneBtn.setOnClickListener(null);
    viewDoneBtn = null;
    viewStretchBtn.setOnClickListener(null);
    viewStretchBtn = null;
    viewShardsBtn.setOnClickListener(null);
    viewShardsBtn = null;
    viewSizeBtn.setOnClickListener(null);
    viewSizeBtn = null;
    viewFadeBtn.setOnClickListener(null);
    viewFadeBtn = null;
    viewSmartSwitch.setOnClickListener(null);
    viewSmartSwitch = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewBrushBtn.setOnClickListener(null);
    viewBrushBtn = null;
    viewErase.setOnClickListener(null);
    viewErase = null;
    viewShardBtn1.setOnClickListener(null);
    viewShardBtn1 = null;
    viewShardBtn2.setOnClickListener(null);
    viewShardBtn2 = null;
    viewShardBtn3.setOnClickListener(null);
    viewShardBtn3 = null;
    viewShardBtn4.setOnClickListener(null);
    viewShardBtn4 = null;
    viewShardBtn5.setOnClickListener(null);
    viewShardBtn5 = null;
  }
}
