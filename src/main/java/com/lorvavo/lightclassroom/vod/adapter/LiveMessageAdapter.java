/*
 * Shows live chat messages in a list, choosing each row's view from the view class that LiveKit
 * has registered for the message's content class. getItemViewType turns that class into a type
 * number, onCreateViewHolder turns the number back into a new view, and onBindViewHolder passes
 * the message to that view.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.LiveKit;

import io.rong.imlib.model.MessageContent;

import live.ui.message.BaseMsgView;
import live.ui.message.GiftMsgView;
import live.ui.message.InfoMsgView;
import live.ui.message.TextMsgView;
import live.ui.message.UnknownMsgView;

public class LiveMessageAdapter extends ListBaseAdapter<MessageContent> {
    Context mContext;

    public LiveMessageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        MessageContent msgContent = getItem(position);
        // Text, info and gift views map to types 1, 2 and 3; any other registered class uses the
        // base adapter's type.
        Class<? extends BaseMsgView> msgViewClass = LiveKit.getRegisterMessageView(msgContent.getClass());
        if (msgViewClass == TextMsgView.class) {
            return 1;
        } else if (msgViewClass == InfoMsgView.class)
            return 2;
        else if (msgViewClass == GiftMsgView.class)
            return 3;
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMsgView baseMsgView;
        if (viewType == 1) {
            baseMsgView = new TextMsgView(parent.getContext());
        } else if (viewType == 2) {
            baseMsgView = new InfoMsgView(parent.getContext());
        } else if (viewType == 3) {
            baseMsgView = new GiftMsgView(parent.getContext());
        } else {
            // Any type outside 1–3 gets UnknownMsgView, so message classes without one of the
            // three known views still get a row.
            baseMsgView = new UnknownMsgView(parent.getContext());
        }
        return new Holder(baseMsgView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MessageContent msgContent = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.baseMsgView.setContent(msgContent);
    }

    class Holder extends RecyclerView.ViewHolder {
        public BaseMsgView baseMsgView;

        public Holder(View itemView) {
            super(itemView);
            // The cast holds because every view built in onCreateViewHolder is a BaseMsgView.
            baseMsgView = (BaseMsgView) itemView;
            AutoUtils.auto(itemView);
        }
    }

}
