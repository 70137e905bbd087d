/*
 * Connects ItemTouchHelper gestures to an ItemDragListener, with long-press drag and swipe always
 * on. Drag and swipe directions come from the layout manager's scroll axes. The helper's callbacks
 * map onto listener calls: a selection starts a drag, each move reports source and target, a swipe
 * reports a cancel, and clearing the view reports the end.
 */
package prilaren.com.pack.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemSwipeTouchHelperCallback extends ItemTouchHelper.Callback {
    private ItemDragListener listener;

    public SimpleItemSwipeTouchHelperCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // If RecyclerView is in the middle of computing layout the listener is not called, and the
        // end of the drag is not reported.
        if (!recyclerView.isComputingLayout()) {
            listener.onDragEnded(viewHolder);
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        // When both axes scroll, the item drags in all four directions and cannot be swiped. A
        // vertical list drags up or down and swipes left; a horizontal one drags left or right and
        // swipes up. With neither axis scrollable, both sets of flags are 0.
        if (recyclerView.getLayoutManager().canScrollHorizontally()
                && recyclerView.getLayoutManager().canScrollVertically()) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (recyclerView.getLayoutManager().canScrollVertically()) {
            dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            swipeFlags = ItemTouchHelper.LEFT;
        } else if (recyclerView.getLayoutManager().canScrollHorizontally()) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = ItemTouchHelper.UP;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMoved(source, target);
        // Returning true tells ItemTouchHelper the item moved to the target's position, so the
        // drag goes on from there.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // A completed swipe is reported as a drag cancel, not as a removal.
        listener.onDragCanceled(viewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Fires when either a drag or a swipe starts; the idle state that arrives when the gesture
        // ends is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onDragStarted(viewHolder);
        }
    }
}
