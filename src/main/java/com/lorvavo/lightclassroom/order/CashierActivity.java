/*
 * Reads the order from the "data" extra, or from the saved state after recreation, shows its
 * amount and offers three pay options through PayTypeLayout, whose onOptionClick callback starts
 * the chosen payment. Balance asks for the pay password and pays in one request; WeChat and Alipay
 * first fetch pay data from the server and hand it to PayUtils, which reports success back through
 * onWXPaySuccessed or onAlipaySuccessed. Every success path ends in onPaid, which posts its action
 * string on EventBus and finishes after a short delay.
 */
package com.lorvavo.lightclassroom.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.OrderBalanceRes;
import com.lorvavo.commonui.entity.OrderWxPayRes;
import com.lorvavo.commonui.utils.PasswordDialog;
import com.lorvavo.commonui.utils.PayTypeLayout;
import com.lorvavo.commonui.utils.PayUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.OrderSubmitRes;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 收银台. Pays the order in the "data" extra (an OrderSubmitRes from order/submit, vip/buy or
 * unit/snbuy) by balance with the pay password, by WeChat or by Alipay, then posts the matching
 * pay event ("ACTION_Balance_PAY", "ACTION_WXPAY", "ACTION_Apily_PAY") and closes.
 */
public class CashierActivity extends BaseActivity implements PayTypeLayout.OptionCallback, PayUtils.OnPayResultCallBack {

    /**
     * Option ids of the pay types, and the pay_type each one sends to order/cashier.
     */
    private static final int PAY_BALANCE = 0;
    private static final int PAY_WEIXIN = 1;
    private static final int PAY_ALIPAY = 2;

    /**
     * Set once in initConfigs and read for amount, balance and pay_sn; saved in
     * onSaveInstanceState so it survives recreation.
     */
    OrderSubmitRes orderSubmitRes;
    TextView tv_order_amount;
    PayTypeLayout payTypeLayout;
    /**
     * Created in initViews with this activity as its result callback and unregistered from
     * EventBus in onDestroy.
     */
    PayUtils payUtils;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_cashier;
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
        return "收银台";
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
    public boolean isHasLeftButton() {
        return true;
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // A recreated activity takes the order from its saved state, a fresh one from the Intent
        // extras.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        orderSubmitRes = savedInstanceState.getParcelable("data");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that initConfigs reads, so both paths look alike.
        outState.putParcelable("data", orderSubmitRes);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        payTypeLayout = (PayTypeLayout) findViewById(R.id.pay_type_layout);
        // The amount is shown as getOrder_amount gives it, after the yuan sign.
        tv_order_amount.setText("￥" + orderSubmitRes.getOrder_amount());

        List<PayTypeLayout.Option> options = new ArrayList<>();
        PayTypeLayout.Option balance = new PayTypeLayout.Option("余额支付", PAY_BALANCE, R.mipmap.icon_balance_pay_un);
        // Only the balance option is given the user's balance and the order amount.
        balance.isBalance = true;
        balance.banlance = orderSubmitRes.getUser_balance();
        balance.amount = orderSubmitRes.getOrder_amount();
        options.add(balance);
        options.add(new PayTypeLayout.Option("微信支付", PAY_WEIXIN, R.mipmap.icon_pay_weixin));
        options.add(new PayTypeLayout.Option("支付宝支付", PAY_ALIPAY, R.mipmap.icon_pay_alipay));
        payTypeLayout.setTitle("选择支付方式");
        // The option ids are the PAY_ constants that onOptionClick compares against.
        payTypeLayout.setOperationList(options);
        // The balance row can be chosen only when the balance covers the order.
        payTypeLayout.updateBalanceState(orderSubmitRes.getOrder_amount(), orderSubmitRes.getUser_balance());

        // PayUtils reports payment success back to this activity through onWXPaySuccessed and
        // onAlipaySuccessed.
        payUtils = new PayUtils(this);
        payUtils.setOnPayResultCallBack(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // From here on, taps on the pay rows reach onOptionClick.
        payTypeLayout.setCallback(this);
    }

    @Override
    public void onDestroy() {
        // PayUtils registered itself on the bus for the WeChat result; it goes with this screen.
        EventBus.getDefault().unregister(payUtils);
        super.onDestroy();
    }

    @Override
    public void onOptionClick(PayTypeLayout.Option option) {
        // Drops a second tap that follows too soon, so a double tap cannot start two payments.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        // A null option shows the prompt to pick a pay type.
        if (option == null) {
            showToast("请选择支付方式");
        } else if (option.getId() == PAY_BALANCE) {
            PasswordDialog passwordDialog = new PasswordDialog(mContext);
            passwordDialog.setOnActionListener(new PasswordDialog.OnActionListener() {
                @Override
                public void onAction(String password) {
                    // An empty password is answered with a hint and no request is sent.
                    if (TextUtils.isEmpty(password)) {
                        showToast("请输入支付密码");
                    } else {
                        payByBalance(password);
                    }
                }
            });
            passwordDialog.show();
        } else if (option.getId() == PAY_WEIXIN) {
            payByWeixin();
        } else if (option.getId() == PAY_ALIPAY) {
            payByAlipay();
        }
    }

    /**
     * The order/cashier fields: uid, pay_sn, pay_type (balance, wxpay or alipay) and, for the
     * balance, pay_password.
     */
    private JSONObject getPayParams(String pay_type) {
        // A JSONException is only logged, so the request goes out with whatever fields were put
        // before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", UserUtils.getLoginInfo(mContext).getUid());
            jsonObject.put("pay_sn", orderSubmitRes.getPay_sn());
            jsonObject.put("pay_type", pay_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void payByBalance(String password) {
        // The shared progress dialog stays up until the response ends it with a success or failure
        // message.
        dialog.show();
        JSONObject jsonObject = getPayParams("balance");
        try {
            // The password is added only for the balance payment.
            jsonObject.put("pay_password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<OrderBalanceRes>> observable = retrofitService.orderBalancepay(getParmas(jsonObject));
        // bindToLifecycle ties the call to this activity, so a response after it is destroyed is
        // not delivered.
        observable.compose(compose(this.<BaseEntity<OrderBalanceRes>>bindToLifecycle())).subscribe(new BaseObserver<OrderBalanceRes>(this) {
            @Override
            protected void onHandleSuccess(OrderBalanceRes res) {
                // As for order/submit, only "SUCCESS" means paid.
                if (res != null && TextUtils.equals(res.getPay_status(), "SUCCESS")) {
                    dialog.onSuccessed("支付成功");
                    onPaid("ACTION_Balance_PAY");
                } else {
                    // A response without a body, or with any other status, counts as a failed
                    // payment.
                    dialog.onDealFailed("支付失败");
                }
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                // onHandleFailed shows the server's message, while onHandleError, such as a
                // network failure, shows the generic net_error text.
                dialog.onDealFailed(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.onDealFailed(getString(R.string.net_error));
            }
        });
    }

    private void payByWeixin() {
        dialog.show();
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<OrderWxPayRes>> observable = retrofitService.orderWeixinpay(getParmas(getPayParams("wxpay")));
        observable.compose(compose(this.<BaseEntity<OrderWxPayRes>>bindToLifecycle())).subscribe(new BaseObserver<OrderWxPayRes>(this) {
            @Override
            protected void onHandleSuccess(OrderWxPayRes res) {
                // The dialog is closed before PayUtils takes over; the outcome arrives later
                // through onWXPaySuccessed.
                dialog.dismiss();
                payUtils.payByWeixin(res);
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

    private void payByAlipay() {
        dialog.show();
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<String>> observable = retrofitService.orderAlipay(getParmas(getPayParams("alipay")));
        observable.compose(compose(this.<BaseEntity<String>>bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String orderInfo) {
                // The response body is the order string PayUtils passes on for Alipay; success
                // comes back through onAlipaySuccessed.
                dialog.dismiss();
                payUtils.payAlipay(orderInfo);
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

    @Override
    public void onAlipaySuccessed() {
        // A toast is used here because the progress dialog was already dismissed when the order
        // string arrived.
        showToast("支付成功");
        onPaid("ACTION_Apily_PAY");
    }

    @Override
    public void onWXPaySuccessed() {
        showToast("支付成功");
        onPaid("ACTION_WXPAY");
    }

    /**
     * Tells the waiting screens, then closes once the success message has been seen.
     */
    private void onPaid(String action) {
        // The action string is posted as the event itself, so listeners match on its value.
        EventBus.getDefault().post(action);
        // The 800 ms delay goes through the amount view, so finish runs on the main thread.
        tv_order_amount.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 800);
    }
}
