/*
 * Shows each CardlistBean as an item_unit_card row with its test name and price, and passes a tap
 * on the row to the inherited onListItemCallBack with the holder and position, leaving what the
 * tap does to the callback's owner.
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
import com.lorvavo.lightclassroom.entity.CardlistBean;

/**
 * Unit tests whose admission card can be bought. A tap goes to onItemClick, which buys the card.
 */
public class UnitCardlistAdapter extends ListBaseAdapter<CardlistBean> {

    Context mContext;

    public UnitCardlistAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not applied as
        // RecyclerView params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_unit_card, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        CardlistBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvTitle.setText(bean.getTest_name());
        // Whatever string form getPrice has is shown after the yuan sign; no rounding or
        // formatting happens here.
        mHolder.tvPrice.setText("￥" + bean.getPrice());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // holder and position are final so this listener reports the values of this bind;
                // without a callback the tap is ignored.
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(holder, position);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
