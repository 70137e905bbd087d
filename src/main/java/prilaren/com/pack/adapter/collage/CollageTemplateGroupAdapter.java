/*
 * Shows template group titles as a single-choice list. selectedPosition marks the highlighted row:
 * bind sets the title's selected state only for that position. setSelectedPosition rebinds just
 * the old and the new rows. A click highlights the row at once, moves the selection and then
 * passes the group to the optional GroupClickListener.
 */
package prilaren.com.pack.adapter.collage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.bean.collage.CollageTemplateGroup;

public class CollageTemplateGroupAdapter extends RecyclerView.Adapter {

    private List<CollageTemplateGroup> groups;
    /**
     * Defaults to 0, so the first group is highlighted until another position is chosen.
     */
    private int selectedPosition;
    /**
     * Set during bind to the title view of the row at selectedPosition.
     */
    private TextView selectedView;
    private GroupClickListener listener;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<CollageTemplateGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(GroupClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        int oldPosition = selectedPosition;
        selectedPosition = position;

        // Notifying both rows makes the old one rebind without highlight and the new one with it.
        // If both are the same position, the row is simply rebound twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_collage_template_group, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName) TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            CollageTemplateGroup group = groups.get(position);
            if (group == null) {
                return;
            }

            tvName.setText(group.title);

            // Each row's selected state is set in both branches, so a recycled view that was
            // highlighted loses the highlight.
            if (position == selectedPosition) {
                selectedView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the state here gives immediate feedback before the rebind from
                    // setSelectedPosition redraws the row.
                    tvName.setSelected(true);
                    setSelectedPosition(position);
                    if (listener != null) {
                        listener.onGroupClick(group);
                    }
                }
            });
        }
    }

    public interface GroupClickListener {
        void onGroupClick(CollageTemplateGroup group);
    }
}
