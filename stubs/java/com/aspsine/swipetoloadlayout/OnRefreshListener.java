// Stand-in for SwipeToLoadLayout's OnRefreshListener (the library is not served by the registry).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
