/*
 * Shows the membership card screen. On start it asks the server for the card options and the
 * user's membership state, shows the cards in a three-column grid with the last card preselected,
 * and labels the buy button as a purchase or a renewal. Tapping the button sends the checked card
 * id and, once the order comes back, opens the cashier screen with it. The latest response is kept
 * in result, which both the grid setup and the card lookup read, so a load must succeed before a
 * purchase can find a card. A web view can show an HTML introduction whose network images load
 * only after the page finishes, and any of three payment events closes the screen.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.OrderSubmitRes;
import com.lorvavo.lightclassroom.entity.VipInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.VipCardAdapter;
import com.lorvavo.lightclassroom.order.CashierActivity;
import com.lorvavo.lightclassroom.widget.ChildWebView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity {

    @BindView(R.id.rv_vip_list)
    RecyclerView rv_vip_list;
    @BindView(R.id.wv_vip_introduce)
    ChildWebView wvVipIntroduce;
    Unbinder unbinder;
    /**
     * The current info request; each loadDatas call replaces it with a new one.
     */
    Observable<BaseEntity<VipInfo>> observable;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    /**
     * Glide options that show the default header icon both while an image loads and when it fails,
     * cropped to fill the view.
     */
    public RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_header_default)
            .error(R.mipmap.icon_header_default)
            .priority(Priority.HIGH);
    /**
     * The last successful vip info response; null until the first load succeeds, and read by
     * buildUI and getCardId.
     */
    VipInfo result;
    @BindView(R.id.tv_valid_date)
    TextView tv_valid_date;
    /**
     * The purchase request and its subscription handle; the handle is captured in doOnSubscribe so
     * a later tap can dispose the earlier request.
     */
    Observable<BaseEntity<OrderSubmitRes>> observable_buy;
    Disposable disposable_buy;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_vip;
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
        return "会员卡";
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
        // The back button simply closes the screen.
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
        // Views must be bound before loadDatas runs, because its success callback writes to tvBuy,
        // tv_valid_date and rv_vip_list.
        unbinder = ButterKnife.bind(VipActivity.this);
        AutoUtils.auto(this);
        loadDatas(true);
    }

    private void buildUI() {
        // A null list shows the empty state; an empty but non-null list still builds an empty
        // grid.
        if (result.getList() == null) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
        } else {
            onDataArrived();
            VipCardAdapter adapter = new VipCardAdapter(mContext);
            adapter.setmDataList(result.getList());
            rv_vip_list.setAdapter(adapter);
            rv_vip_list.setLayoutManager(new GridLayoutManager(mContext, 3));
            // Preselects the last card, so a list of three cards checks index 2 and getCardId
            // returns that card's id unless another card is checked.
            if (!result.getList().isEmpty()) {
                result.getList().get(result.getList().size() - 1).isChecked = true;
            }
            // With no user info the button offers a purchase, and INVISIBLE hides the expiry date
            // while keeping its space in the layout.
            if (result.getUser_info() == null) {
                tvBuy.setText("立即购买");
                tv_valid_date.setVisibility(View.INVISIBLE);
            } else if (result.getUser_info().getIs_vip() == 1) {
                tvBuy.setText("立即续费");
                tv_valid_date.setVisibility(View.VISIBLE);
                tv_valid_date.setText("有效期至" + result.getUser_info().getVip_expires_time());
            } else {
                tvBuy.setText("立即购买");
                tv_valid_date.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Any of the three payment event strings closes this screen; other events are ignored
        // here.
        if (mEvent.equals("ACTION_Balance_PAY") || mEvent.equals("ACTION_WXPAY") || mEvent.equals("ACTION_Apily_PAY")) {
            finish();
        }
    }

    protected void buildWebView(String html) {
        wvVipIntroduce.setFocusable(false);
        // Kept in a field so MyWebViewClient can unblock images once the page has finished
        // loading.
        webSettings = wvVipIntroduce.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images stay blocked until onPageFinished, so the text is laid out before any
        // images download.
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false); //禁止缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvVipIntroduce.setWebViewClient(new MyWebViewClient());
        wvVipIntroduce.loadData(html, "text/html; charset=UTF-8", null);
    }

    WebSettings webSettings;

    /**
     * 拦截所有跳转，页面加载完成后加载网络图片并调整图片尺寸
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true swallows every link navigation, so the view never leaves the loaded HTML.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Unblocking here starts the image downloads, then imgReset resizes the images.
            webSettings.setBlockNetworkImage(false);
            imgReset();
        }
    }

    /**
     * 解决图片的尺寸问题
     */
    private void imgReset() {

        // Injects JavaScript that caps each img at the full view width and sets its height to
        // auto, which keeps the aspect ratio.
        wvVipIntroduce.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");
    }


    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (observable != null) {
            observable.unsubscribeOn(Schedulers.io());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A logged-out user sends an empty uid; the request is still made.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.vipinfo(getParmas(jsonObject));
        // The subscription goes through the base compose with bindToLifecycle. Success stores the
        // response and rebuilds the UI, a server failure code shows the failed state, and a thrown
        // error shows the no-network state.
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<VipInfo>(this) {
                    @Override
                    protected void onHandleSuccess(VipInfo res) {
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

    /**
     * Returns the card_id of the first checked card, or -1 when none is checked; for an empty list
     * the loop never runs, so the result is -1.
     */
    private int getCardId() {
        for (VipInfo.ListBean listBean : result.getList()) {
            if (listBean.isChecked) {
                return listBean.getCard_id();
            }
        }
        return -1;
    }

    protected void buy() {
        // Disposing the earlier purchase means only the latest request's callbacks run when the
        // button is tapped again.
        if (disposable_buy != null) {
            disposable_buy.dispose();
        }
        final int cardid = getCardId();
        // Validation comes before dialog.show, so a missing selection only shows a toast and never
        // leaves a dialog open.
        if (cardid == -1) {
            showToast("请选择会员卡");
            return;
        }
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("card_id", cardid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable_buy = retrofitService.vipbuy(getParmas(jsonObject));
        observable_buy.compose(compose(bindToLifecycle()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        disposable_buy = d;
                    }
                })
                .subscribe(new BaseObserver<OrderSubmitRes>(this) {
                    @Override
                    protected void onHandleSuccess(final OrderSubmitRes res) {
                        // After 800 ms, opens the cashier with the order response as the "data"
                        // extra and finishes, so pressing back from the cashier does not return to
                        // this screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(mContext, CashierActivity.class);
                                intent.putExtra("data", res);
                                startActivity(intent);
                                finish();
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server failure hands its message to the dialog, while a thrown error
                        // dismisses the dialog and shows the generic network error toast.
                        dialog.onDealFailed(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }
}
