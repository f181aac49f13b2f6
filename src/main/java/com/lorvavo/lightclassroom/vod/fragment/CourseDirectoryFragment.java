/*
 * Lists a course's chapters and lessons, tracks which lesson is current and announces it to other
 * components through EventBus. The course detail comes from the host activity in initConfigs, and
 * initViews calls buildUI. buildUI installs a new DirectoryAdapter, copies the course flags into
 * it, and picks the current lesson: the lesson_activity match first, otherwise the first lesson of
 * the first chapter. It then posts a CourseDetailEvent, appends the chapters and shows the header
 * only when there are pre-class files. A CourseLesson event marks the matching lesson as viewed
 * and copies its progress, and an UpdateCourseDetailEvent runs buildUI again with the new detail.
 */
package com.lorvavo.lightclassroom.vod.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseChapter;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.event.CourseDetailEvent;
import com.lorvavo.lightclassroom.event.UpdateCourseDetailEvent;
import com.lorvavo.lightclassroom.vod.activity.CourseDataActivity;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;
import com.lorvavo.lightclassroom.vod.adapter.DirectoryAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 目录
 */

public class CourseDirectoryFragment extends BaseListFragment {
    /**
     * Replaced in buildUI, so the instance made in getAdapter is used only until buildUI installs
     * a new one through setListBaseAdapter.
     */
    DirectoryAdapter adapter;
    int course_id;

    /**
     * Opens the pre-class files; buildUI sets its visibility, so it must be built before buildUI
     * runs.
     */
    View headerView;
    VodPlayerActivityNew vodPlayerActivityNew;
    CourseDetailInfo result;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        // Refresh and load-more are both off, because the whole list comes from the course detail
        // the host already holds.
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {//listAdapter
        adapter = new DirectoryAdapter(mContext);
        // Reads result.getCourse_info() when result is set, so initConfigs must have run here.
        adapter.course_id = course_id;
        // When detail is missing, the flags stay unset; buildUI then shows the empty state and
        // keeps this adapter.
        if (result != null) {
            adapter.force_study_plan = result.getCourse_info().getForce_study_plan();
            adapter.forcetest = result.getCourse_info().getForce_test();
        }

        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {//listLayoutManager
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {//listItemCallBack
        return null;
    }

    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_direction, null);
        AutoUtils.auto(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user gets the pre-class file list under "list"; otherwise
                // UserUtils.goLogin is called and nothing is opened.
                if (UserUtils.isLogined(mContext)) {
                    Intent intent = new Intent(mContext, CourseDataActivity.class);
                    // The cast to ArrayList lets the list go into the intent as a Serializable
                    // extra.
                    intent.putExtra("list", (ArrayList) result.getCourse_info().getBefore_class_files());
                    startActivity(intent);
                } else {
                    UserUtils.goLogin(mContext);
                }
            }
        });

        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be VodPlayerActivityNew, whose result field initConfigs reads.
        vodPlayerActivityNew = (VodPlayerActivityNew) activity;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // Needs a Bundle holding "course_id"; a null Bundle throws, and a missing key gives 0.
        course_id = getArguments().getInt("course_id");
        result = vodPlayerActivityNew.result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);

        buildUI();
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // A CourseLesson event walks every chapter. Lessons whose id equals the event's get isView
        // set, take its study_percent and become the adapter's current lesson and chapter. Every
        // other lesson has isView cleared, so after the loop only lessons with that id are marked.
        if (mEvent instanceof CourseLesson) {
            CourseLesson newLession = (CourseLesson) mEvent;
            boolean isFinded = false;
            for (int i = 0; i < adapter.getmDataList().size(); i++) {
                CourseChapter courseChapter = adapter.getmDataList().get(i);
                if (courseChapter.getLesson_list() != null) {
                    for (CourseLesson lesson : courseChapter.getLesson_list()) {
                        if (lesson.getLesson_id() == newLession.getLesson_id()) {
                            lesson.isView = true;
                            lesson.setStudy_percent(newLession.getStudy_percent());

                            adapter.curCourseLesson = lesson;
                            adapter.curCourseChapter = courseChapter;

                            isFinded = true;
                        } else {
                            lesson.isView = false;
                        }
                    }
                }
            }

            // The list is redrawn and an event posted only when the lesson was found; an unknown
            // id changes no current lesson, but the isView flags have already been cleared.
            if (isFinded) {
                adapter.notifyDataSetChanged();

                CourseDetailEvent event = new CourseDetailEvent();
                event.course_id = course_id;
                if (adapter.curCourseLesson == null) {
                    event.NoHistory = "NoHistory";
                    EventBus.getDefault().post(event);
                } else {
                    event.courseLesson = adapter.curCourseLesson;
                    EventBus.getDefault().post(event);
                }

            }
        } else if (mEvent instanceof UpdateCourseDetailEvent) {
            // New detail rebuilds the whole list, the current lesson and the header from scratch.
            result = ((UpdateCourseDetailEvent) mEvent).result;
            buildUI();
        }
    }


    protected void buildUI() {

        // A missing detail or an empty chapter list shows alert_blank and returns before the
        // adapter, the event or the header are touched.
        if (result == null || result.getChapter_list() == null || result.getChapter_list().size() == 0) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }

        // A new adapter on every build keeps the current lesson and chapter from an earlier detail
        // from carrying over; it is installed before any data is appended.
        adapter = new DirectoryAdapter(mContext);
        adapter.setmDataList(new ArrayList<CourseChapter>());
        adapter.force_study_plan = result.getCourse_info().getForce_study_plan();
        adapter.course_id = course_id;
        adapter.forcetest = result.getCourse_info().getForce_test();
        setListBaseAdapter(adapter);

        onDataArrived();

        clearListDat();

        adapter.joined_status = result.getCourse_info().getJoined_status();
        adapter.test_io = result.getCourse_info().getTest_io();
        adapter.price = result.getCourse_info().getPrice();

        // Only when lesson_activity is present does each lesson get its chapter's name and id
        // copied in, and the lesson with lesson_activity's id become current. If several lessons
        // share that id, the last one wins.
        if (result.getLesson_activity() != null) {
            int lessonId = result.getLesson_activity().getLesson_id();

            for (CourseChapter courseChapter : result.getChapter_list()) {
                if (courseChapter.getLesson_list() != null) {
                    for (CourseLesson courseLesson : courseChapter.getLesson_list()) {


                        courseLesson.setChapter_name(courseChapter.getChapter_name());
                        courseLesson.setChapter_id(courseChapter.getChapter_id());
                        if (courseLesson.getLesson_id() == lessonId) {
                            adapter.curCourseChapter = courseChapter;
                            adapter.curCourseLesson = courseLesson;
                            adapter.curCourseLesson.isView = true;
                        }
                    }
                }
            }
        }
        // Fallback when no lesson matched: the first chapter becomes current, and so does its
        // first lesson when it has one. For example, chapter 0 with lessons [A, B] makes A current
        // and viewed; chapter 0 with no lessons leaves the lesson null.
        if (adapter.curCourseLesson == null || adapter.curCourseChapter == null) {
            if (result.getChapter_list().size() > 0) {//默认第一个
                adapter.curCourseChapter = result.getChapter_list().get(0);
                if (result.getChapter_list().get(0).getLesson_list() != null && result.getChapter_list().get(0).getLesson_list().size() > 0) {
                    adapter.curCourseLesson = result.getChapter_list().get(0).getLesson_list().get(0);
                    adapter.curCourseLesson.isView = true;
                }
            }
        }

        CourseDetailEvent event = new CourseDetailEvent();
        event.course_id = course_id;
        // A null current lesson is reported with NoHistory set to "NoHistory"; otherwise the event
        // carries the lesson, so listeners always get one event per build.
        if (adapter.curCourseLesson == null) {
            event.NoHistory = "NoHistory";
            EventBus.getDefault().post(event);
        } else {
            event.courseLesson = adapter.curCourseLesson;
            EventBus.getDefault().post(event);
        }

        // Appended after the current lesson has been chosen and marked, so the first draw already
        // shows it as viewed.
        appendListData(result.getChapter_list());

        // The header shows only when the course has at least one pre-class file; a null or empty
        // list hides it.
        if (result.getCourse_info().getBefore_class_files() != null && result.getCourse_info().getBefore_class_files().size() != 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

}
