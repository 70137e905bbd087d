/*
 * Finds the outline screen's views under a given root, stores them in OutlineActivity fields, and
 * sends clicks on the back and done buttons to one shared handler. That handler tells the two
 * buttons apart by the view passed in. There is only the two-argument constructor, so the caller
 * chooses the root view. unbind, allowed once, clears every field and detaches both listeners.
 */
package prilaren.com.pack.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import prilaren.com.pack.view.MyImageView;

/**
 * View binding for OutlineActivity: assigns the bound views and routes the clicks of backBtn, doneBtn to onViewClicked.
 */
public class OutlineActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings were cleared.
   */
  private OutlineActivity target;

  /**
   * Held only so unbind can remove the listener; the activity's own field is nulled separately.
   */
  private View backBtnView;

  private View doneBtnView;

  @UiThread
  public OutlineActivity_ViewBinding(final OutlineActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up untyped first, then cast, so the field and the listener share one
    // object.
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.backBtn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    // Debounced: a second tap before the main thread re-enables clicks is dropped, so done cannot
    // fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the tapped button, so onViewClicked must branch on it to tell back from done.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", ImageView.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views only get fields and no listeners, so unbind has nothing to detach for
    // them.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.backImageView, "field 'backImageView'", MyImageView.class);
    // The lookup fails unless the layout's textureView is a VideoTextureView, and likewise for
    // every typed lookup here.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", VideoTextureView.class);
    target.tabContent = Utils.findRequiredViewAsType(source, R.id.tabContent, "field 'tabContent'", FrameLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    target.outlineSeekBar = Utils.findRequiredViewAsType(source, R.id.outlineSeekBar, "field 'outlineSeekBar'", SeekBar.class);
    target.llStableLeft = Utils.findRequiredViewAsType(source, R.id.llStableLeft, "field 'llStableLeft'", LinearLayout.class);
    target.ivStrokePicker = Utils.findRequiredViewAsType(source, R.id.ivStrokePicker, "field 'ivStrokePicker'", ImageView.class);
    target.llStrokeLeftColor = Utils.findRequiredViewAsType(source, R.id.llStrokeLeftColor, "field 'llStrokeLeftColor'", LinearLayout.class);
    target.ivStrokePanel = Utils.findRequiredViewAsType(source, R.id.ivStrokePanel, "field 'ivStrokePanel'", ImageView.class);
    target.llStrokeRightColor = Utils.findRequiredViewAsType(source, R.id.llStrokeRightColor, "field 'llStrokeRightColor'", LinearLayout.class);
    target.rlOutline = Utils.findRequiredViewAsType(source, R.id.rlOutline, "field 'rlOutline'", RelativeLayout.class);
    target.rlBottomSub = Utils.findRequiredViewAsType(source, R.id.rlBottomSub, "field 'rlBottomSub'", RelativeLayout.class);
    target.ivMovePickBack = Utils.findRequiredViewAsType(source, R.id.ivMovePickBack, "field 'ivMovePickBack'", ImageView.class);
    target.tvMovePickHint = Utils.findRequiredViewAsType(source, R.id.tvMovePickHint, "field 'tvMovePickHint'", TextView.class);
    target.ivMovePickDone = Utils.findRequiredViewAsType(source, R.id.ivMovePickDone, "field 'ivMovePickDone'", ImageView.class);
    target.rlPickerHint = Utils.findRequiredViewAsType(source, R.id.rlPickerHint, "field 'rlPickerHint'", RelativeLayout.class);
    target.ivMovePickColor = Utils.findRequiredViewAsType(source, R.id.ivMovePickColor, "field 'ivMovePickColor'", ImageView.class);
    // subBackBtn and subDoneBtn get no listener here, unlike backBtn and doneBtn.
    target.subBackBtn = Utils.findRequiredViewAsType(source, R.id.subBackBtn, "field 'subBackBtn'", ImageView.class);
    target.subDoneBtn = Utils.findRequiredViewAsType(source, R.id.subDoneBtn, "field 'subDoneBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OutlineActivity target = this.target;
    // A second unbind fails here rather than calling methods on null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves OutlineActivity with null views after unbind.
    target.topLayout = null;
    target.backBtn = null;
    target.doneBtn = null;
    target.container = null;
    target.backImageView = null;
    target.textureView = null;
    target.tabContent = null;
    target.mainContainer = null;
    target.bottomLayout = null;
    target.outlineSeekBar = null;
    target.llStableLeft = null;
    target.ivStrokePicker = null;
    target.llStrokeLeftColor = null;
    target.ivStrokePanel = null;
    target.llStrokeRightColor = null;
    target.rlOutline = null;
    target.rlBottomSub = null;
    target.ivMovePickBack = null;
    target.tvMovePickHint = null;
    target.ivMovePickDone = null;
    target.rlPickerHint = null;
    target.ivMovePickColor = null;
    target.subBackBtn = null;
    target.subDoneBtn = null;

    // Detaching the two listeners stops clicks from reaching onViewClicked after unbind.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
