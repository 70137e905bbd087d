/*
 * Binds the views of SplashGuideActivity from a source view and wires their clicks. tvTitle and
 * tvNext go to onViewClicked, and the four page buttons go to onRatioClicked, each through a
 * DebouncingOnClickListener. Views that carry listeners are kept in fields so unbind can detach
 * them. unbind clears the target's view fields and those listeners, and may be called only once; a
 * second call throws IllegalStateException.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicBoldTextView;
import prilaren.com.pack.view.NoScrollViewPager;

public class SplashGuideActivity_ViewBinding implements Unbinder {
  private SplashGuideActivity target;

  private View tvTitleView;
  private View tvNextView;
  private View page1View;
  private View page2View;
  private View page3View;
  private View page4View;

  @UiThread
  public SplashGuideActivity_ViewBinding(final SplashGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, with a message naming the field, when the id is missing or
    // has the wrong type, so a layout mismatch shows up at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", ImageView.class);
    // A view used by both a field and a click method is found once and then cast, so the field and
    // the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", GothicBoldTextView.class);
    tvTitleView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.page1, "field 'page1' and method 'onRatioClicked'");
    target.page1 = Utils.castView(view, R.id.page1, "field 'page1'", RadioButton.class);
    page1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatioClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page2, "field 'page2' and method 'onRatioClicked'");
    target.page2 = Utils.castView(view, R.id.page2, "field 'page2'", RadioButton.class);
    page2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatioClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page3, "field 'page3' and method 'onRatioClicked'");
    target.page3 = Utils.castView(view, R.id.page3, "field 'page3'", RadioButton.class);
    page3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatioClicked(p0);
      }
    });
    target.pagePointer = Utils.findRequiredViewAsType(source, R.id.pagePointer, "field 'pagePointer'", RadioGroup.class);
    // page4 has no field of its own; it is looked up here only to attach the click handler, and
    // the activity reaches it through rbPages.
    view = Utils.findRequiredView(source, R.id.page4, "method 'onRatioClicked'");
    page4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRatioClicked(p0);
      }
    });
    // Order is page1 to page4, matching the page indexes 0 to 3 used by onPageSelected;
    // listFilteringNull leaves null entries out of the list.
    target.rbPages = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.page1, "field 'rbPages'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.page2, "field 'rbPages'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.page3, "field 'rbPages'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.page4, "field 'rbPages'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so a second call hits the check above and throws instead of clearing
    // twice.
    SplashGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // page4 has no target field, so it is not cleared here; rbPages covers it.
    target.viewPager = null;
    target.ivShadow = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.rootView = null;
    target.page1 = null;
    target.page2 = null;
    target.page3 = null;
    target.pagePointer = null;
    target.rbPages = null;

    // Listeners are removed so the views no longer reference the activity through their click
    // callbacks.
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    page1View.setOnClickListener(null);
    page1View = null;
    page2View.setOnClickListener(null);
    page2View = null;
    page3View.setOnClickListener(null);
    page3View = null;
    page4View.setOnClickListener(null);
    page4View = null;
  }
}
