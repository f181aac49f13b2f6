/*
 * Hosts a web-based unit test in a WebView and connects it to native UI through a JavaScript
 * object registered as "control". Page scripts call bridge methods on a WebView background thread.
 * Those that touch views post a numbered Message to handler, which updates the title, shows
 * loading states or dialogs, runs the countdown and opens the share sheet. setMinute starts a
 * Timer that sends message 2 every second, and when the count passes zero the handler calls the
 * page's getAppresult function. Answers stored through setAnswers are forwarded to the answer-card
 * screen. While time remains, back asks for confirmation before leaving.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.BaseWebViewActivity;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.ShareDialog;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;

import java.util.Timer;
import java.util.TimerTask;

public class StudyUnitTestH5 extends BaseWebViewActivity {

    /**
     * Set by a LoginEvent so that onResume reloads the page once after a login.
     */
    private boolean isNeedRefresh = false;

    /**
     * True until the first loadDatas, which loads url; later calls reload the page instead.
     */
    boolean isFirst = true;

    TextView tv_toptitle;
    TextView tv_unittest_time;
    String title;
    /**
     * Answer data pushed by the page through setAnswers, read back through getParams and passed on
     * to the answer card.
     */
    String result;
    String url;
    /**
     * Read by the page through getTypeid; initConfigs fills it from the intent extras.
     */
    String card_id;     //准考证ID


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
        // Left empty; the page's setTitle later writes into the tv_title view.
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
    public String getRightString() {
        return "答题卡";
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the top-left button through onBackPressed, so a running test still asks
                // for confirmation.
                onBackPressed();
            }
        };
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StudyUnitTestAnswerCardH5.class);
                // The answer-card address is the lightclassroom.server system property, or a
                // built-in default, followed by the answerCard route.
                intent.putExtra("url", System.getProperty("lightclassroom.server", "http://m.exam-portal.example/") + "#/answerCard");
                intent.putExtra("title", "答题卡");
                // Passes the answers last stored by setAnswers; this is null if the page has not
                // sent any yet.
                intent.putExtra("params", result);
                startActivity(intent);
            }
        };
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

    }

    @Override
    protected void onPageloadStarted(String s) {

    }

    @Override
    protected void onPageloadReceivedHttpError() {

    }

    @Override
    protected void onPageloadReceivedError(WebView webView, int i, String s, String s1) {

    }

    @Override
    public Object getInterfaceObject() {
        // A new bridge object is made per call and exposed to page scripts under the name from
        // getInterfaceTag.
        return new JsInteration();
    }

    @Override
    public String getInterfaceTag() {
        return "control";
    }

    /**
     * Bridge methods run off the UI thread, so every view change goes through handler messages.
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
            // Returns null when no token is stored; otherwise returns the uid of the saved login.
            return TextUtils.isEmpty(token) ? null : UserUtils.getLoginInfo(mContext).getUid();
        }

        @JavascriptInterface
        public String getTypeid() {
            // String.valueOf gives the text "null", not null, when card_id was never set.
            return String.valueOf(card_id);
        }

        //分享
        @JavascriptInterface
        public void share(String title, String content, String test_sn) {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(title);
            shareBean.setDescription(content);
            // The share link embeds the current uid and the page's test_sn; message 100 then opens
            // the share sheet on the UI thread.
            String shareUrl = System.getProperty("lightclassroom.server", "http://m.exam-portal.example/") + "#/shareUnitTestResult?uid=" + UserUtils.getLoginInfo(mContext).getUid() + "&test_sn=" + test_sn;
            shareBean.setUrl(shareUrl);
            Message message = new Message();
            message.what = 100;
            message.obj = shareBean;
            handler.sendMessage(message);
        }

        //跳转课程界面
        @JavascriptInterface
        public void course() {
            // Opens the course list with a fixed recommend extra.
            Intent intent = new Intent(mContext, CourseListActivity.class);
            intent.putExtra("recommend", "6");
            startActivity(intent);
        }

        @JavascriptInterface
        public void setAnswers(String result) {
            // The parameter shadows the field, hence the qualified name to store into the
            // activity.
            StudyUnitTestH5.this.result = result;
        }

        @JavascriptInterface
        public String getParams() {
            return result;
        }

        @JavascriptInterface
        public void setTitle(String title) {
            StudyUnitTestH5.this.title = title;
            // Message 0 copies title into the top title view on the UI thread.
            handler.sendEmptyMessage(0);
        }

        /**
         * minute must parse as an integer; message 1 converts it to seconds and then starts or
         * cancels the countdown.
         */
        @JavascriptInterface
        public void setMinute(String minute) {
            Message message = new Message();
            message.what = 1;
            message.obj = minute;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void apploading() {
            // Messages 10 to 14 map to loading, loaded, failed, showing the dialog and dismissing
            // it.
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
            // Missing extras make url and title empty strings; with no extras at all, these fields
            // stay null.
            url = getIntent().getExtras().getString("url", "");
            title = getIntent().getExtras().getString("title", "");
            card_id = getIntent().getExtras().getString("card_id", "2438853");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        tv_toptitle = (TextView) findViewById(R.id.tv_title);
        tv_unittest_time = (TextView) findViewById(R.id.tv_unittest_time);
        // An empty url skips loading entirely.
        if (!TextUtils.isEmpty(url)) loadDatas(true);
        // Hides the countdown bar and the answer-card button until the page sends a duration.
        cancelTimertask();
    }


    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof LoginEvent) {
            // Only sets a flag here; the reload waits for onResume, so it happens when the screen
            // is visible again.
            isNeedRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // The flag is cleared before reloading so that one login causes exactly one reload.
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

    /**
     * Created during activity construction on the main thread, so handleMessage runs where views
     * may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv_toptitle.setText(title);
            } else if (msg.what == 1) {
                // For example, "5" gives 300 seconds and shows the bar, while "0" gives 0, which
                // cancels the timer and keeps the bar hidden.
                int minute = Integer.parseInt((String) msg.obj);
                second = minute * 60;
                if (second == 0) {
                    cancelTimertask();
                } else {
                    findViewById(R.id.ll_unittest).setVisibility(View.VISIBLE);
                    startTimertask();
                }
            } else if (msg.what == 2) {
                // The time is shown before the decrement, so with 300 seconds the first tick shows
                // 05:00 and leaves 299.
                tv_unittest_time.setText(getTime());
                second--;
                // After 00:00 is shown, second drops to -1. It is reset to 0 so that onBackPressed
                // no longer asks, and the page's getAppresult function is then called.
                if (second < 0) {
                    cancelTimertask();
                    second = 0;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:getAppresult()");
                        }
                    });
                }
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
                if (!TextUtils.isEmpty((String) msg.obj))
                    showToast((String) msg.obj);
            } else if (msg.what == 100) {
                ShareBean shareBean = (ShareBean) msg.obj;
                showShareDialog(shareBean.getTitle(), shareBean.getDescription(), shareBean.getUrl());
            }
        }
    };

    Timer timer;
    int second;

    /**
     * Formats second as zero-padded mm:ss. For example, 65 gives 01:05; minutes are not capped, so
     * 6000 gives 100:00.
     */
    private String getTime() {
        StringBuilder builder = new StringBuilder();
        int min = second / 60;
        int sec = second % 60;
        if (min < 10)
            builder.append("0");
        builder.append(min);
        builder.append(":");
        if (sec < 10)
            builder.append("0");
        builder.append(sec);
        return builder.toString();
    }

    private void startTimertask() {
        // Cancelling any earlier timer keeps a repeated setMinute from doubling the tick rate.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so it only posts message 2.
                handler.sendEmptyMessage(2);
            }
        }, 1000, 1000);
        // The answer-card button shows only while a countdown is running.
        findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
    }

    private void cancelTimertask() {
        if (timer != null)
            timer.cancel();
        findViewById(R.id.ll_unittest).setVisibility(View.GONE);
        findViewById(R.id.ll_right).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Stops the ticks and drops queued messages before teardown, so no handler work touches
        // views after destroy.
        if (timer != null)
            timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // second is 0 before any countdown and after time runs out, so back leaves directly;
        // otherwise a dialog offers to continue (no action) or to abandon, which finishes the
        // screen.
        if (second == 0)
            super.onBackPressed();
        else
            new AlertDialog.Builder(mContext).setMessage("如果结束考试,此准考证号将无法再次使用。确认放弃本次考试吗？").setPositiveButton("继续考试", null)
                    .setNegativeButton("放弃考试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
    }


    //显示分享弹框
    protected void showShareDialog(String title, String desc, String url) {
        // Repacks the parts into a fresh ShareBean and shows the share sheet in the BottomDialog
        // style.
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setDescription(desc);
        shareBean.setUrl(url);
        new ShareDialog(mContext, R.style.BottomDialog).setShareInfo(shareBean).show();
    }
}
