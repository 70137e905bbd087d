/*
 * Binds the fragment_features layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up the project list and the hint text by id and throws if either is
 * absent. The returned object keeps the root and both children, so callers reach them without
 * repeated lookups.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class FragmentFeaturesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView projectList;

  @NonNull
  public final TextView projectFindHint;

  private FragmentFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView projectList, @NonNull TextView projectFindHint) {
    this.rootView = rootView;
    this.projectList = projectList;
    this.projectFindHint = projectFindHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the parent supply layout parameters for the root's
    // layout attributes; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_features, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturesBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // If both views are absent, rvProjects is reported, because lookups stop at the first one
      // missing.
      id = R.id.rvProjects;
      RecyclerView projectList = rootView.findViewById(id);
      if (projectList == null) {
        break missingId;
      }

      id = R.id.tvProjectFindHint;
      TextView projectFindHint = rootView.findViewById(id);
      if (projectFindHint == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new FragmentFeaturesBinding((RelativeLayout) rootView, projectList, projectFindHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
