/*
 * Shows a course's chapters for download: each chapter row shows its name and an always-expanded
 * nested list of that chapter's lessons, driven by a fresh inner adapter built on every bind. Each
 * lesson row asks TasksManager for its download record under the adapter's type and lesson id,
 * turns the record into a status, and picks an icon, loading animation and click behaviour from
 * it. Tapping a lesson with no record queues download tasks for the logged-in user and refreshes
 * the list. The caller must set the public course fields and type before rows are bound.
 */
package com.lorvavo.lightclassroom.download.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorvavo.lightclassroom.entity.CourseChapter;
import com.lorvavo.lightclassroom.entity.CourseLesson;

import java.util.List;

public class DownloadDirectoryAdapter extends ListBaseAdapter<CourseChapter> {
    /**
     * Selects which TasksManager store lessons are looked up in and which addTask variant a tap
     * uses; only 0 and 1 queue a lesson task.
     */
    public int type;
    /**
     * The course id, together with the cover, name and type fields below, feeds the course-level
     * addTask at tap time, so all of them must be set before the user taps.
     */
    public int course_id;
    public String course_cover;
    public String course_name;
    public int course_type;
    /**
     * Used for inflation, resource colours, toasts and login checks in both the outer and the
     * nested adapter.
     */
    Context mContext;

    public DownloadDirectoryAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_chapter_download, null, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final CourseChapter bean = getItem(position);
        Holder mHolder = (Holder) holder;
        mHolder.tvChapterName.setText(bean.getChapter_name());
        // The arrow is hidden and the lesson list forced visible on every bind, so a recycled row
        // never stays collapsed.
        mHolder.iv_arraw.setVisibility(View.GONE);
        //默认展开
        mHolder.rvLession.setVisibility(View.VISIBLE);
        // A new inner adapter and layout manager are made on each bind, so the lesson rows always
        // reflect the chapter now at this position.
        LessionAdapter lessionAdapter = new LessionAdapter();
        lessionAdapter.setCourseChapter(bean);
        mHolder.rvLession.setAdapter(lessionAdapter);
        mHolder.rvLession.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));

    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chapter_name)
        TextView tvChapterName;
        @BindView(R.id.ll_class_chapter)
        LinearLayout llClassChapter;
        @BindView(R.id.rv_lession)
        RecyclerView rvLession;
        @BindView(R.id.iv_arraw)
        ImageView iv_arraw;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            AutoUtils.auto(itemView);
        }
    }

    class LessionAdapter extends RecyclerView.Adapter {
        private List<CourseLesson> list;
        CourseChapter courseChapter;

        public CourseChapter getCourseChapter() {
            return courseChapter;
        }

        /**
         * Must get a non-null chapter; the lesson list is taken from it once here, and
         * getItemCount treats a null list as empty.
         */
        public void setCourseChapter(CourseChapter courseChapter) {
            this.courseChapter = courseChapter;
            this.list = courseChapter.getLesson_list();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_lession_download, parent, false);
            return new LessionHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final CourseLesson bean = list.get(position);
            bean.setChapter_name(bean.getChapter_name());
            LessionHolder mHolder = (LessionHolder) holder;
            mHolder.tvLessionName.setText(bean.getLesson_name());
            mHolder.tvLessionName.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            if (TextUtils.equals(bean.getLesson_type(), "VIDEO")) {
                // Rounds up to whole minutes: a length of 125 gives 125/60.0 = 2.08, shown as 3分钟.
                int time = (int) Math.ceil(bean.getVideo_urls().getLength() / 60.00);
                mHolder.tvLessionviewTime.setText(time + "分钟");
            }
            if (bean.getStudy_percent() == 100) {
                mHolder.tvStudyState.setText("已完成");
            } else {
                mHolder.tvStudyState.setText("未完成");
            }
            // Recycled rows reset to the idle icon first; only the in-progress branch below swaps
            // it for the loading gif.
            mHolder.gif_loading.setVisibility(View.GONE);
            mHolder.ivState.setVisibility(View.VISIBLE);
            LessonDownloadModel lessonDownloadModel = TasksManager.getImpl().get(type, bean.getLesson_id());
            // -1: not added yet; 1, 2, 3: in progress; -3: completed
            int status = lessonDownloadModel == null ? -1 : TasksManager.getImpl().getStatus(lessonDownloadModel.getId(), lessonDownloadModel.getPath());
            // Every branch sets or clears the row's click listener, so a recycled row never keeps
            // a tap handler from the lesson it showed before. Because -1 is also the library's
            // error status, a failed task shows the download icon and becomes tappable again.
            switch (status) {
                case -1:
                    mHolder.ivState.setImageResource(R.mipmap.icon_download_lession);
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(UserUtils.isLogined(mContext)){
                                // Throws NumberFormatException if the stored uid is not numeric.
                                int uid = Integer.parseInt(UserUtils.getLoginInfo(mContext).getUid());
                                if(type == 0){
                                    TasksManager.getImpl().addTask(uid, course_id, bean, 0);
                                }else if(type ==1){
                                    TasksManager.getImpl().addTask(uid, course_id, bean, 1);
                                }

                                Toast.makeText(mContext,"已添加到下载队列",Toast.LENGTH_SHORT).show();
                                // Refreshing makes the lesson rows rebind and read their status
                                // from TasksManager again.
                                DownloadDirectoryAdapter.LessionAdapter.this.notifyDataSetChanged();
                                TasksManager.getImpl().addTask(uid, course_cover, course_id, course_name, course_type);
                            }else{
                                // Needs mContext to be an Activity, or the cast throws
                                // ClassCastException.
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
                // Any other status, such as paused or started, shows the waiting icon and has no
                // tap action.
                default:
                    mHolder.ivState.setImageResource(R.mipmap.icon_download_waiting);
                    mHolder.itemView.setOnClickListener(null);
                    mHolder.gif_loading.stopGifView();
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // Returns zero when no chapter was set or the chapter had no lesson list.
            return list == null ? 0 : list.size();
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
            }
        }


    }
}
