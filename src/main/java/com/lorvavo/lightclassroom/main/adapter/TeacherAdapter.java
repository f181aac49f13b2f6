/*
 * Shows each TeacherListBean as an item_teacher_list row with header picture, name, title and
 * description, and starts TeacherDetailActivity for the tapped teacher with its uid as the
 * "teacher_id" extra. Taps are handled here and never reach onListItemCallBack.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.TeacherListBean;
import com.lorvavo.lightclassroom.main.activity.TeacherDetailActivity;

/**
 * Teacher list rows (teacher list and search result). Tapping one opens TeacherDetailActivity.
 */
public class TeacherAdapter extends ListBaseAdapter<TeacherListBean> {

    Context mContext;

    public TeacherAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root layout_ attributes of item_teacher_list are not turned into
        // RecyclerView layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_list, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Final because the click listener captures it; each bind replaces the listener with one
        // for the current bean.
        final TeacherListBean bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // Both branches set the picture, so a recycled row does not keep the previous teacher's
        // image when the new bean has no URL; Glide loads the URL as a bitmap with the inherited
        // optionsHeader options.
        if (!TextUtils.isEmpty(bean.getProfile_image_url()))
            Glide.with(mContext).asBitmap().apply(optionsHeader).load(bean.getProfile_image_url()).into(mHolder.ivHeader);
        else
            mHolder.ivHeader.setImageResource(R.mipmap.icon_header_default);
        // The three texts are set as given; a null field shows an empty view.
        mHolder.tvTeacherName.setText(bean.getUsername());
        mHolder.tvTeacherTitle.setText(bean.getTitle());
        mHolder.tvTeacherDesc.setText(bean.getDescription());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent per tap, carrying only the uid.
                Intent intent = new Intent(mContext, TeacherDetailActivity.class);
                intent.putExtra("teacher_id", bean.getUid());
                mContext.startActivity(intent);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundCornerImageView ivHeader;
        @BindView(R.id.tv_teacher_name)
        TextView tvTeacherName;
        @BindView(R.id.tv_teacher_title)
        TextView tvTeacherTitle;
        @BindView(R.id.tv_teacher_desc)
        TextView tvTeacherDesc;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
