/*
 * ButterKnife binding for the reshape screen, layered on top of the shared title-bar binding. The
 * superclass runs first and binds undo, redo, cancel and done. This class then stores the reshape
 * screen's layouts, texture and touch views, freeze-mode controls and the two menu lists on the
 * activity, and attaches the freeze and help click handlers. unbind mirrors this in reverse: it
 * clears its own fields and listeners first and then hands off to the superclass.
 */
package com.welnolix.perfectme.activity.gledit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.CircleView;
import com.welnolix.perfectme.view.gltouch.GLFreezeTouchView;
import com.welnolix.perfectme.view.gltouch.GLReshapeTouchView;
import com.welnolix.perfectme.view.texture.ReshapeTextureView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.GothicTextView;

/**
 * Binds the reshape screen's views, menus and clicks on top of the base edit bindings.
 */
public class GLReshapeActivity_ViewBinding extends GLBaseEditActivity_ViewBinding {
  /**
   * This is a separate field from the superclass's private target, so each level clears only what
   * it bound.
   */
  private GLReshapeActivity target;
  private View mIvFreezeUndoView;
  private View mIvFreezeRedoView;
  private View ivFreezeHelpView;
  private View ivHelpView;
  private View clickFreezeCancelView;
  private View clickFreezeDoneView;

  @UiThread
  public GLReshapeActivity_ViewBinding(final GLReshapeActivity target, View source) {
    // Must come first, because it binds ivUndo and ivRedo and throws at once if a shared title-bar
    // id is missing from the reshape layout.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // a layout change fails here rather than later at use.
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mLlEditView = Utils.findRequiredViewAsType(source, R.id.ll_edit_view, "field 'mLlEditView'", LinearLayout.class);
    target.mLlFreezeEditView = Utils.findRequiredViewAsType(source, R.id.ll_freeze_edit_view, "field 'mLlFreezeEditView'", LinearLayout.class);
    target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rl_menu, "field 'mRlMenu'", RelativeLayout.class);
    target.mRlFreezeMenu = Utils.findRequiredViewAsType(source, R.id.rl_freeze_menu, "field 'mRlFreezeMenu'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mIvBack'", ImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.freezeBottomBar = Utils.findRequiredViewAsType(source, R.id.freeze_bottom_bar, "field 'freezeBottomBar'", RelativeLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.mIvLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", ReshapeTextureView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLReshapeTouchView.class);
    target.freezeTouchView = Utils.findRequiredViewAsType(source, R.id.freeze_touch_view, "field 'freezeTouchView'", GLFreezeTouchView.class);
    // The field mCvFreezed is bound to the view with id cv_red.
    target.mCvFreezed = Utils.findRequiredViewAsType(source, R.id.cv_red, "field 'mCvFreezed'", CircleView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", GothicTextView.class);
    // These views are both stored on the activity and given click listeners, so the field and the
    // method share one lookup.
    view = Utils.findRequiredView(source, R.id.iv_freeze_undo, "field 'mIvFreezeUndo' and method 'clickFreezeUndo'");
    target.mIvFreezeUndo = Utils.castView(view, R.id.iv_freeze_undo, "field 'mIvFreezeUndo'", ImageView.class);
    mIvFreezeUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFreezeUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_freeze_redo, "field 'mIvFreezeRedo' and method 'clickFreezeRedo'");
    target.mIvFreezeRedo = Utils.castView(view, R.id.iv_freeze_redo, "field 'mIvFreezeRedo'", ImageView.class);
    mIvFreezeRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFreezeRedo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_freeze_help, "field 'ivFreezeHelp' and method 'clickFreezeHelp'");
    target.ivFreezeHelp = Utils.castView(view, R.id.iv_freeze_help, "field 'ivFreezeHelp'", ImageView.class);
    ivFreezeHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFreezeHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'clickHelp'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    // Freeze cancel and done are only given listeners; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.iv_freeze_cancel, "method 'clickFreezeCancel'");
    clickFreezeCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFreezeCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_freeze_done, "method 'clickFreezeDone'");
    clickFreezeDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFreezeDone();
      }
    });
    // The list keeps the order given here: 0 reshape, 1 refine, 2 resize, 3 restore, 4 freeze.
    // Code that indexes menuList depends on that order. findRequiredView never returns null, so
    // the null filter keeps all five entries.
    target.menuList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.ll_reshape, "field 'menuList'"),
        Utils.findRequiredView(source, R.id.ll_refine, "field 'menuList'"),
        Utils.findRequiredView(source, R.id.ll_resize, "field 'menuList'"),
        Utils.findRequiredView(source, R.id.ll_restore, "field 'menuList'"),
        Utils.findRequiredView(source, R.id.ll_freeze, "field 'menuList'"));
    // Freeze submenu order: 0 freeze, 1 unfreeze, 2 fill, 3 clear.
    target.freezeMenuList = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.ll_sub_freeze, "field 'freezeMenuList'"),
        Utils.findRequiredView(source, R.id.ll_unfreeze, "field 'freezeMenuList'"),
        Utils.findRequiredView(source, R.id.ll_fill, "field 'freezeMenuList'"),
        Utils.findRequiredView(source, R.id.ll_clear, "field 'freezeMenuList'"));
  }

  @Override
  public void unbind() {
    GLReshapeActivity target = this.target;
    // This check throws on a second unbind before super.unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitleBar = null;
    target.mLlEditView = null;
    target.mLlFreezeEditView = null;
    target.mRlMenu = null;
    target.mRlFreezeMenu = null;
    target.mIvBack = null;
    target.mTvTip = null;
    target.freezeBottomBar = null;
    target.seekBar = null;
    target.mIvLock = null;
    target.textureView = null;
    target.touchView = null;
    target.freezeTouchView = null;
    target.mCvFreezed = null;
    target.tvTitle = null;
    target.mIvFreezeUndo = null;
    target.mIvFreezeRedo = null;
    target.ivFreezeHelp = null;
    target.ivHelp = null;
    target.menuList = null;
    target.freezeMenuList = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // the activity through target.
    mIvFreezeUndoView.setOnClickListener(null);
    mIvFreezeUndoView = null;
    mIvFreezeRedoView.setOnClickListener(null);
    mIvFreezeRedoView = null;
    ivFreezeHelpView.setOnClickListener(null);
    ivFreezeHelpView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    clickFreezeCancelView.setOnClickListener(null);
    clickFreezeCancelView = null;
    clickFreezeDoneView.setOnClickListener(null);
    clickFreezeDoneView = null;

    // Called last, so the shared title-bar fields and listeners are cleared after this screen's
    // own.
    super.unbind();
  }
}
