/*
 * Lists a course's lessons flat, one row per lesson, for download. Each bind fills the name, video
 * minutes and study state, then looks up the lesson's download record in TasksManager under the
 * adapter's type and chooses the icon, loading gif and tap action from its status. A tap on a
 * lesson with no record queues tasks for the logged-in user and refreshes the whole list, or sends
 * a guest to login. The public course fields and type must be set before binding.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.sobot.chat.widget.gif.GifView;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.entity.CourseLesson;

public class DownloadKurseDirectoryAdapter extends ListBaseAdapter<CourseLesson> {
    /**
     * Picks the TasksManager store for lookups and the lesson addTask variant; types other than 0
     * and 1 queue no lesson task on tap, though the toast and the course task still happen.
     */
    public int type;
    public int course_id;
    public String course_cover;
    public String course_name;
    public int course_type;
    Context mContext;

    public DownloadKurseDirectoryAdapter(Context mContext) {
        this.mContext = mContext;
    }
 @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
     LessionHolder holder = new LessionHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_lession_download, parent,false));
     return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CourseLesson bean = getItem(position);
        bean.setChapter_name(bean.getChapter_name());
        LessionHolder mHolder = (LessionHolder) holder;
        mHolder.tvLessionName.setText(bean.getLesson_name());
        mHolder.tvLessionName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        if (TextUtils.equals(bean.getLesson_type(), "VIDEO")) {
            // Minutes round up: a length of 59 gives 0.98 and shows 1, a length of 60 gives
            // exactly 1, and a length of 61 gives 2.
            int time = (int) Math.ceil(bean.getVideo_urls().getLength() / 60.00);
            mHolder.tvLessionviewTime.setText(time + "分钟");
        } else {
            // Non-video lessons clear the text, since a recycled holder may still show the
            // previous lesson's duration.
            mHolder.tvLessionviewTime.setText("");
        }

        if (bean.getStudy_percent() == 100) {
            mHolder.tvStudyState.setText("已完成");
        } else {
            mHolder.tvStudyState.setText("未完成");
        }
        // Resets to the idle icon so a recycled row does not keep a loading gif; only in-progress
        // statuses swap them back.
        mHolder.gif_loading.setVisibility(View.GONE);
        mHolder.ivState.setVisibility(View.VISIBLE);
        LessonDownloadModel lessonDownloadModel = TasksManager.getImpl().get(type, bean.getLesson_id());
        // -1: not added yet; 1, 2, 3: in progress; -3: completed
        int status = lessonDownloadModel == null ? -1 : TasksManager.getImpl().getStatus(lessonDownloadModel.getId(), lessonDownloadModel.getPath());
        // Branches set or clear the row's tap listener on every bind, so recycled holders never
        // keep an old handler. The -1 case also matches the library's error status, so a failed
        // download looks like a fresh one and is tappable.
        switch (status) {
            case -1:
                mHolder.ivState.setImageResource(R.mipmap.icon_download_lession);
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(UserUtils.isLogined(mContext)){
                            // Integer.parseInt throws if the stored uid is not a number.
                            int uid = Integer.parseInt(UserUtils.getLoginInfo(mContext).getUid());
                            if(type == 0){
                                TasksManager.getImpl().addTask(uid, course_id, bean, 0);
                            }else if(type ==1){
                                TasksManager.getImpl().addTask(uid, course_id, bean, 1);
                            }

                            Toast.makeText(mContext,"已添加到下载队列",Toast.LENGTH_SHORT).show();
                            // Rebinding lets each row read its status from TasksManager again.
                            DownloadKurseDirectoryAdapter.this.notifyDataSetChanged();
                            TasksManager.getImpl().addTask(uid, course_cover, course_id, course_name, course_type);
                        }else{
                            // The cast requires the adapter to have been built with an Activity
                            // context.
                            UserUtils.goLogin((Activity) mContext);
                        }

                    }
                });

                break;
            case FileDownloadStatus.completed:
                mHolder.ivState.setImageResource(R.mipmap.icon_download_ed);
                mHolder.itemView.setOnClickListener(null);
                mHolder.gif_loading.stopGifView();
                break;
            case FileDownloadStatus.progress:
            case FileDownloadStatus.pending:
            case FileDownloadStatus.connected:
                mHolder.ivState.setVisibility(View.GONE);
                mHolder.gif_loading.setVisibility(View.VISIBLE);
                mHolder.gif_loading.setGifImage(R.drawable.gif_loading);
                mHolder.itemView.setOnClickListener(null);
                break;
            // Other statuses, for example paused or started, show the waiting icon with no tap
            // action.
            default:
                mHolder.ivState.setImageResource(R.mipmap.icon_download_waiting);
                mHolder.itemView.setOnClickListener(null);
                mHolder.gif_loading.stopGifView();
                break;
        }


    }


    class LessionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_lession_name)
        TextView tvLessionName;
        @BindView(R.id.tv_lessionview_time)
        TextView tvLessionviewTime;
        @BindView(R.id.tv_study_state)
        TextView tvStudyState;
        @BindView(R.id.iv_state)
        ImageView ivState;
        @BindView(R.id.gif_loading)
        GifView gif_loading;
        @BindView(R.id.rl_controler)
        RelativeLayout rlControler;

        public LessionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
            // Sizes the loading gif as a square, with both sides taken from the same scaled
            // display-width value.
            gif_loading.setShowDimension(AutoUtils.getDisplayWidthValue(38),AutoUtils.getDisplayWidthValue(38));
        }
    }

}
