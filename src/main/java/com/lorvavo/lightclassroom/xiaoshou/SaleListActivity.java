/*
 * Hosts the sales-list web page in a WebView under a white top bar, and exposes a JavaScript
 * bridge named "control". Bridge methods run on a WebView background thread. Those that touch the
 * UI send a message code to handler, which updates the title, loading state, progress dialog,
 * toast or delete confirmation on the main thread. A LoginEvent marks the page for a reload on the
 * next resume. The back button walks the WebView history before leaving the screen.
 */
package com.lorvavo.lightclassroom.xiaoshou;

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
import com.lorvavo.commonui.activity.LoginActivity;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.ShareDialog;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;

import org.simple.eventbus.EventBus;

public class SaleListActivity extends BaseWebViewActivity {

	/**
	 * Set by a LoginEvent and cleared in onResume, so one reload covers any number of logins while
	 * paused.
	 */
	private boolean isNeedRefresh=false;
	/**
	 * Base address comes from a system property with a fallback; the route after # is appended in
	 * both cases.
	 */
	String url=System.getProperty("lightclassroom.server", "https://m.sales.example/") + "#/saleList";
	/**
	 * The first loadDatas loads the URL; later calls reload the current page instead.
	 */
	boolean isFirst=true;
	TextView tv_toptitle;
	/**
	 * Null until initViews sets the default; the page can replace it through setTitle.
	 */
	String title;
@Override
public boolean isHasLeftButton() {
	return true;
}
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
		return title;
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
		// Ends the base class's loading state once the page finishes.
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
		return new JsInteration();
	}

	@Override
	public String getInterfaceTag() {
		// Page scripts reach JsInteration's methods under this name.
		return "control";
	}

	@Override
	protected void initConfigs(Bundle savedInstanceState) {

		super.initConfigs(savedInstanceState);
	}
	
	
	@Override
	protected void initViews() {

		super.initViews();
        AutoUtils.auto(this);
		tv_toptitle = (TextView) findViewById(R.id.tv_title);

		if (!TextUtils.isEmpty(url)) {
			// The default title is set before the first load so the top bar has text until the
			// page sends its own.
			title="管理销售";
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

		if(mEvent instanceof LoginEvent){
			isNeedRefresh=true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only once per login.
		if(isNeedRefresh){
			isNeedRefresh=false;
			webView.reload();
		}
	}
	
	@Override
	protected void loadDatas(boolean isNeedDialog) {
		super.loadDatas(isNeedDialog);
		if (isFirst) {
			loadURL(url);
			isFirst=false;
		}else {
			webView.reload();
		}
	}

	/**
	 * Created as a field during activity construction, so it runs on the main thread. Codes: 0
	 * title, 10 loading, 11 loaded, 12 failed, 13 show dialog, 14 hide dialog with an optional
	 * toast, 15 delete confirmation, 100 share.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				tv_toptitle.setText(title);
			}else if(msg.what==10){
				onDataLoading();
			}else if(msg.what==11){
				onDataArrived();
			}else if(msg.what==12){
				onDataArrivedFailed();
			}else if(msg.what==13){
				dialog.show();
			}else if(msg.what==14){
				dialog.dismiss();
				// A null or empty error string closes the dialog without a toast.
				if(!TextUtils.isEmpty((String)msg.obj))
					showToast((String)msg.obj);
			}
			else if(msg.what == 100) {

				ShareBean item = (ShareBean) msg.obj;

				showShareDialog(item.getTitle(),item.getDescription(),item.getUrl());
			}else if(msg.what==15){
                dialog.dismiss();
                // Only the delete button runs the page's setConfirm(); cancel just closes the
                // alert.
                new AlertDialog.Builder(mContext).setMessage("确认删除？").setNegativeButton("取消", null).setPositiveButton
                        ("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                webView.loadUrl("javascript:setConfirm()");
                            }
                        });
				}
                }).show();
			}
		}
	};

/**
 * Wraps the three strings in a ShareBean for the bottom share dialog.
 */
protected void showShareDialog(String title, String desc, String url) {
	ShareBean bean = new ShareBean();
	bean.setTitle(title);
	bean.setDescription(desc);
	bean.setUrl(url);
	new ShareDialog(mContext, R.style.BottomDialog).setShareInfo(bean).show();
}

	public class JsInteration {

		/**
		 * Returns whatever token UserUtils holds, possibly empty when logged out.
		 */
		@JavascriptInterface
		public String getToken() {
			String token =UserUtils.getToken(mContext);

			return token;
		}

		/**
		 * Returns null when there is no token, so the page can treat that as logged out.
		 */
		@JavascriptInterface
		public String getUid() {
			String token =UserUtils.getToken(mContext);
			if(!TextUtils.isEmpty(token))
				return UserUtils.getLoginInfo(mContext).getUid();
			return null;
		}

		@JavascriptInterface
		public void goBack(String opType) {
			// "0" only closes the screen; any other value, including null, also posts "Next" on
			// the default EventBus.
			if(TextUtils.equals(opType,"0"))
				finish();
			else {
				finish();
				EventBus.getDefault().post("Next");
			}
		}

		@JavascriptInterface
		public void goLogin() {
			// After a login, the LoginEvent sets isNeedRefresh, so this page reloads on return.
			Intent intent =new Intent(mContext, LoginActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void setTitle(String title) {
			// Stored from the bridge thread and read by handler's code 0 on the main thread.
			SaleListActivity.this.title = title;
			// 标题在主线程中由 handler 更新
			Message msg = new Message();
			msg.what = 0;
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public void share(String string, String string2, String string3) {
		}
		
		@JavascriptInterface
		public void apploading() {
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
		public void appdismissDialog(String err) {
			Message msg=new Message();
			msg.what=14;
			msg.obj=err;

			handler.sendMessage(msg);
		}

        @JavascriptInterface
        public void getConfirm() {

            Message msg = new Message();
            msg.what = 15;
            handler.sendMessage(msg);
        }

	}

	@Override
	public void onBackPressed() {
		// Steps back within the page history first; the screen closes only when the WebView has no
		// earlier page.
		if (webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
		} else {
			super.onBackPressed();
			finish(); // 结束当前页面
		}
	}

}
