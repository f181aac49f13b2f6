/*
 * Shows a vertical list of study categories fetched from the server and gives the previously
 * chosen category to the adapter as checkbean. initConfigs reads that choice under the key "type",
 * taking it from saved state first and from the launching intent otherwise. initEvents starts
 * loadDatas, and a successful response goes into dataList and then buildUI, which fills the list
 * or shows an empty state. Pull-to-refresh and load-more are both switched off.
 * onSaveInstanceState writes the chosen category back so it survives when the activity is
 * recreated.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.StudyAnyTypeBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.StudyAnywhereTypeAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class StudyAnyWhereTypeActivity extends BaseListActivity  {

    /**
     * buildUI sets checkbean on this field, so getAdapter must have stored an instance here before
     * a response arrives.
     */
    StudyAnywhereTypeAdapter adapter;

    /**
     * Stays null when neither the saved state nor the extras contain "type"; in that case the
     * adapter receives a null checkbean.
     */
    StudyAnyTypeBean bean;

    public List<?> dataList;

    Observable<BaseEntity<List<StudyAnyTypeBean>>> observable;
    /**
     * Holds the subscription of the latest request; loadDatas disposes it before starting a new
     * one, so an older response cannot overwrite a newer list.
     */
    private Disposable disposable;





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
        return "选择领域";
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
        // If saved state exists but has no "type" key, the intent is not read and bean stays null.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }
        if (extras != null && extras.containsKey("type")) {
            bean = (StudyAnyTypeBean) extras.getSerializable("type");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // bean may be null here; the null is stored under "type" as it is.
        outState.putSerializable("type", bean);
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
        // Passing true asks the base class to show the loading dialog on the first load.
        loadDatas(true);

    }



    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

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
        // A refresh reloads without the dialog; refresh is switched off above, so this only runs
        // if the base class calls it anyway.
        loadDatas(false);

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
        // The new instance is stored in the field so buildUI can set checkbean on it.
        adapter = new StudyAnywhereTypeAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        return layoutManager;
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
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Cancels a request that is still running so that only the newest request can fill the
        // list.
        if (disposable != null) {
            disposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user sends an empty uid instead of leaving the key out, so the request
            // body always contains "uid".
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.studycategory(
                getParmas(jsonObject));
        observable
                .compose(compose(this.bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        // Keeps the subscription as soon as it starts, so the next loadDatas can
                        // cancel it.
                        disposable = d;
                    }
                })
                .subscribe(new BaseObserver<List<StudyAnyTypeBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<StudyAnyTypeBean> res) {
                        // Every outcome stops the refresh indicator before the list or state view
                        // is updated.
                        setRefreshing(false);
                        dataList = res;
                        buildUI();


                    }

                    @Override
                    protected void onHandleFailed(int errorType, String msg) {
                        setRefreshing(false);
                        // A failure reported by the server shows the load-failed state.
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        setRefreshing(false);
                        // An exception such as a network error shows the no-network state instead.
                        onDataArrivedWithNoNet();

                    }


                });
    }



    /**
     * Clears the list in both branches so old rows never stay visible. For example, a null or
     * empty response shows the blank alert with the no-course icon, while three categories are
     * appended as three rows.
     */
    private void buildUI() {
        if(dataList ==null || dataList.size() ==0){
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank), R.mipmap.icon_no_course);
        }else {
            clearListDat();
            // checkbean is set before appendListData, so the rows bound during the append can
            // compare against the chosen category.
            adapter.checkbean = bean;
            appendListData(dataList);
            onDataArrived();
        }

    }
}
