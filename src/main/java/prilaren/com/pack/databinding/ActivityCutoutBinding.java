/*
 * Gives typed access to the views of the cutout screen layout, so callers reach each view through
 * a final field instead of repeated lookups. The inflate methods build the view tree and pass its
 * root to bind; bind can also be called directly on an existing root. bind resolves seventeen
 * views by id under the root and constructs the binding only if all of them are found; otherwise
 * it throws a NullPointerException naming the first absent id. The root must be a RelativeLayout,
 * because it is cast to that type and stored as both the root and the rootLayout field.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.cerdillac.phototool.R;
import androidx.viewbinding.ViewBinding;

import com.felipecsl.gifimageview.library.GifImageView;

import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.MyImageView;
import prilaren.com.pack.view.TouchCutoutRenderView;
import prilaren.com.pack.view.TouchCutoutView;
import prilaren.com.pack.view.magnifier.MagnifierCutoutLayout;

public final class ActivityCutoutBinding implements ViewBinding {
  /**
   * The root that bind received; getRoot returns it, and it is the same object as rootLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final MyImageView imageView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final GifImageView ivGif;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final MagnifierCutoutLayout magnifierLayout;

  /**
   * Not found by id: bind stores the root itself here, so this and rootView always refer to one
   * view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final FrameLayout tabContent;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TouchCutoutRenderView touchRenderView;

  @NonNull
  public final TouchCutoutView touchSelectView;

  @NonNull
  public final AppUITextView tvHint;

  @NonNull
  public final AppUITextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private ActivityCutoutBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottom,
      @NonNull RelativeLayout container, @NonNull MyImageView imageView,
      @NonNull ImageView ivBack, @NonNull ImageView ivDone, @NonNull GifImageView ivGif,
      @NonNull ImageView ivHelp, @NonNull ImageView ivRedo, @NonNull ImageView ivUndo,
      @NonNull MagnifierCutoutLayout magnifierLayout, @NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout rlBottom, @NonNull FrameLayout tabContent,
      @NonNull RelativeLayout topBar, @NonNull TouchCutoutRenderView touchRenderView,
      @NonNull TouchCutoutView touchSelectView, @NonNull AppUITextView tvHint,
      @NonNull AppUITextView tvTitle) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.container = container;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.ivDone = ivDone;
    this.ivGif = ivGif;
    this.ivHelp = ivHelp;
    this.ivRedo = ivRedo;
    this.ivUndo = ivUndo;
    this.magnifierLayout = magnifierLayout;
    this.rootLayout = rootLayout;
    this.rlBottom = rlBottom;
    this.tabContent = tabContent;
    this.topBar = topBar;
    this.touchRenderView = touchRenderView;
    this.touchSelectView = touchSelectView;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  /**
   * Typed as RelativeLayout because bind casts the root to that type before building the binding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityCutoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCutoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return the parent rather than
    // the new root; the parent still supplies layout params, and attaching, if requested, happens
    // separately below.
    View root = inflater.inflate(com.cerdillac.phototool.R.layout.activity_cutout, parent, false);
    // A true attachToParent needs a non-null parent, or the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCutoutBinding bind(@NonNull View rootView) {
    // Looks up every required view in turn; the first missing one ends the search.
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the missing view's id,
    // so the code after the block can report it.
    missingId: {
      id = R.id.bottom;
      RelativeLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.imageView;
      MyImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.ivDone;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.ivGif;
      GifImageView ivGif = rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.ivHelp;
      ImageView ivHelp = rootView.findViewById(id);
      if (ivHelp == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.ivRedo;
      ImageView ivRedo = rootView.findViewById(id);
      if (ivRedo == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.ivUndo;
      ImageView ivUndo = rootView.findViewById(id);
      if (ivUndo == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.magnifierLayout;
      MagnifierCutoutLayout magnifierLayout = rootView.findViewById(id);
      if (magnifierLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, before the
      // remaining lookups run.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = com.cerdillac.phototool.R.id.rlBottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.tabContent;
      FrameLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.touchRenderView;
      TouchCutoutRenderView touchRenderView = rootView.findViewById(id);
      if (touchRenderView == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.touchSelectView;
      TouchCutoutView touchSelectView = rootView.findViewById(id);
      if (touchSelectView == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.tvHint;
      AppUITextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = com.cerdillac.phototool.R.id.tvTitle;
      AppUITextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast again for the rootView
      // field.
      return new ActivityCutoutBinding((RelativeLayout) rootView, bottom, container, imageView,
          ivBack, ivDone, ivGif, ivHelp, ivRedo, ivUndo, magnifierLayout, rootLayout, rlBottom,
          tabContent, topBar, touchRenderView, touchSelectView, tvHint, tvTitle);
    }
    // For example, if the layout lacks tvTitle, every earlier lookup succeeds, id ends as
    // R.id.tvTitle, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
