/*
 * Presents fixed header views, then the inner adapter's items, then fixed footer views as one
 * list, translating positions and view types between this combined list and the inner adapter.
 * Header and footer rows get negative view types that onCreateViewHolder decodes back to list
 * indexes, so their views are used as given and never bound. With a GridLayoutManager those rows
 * span the full width.
 */
package prilaren.com.pack.view.WrapRecycleView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WrapRecyclerAdapter extends RecyclerView.Adapter {

    private final RecyclerView.Adapter innerAdapter;
    private final ArrayList<View> headerViews;
    private final ArrayList<View> footerViews;
    /**
     * Shared empty list used when no headers or footers are given, so the size calls never see
     * null; being static, the same object serves every wrapper.
     */
    static final ArrayList<View> EMPTY_VIEWS = new ArrayList<>();

    public WrapRecyclerAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews,
                               RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        if (innerAdapter != null) {
            // The list observes only this wrapper, so the inner adapter's changes are passed on.
            innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                // Only the whole-set callback is overridden; range callbacks from the inner
                // adapter reach the observer's empty defaults and are not passed on.
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }
        if (headerViews == null) {
            this.headerViews = EMPTY_VIEWS;
        } else {
            // The lists are kept by reference, so later changes to them alter counts and positions
            // the next time they are read.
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

    public boolean isFooterPosition(int position) {
        // The last footer-count positions, e.g. 2 headers, 3 items and 2 footers give 7 rows, so
        // positions 5 and 6 are footers.
        return position < getItemCount() && position >= getItemCount() - footerViews.size();
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if (innerAdapter != null) {
            itemCount = getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
        } else {
            itemCount = getHeaderCount() + getFooterCount();
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        int headers = getHeaderCount();
        long id = RecyclerView.NO_ID;
        // Header and footer rows report NO_ID; inner rows use the inner adapter's id at the
        // position shifted by the header count.
        if (innerAdapter != null && position >= headers) {
            int adjustedPosition = position - headers;
            int adapterCount = innerAdapter.getItemCount();
            if (adjustedPosition < adapterCount) {
                id = innerAdapter.getItemId(adjustedPosition);
            }
        }
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        if (position < headers) {
            // Headers and footers use negative view types so they cannot collide with the inner
            // adapter's types, which are assumed to be non-negative. Each header and footer gets
            // its own type, e.g. 2 headers give -1 and -2 and the first footer gives -3.
            return -position - 1;
        }
        int adjPosition = position - headers;
        int adapterCount = 0;

        if (innerAdapter != null) {
            adapterCount = innerAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return innerAdapter.getItemViewType(adjPosition);
            }
        }
        // Footers continue the negative numbering after the headers, e.g. with 2 headers and 3
        // items, position 5 has adjPosition 3 and gets -2 - 0 - 1 = -3.
        return -headers - (adjPosition - adapterCount) - 1;
    }

    public boolean isHeaderPosition(int position) {
        return position >= 0 && position < headerViews.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager present at attach time gets the lookup, and it replaces any
        // lookup already set on it.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return isHeaderPosition(position) || isFooterPosition(position) ?
                                    gridLayoutManager.getSpanCount() : 1;
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderCount();
        // Header and footer views are shown as they were added, so there is nothing to bind; inner
        // positions are forwarded after subtracting the header count.
        if (position < headers) {
            return;
        }
        int adjPosition = position - headers;
        if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, adjPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType < 0) {
            View view;
            // Decodes the negative type back to an index: -2 gives 1, which is headers.get(1) when
            // there are 2 headers, and -3 then gives footers.get(0).
            int curt = -viewType - 1;
            int size = getHeaderCount();
            if (curt < size) {
                view = headerViews.get(curt);
                return new WrapViewHolder(view);
            }
            view = footerViews.get(curt - size);
            return new WrapViewHolder(view);
        }
        // Non-negative types belong to the inner adapter, which creates its own holders.
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * Plain holder that carries a header or footer view with no binding logic.
     */
    private static class WrapViewHolder extends RecyclerView.ViewHolder {

        public WrapViewHolder(View itemView) {
            super(itemView);
        }
    }
}
