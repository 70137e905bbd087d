/*
 * Lists collage layouts as thumbnails with a badge and tracks one selected layout. Selection is
 * held as a CollageLayout and matched by id, so it survives setLayouts replacing the list; with no
 * selection, row 0 is drawn as selected. Tapping a row calls setSelectedLayout, which refreshes
 * only row 0 and the rows of the old and new layout, then informs the OnLayoutSelectListener.
 */
package prilaren.com.pack.adapter.collage;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.bean.template.TemplateProject;

public class LayoutListAdapter extends RecyclerView.Adapter {

    private List<CollageLayout> layouts;
    
    private CollageLayout selectedLayout;

    private TemplateProject project;

    public LayoutListAdapter(TemplateProject project) {
        this.project = project;
    }

    /**
     * Row 0 is always refreshed because it shows as selected whenever selectedLayout is null,
     * which is why the loop starts at 1. Rows match by id, so every row sharing an id with the old
     * or new layout is redrawn.
     */
    private void updateSelection(CollageLayout oldLayout, CollageLayout newLayout){
        selectedLayout = newLayout;
        notifyItemChanged(0);
        for (int i = 1; i < layouts.size(); i ++){
            if (oldLayout != null && layouts.get(i).id == oldLayout.id){
                notifyItemChanged(i);
            }
            if (newLayout != null && layouts.get(i).id == newLayout.id){
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_list, parent, false);
        return new LayoutListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LayoutListAdapter.ViewHolder viewHolder = (LayoutListAdapter.ViewHolder) holder;
        viewHolder.bindLayout(position);
    }

    /**
     * Returns the first row whose id matches the selection, or 0 when nothing is selected or the
     * id is not in the list.
     */
    public int getSelectedPosition(){
        if (selectedLayout != null){
            for (int i = 0; i < layouts.size(); i ++){
                if (layouts.get(i).id == selectedLayout.id){
                    return i;
                }
            }
        }
        return 0;
    }

    public void setLayouts(List<CollageLayout> layouts){
        this.layouts = layouts;
        notifyDataSetChanged();
    }

    public interface OnLayoutSelectListener {
        void onLayoutSelected(CollageLayout layout);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow) ImageView ivShow;
        @BindView(R.id.ivSelect) ImageView ivSelect;
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvName) TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindLayout(int position){
            CollageLayout layout = layouts.get(position);
            if(layout == null){
                return;
            }
            // With a project, every row shows the project's preview image; without one, each row
            // shows its own thumbnail under a fixed color filter.
            if(project != null) {
                Glide.with(itemView.getContext()).load(project.getPreviewPath()).into(ivShow);
            }else {
                ivShow.setColorFilter(Color.parseColor("#8E87DF"));
                Glide.with(itemView.getContext()).load(layout.getThumbnailPath()).into(ivShow);
            }
            ivIcon.setVisibility(View.VISIBLE);
            // States 1, 3 and 4 each pick a badge image; any other state hides the icon.
            switch (layout.getShowState()){
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }
            // && binds tighter than ||, so this reads: no selection and row 0, or the selection's
            // id equals this row's id.
            if (selectedLayout == null && position == 0
                    || selectedLayout != null && layout.id == selectedLayout.id){
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            }else{
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setVisibility(View.GONE);
            tvName.setText(layout.name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the layout that is already selected does nothing and fires no event.
                    if (selectedLayout != null && layout.id == LayoutListAdapter.this.selectedLayout.id){
                        return;
                    }
                    LayoutListAdapter.this.setSelectedLayout(layout);
                    if (listener != null){
                        listener.onLayoutSelected(layout);
                    }
                }
            });
        }
    }

    private OnLayoutSelectListener listener;

    public void setOnLayoutSelectListener(OnLayoutSelectListener listener){
        this.listener = listener;
    }

    public void setSelectedLayout(CollageLayout layout) {
        // This compares references while rows compare ids, so a different object with the same id
        // still runs updateSelection.
        if (layout == selectedLayout){
            return;
        }
        updateSelection(selectedLayout, layout);
    }
}
