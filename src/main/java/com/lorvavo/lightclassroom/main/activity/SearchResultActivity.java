/*
 * Shows search results for one keyword in three sections: courses, live sessions and teachers. The
 * keyword comes from the launching intent's extras or from the saved state. It is shown in the
 * search bar and sent to the search service once the views are bound. On success, buildUI shows
 * each non-empty section with at most three items, plus a view-all link when there are more, and
 * hides empty sections. Clicks on back, search and view-all either finish the screen or open
 * another screen that carries the same keyword.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.DrawableUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.entity.LiveListBean;
import com.lorvavo.lightclassroom.entity.SearchResult;
import com.lorvavo.lightclassroom.entity.TeacherListBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.LiveRecommendAdapter;
import com.lorvavo.lightclassroom.main.adapter.TeacherAdapter;
import com.lorvavo.lightclassroom.vod.adapter.CourseListAdapter;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseListActivity implements View.OnClickListener {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rv_course_list)
    RecyclerView rvCourseList;
    @BindView(R.id.ll_course_viewall)
    LinearLayout llCourseViewall;
    @BindView(R.id.rv_live_list)
    RecyclerView rvLiveList;
    @BindView(R.id.ll_live_viewall)
    LinearLayout llLiveViewall;
    @BindView(R.id.rv_teacher_list)
    RecyclerView rvTeacherList;
    @BindView(R.id.ll_teacher_viewall)
    LinearLayout llTeacherViewall;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_search_condition)
    TextView tvSearchCondition;
    @BindView(R.id.view_courselist_space)
    View viewCourselistSpace;
    @BindView(R.id.view_livelist_space)
    View viewLivelistSpace;
    @BindView(R.id.view_teacherlist_space)
    View viewTeacherlistSpace;
    @BindView(R.id.ll_title_course)
    LinearLayout llTitleCourse;
    @BindView(R.id.ll_title_live)
    LinearLayout llTitleLive;
    @BindView(R.id.ll_title_teacher)
    LinearLayout llTitleTeacher;
    /**
     * Holds the binding made in initViews so that onDestroy can release the bound view fields.
     */
    Unbinder unbinder;
    /**
     * The last response received in loadDatas; buildUI reads only this field, so it must be
     * assigned before buildUI runs.
     */
    SearchResult result;
    /**
     * Search text for this screen, filled by initConfigs and forwarded as the "keyword" extra by
     * every click in onClick except back.
     */
    String keyword;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search_result;
    }

    /**
     * Pull-to-refresh and load-more are both off, and the base list callbacks below are empty or
     * return null. The three result lists are built separately in buildUI, each with its own
     * adapter.
     */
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
        return null;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return null;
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // On first launch savedInstanceState is null, so the intent extras are read instead. After
        // a restore, the value stored by onSaveInstanceState is used. If neither bundle has the
        // key, keyword stays null.
        savedInstanceState = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("keyword")) {
                keyword = savedInstanceState.getString("keyword");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key initConfigs reads, so a recreated activity repeats the same
        // search.
        outState.putString("keyword", keyword);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before any @BindView field below is touched.
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);

        // A null or empty keyword leaves the condition text as the layout defines it.
        if (!TextUtils.isEmpty(keyword)) {
            tvSearchCondition.setText(keyword);
        }

        // 关键搜索栏
        llSearch.setBackground(DrawableUtils.getShapeDrawable(1,
                AutoUtils.getDisplayHeightValue(30), Color.parseColor("#dedede"), Color.parseColor("#00000000")));

        // Starts the search right after the views are ready, so the response always finds bound
        // fields.
        loadDatas(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // View-all links are not wired here; buildUI registers them only for sections that have
        // results.
        llBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view fields bound in initViews after the base teardown has run.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Every destination except back receives the current keyword as the "keyword" extra. The
        // view-all cases only fire for sections whose listener buildUI has set.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_search:
                Intent intent = new Intent(mContext, SearchHomeActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
            case R.id.ll_course_viewall:
                Intent intent_course = new Intent(mContext, CourseListActivity.class);
                intent_course.putExtra("keyword", keyword);
                startActivity(intent_course);
                break;
            case R.id.ll_live_viewall:
                Intent intent_live = new Intent(mContext, LiveListActivity.class);
                intent_live.putExtra("keyword", keyword);
                startActivity(intent_live);
                break;
            case R.id.ll_teacher_viewall:
                Intent intent_teacher = new Intent(mContext, TeacherListActivity.class);
                intent_teacher.putExtra("keyword", keyword);
                startActivity(intent_teacher);
                break;
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (!isNeedDialog) {
            dialog.show();
        }
        // 查询条件：关键字
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null keyword, JSONObject.put removes the key, so the request body is an empty
            // object.
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        // The request body is the JSON above passed through getParmas. The BaseObserver subclass
        // below receives the SearchResult payload in onHandleSuccess.
        Observable<BaseEntity<SearchResult>> observable = retrofitService.search(getParmas(jsonObject));
        // The subscription goes through the base class's compose together with bindToLifecycle(),
        // so it is tied to this activity's lifecycle.
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<SearchResult>(this) {
            @Override
            protected void onHandleSuccess(SearchResult res) {
                // The base state is told that data arrived before the result is stored and
                // inspected.
                onDataArrived();
                result = res;
                if (res == null) {
                    onDataArrivedEmpty(getString(R.string.alert_blank));
                } else {
                    // Only the case where all three lists are null is caught here. Lists that
                    // exist but are empty pass this check and are handled by isblank in buildUI.
                    if (res.getCourse_list() == null && res.getLive_list() == null && res.getTeacher_list() == null) {
                        onDataArrivedEmpty(getString(R.string.alert_blank));
                    } else {
                        buildUI();
                    }
                }
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                // A failure reported by the server and a thrown error, such as no connection, map
                // to different base states.
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable e) {
                onDataArrivedWithNoNet();
            }
        });
    }

    private void buildUI() {
        // Stays true only if all three lists are null or empty. For example, an empty course_list,
        // a null live_list and an empty teacher_list reach the no-course empty state at the end.
        boolean isblank = true;
        if (result.getCourse_list() == null || result.getCourse_list().size() == 0) {
            rvCourseList.setVisibility(View.GONE);
            llCourseViewall.setVisibility(View.GONE);
            viewCourselistSpace.setVisibility(View.GONE);
            llTitleCourse.setVisibility(View.GONE);
        } else {
            isblank = false;
            rvCourseList.setVisibility(View.VISIBLE);
            viewCourselistSpace.setVisibility(View.VISIBLE);
            llTitleCourse.setVisibility(View.VISIBLE);
            List<CourseInfo> list;
            // For example, with 5 courses the first 3 are shown through subList, which is a view
            // of the response list, and view-all is shown. With exactly 3 courses, all are shown
            // and view-all is hidden.
            if (result.getCourse_list().size() > 3) {
                llCourseViewall.setVisibility(View.VISIBLE);
                list = result.getCourse_list().subList(0, 3);
            } else {
                llCourseViewall.setVisibility(View.GONE);
                list = result.getCourse_list();
            }
            // A new adapter and layout manager are created on each call, replacing any from an
            // earlier buildUI.
            CourseListAdapter courseListAdapter = new CourseListAdapter(mContext);
            courseListAdapter.setmDataList(list);
            rvCourseList.setAdapter(courseListAdapter);
            rvCourseList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // Registered only here, so a hidden, empty section never gets a click handler from
            // this method.
            llCourseViewall.setOnClickListener(this);
        }
        if (result.getLive_list() == null || result.getLive_list().size() == 0) {
            rvLiveList.setVisibility(View.GONE);
            llLiveViewall.setVisibility(View.GONE);
            viewLivelistSpace.setVisibility(View.GONE);
            llTitleLive.setVisibility(View.GONE);
        } else {
            isblank = false;
            rvLiveList.setVisibility(View.VISIBLE);
            viewLivelistSpace.setVisibility(View.VISIBLE);
            llTitleLive.setVisibility(View.VISIBLE);
            List<LiveListBean> list;
            // Same cut-off of three as the course section; more than three live items also shows
            // the live view-all link.
            if (result.getLive_list().size() > 3) {
                llLiveViewall.setVisibility(View.VISIBLE);
                list = result.getLive_list().subList(0, 3);
            } else {
                llLiveViewall.setVisibility(View.GONE);
                list = result.getLive_list();
            }
            LiveRecommendAdapter liveRecommendAdapter = new LiveRecommendAdapter(mContext);
            liveRecommendAdapter.setmDataList(list);
            rvLiveList.setAdapter(liveRecommendAdapter);
            rvLiveList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            llLiveViewall.setOnClickListener(this);
        }
        if (result.getTeacher_list() == null || result.getTeacher_list().size() == 0) {
            rvTeacherList.setVisibility(View.GONE);
            llTeacherViewall.setVisibility(View.GONE);
            viewTeacherlistSpace.setVisibility(View.GONE);
            llTitleTeacher.setVisibility(View.GONE);
        } else {
            isblank = false;
            rvTeacherList.setVisibility(View.VISIBLE);
            viewTeacherlistSpace.setVisibility(View.GONE);
            llTitleTeacher.setVisibility(View.VISIBLE);
            List<TeacherListBean> list;
            // Same cut-off of three for teachers, with the teacher view-all link shown only above
            // it.
            if (result.getTeacher_list().size() > 3) {
                llTeacherViewall.setVisibility(View.VISIBLE);
                list = result.getTeacher_list().subList(0, 3);
            } else {
                llTeacherViewall.setVisibility(View.GONE);
                list = result.getTeacher_list();
            }
            TeacherAdapter teacherAdapter = new TeacherAdapter(mContext);
            teacherAdapter.setmDataList(list);
            rvTeacherList.setAdapter(teacherAdapter);
            rvTeacherList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            llTeacherViewall.setOnClickListener(this);
        }
        // Reached when the response had at least one non-null list but every list was empty; shows
        // a dedicated message and icon instead of the generic blank text.
        if (isblank) {
            onDataArrivedEmpty("还没有相关课程哦",R.mipmap.icon_no_course);
        }
    }
}
