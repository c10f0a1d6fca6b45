// Stand-in for the SwipeToLoadLayout library's refresh callback (the library can't be had here).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
