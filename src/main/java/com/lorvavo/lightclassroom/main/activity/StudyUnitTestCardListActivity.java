/*
 * Shows a vertical list of unit-test admission cards fetched from the server, and when a card is
 * tapped it submits a purchase request and passes the resulting order to the cashier screen. The
 * base list activity drives setup: initViews calls loadDatas, which issues getCardlist. On success
 * getCardlist stores the response in dataList, and buildUI either refills the adapter or shows an
 * empty state. Load-more takes the same request path through getCardlistMore, moreDataList and
 * buildLoadmoreUI. Payment-completion events from the event bus close the screen.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.lorvavo.lightclassroom.entity.CardlistBean;
import com.lorvavo.lightclassroom.entity.OrderSubmitRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.UnitCardlistAdapter;
import com.lorvavo.lightclassroom.order.CashierActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item callback, so taps in the list reach onItemClick below.
 */
public class StudyUnitTestCardListActivity extends BaseListActivity implements OnListItemCallBack {


    /**
     * Holds the ButterKnife binding created in initViews.
     */
    Unbinder unbinder;
    /**
     * Latest first-page response; buildUI reads it, and null or empty leads to the blank state.
     */
    public List<?> dataList;
    /**
     * Latest load-more response; a size below 20, the pageSize sent, marks the end of paging.
     */
    public List<?> moreDataList;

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
        return "准考证列表";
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

            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding and screen scaling happen after the base setup, then the first page is requested
        // with the dialog flag set.
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);
        loadDatas(true);
    }

    @Override
    public boolean getRefreshEnabled() {
        // Returning false configures the list without pull-to-refresh.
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
        // Fetches another batch through getCardlistMore, whose result buildLoadmoreUI appends
        // rather than replaces.
        getCardlistMore();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Rows are rendered by UnitCardlistAdapter, which is built with this activity's context.
        UnitCardlistAdapter adapter = new UnitCardlistAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // Returning this routes item taps to onItemClick in this class.
        return this;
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
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The event is compared by equals against three payment action strings, so a completed
        // payment of any of these kinds closes the list.
        if (mEvent.equals("ACTION_Balance_PAY") || mEvent.equals("ACTION_WXPAY") || mEvent.equals("ACTION_Apily_PAY")) {
            finish();
        }
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // The base class handles the dialog flag first, then the first-page request is sent.
        super.loadDatas(isNeedDialog);
        getCardlist();
    }

    private void getCardlist() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            // Guests send an empty uid instead of skipping the request.
            if (UserUtils.isLogined(mContext)) uid = UserUtils.getLoginInfo(mContext).getUid();
            jsonObject.put("uid", uid);
            // The page goes out as the string "1" while pageSize is an integer, and 20 is also the
            // threshold buildLoadmoreUI uses.
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        // The JSON passes through the base class's getParmas before the unitsnlist call.
        Observable<BaseEntity<List<CardlistBean>>> observable = retrofitService.unitsnlist(getParmas(jsonObject));
        // bindToLifecycle ties the stream to the activity lifecycle, so it ends along with the
        // screen.
        observable.compose(this.<BaseEntity<List<CardlistBean>>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<CardlistBean>>(this) {

                    @Override
                    protected void onHandleSuccess(List<CardlistBean> res) {
                        // onDataArrived runs before buildUI, which may then switch to the blank
                        // state when the list is empty.
                        onDataArrived();
                        dataList = res;
                        buildUI();

                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server-side failure shows its message both in the empty-state view and
                        // as a toast.
                        onDataArrivedEmpty(msg);
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        // Transport errors switch to the no-network state and show a generic
                        // toast.
                        onDataArrivedWithNoNet();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    private void getCardlistMore() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) uid = UserUtils.getLoginInfo(mContext).getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        // Sends the same parameters to the same endpoint as getCardlist; only the success handler
        // differs, storing into moreDataList.
        Observable<BaseEntity<List<CardlistBean>>> observable = retrofitService.unitsnlist(getParmas(jsonObject));
        observable.compose(this.<BaseEntity<List<CardlistBean>>>compose(bindToLifecycle()))
                .subscribe(new BaseObserver<List<CardlistBean>>(this) {

                    @Override
                    protected void onHandleSuccess(List<CardlistBean> res) {
                        onDataArrived();
                        moreDataList = res;
                        buildLoadmoreUI();
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // Failures here reuse the first-page handling.
                        onDataArrivedEmpty(msg);
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        onDataArrivedWithNoNet();
                        showToast(getString(R.string.net_error));
                    }
                });
    }


    private void buildUI() {
        // Both branches clear the adapter first, so a reload replaces the rows instead of stacking
        // them.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            // A null or empty response shows the blank-state text with the no-course icon.
            onDataArrivedEmpty(getString(R.string.alert_blank), R.mipmap.icon_no_course);
        } else {
            clearListDat();
            appendListData(dataList);
            onDataArrived();
        }
    }

    private void buildLoadmoreUI() {
        if (moreDataList != null && moreDataList.size() != 0) {
            // For example, 12 items is below 20, so the footer becomes THE_END; exactly 20 hides
            // the footer (GONE) and leaves room for another load.
            if (moreDataList.size() < 20)
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            else
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            appendListData(moreDataList);
        } else {
            // A null or empty batch ends paging without adding rows.
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        }
    }


    /**
     * Latest purchase observable; disposable_submit holds its subscription so that a new tap can
     * cancel the one still in flight.
     */
    Observable<BaseEntity<OrderSubmitRes>> observable_submit;
    private Disposable disposable_submit;

    //商品提交并获取支付方式
    protected void requestSubmit(int unit_test_id) {
        // Disposing first means only the most recent tap's purchase reaches the handlers below.
        if (disposable_submit != null) disposable_submit.dispose();
        // The base dialog stays up until a handler updates or dismisses it, or until the screen
        // finishes on success.
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(this)) uid = UserUtils.getLoginInfo(this).getUid();
            jsonObject.put("uid", uid);
            // The id is sent as a string.
            jsonObject.put("unit_test_id", String.valueOf(unit_test_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable_submit = retrofitService.snbuy(getParmas(jsonObject));
        observable_submit.compose(this.<BaseEntity<OrderSubmitRes>>compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable_submit = d;
                    }
                })
                .subscribe(new BaseObserver<OrderSubmitRes>(this) {

                    @Override
                    protected void onHandleSuccess(final OrderSubmitRes res) {
                        // A Handler created here posts the cashier launch 800 ms later, then this
                        // screen finishes so that back from the cashier skips the list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mContext, CashierActivity.class);
                                // The order is passed as the "data" extra, so OrderSubmitRes must
                                // be Serializable or Parcelable for putExtra to accept it.
                                intent.putExtra("data", res);
                                startActivity(intent);
                                finish();
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // The server message goes to the dialog itself instead of a toast.
                        dialog.onDealFailed(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        // Network errors close the dialog and fall back to a generic toast.
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    //列表点击事件
    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // The row at the tapped position is cast to CardlistBean, and its unit_test_id drives the
        // purchase request.
        CardlistBean bean = (CardlistBean) getListItem(position);
        requestSubmit(bean.getUnit_test_id());
    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onItemInnerClick(View v, Object result, int position) {

    }
}
