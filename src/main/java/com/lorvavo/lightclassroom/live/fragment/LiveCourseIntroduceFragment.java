/*
 * Shows the introduction tab of a live course and its bottom action bar. initConfigs reads the
 * course id, the course detail and a state flag from the fragment arguments. initViews binds the
 * views and, through buildUI, fills the title, time, buyer count and price labels and loads the
 * HTML description into the web view. It then picks which bottom buttons appear. The web view
 * starts with network images blocked; MyWebViewClient unblocks them and shrinks wide images once
 * the page has finished. Each click (buy, consult, join free) first checks login and otherwise
 * sends the user to log in.
 */
package com.lorvavo.lightclassroom.live.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.LiveCourseDetailInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.order.PlaceOrderActivity;
import com.lorvavo.lightclassroom.widget.ChildWebView;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class LiveCourseIntroduceFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_course_study_count)
    TextView tvCourseStudyCount;
    @BindView(R.id.tv_course_price)
    TextView tvCoursePrice;
    @BindView(R.id.tv_course_vip_price)
    TextView tv_course_vip_price;
    @BindView(R.id.wv_course_introduce)
    ChildWebView wv_course_introduce;
    @BindView(R.id.ll_course_introduce)
    LinearLayout llCourseIntroduce;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.view_bottom_line)
    View viewBottomLine;
    @BindView(R.id.ll_zixun)
    LinearLayout ll_zixun;
    @BindView(R.id.tv_buynow)
    TextView tv_buynow;
    @BindView(R.id.tv_join_free)
    TextView tv_join_free;

    /**
     * Course detail passed under "data"; when it or its course info is null, buildUI shows the
     * empty state and initViews hides the bottom bar.
     */
    LiveCourseDetailInfo result;
    /**
     * Read with default 0; only state 0 can show the bottom bar, and any other value hides it.
     */
    int state;
    /**
     * getInt returns 0 when the key is absent; the value is sent as a string in both the order
     * intent and the join request.
     */
    int course_id;

    Unbinder unbinder;
    /**
     * Kept as a field so MyWebViewClient can re-enable network images after loading; it is only
     * assigned when buildWebView runs.
     */
    WebSettings webSettings;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_live_course_introduce;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        // getArguments() returns null if no arguments were set, so this fragment must be created
        // with a Bundle.
        course_id = getArguments().getInt("course_id");
        result = (LiveCourseDetailInfo) getArguments().getSerializable("data");
        state = getArguments().getInt("state", 0);


    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before buildUI, which writes to the bound views; the Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        buildUI();
        // Example: price 50, vip_price 0, is_vip 1 shows the bar with only "join free"; price 0
        // shows "join free" for everyone; any other priced case shows the bar with the buttons'
        // layout visibility unchanged.
        if (state==0 && result != null && result.getCourse_info() != null) {
            if (result.getCourse_info().getPrice() == 0) {
                llBottom.setVisibility(View.VISIBLE);
                viewBottomLine.setVisibility(View.VISIBLE);
                tv_join_free.setVisibility(View.VISIBLE);
                tv_buynow.setVisibility(View.GONE);
            } else if (result.getCourse_info().getVip_price() == 0) {
                llBottom.setVisibility(View.VISIBLE);
                viewBottomLine.setVisibility(View.VISIBLE);
                if (result.getCourse_info().getVip_status().getIs_vip() == 1) {
                    tv_join_free.setVisibility(View.VISIBLE);
                    tv_buynow.setVisibility(View.GONE);
                } else {
                    llBottom.setVisibility(View.VISIBLE);
                    viewBottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                llBottom.setVisibility(View.VISIBLE);
                viewBottomLine.setVisibility(View.VISIBLE);
            }
        }else{
            // A non-zero state or missing course data hides the whole bar and its divider line.
            llBottom.setVisibility(View.GONE);
            viewBottomLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_zixun.setOnClickListener(this);
        tv_buynow.setOnClickListener(this);
        tv_join_free.setOnClickListener(this);
    }

    protected void buildUI() {

        // Missing detail leaves the labels and web view unfilled and returns before any field of
        // course info is read.
        if (result == null || result.getCourse_info() == null) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        onDataArrived();

        CourseBaseInfo courseBaseInfo = result.getCourse_info();
        tvCourseName.setText(courseBaseInfo.getTitle());
        tvTime.setText("直播时间：" + courseBaseInfo.getStart_time());
        // The count label is hidden at zero or below, but its text is still set below.
        if (courseBaseInfo.getJoined_number() > 0) {
            tvCourseStudyCount.setVisibility(View.VISIBLE);
        } else {
            tvCourseStudyCount.setVisibility(View.GONE);
        }

        tvCourseStudyCount.setText(String.valueOf(courseBaseInfo.getJoined_number()) + "人购买");

        // Example: price 30 gives "￥30"; both branches below overwrite this text again.
        tvCoursePrice.setText("￥" + courseBaseInfo.getPrice());

        // A free course shows the free label in red and hides the member price; a paid one shows
        // the price in dark text and the member price label.
        if (courseBaseInfo.getPrice() == 0) {
            tvCoursePrice.setText("免费");
            tvCoursePrice.setTextColor(getResources().getColor(R.color.color_e11515));
            tv_course_vip_price.setVisibility(View.GONE);
        } else {
            tvCoursePrice.setText("￥" + courseBaseInfo.getPrice());
            tvCoursePrice.setTextColor(getResources().getColor(R.color.color_333333));
            tv_course_vip_price.setVisibility(View.VISIBLE);
        }

        // Example: vip_price 20 gives "(会员价：20)"; the text is set even when the label is hidden.
        if (courseBaseInfo.getVip_price() == 0) {
            tv_course_vip_price.setText("(会员免费看)");
        } else {
            tv_course_vip_price.setText("(会员价：" + courseBaseInfo.getVip_price() + ")");
        }

        // With an empty description buildWebView never runs, so webSettings stays null and no
        // WebViewClient is attached.
        if (!TextUtils.isEmpty(courseBaseInfo.getDescription_html())) {
            buildWebView(courseBaseInfo.getDescription_html());
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all bound view fields; calling it a second time throws, so it relies on one bind
        // per view creation.
        unbinder.unbind();
    }


    protected void buildWebView(String html) {
        // Not focusable, so the embedded web view does not take focus from the surrounding layout.
        wv_course_introduce.setFocusable(false);
        webSettings = wv_course_introduce.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);//不显示放大缩小按钮
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
        // Images from the network are held back so text renders first; onPageFinished lifts this
        // block.
        webSettings.setBlockNetworkImage(true);//无网络图片模式
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        wv_course_introduce.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_course_introduce.getSettings().setAllowFileAccess(true);
        //缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // SINGLE_COLUMN lays content out to the screen width together with wide viewport and
        // overview mode.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_course_introduce.setWebViewClient(new MyWebViewClient());

        // The HTML is loaded as plain UTF-8 text, with no base URL and no history URL.
        wv_course_introduce.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

    }

    /**
     * Finishes loading by revealing images, and keeps all link taps inside the current
     * description.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Reads the field set in buildWebView, which is always assigned before this client is
            // attached.
            webSettings.setBlockNetworkImage(false);
            imgReset(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the WebView does not navigate for any tapped link, so the
            // description page stays shown.
            return true;
        }
    }


    @Override
    public void onClick(View view) {
        // Every case checks login first; when logged out UserUtils.goLogin receives this fragment
        // instead.
        switch (view.getId()) {
            case R.id.tv_buynow:

                if (UserUtils.isLogined(mContext)) {
                    Intent intent = new Intent(mContext, PlaceOrderActivity.class);
                    // Type 0 together with the course id as a string tells PlaceOrderActivity what
                    // is being ordered.
                    intent.putExtra("type", 0);
                    intent.putExtra("type_id", String.valueOf(course_id));
                    startActivity(intent);
                } else {
                    UserUtils.goLogin(this);
                }
                break;
            case R.id.ll_zixun:
                if (UserUtils.isLogined(mContext)) {
                    startServiceChat();
                } else {
                    UserUtils.goLogin(this);
                }
                break;
            case R.id.tv_join_free:

                if (UserUtils.isLogined(mContext)) {
                    reportJoin();
                } else {
                    UserUtils.goLogin(this);
                }

                break;
        }
    }

    /**
     * Runs a script on every img element setting max width 100% and auto height, so images wider
     * than the view scale down keeping their ratio.
     */
    private void imgReset(WebView view) {
        if (null != view) {
            view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()");
        }
    }

    private void reportJoin() {
        // The dialog is shown before the request, and each callback either updates it with a
        // result or dismisses it.
        dialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            // uid stays empty when not logged in; onClick only calls this after a login check.
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);

            jsonObject.put("course_id", String.valueOf(course_id));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<String>> observable = retrofitService.join(getParmas(jsonObject));

        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String res) {
                Log.d("onHandleSuccess", "report successed");
                dialog.onSuccessed("加入成功");
                // Posts the string event "ACTION_Balance_PAY" so subscribers for that event can
                // react to the successful join.
                EventBus.getDefault().post("ACTION_Balance_PAY");
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                Log.d("onHandleFailed", "report successed");
                dialog.onDealFailed(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                Log.d("onHandleError", "report successed");
                dialog.dismiss();
                // Transport errors close the dialog and show a generic network error toast instead
                // of a server message.
                showToast(getString(R.string.net_error));
            }
        });
    }

    protected void startServiceChat() {
        // Builds the Sobot Information with the app key and opens the chat screen from this
        // fragment's context.
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        SobotApi.startSobotChat(mContext, info);
    }
}
