/*
 * Binds the fragment_gallery layout to eleven typed child views plus its RelativeLayout root.
 * inflate creates the view tree from the layout and passes the root to bind. bind resolves each
 * child by id in a fixed order and stops at the first one missing. It then throws a
 * NullPointerException naming that id; otherwise it builds an immutable holder whose public fields
 * give callers direct access to the navigation bar, the two lists, tabs and hints.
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

import prilaren.com.pack.view.AppUITextView;
import prilaren.com.pack.view.DrawableTextView;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public final class FragmentGalleryBinding implements ViewBinding {
  /**
   * Root handed to bind, kept only for getRoot; the child fields are looked up beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout sortButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final RelativeLayout navigationBar;

  @NonNull
  public final RelativeLayout fileKindLayout;

  @NonNull
  public final RecyclerView fileItemList;

  /**
   * Declared with the custom WrapRecyclerView type, which bind enforces through its typed lookup.
   */
  @NonNull
  public final WrapRecyclerView fileKindList;

  @NonNull
  public final DrawableTextView albumTab;

  @NonNull
  public final TextView galleryFindHint;

  @NonNull
  public final AppUITextView portraitHint;

  /**
   * Held as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View albumFocusView;

  private FragmentGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout sortButton, @NonNull ImageView backIcon,
      @NonNull ImageView cameraIcon, @NonNull RelativeLayout navigationBar,
      @NonNull RelativeLayout fileKindLayout, @NonNull RecyclerView fileItemList,
      @NonNull WrapRecyclerView fileKindList, @NonNull DrawableTextView albumTab,
      @NonNull TextView galleryFindHint,
      @NonNull AppUITextView portraitHint,
      @NonNull View albumFocusView) {
    this.rootView = rootView;
    this.sortButton = sortButton;
    this.backIcon = backIcon;
    this.cameraIcon = cameraIcon;
    this.navigationBar = navigationBar;
    this.fileKindLayout = fileKindLayout;
    this.fileItemList = fileItemList;
    this.fileKindList = fileKindList;
    this.albumTab = albumTab;
    this.galleryFindHint = galleryFindHint;
    this.portraitHint = portraitHint;
    this.albumFocusView = albumFocusView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but without attaching gives the root layout parameters from that
    // parent; the attachment decision is made on the next line.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is invoked on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // Lookups run top to bottom and break at the first null, so only the earliest missing id
      // reaches the exception even when later views are also absent.
      id = R.id.btnSort;
      LinearLayout sortButton = rootView.findViewById(id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView cameraIcon = rootView.findViewById(id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.navBar;
      RelativeLayout navigationBar = rootView.findViewById(id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.rlFileKind;
      RelativeLayout fileKindLayout = rootView.findViewById(id);
      if (fileKindLayout == null) {
        break missingId;
      }

      id = R.id.rvFileItem;
      RecyclerView fileItemList = rootView.findViewById(id);
      if (fileItemList == null) {
        break missingId;
      }

      id = R.id.rvFileKind;
      // findViewById casts its result to the declared type, so a view with this id that is not a
      // WrapRecyclerView throws ClassCastException instead of taking the missing-view path.
      WrapRecyclerView fileKindList = rootView.findViewById(id);
      if (fileKindList == null) {
        break missingId;
      }

      id = R.id.tvAlbum;
      DrawableTextView albumTab = rootView.findViewById(id);
      if (albumTab == null) {
        break missingId;
      }

      id = R.id.tvGalleryFindHint;
      TextView galleryFindHint = rootView.findViewById(id);
      if (galleryFindHint == null) {
        break missingId;
      }

      id = R.id.tvPortraitHint;
      AppUITextView portraitHint = rootView.findViewById(id);
      if (portraitHint == null) {
        break missingId;
      }

      id = R.id.vFocusAlbum;
      View albumFocusView = rootView.findViewById(id);
      if (albumFocusView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root cast assumes
      // fragment_gallery's top element is a RelativeLayout.
      return new FragmentGalleryBinding((RelativeLayout) rootView, sortButton, backIcon, cameraIcon,
          navigationBar, fileKindLayout, fileItemList, fileKindList, albumTab, galleryFindHint,
          portraitHint, albumFocusView);
    }
    // For example, with ivCamera absent the break leaves id at R.id.ivCamera, and getResourceName
    // turns it into a name of the form package:id/ivCamera for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
