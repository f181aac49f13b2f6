/*
 * Adapter for the downloaded-courses list, showing one row per CourseDownloadModel. Each row gets
 * a group header, the cover image, the course name and a summary line. The header is shown only
 * where the course type differs from the previous row. The summary counts the course's video and
 * audio lessons and adds up the on-disk size of their files. Tapping a row opens
 * CourseDownloadDetailActivity, passing the course's lesson list and metadata as intent extras.
 * The detail adapter then renders that lesson list.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.componentlibrary.view.RoundCornerImageView;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.activity.CourseDownloadDetailActivity;
import com.lorvavo.lightclassroom.download.model.CourseDownloadModel;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;

import java.io.File;
import java.util.ArrayList;

public class CourseDownloadAdapter extends ListBaseAdapter<CourseDownloadModel> {

    /**
     * Used for inflating rows, loading covers with Glide and starting the detail activity.
     */
    Context mContext;
    public CourseDownloadAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_download_list, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getItem is also called for position - 1 below, so the grouping relies on the data list
        // keeping courses of the same type adjacent.
        final CourseDownloadModel bean = getItem(position);
        Holder mHolder = (Holder)holder;
        // The course type header is shown only on the first item of each type group
        if (bean.getCourse_type() == 1) {
            // Example: types [1, 1, 0] give the header at positions 0 and 2 only, because position
            // 1 matches its predecessor. Each branch sets visibility explicitly because recycled
            // holders keep whatever visibility they had last.
            if (position - 1 >= 0) {
                if (getItem(position - 1).getCourse_type() == 1) {
                    mHolder.llCourseType.setVisibility(View.GONE);
                } else {
                    mHolder.llCourseType.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.llCourseType.setVisibility(View.VISIBLE);
            }
            // Type 1 rows get the series-course label and type 0 rows the knowledge-point label;
            // rows of any other type keep the label and header visibility left by the holder's
            // previous use.
            mHolder.tvCourseType.setText("系列课程");
        } else if (bean.getCourse_type() == 0) {
            if (position - 1 >= 0) {
                if (getItem(position - 1).getCourse_type() == 0) {
                    mHolder.llCourseType.setVisibility(View.GONE);
                } else {
                    mHolder.llCourseType.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.llCourseType.setVisibility(View.VISIBLE);
            }
            mHolder.tvCourseType.setText("知识点课程");
        }

        // With no cover URL, the default image is set explicitly so a recycled view never keeps
        // another course's cover.
        if (!TextUtils.isEmpty(bean.getCourse_cover())) {
            Glide.with(mContext)
                    .asBitmap()
                    .apply(options)
                    .load(bean.getCourse_cover())
                    .into(mHolder.ivCourseCover);
        } else {
            mHolder.ivCourseCover.setImageResource(R.mipmap.icon_image_default);
        }

        mHolder.tvCourtName.setText(bean.getCourse_name());
        StringBuilder builder = new StringBuilder();
        // The summary stays empty when the course has no lessons; the empty string is still set so
        // recycled rows are cleared.
        if (bean.getLessonList() != null && bean.getLessonList().size() > 0) {
            int videoSize = 0;
            int audioSize = 0;
            long fileSize = 0;
            for (LessonDownloadModel lesson : bean.getLessonList()) {
                // Type 0 counts as video and type 1 as audio. Lessons of any other type are not
                // counted, but their file sizes are still added.
                if (lesson.getLesson_type() == 0) videoSize++;
                else if (lesson.getLesson_type() == 1) audioSize++;
                File file = new File(lesson.getPath());
                // Only files that still exist on disk add to the size, so deleted downloads do not
                // inflate the total.
                if (file.exists()) {
                    fileSize += file.length();
                }
            }

            if (videoSize > 0) builder.append(videoSize + "个视频");
            if (videoSize > 0 && audioSize > 0) builder.append("/");
            if (audioSize > 0) builder.append(audioSize + "个音频");
            if (fileSize > 0) {
                builder.append("/");
                // Integer division truncates to whole MiB: 15,728,640 bytes gives "15M", and
                // anything under 1 MiB gives "0M". For example, 3 videos, 2 audios and 15 MiB
                // produce "3个视频/2个音频/15M".
                builder.append(fileSize / 1024 /1024 + "M");
            }
        }
        mHolder.tvCourtInfo.setText(builder.toString());

        // The listener captures the final bean of this bind, so each rebind replaces it with one
        // for the row's current item.
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDownloadDetailActivity.class);
                // The cast requires getLessonList() to return an actual ArrayList, which is
                // Serializable and so can travel as an extra; the detail screen receives it as
                // "list".
                intent.putExtra("list", (ArrayList)bean.getLessonList());
                intent.putExtra("title", bean.getCourse_name());
                intent.putExtra("course_id", bean.getCourse_id());
                intent.putExtra("cover", bean.getCourse_cover());
                // The "kurse" extra is true only for type 1 (series) courses; the detail adapter's
                // isKurse flag uses it to choose its chaptered layout.
                if (bean.getCourse_type() == 1) {
                    intent.putExtra("kurse", true);
                } else {
                    intent.putExtra("kurse", false);
                }
                mContext.startActivity(intent);
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_course_type)
        TextView tvCourseType;
        @BindView(R.id.ll_course_type)
        LinearLayout llCourseType;
        @BindView(R.id.iv_course_cover)
        RoundCornerImageView ivCourseCover;
        @BindView(R.id.tv_court_name)
        TextView tvCourtName;
        @BindView(R.id.tv_court_info)
        TextView tvCourtInfo;

        public Holder(View itemView) {
            super(itemView);
            // Views are bound first and AutoUtils then adjusts the same inflated row; all five ids
            // must exist in item_course_download_list.
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }
}
