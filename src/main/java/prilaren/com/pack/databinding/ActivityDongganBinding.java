/*
 * Gives typed access to the views of the donggan screen layout, which include a video texture
 * view, an affine touch view and two seek bars. The inflate methods build the view tree and pass
 * its root to bind, or callers pass an existing root to bind directly. bind looks up twelve views
 * by id, constructs the binding only when all of them are present, and otherwise throws a
 * NullPointerException naming the first missing id. The root is cast to RelativeLayout and serves
 * as both getRoot's result and the rootLayout field.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchAffineView;

public final class ActivityDongganBinding implements ViewBinding {
  /**
   * The root given to bind; it is the same object as rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final MyImageView backImageView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final SeekBar countSeekBar;

  @NonNull
  public final ImageView doneBtn;

  /**
   * Assigned from the root itself rather than looked up by id, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final VideoTextureView textureView;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TouchAffineView touchAffineView;

  /**
   * Private, so the only way to get an instance is through bind, after each view has been found.
   */
  private ActivityDongganBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull MyImageView backImageView, @NonNull RelativeLayout bottomLayout,
      @NonNull RelativeLayout container, @NonNull SeekBar countSeekBar,
      @NonNull ImageView doneBtn, @NonNull RelativeLayout rootLayout,
      @NonNull SeekBar opacitySeekBar, @NonNull RelativeLayout rlBottom,
      @NonNull FrameLayout tabContent, @NonNull VideoTextureView textureView,
      @NonNull RelativeLayout topLayout, @NonNull TouchAffineView touchAffineView) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.backImageView = backImageView;
    this.bottomLayout = bottomLayout;
    this.container = container;
    this.countSeekBar = countSeekBar;
    this.doneBtn = doneBtn;
    this.rootLayout = rootLayout;
    this.opacitySeekBar = opacitySeekBar;
    this.rlBottom = rlBottom;
    this.tabContent = tabContent;
    this.textureView = textureView;
    this.topLayout = topLayout;
    this.touchAffineView = touchAffineView;
  }

  /**
   * Returns RelativeLayout because bind has already cast the root to that type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root neither takes layout params from a container nor is
   * attached.
   */
  @NonNull
  public static ActivityDongganBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDongganBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the new root rather than the parent; the parent, if
    // given, only shapes the layout params.
    View root = inflater.inflate(R.layout.activity_donggan, parent, false);
    // Attaching is done by hand here, and a true attachToParent needs a non-null parent to avoid a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDongganBinding bind(@NonNull View rootView) {
    // Looks up every required view in turn; the first missing one ends the search.
    int id;
    // Each break leaves id set to the view that was not found, which the code after this block
    // turns into the error message.
    missingId: {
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

      id = R.id.countSeekBar;
      SeekBar countSeekBar = rootView.findViewById(id);
      if (countSeekBar == null) {
        break missingId;
      }

      id = R.id.doneBtn;
      ImageView doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, so the layout's top element
      // must be one.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.opacitySeekBar;
      SeekBar opacitySeekBar = rootView.findViewById(id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.tabContent;
      FrameLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.textureView;
      VideoTextureView textureView = rootView.findViewById(id);
      if (textureView == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.touchAffineView;
      TouchAffineView touchAffineView = rootView.findViewById(id);
      if (touchAffineView == null) {
        break missingId;
      }

      // Runs only after all twelve lookups have succeeded; the root is cast once more for the
      // rootView field.
      return new ActivityDongganBinding((RelativeLayout) rootView, backBtn, backImageView,
          bottomLayout, container, countSeekBar, doneBtn, rootLayout, opacitySeekBar, rlBottom,
          tabContent, textureView, topLayout, touchAffineView);
    }
    // For example, if textureView is absent, the lookups before it pass, id is R.id.textureView,
    // and the exception message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
