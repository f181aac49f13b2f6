/*
 * Lists live broadcasts from LiveListBean items, each with cover, title, teacher, schedule, state
 * label and booking count, and opens LivePlayerActivity for the broadcast that is tapped.
 * onCreateViewHolder inflates item_live_recommend_list into a Holder whose widgets ButterKnife
 * fills. onBindViewHolder picks which schedule view to show and which label to use from the bean's
 * status code. options_default drives every cover load that Glide makes here.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.DateUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.LiveListBean;
import com.lorvavo.lightclassroom.live.activity.LivePlayerActivity;

public class LiveRecommendAdapter extends ListBaseAdapter<LiveListBean> {
    Context mContext;

    public LiveRecommendAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Glide request settings: the cover is center-cropped, the default image is shown while
     * loading and on failure, and the request is queued at high priority.
     */
    public RequestOptions options_default = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_image_default_fz)
            .error(R.mipmap.icon_image_default_fz)
            .priority(Priority.HIGH);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null root, so the root's layout_ attributes are not
        // applied as parameters from the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_recommend_list, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final LiveListBean bean = getItem(position);
        Holder mHolder = (Holder) holder;

        // An empty or null cover skips Glide and sets the same default image that options_default
        // uses for placeholder and error, so every row without a cover looks the same.
        if (!TextUtils.isEmpty(bean.getCover())) {
            Glide.with(mContext).asBitmap().apply(options_default).load(bean.getCover()).into(mHolder.ivCourseCover);
        } else {
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default_fz);
        }

        mHolder.tvCourtName.setText(bean.getTitle());

        mHolder.tvTeacher.setText(bean.getTeacher_name());

        mHolder.tvTeacherLevel.setText(bean.getTeacher_title());

        // Status 0 is an upcoming broadcast. tvDayAfter replaces the time and shows the text that
        // DateUtils.beforeOrAfterDays gives for start_time, with the label 直播预告 ("live preview").
        if (bean.getStatus() == 0) {
            mHolder.tvDayAfter.setVisibility(View.VISIBLE);
            mHolder.tvTime.setVisibility(View.GONE);
            mHolder.tvDayAfter.setText(DateUtils.beforeOrAfterDays(bean.getStart_time()));
            mHolder.tvLiveState.setText("直播预告");
        } else if (bean.getStatus() == 1) {
            mHolder.tvDayAfter.setVisibility(View.GONE);
            mHolder.tvTime.setVisibility(View.VISIBLE);
            mHolder.tvTime.setText(bean.getStart_time());
            mHolder.tvLiveState.setText("直播中");
        } else if (bean.getStatus() == 2 || bean.getStatus() == 3) {
            mHolder.tvDayAfter.setVisibility(View.GONE);
            mHolder.tvTime.setVisibility(View.VISIBLE);
            mHolder.tvTime.setText(bean.getStart_time());
            mHolder.tvLiveState.setText("直播回看");
        }

        // Booking count followed by 人预约 ("people booked"). It is shown for every row, including a
        // count of zero.
        mHolder.tvYuyueCount.setText(bean.getJoined_number() + "人预约");

        // The listener is replaced on each bind and captures this bean, so the player opens the
        // broadcast the recycled row now shows. Its cid is passed under course_id.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent detailIntent = new Intent(mContext, LivePlayerActivity.class);
                detailIntent.putExtra("course_id", bean.getCid());
                mContext.startActivity(detailIntent);
            }
        });
    }

    /**
     * The widget fields are assigned by LiveRecommendAdapter$Holder_ViewBinding through
     * ButterKnife.bind. They must stay non-private for that assignment.
     */
    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_teacher)
        TextView tvTeacher;
        @BindView(R.id.tv_teacher_level)
        TextView tvTeacherLevel;
        @BindView(R.id.tv_day_after)
        TextView tvDayAfter;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_yuyue_count)
        TextView tvYuyueCount;
        @BindView(R.id.tv_live_state)
        TextView tvLiveState;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
