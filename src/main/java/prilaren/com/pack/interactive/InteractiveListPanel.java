/*
 * Binds a list view, a progress bar and a level label from a root view, and feeds the list from a
 * flat copy of every group's tutorials. refresh rebuilds that copy, redraws the list, and sets the
 * bar to the progress from the current level's threshold to the next. A tap either starts the
 * tutorial at once or downloads it first. Starting records the tutorial as recent, creates a
 * project for it and opens the editor with both ids.
 */
package prilaren.com.pack.interactive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.NumberProgressBar;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

/**
 * The interactive tutorials tab of the home screen: the user's level with its progress towards the
 * next one, and the list of tutorials; a tap downloads one and opens it in the editor.
 */
public class InteractiveListPanel {
    @BindView(R.id.rvInteractive)
    WrapRecyclerView rvInteractive;
    @BindView(R.id.pbProgress)
    NumberProgressBar pbProgress;
    @BindView(R.id.tvLevelTips)
    TextView tvLevelTips;

    private final Activity activity;
    private final List<Interactive> items = new ArrayList<>();

    public InteractiveListPanel(Activity activity, ViewGroup root) {
        this.activity = activity;
        // Must run before the views are used; the fields below are null until it does.
        ButterKnife.bind(this, root);
        rvInteractive.setLayoutManager(new LinearLayoutManager(activity));
        rvInteractive.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Rows are plain padded TextViews with no layout file.
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                tv.setPadding(24, 24, 24, 24);
                return new RecyclerView.ViewHolder(tv) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Interactive interactive = items.get(position);
                ((TextView) holder.itemView).setText(interactive.getLcName());
                // Finished tutorials show in the selected state.
                holder.itemView.setSelected(interactive.isFinished);
                // The listener captures this row's item, so a tap opens the item the row was bound
                // to.
                holder.itemView.setOnClickListener(v -> open(interactive));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // Fills the list and the level line right away.
        refresh();
    }

    /** Reloads the tutorials and the level line, e.g. when Main comes back after one is done. */
    public void refresh() {
        // Groups are flattened in their order; groups with a null items list add nothing.
        items.clear();
        List<InteractiveGroup> groups = InteractiveManager.getInstance().getInteractiveGroups();
        if (groups != null) {
            for (InteractiveGroup group : groups) {
                if (group.items != null) {
                    items.addAll(group.items);
                }
            }
        }
        rvInteractive.getAdapter().notifyDataSetChanged();

        int exp = InteractiveManager.getInstance().getTotalExperience();
        InteractiveLevel level = InteractiveManager.getInstance().getLevelByExp(exp);
        // Without a level for this experience, the list is already updated, but the bar and label
        // keep what they showed before.
        if (level == null) {
            return;
        }
        InteractiveLevel next = InteractiveManager.getInstance().getLevelByLvl(level.lvl + 1);
        // With a current threshold of 100, a next threshold of 250 and 175 experience, the maximum
        // is 150 and the progress is 75. At the last level, or when the next threshold is not
        // higher, the bar is shown full.
        if (next != null && next.exp > level.exp) {
            pbProgress.setMax(next.exp - level.exp);
            pbProgress.setProgress(exp - level.exp);
        } else {
            pbProgress.setMax(1);
            pbProgress.setProgress(1);
        }
        tvLevelTips.setText("Lv." + level.lvl);
    }

    private void open(Interactive interactive) {
        // A tutorial already downloaded opens without a download.
        if (interactive.downloadState == DownloadStatus.SUCCESS) {
            start(interactive);
            return;
        }
        // It opens only when the download succeeded and no error was reported; a failure does
        // nothing here.
        interactive.downloadAndLoading(activity, error -> {
            if (interactive.downloadState == DownloadStatus.SUCCESS && !error) {
                start(interactive);
            }
        });
    }

    private void start(Interactive interactive) {
        // Recorded before the project is created and the editor opens.
        InteractiveManager.getInstance().setRecentInteractiveId(interactive.id);
        Project project = DataManager2.getInstance().createInteractiveProject(interactive);
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("projectId", project.id);
        intent.putExtra("interactiveId", interactive.id);
        activity.startActivity(intent);
    }
}
