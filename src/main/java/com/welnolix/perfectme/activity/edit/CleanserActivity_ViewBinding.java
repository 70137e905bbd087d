/*
 * Binds the seek bar and radius preview fields of CleanserActivity and routes clicks on the help
 * icon to clickHelp. The constructor does the lookups, and unbind undoes them.
 */
package com.welnolix.perfectme.activity.edit;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.CircleColorView;

public class CleanserActivity_ViewBinding implements Unbinder {
  private CleanserActivity target;

  private View helpView;

  @UiThread
  public CleanserActivity_ViewBinding(final CleanserActivity target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", CircleColorView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'clickHelp'");
    helpView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so the guide
    // opens once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind call throws, because target is cleared on the first.
    CleanserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.radiusView = null;

    helpView.setOnClickListener(null);
    helpView = null;
  }
}
