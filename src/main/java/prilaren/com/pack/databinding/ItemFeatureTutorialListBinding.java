/*
 * Binds the tutorial list item layout: getRoot returns its RelativeLayout root, and four public
 * fields refer to the image, card, muted video and bold title views inside it. bind looks these up
 * by ID in that order. It returns a binding only if all four are found, and otherwise throws a
 * NullPointerException with the first missing resource name.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.VideoView.MutedVideoView;

public final class ItemFeatureTutorialListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivShow;

  @NonNull
  public final CardView tabContent;

  @NonNull
  public final MutedVideoView textureVideo;

  @NonNull
  public final AppUIBoldTextView tvName;

  private ItemFeatureTutorialListBinding(@NonNull RelativeLayout root, @NonNull ImageView ivShow,
      @NonNull CardView tabContent, @NonNull MutedVideoView textureVideo,
      @NonNull AppUIBoldTextView tvName) {
    this.root = root;
    this.ivShow = ivShow;
    this.tabContent = tabContent;
    this.textureVideo = textureVideo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFeatureTutorialListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the item root that bind
    // expects, and parent only provides layout params.
    View root = inflater.inflate(R.layout.item_feature_tutorial_list, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeatureTutorialListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup saves its ID and leaves the block; for example, if textureVideo and tvName
    // are both absent, the error names textureVideo.
    missingId: {
      ImageView ivShow = rootView.findViewById(R.id.ivShow);
      if (ivShow == null) {
        id = R.id.ivShow;
        break missingId;
      }

      CardView tabContent = rootView.findViewById(R.id.tabContent);
      if (tabContent == null) {
        id = R.id.tabContent;
        break missingId;
      }

      MutedVideoView textureVideo = rootView.findViewById(R.id.textureVideo);
      if (textureVideo == null) {
        id = R.id.textureVideo;
        break missingId;
      }

      AppUIBoldTextView tvName = rootView.findViewById(R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      // The root element must be a RelativeLayout for this cast to succeed.
      return new ItemFeatureTutorialListBinding((RelativeLayout) rootView, ivShow, tabContent,
          textureVideo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
