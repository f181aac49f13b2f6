/*
 * Shows CityBean rows from item_city_list with a letter header above the first city of each run of
 * equal first letters. Tapping a city name hands its bean to the OnCityClickListener, if one is
 * set.
 */
package com.lorvavo.commonui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.CityBean;

public class CityListAdapter extends ListBaseAdapter<CityBean> {
    Context mContext;
    public CityListAdapter(Context context){
        mContext=context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_city_list,null);
        AutoUtils.auto(view);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CityBean bean=getItem(position);
        Holder mHolder= (Holder) holder;
        // The header shows at position 0 and wherever the first letter differs from the previous
        // item, so the list must already be grouped by letter. For example, letters A, A, B give
        // headers at 0 and 2 only. Each branch sets visibility because holders are recycled.
        if(position-1>=0){
            CityBean preBean=getItem(position-1);
            if(preBean.getFirstLetter().equals(bean.getFirstLetter())){
                mHolder.tv_title.setVisibility(View.GONE);
            }else {
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }
        }else {
            mHolder.tv_title.setVisibility(View.VISIBLE);
        }
        // The text is set even when the header is hidden, so a reused row shows the right letter
        // once it becomes visible.
        mHolder.tv_title.setText(bean.getFirstLetter());
        mHolder.tv_city_name.setText(bean.getRegion_name());
        // Only the name view is clickable, not the whole row. The bean captured at bind time is
        // what gets reported.
        mHolder.tv_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCityClickListener!=null){
                    onCityClickListener.onCicyClick(bean);
                }
            }
        });
    }


    class Holder extends RecyclerView.ViewHolder{
        TextView tv_city_name;
        TextView tv_title;
        View view_line;
        public Holder(View itemView) {
            super(itemView);
            tv_city_name=(TextView) itemView.findViewById(R.id.tv_city_name);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title);
            view_line=itemView.findViewById(R.id.view_line);
        }
    }
    OnCityClickListener onCityClickListener;
    public OnCityClickListener getOnCityClickListener() {
        return onCityClickListener;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * The one callback type for city taps. It is set through setOnCityClickListener and may be
     * null.
     */
    public interface OnCityClickListener{
         void onCicyClick(CityBean bean);
    }
}
