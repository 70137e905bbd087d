/*
 * Shows a row of art style group labels with one selected group, and maps positions in a flat list
 * of styles back to their group. The selected index is kept as a number for rebinding.
 * selectedView holds the label last marked selected, so it can be cleared directly without a
 * redraw. A click updates both and reports the group to the listener; selectByPosition updates
 * them without reporting and redraws only the newly chosen row.
 */
package prilaren.com.pack.adapter;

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

import prilaren.com.pack.bean.ArtStyleGroup;
import prilaren.com.pack.util.ScreenUtil;

public class ArtStyleGroupAdapter extends RecyclerView.Adapter {
    private List<ArtStyleGroup> groups;
    private TextView selectedView;
    private int selectedIndex;
    private OnGroupSelectedListener listener;

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public List<ArtStyleGroup> getGroups() {
        return groups;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setGroups(List<ArtStyleGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(OnGroupSelectedListener listener) {
        this.listener = listener;
    }

    // Finds the group holding the given style position, counting one leading item
    public void selectByPosition(int position) {
        // Example with group sizes 3 and 4: after group 0, posIndex is 4, so positions 0 to 3
        // resolve to group 0. Positions 4 to 7 give posIndex 8 and resolve to group 1. A position
        // past the last group changes nothing, and a position inside the current group returns
        // early.
        int posIndex = 1;
        for (int i = 0; i < groups.size(); i++) {
            posIndex += groups.get(i).artStyles.size();
            if (posIndex <= position) {
                continue;
            }
            if (selectedIndex == i) {
                return;
            }
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            selectedIndex = i;
            notifyItemChanged(selectedIndex);
            break;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder artHolder = (ViewHolder) holder;
        artHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_group, parent,
                false);
        return new ViewHolder(root);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Holders are only created while the list is non-empty, so the division is by at least
            // one. If 75 dp per label would not fill the screen, each label takes an equal share
            // of the width instead, for example 1080 px over 4 groups gives 270 px.
            int width = ScreenUtil.dpToPx(75.0F);
            if (width * groups.size() < ScreenUtil.getMetricsWidth()) {
                ViewGroup.LayoutParams params = tvName.getLayoutParams();
                params.width = ScreenUtil.getMetricsWidth() / groups.size();
                tvName.setLayoutParams(params);
            }
        }

        void bind(int pos) {
            ArtStyleGroup group = groups.get(pos);
            if (group == null) return;
            tvName.setText(group.getLocalizedName());
            if (pos == selectedIndex) {
                selectedView = tvName;
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    tvName.setSelected(true);
                    getAdapter().selectedView = tvName;
                    // The click sets the index and the label state directly without
                    // notifyItemChanged, so the old row is cleared only through selectedView.
                    selectedIndex = pos;
                    if (listener != null) {
                        listener.onGroupSelected(group);
                    }
                }
            });

        }

        ArtStyleGroupAdapter getAdapter() {
            return ArtStyleGroupAdapter.this;
        }
    }


    public interface OnGroupSelectedListener {
        void onGroupSelected(ArtStyleGroup group);
    }
}
