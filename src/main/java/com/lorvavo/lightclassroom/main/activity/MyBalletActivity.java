/*
 * Shows a wallet screen with two entries, balance and points, and links each to its own detail
 * screen. When initViews runs, it binds the views and starts two independent server requests, one
 * for the balance and one for the points value. Each request is built from the logged-in user's
 * uid and a flag string. Results come back through BaseObserver callbacks that write into
 * tvBalance or tvJifen, and failures show a toast. The list that BaseListActivity manages is set
 * up with a UnitTestAdapter, a vertical layout, and no refresh or load-more.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import com.lorvavo.lightclassroom.entity.BalanceRes;
import com.lorvavo.lightclassroom.entity.IntegralRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.UnitTestAdapter;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBalletActivity extends BaseListActivity {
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
        return "我的钱包";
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
    protected int getContentViewResId() {
        return R.layout.activity_my_ballet;
    }

    /**
     * Holds the handle returned by ButterKnife.bind, which can later clear the four bound fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_jifen)
    TextView tvJifen;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_jifen)
    LinearLayout llJifen;

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Both requests start here, right after binding, because their callbacks write to
        // tvBalance and tvJifen, which are null before bind.
        getBalance();
        getIntegral();

    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    /**
     * Fetches the balance and shows it in tvBalance with the suffix "元". The request body is a
     * JSON object with uid and flag "REDUCE", which getParmas turns into request parameters.
     */
    private void getBalance() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Without a login the uid stays the empty string, and the request is still sent.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("flag", "REDUCE");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<BalanceRes>> observable = retrofitService.balance(getParmas(jsonObject));
        // The lifecycle transformer from bindToLifecycle is passed through the base class's
        // compose before subscribing, which ties the request to this activity's lifecycle.
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<BalanceRes>(this) {
                    @Override
                    protected void onHandleSuccess(BalanceRes res) {
                        // A null result leaves the previous text in place.
                        if (res != null) {
                            tvBalance.setText(res.getBalance() + "元");
                        }
                    }

                    // Server failures and network errors also report to the list base class,
                    // through onDataArrivedFailed and onDataArrivedWithNoNet, before the toast.
                    // The points request in getIntegral only shows the toast.
                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        onDataArrivedFailed();
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                        showToast(getString(R.string.net_error));
                    }

                });
    }

    /**
     * Follows the same flow as getBalance, but calls the integral endpoint with flag "MINUS" and
     * shows the value in tvJifen without a unit.
     */
    private void getIntegral() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("flag", "MINUS");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<IntegralRes>> observable = retrofitService.integral(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<IntegralRes>(this) {
                    @Override
                    protected void onHandleSuccess(IntegralRes res) {
                        if (res != null) {
                            tvJifen.setText(res.getIntegral());
                        }
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        showToast(getString(R.string.net_error));
                    }

                });
    }

    /**
     * With both refresh and load-more turned off, onRefreshing and onLoadingMore have nothing to
     * do and stay empty.
     */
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
        // A new adapter is created on each call.
        UnitTestAdapter adapter = new UnitTestAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // No item callback, header or footer is supplied to the list.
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
     * Each entry opens its own detail screen: ll_balance opens MyBalance and ll_jifen opens
     * MyIntegral. No extras are passed, and unlike those two screens, no fast-double-click guard
     * is applied here.
     */
    @OnClick({R.id.ll_balance, R.id.ll_jifen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_balance:
                Intent intent = new Intent(mContext, MyBalance.class);
                startActivity(intent);
                break;
            case R.id.ll_jifen:
                Intent intent1 = new Intent(mContext, MyIntegral.class);
                startActivity(intent1);
                break;
        }
    }
}
