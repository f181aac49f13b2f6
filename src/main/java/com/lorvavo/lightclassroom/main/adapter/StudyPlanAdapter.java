/*
 * Shows CourseInfo entries as study-plan rows with a cover, title, progress label and last-study
 * time, and opens a player for the tapped course. onCreateViewHolder inflates item_plan_list into
 * a Holder, whose constructor binds its view fields. onBindViewHolder then fills those fields from
 * getItem(position) and sets the row's click handler. The two date formats are shared by every
 * bind call and shorten a stored timestamp for display.
 */
package com.lorvavo.lightclassroom.main.adapter;

import android.app.Activity;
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
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.live.activity.LivePlayerActivity;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StudyPlanAdapter extends ListBaseAdapter<CourseInfo> {

    /**
     * Used for inflation, image loading, the login check and starting activities; a tap by a
     * logged-out user casts it to Activity, so it must be one in that case.
     */
    Context mContext;

    public StudyPlanAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * srcformater reads timestamps that include seconds and formater writes them back without the
     * seconds field.
     */
    SimpleDateFormat srcformater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat  formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_plan_list,null,false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CourseInfo bean = getItem(position);
        Holder mHolder = (Holder)holder;
        // A null or empty cover falls back to the default image; otherwise Glide loads the cover
        // as a bitmap using the inherited options.
        if(!TextUtils.isEmpty(bean.getCover()))
            Glide.with(mContext).asBitmap().apply(options).load(bean.getCover()).into(mHolder.ivCourseCover);
        else
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        mHolder.tvCourtName.setText(bean.getTitle());
        // Progress 0 shows the start label; any other value, for example 35, is shown as "已学35%".
        if(bean.getProgress() == 0)
            mHolder.tvPlanState.setText("开始学习");
        else
           mHolder.tvPlanState.setText("已学"+bean.getProgress()+"%");
        if(TextUtils.isEmpty(bean.getUpdate_timestamp()))
            mHolder.tvLastTime.setText("上次学习：无");
        else
        {
            String value = bean.getUpdate_timestamp();
            try {
                // If the text does not match srcformater, the exception is only logged and value
                // keeps the raw timestamp, which is then shown unchanged.
                value = formater.format(srcformater.parse(value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mHolder.tvLastTime.setText("上次学习："+value);
        }
        // Set again on every bind, replacing the listener left by whatever item this recycled row
        // showed before.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login and no player opens.
                if(!UserUtils.isLogined(mContext))
                {
                    UserUtils.goLogin((Activity)mContext);
                }

                else {
                    Intent intent = null;
                    // Video is checked first, then audio, then live. Video and audio both open
                    // VodPlayerActivityNew, live opens LivePlayerActivity, and a course with none
                    // of the three statuses equal to 1 leaves intent null, so the tap does
                    // nothing.
                    if (bean.getVideo_status() == 1)
                    {
                        intent = new Intent(mContext,VodPlayerActivityNew.class);
                    } else if (bean.getAudio_status() == 1) {
                        intent = new Intent(mContext,VodPlayerActivityNew.class);
                    }
                    else if (bean.getLive_status() == 1)
                    {
                        intent = new Intent(mContext, LivePlayerActivity.class);
                    }
                    if (intent != null) {
                        // The player reads the course id from the course_id extra.
                        intent.putExtra("course_id",bean.getCid());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Row holder; ButterKnife.bind in the constructor fills the annotated fields, and
     * AutoUtils.auto is then applied to the whole row.
     */
    class Holder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_plan_state)
        TextView tvPlanState;
        @BindView(R.id.tv_last_time)
        TextView tvLastTime;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            AutoUtils.auto(itemView);
        }
    }
}
