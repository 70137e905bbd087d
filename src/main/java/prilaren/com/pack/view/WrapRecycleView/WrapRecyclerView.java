/*
 * RecyclerView that keeps at most one header view and one footer view and shows them by wrapping
 * its adapter in RecyclerWrapAdapter. If either view is already set, setAdapter wraps the adapter
 * at once. Otherwise the plain adapter is kept, and the first later addHeaderView or addFooterView
 * wraps it. The wrapper holds this view's own lists, so a view replaced after wrapping appears
 * without a new wrapper.
 */
package prilaren.com.pack.view.WrapRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class WrapRecyclerView extends RecyclerView {
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();
    private Adapter wrappedAdapter;

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View v) {
        // Clearing first keeps only the latest footer, so a second call replaces the first.
        footerViews.clear();
        footerViews.add(v);
        // Wraps an unwrapped adapter on the first header or footer added after setAdapter. The
        // wrapper is stored in the field and handed to RecyclerView, so the list shows the same
        // adapter that getAdapter returns.
        if (wrappedAdapter != null && !(wrappedAdapter instanceof RecyclerWrapAdapter)) {
            wrappedAdapter = new RecyclerWrapAdapter(headerViews, footerViews, wrappedAdapter);
            super.setAdapter(wrappedAdapter);
        }
    }

    public void addHeaderView(View v) {
        // Same single-view rule as addFooterView, here for the header.
        headerViews.clear();
        headerViews.add(v);
        if (wrappedAdapter != null && !(wrappedAdapter instanceof RecyclerWrapAdapter)) {
            wrappedAdapter = new RecyclerWrapAdapter(headerViews, footerViews, wrappedAdapter);
            super.setAdapter(wrappedAdapter);
        }
    }

    /**
     * Returns the wrapper once one exists, not the adapter that was passed to setAdapter.
     */
    @Override
    public Adapter getAdapter() {
        return wrappedAdapter;
    }

    public ArrayList<View> getFooterViews() {
        return footerViews;
    }

    public ArrayList<View> getHeaderViews() {
        return headerViews;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            wrappedAdapter = adapter;
            super.setAdapter(wrappedAdapter);
        } else {
            // Each call makes a new wrapper around the given adapter, sharing this view's header
            // and footer lists.
            wrappedAdapter = new RecyclerWrapAdapter(headerViews, footerViews, adapter);
            super.setAdapter(wrappedAdapter);
        }
    }
}
