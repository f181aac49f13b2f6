/*
 * Shows a pull-to-refresh, load-more list of CourseInfo records fetched from the service's
 * orderhistory call, twenty per page, on top of BaseListFragment. The first page comes from
 * loadDatas, called once from initEvents with a dialog and again on every pull to refresh. Later
 * pages come from loadMoreDatas when the base list asks for more. Each call keeps the Disposable
 * of its request, so a refresh cancels both a pending refresh and a pending load-more, while a
 * load-more cancels only the previous load-more. First-page results replace the list in buildUI,
 * and later pages are appended in buildLoadmoreUI, which also sets the footer state.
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

public class CourseBuyRecordFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Latest first-page result, read by buildUI.
     */
    public List<?> dataList;
    /**
     * Latest load-more page, read by buildLoadmoreUI.
     */
    public List<?> moreDataList;
    Observable<BaseEntity<List<CourseInfo>>> observable;
    Observable<BaseEntity<List<CourseInfo>>> observableMore;
    /**
     * Handles of the current or last first-page and load-more requests, captured in doOnSubscribe;
     * they are not cleared when a request ends.
     */
    private Disposable disposable;
    private Disposable disposableMore;

    public CourseBuyRecordFragment() {
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }

    //沉浸式状态栏颜色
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
        ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        loadDatas(true);
    }

    @Override
    public void onEventReceive(Object event) {
        super.onEventReceive(event);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Both pull to refresh and load-more are turned on; they arrive here as onRefreshing and
     * onLoadingMore.
     */
    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onRefreshing() {
        loadDatas(false);
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onLoadingMore() {
        loadMoreDatas();
    }

    /**
     * A new adapter is created on every call.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        CourseBuyRecordListAdapter listAdapter = new CourseBuyRecordListAdapter(mContext);
        return listAdapter;

    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * No item click callback and no header or footer views are supplied.
     */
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
     * Cancels any running first-page request before starting a new one, so an older response
     * cannot overwrite a newer one. A load-more is cancelled too, so its page cannot be appended
     * after the list is reset. Because disposableMore is never cleared, once any load-more has run
     * every refresh also calls onLoadMoreFinish with GONE.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposableMore != null) {
            disposableMore.dispose();
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }

        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // The first request asks for page "1" as a string with pageSize 20 as a number; 20 is
            // also the size buildLoadmoreUI uses to detect the last page.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.orderhistory(getParmas(jsonObject));
        // compose binds the request to the fragment lifecycle, and doOnSubscribe keeps its
        // Disposable so the next loadDatas can cancel it.
        observable.compose(this.<BaseEntity<List<CourseInfo>>>compose(this.<BaseEntity<List<CourseInfo>>>bindToLifecycle())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                disposable = d;
            }
        }).subscribe(new BaseObserver<List<CourseInfo>>(this) {
            @Override
            protected void onHandleSuccess(List<CourseInfo> res) {
                // Every outcome stops the refresh indicator before showing data or a failure
                // state.
                setRefreshing(false);
                dataList = res;
                buildUI();
            }

            @Override
            protected void onHandleFailed(int resultCode, String msg) {
                setRefreshing(false);
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }
        });
    }

    /**
     * Requests the page after the one getListPage reports; for example, a getListPage() of 1 gives
     * page "2". Only an earlier load-more is cancelled; a first-page request in progress keeps
     * running.
     */
    protected void loadMoreDatas() {
        if (disposableMore != null) {
            disposableMore.dispose();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = retrofitService.orderhistory(getParmas(jsonObject));
        observableMore.compose(this.<BaseEntity<List<CourseInfo>>>compose(this.<BaseEntity<List<CourseInfo>>>bindToLifecycle())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                disposableMore = d;
            }
        }).subscribe(new BaseObserver<List<CourseInfo>>(this) {
            @Override
            protected void onHandleSuccess(List<CourseInfo> res) {
                setRefreshing(false);
                moreDataList = res;
                buildLoadmoreUI();
            }

            @Override
            protected void onHandleFailed(int resultCode, String msg) {
                // Failures and errors keep the rows already shown and only switch the footer to
                // ERROR.
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            protected void onHandleError(Throwable throwable) {
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }
        });
    }


    /**
     * The list is cleared in both branches, so a refresh that returns nothing leaves no stale rows
     * behind the empty view built from R.string.alert_blank and the no-course icon.
     */
    private void buildUI() {
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            this.onDataArrivedEmpty(getString(R.string.alert_blank),R.mipmap.icon_no_course);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    /**
     * A page shorter than 20 is taken as the last: 13 rows are appended and the footer shows
     * THE_END, while 20 rows hide the footer so another load can follow. An empty page appends
     * nothing and also ends with THE_END, which is how a final page of exactly 20 is closed.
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
