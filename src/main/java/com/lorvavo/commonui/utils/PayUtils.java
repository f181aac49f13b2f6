/*
 * Starts WeChat and Alipay payments from an Activity and reports success through
 * OnPayResultCallBack. The constructor registers this instance on the simple EventBus and creates
 * the WeChat API handle. A WeChat result arrives as a bus event, which onEventMainThread matches
 * against the string ACTION_PAY. Alipay's payV2 runs on a new thread, and its result map goes back
 * through mHandler. There, status 9000 fires the callback and any other status shows a failure
 * toast. The callback is read only when a result arrives, so it must be set before then.
 */
package com.lorvavo.commonui.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvavo.commonui.alipay.PayResult;
import com.lorvavo.commonui.entity.OrderWxPayRes;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PayUtils {

    /**
     * Message code by which mHandler recognises an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 用于封装第三方协议的开发商信息
     */
    public static final String APPID = "";

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";

    LinearLayout ll_operation;
    Activity mContext;
    OnPayResultCallBack onPayResultCallBack;
    private IWXAPI api;

    public PayUtils(Activity context) {
        mContext = context;
        // After registration the bus delivers subscribed events to this instance.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    @Subscriber
    public void onEventMainThread(Object event) {
        if (event.equals("ACTION_PAY")) {
            if (onPayResultCallBack != null)
                onPayResultCallBack.onWXPaySuccessed();
        }
    }

    /**
     * 微信支付
     *
     * @param response
     */
    public void payByWeixin(OrderWxPayRes response) {
        // When WeChat is not installed, a toast is shown and no request is sent.
        if (api != null) {
            // 判断是否安装微信
            if (!api.isWXAppInstalled()) {
                Toast.makeText(mContext, "您还没有安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = response.getPartnerid();
        req.prepayId = response.getPrepayid();
        req.nonceStr = response.getNoncestr();
        // timeStamp is a String field, so the response value is converted by concatenation.
        req.timeStamp = response.getTimestamp() + "";
        req.packageValue = "Sign=WXPay";
        req.sign = response.getSign();
        req.extData = "app data"; // optional
        api.sendReq(req);
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    public void payAlipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels in msg.obj, so the toast and callback run on mHandler's
                // thread, not on the pay thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    public interface OnPayResultCallBack {
        public void onAlipaySuccessed();

        public void onWXPaySuccessed();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map from payV2 placed there by the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (onPayResultCallBack != null) onPayResultCallBack.onAlipaySuccessed();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public OnPayResultCallBack getOnPayResultCallBack() {
        return onPayResultCallBack;
    }

    public void setOnPayResultCallBack(OnPayResultCallBack onPayResultCallBack) {
        this.onPayResultCallBack = onPayResultCallBack;
    }
}
