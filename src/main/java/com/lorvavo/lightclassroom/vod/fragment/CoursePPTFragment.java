/*
 * Lists the slides (ppt) of the lesson currently chosen in the course player, or shows a locked or
 * empty state instead. Nothing is loaded on start. Data arrives only through events. A PPTEvent
 * sets the lesson, the course info and the slide list. An UpdateCourseDetailEvent replaces only
 * the course info. Both events call refreshUI, which clears the list and then decides from login,
 * price, joined status and the lesson's preview flag whether to show the slides.
 */
package com.lorvavo.lightclassroom.vod.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.event.PPTEvent;
import com.lorvavo.lightclassroom.event.UpdateCourseDetailEvent;
import com.lorvavo.lightclassroom.vod.adapter.PPTAdapter;

import java.util.List;

public class CoursePPTFragment extends BaseListFragment {



    /**
     * These fields are written only by onEventReceive. An UpdateCourseDetailEvent keeps the
     * earlier lesson and slides.
     */
    CourseLesson courseLesson;
    CourseBaseInfo courseBaseInfo;
    PPTAdapter adapter;
    int course_id;
    List<String> ppt;
    /**
     * Shown with the plain blank icon when slides are allowed but the slide list is null.
     */
    private String alert_nodata = "PPT正在设计中哦";
    /**
     * Shown with the lock icon when the user is logged out, or has not joined a paid course and
     * the lesson is not a preview.
     */
    private String alert_nopermission = "PPT在购买课程后才可开启哦";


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
        // This adapter stays for the fragment's whole life. refreshUI only clears it and appends
        // to it.
        adapter = new PPTAdapter(mContext);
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
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }


    @Override
    protected void initConfigs() {
        super.initConfigs();
        course_id = getArguments().getInt("course_id");

    }


    @Override
    protected void initViews() {
        super.initViews();

        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
    }



    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof PPTEvent) {
            courseLesson = ((PPTEvent) mEvent).courseLesson;
            // Each PPTEvent replaces all three values at once. A null slide list later leads to
            // the no-data state rather than an empty list.
            courseBaseInfo = ((PPTEvent) mEvent).course_info;
            ppt = ((PPTEvent) mEvent).ppt;
            refreshUI();

        } else if (mEvent instanceof UpdateCourseDetailEvent) {
            courseBaseInfo = ((UpdateCourseDetailEvent) mEvent).result.getCourse_info();
            refreshUI();
        }
    }

    protected void refreshUI() {
        // Cleared first, so every branch starts from an empty list and slides from a previous
        // lesson never remain.
        clearListDat();
        // Logged-out users always see the lock state and a login button, whatever the course or
        // slides. The button starts the login action through PageUtils.
        if (!UserUtils.isLogined(mContext)) {
            onDataArrivedEmpty(alert_nopermission, R.mipmap.icon_ppt_blank_lock);
            mView.findViewById(R.id.tv_gologin).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.tv_gologin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageUtils.startActivityByAction(mContext,"com.lorvavo.qxt.login",null);
                }
            });
        } else {

            // Needs courseBaseInfo set by an earlier event. A free course (price 0) shows its
            // slides to any logged-in user.
            if (courseBaseInfo.getPrice() == 0) {
                mView.findViewById(R.id.tv_gologin).setVisibility(View.GONE);
                if (ppt == null) {
                    onDataArrivedEmpty(alert_nodata, R.mipmap.icon_ppt_blank);
                } else {
                    appendListData(ppt);
                }
            } else {
                mView.findViewById(R.id.tv_gologin).setVisibility(View.GONE);
                // Joined status 1 is handled like a free course.
                if (courseBaseInfo.getJoined_status() == 1) {
                    if (ppt == null) {
                        onDataArrivedEmpty(alert_nodata, R.mipmap.icon_ppt_blank);
                    } else {
                        appendListData(ppt);
                    }
                } else {
                    // For a paid course the user has not joined, the lesson's preview flag
                    // decides. For example, with price 10, joined status 0 and three slides,
                    // is_preview 1 lists the three slides and is_preview 0 shows the lock. This
                    // path needs courseLesson, which a PPTEvent sets.
                    if (ppt == null) {
                        if (courseLesson.getIs_preview() == 0) {
                            onDataArrivedEmpty(alert_nopermission, R.mipmap.icon_ppt_blank_lock);
                        } else {
                            onDataArrivedEmpty(alert_nodata, R.mipmap.icon_ppt_blank);
                        }
                    } else {
                        if (courseLesson.getIs_preview() == 0) {
                            onDataArrivedEmpty(alert_nopermission, R.mipmap.icon_ppt_blank_lock);
                        } else {
                            appendListData(ppt);
                        }
                    }
                }
            }
        }
    }


}
