/*
 * Shows each MessageBean as an item_message_list row with title, content, time and an unread dot
 * driven by its status, and forwards a row tap with the holder and position to the inherited
 * onListItemCallBack.
 */
package com.lorvavo.lightclassroom.message.adapter;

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
import com.lorvavo.lightclassroom.entity.MessageBean;

/**
 * System messages. Unread ones (status other than 2) show a dot; a tap goes to onItemClick,
 * which marks the message read.
 */
public class MessageAdapter extends ListBaseAdapter<MessageBean> {

    Context mContext;

    public MessageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching keeps the row's layout_ attributes.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_list, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        MessageBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvTitle.setText(bean.getTitle());
        mHolder.tvContent.setText(bean.getContent());
        // The timestamp is shown as the bean gives it; no date formatting is done here.
        mHolder.tvTime.setText(bean.getCreate_timestamp());
        // Status 2 hides the dot and any other value, such as 0 or 1, shows it; INVISIBLE keeps
        // the dot's space, so the texts do not shift when it goes.
        mHolder.viewUnread.setVisibility(bean.getStatus() == 2 ? View.INVISIBLE : View.VISIBLE);
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dot only changes on the next bind, so the row has to be rebound after its
                // status changes.
                if (onListItemCallBack != null) {
                    onListItemCallBack.onItemClick(holder, position);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.view_unread)
        View viewUnread;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
