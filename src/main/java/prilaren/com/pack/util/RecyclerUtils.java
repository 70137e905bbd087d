/*
 * Scroll helpers for a RecyclerView whose layout manager is a LinearLayoutManager; with a null
 * view or any other layout manager they do nothing or return NO_POSITION.
 */
package prilaren.com.pack.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling helpers for horizontal lists.
 */
public class RecyclerUtils {

    /** Scrolls so that the item at position sits in the middle of the list. */
    public static void scrollToCenter(RecyclerView recyclerView, int position, boolean smooth) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || position < 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // findViewByPosition returns null when the item is not laid out yet, so its center cannot
        // be measured.
        android.view.View child = layoutManager.findViewByPosition(position);
        if (child == null) {
            // This fallback only brings the item into view; it does not center it.
            if (smooth) {
                recyclerView.smoothScrollToPosition(position);
            } else {
                layoutManager.scrollToPosition(position);
            }
            return;
        }
        // The gap between the child's horizontal center and the list's center. For example, a
        // child spanning 300..500 in a 600-wide list gives 400 - 300 = 100, and scrolling by 100
        // moves its center to 300.
        int dx = (child.getLeft() + child.getRight()) / 2 - recyclerView.getWidth() / 2;
        if (smooth) {
            recyclerView.smoothScrollBy(dx, 0);
        } else {
            recyclerView.scrollBy(dx, 0);
        }
    }

    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
