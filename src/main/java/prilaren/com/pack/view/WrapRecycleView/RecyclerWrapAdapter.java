package prilaren.com.pack.view.WrapRecycleView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter that puts header views before, and footer views after, the rows of a wrapped adapter.
 * Only the first header and the first footer view are ever inflated as rows.
 */
public class RecyclerWrapAdapter extends RecyclerView.Adapter {
    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Shared fallback for a null list. It must never be added to, because every instance given
     * null would then see those views.
     */
    static final ArrayList<View> EMPTY_VIEWS = new ArrayList<>();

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
        // True for the last footerViews.size() positions. With 2 headers, 5 items and 1 footer,
        // only position 7 is a footer.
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
        // Header and footer rows, and every row when there is no wrapped adapter, report no stable
        // id.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // Header rows share INVALID_TYPE and footer rows share -2. The wrapped adapter must
            // not return either value as its own view type, or its rows would be built as headers
            // or footers.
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
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers span the whole grid row, while wrapped items take one
                    // cell.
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
            // Header views are bound by their owner, so there is nothing to bind here.
            return;
        }

        int adjPosition = position - headerCount;
        int adapterCount;
        if (wrappedAdapter != null) {
            adapterCount = wrappedAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                wrappedAdapter.onBindViewHolder(holder, adjPosition);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == RecyclerView.INVALID_TYPE) {
            // Every header row is built from the first header view, so a second header would share
            // the same view.
            return new HeaderFooterViewHolder(headerViews.get(0));
        } else if (viewType == -2) {
            return new HeaderFooterViewHolder(footerViews.get(0));
        }
        // Throws a NullPointerException if an item type is requested while the wrapped adapter is
        // null.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
