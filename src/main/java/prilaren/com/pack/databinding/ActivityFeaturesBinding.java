/*
 * Binds the views of the activity_features layout, including several custom text views, rounded
 * images, two recycler views and a video texture view, to typed final fields. Both inflate methods
 * inflate without attaching, optionally add the root to a parent, and then pass it to bind. bind
 * checks the required ids one after another and leaves its labeled block on the first one it
 * cannot find, reporting that id by resource name. Only a complete set of views reaches the
 * private constructor. The RelativeLayout root is reachable both through getRoot and as
 * rootContainer.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.pack.video.player.VideoTextureView;
import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.DrawableTextView;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

/**
 * A bundle of final view references; nothing is looked up again after construction, so views
 * removed from the tree later still stay referenced here.
 */
public final class ActivityFeaturesBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the given root, so that root has to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableTextView btnJoinPro;

  @NonNull
  public final RoundedImageView iv1;

  @NonNull
  public final RoundedImageView iv2;

  @NonNull
  public final RoundedImageView iv3;

  @NonNull
  public final RoundedImageView iv4;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppUITextView like;

  @NonNull
  public final AppUIBoldTextView name;

  @NonNull
  public final RelativeLayout portrait;

  @NonNull
  public final RelativeLayout result;

  @NonNull
  public final RelativeLayout rlPortraitScroll;

  /**
   * Not found by id: bind assigns it the cast root, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final WrapRecyclerView rvFileItem;

  @NonNull
  public final RecyclerView rvFileKind;

  @NonNull
  public final VideoTextureView surfaceView;

  @NonNull
  public final RelativeLayout tabAlbumBarScroll;

  @NonNull
  public final LinearLayout tabFileKind;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final DrawableTextView tvAlbumScroll;

  @NonNull
  public final TextView tvGalleryFindHint;

  @NonNull
  public final AppUITextView tvPortraitHintScroll;

  @NonNull
  public final TextView tvSelectPhotos;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so a view of any type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vFileKind;

  /**
   * Reachable only from bind, which calls it once every field value has been found non-null.
   */
  private ActivityFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableTextView btnJoinPro, @NonNull RoundedImageView iv1,
      @NonNull RoundedImageView iv2, @NonNull RoundedImageView iv3, @NonNull RoundedImageView iv4,
      @NonNull ImageView ivBack, @NonNull AppUITextView like, @NonNull AppUIBoldTextView name,
      @NonNull RelativeLayout portrait, @NonNull RelativeLayout result,
      @NonNull RelativeLayout rlPortraitScroll, @NonNull RelativeLayout rootContainer,
      @NonNull WrapRecyclerView rvFileItem, @NonNull RecyclerView rvFileKind,
      @NonNull VideoTextureView surfaceView, @NonNull RelativeLayout tabAlbumBarScroll,
      @NonNull LinearLayout tabFileKind, @NonNull RelativeLayout topBar,
      @NonNull DrawableTextView tvAlbumScroll, @NonNull TextView tvGalleryFindHint,
      @NonNull AppUITextView tvPortraitHintScroll, @NonNull TextView tvSelectPhotos,
      @NonNull TextView tvTitle, @NonNull View vFileKind) {
    this.rootView = rootView;
    this.btnJoinPro = btnJoinPro;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivBack = ivBack;
    this.like = like;
    this.name = name;
    this.portrait = portrait;
    this.result = result;
    this.rlPortraitScroll = rlPortraitScroll;
    this.rootContainer = rootContainer;
    this.rvFileItem = rvFileItem;
    this.rvFileKind = rvFileKind;
    this.surfaceView = surfaceView;
    this.tabAlbumBarScroll = tabAlbumBarScroll;
    this.tabFileKind = tabFileKind;
    this.topBar = topBar;
    this.tvAlbumScroll = tvAlbumScroll;
    this.tvGalleryFindHint = tvGalleryFindHint;
    this.tvPortraitHintScroll = tvPortraitHintScroll;
    this.tvSelectPhotos = tvSelectPhotos;
    this.tvTitle = tvTitle;
    this.vFileKind = vFileKind;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the root's layout
    // attributes have no parent to be applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; passing the parent only lets it build layout params
    // for the root.
    View root = inflater.inflate(R.layout.activity_features, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must not be null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a RelativeLayout and which contains every
   * required id at or below the root.
   */
  @NonNull
  public static ActivityFeaturesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id set to that lookup's id; a successful
    // pass always returns from inside it.
    missingId: {
      // The order of these checks decides which name is reported: with both iv2 and tvTitle
      // absent, the loop of checks stops at iv2, and the message names iv2 only.
      id = R.id.btnJoinPro;
      DrawableTextView btnJoinPro = rootView.findViewById(id);
      if (btnJoinPro == null) {
        break missingId;
      }

      id = R.id.iv1;
      RoundedImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      RoundedImageView iv2 = rootView.findViewById(id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      RoundedImageView iv3 = rootView.findViewById(id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      RoundedImageView iv4 = rootView.findViewById(id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.like;
      AppUITextView like = rootView.findViewById(id);
      if (like == null) {
        break missingId;
      }

      id = R.id.name;
      AppUIBoldTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.portrait;
      RelativeLayout portrait = rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.result;
      RelativeLayout result = rootView.findViewById(id);
      if (result == null) {
        break missingId;
      }

      id = R.id.rlPortraitScroll;
      RelativeLayout rlPortraitScroll = rootView.findViewById(id);
      if (rlPortraitScroll == null) {
        break missingId;
      }

      // Taken straight from the root by cast, with no id check, so it adds no break and throws
      // ClassCastException on a non-RelativeLayout root.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rvFileItem;
      WrapRecyclerView rvFileItem = rootView.findViewById(id);
      if (rvFileItem == null) {
        break missingId;
      }

      id = R.id.rvFileKind;
      RecyclerView rvFileKind = rootView.findViewById(id);
      if (rvFileKind == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      VideoTextureView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tabAlbumBarScroll;
      RelativeLayout tabAlbumBarScroll = rootView.findViewById(id);
      if (tabAlbumBarScroll == null) {
        break missingId;
      }

      id = R.id.tabFileKind;
      LinearLayout tabFileKind = rootView.findViewById(id);
      if (tabFileKind == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAlbumScroll;
      DrawableTextView tvAlbumScroll = rootView.findViewById(id);
      if (tvAlbumScroll == null) {
        break missingId;
      }

      id = R.id.tvGalleryFindHint;
      TextView tvGalleryFindHint = rootView.findViewById(id);
      if (tvGalleryFindHint == null) {
        break missingId;
      }

      id = R.id.tvPortraitHintScroll;
      AppUITextView tvPortraitHintScroll = rootView.findViewById(id);
      if (tvPortraitHintScroll == null) {
        break missingId;
      }

      id = R.id.tvSelectPhotos;
      TextView tvSelectPhotos = rootView.findViewById(id);
      if (tvSelectPhotos == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vFileKind;
      View vFileKind = rootView.findViewById(id);
      if (vFileKind == null) {
        break missingId;
      }

      // Reached only after the last check passes; every argument is known to be non-null at this
      // point.
      return new ActivityFeaturesBinding((RelativeLayout) rootView, btnJoinPro, iv1, iv2, iv3, iv4,
          ivBack, like, name, portrait, result, rlPortraitScroll, rootContainer, rvFileItem,
          rvFileKind, surfaceView, tabAlbumBarScroll, tabFileKind, topBar, tvAlbumScroll,
          tvGalleryFindHint, tvPortraitHintScroll, tvSelectPhotos, tvTitle, vFileKind);
    }
    // Gives the message a readable package:type/entry name instead of the raw integer; an id with
    // no resource name makes this throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an exception instead of a null return, so callers never see a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
