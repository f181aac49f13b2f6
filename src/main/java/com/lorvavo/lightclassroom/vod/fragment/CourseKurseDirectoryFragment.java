/*
 * Shows the lesson directory of one course inside VodPlayerActivityNew, with a header that opens
 * the course's before-class files. The host activity is cast in onAttach. initConfigs then takes
 * course_id from the arguments and the course detail from that activity, and initViews calls
 * buildUI. buildUI installs a fresh adapter and picks the current lesson: the one named by
 * lesson_activity, or else the first in the list. It posts a CourseDetailEvent for that lesson and
 * then appends all lessons. A later CourseLesson event moves the highlight to the matching lesson
 * and posts again. An UpdateCourseDetailEvent replaces the detail and runs buildUI again.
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
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.event.CourseDetailEvent;
import com.lorvavo.lightclassroom.event.UpdateCourseDetailEvent;
import com.lorvavo.lightclassroom.vod.activity.CourseDataActivity;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;
import com.lorvavo.lightclassroom.vod.adapter.DirectorKurseAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class CourseKurseDirectoryFragment extends BaseListFragment {

    /**
     * Read from the "course_id" argument. It is copied into every adapter created here and into
     * every CourseDetailEvent posted.
     */
    int course_id;
    /**
     * The same object the host activity holds until an UpdateCourseDetailEvent swaps it. If it is
     * null, or its lesson list is null or empty, buildUI shows the blank alert.
     */
    CourseDetailInfo result;
    VodPlayerActivityNew vodPlayerActivityNew;
    DirectorKurseAdapter adapter;
    View headerView;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }


    @Override
    public boolean getRefreshEnabled() {
        // Refresh and load-more are both off because the full lesson list comes inside result.
        // That is why onRefreshing and onLoadingMore are empty.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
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
    public ListBaseAdapter getAdapter() {
        // This adapter only lasts until buildUI runs. buildUI builds another adapter and installs
        // it with setListBaseAdapter.
        adapter = new DirectorKurseAdapter(mContext);
        adapter.course_id = course_id;
        // Reads result.getCourse_info() when result is set, so initConfigs must have run here.
        if (result != null)
            adapter.forcetest = result.getCourse_info().getForce_test();
        return adapter;
    }


    @Override
    public RecyclerView.LayoutManager getLayoutManager() {

        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }


    @Override
    public OnListItemCallBack getOnListItemCallBack() {

        return null;
    }

    @Override
    public View getHeaderView() {

        // Inflated with no parent and then scaled by AutoUtils. buildUI later shows or hides this
        // view, so getHeaderView must have run before buildUI.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_direction, null);
        AutoUtils.auto(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogined(mContext)){
                    Intent intent = new Intent(mContext, CourseDataActivity.class);
                    // Casting to ArrayList selects the Serializable putExtra overload. The list
                    // returned must really be an ArrayList, or the cast throws ClassCastException.
                    intent.putExtra("list", (ArrayList) result.getCourse_info().getBefore_class_files());
                    startActivity(intent);
                }else{
                    // Logged-out users are sent to log in instead of to the files screen.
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
        // Throws ClassCastException if the fragment is attached to any other activity. The
        // fragment depends on that activity's result field.
        vodPlayerActivityNew = (VodPlayerActivityNew) activity;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        course_id = getArguments().getInt("course_id");
        result = vodPlayerActivityNew.result;
    }


    @Override
    protected void initViews() {

        super.initViews();
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Runs after binding and scaling, so buildUI works on the final view tree.
        buildUI();
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // A CourseLesson event marks the lesson with the same id as viewed and every other lesson
        // as not viewed, and copies the new study percent onto it. For example, with lesson ids 3,
        // 5 and 7 and an event for 5, lesson 5 gets isView true and becomes curCourseLesson, while
        // 3 and 7 get isView false.
        if (mEvent instanceof CourseLesson) {
            CourseLesson newLession = (CourseLesson) mEvent;

            // Even when no id matches, the loop still clears isView on every lesson. Only a match
            // causes a redraw and an event.
            boolean isFinded = false;
            for (int i = 0; i < adapter.getmDataList().size(); i++) {
                CourseLesson lesson = adapter.getmDataList().get(i);
                if (lesson.getLesson_id() == newLession.getLesson_id()) {
                    lesson.isView = true;
                    lesson.setStudy_percent(newLession.getStudy_percent());
                    adapter.curCourseLesson = lesson;

                    isFinded = true;
                } else {
                    lesson.isView = false;
                }
            }
            if (isFinded) {
                adapter.notifyDataSetChanged();
                CourseDetailEvent event = new CourseDetailEvent();
                event.course_id = course_id;
                // The event always carries course_id. It also carries the current lesson if there
                // is one; otherwise it carries the NoHistory marker.
                if (adapter.curCourseLesson==null){
                    event.NoHistory = "NoHistory";
                    EventBus.getDefault().post(event);
                }else{
                    event.courseLesson = adapter.curCourseLesson;
                    EventBus.getDefault().post(event);
                }
            }
        }else if (mEvent instanceof UpdateCourseDetailEvent){
            // The whole list is rebuilt from the new detail. Adapter fields are not patched in
            // place.
            result = ((UpdateCourseDetailEvent) mEvent).result;
            buildUI();

        }


    }


    protected void buildUI() {

        // Empty or missing data stops here, before any adapter is swapped or any event is posted.
        if (result == null || result.getLesson_list() == null || result.getLesson_list().size() == 0) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        // Each build starts from a new, empty adapter. The list is cleared before lessons are
        // appended, so rows from an earlier build do not stay.
        adapter = new DirectorKurseAdapter(mContext);
        adapter.course_id = course_id;
        adapter.forcetest = result.getCourse_info().getForce_test();
        adapter.setmDataList(new ArrayList());
        setListBaseAdapter(adapter);
        clearListDat();
        onDataArrived();

        // Copies the course's joined status, test flag and price onto the adapter so it can draw
        // each row.
        adapter.joined_status = result.getCourse_info().getJoined_status();
        adapter.test_io = result.getCourse_info().getTest_io();
        adapter.price = result.getCourse_info().getPrice();

        // The current lesson is the one whose id matches lesson_activity, and the first match
        // wins. For example, if lesson_activity has id 7 and the list is 3, 5, 7, lesson 7 is
        // chosen and marked viewed.
        if (result.getLesson_activity()!=null){
            int lesionId =result.getLesson_activity().getLesson_id();
            if (result.getLesson_list()!=null) {
                for (CourseLesson courseLesson : result.getLesson_list()) {
                    if (courseLesson.getLesson_id() == lesionId) {
                        adapter.curCourseLesson = courseLesson;
                        adapter.curCourseLesson.isView = true;
                        break;
                    }

                }
            }
        }
        // The guard above has already ensured the list is non-empty, so with no match the first
        // lesson is chosen. For example, if lesson_activity is null and the list is 3, 5, 7,
        // lesson 3 is chosen.
        if (adapter.curCourseLesson == null && result.getLesson_list().size() > 0&& result.getLesson_list() != null && result.getLesson_list().size() > 0) {
            adapter.curCourseLesson = result.getLesson_list().get(0);
            adapter.curCourseLesson.isView = true;
        }

        // Posted before the rows are appended, so CourseDetailEvent subscribers learn the chosen
        // lesson while this list is being filled.
        CourseDetailEvent event = new CourseDetailEvent();
        event.course_id = course_id;
        if (adapter.curCourseLesson==null){
            event.NoHistory = "NoHistory";
            EventBus.getDefault().post(event);
        }else{
            event.courseLesson = adapter.curCourseLesson;
            EventBus.getDefault().post(event);
        }

        if (result.getLesson_list() != null)
            appendListData(result.getLesson_list());


        // The header is visible only when the course has at least one before-class file. Clicking
        // it passes that same list on.
        if (result.getCourse_info().getBefore_class_files() != null && result.getCourse_info().getBefore_class_files().size() != 0) {
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }


}
