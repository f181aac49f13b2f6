/*
 * Renders CourseInfo items as rows showing cover, title, lesson count, learner count, star rating
 * and price, and opens VodPlayerActivityNew with the tapped course's cid. Covers load through
 * Glide as bitmaps using an options object that is not declared in this class. The public
 * isCourseDetail flag also makes a tap finish the hosting screen after the player starts.
 */
package com.lorvavo.lightclassroom.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

public class CourseListAdapter extends ListBaseAdapter<CourseInfo> {
    Context mContext;

    /**
     * This class never sets it. When a caller sets it true, mContext must be an Activity, or the
     * cast in the click handler throws ClassCastException.
     */
    public boolean isCourseDetail;

    public CourseListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, null, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CourseInfo bean = getItem(position);
        Holder mHolder = (Holder) holder;
        // A null or empty cover URL shows the default mipmap instead of calling Glide; both
        // branches set the image, so a recycled row never keeps an old cover.
        if (!TextUtils.isEmpty(bean.getCover())) {
            Glide.with(mContext).asBitmap().apply(options).load(bean.getCover()).into(mHolder.ivCourseCover);
        } else {
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        }

        mHolder.tvCourtName.setText(bean.getTitle());
        // Wraps the count in 共…节, so a lesson_number of 12 shows 共12节.
        mHolder.tvCourtChapterCount.setText("共" + bean.getLesson_number() + "节");
        // Zero or fewer learners hides the view, but its text is still set, so a value of 5 shows
        // 5人在学 when visible.
        if (bean.getJoined_number() > 0) {
            mHolder.tvCourseStudyCount.setVisibility(View.VISIBLE);
        } else {
            mHolder.tvCourseStudyCount.setVisibility(View.GONE);
        }
        mHolder.tvCourseStudyCount.setText(bean.getJoined_number() + "人在学");
        // comment_starts is a string parsed for the RatingBar; a value of "4.5" sets a rating of
        // 4.5 and tvStar shows 4.5, and non-numeric text throws NumberFormatException.
        mHolder.star.setRating(Float.parseFloat(bean.getComment_starts()));
        mHolder.tvStar.setText(String.valueOf(bean.getComment_starts()));
        // Only a price of exactly 0 shows 免费; any other value is shown after a ￥ sign in its
        // default string form.
        if (bean.getPrice() == 0) {
            mHolder.tvCourtPrice.setText("免费");
        } else {
            mHolder.tvCourtPrice.setText("￥" + bean.getPrice());
        }
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                intent.putExtra("course_id", bean.getCid());
                mContext.startActivity(intent);

                // Calling finish after startActivity closes the current detail screen, so the
                // player for the new course takes its place in the back stack.
                if (isCourseDetail) {
                    ((Activity) mContext).finish();
                }
            }
        });

    }

    /**
     * ButterKnife fills all seven view fields in the constructor, before onBindViewHolder reads
     * them.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_course_cover)
        ImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_court_chapter_count)
        TextView tvCourtChapterCount;
        @BindView(R.id.star)
        RatingBar star;
        @BindView(R.id.tv_star)
        TextView tvStar;
        @BindView(R.id.tv_court_price)
        TextView tvCourtPrice;
        @BindView(R.id.tv_course_study_count)
        TextView tvCourseStudyCount;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

}
