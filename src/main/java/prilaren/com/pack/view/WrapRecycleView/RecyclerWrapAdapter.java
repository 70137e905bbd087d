/*
 * Shows header views, then the wrapped adapter's rows, then footer views as one RecyclerView list.
 * Positions below the header count are headers. The next wrappedAdapter.getItemCount() positions
 * are shifted down by the header count and forwarded to the wrapped adapter, and the remaining
 * positions index into the footers. Header rows report view type INVALID_TYPE and footer rows -2;
 * onCreateViewHolder makes an empty FrameLayout holder for both, and onBindViewHolder moves the
 * matching view into it. On a GridLayoutManager, header and footer rows take the full width.
 */
package prilaren.com.pack.view.WrapRecycleView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter that puts header views before, and footer views after, the rows of a wrapped adapter.
 * Each header and footer row shows its own view inside a container row.
 */
public class RecyclerWrapAdapter extends RecyclerView.Adapter {
    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Static, so one list is shared by every instance that was given a null header or footer list;
     * this class only reads it.
     */
    static final ArrayList<View> EMPTY_VIEWS = new ArrayList<>();

    /**
     * The header and footer lists are kept by reference, not copied, so later changes to them
     * change the counts and rows this adapter reports.
     */
    public RecyclerWrapAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews,
                               RecyclerView.Adapter wrapedAdapter) {
        this.wrappedAdapter = wrapedAdapter;
        if (headerViews == null) {
            this.headerViews = EMPTY_VIEWS;
        } else {
            this.headerViews = headerViews;
        }
        if (footerViews == null) {
            this.footerViews = EMPTY_VIEWS;
        } else {
            this.footerViews = footerViews;
        }
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public boolean isFooter(int position) {
        // Footers hold the last footerViews.size() positions: 1 header, 3 items and 2 footers give
        // 6 rows, and positions 4 and 5 are footers.
        return position < getItemCount() && position >= (getItemCount() - footerViews.size());
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (wrappedAdapter != null) {
            itemCount = getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            itemCount = getHeaderCount() + getFooterCount();
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        // Header and footer rows get id -1, as does every row when there is no wrapped adapter;
        // item rows take the wrapped adapter's id at the shifted position.
        int headerCount = getHeaderCount();
        if (wrappedAdapter != null) {
            if (position >= headerCount) {
                int adjPosition = position - headerCount;
                int adapterCount = wrappedAdapter.getItemCount();
                if (adjPosition < adapterCount) {
                    return wrappedAdapter.getItemId(adjPosition);
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // onCreateViewHolder tests for INVALID_TYPE and -2, so a wrapped adapter view type
            // equal to either value would get a header/footer container instead of its own holder.
            return RecyclerView.INVALID_TYPE;
        }
        int adjPosition = position - headerCount;
        int adapterCount;
        if (wrappedAdapter != null) {
            adapterCount = wrappedAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return wrappedAdapter.getItemViewType(adjPosition);
            }
        }
        // rows after the wrapped adapter's items are footer rows
        return -2;
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headerViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // This replaces any span size lookup already on the grid manager: header and footer
            // rows take every span, so each sits on its own line, and item rows take one.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeader(position) || isFooter(position)
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // Header views are filled in by their owner; here they are only placed in the row.
            showInContainer(holder, headerViews.get(position));
            return;
        }

        int adjPosition = position - headerCount;
        int adapterCount = 0;
        if (wrappedAdapter != null) {
            adapterCount = wrappedAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                wrappedAdapter.onBindViewHolder(holder, adjPosition);
                return;
            }
        }
        // The footer index is what is left after headers and items: with 1 header and 3 items,
        // position 5 gives adjPosition 4 and footer index 1.
        showInContainer(holder, footerViews.get(adjPosition - adapterCount));
    }

    /**
     * Leaves the row unchanged if the view is already in it. Otherwise it empties the container
     * and detaches the view from its old parent first, because a view can have only one parent and
     * addView throws if it already has one. The view's width and height layout values are copied
     * onto the container, so the row takes the view's size.
     */
    private static void showInContainer(RecyclerView.ViewHolder holder, View view) {
        ViewGroup container = (ViewGroup) holder.itemView;
        if (view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            container.getLayoutParams().width = lp.width;
            container.getLayoutParams().height = lp.height;
        }
        container.addView(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RecyclerView.INVALID_TYPE || viewType == -2) {
            // Header and footer rows get an empty container; the row's own view is put in at bind.
            FrameLayout container = new FrameLayout(parent.getContext());
            // Full width and content height until showInContainer copies the shown view's sizes
            // onto these params.
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder(container);
        }
        // Any other type belongs to the wrapped adapter; with no wrapped adapter, getItemViewType
        // gives only header and footer types.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
