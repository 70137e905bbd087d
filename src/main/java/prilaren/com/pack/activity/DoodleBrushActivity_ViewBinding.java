/*
 * Attaches a DoodleBrushActivity to its view hierarchy: the constructor looks up each id inside
 * source, stores the views in the activity's fields, and gives six views click listeners. Every
 * listener calls the same target.onClick, so that method has to tell the views apart by the View
 * it receives. unbind undoes the work by clearing the activity fields, detaching the listeners and
 * dropping every reference. It must follow the constructor and may run only once.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.BrushShowView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.DoodleBrushView;

public class DoodleBrushActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views, or null once unbind has run; unbind uses this null to refuse
   * a second call.
   */
  private DoodleBrushActivity target;

  /**
   * The binding keeps its own references to the views that have listeners, so unbind can detach
   * them after the activity fields are nulled. For ivBack and ivDone these are the only
   * references, because the activity has no fields for them.
   */
  private View viewIvEditEye;

  private View viewIvErase;

  private View viewIvUndo;

  private View viewIvRedo;

  private View viewIvBack;

  private View viewIvDone;

  @UiThread
  public DoodleBrushActivity_ViewBinding(final DoodleBrushActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets a listener, before the view is copied into
    // its field.
    View view;
    // Looks up the id under source, casts it to the given class and assigns the result straight to
    // the activity field.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.doodleBrushView = Utils.findRequiredViewAsType(source, R.id.doodleBrushView, "field 'doodleBrushView'", DoodleBrushView.class);
    target.tabBrushSetting = Utils.findRequiredViewAsType(source, R.id.tabBrushSetting, "field 'tabBrushSetting'", RadioGroup.class);
    // Bound as a plain View with no cast, so the activity can only rely on View methods for it.
    target.tabColor = Utils.findRequiredView(source, R.id.tabColor, "field 'tabColor'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tabScale = Utils.findRequiredView(source, R.id.tabScale, "field 'tabScale'");
    // The description names both the field and onClick because this one lookup fills the field and
    // also gets the click listener.
    view = Utils.findRequiredView(source, R.id.ivEditEye, "field 'ivEditEye' and method 'onClick'");
    target.ivEditEye = view;
    viewIvEditEye = view;
    // The debouncing listener swallows a rapid repeat click before doClick runs, so onClick is not
    // entered twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivErase, "field 'ivErase' and method 'onClick'");
    target.ivErase = view;
    viewIvErase = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivUndo, "field 'ivUndo' and method 'onClick'");
    target.ivUndo = view;
    viewIvUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "field 'ivRedo' and method 'onClick'");
    target.ivRedo = view;
    viewIvRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlEraserMenu = Utils.findRequiredView(source, R.id.rlEraserMenu, "field 'rlEraserMenu'");
    target.seekBarEraser = Utils.findRequiredViewAsType(source, R.id.seekBarEraser, "field 'seekBarEraser'", SeekBar.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.btnCancel = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnDone = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
    target.ivPicker = Utils.findRequiredViewAsType(source, R.id.ivPicker, "field 'ivPicker'", ImageView.class);
    target.ivPanel = Utils.findRequiredViewAsType(source, R.id.ivPanel, "field 'ivPanel'", ImageView.class);
    target.llRightColor = Utils.findRequiredViewAsType(source, R.id.llRightColor, "field 'llRightColor'", LinearLayout.class);
    target.llLeftColor = Utils.findRequiredViewAsType(source, R.id.llLeftColor, "field 'llLeftColor'", LinearLayout.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.brushContainer = Utils.findRequiredViewAsType(source, R.id.brushContainer, "field 'brushContainer'", RelativeLayout.class);
    target.brushShowView = Utils.findRequiredViewAsType(source, R.id.brushShowView, "field 'brushShowView'", BrushShowView.class);
    target.radiusContainer = Utils.findRequiredViewAsType(source, R.id.radiusContainer, "field 'radiusContainer'", RelativeLayout.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    target.tabLottie = Utils.findRequiredView(source, R.id.tabLottie, "field 'tabLottie'");
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    // ivBack only needs a listener, so it is not stored on the activity; viewIvBack is the only
    // handle unbind has to it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "method 'onClick'");
    viewIvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoodleBrushActivity target = this.target;
    // A second call finds target already null and throws instead of running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields lets the views be collected even if the activity object lives
    // longer than its layout.
    target.mainContainer = null;
    target.tabContent = null;
    target.ivImage = null;
    target.doodleBrushView = null;
    target.tabBrushSetting = null;
    target.tabColor = null;
    target.rvList = null;
    target.tabScale = null;
    target.ivEditEye = null;
    target.ivErase = null;
    target.ivUndo = null;
    target.ivRedo = null;
    target.rlEraserMenu = null;
    target.seekBarEraser = null;
    target.seekBar = null;
    target.btnCancel = null;
    target.btnDone = null;
    target.ivPicker = null;
    target.ivPanel = null;
    target.llRightColor = null;
    target.llLeftColor = null;
    target.rlPickerHint = null;
    target.brushContainer = null;
    target.brushShowView = null;
    target.radiusContainer = null;
    target.radiusView = null;
    target.tabLottie = null;
    target.animationView = null;

    // The anonymous listeners capture target, so each one is removed before its view reference is
    // dropped; otherwise the views would keep the activity reachable.
    viewIvEditEye.setOnClickListener(null);
    viewIvEditEye = null;
    viewIvErase.setOnClickListener(null);
    viewIvErase = null;
    viewIvUndo.setOnClickListener(null);
    viewIvUndo = null;
    viewIvRedo.setOnClickListener(null);
    viewIvRedo = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDone.setOnClickListener(null);
    viewIvDone = null;
  }
}
