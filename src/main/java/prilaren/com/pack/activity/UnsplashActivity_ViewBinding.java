/*
 * Binds UnsplashActivity's fields to views found in a source view and wires the back button's
 * click to the activity's onViewClicked. The constructor fails fast through the required-view
 * lookups if an id is missing or has the wrong type. unbind clears every bound field and the click
 * listener, and it may run only once per binding.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicTextView;

public class UnsplashActivity_ViewBinding implements Unbinder {
  private UnsplashActivity target;

  /**
   * Held so unbind can remove the click listener set on it.
   */
  private View viewIvBack;

  @UiThread
  public UnsplashActivity_ViewBinding(final UnsplashActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", GothicTextView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The swipe_target id is bound to the rvFileItem field.
    target.rvFileItem = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvFileItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnsplashActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llHint = null;
    target.container = null;
    target.swipeToLoadLayout = null;
    target.rvFileItem = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
