/*
 * Lists courses related to the course open in VodPlayerActivityNew, fetched page by page from the
 * course list service. initConfigs takes course_id and the course detail from the host activity.
 * initViews then calls loadDatas, which calls requestData for page 1. Results go into dataList and
 * buildUI. Load-more calls requestMoreData for the next page. Those results go into moreDataList,
 * and buildLoadmoreUI appends them and sets the footer. Both requests ask for the courses that
 * share the detail's ccid, ordered by comment, descending.
 */
package com.lorvavo.lightclassroom.vod.fragment;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;
import com.lorvavo.lightclassroom.vod.adapter.CourseListAdapter;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseReleativeFragment extends BaseListFragment {

    int course_id;
    /**
     * Taken from the host activity in initConfigs. Both request methods read its ccid, so it must
     * be set and non-null before loadDatas runs.
     */
    CourseDetailInfo result;
    VodPlayerActivityNew vodPlayerActivityNew;
    CourseListAdapter adapter;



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
        // Paging is driven only by load-more. onRefreshing and loadDatas both go back to page 1
        // through requestData.
        return true;
    }

    @Override
    public void onRefreshing() {
        requestData();
    }

    @Override
    public void onLoadingMore() {
        requestMoreData();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new CourseListAdapter(mContext);
        adapter.isCourseDetail = true;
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity. initConfigs
        // reads that activity's result.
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
        // The first page is requested as soon as the views are ready. The flag goes to the base
        // class's loadDatas.
        loadDatas(true);
    }


    @Override
    public void onEventReceive(Object mEvent) {
        // No event changes this list. Only the base class sees events.
        super.onEventReceive(mEvent);

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    private void requestData(){
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user sends an empty uid, so the related list still loads without a
            // login.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // The ccid is sent as text. This first request always asks for page "1".
            jsonObject.put("ccid", String.valueOf(result.getCourse_info().getCcid()));
            jsonObject.put("order_by", "comment");
            jsonObject.put("order_type", "desc");//升序asc 降序desc
            jsonObject.put("page", "1");
        } catch (JSONException e) {
            // The error is only printed. The request below still goes out with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseInfo>>> observable = retrofitService.courselist(getParmas(jsonObject));
        observable.compose(compose(this.<BaseEntity<List<CourseInfo>>>bindToLifecycle()))      //绑定生命周期
                .subscribe(new BaseObserver<List<CourseInfo>>(this) {
                    @Override
                    protected void onHandleSuccess(List<CourseInfo> data) {
                        setRefreshing(false);
                        // A successful first page replaces the whole shown list through buildUI.
                        // It does not add to it.
                        dataList = data;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        setRefreshing(false);
                        // A server-side failure shows the server's message as a toast and the
                        // failed state. Any thrown error instead shows the no-network state.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable error) {
                        setRefreshing(false);
                        onDataArrivedWithNoNet();
                    }
                });
    }

    private void requestMoreData(){
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("ccid", String.valueOf(result.getCourse_info().getCcid()));
            jsonObject.put("order_by", "comment");
            jsonObject.put("order_type", "desc");//升序asc 降序desc
            // Asks for the page after the base class's current page. For example, if getListPage
            // returns 1, page 2 is requested.
            jsonObject.put("page", (getListPage() + 1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseInfo>>> observable = retrofitService.courselist(getParmas(jsonObject));
        observable.compose(compose(this.<BaseEntity<List<CourseInfo>>>bindToLifecycle()))      //绑定生命周期
                .subscribe(new BaseObserver<List<CourseInfo>>(this) {
                    @Override
                    protected void onHandleSuccess(List<CourseInfo> data) {
                        setRefreshing(false);
                        // Stored apart from dataList, so the rows already shown stay and the new
                        // ones are appended.
                        moreDataList = data;
                        buildLoadmoreUI();

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        setRefreshing(false);
                        // Both failure paths set the footer to ERROR and keep the rows already
                        // shown.
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }

                    @Override
                    protected void onHandleError(Throwable error) {
                        setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }
                });
    }

    /**
     * Hold the latest first-page and load-more responses. Their element type is left open, and
     * they are passed unchanged to appendListData.
     */
    public List<?> dataList;
    public List<?> moreDataList;

    private void buildUI() {
        // An empty or null first page clears any old rows before showing the blank alert.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        // Clearing before appending stops a repeated page-1 load from showing rows twice.
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    private void buildLoadmoreUI() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            // A page of fewer than 20 items is treated as the last. For example, 12 items are
            // appended and the footer shows THE_END, while 20 items hide the footer so more can
            // load. An empty page ends paging and appends nothing.
            if (moreDataList.size() < 20)
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

            }
            appendListData(moreDataList);
        }
    }
}
