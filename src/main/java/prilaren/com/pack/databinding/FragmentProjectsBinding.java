/*
 * Binds the fragment_projects layout to a project list, two LinearLayout tabs and five text views
 * under a RelativeLayout root. inflate inflates the layout and forwards the root to bind. bind
 * checks each of the eight ids in order and throws, naming the first id it cannot find. On success
 * every field is final and non-null, so callers can use them without checks for the life of the
 * binding.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class FragmentProjectsBinding implements ViewBinding {
  /**
   * Root supplied to bind and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView projectList;

  @NonNull
  public final LinearLayout albumTab;

  @NonNull
  public final LinearLayout noProjectTab;

  @NonNull
  public final TextView cameraLabel;

  @NonNull
  public final TextView goLabel;

  @NonNull
  public final TextView noProjectFindHint;

  @NonNull
  public final TextView photosLabel;

  @NonNull
  public final TextView projectFindHint;

  private FragmentProjectsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView projectList, @NonNull LinearLayout albumTab,
      @NonNull LinearLayout noProjectTab, @NonNull TextView cameraLabel, @NonNull TextView goLabel,
      @NonNull TextView noProjectFindHint, @NonNull TextView photosLabel,
      @NonNull TextView projectFindHint) {
    this.rootView = rootView;
    this.projectList = projectList;
    this.albumTab = albumTab;
    this.noProjectTab = noProjectTab;
    this.cameraLabel = cameraLabel;
    this.goLabel = goLabel;
    this.noProjectFindHint = noProjectFindHint;
    this.photosLabel = photosLabel;
    this.projectFindHint = projectFindHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout parameters for the root; attaching waits for the
    // flag check below.
    View root = inflater.inflate(R.layout.fragment_projects, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectsBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the view that failed; rvProjects
      // is checked first and so wins if several are missing.
      id = R.id.rvProjects;
      RecyclerView projectList = rootView.findViewById(id);
      if (projectList == null) {
        break missingId;
      }

      // albumTab and noProjectTab share the LinearLayout type but are separate ids; a view of
      // another class under either id throws ClassCastException at assignment.
      id = R.id.tabAlbum;
      LinearLayout albumTab = rootView.findViewById(id);
      if (albumTab == null) {
        break missingId;
      }

      id = R.id.tabNoProject;
      LinearLayout noProjectTab = rootView.findViewById(id);
      if (noProjectTab == null) {
        break missingId;
      }

      id = R.id.tvCamera;
      TextView cameraLabel = rootView.findViewById(id);
      if (cameraLabel == null) {
        break missingId;
      }

      id = R.id.tvGo;
      TextView goLabel = rootView.findViewById(id);
      if (goLabel == null) {
        break missingId;
      }

      id = R.id.tvNoProjectFindHint;
      TextView noProjectFindHint = rootView.findViewById(id);
      if (noProjectFindHint == null) {
        break missingId;
      }

      id = R.id.tvPhotos;
      TextView photosLabel = rootView.findViewById(id);
      if (photosLabel == null) {
        break missingId;
      }

      id = R.id.tvProjectFindHint;
      TextView projectFindHint = rootView.findViewById(id);
      if (projectFindHint == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the layout's top element
      // to be a RelativeLayout.
      return new FragmentProjectsBinding((RelativeLayout) rootView, projectList, albumTab,
          noProjectTab, cameraLabel, goLabel, noProjectFindHint, photosLabel, projectFindHint);
    }
    // For example, if only tvGo is absent, the first four lookups pass, the break leaves id at
    // R.id.tvGo, and the message ends in its resource name of the form package:id/tvGo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
