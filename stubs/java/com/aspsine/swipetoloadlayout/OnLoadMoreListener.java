// Stand-in for SwipeToLoadLayout's OnLoadMoreListener (the library is not served by the registry).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
