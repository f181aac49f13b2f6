/*
 * Shows a paged list of points records for the flag passed in the fragment arguments, fetched from
 * the integral endpoint 20 at a time. getBalance loads page one at start-up, on onRefreshing and
 * whenever an IntegralInfo event arrives; it replaces the list and posts the whole response on the
 * default EventBus. getBalanceMore asks for the page after getListPage() and appends it, and it
 * sets the footer to the end once a short page arrives. Stale page-one replies are dropped by
 * comparing a request counter, while a new load-more disposes the previous load-more subscription.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.lorvavo.lightclassroom.entity.IntegralInfo;
import com.lorvavo.lightclassroom.entity.IntegralRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.MyIntegralAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 积分明细
 */

public class IntegralFragment extends BaseListFragment {
    Observable<BaseEntity<IntegralRes>> observable;
    Observable<BaseEntity<IntegralRes>> observablemore;
    /**
     * Subscription of the load-more request in flight. It is captured in doOnSubscribe and
     * disposed before the next load-more starts.
     */
    private Disposable disposableMore;
    /**
     * Records from the latest page-one reply; buileUI reads them to replace the list.
     */
    public List<?> dataList;
    /**
     * Records from the latest load-more reply, read by buildUIMore.
     */
    public List<?> moreDataList;
    /**
     * The whole latest page-one response, which buileUI posts on EventBus.
     */
    IntegralRes result;

    /**
     * Filter read from the arguments in initConfigs and sent with every request.
     */
    String flag;

    /**
     * Counts page-one requests. Each getBalance call takes the next value, and its callbacks act
     * only if no newer call has started since.
     */
    private int balanceRequestId;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }

    /**
     * Pull-to-refresh is off; page one is reloaded from initViews and from IntegralInfo events
     * instead.
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        getBalance();
    }

    @Override
    public void onLoadingMore() {
        getBalanceMore();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Rows are drawn by MyIntegralAdapter in a vertical LinearLayoutManager, and no item callback,
     * header or footer view is supplied.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        MyIntegralAdapter adapter = new MyIntegralAdapter(mContext);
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
     * Requires the fragment to be created with an arguments Bundle: without one, getArguments()
     * returns null and this line throws NullPointerException. A missing "flag" key leaves flag
     * null, and org.json's put with a null value stores no "flag" key.
     */
    @Override
    protected void initConfigs() {
        super.initConfigs();

        flag = getArguments().getString("flag");
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        // The first page is requested as soon as the views exist.
        getBalance();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);

        // An IntegralInfo event reloads page one; other events reach only the base class.
        if (mEvent instanceof IntegralInfo) {
            getBalance();
        }

    }

    /**
     * 获取积分记录第一页
     */
    private void getBalance() {
        // Example: two quick calls take ids 1 and 2. When the reply to call 1 arrives,
        // balanceRequestId is already 2, so every callback below returns early.
        final int requestId = ++balanceRequestId;
        JSONObject jsonObject = new JSONObject();
        try {
            // uid stays empty unless a user is logged in.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("flag", flag);
            // page and pageSize are sent as strings. The 20 here must match the short-page check
            // in buildUIMore.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", String.valueOf(20));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.integral(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<IntegralRes>(this) {
            @Override
            protected void onHandleSuccess(IntegralRes res) {
                if (requestId != balanceRequestId) return;
                // A null body is ignored entirely: the refresh indicator is not turned off and the
                // list is left as it was.
                if (res != null) {
                    setRefreshing(false);
                    result = res;
                    dataList = res.getUserIntegralRecord();
                    buileUI();
                }
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                if (requestId != balanceRequestId) return;
                setRefreshing(false);
                // A server-side failure shows the failed state and the server's message.
                onDataArrivedFailed();
                showToast(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                if (requestId != balanceRequestId) return;
                setRefreshing(false);
                // A transport error shows the no-network state and the generic net_error text.
                onDataArrivedWithNoNet();
                showToast(getString(R.string.net_error));
            }

        });
    }


    /**
     * 加载更多积分记录
     */
    private void getBalanceMore() {
        // Only one load-more runs at a time; without this, two replies could each append a page.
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
            jsonObject.put("flag", flag);
            // Asks for the page after the one the base class reports; for example, getListPage()
            // returning 2 sends "3".
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", String.valueOf(20));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observablemore = retrofitService.integral(getParmas(jsonObject));
        observablemore.compose(compose(bindToLifecycle())).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                disposableMore = d;
            }
        }).subscribe(new BaseObserver<IntegralRes>(this) {
            @Override
            protected void onHandleSuccess(IntegralRes res) {
                // Unlike page one, the refresh indicator is turned off even for a null body.
                setRefreshing(false);
                if (res != null) {
                    moreDataList = res.getUserIntegralRecord();
                    buildUIMore();
                }
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                setRefreshing(false);
                // A failure or an error only marks the footer as an error; no toast is shown.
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
     * Runs only after a non-null page-one reply, so result is set when it is posted. Subscribers
     * to the default EventBus receive it before the list changes.
     */
    private void buileUI() {

        EventBus.getDefault().post(result);

        // Hides any end or error footer left by earlier load-more calls, since paging starts over
        // with a new first page.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        // The list is cleared in both branches, so a reload never keeps rows from an older page
        // one.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }

    }

    /**
     * A page shorter than 20 ends paging: 7 records are appended and the footer shows the end.
     * Exactly 20 hide the footer so another load-more may follow. An empty or null page appends
     * nothing and shows the end.
     */
    protected void buildUIMore() {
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
