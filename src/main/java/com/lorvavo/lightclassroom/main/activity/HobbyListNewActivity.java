/*
 * Shows the user's learning interests as one flat list, keeps track of which ones are checked, and
 * sends the chosen ones back to the server. initConfigs reads the isPersionalInfo flag from saved
 * state or the intent extras, and that flag decides which top-bar button is shown. initEvents
 * calls loadDatas, which fetches the parent categories. buildUI then flattens their children into
 * the adapter and hands it the pre-checked items and the positions where each group starts. The
 * tv_ok button calls modify, which sends the adapter's checked ids, stores the returned user,
 * posts a ModifyEvent and closes the screen.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.lorvavo.lightclassroom.main.adapter.HobbyListAdapterNew;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 学习兴趣列表
 */

public class HobbyListNewActivity extends BaseListActivity implements View.OnClickListener {

    /********************************************业务相关****************************************************/
    public List<?> dataList;
    /**
     * Built in getAdapter and kept here, because buildUI fills it and getParams_2 later reads its
     * checked list back, so both must see this same instance.
     */
    HobbyListAdapterNew adapter;
    Observable<BaseEntity<List<HobbyBean>>> observable;
    /**
     * Stored by doOnSubscribe so that a later loadDatas call can dispose the earlier request
     * before starting a new one.
     */
    private Disposable listDisposable;
    /**
     * 是否来自个人信息页面
     */
    private boolean isPersionalInfo;
    /**
     * Looked up in initViews; besides saving, it supplies the handler whose postDelayed closes the
     * screen after a successful save.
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

    /*********************************************************************************************************/

    /******************************************************头部按钮UI定制**********************************************************/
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
        return "学习兴趣";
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
        // The left back button and the right skip button depend on the same flag in opposite ways,
        // so exactly one of them is shown.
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

                // Matches isHasRightButton: the skip button is only shown when the flag is false,
                // so here skipping just closes the screen without saving.
                if (!isPersionalInfo) {
                    finish();
                }

            }
        };
    }

    /********************************************************************************************************/

    /**
     * 优先从此方法中取出Activity跳转时传入的参数
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        //如果是保存开关状态的bundle
        if (savedInstanceState == null) {//如果是直接打开一个Activity
            // With no saved state, this is a fresh launch, so the flag is read from the intent
            // extras instead.
            savedInstanceState = getIntent().getExtras();

        }

        //如果还是没有
        if (savedInstanceState == null || !savedInstanceState.containsKey("isPersionalInfo")) {

        } else {
            // If neither bundle has the key, the field keeps its default false, so skip is shown
            // and back is hidden.
            isPersionalInfo = savedInstanceState.getBoolean("isPersionalInfo", false);

        }

    }


    /**
     * 这里是重点，跟Activity保存其自身状态有关，
     * Activity被回收之前就会调用此方法保存当前状态的数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存Activity状态
        outState.putBoolean("isPersionalInfo", isPersionalInfo);
        super.onSaveInstanceState(outState);
    }

    /**
     * 配置所有的视图
     */
    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

    }

    /**
     * 配置所有的事件
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        // The data is requested before the save button gets its listener; the list is loaded once,
        // with no paging.
        loadDatas(true);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modify();
            }
        });
    }

    @Override
    public void onEventReceive(Object event) {
        super.onEventReceive(event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        //统一管理所有View的点击事件
        switch (v.getId()) {

            default: {

            }
            break;
        }
    }

    @Override
    public boolean getRefreshEnabled() {
        // Refresh and load-more are both turned off, so onRefreshing and onLoadingMore can stay
        // empty and the whole list comes from a single request.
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
        adapter = new HobbyListAdapterNew(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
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
        // Disposing the earlier in-flight request stops an older response from overwriting
        // dataList after a newer one arrives.
        if (listDisposable != null) {
            listDisposable.dispose();
        }

        JSONObject jsonObject = new JSONObject();

        try {
            // When no one is logged in, the request is still sent, with an empty uid.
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

        // The request is bound to the activity lifecycle, and its disposable is captured as soon
        // as it is subscribed.
        observable.compose(this.<BaseEntity<List<HobbyBean>>>compose(this.<BaseEntity<List<HobbyBean>>>bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        listDisposable = d;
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
                        // A server-side failure and a network error (below) lead to different
                        // base-class states: a failed-data state versus a no-network state.
                        onDataArrivedFailed();
                    }


                    @Override
                    protected void onHandleError(Throwable t) {
                        onDataArrivedWithNoNet();
                    }
                });

    }

    private void buildUI() {

        // A null or empty response clears the list and shows the blank-page message instead of
        // rows.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            clearListDat();
            onDataArrived();
            // Keys are positions in the flattened list where each parent's first child lands. For
            // example, parents with 3 and 2 children give keys 0 and 3 and five rows in total. A
            // parent with no children adds no key and no rows, and parent beans themselves never
            // become rows.
            Map<Integer, HobbyBean> indexMap = new HashMap<>();
            List<HobbyBean> hobbyCheckedList = new ArrayList<>();
            List<HobbyBean> hobbyTotalList = new ArrayList<>();

            for (int i = 0; i < dataList.size(); i++) {
                HobbyBean hobbyParent = (HobbyBean) dataList.get(i);
                for (int j = 0; j < hobbyParent.getChild_list().size(); j++) {
                    HobbyBean hobbyBean = hobbyParent.getChild_list().get(j);
                    // Children the server marks with checked == 1 start out selected, so
                    // getParams_2 includes them unless the adapter's list is changed.
                    if (hobbyBean.getChecked() == 1) {
                        hobbyCheckedList.add(hobbyBean);
                    }
                    if (j == 0) {
                        // hobbyTotalList.size() is read before this child is added, so the key is
                        // the index this child is about to take.
                        indexMap.put(hobbyTotalList.size(), hobbyBean);
                    }
                    hobbyTotalList.add(hobbyBean);
                }
            }

            adapter.setHobbyCheckedList(hobbyCheckedList);
            adapter.setIndexMap(indexMap);
            appendListData(hobbyTotalList);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Listeners are told to close search when the user backs out of this screen.
        EventBus.getDefault().post(new SearchCloseEvent());
        finish();
    }

    /**
     * 获取选择兴趣的数据
     */
    private String getParams_2() {
        String _cxIds = "";
        // The checked ccids are joined with commas, for example 12 and 15 become "12,15"; the
        // trailing comma is removed. An empty selection gives "".
        if (adapter.getHobbyCheckedList().size() == 0) {
            _cxIds = "";
        } else {
            StringBuilder sb = new StringBuilder();
            for (HobbyBean df : adapter.getHobbyCheckedList()) {
                sb.append(df.getCcid() + ",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            _cxIds = sb.toString();
        }
        return _cxIds;
    }


    private void modify() {

        String hobbys = getParams_2();
        // An empty string means nothing is selected, so no save request is sent.
        if (TextUtils.isEmpty(hobbys)) {
            showToast("请选择兴趣");
            return;
        }

        // The progress dialog stays open until one of the three callbacks below closes it or shows
        // success.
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
        final Observable<BaseEntity<User>> observable = retrofitService.modify(getParmas(jsonObject));

        observable.compose(this.<BaseEntity<User>>compose(this.<BaseEntity<User>>bindToLifecycle()))
                .subscribe(new BaseObserver<User>(this) {
                    @Override
                    protected void onHandleSuccess(User res) {
                        // The returned user is stored as JSON in place of the saved login info,
                        // and ModifyEvent lets other screens react to the updated profile.
                        UserUtils.saveLoginInfo(mContext, new Gson().toJson(res));
                        EventBus.getDefault().post(new ModifyEvent());
                        dialog.onSuccessed("保存成功");
                        // The 800 ms delay leaves the success message on screen before the
                        // activity closes.
                        tv_ok.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // On failure the dialog is closed and the server's message is shown; the
                        // screen stays open so the user can retry.
                        dialog.dismiss();
                        showToast(msg);
                    }


                    @Override
                    protected void onHandleError(Throwable t) {
                        dialog.dismiss();
                        // Network errors show a generic message rather than the exception text.
                        showToast(getString(R.string.net_error));
                    }
                });
    }

}
