/*
 * Each row is a 48 dp square built in code, with the group's preview loaded by StickerHelper. A
 * tap moves the selection and rebinds every row, so the old and new rows swap their dimmed and
 * full looks. It then tells the listener which group was picked.
 */
package prilaren.com.pack.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.helper.StickerHelper;

/**
 * The strip of sticker groups on the sticker picker; one group is selected (-1: none, while the
 * history or custom tab shows).
 */
public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.ViewHolder> {

    public interface SelectListener {
        void onGroupSelected(StickerGroup group);
    }

    /**
     * Kept as given, not copied; a null list becomes empty so getItemCount never fails.
     */
    private List<StickerGroup> groups = new ArrayList<>();
    private int selectedPosition = -1;
    private SelectListener selectListener;

    public void setGroups(List<StickerGroup> groups) {
        this.groups = groups == null ? new ArrayList<>() : groups;
        notifyDataSetChanged();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Rebinds all rows. A value of -1, or any value outside the list, leaves every row dimmed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Converts dp to pixels and truncates: at density 2.75 this is 132 px.
        int size = (int) (parent.getResources().getDisplayMetrics().density * 48);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StickerGroup group = groups.get(position);
        ImageView imageView = (ImageView) holder.itemView;
        StickerHelper.INSTANCE.loadGroupPreview(group, imageView);
        imageView.setSelected(position == selectedPosition);
        imageView.setAlpha(position == selectedPosition ? 1f : 0.5f);
        imageView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so it stays
            // right after the list shifts. NO_POSITION means the row is being removed, and the tap
            // is dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Tapping the already selected group still notifies the listener again.
            setSelectedPosition(pos);
            if (selectListener != null) {
                selectListener.onGroupSelected(groups.get(pos));
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
