/*
 * ButterKnife binding for the shared title bar of the GL edit screens. The constructor looks up
 * the undo, redo, cancel and done buttons in the source view, stores the undo and redo icons on
 * the activity, and routes every click to the matching click method. The view references it keeps
 * exist only so that unbind can detach the listeners afterwards.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cerdillac.phototool.R;

/**
 * Binds the title bar of the GL edit screens: the undo and redo icons, and the cancel, done, undo
 * and redo clicks.
 */
public class GLBaseEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks this binding as already released.
   */
  private GLBaseEditActivity target;

  private View cancelView;

  private View doneView;

  private View undoView;

  private View redoView;

  @UiThread
  public GLBaseEditActivity_ViewBinding(final GLBaseEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string only
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.btn_undo, "field 'ivUndo' and method 'clickUndo'");
    target.ivUndo = Utils.castView(view, R.id.btn_undo, "field 'ivUndo'", ImageView.class);
    undoView = view;
    // A debouncing listener drops a quick second tap, so one tap never runs clickUndo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_redo, "field 'ivRedo' and method 'clickRedo'");
    target.ivRedo = Utils.castView(view, R.id.btn_redo, "field 'ivRedo'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRedo();
      }
    });
    // Cancel and done are not stored on the activity; only their listeners are attached.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'clickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GLBaseEditActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUndo = null;
    target.ivRedo = null;

    // Detaching the listeners stops the anonymous classes, which hold target, from keeping the
    // activity alive through the views.
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
