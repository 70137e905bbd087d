/*
 * Shows every template of one TemplateGroup, which arrives serialized under "templateGroup". The
 * group's getLcName becomes the title, and TemplateListAdapter fills a two-column grid. The layout
 * is shared with TemplatesSearchActivity, so its collage strip is hidden here. Without a group the
 * screen closes at once.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import prilaren.com.pack.adapter.TemplateListAdapter;
import prilaren.com.pack.bean.template.TemplateGroup;

/**
 * All templates of one group ("templateGroup"), opened from a row's "more" on the templates tab.
 */
public class TemplatesMoreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_templates_more);
        TemplateGroup group = (TemplateGroup) getIntent().getSerializableExtra("templateGroup");
        // With no group extra the screen finishes and returns, so nothing below touches a null
        // group.
        if (group == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(group.getLcName());
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        // The shared layout has a collage row that this screen never fills.
        findViewById(R.id.rvCollages).setVisibility(View.GONE);

        RecyclerView rvTemplates = findViewById(R.id.rvTemplates);
        TemplateListAdapter adapter = new TemplateListAdapter(this);
        adapter.setGroup(group);
        rvTemplates.setLayoutManager(new GridLayoutManager(this, 2));
        rvTemplates.setAdapter(adapter);
    }
}
