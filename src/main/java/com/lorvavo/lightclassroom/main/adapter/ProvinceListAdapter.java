/*
 * Shows a list of regions from CityBean items, grouped under first-letter headers, with a marker
 * on the region whose id matches city_id. A header is shown only on the first row of each letter,
 * found by comparing each row with the row before it. A tap is reported to the inherited
 * onListItemCallBack. Views are found with findViewById, not ButterKnife.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.lightclassroom.R;

public class ProvinceListAdapter extends ListBaseAdapter<CityBean> {
    Context mContext;

    public ProvinceListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Region id of the current selection. A null or empty value marks no row. A change takes
     * effect only on rows bound after it is set.
     */
    public String city_id;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, null);
        // AutoUtils.auto runs here once for each new item view, not in the Holder constructor.
        AutoUtils.auto(view);
        return new Holder( view);
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final CityBean bean = getItem(position);
        final Holder mHolder = (Holder)holder;
        // Row 0 always shows its header. A later row shows one only when its letter differs from
        // the previous row's. For example, letters A, A, B give headers at positions 0 and 2. The
        // list must be sorted by first letter for this grouping to hold.
        if(position-1 >= 0){
            CityBean preBean = getItem(position-1);
            // The previous item's getFirstLetter must not be null, or equals throws
            // NullPointerException.
            if(preBean.getFirstLetter().equals(bean.getFirstLetter())){
                mHolder.tv_title.setVisibility(View.GONE);
            }else {
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }
        }else {
            mHolder.tv_title.setVisibility(View.VISIBLE);
        }

        // The marker shows only when city_id is non-empty and equals this region's id. Every other
        // row hides it explicitly, so recycled rows do not keep an old marker.
        if(!TextUtils.isEmpty(city_id)&&TextUtils.equals(bean.getRegion_id(),city_id)){
            mHolder.tv_city_selected.setVisibility(View.VISIBLE);
        }else {
            mHolder.tv_city_selected.setVisibility(View.GONE);
        }

        mHolder.tv_title.setText(bean.getFirstLetter());

        mHolder.tv_city_name.setText(bean.getRegion_name());


        // A tap passes the holder and the position captured at this bind to the callback, if one
        // is set. Nothing else happens here.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onListItemCallBack!=null){
                    onListItemCallBack.onItemClick(mHolder,position);
                }
            }
        });
    }

    /**
     * Plain holder whose views are looked up once by id in the constructor.
     */
    class Holder extends RecyclerView.ViewHolder{
        TextView tv_city_name;
        TextView tv_title;
        TextView tv_city_selected;
        View view_line;

        public Holder(View itemView) {
            super(itemView);
            tv_city_name = (TextView)itemView.findViewById(R.id.tv_city_name);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_city_selected = (TextView)itemView.findViewById(R.id.tv_city_selected);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
