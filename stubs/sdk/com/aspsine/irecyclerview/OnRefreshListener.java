/*
 * Part of the replacement of IRecyclerView (com.aspsine.irecyclerview), which no registry serves:
 * told when the list is pulled down from its top.
 */
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
