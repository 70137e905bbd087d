/*
 * Callbacks for dragging RecyclerView rows: a drag starts, then either ends or is canceled.
 * onItemMoved reports the dragged holder together with the target holder.
 */
package prilaren.com.pack.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemDragListener {
    void onDragStarted(RecyclerView.ViewHolder itemViewHolder);

    void onDragEnded(RecyclerView.ViewHolder itemViewHolder);

    void onDragCanceled(RecyclerView.ViewHolder itemViewHolder);

    void onItemMoved(RecyclerView.ViewHolder itemViewHolder, RecyclerView.ViewHolder targetViewHolder);
}
