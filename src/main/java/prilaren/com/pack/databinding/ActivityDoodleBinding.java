/*
 * Binds the views of the activity_doodle layout to typed final fields so callers reach them
 * without doing their own lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated root straight to bind.
 * bind looks up each required id under the root in a fixed order. Only when every lookup succeeds
 * does it call the private constructor, so a built binding never holds a null field. The root
 * itself must be a RelativeLayout and is exposed twice, through getRoot and as rootContainer.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.cerdillac.phototool.R;

import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.DoodleView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchMatrixView;

/**
 * Every public field is final and set once in the constructor; the binding holds view references
 * only and keeps no other state.
 */
public final class ActivityDoodleBinding implements ViewBinding {
  /**
   * Root of the inflated tree, handed out by getRoot; bind casts the view it is given, so a root
   * of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final ImageView btnEraserDone;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final DoodleView doodleView;

  @NonNull
  public final ImageView ivEditEye;

  @NonNull
  public final ImageView ivErase;

  @NonNull
  public final MyImageView ivImage;

  @NonNull
  public final ImageView ivMovePickBack;

  @NonNull
  public final ImageView ivMovePickColor;

  @NonNull
  public final ImageView ivMovePickDone;

  @NonNull
  public final ImageView ivPanel;

  @NonNull
  public final ImageView ivPicker;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final LinearLayout llLeftColor;

  @NonNull
  public final LinearLayout llRightColor;

  /**
   * Same object as rootView: bind takes it from the cast root rather than from an id lookup, so it
   * can never cause a missing-view error.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeLayout radiusContainer;

  @NonNull
  public final CircleColorView radiusView;

  @NonNull
  public final RelativeLayout rlEraserMenu;

  @NonNull
  public final RelativeLayout rlPickerHint;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final RelativeLayout tabContent;

  @NonNull
  public final FrameLayout tabLottie;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TouchMatrixView touchDoodleView;

  @NonNull
  public final TextView tvMovePickHint;

  private ActivityDoodleBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull RelativeLayout bottomBar,
      @NonNull ImageView btnCancel, @NonNull ImageView btnDone, @NonNull ImageView btnEraserDone,
      @NonNull RelativeLayout container, @NonNull DoodleView doodleView,
      @NonNull ImageView ivEditEye, @NonNull ImageView ivErase, @NonNull MyImageView ivImage,
      @NonNull ImageView ivMovePickBack, @NonNull ImageView ivMovePickColor,
      @NonNull ImageView ivMovePickDone, @NonNull ImageView ivPanel, @NonNull ImageView ivPicker,
      @NonNull ImageView ivRedo, @NonNull ImageView ivUndo, @NonNull LinearLayout llLeftColor,
      @NonNull LinearLayout llRightColor, @NonNull RelativeLayout rootContainer,
      @NonNull RelativeLayout radiusContainer, @NonNull CircleColorView radiusView,
      @NonNull RelativeLayout rlEraserMenu, @NonNull RelativeLayout rlPickerHint,
      @NonNull HorizontalScrollView scrollView, @NonNull SeekBar seekBar,
      @NonNull RelativeLayout tabContent, @NonNull FrameLayout tabLottie,
      @NonNull RelativeLayout topBar, @NonNull TouchMatrixView touchDoodleView,
      @NonNull TextView tvMovePickHint) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bottomBar = bottomBar;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnEraserDone = btnEraserDone;
    this.container = container;
    this.doodleView = doodleView;
    this.ivEditEye = ivEditEye;
    this.ivErase = ivErase;
    this.ivImage = ivImage;
    this.ivMovePickBack = ivMovePickBack;
    this.ivMovePickColor = ivMovePickColor;
    this.ivMovePickDone = ivMovePickDone;
    this.ivPanel = ivPanel;
    this.ivPicker = ivPicker;
    this.ivRedo = ivRedo;
    this.ivUndo = ivUndo;
    this.llLeftColor = llLeftColor;
    this.llRightColor = llRightColor;
    this.rootContainer = rootContainer;
    this.radiusContainer = radiusContainer;
    this.radiusView = radiusView;
    this.rlEraserMenu = rlEraserMenu;
    this.rlPickerHint = rlPickerHint;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.tabContent = tabContent;
    this.tabLottie = tabLottie;
    this.topBar = topBar;
    this.touchDoodleView = touchDoodleView;
    this.tvMovePickHint = tvMovePickHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very object also stored in rootContainer.
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so layout attributes on the root element of the XML
   * have no parent to build layout params from.
   */
  @NonNull
  public static ActivityDoodleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent whenever attachToParent is true, because parent.addView is then
   * called; a null parent there throws NullPointerException.
   */
  @NonNull
  public static ActivityDoodleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here.
    // Attaching happens by hand below, so the same root reaches bind in both cases.
    View root = inflater.inflate(R.layout.activity_doodle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, as long as every required id is found at or under rootView.
   */
  @NonNull
  public static ActivityDoodleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break, with
    // id still holding the id whose lookup failed.
    missingId: {
      // Lookups run in a fixed order and the first null wins: if ivRedo and ivUndo were both
      // absent, id would hold R.id.ivRedo when the block is left, and only that name is reported.
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      RelativeLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ImageView btnDone = rootView.findViewById(id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnEraserDone;
      ImageView btnEraserDone = rootView.findViewById(id);
      if (btnEraserDone == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.doodleView;
      DoodleView doodleView = rootView.findViewById(id);
      if (doodleView == null) {
        break missingId;
      }

      id = R.id.ivEditEye;
      ImageView ivEditEye = rootView.findViewById(id);
      if (ivEditEye == null) {
        break missingId;
      }

      id = R.id.ivErase;
      ImageView ivErase = rootView.findViewById(id);
      if (ivErase == null) {
        break missingId;
      }

      id = R.id.ivImage;
      MyImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivMovePickBack;
      ImageView ivMovePickBack = rootView.findViewById(id);
      if (ivMovePickBack == null) {
        break missingId;
      }

      id = R.id.ivMovePickColor;
      ImageView ivMovePickColor = rootView.findViewById(id);
      if (ivMovePickColor == null) {
        break missingId;
      }

      id = R.id.ivMovePickDone;
      ImageView ivMovePickDone = rootView.findViewById(id);
      if (ivMovePickDone == null) {
        break missingId;
      }

      id = R.id.ivPanel;
      ImageView ivPanel = rootView.findViewById(id);
      if (ivPanel == null) {
        break missingId;
      }

      id = R.id.ivPicker;
      ImageView ivPicker = rootView.findViewById(id);
      if (ivPicker == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.llLeftColor;
      LinearLayout llLeftColor = rootView.findViewById(id);
      if (llLeftColor == null) {
        break missingId;
      }

      id = R.id.llRightColor;
      LinearLayout llRightColor = rootView.findViewById(id);
      if (llRightColor == null) {
        break missingId;
      }

      // No lookup and no break here: the root is cast directly, which throws ClassCastException
      // rather than the missing-view error if the root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.radiusContainer;
      RelativeLayout radiusContainer = rootView.findViewById(id);
      if (radiusContainer == null) {
        break missingId;
      }

      id = R.id.radiusView;
      CircleColorView radiusView = rootView.findViewById(id);
      if (radiusView == null) {
        break missingId;
      }

      id = R.id.rlEraserMenu;
      RelativeLayout rlEraserMenu = rootView.findViewById(id);
      if (rlEraserMenu == null) {
        break missingId;
      }

      id = R.id.rlPickerHint;
      RelativeLayout rlPickerHint = rootView.findViewById(id);
      if (rlPickerHint == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tabContent;
      RelativeLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tabLottie;
      FrameLayout tabLottie = rootView.findViewById(id);
      if (tabLottie == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.touchDoodleView;
      TouchMatrixView touchDoodleView = rootView.findViewById(id);
      if (touchDoodleView == null) {
        break missingId;
      }

      id = R.id.tvMovePickHint;
      TextView tvMovePickHint = rootView.findViewById(id);
      if (tvMovePickHint == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; if the tree has duplicate ids, each field gets
      // whichever match findViewById returns first.
      return new ActivityDoodleBinding((RelativeLayout) rootView, animationView, bottomBar,
          btnCancel, btnDone, btnEraserDone, container, doodleView, ivEditEye, ivErase, ivImage,
          ivMovePickBack, ivMovePickColor, ivMovePickDone, ivPanel, ivPicker, ivRedo, ivUndo,
          llLeftColor, llRightColor, rootContainer, radiusContainer, radiusView, rlEraserMenu,
          rlPickerHint, scrollView, seekBar, tabContent, tabLottie, topBar, touchDoodleView,
          tvMovePickHint);
    }
    // Turns the numeric id into its package:type/entry resource name for the message;
    // getResourceName throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at once here means a caller never receives a binding with some fields left unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
