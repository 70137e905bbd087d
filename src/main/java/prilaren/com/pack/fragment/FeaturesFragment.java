/*
 * Shows a two-column staggered grid of the features returned by the ConfigManager singleton.
 * Tapping a feature opens FeaturesActivity with that feature attached and logs click events.
 * onCreateView inflates the layout, binds rvProjects and then builds the list, while onDestroyView
 * releases the binding. Video playback in the adapter follows the fragment, pausing in onPause and
 * resuming in onResume.
 */
package prilaren.com.pack.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cerdillac.phototool.R;

import prilaren.com.pack.activity.FeaturesActivity;
import prilaren.com.pack.adapter.FeatureListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.data.ConfigManager;

public class FeaturesFragment extends Fragment {

    /**
     * Holds the view binding from onCreateView until onDestroyView releases it.
     */
    private Unbinder unbinder;

    /**
     * Stays null until setupRecyclerView runs, which is why onPause and onResume test it before
     * use.
     */
    private FeatureListAdapter adapter;

    @BindView(R.id.rvProjects)
    RecyclerView rvProjects;

    private void setupRecyclerView() {
        adapter = new FeatureListAdapter(getActivity());

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvProjects.setLayoutManager(staggeredGridLayoutManager);
        // Tells the RecyclerView that changes in the adapter's contents never change its own size,
        // so it can skip measuring itself again.
        rvProjects.setHasFixedSize(true);
        rvProjects.setAdapter(adapter);

        adapter.setOnFeatureClickListener(new FeatureListAdapter.OnFeatureClickListener() {
            @Override
            public void onFeatureClick(Feature feature) {
                openFeature(feature);
            }
        });
        // Fills the grid from the shared feature list held by the ConfigManager singleton.
        adapter.setFeatures(ConfigManager.getInstance().getFeatures());
        rvProjects.setNestedScrollingEnabled(false);
    }

    private void openFeature(Feature feature) {
        Intent intent = new Intent(getActivity(), FeaturesActivity.class);
        // The feature travels inside the intent under the key "feature", so Feature must be
        // Parcelable or Serializable for this overload to apply.
        intent.putExtra("feature", feature);
        startActivity(intent);

        // Three events are logged on every click; the fourth is logged only when currentPage is 4.
        EventLogger.logEvent("首页", "功能", "示意图名字" + feature.name);
        EventLogger.logEvent("Features", feature.name, "点击");
        EventLogger.logEvent("Features", "总点击", "");
        if (EventLogger.currentPage == 4) {
            EventLogger.logEvent("长按应用_Features模板_总点击");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_features, container, false);
        // Must run before setupRecyclerView, because rvProjects stays null until the binding sets
        // it.
        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            // Playback is paused before the superclass call and resumed after it, so video only
            // plays while the fragment is active.
            adapter.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeVideo();
        }
    }
}
