/*
 * Lists sticker groups with one of them marked as selected. setGroups copies the list. bind shows
 * a red dot for groups flagged as new, loads the preview through StickerHelper, and marks the
 * background as selected when the row's position equals selectedPosition. A tap changes selection
 * directly on the views and clears the group's new flag. It then reports the group to the
 * GroupClickListener. setSelectedPosition lets the host move the selection and redraw the affected
 * rows.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;

public class StickerEditGroupAdapter extends RecyclerView.Adapter {

    private List<StickerGroup> groups;

    private GroupClickListener groupClickListener;

    /**
     * Starts at 0, so the first group is selected before any call; -1 means no selection.
     */
    private int selectedPosition;

    /**
     * Background view of the last selected row, kept so that a tap can unselect it without
     * rebinding.
     */
    private ImageView selectedImage;

    public StickerEditGroupAdapter() {
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setGroups(List<StickerGroup> groups) {
        // A copy, so later changes to the caller's list do not reach the adapter; a null argument
        // throws at addAll.
        this.groups = new ArrayList<>();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setOnGroupClickListener(GroupClickListener clickListener) {
        this.groupClickListener = clickListener;
    }

    public void setSelectedPosition(int position) {
        if (position == -1) {
            // The old row is redrawn so that it rebinds as unselected; the index is reset right
            // after.
            notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        } else {
            // Example: with 2 selected, calling with 5 redraws rows 2 and 5; row 2 binds
            // unselected and row 5 binds selected.
            int lastPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastPosition);
            notifyItemChanged(selectedPosition);
        }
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
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_edit_group, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivPreview)
        ImageView ivPreview;
        @BindView(R.id.ivBackground)
        ImageView ivBackground;
        @BindView(R.id.redPointView)
        View redPointView;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        void bind(final int position) {
            StickerGroup group = groups.get(position);
            // A null group leaves the row with whatever views and click listener it had from an
            // earlier bind.
            if (group == null) return;
            redPointView.setVisibility(group.isNewSticker ? View.VISIBLE : View.INVISIBLE);
            StickerHelper.INSTANCE.loadGroupPreview(group, ivPreview);
            // Clears any background colour on the preview to transparent.
            ivPreview.setBackgroundColor(0);
            if (position == selectedPosition) {
                // Binding the selected row also records its background so a later tap can unselect
                // it.
                selectedImage = ivBackground;
                ivBackground.setSelected(true);
            } else {
                ivBackground.setSelected(false);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap updates the views in place instead of calling notify; selectedPosition
                    // is set as well, so later rebinds agree with what is shown.
                    if (selectedImage != null) {
                        selectedImage.setSelected(false);
                    }
                    ivBackground.setSelected(true);
                    // Clears the new flag through StickerHelper so the dot stays hidden after
                    // rebinds.
                    StickerHelper.INSTANCE.clearNewSticker(group);
                    redPointView.setVisibility(View.INVISIBLE);
                    StickerEditGroupAdapter.this.selectedImage = ivBackground;
                    selectedPosition = position;
                    if (groupClickListener != null) groupClickListener.onGroupClick(group);
                }
            });
        }
    }

    public interface GroupClickListener {
        void onGroupClick(StickerGroup group);
    }
}
