/*
 * Shows an order confirmation screen with a delivery-address header, a list of courses and a
 * footer with totals and a points toggle. initConfigs reads type and type_id, initEvents starts
 * the preview request, and a successful response is stored in result and drawn by buildUI into the
 * header, list and footer. Footer clicks collapse or expand the list to three rows, flip the
 * points toggle and update the shown price. The address page returns here and triggers a reload.
 * Submitting sends the course ids, the points choice and the address id, then finishes on a paid
 * response or passes the response to CashierActivity.
 */
package com.lorvavo.lightclassroom.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.activity.H5Activity;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.OrderSubmitRes;
import com.lorvavo.lightclassroom.entity.PlaceorderRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.activity.AddressH5;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PlaceOrderActivity extends BaseListActivity implements OnListItemCallBack, View.OnClickListener {

    /**
     * The header and footer views below stay null until getHeaderView and getFooterView look them
     * up.
     */
    LinearLayout ll_address_title;
    LinearLayout ll_address_userinfo;
    TextView tv_attachfile;
    TextView tv_address_action;
    TextView tv_username;
    TextView tv_mobile;
    TextView tv_address;
    View view_space;
    ImageView iv_address_arraw;
    LinearLayout ll_address_add;
    LinearLayout ll_open;
    LinearLayout ll_close;
    TextView tv_total;
    TextView tv_price;
    TextView tv_jifen;
    ImageView iv_jifen;
    ImageView iv_jifen_shuoming;

    View headerView;
    View footerView;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    PlaceOrderAdapter adapter;

    /**
     * This uses the same id as the footer's tv_price field, but it is resolved by the
     * ButterKnife.bind call in initViews rather than inside the footer view.
     */
    @BindView(R.id.tv_price)
    TextView tvActualPrice;

    /**
     * onActivityResult reloads the preview only for this request code.
     */
    public final static int code_request_address = 100;
    /**
     * Holds the latest preview request; the callbacks in requestOrderInfo compare against it to
     * drop responses from superseded requests.
     */
    Observable<BaseEntity<PlaceorderRes>> observable_orderinfo;
    Observable<BaseEntity<OrderSubmitRes>> observable_submit;

    /**
     * Latest order preview from the server. It is null until the first successful load, and the
     * click handlers read it without a null check.
     */
    PlaceorderRes result;
    String type_id;
    int type;//0：立即购买、1：购物车里面结算



    @Override
    protected int getContentViewResId() {
        return R.layout.activity_placeorder;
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
    public String getTitleString() {
        return "确认订单";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString() {
        return "  ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_1ababa;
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
        return null;
    }

    /**
     * A saved state bundle holding type_id is used instead of the launch extras. Without one, the
     * launching intent must carry extras, because the reads below dereference the bundle. The
     * defaults are type 0 and an empty type_id.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        // Run the base setup before type and type_id are read.
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null || !savedInstanceState.containsKey("type_id"))
            savedInstanceState = getIntent().getExtras();
        type = savedInstanceState.getInt("type", 0);
        type_id = savedInstanceState.getString("type_id", "");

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
        tvSubmit.setOnClickListener(this);
        // The first preview load runs here with isNeedDialog true, after the submit button is
        // wired.
        loadDatas(true);
    }

    @Override
    public void onClick(View view) {
        // The fast-double-click check gates every branch, so a rapid second tap does nothing.
        if (!BaseUtils.isFastDoubleClick()) {
            int i = view.getId();
            // ll_close is only visible when buildUI found more than three courses, so subList(0,3)
            // has enough items here.
            if (i == R.id.ll_close) {
                clearListDat();
                appendListData(result.getCourse_list().subList(0,3));
                ll_close.setVisibility(View.GONE);
                ll_open.setVisibility(View.VISIBLE);
            } else if (i == R.id.ll_open) {
                clearListDat();
                appendListData(result.getCourse_list());
                ll_open.setVisibility(View.GONE);
                ll_close.setVisibility(View.VISIBLE);
            } else if (i == R.id.iv_jifen_shuoming) {
                Intent intent = new Intent(mContext, H5Activity.class);
                // The page base comes from the lightclassroom.server system property, with a
                // built-in default when it is unset.
                intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.app.example/") + "#/integral");
                intent.putExtra("title", "汇宝儿说明");
                startActivity(intent);
            } else if (i == R.id.iv_jifen) {
                // The toggle is ignored when nothing can be used. The shown price is total_price
                // minus used_integral_pay while selected, for example 100 and 20 show 80, and
                // total_price otherwise.
                if (result.getCan_used_integral() != 0) {
                    iv_jifen.setSelected(!iv_jifen.isSelected());
                    if (iv_jifen.isSelected()) {
                        double total_price = result.getTotal_price() - result.getUsed_integral_pay();
                        if (total_price < 0.0)
                            tvActualPrice.setText("￥" + total_price);
                        else
                            tvActualPrice.setText("￥" + total_price);
                    } else {
                        tvActualPrice.setText("￥" + result.getTotal_price());
                    }
                }
            } else if (i == R.id.tv_submit) {
               // requestSubmit reads iv_jifen's selected state, so the points choice shown here is
               // what gets sent.
               requestSubmit();
            }

        }
    }

    /**
     * Refresh and load-more are off, so the callbacks below stay empty; the screen reloads only
     * through loadDatas.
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

    /**
     * Each call builds a new adapter and keeps it in the adapter field.
     */
    @Override
    public ListBaseAdapter getAdapter() {
        adapter = new PlaceOrderAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    @Override
    public View getHeaderView() {
        // Inflates the address header and caches its child views for buildUI.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_palceorder, null);
        AutoUtils.auto(headerView);

        ll_address_title = headerView.findViewById(R.id.ll_address_title);
        ll_address_userinfo = headerView.findViewById(R.id.ll_address_userinfo);
        tv_attachfile = headerView.findViewById(R.id.tv_attachfile);
        tv_address_action = headerView.findViewById(R.id.tv_address_action);
        tv_username = headerView.findViewById(R.id.tv_username);
        tv_mobile = headerView.findViewById(R.id.tv_mobile);
        tv_address = headerView.findViewById(R.id.tv_address);
        view_space = headerView.findViewById(R.id.view_space);
        iv_address_arraw = headerView.findViewById(R.id.iv_address_arraw);
        ll_address_add = headerView.findViewById(R.id.ll_address_add);
        // Both the add row and the action text open the same address page for a result with
        // code_request_address.
        ll_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddressH5.class);
                intent.putExtra("title", "地址");
                intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.app.example/") + "#/address");
                startActivityForResult(intent, code_request_address);
            }
        });

        tv_address_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, AddressH5.class);
                intent.putExtra("title", "地址");
                intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.app.example/") + "#/address");
                startActivityForResult(intent, code_request_address);
            }
        });

        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview is reloaded only when the address page reports RESULT_OK; the reload passes
        // false for isNeedDialog.
        if(requestCode==code_request_address&&resultCode==RESULT_OK){
            loadDatas(false);
        }
    }

    @Override
    public View getFooterView() {
        // Inflates the totals footer and routes its four clickable views to this activity's
        // onClick.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_palceorder, null);
        AutoUtils.auto(footerView);

        ll_open = footerView.findViewById(R.id.ll_open);
        ll_close = footerView.findViewById(R.id.ll_close);
        tv_total = footerView.findViewById(R.id.tv_total);
        tv_price = footerView.findViewById(R.id.tv_price);
        tv_jifen = footerView.findViewById(R.id.tv_jifen);
        iv_jifen_shuoming = footerView.findViewById(R.id.iv_jifen_shuoming);
        iv_jifen = footerView.findViewById(R.id.iv_jifen);
        ll_open.setOnClickListener(this);
        ll_close.setOnClickListener(this);
        iv_jifen.setOnClickListener(this);
        iv_jifen_shuoming.setOnClickListener(this);
        return footerView;
    }

    /**
     * Rows have no click behaviour on this screen.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemInnerClick(View view, Object bean, int id) {

    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        // Base loading runs first, then the preview request is sent.
        super.loadDatas(isNeedDialog);
        requestOrderInfo();
    }

    protected void requestOrderInfo() {
        // Builds the request body with uid (empty when logged out), type ("course" for 0, anything
        // else "cart") and type_id.
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(this))
                uid = UserUtils.getLoginInfo(this).getUid();
            jsonObject.put("uid", uid);
            jsonObject.put("type", type == 0 ? "course" : "cart");// order type: course or cart
            jsonObject.put("type_id", String.valueOf(type_id));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable_orderinfo = retrofitService.orderview(getParmas(jsonObject));
        // Captures this request so each callback can tell whether a newer request has replaced it.
        final Observable<BaseEntity<PlaceorderRes>> current = observable_orderinfo;
        observable_orderinfo.compose(this.compose(this.<BaseEntity<PlaceorderRes>>bindToLifecycle())).subscribe(new BaseObserver<PlaceorderRes>(this) {
            @Override
            protected void onHandleSuccess(PlaceorderRes res) {
                // A later requestOrderInfo call reassigns observable_orderinfo, so a stale
                // response returns here without touching result or the UI.
                if (current != observable_orderinfo) return;
                result = res;
                onDataArrived();
                buildUI();
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                if (current != observable_orderinfo) return;
                // A server-side failure goes to the base failure state and shows the message.
                onDataArrivedFailed();
                showToast(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                if (current != observable_orderinfo) return;
                // A transport error goes to the no-network state with no toast.
                onDataArrivedWithNoNet();

            }
        });
    }

    /**
     * Submits the order built from the current preview. It returns without a request if no preview
     * has loaded yet.
     */
    protected void requestSubmit() {
        if (result == null) return;
        // The dialog is left open here; each callback below dismisses it or switches it to success
        // or failure.
        dialog.show();
        if (observable_submit != null) observable_submit.unsubscribeOn(Schedulers.io());
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(this))
                uid = UserUtils.getLoginInfo(this).getUid();
            jsonObject.put("uid", uid);
            // Joins the course ids with commas, then drops the trailing comma, so ids 12 and 15
            // give "12,15". An empty list sends an empty string.
            StringBuilder builder = new StringBuilder();
            for (PlaceorderRes.CourseListBean bean : result.getCourse_list())
                builder.append(bean.getCid()).append(",");
            if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
            jsonObject.put("cids", builder.toString());
            // Points are sent only while the toggle is selected, and the amount sent is
            // can_used_integral.
            if (iv_jifen.isSelected()) jsonObject.put("integral", String.valueOf(result.getCan_used_integral()));
            // address_id is omitted when the preview had no address.
            if(result.getAddress_info()!=null)
                jsonObject.put("address_id", String.valueOf(result.getAddress_info().getAddress_id()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable_submit = retrofitService.ordersubmit(getParmas(jsonObject));
        observable_submit.compose(this.compose(this.<BaseEntity<OrderSubmitRes>>bindToLifecycle())).subscribe(new BaseObserver<OrderSubmitRes>(this) {
            @Override
            protected void onHandleSuccess(final OrderSubmitRes res) {
              // Only a pay_status of exactly "SUCCESS" counts as paid. It shows success, posts the
              // balance-pay event and finishes after 800 ms.
              if(!TextUtils.isEmpty(res.getPay_status())
                      &&TextUtils.equals(res.getPay_status(),"SUCCESS")){
                  dialog.onSuccessed("支付成功");
                  EventBus.getDefault().post("ACTION_Balance_PAY");
                  tv_address.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          finish();
                      }
                  },800);
              }else{
                  // Any other status hands the whole response to CashierActivity after 800 ms and
                  // closes this screen. tv_address only serves as the view that schedules the
                  // delay.
                  dialog.dismiss();
                  tv_address.postDelayed(new Runnable() {
                      @Override
                      public void run() {
                          Intent intent = new Intent(mContext, CashierActivity.class);
                          intent.putExtra("data", res);
                          startActivity(intent);
                          finish();
                      }
                  },800);

              }
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.onDealFailed(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.onDealFailed(getString(R.string.net_error));
            }
        });
    }

    /**
     * Rebuilds the screen from result. The list shows at most three rows with the expand control
     * when there are more than three courses; the header shows, hides or offers to add an address;
     * the footer shows the totals.
     */
    private void buildUI() {

        clearListDat();
        if (result.getCourse_list().size() > 3) {
            appendListData(result.getCourse_list().subList(0,3));
            ll_close.setVisibility(View.GONE);
            ll_open.setVisibility(View.VISIBLE);
        } else {
            appendListData(result.getCourse_list());
            ll_close.setVisibility(View.GONE);
            ll_open.setVisibility(View.GONE);
        }
        // When need_user_address is 0, the whole address block is hidden, whatever address_info
        // holds.
        if (result.getNeed_user_address() == 0) {//不需要用户填写地址
            ll_address_title.setVisibility(View.GONE);
            ll_address_userinfo.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            view_space.setVisibility(View.GONE);
            ll_address_add.setVisibility(View.GONE);
        } else {
            ll_address_title.setVisibility(View.VISIBLE);
            view_space.setVisibility(View.VISIBLE);
            // With an address, its details and the change action show. Without one, only the add
            // row shows.
            if (result.getAddress_info() != null) {
                ll_address_userinfo.setVisibility(View.VISIBLE);
                tv_username.setText(result.getAddress_info().getConsignee());
                tv_mobile.setText(result.getAddress_info().getMobile());
                tv_address.setText(result.getAddress_info().getAddress_info());
                tv_address.setVisibility(View.VISIBLE);
                ll_address_add.setVisibility(View.GONE);
                tv_address_action.setVisibility(View.VISIBLE);
                iv_address_arraw.setVisibility(View.VISIBLE);
            } else {
                ll_address_add.setVisibility(View.VISIBLE);
                tv_address_action.setVisibility(View.GONE);
                iv_address_arraw.setVisibility(View.GONE);
                ll_address_userinfo.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);
            }
        }
        // Example: "共3件商品". The actual price below follows the points toggle, which a reload
        // (after the address page) keeps, so it agrees with what requestSubmit sends.
        tv_total.setText("共" + result.getTotal_number() + "件商品");
        tv_price.setText("￥" + result.getTotal_price());
        // Shows the user's points and how many can be used.
        tv_jifen.setText("共" + result.getUser_integral() + "个汇宝儿，可用" + result.getCan_used_integral() + "个汇宝儿");
        tvActualPrice.setText("￥" + (iv_jifen.isSelected() ? result.getTotal_price() - result.getUsed_integral_pay() : result.getTotal_price()));
    }
}
