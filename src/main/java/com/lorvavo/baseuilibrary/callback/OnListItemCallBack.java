package com.lorvavo.baseuilibrary.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Clicks on the rows of a list, and on views inside a row (with the row's data and a tag saying
 * which view).
 */
public interface OnListItemCallBack {

    void onItemClick(RecyclerView.ViewHolder holder, int position);

    void onItemLongClick(RecyclerView.ViewHolder holder, int position);

    void onItemInnerClick(View view, Object data, int tag);
}
