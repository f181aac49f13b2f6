/*
 * Shows a paged list of teachers fetched from the teacherlist service, filtered by the title,
 * keyword and recommend values read from the launching intent or from saved state. initConfigs
 * fills those fields before initEvents calls loadDatas(true), which requests page 1 and replaces
 * the list through buildUI. Scrolling to the end calls onLoadingMore, which requests the next page
 * and appends it through buildLoadmoreUI. Each kind of request keeps its own Disposable, so a new
 * call cancels the still-running request of the same kind. Pages hold 20 items, and that size also
 * decides when the load-more footer shows the end.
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
import com.lorvavo.lightclassroom.entity.TeacherListBean;
import com.lorvavo.lightclassroom.event.GoHomeEvent;
import com.lorvavo.lightclassroom.event.SearchCloseEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.TeacherAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TeacherListActivity extends BaseListActivity implements View.OnClickListener {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
    }

    //判断是否设置了状态栏颜色
    public int getSystemStatusColor() {
        return R.color.white;
    }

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
        // Uses the passed title when one was given and is not empty, otherwise the fixed default
        // list heading.
        return TextUtils.isEmpty(title) ? "讲师列表" : title;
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

    /**
     * title, keyword and recommend are filled in initConfigs and written back in
     * onSaveInstanceState; recommend starts as an empty string while keyword stays null if never
     * supplied.
     */
    String title;
    String keyword;
    String recommend = "";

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
        // A non-null saved bundle wins, so after recreation the values come from
        // onSaveInstanceState and the intent extras are ignored; on first launch the extras are
        // read instead.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();

        // Each key is read only when present, so a missing key keeps the field's starting value:
        // null for title and keyword, an empty string for recommend.
        if (savedInstanceState != null && savedInstanceState.containsKey("title"))
            title = savedInstanceState.getString("title");
        if (savedInstanceState != null && savedInstanceState.containsKey("keyword"))
            keyword = savedInstanceState.getString("keyword");
        if (savedInstanceState != null && savedInstanceState.containsKey("recommend"))
            recommend = savedInstanceState.getString("recommend");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // All three keys are written even when null, which is what initConfigs reads back on
        // recreation.
        outState.putString("title", title);
        outState.putString("keyword", keyword);
        outState.putString("recommend", recommend);
        super.onSaveInstanceState(outState);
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
        // Runs after initConfigs has set the filters, and shows the loading dialog for the first
        // fetch.
        loadDatas(true);
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Closes the list when a GoHomeEvent arrives or when the event equals one of the three
        // payment action strings; any other event only gets the base handling.
        if (mEvent instanceof GoHomeEvent || mEvent.equals("ACTION_Balance_PAY") || mEvent.equals("ACTION_Apily_PAY") || mEvent.equals("ACTION_WXPAY")) {
            finish();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean getRefreshEnabled() {
        // Pull-to-refresh is switched off while load-more stays on, so later pages only arrive by
        // scrolling to the end.
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        // Reloads page 1 without a dialog.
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
    public void onListScrolled(RecyclerView view, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new TeacherAdapter is made on each call; its rows are the TeacherListBean items passed
        // to appendListData.
        TeacherAdapter adapter = new TeacherAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        //默认的OrientationHelper.VERTICAL
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // No item callback, header or footer view is supplied for this list.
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
     * 加载第一页
     */
    public List<?> dataList;

    /**
     * Request and subscription for page 1. disposable is set in doOnSubscribe and is used to
     * cancel a still-running page-1 load when loadDatas runs again.
     */
    Observable<BaseEntity<List<TeacherListBean>>> observable;
    private Disposable disposable;

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Cancelling the previous request keeps an older, slower response from replacing the list
        // after a newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user sends an empty uid rather than leaving the key out.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // org.json's put with a null value removes the key, so a null keyword is left out of
            // the request instead of being sent.
            jsonObject.put("keyword", keyword);
            jsonObject.put("recommend", recommend);
            // The page is sent as the string "1" and pageSize as the number 20; the same 20 is the
            // threshold in buildLoadmoreUI.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.teacherlist(getParmas(jsonObject));
        // The request goes through compose(bindToLifecycle()) before subscribing. doOnSubscribe
        // stores the Disposable as soon as the subscription starts, so the next call can cancel
        // it.
        observable.compose(compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable = d;
                    }
                })
                .subscribe(new BaseObserver<List<TeacherListBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<TeacherListBean> res) {
                        setRefreshing(false);
                        dataList = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A failure code from the server and a thrown error get different base
                        // screens: onDataArrivedFailed versus onDataArrivedWithNoNet.
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    public List<?> moreDataList;

    /**
     * Load-more has its own request and Disposable, so a page-1 reload and a next-page load don't
     * cancel each other.
     */
    Observable<BaseEntity<List<TeacherListBean>>> observableMore;
    private Disposable disposableMore;

    /**
     * 加载更多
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
            jsonObject.put("recommend", recommend);
            jsonObject.put("keyword", keyword);
            // Asks for the page after getListPage(); for example, if getListPage() returns 2, page
            // "3" is requested. Keyword and recommend match the page-1 request, so all pages use
            // one filter.
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = retrofitService.teacherlist(getParmas(jsonObject));
        observableMore.compose(compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposableMore = d;
                    }
                })
                .subscribe(new BaseObserver<List<TeacherListBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<TeacherListBean> res) {
                        setRefreshing(false);
                        moreDataList = res;
                        buildLoadmoreUI();

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // On failure or error the footer switches to ERROR and the list is left
                        // alone, so the items already shown stay.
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

    private void buildUI() {
        // A non-empty result clears the old rows before appending, so page 1 always replaces the
        // list rather than extending it. A null or empty result clears the list and shows the
        // blank-state message.
        if (dataList != null && dataList.size() != 0) {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        } else {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        }

    }

    private void buildLoadmoreUI() {
        if (moreDataList != null && moreDataList.size() != 0) {
            // A short page ends paging. With 20 items the footer is hidden and more may follow.
            // With 13 items the footer shows THE_END and the 13 are still appended. An empty or
            // null page shows THE_END and appends nothing.
            if (moreDataList.size() < 20 ) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);

        } else {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts SearchCloseEvent after the default back handling, so listeners learn the list was
        // left with the back key.
        EventBus.getDefault().post(new SearchCloseEvent());
        finish();
    }
}
