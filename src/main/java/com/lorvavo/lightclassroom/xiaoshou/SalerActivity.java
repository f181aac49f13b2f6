/*
 * Shows a role-specific sales web page in a WebView and lets the page call back into the app
 * through a JavaScript bridge object. initConfigs reads the role from the intent extras and builds
 * the page URL and title. initViews then loads that URL once through loadDatas, and later
 * loadDatas calls reload the page instead. Bridge methods run on the WebView's own thread, so they
 * only post message codes to handler, which does the UI work on the main thread. A LoginEvent sets
 * isNeedRefresh, so the page is reloaded on the next onResume.
 */
package com.lorvavo.lightclassroom.xiaoshou;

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
import com.lorvavo.commonui.activity.LoginActivity;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.ShareDialog;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;

import org.simple.eventbus.EventBus;

public class SalerActivity extends BaseWebViewActivity {

    /**
     * Bound in initViews, so a code-0 message handled before that would hit null.
     */
    TextView tv_toptitle;
    /**
     * Stays null when there are no extras or the role is not 2, 3 or 4; initViews then loads
     * nothing.
     */
    String url;
    String title;
    /**
     * The default is 3 when extras exist but lack "role", and 0 when there are no extras at all.
     */
    int role;
    private boolean isNeedRefresh = false;
    /**
     * Lets the first loadDatas call load the URL while later calls only reload the current page.
     */
    boolean isFirst = true;
    // Carries JavaScript bridge callbacks over to the UI thread
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 0 sets the title, 10 to 12 are the loading states, 13 and 14 show and
            // hide the dialog, and 100 needs a ShareBean in obj or the cast fails.
            if (msg.what == 0) {
                tv_toptitle.setText(title);
            } else if (msg.what == 10) {
                onDataLoading();
            } else if (msg.what == 11) {
                onDataArrived();
            } else if (msg.what == 12) {
                onDataArrivedFailed();
            } else if (msg.what == 13) {
                dialog.show();
            } else if (msg.what == 14) {
                dialog.dismiss();
                // isEmpty covers both null and "", so appdismissDialog(null) only hides the
                // dialog.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    showToast((String) msg.obj);
                }
            } else if (msg.what == 100) {
                ShareBean shareBean = (ShareBean) msg.obj;
                showShareDialog(shareBean.getTitle(), shareBean.getDescription(), shareBean.getUrl());
            }
        }
    };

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
        // Falls back to "H5" while title is null or empty, for example when the role is outside 2
        // to 4.
        return TextUtils.isEmpty(title) ? "H5" : title;
    }

    @Override
    public String getRightString() {
        return "管理销售";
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
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SaleListActivity.class);
                startActivity(intent);
            }
        };
    }

    @Override
    public boolean isHasRightButton() {
        // Only role 4 gets the right button that opens SaleListActivity; every other role hides
        // it.
        if (role == 2) {
            return false;
        } else if (role == 3) {
            return false;
        } else if (role == 4) {
            return true;
        }
        return false;
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void onResponseUrlArriaved(String result) {

    }

    @Override
    protected void onPageLoadFinished(String result) {
        // A finished page load is handled the same way as the bridge's apploadFinish, which sends
        // code 11.
        onDataArrived();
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
        // Page scripts reach these methods under the name from getInterfaceTag.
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
            // Example: role 4 selects the "#/saleAgents" route appended to the server base.
            role = getIntent().getExtras().getInt("role", 3);
            if (role == 2) {
                // The base comes from the "lightclassroom.server" system property or the fallback,
                // and the hash route is appended directly, so the base must end with "/".
                url = System.getProperty("lightclassroom.server", "http://m.salesapp.example/") + "#/teacher";
                title = "我的业绩";
            } else if (role == 3) {
                url = System.getProperty("lightclassroom.server", "http://m.salesapp.example/") + "#/saleUser";
                title = "我的业绩";
            } else if (role == 4) {
                url = System.getProperty("lightclassroom.server", "http://m.salesapp.example/") + "#/saleAgents";
                title = "我的业绩";
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_toptitle = (TextView) findViewById(R.id.tv_title);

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
        // The reload is deferred to onResume so it runs once the activity is visible again after
        // login.
        if (mEvent instanceof LoginEvent) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // The flag is cleared before reloading so a later resume does not reload again.
            isNeedRefresh = false;
            webView.reload();
        }
    }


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
        // Back first walks the WebView history and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    protected void showShareDialog(String title, String desc, String url) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setDescription(desc);
        shareBean.setUrl(url);
        new ShareDialog(mContext, R.style.BottomDialog)
                .setShareInfo(shareBean)
                .show();
    }

    public class JsInteration {
        @JavascriptInterface
        public String getToken() {
            // May be empty when no user is logged in.
            String token = UserUtils.getToken(mContext);
            return token;
        }

        @JavascriptInterface
        public String getUid() {
            String token = UserUtils.getToken(mContext);
            // Returns null when there is no token, so the page can tell a logged-out user apart
            // from a missing uid.
            return TextUtils.isEmpty(token) ? null : UserUtils.getLoginInfo(mContext).getUid();
        }


        @JavascriptInterface
        public void goBack(String value) {
            // Any value other than "0", null included, also posts the string "Next" on the default
            // EventBus after finishing.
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
        public void setTitle(String value) {
            // title is written on the bridge thread; the code-0 message makes the handler copy it
            // into tv_toptitle on the UI thread.
            title = value;
            Message message = new Message();
            message.what = 0;
            handler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void share(final String title, final String desc, String test_sn) {

        }

        @JavascriptInterface
        public void apploading() {
            // Codes 10 to 13 map to onDataLoading, onDataArrived, onDataArrivedFailed and showing
            // the dialog.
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
            // Code 14 carries the text for an optional toast, shown after the dialog is dismissed.
            Message message = new Message();
            message.what = 14;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }
}
