/*
 * Shows every interest tag as a row of one list. Groups are told apart only through indexMap,
 * which the host sets. A tap toggles the tag in hobbyCheckedList and redraws that row, and the
 * host seeds and reads that list through the setter and getter.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interest tags of all groups in one flat list. indexMap keys the position of each group's first
 * tag, which gets a group gap above it. A tap adds the tag to or removes it from the checked list
 * that the host saves.
 */
public class HobbyListAdapterNew extends ListBaseAdapter<HobbyBean> {

    Context mContext;
    List<HobbyBean> hobbyCheckedList = new ArrayList<>();
    /**
     * Empty by default, so no row shows a gap until setIndexMap is called.
     */
    Map<Integer, HobbyBean> indexMap = new HashMap<>();

    public HobbyListAdapterNew(Context mContext) {
        this.mContext = mContext;
    }

    public List<HobbyBean> getHobbyCheckedList() {
        // Returns the live list, so the caller sees later taps.
        return hobbyCheckedList;
    }

    public void setHobbyCheckedList(List<HobbyBean> hobbyCheckedList) {
        this.hobbyCheckedList = hobbyCheckedList;
        notifyDataSetChanged();
    }

    public void setIndexMap(Map<Integer, HobbyBean> indexMap) {
        // Keys are flat-list positions. For groups of 4 and 3 tags the map holds 0 and 4, and only
        // position 4 gets a gap.
        this.indexMap = indexMap;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_hobby_tag, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HobbyBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // The first row needs no gap above it.
        mHolder.viewGroup.setVisibility(position > 0 && indexMap.containsKey(position) ? View.VISIBLE : View.GONE);
        mHolder.tvHobbyName.setText(bean.getName());
        // Selection is recomputed from the list on each bind, so a recycled row never keeps
        // another tag's state.
        mHolder.tvHobbyName.setSelected(hobbyCheckedList.contains(bean));
        mHolder.tvHobbyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove fails only when the bean is absent, and only then is it added, so one tap
                // toggles with no duplicates.
                if (!hobbyCheckedList.remove(bean)) {
                    hobbyCheckedList.add(bean);
                }
                // Rebinding redraws the row from hobbyCheckedList.
                notifyItemChanged(position);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_group)
        View viewGroup;
        @BindView(R.id.tv_hobby_name)
        TextView tvHobbyName;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
