/*
 * Shows interest groups as rows, each holding a three-column grid of its child tags in a nested
 * RecyclerView. Selection lives only in hobbyCheckedList, which the outer adapter owns and every
 * ChildAdapter reads and changes directly. A tag counts as selected while contains() finds its
 * bean. The host seeds the list with setHobbyCheckedList and reads the result with
 * getHobbyCheckedList.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.HobbyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Interest groups: each row is a parent HobbyBean with its children as tags. A tap on a tag
 * adds it to or removes it from the checked list that the host saves.
 */
public class HobbyListAdapter extends ListBaseAdapter<HobbyBean> {

    Context mContext;
    /**
     * Starts empty, so no tag is selected until the host supplies a list.
     */
    List<HobbyBean> hobbyCheckedList = new ArrayList<>();

    public HobbyListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public List<HobbyBean> getHobbyCheckedList() {
        // Returns the live list, not a copy, so later taps keep changing what the caller holds.
        return hobbyCheckedList;
    }

    public void setHobbyCheckedList(List<HobbyBean> hobbyCheckedList) {
        // The passed list is kept as is, not copied. notifyDataSetChanged rebinds every group so
        // each nested grid rereads the selection.
        this.hobbyCheckedList = hobbyCheckedList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hobby_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        HobbyBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvHobbyName.setText(bean.getName());
        // A fresh layout manager and ChildAdapter are set on every bind, because a recycled holder
        // may still show another group's tags. With three columns, seven children fill rows of 3,
        // 3 and 1.
        mHolder.rvHobbyChild.setLayoutManager(new GridLayoutManager(mContext, 3));
        mHolder.rvHobbyChild.setAdapter(new ChildAdapter(bean.getChild_list()));
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_hobby_name)
        TextView tvHobbyName;
        @BindView(R.id.rv_hobby_child)
        RecyclerView rvHobbyChild;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

    /**
     * The children of one group; a tag is selected while its bean is in hobbyCheckedList.
     */
    class ChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<HobbyBean> list;

        ChildAdapter(List<HobbyBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_hobby_tag, parent, false);
            return new TagHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final HobbyBean bean = list.get(position);
            TagHolder mHolder = (TagHolder) holder;
            // The group gap is hidden here, since the outer rows already separate the groups.
            mHolder.viewGroup.setVisibility(View.GONE);
            mHolder.tvHobbyName.setText(bean.getName());
            mHolder.tvHobbyName.setSelected(hobbyCheckedList.contains(bean));
            mHolder.tvHobbyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the bean was not in the list, and only then is it
                    // added. One tap therefore toggles the tag and never adds a duplicate.
                    if (!hobbyCheckedList.remove(bean)) {
                        hobbyCheckedList.add(bean);
                    }
                    // Only this tag in its own grid is redrawn; the outer list is not notified.
                    notifyItemChanged(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A group whose child list is null shows no tags instead of failing.
            return list == null ? 0 : list.size();
        }

        class TagHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.view_group)
            View viewGroup;
            @BindView(R.id.tv_hobby_name)
            TextView tvHobbyName;

            public TagHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                AutoUtils.auto(itemView);
            }
        }
    }
}
