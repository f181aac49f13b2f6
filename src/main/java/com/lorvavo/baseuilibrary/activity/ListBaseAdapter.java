package com.lorvavo.baseuilibrary.activity;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The base list adapter: it holds the rows' data, the screen's row callback and the image
 * options of the rows. Subclasses create and bind the rows.
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mDataList = new ArrayList<>();

    public OnListItemCallBack onListItemCallBack;

    public RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH);
    public RequestOptions optionsHeader = new RequestOptions().centerCrop().priority(Priority.HIGH);

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /** A change that came with payloads updates the row through onUpdateHolder; others bind it anew. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onUpdateHolder(holder, position, payloads);
        }
    }

    protected void onUpdateHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public List<T> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<T> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /** Adds the rows at the end. */
    public void append(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnListItemCallBack(OnListItemCallBack onListItemCallBack) {
        this.onListItemCallBack = onListItemCallBack;
    }
}
