/*
 * Binds each KeyBean in the list kept by ListBaseAdapter to an item_search_history row that shows
 * its key, and turns taps into calls on the inherited onListItemCallBack. A tap on the whole row
 * reports the holder and position to onItemClick, and a tap on the delete area reports the bean
 * itself to onItemInnerClick. Holder finds its two views through ButterKnife when a row is
 * created, and onBindViewHolder only fills and wires them.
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
import com.lorvavo.lightclassroom.entity.KeyBean;

/**
 * Search history rows. A tap searches the key again (onItemClick); the delete button hands the
 * KeyBean to onItemInnerClick.
 */
public class SearchHistoryAdapter extends ListBaseAdapter<KeyBean> {

    /**
     * Used only for inflating rows; the adapter keeps no other state of its own.
     */
    Context mContext;

    public SearchHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // bean and position are final so the two listeners below keep the values of this bind; the
        // next bind of the row replaces both listeners.
        final KeyBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvKey.setText(bean.getKey());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered callback a tap does nothing.
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(holder, position);
                }
            }
        });
        mHolder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemInnerClick(v, bean, position);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_key)
        TextView tvKey;
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
