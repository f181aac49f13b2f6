/*
 * Shows CityBean rows from the same item_city_list layout as CityListAdapter, but with the letter
 * header always hidden, giving a flat list of region names. Tapping a name passes that bean to
 * this adapter's own OnCityClickListener, if one is set.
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

public class ProvoiceCityListAdapter extends ListBaseAdapter<CityBean> {
    Context mContext;
    public ProvoiceCityListAdapter(Context context){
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
        // Hidden on every bind, so rows never show a header and the list order has no effect on
        // layout.
        mHolder.tv_title.setVisibility(View.GONE);
        mHolder.tv_city_name.setText(bean.getRegion_name());
        // Only the name view is clickable. The bean captured at bind time is reported rather than
        // a position, so the city sent stays fixed until the row is rebound.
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
     * A separate type from CityListAdapter.OnCityClickListener despite having the same method, so
     * a listener written for one does not fit the other.
     */
    public interface OnCityClickListener{
        void onCicyClick(CityBean bean);
    }
}
