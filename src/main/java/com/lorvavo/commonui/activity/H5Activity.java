/*
 * Shows a web page in a WebView with a white title bar and loads the URL that the starting Intent
 * passes in its extras. It also gives the page a JavaScript bridge named "control". WebView runs
 * bridge calls on a background thread, so most bridge methods only post a code to the handler,
 * which changes the title, the loading state, the dialog or the share sheet on the main thread. A
 * login event sets a flag, and the next onResume reloads the page because of it. The back key
 * either walks back through the page history or closes the activity, depending on the isCangoBack
 * extra.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.BaseWebViewActivity;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.ShareDialog;
import com.lorvavo.httplibrary.http.UserUtils;

import org.simple.eventbus.EventBus;

/**
 * H5基础
 */

public class H5Activity extends BaseWebViewActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview;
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
        // title comes from the extras or from the page's setTitle call; when it is null or empty
        // the bar shows "H5".
        return TextUtils.isEmpty(title) ? "H5" : title;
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
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(String url) {

    }

    @Override
    protected void onPageLoadFinished(String url) {
        // When the page finishes loading, the activity leaves its loading state, whether or not
        // the page itself called apploadFinish.
        onDataArrived();
    }

    @Override
    protected void onPageloadStarted(String url) {
    }

    @Override
    protected void onPageloadReceivedHttpError() {

    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public Object getInterfaceObject() {
        // The base class registers this object under getInterfaceTag, so page scripts call it as
        // control.getToken(), control.share(...) and so on.
        return new H5Activity.JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        return "control";
    }

    String url;
    String title;
    TextView tv_toptitle;
    boolean isCangoBack = false;
    /**
     * Set by a LoginEvent and cleared by onResume, so the page reloads only once for each login.
     */
    private boolean isNeedRefresh = false;

    /**
     * js交互接口
     */
    public class JsInteration {

        @JavascriptInterface
        public String getToken() {
            String token = UserUtils.getToken(mContext);
            return token;
        }

        @JavascriptInterface
        public String getUid() {
            String token = UserUtils.getToken(mContext);
            // With no stored token this returns null rather than a uid, so the page can treat the
            // user as logged out.
            return TextUtils.isEmpty(token) ? null : UserUtils.getLoginInfo(mContext).getUid();
        }

        @JavascriptInterface
        public void goBack(String value) {
            // Both branches close the activity; any value other than "0", including null, also
            // posts the string "Next" on the default EventBus.
            if (TextUtils.equals(value, "0")) {
                finish();
            } else {
                finish();
                EventBus.getDefault().post("Next");
            }
        }

        @JavascriptInterface
        public void goLogin() {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(String arg) {
            // This writes title from the bridge thread; handler case 0 reads it on the main thread
            // and puts it in tv_toptitle.
            title = arg;
            Message message = new Message();
            message.what = 0;
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void course() {
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.qxt.courselist");
            intent.putExtra("recommend", "6");
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String title, String description, String test_sn) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setDescription(description);
            // For example, with uid 42 and test_sn "A1" the URL is the server base followed by
            // "#/shareUnitTestResult?uid=42&test_sn=A1". The base comes from the
            // "lightclassroom.server" system property, or from the default when that property is
            // unset.
            String url = System.getProperty("lightclassroom.server", "http://m.share-site.example/") + "#/shareUnitTestResult?uid=" + UserUtils.getLoginInfo(mContext).getUid() + "&test_sn=" + test_sn;
            shareBean.setUrl(url);
            Message message = new Message();
            message.what = 100;
            message.obj = shareBean;
            // The ShareBean goes to the main thread as msg.obj under code 100, where
            // showShareDialog opens it.
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void apploading() {
            // Codes 10 to 14 match the branches in handler: loading, loaded, failed, show dialog,
            // dismiss dialog.
            handler.sendEmptyMessage(10);
        }

        @JavascriptInterface
        public void apploadFinish() {
            handler.sendEmptyMessage(11);
        }

        @JavascriptInterface
        public void apploadFailed() {
            handler.sendEmptyMessage(12);
        }

        @JavascriptInterface
        public void appshowDialog() {
            handler.sendEmptyMessage(13);
        }

        @JavascriptInterface
        public void appdismissDialog(String msg) {
            Message message = new Message();
            message.what = 14;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // Missing extras default to "" and false; with no extras at all, url stays null and
            // initViews skips loading.
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("title", "");
            isCangoBack = getIntent().getExtras().getBoolean("isCangoBack", false);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_toptitle = (TextView) findViewById(R.id.tv_title);
        // initConfigs runs before this, so url is already set; an empty or null url leaves the
        // WebView blank.
        if (!TextUtils.isEmpty(url)) {
            loadDatas(true);
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            // The reload lets the page ask the bridge again for the token and uid of the user who
            // just logged in.
            webView.reload();
        }
    }

    /**
     * The first loadDatas call loads url; every later call reloads whatever page the WebView is
     * showing now.
     */
    boolean isFirst = true;

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        if (isFirst) {
            loadURL(url);
            isFirst = false;
        } else {
            webView.reload();
        }
    }

    @Override
    public void onBackPressed() {
        // For example, with isCangoBack true and two pages in the history, the first back press
        // returns to the earlier page and the second one closes the activity.
        if (isCangoBack) {//启用网页返回
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
            return;
        }
        finish();
    }

    protected void showShareDialog(String title, String desc, String webpageUrl) {//分享自测单元结果
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setDescription(desc);
        shareBean.setUrl(webpageUrl);
        ShareDialog dialog = new ShareDialog(mContext, R.style.BottomDialog).setShareInfo(shareBean);
        dialog.show();
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, here
     * the main thread that builds the activity, so UI work is safe in its branches.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_toptitle.setText(title);
            } else if (msg.what == 10) {
                onDataLoading();
            } else if (msg.what == 11) {
                onDataArrived();
            } else if (msg.what == 12) {
                onDataArrivedFailed();
            } else if (msg.what == 13) dialog.show();
            else if (msg.what == 14) {
                // dialog is the inherited dialog shown by code 13; the page's message appears as a
                // toast only when it is not empty.
                dialog.dismiss();
                if (!TextUtils.isEmpty((String) msg.obj))
                    showToast((String) msg.obj);
            } else if (msg.what == 100) {
                ShareBean bean = (ShareBean) msg.obj;
                // The bean is unpacked and given to showShareDialog, which builds a fresh
                // ShareBean for the bottom share dialog.
                showShareDialog(bean.getTitle(), bean.getDescription(), bean.getUrl());
            }
        }
    };
}
