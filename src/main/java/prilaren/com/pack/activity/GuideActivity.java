/*
 * Shows the steps of one tutorial as a vertical list of picture, name and tips. For an advanced
 * tutorial it also shows a horizontal row of materials, and each one opens the editor. onCreate
 * reads one of two Serializable extras and picks the layout from whichever is present. It turns
 * the guides of either kind into the shared steps list, and the inline adapter reads that list by
 * position.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.adapter.TutorialAdvanceMaterialAdapter;
import prilaren.com.pack.bean.Tutorial;
import prilaren.com.pack.bean.TutorialAdvance;
import prilaren.com.pack.util.ScreenUtil;

/**
 * The steps of one tutorial: a tool's "tutorial" (its guides), or an advanced tutorial
 * ("tutorialAdvance": its guides and the materials to try it on, each imported into the editor).
 */
public class GuideActivity extends Activity {

    /** name, tips, asset path of one guide step. */
    private final List<String[]> steps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tutorial tutorial = (Tutorial) getIntent().getSerializableExtra("tutorial");
        TutorialAdvance advance = (TutorialAdvance) getIntent().getSerializableExtra("tutorialAdvance");
        // With neither extra there is nothing to show; finishing before setContentView means no
        // layout is ever inflated.
        if (tutorial == null && advance == null) {
            finish();
            return;
        }
        TextView tvTitle;
        // The advanced extra is checked first, so when both extras are present the plain tutorial
        // is ignored.
        if (advance != null) {
            setContentView(R.layout.activity_guide_advance);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(advance.getLocalizedName());
            // A null guides list leaves steps empty: the title and materials still appear, but the
            // guide list has no rows.
            if (advance.guides != null) {
                for (TutorialAdvance.Guide guide : advance.guides) {
                    // The order name, tips, asset path is the one onBindViewHolder reads as
                    // indexes 0, 1 and 2.
                    steps.add(new String[]{guide.getLocalizedName(), guide.getLocalizedTips(), guide.getFileAsset()});
                }
            }
            RecyclerView rvMaterials = findViewById(R.id.rvMaterials);
            TutorialAdvanceMaterialAdapter materialAdapter = new TutorialAdvanceMaterialAdapter(this);
            materialAdapter.setAdvance(advance);
            // A tapped material opens EditActivity with its file path as imagePath; this screen
            // stays on the back stack beneath it.
            materialAdapter.setOnMaterialClickListener(material -> {
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("imagePath", material.getFilePath());
                startActivity(intent);
            });
            rvMaterials.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvMaterials.setAdapter(materialAdapter);
        } else {
            setContentView(R.layout.activity_guide);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(tutorial.getLcTitle());
            if (tutorial.guides != null) {
                for (Tutorial.Guide guide : tutorial.guides) {
                    steps.add(new String[]{guide.getLcName(), guide.getLcTips(), guide.getFileAsset()});
                }
            }
        }
        // Both layouts must hold ivBack, rvGuides and tvTitle, because these lookups are shared
        // after the branch.
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        RecyclerView rvGuides = findViewById(R.id.rvGuides);
        rvGuides.setLayoutManager(new LinearLayoutManager(this));
        rvGuides.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is built in code: child 0 is the picture, child 1 the name and child 2
                // the tips, and onBindViewHolder relies on those child indexes.
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                // the step's picture, in a picture area of its own
                ImageView picture = new ImageView(parent.getContext());
                // The background sits behind whatever Glide later loads into the picture.
                picture.setBackgroundResource(R.drawable.ph_thumb);
                row.addView(picture, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(200)));
                row.addView(new TextView(parent.getContext()));
                row.addView(new TextView(parent.getContext()));
                // ViewHolder is abstract, so an empty anonymous subclass wraps the row.
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String[] step = steps.get(position);
                ViewGroup row = (ViewGroup) holder.itemView;
                Glide.with(GuideActivity.this).load("file:///android_asset/" + step[2])
                        .placeholder(R.drawable.template_icon_loading).into((ImageView) row.getChildAt(0));
                ((TextView) row.getChildAt(1)).setText(step[0]);
                ((TextView) row.getChildAt(2)).setText(step[1]);
            }

            @Override
            public int getItemCount() {
                // steps is filled before the adapter is set and never changed afterwards, so the
                // count stays stable.
                return steps.size();
            }
        });
    }
}
