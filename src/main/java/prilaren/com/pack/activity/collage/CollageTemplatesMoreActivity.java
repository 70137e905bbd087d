/*
 * Reads a serialized TemplateGroup from the "templateGroup" extra, titles the screen with its
 * getLcName() and shows the group's collage layouts in a three-column grid. If the group is
 * missing, the screen closes at once.
 */
package prilaren.com.pack.activity.collage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import prilaren.com.pack.adapter.collage.CollageTemplateListAdapter;
import prilaren.com.pack.bean.template.TemplateGroup;

/**
 * All collage layouts of a group ("templateGroup", its itemNames); a tap picks the photos for one.
 */
public class CollageTemplatesMoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates_more);
        TemplateGroup group = (TemplateGroup) getIntent().getSerializableExtra("templateGroup");
        // Without a group there is nothing to list, so the activity finishes and returns before
        // any view is wired up.
        if (group == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(group.getLcName());
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // The shared layout also holds an rvCollages list, which this screen hides because it uses
        // only the templates grid.
        findViewById(R.id.rvCollages).setVisibility(View.GONE);

        RecyclerView rvTemplates = findViewById(R.id.rvTemplates);
        CollageTemplateListAdapter adapter = new CollageTemplateListAdapter(this);
        adapter.setLayouts(TemplateGroup.getCollageLayout(group.itemNames));
        rvTemplates.setLayoutManager(new GridLayoutManager(this, 3));
        rvTemplates.setAdapter(adapter);
    }
}
