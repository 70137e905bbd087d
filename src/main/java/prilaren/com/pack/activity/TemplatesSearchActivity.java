/*
 * Shows a search result built from the "templateGroup" extra. The group's category becomes the
 * title. Its itemNames are turned into collage layouts for a horizontal strip above, and its
 * templates fill a two-column grid below. Both adapters are switched to show item names. A missing
 * group closes the screen, and a group without matching layouts hides the strip instead of showing
 * it empty.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.adapter.TemplateListAdapter;
import prilaren.com.pack.adapter.collage.CollageTemplateListAdapter;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.bean.template.TemplateGroup;

/**
 * The result of a template search: the matched group ("templateGroup", named after the typed
 * text) with its collage layouts on top and its templates below, each with its name.
 */
public class TemplatesSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates_more);
        TemplateGroup group = (TemplateGroup) getIntent().getSerializableExtra("templateGroup");
        if (group == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(group.category);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        RecyclerView rvCollages = findViewById(R.id.rvCollages);
        // A null itemNames skips the lookup. getCollageLayout maps the stored names to layouts,
        // and either a null or an empty result leads to the same branch below.
        List<CollageLayout> layouts = group.itemNames == null ? null : TemplateGroup.getCollageLayout(group.itemNames);
        if (layouts == null || layouts.isEmpty()) {
            // Hidden rather than left empty, so the template grid moves up into the space.
            rvCollages.setVisibility(View.GONE);
        } else {
            CollageTemplateListAdapter collageAdapter = new CollageTemplateListAdapter(this);
            // Names are turned on for search results, while the more-templates screen keeps the
            // adapter's default.
            collageAdapter.showName = true;
            collageAdapter.setLayouts(layouts);
            // The collages scroll sideways in one row, above the vertical template grid.
            rvCollages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvCollages.setAdapter(collageAdapter);
        }

        RecyclerView rvTemplates = findViewById(R.id.rvTemplates);
        TemplateListAdapter adapter = new TemplateListAdapter(this);
        adapter.showNames = true;
        adapter.setGroup(group);
        rvTemplates.setLayoutManager(new GridLayoutManager(this, 2));
        rvTemplates.setAdapter(adapter);
    }
}
