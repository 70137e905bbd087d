/*
 * Builds a list of template sections, each with a title, a more link and a horizontal row of
 * templates. setGroups copies the given groups and puts TemplateGroup.collageTemplateGroup first.
 * Row 0 therefore always binds as the collage section, filled with every layout from
 * ConfigManager's collage groups. Each later row binds its own group through TemplateListAdapter.
 * Tapping more opens a list activity for that section and logs an analytics event.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.TemplatesMoreActivity;
import prilaren.com.pack.activity.collage.CollageTemplatesMoreActivity;
import prilaren.com.pack.adapter.collage.CollageTemplateListAdapter;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.collage.CollageGroup;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.bean.template.TemplateGroup;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.util.AppUtil;

public class TemplateGroupAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's groups with the collage group prepended. It stays null until setGroups
     * receives a non-empty list.
     */
    private List<TemplateGroup> groups;
    private Context context;
    private Fragment fragment;

    /**
     * Copied onto each child adapter's showName or showNames field on every bind.
     */
    private boolean showAllItems = false;

    public TemplateGroupAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<TemplateGroup> groups) {
        // Null or empty input is ignored, leaving any earlier list and the display unchanged.
        if (groups == null || groups.size() <= 0) {
            return;
        }

        // Copying keeps the insert at index 0 from changing the caller's list. For input [A, B],
        // the rows become [collage, A, B].
        this.groups = new ArrayList<>(groups);
        this.groups.add(0, TemplateGroup.collageTemplateGroup);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder)holder;
        // Position 0 is the collage entry inserted by setGroups. Any other position indexes the
        // caller's groups shifted by one.
        if (position == 0) {
            vh.bindCollageGroup(0);
        } else {
            vh.bindTemplateGroup(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_template_group, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvMore)
        TextView tvMore;
        @BindView(R.id.rvTemplates)
        RecyclerView rvTemplates;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindCollageGroup(int position) {
            TemplateGroup group = groups.get(position);
            if (group == null) {
                return;
            }
            tvName.setText(group.getLcName());
            // A new child adapter is built on every bind, so a recycled row never keeps the
            // previous row's items.
            CollageTemplateListAdapter adapter = fragment == null ? new CollageTemplateListAdapter(context) : new CollageTemplateListAdapter(fragment);
            adapter.showName = showAllItems;
            List<CollageLayout> layouts = new ArrayList<>();
            // Flattens all collage groups into one row, ordered by group and then by item within
            // each group.
            for (CollageGroup collageGroup : ConfigManager.getInstance().getCollageGroups()) {
                layouts.addAll(collageGroup.items);
            }
            adapter.setLayouts(layouts);
            // The layout manager and adapter are replaced on each bind, because a recycled holder
            // can switch between the collage section and a template section.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            rvTemplates.setLayoutManager(layoutManager);
            rvTemplates.setHasFixedSize(true);
            rvTemplates.setAdapter(adapter);

            // The listener captures this bind's group and replaces any listener set by an earlier
            // bind of the same holder.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCollageTemplatesMore(group);
                }
            });
        }

        void bindTemplateGroup(int position) {
            TemplateGroup group = groups.get(position);
            if (group == null) {
                return;
            }
            tvName.setText(group.getLcName());

            TemplateListAdapter templateListAdapter = fragment == null ? new TemplateListAdapter(context) : new TemplateListAdapter(fragment);
            templateListAdapter.showNames = showAllItems;
            templateListAdapter.setGroup(group);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            rvTemplates.setLayoutManager(layoutManager);
            rvTemplates.setHasFixedSize(true);
            rvTemplates.setAdapter(templateListAdapter);

            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTemplatesMore(group);
                }
            });
        }

        private void openCollageTemplatesMore(TemplateGroup group) {
            Intent intent = new Intent(context, CollageTemplatesMoreActivity.class);
            // Both more actions pass their group under the same extra key, templateGroup.
            intent.putExtra("templateGroup", group);
            context.startActivity(intent);
            EventLogger.logEvent("模板_拼图_更多");
        }

        private void openTemplatesMore(TemplateGroup templateGroup) {
            Intent intent = new Intent(context, TemplatesMoreActivity.class);
            intent.putExtra("templateGroup", templateGroup);
            context.startActivity(intent);
            // Language types 1 and 2 log under one region label, and every other value logs under
            // the other. The remaining two arguments are the same in both calls.
            if (AppUtil.getLanguageType() == 1 || AppUtil.getLanguageType() == 2) {
                EventLogger.logEvent("中区", "模板选择", "模板分类");
            } else {
                EventLogger.logEvent("美区", "模板选择", "模板分类");
            }
        }
    }
}
