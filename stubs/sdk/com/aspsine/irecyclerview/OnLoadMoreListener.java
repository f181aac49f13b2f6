/*
 * Part of the replacement of IRecyclerView (com.aspsine.irecyclerview), which no registry serves:
 * told when a scroll stops at the end of the list.
 */
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
