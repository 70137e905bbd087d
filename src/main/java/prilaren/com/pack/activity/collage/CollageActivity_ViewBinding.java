/*
 * Connects CollageActivity to its layout in Butter Knife's form. The constructor looks up each
 * view by id, casts it to the field's type and assigns it to the activity. For every clickable id
 * it installs a DebouncingOnClickListener that calls the single target.onClick. The view fields
 * here hold each view that received a listener, so unbind() can detach them after nulling the
 * activity's fields. Binding must happen after the content view is set, and unbind may run only
 * once per binding.
 */
package prilaren.com.pack.activity.collage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;
import com.wang.avi.AVLoadingIndicatorView;

import prilaren.com.pack.view.OkCollageStickersLayout;

/**
 * Binds CollageActivity's views and its one click handler (onClick) for every button it names.
 * unbind() releases them.
 */
public class CollageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is nulled in unbind, which is how a second unbind is detected.
   */
  private CollageActivity target;

  /**
   * One reference per view that received a click listener. Several, such as ivUndo and btnSize,
   * have no field on the activity, so this is the only place their listeners can be removed from.
   */
  private View viewBtnAdd;
  private View viewContentMask;
  private View viewIvUndo;
  private View viewIvRedo;
  private View viewIvBack;
  private View viewBtnSize;
  private View viewBtnLayout;
  private View viewBtnFrame;
  private View viewBtnBackground;
  private View viewRootView;
  private View viewTabOverLayer;
  private View viewBtnCopy;
  private View viewBtnEditDown;
  private View viewBtnHFlip;
  private View viewBtnVFlip;
  private View viewBtnClockwise;
  private View viewBtnAnticlockwise;
  private View viewBtnDelete;
  private View viewBtnReplace;
  private View viewBtnDone;
  private View viewBtnRestore;

  @UiThread
  public CollageActivity_ViewBinding(CollageActivity target) {
    // Binds against the window's decor view, so the activity must already have set its content
    // view, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollageActivity_ViewBinding(final CollageActivity target, View source) {
    this.target = target;

    // Reused as a scratch reference for every view that needs both a field and a listener.
    View view;
    // The Required lookups throw when the id is missing or the view has the wrong type. The
    // description string only names the field in that error.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", RelativeLayout.class);
    // This view is both a field and a click target. It is found as a plain View first so the
    // listener can be attached, then castView narrows it for the field.
    view = Utils.findRequiredView(source, R.id.tabOverLayer, "field 'tabOverLayer' and method 'onClick'");
    target.tabOverLayer = Utils.castView(view, R.id.tabOverLayer, "field 'tabOverLayer'", OkCollageStickersLayout.class);
    viewTabOverLayer = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // re-enabled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound button goes to the same onClick, so the activity must tell them apart by the
        // id of p0.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contentMask, "field 'contentMask' and method 'onClick'");
    // Kept as a plain View field because only visibility and clicks are needed, and the same view
    // is stored here for unbinding.
    target.contentMask = view;
    viewContentMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only assigned to fields; no listener is attached, so unbind only nulls them.
    target.rvGroups = Utils.findRequiredViewAsType(source, R.id.rvGroups, "field 'rvGroups'", RecyclerView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    // The untyped lookup returns a plain View, matching fields declared as View.
    target.bottomFunction = Utils.findRequiredView(source, R.id.bottomFunction, "field 'bottomFunction'");
    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'bottomMenu'", RadioGroup.class);
    target.groupMenu = Utils.findRequiredView(source, R.id.groupMenu, "field 'groupMenu'");
    // btnAdd follows the pattern of tabOverLayer: a field on the activity plus a click routed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = view;
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomMask = Utils.findRequiredView(source, R.id.bottomMask, "field 'bottomMask'");
    target.frameMenu = Utils.findRequiredView(source, R.id.frameMenu, "field 'frameMenu'");
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.seekOverall = Utils.findRequiredViewAsType(source, R.id.seekOverall, "field 'seekOverall'", SeekBar.class);
    target.seekPart = Utils.findRequiredViewAsType(source, R.id.seekPart, "field 'seekPart'", SeekBar.class);
    target.seekRound = Utils.findRequiredViewAsType(source, R.id.seekRound, "field 'seekRound'", SeekBar.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    // btnLayout is bound as both a field and a click target, like btnAdd.
    view = Utils.findRequiredView(source, R.id.btnLayout, "field 'btnLayout' and method 'onClick'");
    target.btnLayout = view;
    viewBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id uses underscores while the field name does not, so the two cannot be matched
    // by name.
    target.loadingGroup = Utils.findRequiredViewAsType(source, R.id.loading_view_group, "field 'loadingGroup'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", AVLoadingIndicatorView.class);
    // btnCopy and btnDone below are both kept as fields, so the activity can change them as well
    // as receive their clicks.
    view = Utils.findRequiredView(source, R.id.btnCopy, "field 'btnCopy' and method 'onClick'");
    target.btnCopy = view;
    viewBtnCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onClick'");
    target.btnDone = view;
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.bottomEdit = Utils.findRequiredView(source, R.id.bottomEdit, "field 'bottomEdit'");
    target.tabEdit = Utils.findRequiredViewAsType(source, R.id.tabEdit, "field 'tabEdit'", LinearLayout.class);
    // From here on, each id only gets a listener and never a field; the view is reachable only
    // through this binding.
    view = Utils.findRequiredView(source, R.id.ivUndo, "method 'onClick'");
    viewIvUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivRedo, "method 'onClick'");
    viewIvRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSize, "method 'onClick'");
    viewBtnSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFrame, "method 'onClick'");
    viewBtnFrame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackground, "method 'onClick'");
    viewBtnBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root view is clickable too, so taps that miss every button still reach onClick with the
    // root as p0.
    view = Utils.findRequiredView(source, R.id.rootView, "method 'onClick'");
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit buttons, from btnEditDown to btnRestore, all share the same onClick like the rest.
    view = Utils.findRequiredView(source, R.id.btnEditDown, "method 'onClick'");
    viewBtnEditDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnHFlip, "method 'onClick'");
    viewBtnHFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVFlip, "method 'onClick'");
    viewBtnVFlip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClockwise, "method 'onClick'");
    viewBtnClockwise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAnticlockwise, "method 'onClick'");
    viewBtnAnticlockwise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReplace, "method 'onClick'");
    viewBtnReplace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRestore, "method 'onClick'");
    viewBtnRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the field can be cleared before the views are released.
    CollageActivity target = this.target;
    // A second unbind fails loudly instead of running into already nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind always hits the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so they cannot be used
    // after unbinding.
    target.container = null;
    target.tabContent = null;
    target.tabOverLayer = null;
    target.contentMask = null;
    target.rvGroups = null;
    target.rvList = null;
    target.rlPickerHint = null;
    target.bottomFunction = null;
    target.bottomMenu = null;
    target.groupMenu = null;
    target.btnAdd = null;
    target.bottomMask = null;
    target.frameMenu = null;
    target.ivMovePickBack = null;
    target.ivMovePickColor = null;
    target.tvMovePickHint = null;
    target.ivMovePickDone = null;
    target.seekOverall = null;
    target.seekPart = null;
    target.seekRound = null;
    target.ivBackground = null;
    target.btnLayout = null;
    target.loadingGroup = null;
    target.loadingView = null;
    target.btnCopy = null;
    target.btnDone = null;
    target.tvTitle = null;
    target.bottomEdit = null;
    target.tabEdit = null;

    // Each listener is detached before its reference is dropped; otherwise the views would keep
    // calling onClick on the activity.
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewContentMask.setOnClickListener(null);
    viewContentMask = null;
    viewIvUndo.setOnClickListener(null);
    viewIvUndo = null;
    viewIvRedo.setOnClickListener(null);
    viewIvRedo = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnSize.setOnClickListener(null);
    viewBtnSize = null;
    viewBtnLayout.setOnClickListener(null);
    viewBtnLayout = null;
    viewBtnFrame.setOnClickListener(null);
    viewBtnFrame = null;
    viewBtnBackground.setOnClickListener(null);
    viewBtnBackground = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
    viewTabOverLayer.setOnClickListener(null);
    viewTabOverLayer = null;
    viewBtnCopy.setOnClickListener(null);
    viewBtnCopy = null;
    viewBtnEditDown.setOnClickListener(null);
    viewBtnEditDown = null;
    viewBtnHFlip.setOnClickListener(null);
    viewBtnHFlip = null;
    viewBtnVFlip.setOnClickListener(null);
    viewBtnVFlip = null;
    viewBtnClockwise.setOnClickListener(null);
    viewBtnClockwise = null;
    viewBtnAnticlockwise.setOnClickListener(null);
    viewBtnAnticlockwise = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnReplace.setOnClickListener(null);
    viewBtnReplace = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
    viewBtnRestore.setOnClickListener(null);
    viewBtnRestore = null;
  }
}
