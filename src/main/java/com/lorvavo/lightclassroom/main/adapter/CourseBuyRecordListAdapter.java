/*
 * Lists the user's purchased courses in a RecyclerView. Each row shows the cover, title, price,
 * purchase time and an icon for the media type. A tap opens a player chosen from the course's
 * status flags. Rows come from the base ListBaseAdapter through getItem, and image loading uses
 * the base adapter's options.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.live.activity.LivePlayerActivity;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

public class CourseBuyRecordListAdapter extends ListBaseAdapter<CourseInfo> {

    Context mContext;

    public CourseBuyRecordListAdapter(Context context) {
        mContext = context;
    }
    public boolean isCourseDetail;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the purchase record item layout and wrapped in a Holder, which
        // binds its views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_buyrecord_list, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CourseInfo bean = getItem(position);
        Holder mHolder = (Holder)holder;
        // An empty cover URL shows the default image instead of starting a Glide load.
        if (!TextUtils.isEmpty(bean.getCover())) {
            Glide.with(mContext).asBitmap().apply(options).load(bean.getCover()).into(mHolder.ivCourseCover);
        } else {
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        }
        mHolder.tvCourtName.setText(bean.getTitle());
        mHolder.tvCourtPrice.setText("￥" + bean.getPrice());
        mHolder.tv_time.setText("已购买   "+ BaseUtils.formatTimeNew(bean.getCreate_timestmp()));

        // The icon checks audio first, then live, then falls back to video; a course with both
        // audio_status and live_status set to 1 shows the audio icon.
        if (bean.getAudio_status() == 1) {
            mHolder.iv_media_type.setImageResource(R.mipmap.icon_media_audio);
        } else  if (bean.getLive_status() == 1) {
            mHolder.iv_media_type.setImageResource(R.mipmap.icon_media_live);
        } else {
            mHolder.iv_media_type.setImageResource(R.mipmap.icon_media_video);
        }

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // kurse_status "1" goes straight to the VOD player whatever the other flags are.
                // Otherwise video or audio opens the VOD player and live opens the live player,
                // and a course with none of these flags does nothing on tap.
                if (TextUtils.equals(bean.getKurse_status(), "1")) {
                    Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                    intent.putExtra("course_id", bean.getCid());
                    mContext.startActivity(intent);
                    return;
                }
                if (bean.getVideo_status() == 1) {
                    Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                    intent.putExtra("course_id", bean.getCid());
                    mContext.startActivity(intent);
                }else if (bean.getAudio_status() == 1) {
                    Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                    intent.putExtra("course_id", bean.getCid());
                    mContext.startActivity(intent);
                } else if (bean.getLive_status() == 1) {
                    Intent intent = new Intent(mContext, LivePlayerActivity.class);
                    intent.putExtra("course_id", bean.getCid());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.iv_media_type)
        ImageView iv_media_type;
        @BindView(R.id.tv_court_price)
        TextView tvCourtPrice;
        @BindView(R.id.tv_time)
        TextView tv_time;

        /**
         * ButterKnife fills the annotated fields before AutoUtils scales the row layout.
         */
        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
