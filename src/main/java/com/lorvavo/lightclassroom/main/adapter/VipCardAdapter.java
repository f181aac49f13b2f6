/*
 * Shows VipInfo.ListBean cards with a title, price and badge, and keeps one card selected.
 * onCreateViewHolder inflates item_vip_list into a Holder that binds its views. onBindViewHolder
 * styles each card from its isChecked flag, and a tap moves the selection by rewriting the flags
 * on the adapter's list and rebinding every row.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.VipInfo;

public class VipCardAdapter extends ListBaseAdapter<VipInfo.ListBean> {

    Context mContext;

    public VipCardAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_list,null,false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VipInfo.ListBean bean = getItem(position);
        Holder mHolder = (Holder)holder;
        // The badge depends only on position: row 0 hides it but keeps its space (INVISIBLE), row
        // 1 shows "优惠" and row 2 shows "超值".
        if(position == 0)
            mHolder.tvVipYouhui.setVisibility(View.INVISIBLE);
            else if(position == 1 )
        {
            mHolder.tvVipYouhui.setVisibility(View.VISIBLE);
            mHolder.tvVipYouhui.setText("优惠");
        }

        else if(position == 2 )
        {
            mHolder.tvVipYouhui.setVisibility(View.VISIBLE);
            mHolder.tvVipYouhui.setText("超值");
        }
        // The checked card gets the bg_vip_card_corner background and the others get the white
        // one.
        if(bean.isChecked)
            mHolder.llVip.setBackgroundResource(R.drawable.bg_vip_card_corner);
        else
            mHolder.llVip.setBackgroundResource(R.drawable.bg_white_corner);
        mHolder.tvVipTitle.setText(bean.getCard_name());
        // The price is shown after a full-width yuan sign, for example "￥30".
        mHolder.tvVipPrice.setText("￥"+bean.getPrice());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before setting this card's flag leaves only this card
                // checked. notifyDataSetChanged then rebinds all rows so their backgrounds update.
                for(VipInfo.ListBean  info: getmDataList())
                {
                    info.isChecked = false;
                }
                bean.isChecked = true;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Row holder; its annotated views are bound in the constructor before AutoUtils.auto is
     * applied.
     */
    class Holder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_vip_title)
        TextView tvVipTitle;
        @BindView(R.id.tv_vip_price)
        TextView tvVipPrice;
        @BindView(R.id.tv_vip_youhui)
        TextView tvVipYouhui;
        @BindView(R.id.ll_vip)
        LinearLayout llVip;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            AutoUtils.auto(itemView);
        }
    }
}
