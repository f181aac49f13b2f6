/*
 * Lists the user's purchase records as CourseInfo rows from the orderhistory endpoint, 20 per
 * page, under a white top bar with no buttons. onRefreshing calls loadDatas, which fetches page
 * one and replaces the list; onLoadingMore calls loadMoreDatas, which fetches the page after
 * getListPage() and appends it. Each path keeps its own Disposable and disposes the previous one
 * of the same kind before subscribing. So a new refresh cancels an older refresh but not a
 * load-more in flight, and a new load-more does not cancel a refresh. Failures switch the list or
 * the footer to an error state without showing a message.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.CourseBuyRecordListAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazineBuyRecordFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * The last page-one and load-more requests; each is replaced on every call.
     */
    Observable<BaseEntity<List<CourseInfo>>> observable;
    Observable<BaseEntity<List<CourseInfo>>> observableMore;
    /**
     * Load-more subscription in flight, captured in doOnSubscribe and disposed before the next
     * load-more.
     */
    private Disposable loadMoreDisposable;
    /**
     * Page-one subscription in flight, disposed when loadDatas runs again.
     */
    private Disposable refreshDisposable;
    /**
     * Latest page-one records, read by buildUI.
     */
    public List<?> dataList;
    /**
     * Latest load-more records, read by buildLoadmoreUI.
     */
    public List<?> moreDataList;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }


    /**
     * The status bar and top bar are both white, and isSysytemStatusLight returns true to choose
     * the base class's light status bar setting.
     */
    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    /**
     * The left text is three spaces, and the title and right text are empty.
     */
    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    /**
     * Both top-bar buttons are turned off, and the click listeners returned below have empty
     * bodies.
     */
    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binds this fragment's ButterKnife-annotated members against the inflated mView.
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    /**
     * Pull-to-refresh is on, and each refresh reloads page one through loadDatas.
     */
    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        loadDatas(false);
    }

    @Override
    public void onLoadingMore() {
        loadMoreDatas();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        CourseBuyRecordListAdapter adapter = new CourseBuyRecordListAdapter(mContext);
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


    /**
     * Runs the base class's loadDatas first, then fetches page one and rebuilds the whole list
     * from the reply.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);

        // A refresh still in flight is dropped, so only the newest page-one reply reaches buildUI.
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("page", "1");
            // pageSize is sent as the number 20 while page is a string. The threshold in
            // buildLoadmoreUI must stay equal to this size.
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.orderhistory(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                refreshDisposable = d;
            }
        }).subscribe(new BaseObserver<List<CourseInfo>>(this) {
            // There is no null check here: a null list goes to buildUI, which shows the empty
            // state.
            @Override
            protected void onHandleSuccess(List<CourseInfo> buyFinishRes) {
                setRefreshing(false);
                dataList = buyFinishRes;
                buildUI();
            }

            // A failure shows the failed state and an error shows the no-network state; neither
            // shows the message.
            @Override
            protected void onHandleFailed(int code, String msg) {
                setRefreshing(false);
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable e) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }

        });
    }

    protected void loadMoreDatas() {
        // Keeps at most one load-more in flight, so overlapping replies cannot append two pages.
        if (loadMoreDisposable != null) {
            loadMoreDisposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // Requests the page after the base class's current one; for example, getListPage() of
            // 1 sends "2".
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = retrofitService.orderhistory(getParmas(jsonObject));
        observableMore.compose(compose(bindToLifecycle())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                loadMoreDisposable = d;
            }
        }).subscribe(new BaseObserver<List<CourseInfo>>(this) {
            @Override
            protected void onHandleSuccess(List<CourseInfo> buyFinishRes) {
                setRefreshing(false);
                moreDataList = buyFinishRes;
                buildLoadmoreUI();
            }

            // Both a failure and an error leave the list as it is and set the footer to the error
            // state.
            @Override
            protected void onHandleFailed(int code, String msg) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            protected void onHandleError(Throwable e) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }

        });
    }

    /**
     * Page one replaces the list. It is cleared in both branches, then shows either the empty
     * state with the no-course icon or the new rows.
     */
    private void buildUI() {
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank), R.mipmap.icon_no_course);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }

    }

    /**
     * A short page means it is the last one: 12 rows are appended with the end footer. 20 rows
     * hide the footer so another load-more may run. An empty or null reply appends nothing and
     * shows the end.
     */
    private void buildLoadmoreUI() {
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < 20) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

}
