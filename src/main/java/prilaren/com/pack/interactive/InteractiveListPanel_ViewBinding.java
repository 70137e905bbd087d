/*
 * Binds an InteractiveListPanel to its layout: the constructor looks up the recycler view, number
 * progress bar and level tips text in the source view and stores them in the panel's fields, and
 * unbind sets them back to null. A binding supports one unbind; a second call throws
 * IllegalStateException because target is already null.
 */
package prilaren.com.pack.interactive;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.NumberProgressBar;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public class InteractiveListPanel_ViewBinding implements Unbinder {
  private InteractiveListPanel target;

  @UiThread
  public InteractiveListPanel_ViewBinding(InteractiveListPanel target, View source) {
    this.target = target;

    target.rvInteractive = Utils.findRequiredViewAsType(source, R.id.rvInteractive, "field 'rvInteractive'", WrapRecyclerView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", NumberProgressBar.class);
    target.tvLevelTips = Utils.findRequiredViewAsType(source, R.id.tvLevelTips, "field 'tvLevelTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveListPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at once instead of running a
    // second time.
    this.target = null;

    target.rvInteractive = null;
    target.pbProgress = null;
    target.tvLevelTips = null;
  }
}
