/*
 * Connects ItemTouchHelper gestures to an ItemDragListener like the swipe variant, but long-press
 * drag and swipe can be switched off at runtime and both start enabled. Drag directions follow the
 * layout manager's scroll axes, while the swipe directions are always 0. Selection, moves, swipes
 * and clearing the view are passed to the listener as drag start, move, cancel and end.
 */
package prilaren.com.pack.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private ItemDragListener listener;

    /**
     * ItemTouchHelper reads these through the two overrides below, so a change takes effect for
     * gestures that start afterwards.
     */
    private boolean longPressDragEnabled = true;
    private boolean swipeEnabled = true;

    public SimpleItemTouchHelperCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The end of the drag is not reported while RecyclerView is computing layout.
        if (!recyclerView.isComputingLayout()) {
            listener.onDragEnded(viewHolder);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // Grids can drag in all four directions, while lists drag only along their scroll axis. If
        // neither axis scrolls, the flags stay 0 and the item cannot be dragged.
        if (recyclerView.getLayoutManager().canScrollHorizontally()
                && recyclerView.getLayoutManager().canScrollVertically()) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (recyclerView.getLayoutManager().canScrollVertically()) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
        } else if (recyclerView.getLayoutManager().canScrollHorizontally()) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        // The swipe directions are always 0, whatever swipeEnabled is set to.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source, target);
        // Returning true reports the move as done, so ItemTouchHelper continues the drag from the
        // target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A swipe is passed on as a drag cancel.
        listener.onDragCanceled(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a gesture is reported; the idle state at its end is ignored here and
        // is handled through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onDragStarted(viewHolder);
        }
    }
}
