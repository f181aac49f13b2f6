/*
 * Shows a paged list of balance records for the logged-in user, filtered by a "flag" argument, 20
 * rows per page. initConfigs reads the flag, initViews loads page 1 through getBalance, and the
 * list base's load-more hook calls getBalanceMore for the next page. Both methods build the same
 * JSON request and call the balance endpoint. A first-page result replaces the list and posts the
 * whole response on EventBus, while later pages append rows. Each request kind keeps its own
 * Disposable, so starting a request of one kind cancels the same kind still in flight.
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
import com.lorvavo.lightclassroom.entity.BalanceRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.MyBalanceAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 余额记录
 */
public class BalanceFragment extends BaseListFragment {
    /**
     * Records from the latest first-page response; read by buileUI.
     */
    public List<?> dataList;
    /**
     * Records from the latest load-more response; read by buildUIMore.
     */
    public List<?> moreDataList;
    /**
     * Value of the "flag" argument, sent unchanged in every request; it is set in initConfigs,
     * which has to run before any request.
     */
    String flag;
    /**
     * Last built request objects; each call builds a new one, so these only hold the most recent.
     */
    Observable<BaseEntity<BalanceRes>> observable;
    Observable<BaseEntity<BalanceRes>> observablemore;
    /**
     * Full first-page response, posted on EventBus by buileUI.
     */
    BalanceRes result;
    /**
     * Subscriptions of the pending first-page and next-page requests, captured in doOnSubscribe so
     * a repeat call can dispose of them.
     */
    private Disposable balanceDisposable;
    private Disposable balanceMoreDisposable;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh is off; the first page is loaded from initViews instead.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        // Load-more is on, so the list base calls onLoadingMore to fetch further pages.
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


    @Override
    public ListBaseAdapter getAdapter() {
        MyBalanceAdapter adapter = new MyBalanceAdapter(mContext);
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
        // A missing "flag" key leaves flag null, and JSONObject.put with a null value then leaves
        // "flag" out of the request.
        flag = getArguments().getString("flag");
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        // Loads page 1 as soon as the views exist.
        getBalance();
    }

    private void getBalance() {
        // Cancels a still-running first-page request so two responses cannot both rebuild the
        // list.
        if (balanceDisposable != null) {
            balanceDisposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Logged-out users still send the request, with an empty uid.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("flag", flag);
            // Always page 1, because this path replaces the list; page numbers and size are sent
            // as strings.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", String.valueOf(20));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.balance(getParmas(jsonObject));
        observable.compose(this.<BaseEntity<BalanceRes>>compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        balanceDisposable = d;
                    }
                })
                .subscribe(new BaseObserver<BalanceRes>(this) {
                    @Override
                    protected void onHandleSuccess(BalanceRes res) {
                        setRefreshing(false);
                        // A null body leaves the current list and footer as they were.
                        if (res != null) {
                            result = res;
                            dataList = res.getUserBalanceRecord();
                            buileUI();
                        }

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        setRefreshing(false);
                        // Server-reported failure shows the failed state and the server's message;
                        // onHandleError covers network-level errors with the no-network state
                        // instead.
                        onDataArrivedFailed();
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        setRefreshing(false);
                        onDataArrivedWithNoNet();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    private void getBalanceMore() {
        if (null != balanceMoreDisposable) {
            balanceMoreDisposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("flag", flag);
            // Next page index is one past getListPage(); e.g. if getListPage() returns 1 after the
            // first page, this requests "2".
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", String.valueOf(20));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observablemore = retrofitService.balance(getParmas(jsonObject));
        observablemore.compose(this.<BaseEntity<BalanceRes>>compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        balanceMoreDisposable = d;
                    }
                })
                .subscribe(new BaseObserver<BalanceRes>(this) {
                    @Override
                    protected void onHandleSuccess(BalanceRes res) {
                        setRefreshing(false);
                        if (res != null) {
                            moreDataList = res.getUserBalanceRecord();
                            buildUIMore();
                        }

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        setRefreshing(false);
                        // A load-more failure only marks the footer ERROR; rows already shown
                        // stay.
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);

                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }
                });
    }


    private void buileUI() {
        // Posts the whole response on the default EventBus for BalanceRes subscribers, on every
        // first-page load, including empty ones.
        EventBus.getDefault().post(result);
        // Hides the footer because a fresh first page ends any earlier THE_END or ERROR state.
        onLoadMoreFinish(LoadMoreFooterView.Status.GONE);

        // Clearing before appending makes a first page replace the list rather than extend it; a
        // null or empty list clears old rows and shows the blank-state text.
        if (null != dataList && dataList.size() != 0) {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        } else {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }


    }

    protected void buildUIMore() {
        if (null != moreDataList && moreDataList.size() != 0) {
            // A page shorter than the page size of 20 means no further pages: 13 rows gives
            // THE_END, 20 rows gives GONE so another load-more can fire.
            if (moreDataList.size() < 20) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        } else {
            // An empty or null page also ends paging.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }

}
