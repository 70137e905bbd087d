/*
 * Binds the activity_eraser layout to typed, final references, so callers reach each child view
 * through a field instead of repeated lookups. A caller either inflates the layout through one of
 * the two inflate methods or passes an already inflated root to bind, and both paths end in bind.
 * bind searches the root for every required child by resource id and checks each result. Only when
 * every view is present does it call the private constructor, which copies the views into public
 * fields. The root itself must be a RelativeLayout, exposed through getRoot and the rootContainer
 * field. Instances hold no other state, and all fields are final, so a binding never changes after
 * it is built.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.CircleColorView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchEraserView;
import prilaren.com.pack.view.VerticalSeekBar;
import prilaren.com.pack.view.magnifier.MagnifierLayout;

/**
 * Holds one final reference for each required child of the layout plus the root. All are set once
 * in the constructor, so a binding stays tied to the single view tree it was created from and must
 * be created again if the layout is inflated again.
 */
public final class ActivityEraserBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. bind casts the passed view to RelativeLayout
   * before storing it here, so a root of any other class fails with a ClassCastException instead
   * of producing a binding.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field can be marked non-null because the constructor is reached only through
   * bind, which throws before construction if any lookup returns null.
   */
  @NonNull
  public final TextView adjustHint;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView autoBtn;

  @NonNull
  public final TextView autoTextView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final MyImageView backImageView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView cutoutBtn;

  @NonNull
  public final TextView cutoutTextView;

  @NonNull
  public final ImageView doneBtn;

  @NonNull
  public final ImageView eraseBtn;

  @NonNull
  public final TextView eraseTextView;

  @NonNull
  public final ImageView eraserCloseBtn;

  @NonNull
  public final ImageView hardnessBtn;

  @NonNull
  public final SeekBar hardnessSeekBar;

  /**
   * Held alongside the plain SeekBar above: the layout must contain both a SeekBar and a
   * VerticalSeekBar, each under its own id. The same pairing repeats for the offset, opacity and
   * radius bars, and bind fails if either half is absent.
   */
  @NonNull
  public final VerticalSeekBar hardnessSeekBar2;

  @NonNull
  public final MyImageView imageViewForRestore;

  @NonNull
  public final ImageView ivAutoHint;

  @NonNull
  public final ImageView ivCompare;

  @NonNull
  public final ImageView ivEditEye;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivSmartSwitch;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final MagnifierLayout magnifierLayout;

  /**
   * Not a separate child: bind assigns the root view itself here, so this field and getRoot return
   * the same object.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final MyImageView matrixImageView;

  @NonNull
  public final RelativeLayout menuContainer1;

  /**
   * Unlike menuContainer1 this is a LinearLayout, and the typed lookup in bind requires the layout
   * to use a compatible class for this id.
   */
  @NonNull
  public final LinearLayout menuContainer2;

  @NonNull
  public final CircleColorView offsetBigView;

  @NonNull
  public final ImageView offsetBtn;

  @NonNull
  public final SeekBar offsetSeekBar;

  @NonNull
  public final VerticalSeekBar offsetSeekBar2;

  @NonNull
  public final CircleColorView offsetSmallView;

  @NonNull
  public final ImageView opacityBtn;

  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final VerticalSeekBar opacitySeekBar2;

  @NonNull
  public final SeekBar radiusSeekBar;

  @NonNull
  public final VerticalSeekBar radiusSeekBar2;

  @NonNull
  public final ImageView restoreBtn;

  @NonNull
  public final TextView restoreTextView;

  @NonNull
  public final ImageView reverseBtn;

  @NonNull
  public final TextView reverseTextView;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlHardness;

  @NonNull
  public final RelativeLayout rlOffset;

  @NonNull
  public final RelativeLayout rlOpacity;

  @NonNull
  public final RelativeLayout rlRadius;

  @NonNull
  public final RelativeLayout rlRestoreHint;

  @NonNull
  public final ImageView sizeBtn;

  @NonNull
  public final VideoTextureView surfaceView;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final FrameLayout tabLottie;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TouchEraserView touchPointView;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvRestoreHint;

  @NonNull
  public final TextView tvRestoreKnow;

  @NonNull
  public final AppUITextView tvSmartEraser;

  @NonNull
  public final AppUITextView tvTitle;

  /**
   * Private, so bind is the only way to create a binding. It only stores its arguments and
   * performs no checks of its own, relying on bind to have rejected every null first.
   */
  private ActivityEraserBinding(@NonNull RelativeLayout rootView, @NonNull TextView adjustHint,
      @NonNull LottieAnimationView animationView, @NonNull ImageView autoBtn,
      @NonNull TextView autoTextView, @NonNull ImageView backBtn,
      @NonNull MyImageView backImageView, @NonNull RelativeLayout bottomLayout,
      @NonNull RelativeLayout container, @NonNull ImageView cutoutBtn,
      @NonNull TextView cutoutTextView, @NonNull ImageView doneBtn, @NonNull ImageView eraseBtn,
      @NonNull TextView eraseTextView, @NonNull ImageView eraserCloseBtn,
      @NonNull ImageView hardnessBtn, @NonNull SeekBar hardnessSeekBar,
      @NonNull VerticalSeekBar hardnessSeekBar2, @NonNull MyImageView imageViewForRestore,
      @NonNull ImageView ivAutoHint, @NonNull ImageView ivCompare, @NonNull ImageView ivEditEye,
      @NonNull ImageView ivHelp, @NonNull ImageView ivRedo, @NonNull ImageView ivSmartSwitch,
      @NonNull ImageView ivUndo, @NonNull MagnifierLayout magnifierLayout,
      @NonNull RelativeLayout rootContainer, @NonNull MyImageView matrixImageView,
      @NonNull RelativeLayout menuContainer1, @NonNull LinearLayout menuContainer2,
      @NonNull CircleColorView offsetBigView, @NonNull ImageView offsetBtn,
      @NonNull SeekBar offsetSeekBar, @NonNull VerticalSeekBar offsetSeekBar2,
      @NonNull CircleColorView offsetSmallView, @NonNull ImageView opacityBtn,
      @NonNull SeekBar opacitySeekBar, @NonNull VerticalSeekBar opacitySeekBar2,
      @NonNull SeekBar radiusSeekBar, @NonNull VerticalSeekBar radiusSeekBar2,
      @NonNull ImageView restoreBtn, @NonNull TextView restoreTextView,
      @NonNull ImageView reverseBtn, @NonNull TextView reverseTextView,
      @NonNull RelativeLayout rlBottom, @NonNull RelativeLayout rlHardness,
      @NonNull RelativeLayout rlOffset, @NonNull RelativeLayout rlOpacity,
      @NonNull RelativeLayout rlRadius, @NonNull RelativeLayout rlRestoreHint,
      @NonNull ImageView sizeBtn, @NonNull VideoTextureView surfaceView,
      @NonNull FrameLayout tabContent, @NonNull FrameLayout tabLottie,
      @NonNull RelativeLayout topLayout, @NonNull TouchEraserView touchPointView,
      @NonNull TextView tvDebug, @NonNull TextView tvRestoreHint, @NonNull TextView tvRestoreKnow,
      @NonNull AppUITextView tvSmartEraser, @NonNull AppUITextView tvTitle) {
    // The argument order must match the call in bind exactly. Many parameters share a type, so a
    // swapped pair would still compile and would silently put the wrong view into a field.
    this.rootView = rootView;
    this.adjustHint = adjustHint;
    this.animationView = animationView;
    this.autoBtn = autoBtn;
    this.autoTextView = autoTextView;
    this.backBtn = backBtn;
    this.backImageView = backImageView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.cutoutBtn = cutoutBtn;
    this.cutoutTextView = cutoutTextView;
    this.doneBtn = doneBtn;
    this.eraseBtn = eraseBtn;
    this.eraseTextView = eraseTextView;
    this.eraserCloseBtn = eraserCloseBtn;
    this.hardnessBtn = hardnessBtn;
    this.hardnessSeekBar = hardnessSeekBar;
    this.hardnessSeekBar2 = hardnessSeekBar2;
    this.imageViewForRestore = imageViewForRestore;
    this.ivAutoHint = ivAutoHint;
    this.ivCompare = ivCompare;
    this.ivEditEye = ivEditEye;
    this.ivHelp = ivHelp;
    this.ivRedo = ivRedo;
    this.ivSmartSwitch = ivSmartSwitch;
    this.ivUndo = ivUndo;
    this.magnifierLayout = magnifierLayout;
    this.rootContainer = rootContainer;
    this.matrixImageView = matrixImageView;
    this.menuContainer1 = menuContainer1;
    this.menuContainer2 = menuContainer2;
    this.offsetBigView = offsetBigView;
    this.offsetBtn = offsetBtn;
    this.offsetSeekBar = offsetSeekBar;
    this.offsetSeekBar2 = offsetSeekBar2;
    this.offsetSmallView = offsetSmallView;
    this.opacityBtn = opacityBtn;
    this.opacitySeekBar = opacitySeekBar;
    this.opacitySeekBar2 = opacitySeekBar2;
    this.radiusSeekBar = radiusSeekBar;
    this.radiusSeekBar2 = radiusSeekBar2;
    this.restoreBtn = restoreBtn;
    this.restoreTextView = restoreTextView;
    this.reverseBtn = reverseBtn;
    this.reverseTextView = reverseTextView;
    this.rlBottom = rlBottom;
    this.rlHardness = rlHardness;
    this.rlOffset = rlOffset;
    this.rlOpacity = rlOpacity;
    this.rlRadius = rlRadius;
    this.rlRestoreHint = rlRestoreHint;
    this.sizeBtn = sizeBtn;
    this.surfaceView = surfaceView;
    this.tabContent = tabContent;
    this.tabLottie = tabLottie;
    this.topLayout = topLayout;
    this.touchPointView = touchPointView;
    this.tvDebug = tvDebug;
    this.tvRestoreHint = tvRestoreHint;
    this.tvRestoreKnow = tvRestoreKnow;
    this.tvSmartEraser = tvSmartEraser;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root stored at construction, the same object as rootContainer and the top of the
   * tree in which every field was found.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEraserBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root is inflated detached, and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEraserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent, if given,
    // only lets the inflater build layout parameters for the root, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_eraser, parent, false);
    // Precondition: attachToParent may be true only with a non-null parent, because parent is
    // dereferenced here without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so if the layout lacks a required id, bind throws
    // after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Checks and binds a tree that was inflated elsewhere. findViewById searches rootView and all
   * its descendants, so the views need not be direct children. If two views share an id, the first
   * one found is the one bound.
   */
  @NonNull
  public static ActivityEraserBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one ends the lookup.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. A
    // successful pass can never reach that code, because the block's last statement returns the
    // new binding.
    missingId: {
      // id is reassigned before every lookup and never cleared, so after a break it still holds
      // the id whose lookup returned null.
      id = R.id.adjustHint;
      // The generic findViewById takes its target type from the variable. A view with this id but
      // an incompatible class throws ClassCastException on assignment rather than being reported
      // as missing.
      TextView adjustHint = rootView.findViewById(id);
      if (adjustHint == null) {
        break missingId;
      }

      // Example: if adjustHint is found but this lookup returns null, the break leaves id equal to
      // R.id.animation_view, and the thrown message names that id. None of the ids after it are
      // checked.
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.autoBtn;
      ImageView autoBtn = rootView.findViewById(id);
      if (autoBtn == null) {
        break missingId;
      }

      id = R.id.autoTextView;
      TextView autoTextView = rootView.findViewById(id);
      if (autoTextView == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.backImageView;
      MyImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.cutoutBtn;
      ImageView cutoutBtn = rootView.findViewById(id);
      if (cutoutBtn == null) {
        break missingId;
      }

      id = R.id.cutoutTextView;
      TextView cutoutTextView = rootView.findViewById(id);
      if (cutoutTextView == null) {
        break missingId;
      }

      id = R.id.doneBtn;
      ImageView doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.eraseBtn;
      ImageView eraseBtn = rootView.findViewById(id);
      if (eraseBtn == null) {
        break missingId;
      }

      id = R.id.eraseTextView;
      TextView eraseTextView = rootView.findViewById(id);
      if (eraseTextView == null) {
        break missingId;
      }

      id = R.id.eraserCloseBtn;
      ImageView eraserCloseBtn = rootView.findViewById(id);
      if (eraserCloseBtn == null) {
        break missingId;
      }

      id = R.id.hardnessBtn;
      ImageView hardnessBtn = rootView.findViewById(id);
      if (hardnessBtn == null) {
        break missingId;
      }

      id = R.id.hardnessSeekBar;
      SeekBar hardnessSeekBar = rootView.findViewById(id);
      if (hardnessSeekBar == null) {
        break missingId;
      }

      // The variable's type decides the class the layout must supply. Here it is VerticalSeekBar,
      // so a plain SeekBar under this id would fail the assignment.
      id = R.id.hardnessSeekBar2;
      VerticalSeekBar hardnessSeekBar2 = rootView.findViewById(id);
      if (hardnessSeekBar2 == null) {
        break missingId;
      }

      id = R.id.imageViewForRestore;
      MyImageView imageViewForRestore = rootView.findViewById(id);
      if (imageViewForRestore == null) {
        break missingId;
      }

      id = R.id.ivAutoHint;
      ImageView ivAutoHint = rootView.findViewById(id);
      if (ivAutoHint == null) {
        break missingId;
      }

      id = R.id.ivCompare;
      ImageView ivCompare = rootView.findViewById(id);
      if (ivCompare == null) {
        break missingId;
      }

      id = R.id.ivEditEye;
      ImageView ivEditEye = rootView.findViewById(id);
      if (ivEditEye == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.ivSmartSwitch;
      ImageView ivSmartSwitch = rootView.findViewById(id);
      if (ivSmartSwitch == null) {
        break missingId;
      }

      id = R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      // Custom view classes are looked up exactly like platform ones. The layout must declare this
      // class, or a subclass of it, under the id for the assignment to succeed.
      id = R.id.magnifierLayout;
      MagnifierLayout magnifierLayout = rootView.findViewById(id);
      if (magnifierLayout == null) {
        break missingId;
      }

      // No lookup or null check is needed for the root itself. The cast throws ClassCastException
      // if the root is not a RelativeLayout. Because it runs before the remaining lookups, a
      // missing id later in the sequence would not be reported in that case.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.matrixImageView;
      MyImageView matrixImageView = rootView.findViewById(id);
      if (matrixImageView == null) {
        break missingId;
      }

      id = R.id.menuContainer1;
      RelativeLayout menuContainer1 = rootView.findViewById(id);
      if (menuContainer1 == null) {
        break missingId;
      }

      id = R.id.menuContainer2;
      LinearLayout menuContainer2 = rootView.findViewById(id);
      if (menuContainer2 == null) {
        break missingId;
      }

      id = R.id.offsetBigView;
      CircleColorView offsetBigView = rootView.findViewById(id);
      if (offsetBigView == null) {
        break missingId;
      }

      id = R.id.offsetBtn;
      ImageView offsetBtn = rootView.findViewById(id);
      if (offsetBtn == null) {
        break missingId;
      }

      id = R.id.offsetSeekBar;
      SeekBar offsetSeekBar = rootView.findViewById(id);
      if (offsetSeekBar == null) {
        break missingId;
      }

      id = R.id.offsetSeekBar2;
      VerticalSeekBar offsetSeekBar2 = rootView.findViewById(id);
      if (offsetSeekBar2 == null) {
        break missingId;
      }

      id = R.id.offsetSmallView;
      CircleColorView offsetSmallView = rootView.findViewById(id);
      if (offsetSmallView == null) {
        break missingId;
      }

      id = R.id.opacityBtn;
      ImageView opacityBtn = rootView.findViewById(id);
      if (opacityBtn == null) {
        break missingId;
      }

      id = R.id.opacitySeekBar;
      SeekBar opacitySeekBar = rootView.findViewById(id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.opacitySeekBar2;
      VerticalSeekBar opacitySeekBar2 = rootView.findViewById(id);
      if (opacitySeekBar2 == null) {
        break missingId;
      }

      id = R.id.radiusSeekBar;
      SeekBar radiusSeekBar = rootView.findViewById(id);
      if (radiusSeekBar == null) {
        break missingId;
      }

      id = R.id.radiusSeekBar2;
      VerticalSeekBar radiusSeekBar2 = rootView.findViewById(id);
      if (radiusSeekBar2 == null) {
        break missingId;
      }

      id = R.id.restoreBtn;
      ImageView restoreBtn = rootView.findViewById(id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.restoreTextView;
      TextView restoreTextView = rootView.findViewById(id);
      if (restoreTextView == null) {
        break missingId;
      }

      id = R.id.reverseBtn;
      ImageView reverseBtn = rootView.findViewById(id);
      if (reverseBtn == null) {
        break missingId;
      }

      id = R.id.reverseTextView;
      TextView reverseTextView = rootView.findViewById(id);
      if (reverseTextView == null) {
        break missingId;
      }

      // The lookup order only decides which id is reported when several are missing: the message
      // always names the earliest one in this sequence.
      id = R.id.rlBottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlHardness;
      RelativeLayout rlHardness = rootView.findViewById(id);
      if (rlHardness == null) {
        break missingId;
      }

      id = R.id.rlOffset;
      RelativeLayout rlOffset = rootView.findViewById(id);
      if (rlOffset == null) {
        break missingId;
      }

      id = R.id.rlOpacity;
      RelativeLayout rlOpacity = rootView.findViewById(id);
      if (rlOpacity == null) {
        break missingId;
      }

      id = R.id.rlRadius;
      RelativeLayout rlRadius = rootView.findViewById(id);
      if (rlRadius == null) {
        break missingId;
      }

      id = R.id.rlRestoreHint;
      RelativeLayout rlRestoreHint = rootView.findViewById(id);
      if (rlRestoreHint == null) {
        break missingId;
      }

      id = R.id.sizeBtn;
      ImageView sizeBtn = rootView.findViewById(id);
      if (sizeBtn == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      VideoTextureView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tabContent;
      FrameLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tabLottie;
      FrameLayout tabLottie = rootView.findViewById(id);
      if (tabLottie == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.touchPointView;
      TouchEraserView touchPointView = rootView.findViewById(id);
      if (touchPointView == null) {
        break missingId;
      }

      id = R.id.tvDebug;
      TextView tvDebug = rootView.findViewById(id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tvRestoreHint;
      TextView tvRestoreHint = rootView.findViewById(id);
      if (tvRestoreHint == null) {
        break missingId;
      }

      id = R.id.tvRestoreKnow;
      TextView tvRestoreKnow = rootView.findViewById(id);
      if (tvRestoreKnow == null) {
        break missingId;
      }

      id = R.id.tvSmartEraser;
      AppUITextView tvSmartEraser = rootView.findViewById(id);
      if (tvSmartEraser == null) {
        break missingId;
      }

      // Last of the checks. Reaching the return below means every lookup in the block found a view
      // of a compatible class.
      id = R.id.tvTitle;
      AppUITextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast again for the constructor's first argument. It is the same object already
      // stored in rootContainer, so getRoot and that field stay identical.
      return new ActivityEraserBinding((RelativeLayout) rootView, adjustHint, animationView,
          autoBtn, autoTextView, backBtn, backImageView, bottomLayout, container, cutoutBtn,
          cutoutTextView, doneBtn, eraseBtn, eraseTextView, eraserCloseBtn, hardnessBtn,
          hardnessSeekBar, hardnessSeekBar2, imageViewForRestore, ivAutoHint, ivCompare, ivEditEye,
          ivHelp, ivRedo, ivSmartSwitch, ivUndo, magnifierLayout, rootContainer, matrixImageView,
          menuContainer1, menuContainer2, offsetBigView, offsetBtn, offsetSeekBar, offsetSeekBar2,
          offsetSmallView, opacityBtn, opacitySeekBar, opacitySeekBar2, radiusSeekBar, radiusSeekBar2,
          restoreBtn, restoreTextView, reverseBtn, reverseTextView, rlBottom, rlHardness, rlOffset,
          rlOpacity, rlRadius, rlRestoreHint, sizeBtn, surfaceView, tabContent, tabLottie, topLayout,
          touchPointView, tvDebug, tvRestoreHint, tvRestoreKnow, tvSmartEraser, tvTitle);
    }
    // Turns the numeric id into its full resource name, in the form package:type/entry, so the
    // message identifies the missing view by its layout id rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means callers never receive a partly filled binding.
    // The exception type is NullPointerException even though nothing was dereferenced, so handlers
    // catching it will also catch this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
