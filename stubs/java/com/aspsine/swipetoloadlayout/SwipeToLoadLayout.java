// Stand-in for SwipeToLoadLayout (the library is not served by the registry): a vertical container
// of an optional header (SwipeRefreshHeaderLayout), the scrolling target and an optional footer
// (SwipeLoadMoreFooterLayout). Pulling down at the top of the target, or setRefreshing(true),
// starts a refresh and calls OnRefreshListener.onRefresh; pulling up at its end, or
// setLoadingMore(true), calls OnLoadMoreListener.onLoadMore (when load-more is enabled).
// setRefreshing(false) / setLoadingMore(false) end them. The header or footer shows meanwhile.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SwipeToLoadLayout extends LinearLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPart(SwipeRefreshHeaderLayout.class, false);
        showPart(SwipeLoadMoreFooterLayout.class, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!refreshEnabled || this.refreshing || loadingMore)) {
            return;
        }
        this.refreshing = refreshing;
        showPart(SwipeRefreshHeaderLayout.class, refreshing);
        if (refreshing && refreshListener != null) {
            post(() -> refreshListener.onRefresh());
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (!loadMoreEnabled || this.loadingMore || refreshing)) {
            return;
        }
        this.loadingMore = loadingMore;
        showPart(SwipeLoadMoreFooterLayout.class, loadingMore);
        if (loadingMore && loadMoreListener != null) {
            post(() -> loadMoreListener.onLoadMore());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                View target = target();
                float dy = ev.getY() - downY;
                if (target != null && dy > touchSlop && !target.canScrollVertically(-1)) {
                    setRefreshing(true);
                } else if (target != null && dy < -touchSlop && !target.canScrollVertically(1)) {
                    setLoadingMore(true);
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SwipeRefreshHeaderLayout) && !(child instanceof SwipeLoadMoreFooterLayout)) {
                return child;
            }
        }
        return null;
    }

    private void showPart(Class<? extends View> part, boolean show) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (part.isInstance(child)) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }
}
