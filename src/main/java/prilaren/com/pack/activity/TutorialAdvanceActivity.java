/*
 * Builds the tutorials screen from two ConfigManager lists. The tools' tutorials are filtered,
 * then shown in a horizontal row. The advanced tutorials are shown as a vertical list below. A tap
 * on either kind starts GuideActivity with the tapped item as an extra. The two kinds use
 * different keys, "tutorial" and "tutorialAdvance", so the guide receives exactly one of them.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.adapter.TutorialAdvanceListAdapter;
import prilaren.com.pack.adapter.TutorialListAdapter;
import prilaren.com.pack.bean.Tutorial;
import prilaren.com.pack.data.ConfigManager;

/**
 * The tutorials screen, opened from the toolbox ("fromTutorialType" 1) or the features tab (2):
 * the tools' tutorials on top, the advanced tutorials below; each opens in GuideActivity.
 */
public class TutorialAdvanceActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_advance);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        List<Tutorial> tutorials = new ArrayList<>();
        // Tutorials flagged willHideFromTutorial stay out of this screen. The result is a new
        // list, so the list from ConfigManager itself is not changed.
        for (Tutorial tutorial : ConfigManager.getInstance().getTutorials()) {
            if (!tutorial.willHideFromTutorial) {
                tutorials.add(tutorial);
            }
        }
        TutorialListAdapter tutorialAdapter = new TutorialListAdapter();
        tutorialAdapter.setTutorials(tutorials);
        // The tapped Tutorial goes in under "tutorial", which is the only extra set for this row.
        tutorialAdapter.setOnItemClickListener(tutorial -> {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("tutorial", tutorial);
            startActivity(intent);
        });
        RecyclerView rvTutorials = findViewById(R.id.rvTutorials);
        // A horizontal row, unlike the vertical advanced list below.
        rvTutorials.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvTutorials.setAdapter(tutorialAdapter);

        TutorialAdvanceListAdapter advanceAdapter = new TutorialAdvanceListAdapter(this);
        // Advanced tutorials are shown unfiltered, in the order ConfigManager returns them.
        advanceAdapter.setAdvances(ConfigManager.getInstance().getTutorialAdvances());
        advanceAdapter.setOnItemClickListener(advance -> {
            Intent intent = new Intent(this, GuideActivity.class);
            // Uses the "tutorialAdvance" key, distinct from the row above, so GuideActivity can
            // tell the two kinds apart.
            intent.putExtra("tutorialAdvance", advance);
            startActivity(intent);
        });
        RecyclerView rvAdvances = findViewById(R.id.rvAdvances);
        rvAdvances.setLayoutManager(new LinearLayoutManager(this));
        rvAdvances.setAdapter(advanceAdapter);
    }
}
