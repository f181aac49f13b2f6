/*
 * Copies each points record's title, creation timestamp and integral value into a row of
 * item_record_list, the layout MyBalanceAdapter also uses. The adapter keeps no state beyond its
 * context and handles no clicks.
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
import com.lorvavo.lightclassroom.entity.IntegralRes;

/**
 * Rows of the points records (汇宝儿明细): what, when and how much.
 */
public class MyIntegralAdapter extends ListBaseAdapter<IntegralRes.UserIntegralRecordBean> {

    Context mContext;

    public MyIntegralAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout parameters from the
        // RecyclerView without being attached to it here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_record_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        IntegralRes.UserIntegralRecordBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // Each bind overwrites all three texts, so a recycled row shows nothing of its previous
        // record.
        mHolder.tvTitle.setText(bean.getTitle());
        mHolder.tvTime.setText(bean.getCreate_timestamp());
        // The points value goes into the view bound as tvAmount, because the shared layout uses
        // that slot for both kinds of record.
        mHolder.tvAmount.setText(bean.getIntegral());
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
