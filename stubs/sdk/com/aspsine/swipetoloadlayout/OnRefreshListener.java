/*
 * Replacement of SwipeToLoadLayout's refresh listener (com.aspsine.swipetoloadlayout), which no
 * registry serves: called when the user pulls the content down to refresh.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {

    void onRefresh();
}
