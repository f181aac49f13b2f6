/*
 * Bottom sheet dialog that lists a course's lessons and lets a logged-in user queue all of them
 * for offline download or open the task manager. setCourseDetail must run before the dialog is
 * used: it stores the course, picks the media type, copies chapter data onto lessons and then
 * calls buildUI. buildUI, in turn, fills exactly one of the two adapters, depending on
 * kurse_status. The cache-all click reads that same state. It checks login and free space, asks
 * TasksManager for each lesson, adds tasks only for lessons not yet known, refreshes the adapter
 * in use and updates the count badge from TasksManager's modelList.
 */
package com.lorvavo.lightclassroom.download.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.FileUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.activity.TasksManagerActivity;
import com.lorvavo.lightclassroom.download.adapter.DownloadDirectoryAdapter;
import com.lorvavo.lightclassroom.download.adapter.DownloadKurseDirectoryAdapter;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.entity.CourseChapter;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;

import java.io.File;

public class DownloadCourseDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_cache_all)
    TextView tvCacheAll;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    @BindView(R.id.rl_view_cache_file)
    RelativeLayout rlViewCacheFile;
    @BindView(R.id.tv_view_cache_count)
    TextView tvViewCacheCount;
    @BindView(R.id.tv_view_cache_file)
    TextView tvViewCacheFile;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    /**
     * Every constructor casts the given Context to RxAppCompatActivity, so creating the dialog
     * from any other context throws ClassCastException.
     */
    RxAppCompatActivity mContext;
    int type;//0 视频下载 1音频下载
    DownloadKurseDirectoryAdapter lessonAdapter;
    DownloadDirectoryAdapter adapter;
    CourseDetailInfo detail;

    public DownloadCourseDialog(@NonNull Context context) {
        super(context);
        mContext = (RxAppCompatActivity) context;
        init();
    }

    public DownloadCourseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = (RxAppCompatActivity) context;
        init();
    }

    protected DownloadCourseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = (RxAppCompatActivity) context;
        init();
    }

    public DownloadCourseDialog(@NonNull Context context, String course_id) {
        super(context);
        mContext = (RxAppCompatActivity) context;

    }

    /**
     * Video wins when both video_status and audio_status are 1; when neither is 1, type keeps its
     * earlier value, which is 0 on a new dialog.
     */
    public void setCourseDetail(CourseDetailInfo courseDetailInfo) {
        detail = courseDetailInfo;
        if (courseDetailInfo.getCourse_info().getVideo_status() == 1) {
            type = 0;
        } else if (courseDetailInfo.getCourse_info().getAudio_status() == 1) {
            type = 1;
        }
        // Each chapter's lesson_list is iterated without a null check. Copying the chapter id and
        // name onto every lesson lets a lesson carry them when it is later passed alone to
        // TasksManager.addTask.
        if (detail.getChapter_list() != null) {
            for (CourseChapter courseChapter : detail.getChapter_list()) {
                for (CourseLesson lesson : courseChapter.getLesson_list()) {
                    lesson.setChapter_id(courseChapter.getChapter_id());
                    lesson.setChapter_name(courseChapter.getChapter_name());
                }
            }
        }
        buildUI();

    }

    /**
     * Shared by three constructors: inflates the layout, binds the views, scales the root view,
     * wires the three click targets and sets the initial badge.
     */
    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download_course_list);
        ButterKnife.bind(this);
        AutoUtils.auto(findViewById(R.id.ll_root));
        ivClose.setOnClickListener(this);
        tvCacheAll.setOnClickListener(this);
        rlViewCacheFile.setOnClickListener(this);
        setCanceledOnTouchOutside(true);

        // Badge rule: a count of 0 hides it, 42 shows "42" and 150 shows "99+".
        if (TasksManager.getImpl().modelList.size() > 0) {
            tvViewCacheCount.setVisibility(View.VISIBLE);
            if (TasksManager.getImpl().modelList.size() > 99) {
                tvViewCacheCount.setText("99+");
            } else {
                tvViewCacheCount.setText(TasksManager.getImpl().modelList.size() + "");
            }
        } else {
            tvViewCacheCount.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_cache_all:
                // Repeated taps in quick succession are ignored, so one burst of taps queues the
                // course once.
                if (!BaseUtils.isFastDoubleClick()) {

                    if (!UserUtils.isLogined(mContext)) {
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.qxt.login", null);
                    } else {
                        boolean isAddNew = false;
                        // Integer.parseInt throws NumberFormatException if the stored uid is not a
                        // plain integer.
                        int uid = Integer.parseInt(UserUtils.getLoginInfo(mContext).getUid());
                        long totalSize = getTotalSpace();
                        // The limit is 200*1024*1024 = 209,715,200 bytes of free space, and the
                        // check is strictly greater than.
                        if (totalSize>(200*1024*1024)) {
                            if (detail.getCourse_info().getKurse_status() == 1) {
                                if (detail.getChapter_list() != null) {
                                    for (CourseChapter chaper : detail.getChapter_list()) {
                                        for (CourseLesson lesson : chaper.getLesson_list()) {
                                            // A null result means TasksManager has no task for
                                            // this lesson id and media type, so only such lessons
                                            // are added, and pressing cache-all again adds no
                                            // duplicates.
                                            LessonDownloadModel lessonDownloadModel = TasksManager.getImpl().get(type, lesson.getLesson_id());
                                            if (lessonDownloadModel == null) {
                                                isAddNew = true;
                                                TasksManager.getImpl().addTask(uid, detail.getCourse_info().getCid(), lesson, type);
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (CourseLesson lesson : detail.getLesson_list()) {
                                    LessonDownloadModel lessonDownloadModel = TasksManager.getImpl().get(type, lesson.getLesson_id());
                                    if (lessonDownloadModel == null) {
                                        isAddNew = true;
                                        TasksManager.getImpl().addTask(uid, detail.getCourse_info().getCid(), lesson, type);
                                    }
                                }

                            }
                            // Notifies whichever adapter buildUI created, using the same
                            // kurse_status test; the other adapter field is null.
                            if (detail.getCourse_info().getKurse_status() == 1) {
                                adapter.notifyDataSetChanged();
                            } else {
                                lessonAdapter.notifyDataSetChanged();
                            }
                            if (isAddNew) {
                                // The course-level task is added at most once per click, and only
                                // when at least one lesson was newly queued.
                                TasksManager.getImpl().addTask(uid, detail.getCourse_info().getCover(), detail.getCourse_info().getCid(), detail.getCourse_info().getTitle(), detail.getCourse_info().getKurse_status());
                                Toast.makeText(mContext, "已加入下载队列", Toast.LENGTH_SHORT).show();
                                if (TasksManager.getImpl().modelList.size() > 0) {
                                    tvViewCacheCount.setVisibility(View.VISIBLE);
                                    if (TasksManager.getImpl().modelList.size() > 99) {
                                        tvViewCacheCount.setText("99+");
                                    } else {
                                        tvViewCacheCount.setText(TasksManager.getImpl().modelList.size() + "");
                                    }
                                } else {
                                    tvViewCacheCount.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When free space is at or below the limit, nothing is queued and only
                            // this alert is shown.
                            new AlertDialog.Builder(mContext).setMessage("可用空间不足200M,无法添加下载任务").setNegativeButton("我知道了",null).show();
                        }
                    }
                }
                break;
            // Not guarded against double clicks; the dialog is dismissed whether or not the user
            // is logged in.
            case R.id.rl_view_cache_file:
                if (!UserUtils.isLogined(mContext)) {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.qxt.login", null);
                } else {
                    Intent intent = new Intent(mContext, TasksManagerActivity.class);
                    intent.putExtra("tag", true);
                    mContext.startActivity(intent);
                }
                dismiss();
                break;
        }
    }

    /**
     * kurse_status 1 shows the chapter list through DownloadDirectoryAdapter; any other value
     * shows the flat lesson list through DownloadKurseDirectoryAdapter. Both adapters get the same
     * course fields and media type.
     */
    protected void buildUI() {

        if (detail.getCourse_info().getKurse_status() == 1) {
            adapter = new DownloadDirectoryAdapter(mContext);
            adapter.type = type;
            adapter.course_id = detail.getCourse_info().getCid();
            adapter.course_cover = detail.getCourse_info().getCover();
            adapter.course_name = detail.getCourse_info().getTitle();
            adapter.course_type = detail.getCourse_info().getKurse_status();
            adapter.append(detail.getChapter_list());
            rvData.setAdapter(adapter);
            rvData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        } else {
            lessonAdapter = new DownloadKurseDirectoryAdapter(mContext);
            lessonAdapter.type = type;
            lessonAdapter.course_id = detail.getCourse_info().getCid();
            lessonAdapter.course_cover = detail.getCourse_info().getCover();
            lessonAdapter.course_name = detail.getCourse_info().getTitle();
            lessonAdapter.course_type = detail.getCourse_info().getKurse_status();
            lessonAdapter.append(detail.getLesson_list());
            rvData.setAdapter(lessonAdapter);
            rvData.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void show() {
        // Window size, background, bottom gravity and animation are applied before super.show(),
        // so the first frame already appears as a full-width sheet at the bottom of the screen.
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
        window.setBackgroundDrawable(dw);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        super.show();
    }

    /**
     * Returns the free bytes on the data partition, not its total capacity.
     */
    public long getTotalSpace() {
        String path = Environment.getDataDirectory().getAbsolutePath();
        return getAvailSpace(path);
    }

    /**
     * Sums the size of the per-user folder under the download root, and the int cast drops any
     * fraction, so 1234.7 becomes "1234".
     */
    public String getDownloadedSpace() {
        String path = FileDownloadUtils.getSaveRootPath() + "/" + UserUtils.getLoginInfo(mContext).getUid();
        File file = new File(path);
        FileUtils fileUtils = new FileUtils();
        double totalSize = fileUtils.getDirSize(file);
        return String.valueOf((int) (totalSize));
    }

    @SuppressWarnings("deprecation")
    private long getAvailSpace(String path) {
        StatFs statfs = new StatFs(path);
        //获取可用块数量
        long availableBlocks = statfs.getAvailableBlocks();
        //获取单个数据块的大小（byte）
        long blockSize = statfs.getBlockSize();
        // The product is computed in long, for example 100,000 free blocks of 4,096 bytes gives
        // 409,600,000 bytes.
        return availableBlocks * blockSize;
    }
}
