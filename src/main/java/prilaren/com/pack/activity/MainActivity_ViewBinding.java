/*
 * Finds every home-screen view the activity uses under a given root, stores each one in the
 * matching MainActivity field, and attaches click handlers that call the activity's methods. The
 * constructor must run on the UI thread after the content view is set, because a lookup fails if
 * an id is missing or has the wrong type. The binding keeps its own reference to each view that
 * has a listener, so unbind can detach them after the activity's fields are nulled. unbind may run
 * only once.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.NoScrollViewPager;
import prilaren.com.pack.view.anim.SpreadView;
import prilaren.com.pack.view.clippathlayout.transition.TransitionFrameLayout;

/**
 * Binding for MainActivity: finds the home screen's views, copies them into the activity's fields
 * and wires its clicks; the title's long click goes to onTitleLongClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared, which unbind
   * checks.
   */
  private MainActivity target;

  /**
   * These references exist so unbind can remove listeners; tvSetting, tvInteractive,
   * ivCloseInteractive, tvCancel and tvTitle have no activity field, so this is their only
   * reference.
   */
  private View ivPurchaseView;
  private View lottieFreeLimitView;
  private View ivAddView;
  private View tvDeleteView;
  private View tvSaveView;
  private View tvSelectAllView;
  private View tvSettingView;
  private View tvInteractiveView;
  private View ivCloseInteractiveView;
  private View tvCancelView;
  private View tvTitleView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field and method only for the error raised when the view is
    // missing or of the wrong type.
    target.transitionFrameLayout = Utils.findRequiredViewAsType(source, R.id.transitionFrameLayout, "field 'transitionFrameLayout'", TransitionFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPurchase, "field 'ivPurchase' and method 'clickPurchase'");
    target.ivPurchase = view;
    ivPurchaseView = view;
    // A debounced click blocks further debounced clicks on any view until the main thread
    // re-enables them, so a rapid double tap calls clickPurchase once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPurchase();
      }
    });
    // Both the purchase icon and the free-limit animation lead to the same clickPurchase.
    view = Utils.findRequiredView(source, R.id.lottieFreeLimit, "field 'lottieFreeLimit' and method 'clickPurchase'");
    target.lottieFreeLimit = view;
    lottieFreeLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPurchase();
      }
    });
    target.tabMain = Utils.findRequiredViewAsType(source, R.id.tabMain, "field 'tabMain'", ViewGroup.class);
    target.tabInteractive = Utils.findRequiredViewAsType(source, R.id.tabInteractive, "field 'tabInteractive'", ViewGroup.class);
    target.spreadView = Utils.findRequiredViewAsType(source, R.id.spreadView, "field 'spreadView'", SpreadView.class);
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'onProjectAdd'");
    target.ivAdd = view;
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProjectAdd();
      }
    });
    // tvTest is bound as a plain View, with no type check.
    target.tvTest = Utils.findRequiredView(source, R.id.tvTest, "field 'tvTest'");
    // The field viewPager is bound to the id pageFragment; a rename must keep both sides matching.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pageFragment, "field 'viewPager'", NoScrollViewPager.class);
    target.tagNewSetting = Utils.findRequiredView(source, R.id.tagNewSetting, "field 'tagNewSetting'");
    target.selectingBar = Utils.findRequiredView(source, R.id.selectingBar, "field 'selectingBar'");
    target.tvSelectedNum = Utils.findRequiredViewAsType(source, R.id.tvSelectedNum, "field 'tvSelectedNum'", TextView.class);
    target.selectingBottom = Utils.findRequiredView(source, R.id.selectingBottom, "field 'selectingBottom'");
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'clickDelete'");
    target.tvDelete = view;
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'clickSave'");
    target.tvSave = view;
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "field 'tvSelectAll' and method 'clickSelectAll'");
    // The field gets the type-checked TextView, while the listener and the unbind reference use
    // the same object as a plain View.
    target.tvSelectAll = Utils.castView(view, R.id.tvSelectAll, "field 'tvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelectAll();
      }
    });
    target.loadingMask = Utils.findRequiredViewAsType(source, R.id.loadingMask, "field 'loadingMask'", ImageView.class);
    // Bound only to a method: the activity has no field for this view, so only the binding holds
    // it.
    view = Utils.findRequiredView(source, R.id.tvSetting, "method 'clickSetting'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInteractive, "method 'clickInteractive'");
    tvInteractiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInteractive();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCloseInteractive, "method 'clickCloseInteractive'");
    ivCloseInteractiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseInteractive();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'clickCancel'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitle, "method 'onTitleLongClick'");
    tvTitleView = view;
    // The activity's return value becomes the long-click result; true consumes the press so no
    // ordinary click follows.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onTitleLongClick();
      }
    });
    // Tab order is the pager's page order: toolbox, features, templates, projects.
    target.tvList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvToolbox, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvFeatures, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvTemplates, "field 'tvList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tvProjects, "field 'tvList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of calling methods on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before any work, so even a partial unbind cannot be repeated.
    this.target = null;

    // Nulling the fields drops the activity's references to its views; activity code that uses
    // them after unbind gets null.
    target.transitionFrameLayout = null;
    target.ivPurchase = null;
    target.lottieFreeLimit = null;
    target.tabMain = null;
    target.tabInteractive = null;
    target.spreadView = null;
    target.ivAdd = null;
    target.tvTest = null;
    target.viewPager = null;
    target.tagNewSetting = null;
    target.selectingBar = null;
    target.tvSelectedNum = null;
    target.selectingBottom = null;
    target.tvDelete = null;
    target.tvSave = null;
    target.tvSelectAll = null;
    target.loadingMask = null;
    target.tvList = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    ivPurchaseView.setOnClickListener(null);
    ivPurchaseView = null;
    lottieFreeLimitView.setOnClickListener(null);
    lottieFreeLimitView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvInteractiveView.setOnClickListener(null);
    tvInteractiveView = null;
    ivCloseInteractiveView.setOnClickListener(null);
    ivCloseInteractiveView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    // The title had a long-click listener rather than a click listener, so that is the one
    // removed.
    tvTitleView.setOnLongClickListener(null);
    tvTitleView = null;
  }
}
