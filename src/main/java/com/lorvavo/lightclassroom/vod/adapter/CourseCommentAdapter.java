/*
 * Shows the comments of a course in a RecyclerView. Each row is inflated from item_course_comment
 * and wrapped in a Holder, whose fields ButterKnife fills. The row is then filled from the
 * CourseComment at its position, which the base adapter's getItem returns. The avatar is loaded
 * with Glide when its URL is present, and a default icon is shown otherwise.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseComment;

/**
 * Comments of a course: avatar, name, stars, text and time.
 */
public class CourseCommentAdapter extends ListBaseAdapter<CourseComment> {

    Context mContext;

    public CourseCommentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes of the row's root element are not applied, and
        // the RecyclerView gives the row its own default layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_comment, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the base adapter's binding before this row is filled.
        super.onBindViewHolder(holder, position);
        CourseComment bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // A null or empty URL shows the default icon. Setting an image in both branches also
        // replaces whatever a recycled row showed before. optionsHeader is not declared here and
        // comes from the base adapter.
        if (!TextUtils.isEmpty(bean.getProfile_image_url())) {
            Glide.with(mContext).asBitmap().apply(optionsHeader).load(bean.getProfile_image_url()).into(mHolder.ivHeader);
        } else {
            mHolder.ivHeader.setImageResource(R.mipmap.icon_header_default);
        }
        mHolder.tvUserName.setText(bean.getUsername());
        mHolder.star.setRating(bean.getStar());
        mHolder.tvContent.setText(bean.getContent());
        mHolder.tvTime.setText(bean.getCreate_timestamp());
    }

    /**
     * Not static, so ButterKnife's generated binding can write these package-private fields.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_header)
        RoundCornerImageView ivHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.star)
        RatingBar star;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public Holder(View itemView) {
            super(itemView);
            // Binding must come before AutoUtils.auto, so the fields are set when the row is
            // adjusted.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
