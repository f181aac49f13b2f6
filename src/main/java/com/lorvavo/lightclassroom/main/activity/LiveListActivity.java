/*
 * Shows a paged list of live sessions, optionally filtered by a keyword and titled from values
 * passed in the launching intent or in restored state. initEvents starts the first-page request
 * through loadDatas(true), and the base list's load-more callback drives loadMoreDatas, which asks
 * for the page after getListPage(). Each request posts a JSON body with uid (empty when logged
 * out), keyword, page and a pageSize of 20, and it keeps its Disposable so that a repeated call of
 * the same kind cancels the earlier one. Responses are stored in dataList or moreDataList and then
 * rendered: buildUI replaces the rows, while buildLoadmoreUI appends rows and sets the footer
 * state. A GoHomeEvent, certain payment action strings and the back button all close the screen.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.LiveListBean;
import com.lorvavo.lightclassroom.event.GoHomeEvent;
import com.lorvavo.lightclassroom.event.SearchCloseEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.LiveRecommendAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 描述:    直播列表页
 */
public class LiveListActivity extends BaseListActivity implements View.OnClickListener {

    //执行中的请求
    Observable<BaseEntity<List<LiveListBean>>> observable, observableMore;
    /**
     * Each Disposable is captured in doOnSubscribe and disposed at the start of the next call of
     * the same kind, so at most one first-page request and one next-page request stay live.
     */
    private Disposable disposable, disposableMore;
    /**
     * These hold the latest response for buildUI and buildLoadmoreUI to read; the wildcard type
     * lets the same fields take whatever list the request returned.
     */
    public List<?> dataList, moreDataList;

    //标题与搜索关键字
    String title,keyword;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
    }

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
        // Falls back to the fixed title "直播列表" when title is null or empty, for example when no
        // "title" extra was supplied.
        return TextUtils.isEmpty(title)?"直播列表":title;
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
        return true;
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
                finish();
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // On a fresh start there is no saved state, so the launching intent's extras are read
        // instead; both sources use the same "title" and "keyword" keys that onSaveInstanceState
        // writes.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // Each key is read only if present, so a missing key leaves the field null; a null keyword
        // is later put into the JSON body, and org.json then drops that key from the request.
        if (savedInstanceState != null && savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("keyword")) {
            keyword = savedInstanceState.getString("keyword");
        }


    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Both values are written even when null so that initConfigs can restore them after the
        // activity is recreated.
        bundle.putString("title",title);
        bundle.putString("keyword",keyword);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);

    }
    @Override
    protected void initEvents() {
        super.initEvents();
        // The first page is requested once initialisation is done; true is passed through as the
        // base class's isSetPadding flag.
        loadDatas(true);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The screen closes on a GoHomeEvent or on any of three payment action strings; the
        // strings are compared with equals, so string events match by value.
        if(mEvent instanceof GoHomeEvent || mEvent.equals("ACTION_Balance_PAY") || mEvent.equals("ACTION_Apily_PAY") || mEvent.equals("ACTION_WXPAY")){
            finish();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    //是否开启下拉刷新
    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh is off here; onRefreshing would still reload page 1, passing false as
        // the padding flag.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        // Load-more is on, so reaching the end of the list calls onLoadingMore and from there
        // loadMoreDatas.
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
    public void onListScrollStateChange(RecyclerView view, int scrollState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {

        return new LiveRecommendAdapter(mContext);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // No item callback is registered, so row taps are not handled by this activity.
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

    //加载第一页数据
    @Override
    protected void loadDatas(boolean isSetPadding) {
        super.loadDatas(isSetPadding);

        // Cancels any first-page request still in flight so an older response cannot overwrite a
        // newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        JSONObject dataSource = new JSONObject();
        try {
            String uid="";
            // Guests send an empty uid rather than leaving the key out.
            if(UserUtils.isLogined(mContext)){
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            dataSource.put("uid",uid);
            dataSource.put("keyword",keyword);
            // The page is sent as the string "1" and pageSize as the number 20; that 20 must match
            // the short-page threshold in buildLoadmoreUI.
            dataSource.put("page","1");
            dataSource.put("pageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService service = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = service.livelist(getParmas(dataSource));
        // bindToLifecycle ties the request to the activity's lifecycle, and doOnSubscribe stores
        // the Disposable before any result arrives, so the next call can cancel it.
        observable.compose(compose(this.<BaseEntity<List<LiveListBean>>>bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable = d;
                    }
                })
                .subscribe(new BaseObserver<List<LiveListBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<LiveListBean> res) {
                        // Every outcome clears the refresh indicator first: success renders
                        // through buildUI, a server-reported failure shows the failed state, and a
                        // thrown error shows the no-network state.
                        setRefreshing(false);
                        dataList = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int errCode, String errMsg) {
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

    //加载下一页数据
    protected void loadMoreDatas() {
        if (disposableMore != null) {
            disposableMore.dispose();
        }
        JSONObject dataSource = new JSONObject();
        try {
            String uid="";
            if(UserUtils.isLogined(mContext)){
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            dataSource.put("uid",uid);
            dataSource.put("keyword",keyword);
            // Requests the page after the one the base list reports; for example, if getListPage()
            // returns 1, the body carries page "2".
            dataSource.put("page",String.valueOf(getListPage() + 1));
            dataSource.put("pageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService service = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = service.livelist(getParmas(dataSource));
        observableMore.compose(compose(this.<BaseEntity<List<LiveListBean>>>bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposableMore = d;
                    }
                })
                .subscribe(new BaseObserver<List<LiveListBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<LiveListBean> res) {
                        setRefreshing(false);
                        moreDataList = res;
                        buildLoadmoreUI();
                    }

                    @Override
                    protected void onHandleFailed(int errCode, String errMsg) {
                        setRefreshing(false);
                        // Both kinds of failure only set the footer to ERROR, so the rows already
                        // loaded stay on screen.
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }
                });
    }


    private void buildUI() {
        // A null or empty first page clears any old rows and shows the empty view with the
        // alert_blank text.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        // The list is cleared before appending so that a first-page load replaces the rows instead
        // of adding to them.
        clearListDat();
        appendListData(dataList);
        onDataArrived();
    }

    private void buildLoadmoreUI() {
        // A null or empty next page marks the end without appending anything.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }
        // A page shorter than the pageSize of 20 is taken as the last one: 7 rows set THE_END and
        // append 7, while exactly 20 rows hide the footer and leave load-more available.
        if (moreDataList.size() < 20) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }
        appendListData(moreDataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, a SearchCloseEvent is posted to subscribers before the
        // activity finishes.
        EventBus.getDefault().post(new SearchCloseEvent());
        finish();
    }

}
