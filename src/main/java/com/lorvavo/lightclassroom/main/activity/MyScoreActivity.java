/*
 * Shows the logged-in user's unit test history as one vertical list, with pull-to-refresh and
 * load-more turned off. initViews binds views and calls loadDatas, which runs getHistory.
 * getHistory posts the user's uid to the history endpoint. On success the response goes into
 * result and buildUI fills the list from it. A server failure or a network error instead puts the
 * list into an empty or no-network state and shows a toast. buildUI reads the shared result field,
 * so it must only run after a successful response has set it.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.UnitTestHistoryInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.UnitTestAdapter;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreActivity extends BaseListActivity {
    Unbinder unbinder;
    /**
     * Latest history response, null until the first success; buildUI reads it without a null
     * check.
     */
    UnitTestHistoryInfo result;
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
        return "我的成绩";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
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
                // The left top-bar button just closes this screen.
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
    protected void initViews() {
        super.initViews();
        unbinder=ButterKnife.bind(this);
        AutoUtils.auto(this);

        // This is the only fetch the screen makes; true is passed as isNeedDialog to the base
        // class.
        loadDatas(true);
    }

    @Override
    public boolean getRefreshEnabled() {
        // Both flags are false, so the empty onRefreshing and onLoadingMore hooks below stay
        // unused and the list comes from one request.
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
        // A new UnitTestAdapter is built per call; the rows appended in buildUI end up in the
        // adapter the base class installs.
        UnitTestAdapter adapter = new UnitTestAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // Null here and for the header and footer means rows take no clicks and the list has no
        // extra views.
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


    private void buildUI(){
        // Clearing first means a later call replaces the rows instead of adding to them. For
        // example, 3 history entries give exactly 3 rows, and 0 entries show the blank message.
        clearListDat();
        // A null or empty history list shows the blank message.
        if(result.getHistory_list()!=null&&!result.getHistory_list().isEmpty()){
            onDataArrived();
            appendListData(result. getHistory_list());
        }else{
            onDataArrivedEmpty(this.getString(R.string.alert_blank));
        }
    }



    @Override
    protected void initEvents() {
        super.initEvents();

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // The base class runs first, then the network request starts.
        getHistory();
    }

    private void getHistory(){
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user sends an empty uid; the request is still made.
            String uid="";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<UnitTestHistoryInfo>> observable = retrofitService.unittesthistory(getParmas(jsonObject));

        // The subscription is bound to this activity's lifecycle, so callbacks are tied to the
        // screen's lifetime.
        observable.compose(this.<BaseEntity<UnitTestHistoryInfo>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<UnitTestHistoryInfo>(this) {
                    @Override
                    protected void onHandleSuccess(UnitTestHistoryInfo res) {
                        onDataArrived();
                        // result must be set before buildUI, which reads it right away.
                        result = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server-side failure shows its own message, both as the list's empty
                        // text and as a toast.
                        onDataArrivedEmpty(msg);
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        // Transport errors get the no-network state and a generic message instead.
                        onDataArrivedWithNoNet();
                        showToast(getString(R.string.net_error));
                    }
                });
    }
}
