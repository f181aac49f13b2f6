/*
 * Lists the PPT pages of a lesson, one image per row. Each item is a URL string, which the base
 * adapter's getItem returns. Rows are inflated from item_ppt, and their Holder is filled by
 * ButterKnife. Glide loads the URL into the row's image, and an empty URL falls back to a fixed
 * placeholder.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;

/**
 * PPT pages of a lesson, one image URL per row.
 */
public class PPTAdapter extends ListBaseAdapter<String> {

    Context mContext;

    public PPTAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root means the row's root layout_ attributes are dropped, and the RecyclerView
        // supplies default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ppt, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String url = getItem(position);
        Holder mHolder = (Holder) holder;
        // A null or empty entry shows icon_image_default, which also covers a recycled row's old
        // picture. options is not declared here and comes from the base adapter.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).asBitmap().apply(options).load(url).into(mHolder.ivPpt);
        } else {
            mHolder.ivPpt.setImageResource(R.mipmap.icon_image_default);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_ppt)
        ImageView ivPpt;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
