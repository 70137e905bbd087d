/*
 * Binds an InteractiveDialog's view fields and click handling to a layout. The constructor looks
 * up each id in source, stores found views in the dialog's fields, and sends clicks on eight views
 * through DebouncingOnClickListener to target.onClick. Every lookup is optional, so an absent id
 * leaves its field null and attaches no listener. unbind clears the dialog's fields, detaches
 * exactly the listeners that were attached, and throws if called again.
 */
package prilaren.com.pack.interactive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.OkStickersLayoutGrand;
import prilaren.com.pack.view.anim.AnimImageView;

public class InteractiveDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null.
   */
  private InteractiveDialog target;

  /**
   * These keep the clickable views so that unbind can remove the listeners set here; each stays
   * null for a view that was not found.
   */
  private View cancelView;
  private View guideView;
  private View goBackView;
  private View doNextView;
  private View rootView;
  private View undoView;
  private View redoView;
  private View resetView;

  @UiThread
  public InteractiveDialog_ViewBinding(InteractiveDialog target, View source) {
    this.target = target;

    View view;
    // findViewById returns null for an id missing from this layout, which leaves the field null
    // and skips the listener.
    view = source.findViewById(R.id.btnCancel);
    target.btnCancel = view;
    if (view != null) {
      cancelView = view;
      // Filters rapid repeated clicks before doClick forwards the view to the dialog's shared
      // onClick, which can tell the buttons apart by the view passed in.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // Casts the found view to the given type; the string names the field in the error raised if
    // the cast fails.
    target.tvStepNum = Utils.findOptionalViewAsType(source, R.id.tvStepNum, "field 'tvStepNum'", TextView.class);
    target.tvStepName = Utils.findOptionalViewAsType(source, R.id.tvStepName, "field 'tvStepName'", TextView.class);
    target.ivStepFinish = Utils.findOptionalViewAsType(source, R.id.ivStepFinish, "field 'ivStepFinish'", ImageView.class);
    target.tvStepTips = Utils.findOptionalViewAsType(source, R.id.tvStepTips, "field 'tvStepTips'", TextView.class);
    view = source.findViewById(R.id.btnGuide);
    target.btnGuide = view;
    if (view != null) {
      guideView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.ivGesture = Utils.findOptionalViewAsType(source, R.id.ivGesture, "field 'ivGesture'", AnimImageView.class);
    target.animationViewGuide = Utils.findOptionalViewAsType(source, R.id.animationViewGuide, "field 'animationViewGuide'", LottieAnimationView.class);
    // Plain lookup with no type check and no click listener.
    target.ivHint = source.findViewById(R.id.ivHint);
    target.tvHint = Utils.findOptionalViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    view = source.findViewById(R.id.tvGoBack);
    target.tvGoBack = view;
    if (view != null) {
      goBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tvDoNext);
    target.tvDoNext = view;
    if (view != null) {
      doNextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    target.okStickersLayoutGrand = Utils.findOptionalViewAsType(source, R.id.okStickersLayoutGrand, "field 'okStickersLayoutGrand'", OkStickersLayoutGrand.class);
    target.buttonsLayoutGrand = Utils.findOptionalViewAsType(source, R.id.buttonsLayoutGrand, "field 'buttonsLayoutGrand'", OkStickersLayoutGrand.class);
    target.ivShowCompare = Utils.findOptionalViewAsType(source, R.id.ivShowCompare, "field 'ivShowCompare'", ImageView.class);
    target.tabCompareLayout = Utils.findOptionalViewAsType(source, R.id.tabCompareLayout, "field 'tabCompareLayout'", LinearLayout.class);
    // rootView, ivUndo, ivRedo and ivReset get click handling only; no dialog field is assigned
    // for them.
    view = source.findViewById(R.id.rootView);
    if (view != null) {
      rootView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ivUndo);
    if (view != null) {
      undoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ivRedo);
    if (view != null) {
      redoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ivReset);
    if (view != null) {
      resetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractiveDialog target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, including fields whose lookup found nothing.
    target.btnCancel = null;
    target.tvStepNum = null;
    target.tvStepName = null;
    target.ivStepFinish = null;
    target.tvStepTips = null;
    target.btnGuide = null;
    target.ivGesture = null;
    target.animationViewGuide = null;
    target.ivHint = null;
    target.tvHint = null;
    target.tvGoBack = null;
    target.tvDoNext = null;
    target.okStickersLayoutGrand = null;
    target.buttonsLayoutGrand = null;
    target.ivShowCompare = null;
    target.tabCompareLayout = null;

    // Only listeners that were actually attached are removed, since the stored view stays null
    // otherwise.
    if (cancelView != null) {
      cancelView.setOnClickListener(null);
      cancelView = null;
    }
    if (guideView != null) {
      guideView.setOnClickListener(null);
      guideView = null;
    }
    if (goBackView != null) {
      goBackView.setOnClickListener(null);
      goBackView = null;
    }
    if (doNextView != null) {
      doNextView.setOnClickListener(null);
      doNextView = null;
    }
    if (rootView != null) {
      rootView.setOnClickListener(null);
      rootView = null;
    }
    if (undoView != null) {
      undoView.setOnClickListener(null);
      undoView = null;
    }
    if (redoView != null) {
      redoView.setOnClickListener(null);
      redoView = null;
    }
    if (resetView != null) {
      resetView.setOnClickListener(null);
      resetView = null;
    }
  }
}
