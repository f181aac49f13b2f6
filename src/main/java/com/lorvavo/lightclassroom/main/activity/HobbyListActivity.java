/*
 * Shows the server's hobby categories, each with child items, and lets the user submit the child
 * items they choose. loadDatas fetches the list through the userlike call, and buildUI fills the
 * list and seeds the adapter's selection with every child marked checked. The confirm button calls
 * modify, which sends the selected ids as one comma-joined string through the modify call. On
 * success it stores the returned user, broadcasts a ModifyEvent and closes after a short delay.
 * The isPersionalInfo flag chooses between a back button on the left and a skip button on the
 * right.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.HobbyBean;
import com.lorvavo.lightclassroom.event.SearchCloseEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.HobbyListAdapter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class HobbyListActivity extends BaseListActivity implements View.OnClickListener {

    HobbyListAdapter adapter;
    /**
     * True shows only the left back button and false shows only the right skip button; it is read
     * from the extras or saved state in initConfigs.
     */
    private boolean isPersionalInfo;
    private String title;
    /**
     * Holds the parent HobbyBean list from the last successful load; buildUI casts each element
     * back to HobbyBean.
     */
    public List<?> dataList;
    View headerView;
    /**
     * Looked up in initViews, so initViews must run before initEvents attaches its click handler.
     */
    TextView tv_ok;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_hobby_list;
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
        return title;
    }

    @Override
    public String getRightString() {
        return "跳过";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public boolean isHasLeftButton() {
        return isPersionalInfo;
    }

    @Override
    public boolean isHasRightButton() {
        return !isPersionalInfo;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only in the mode where the skip button is shown.
                if (!isPersionalInfo) {
                    finish();
                }
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // Each key is read only when present, so a missing key leaves the field at its default:
        // false for the flag, null for the title.
        if (null != savedInstanceState && savedInstanceState.containsKey("isPersionalInfo")) {
            isPersionalInfo = savedInstanceState.getBoolean("isPersionalInfo", false);
        }
        if (null != savedInstanceState && savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title", "");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores both values under the keys initConfigs reads, so a recreated screen keeps its
        // mode and title.
        outState.putBoolean("isPersionalInfo", isPersionalInfo);
        outState.putString("title", title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The list is loaded once here; refresh and load-more are disabled below, so this is the
        // only fetch unless loadDatas is called again.
        loadDatas(true);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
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
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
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
        // The adapter is kept in a field because buildUI and getParams_2 read and write its
        // checked list.
        adapter = new HobbyListAdapter(mContext);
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
        // Inflated without a parent and then passed through AutoUtils.auto, as the activity is in
        // initViews.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_hobby_list, null);
        AutoUtils.auto(headerView);
        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    /**
     * Kept as fields so a new loadDatas call can dispose the previous request before starting
     * another.
     */
    Observable<BaseEntity<List<HobbyBean>>> observable;
    private Disposable disposable;

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Disposing the earlier subscription stops an older response from overwriting the list
        // after a newer request starts.
        if (null != disposable) {
            disposable.dispose();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The uid stays empty when no user is logged in, and the request is still sent.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.userlike(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        // The Disposable is captured at subscription time so the next loadDatas
                        // call can cancel this request.
                        disposable = d;
                    }
                })
                .subscribe(new BaseObserver<List<HobbyBean>>(this) {
                    @Override
                    protected void onHandleSuccess(List<HobbyBean> res) {
                        setRefreshing(false);
                        dataList = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server-reported failure and a transport error lead to different
                        // states: a failed-data view versus a no-network view.
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    private void buildUI() {
        // A null or empty result clears the list and shows the blank message instead of rows.
        if (null == dataList || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
            // Flattens the children of every parent, keeping those with checked equal to 1; for
            // parents with children A(checked), B and C(checked), the adapter starts with [A, C]
            // selected.
            List<HobbyBean> hobbyCheckedList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                HobbyBean hobbyParent = (HobbyBean) dataList.get(i);
                for (HobbyBean hobbyBean : hobbyParent.getChild_list()) {
                    if (hobbyBean.getChecked() == 1) {
                        hobbyCheckedList.add(hobbyBean);
                    }
                }
            }
            adapter.setHobbyCheckedList(hobbyCheckedList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The SearchCloseEvent is posted after the default back handling, and finish is then
        // called explicitly.
        EventBus.getDefault().post(new SearchCloseEvent());
        finish();
    }

    /**
     * Joins the ccid of each selected item with commas and removes the trailing comma; ccids 3, 7
     * and 12 give "3,7,12", and no selection gives an empty string.
     */
    private String getParams_2() {
        String strValue = "";
        if (adapter.getHobbyCheckedList().size() == 0) {
            return strValue;
        }
        StringBuilder builder = new StringBuilder();
        for (HobbyBean hobbyBean : adapter.getHobbyCheckedList()) {
            builder.append(hobbyBean.getCcid());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        strValue = builder.toString();
        return strValue;
    }

    private void modify() {
        String hobbys = getParams_2();
        // An empty selection stops here with a toast, so no request is sent and the dialog is
        // never shown.
        if (TextUtils.isEmpty(hobbys)) {
            showToast("请选择兴趣");
            return;
        }
        // The dialog opened here is closed on every outcome: through onSuccessed on success and
        // dismiss on failure or error.
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("like_category_ids", hobbys);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<User>> observable = retrofitService.modify(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<User>(this) {
                    @Override
                    protected void onHandleSuccess(User res) {
                        // The returned user replaces the stored login info before the ModifyEvent
                        // goes out, so listeners that reload it see the new hobbies.
                        UserUtils.saveLoginInfo(mContext, new Gson().toJson(res));
                        EventBus.getDefault().post(new ModifyEvent());
                        dialog.onSuccessed("保存成功");
                        // Finishing 800 ms later leaves the success message visible briefly before
                        // the screen closes.
                        tv_ok.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },800);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        dialog.dismiss();
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }
}
