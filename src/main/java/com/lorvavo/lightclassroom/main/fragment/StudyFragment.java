/*
 * Shows a learning tab: a vertical list of CourseInfo items under a header that shows today's plan
 * state, or a login panel when no user is logged in. The login state is checked when the view is
 * built, each time the fragment is shown again, and on every LoginEvent or LogoutEvent. When a
 * user is logged in, loadDatas fires two independent requests, one for the course list and one for
 * the TodayPlan. Each response is stored in a field (result or todayPlan) and then drawn by
 * buildUI or buildPlanUI. Those methods rely on the ButterKnife bindings made in initViews and the
 * header views cached in getHeaderView, so both must exist before a response arrives.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.githang.statusbar.StatusBarCompat;
import com.lorvavo.baseuilibrary.activity.BaseListFragment;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.event.LogoutEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.commonui.activity.LoginActivity;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.entity.TodayPlan;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.activity.StudyPlanH5;
import com.lorvavo.lightclassroom.main.adapter.StudyPlanAdapter;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyFragment extends BaseListFragment implements View.OnClickListener {


    /**
     * Login panel: it is hidden while a user is logged in and shown otherwise. It is switched in
     * initViews, onHiddenChanged and onEventReceive.
     */
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.tv_login)
    TextView tv_login;
    /**
     * Set in initViews and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Assigned in getHeaderView. It gets the click handler only when the plan response is null.
     */
    ImageView iv_plan;

    /**
     * Reapplies the white status bar with dark icons. On Lollipop and later, the layout flags let
     * content extend under the status bar while keeping the insets stable. The spacer view is then
     * stretched to the status bar height so the content still starts below the bar. On older
     * versions the spacer is removed instead. It runs on first build and again each time the
     * fragment is shown, because the window is shared with whatever was shown in between.
     */
    protected void resetStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = mContext.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            mView.findViewById(R.id.view_stausbar_height).getLayoutParams().height = ScreenUtils.getStatusBarHeight(mContext);

        } else {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            mView.findViewById(R.id.view_stausbar_height).setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_study;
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
        return "学习";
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
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must happen before ll_login is used just below and before tv_login is used in
        // initEvents. The returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        resetStyle();
        if (UserUtils.isLogined(mContext)) {
            ll_login.setVisibility(View.GONE);
            loadDatas(false);
        } else {
            ll_login.setVisibility(View.VISIBLE);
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
        StudyPlanAdapter adapter = new StudyPlanAdapter(mContext);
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

    /**
     * Inflates the header and caches iv_plan and tv_todayplan_state, which buildPlanUI writes to.
     * The root is kept in headerView, which becomes the click target once a plan exists.
     */
    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_study_plan, null);
        AutoUtils.auto(headerView);
        iv_plan = (ImageView) headerView.findViewById(R.id.iv_plan);
        tv_todayplan_state = (TextView) headerView.findViewById(R.id.tv_todayplan_state);
        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // This only opens the login screen. Reloading is left to onEventReceive when a LoginEvent
        // arrives.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // It reacts only on becoming visible. The login state may have changed while hidden, so it
        // is checked again and both requests are sent again each time.
        if (!hidden) {
            resetStyle();
            if (UserUtils.isLogined(mContext)) {
                ll_login.setVisibility(View.GONE);
                loadDatas(false);
            } else {
                ll_login.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent || mEvent instanceof LogoutEvent) {
            if (UserUtils.isLogined(mContext)) {
                ll_login.setVisibility(View.GONE);
                loadDatas(false);
            } else {
                // On logout no request is made. onDataArrived is called without new data, and then
                // the login panel is shown.
                onDataArrived();
                ll_login.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Starts both requests back to back without waiting. They can complete in any order, and each
     * reports its own failure through onDataArrivedFailed or onDataArrivedWithNoNet.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
        requestStudyPlan();
    }


    protected void requestStudyPlan() {
        JSONObject jsonObject = new JSONObject();
        try {
            // uid stays the empty string when no user is logged in, so the request is still sent
            // with an empty id.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<TodayPlan>> observable = retrofitService.todayplan(getParmas(jsonObject));
        observable.compose(this.<BaseEntity<TodayPlan>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<TodayPlan>(this) {
                    @Override
                    protected void onHandleSuccess(TodayPlan res) {
                        // A null plan counts as a successful result; buildPlanUI draws it as the
                        // not-set state.
                        todayPlan = res;
                        buildPlanUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    TextView tv_todayplan_state;
    TodayPlan todayPlan;

    protected void requestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // Asks for one first page of up to 10000 entries. Refresh and load-more are both
            // turned off here, so no later page is ever requested.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", "10000");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseInfo>>> observable = retrofitService.studylists(getParmas(jsonObject));
        observable.compose(this.<BaseEntity<List<CourseInfo>>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseInfo>>(this) {
                    @Override
                    protected void onHandleSuccess(List<CourseInfo> res) {
                        result = res;
                        buildUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    List<CourseInfo> result;

    /**
     * Both branches open StudyPlanH5 with the same three extras; they differ only in the state
     * text and the click target. With no plan, only the header image is clickable; with a plan,
     * the whole header is. The base address comes from the system property lightclassroom.server,
     * with the built-in default used when the property is unset. The history address is passed
     * along as hisurl.
     */
    private void buildPlanUI() {
        if (todayPlan == null) {
            tv_todayplan_state.setText("未制定");
            iv_plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StudyPlanH5.class);
                    intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.site.example/") + "#/plan");
                    intent.putExtra("title", "本周计划");
                    intent.putExtra("hisurl", System.getProperty("lightclassroom.server", "http://m.site.example/") + "#/history");
                    startActivity(intent);
                }
            });
        } else {
            tv_todayplan_state.setText(todayPlan.getTitle());
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StudyPlanH5.class);
                    intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.site.example/") + "#/plan");
                    intent.putExtra("title", "本周计划");
                    intent.putExtra("hisurl", System.getProperty("lightclassroom.server", "http://m.site.example/") + "#/history");
                    startActivity(intent);
                }
            });
        }
    }

    View headerView;

    /**
     * Replaces the list contents with result rather than adding to them.
     */
    private void buildUI() {
        // On a null or empty result the previous items are cleared before the empty state is shown.
        if (result == null || result.size() <= 0) {
            clearListDat();
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        // Here onDataArrived runs before the list is cleared and refilled with every item in
        // result.
        onDataArrived();
        clearListDat();
        appendListData(result);
    }
}
