/*
 * Shows a web page in a WebView, with url, title and an opaque params string taken from the
 * launching Intent, and gives page scripts a bridge object under the tag "control". The page reads
 * the token, uid and params through the bridge, and sets the title or drives the loading and
 * dialog states by posting message codes to a handler that runs on the main thread. A LoginEvent
 * marks the page for one reload on the next onResume. The title falls back to "随堂测", and back
 * closes the screen without walking the WebView history.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.BaseWebViewActivity;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;

public class StudyUnitTestAnswerCardH5 extends BaseWebViewActivity {

    String url;
    String title;
    /**
     * Read from the "params" extra, logged once in initConfigs and returned unchanged to the page
     * by getParams.
     */
    String params;

    private boolean isNeedRefresh = false;

    TextView tv_toptitle;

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
        return TextUtils.isEmpty(title) ? "随堂测" : title;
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
    public String getRightString() {
        // The right button is switched off, so this empty text and the no-op listener below have
        // no effect on the bar.
        return "";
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
                onBackPressed();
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
    protected WebView getWebView() {
        return ((WebView) findViewById(R.id.webView));
    }

    @Override
    protected void onResponseUrlArriaved(String result) {

    }

    @Override
    protected void onPageLoadFinished(String result) {

    }

    @Override
    protected void onPageloadStarted(String result) {

    }

    @Override
    protected void onPageloadReceivedHttpError() {

    }

    @Override
    protected void onPageloadReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public Object getInterfaceObject() {
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        return "control";
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("title", "");
            params = getIntent().getExtras().getString("params", "");

            // getString with a "" default never yields null here, so the log call always receives
            // a string.
            Log.d("params==", params);
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_toptitle = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(url)) {
            // An empty url leaves the WebView blank, since nothing is loaded.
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
        // Deferred to onResume, so the reload happens once this screen is visible again after a
        // login elsewhere.
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            isNeedRefresh = false;
            webView.reload();
        }
    }

    /**
     * Only the first loadDatas loads url; later calls reload the page currently shown.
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
        // Unlike StudyPlanH5, back does not step through the WebView history; it goes straight to
        // the base behaviour.
        super.onBackPressed();
    }

    public class JsInteration {

        @JavascriptInterface
        public String getToken() {
            String token = UserUtils.getToken(mContext);

            return token;
        }

        @JavascriptInterface
        public String getUid() {
            String token = UserUtils.getToken(mContext);

            // Uid is read only when a token exists; an empty token gives the page null.
            return TextUtils.isEmpty(token) ? null : UserUtils.getLoginInfo(mContext).getUid();
        }

        @JavascriptInterface
        public String getParams() {
            // Returns "" when the extra was missing and null when the Intent had no extras at all.
            return params;
        }

        @JavascriptInterface
        public void setTitle(String value) {
            // Set on the bridge thread; message 0 then copies it into the top title view on the
            // main thread.
            title = value;
            Message message = new Message();
            message.what = 0;
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void apploading() {
            // Codes 10 to 14 each map to one handler branch that calls the base class's loading or
            // dialog handling.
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

    /**
     * Built when the activity is constructed on the main thread, so its messages run on the UI
     * thread in the order they were posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //设置标题
                tv_toptitle.setText(title);

            } else if (msg.what == 10) {
                //开始加载效果
                onDataLoading();
            } else if (msg.what == 11) {
                //加载完毕
                onDataArrived();
            } else if (msg.what == 12) {
                //加载失败
                onDataArrivedFailed();
            } else if (msg.what == 13) {
                //显示对话框
                dialog.show();
            } else if (msg.what == 14) {
                //关闭对话框
                dialog.dismiss();
                //显示Toast
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    // A null or empty message closes the dialog without showing a toast.
                    showToast((String) msg.obj);
                }
            }
        }

    };

}
