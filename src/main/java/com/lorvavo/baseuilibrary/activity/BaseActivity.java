/*
 * Serves as the abstract base for the app's screens. onCreate sets up scaling and screen size,
 * inflates the layout from getContentViewResId, builds the loading dialog and spinner, registers
 * the token-lost receiver and the event bus, binds the optional state panel and top bar, and tints
 * the status bar. Subclasses shape the top bar, status bar, back-key exit and permission flow by
 * overriding getters and hooks that return empty defaults here. The state methods switch one
 * shared panel between loading, empty, failed and offline views, and the failed views retry
 * through loadDatas. onDestroy undoes the event bus and receiver registration.
 */
package com.lorvavo.baseuilibrary.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseutilslibrary.event.LogoutEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.httplibrary.http.UserUtils;

import java.text.SimpleDateFormat;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseActivity extends BaseAPPActivity {

    /**
     * Request code that onRequestPermissionsResult uses to tell this class's own requests apart
     * from others, which go to super.
     */
    public static final int REQUEST_ACCESS_PERMISSION = 100;

    /**
     * Set to this at the very start of onCreate, so it is null before then.
     */
    protected RxAppCompatActivity mContext;

    /**
     * Read in onCreate to decide registration and again in onDestroy to decide unregistration. Set
     * it before onCreate runs and keep it unchanged afterwards so the two calls match.
     */
    public boolean isRegisterAutoFinished = true;
    /**
     * Returning 0 skips setContentView. The top bar and state panel lookups then find nothing
     * unless the subclass sets a layout some other way.
     */
    protected abstract int getContentViewResId();

    public Gson gson;
    public static String time_text;
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    /**
     * Loading dialog created in initConfigs. showDialog and dismissDialog both tolerate null and
     * check whether it is already showing.
     */
    public DialogMedical dialog;

    /**
     * Filled in pixels by getScreen, which runs before super.onCreate.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Last permission and rationale passed to checkPermission. They are kept so
     * onRequestPermissionsResult can re-check or report the same permission.
     */
    public String permission;
    public String permission_desc;

    /**
     * State panel views stay null unless the layout contains ll_state_view. Every state method
     * tests ll_state_view for null first.
     */
    LinearLayout ll_state_view;
    LinearLayout ll_loadingview;
    TextView tv_state;
    ImageView iv_state;
    RotateAnimation mFlipAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;

        AutoUtils.setSize(mContext, true, 750, 1334);

        getScreen();

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // With complex map key serialization, maps whose keys are not strings are written as
        // arrays of key/value pairs instead of using the keys' toString.
        gson = new GsonBuilder().enableComplexMapKeySerialization().create();

        if (getContentViewResId() != 0) {
            setContentView(getContentViewResId());
        }

        //页面基础配置
        initConfigs(savedInstanceState);
        // Created even when isRegisterAutoFinished is false. In that case it is simply never
        // registered.
        tokenReceiver = new TokenReceiver();
        IntentFilter filter = new IntentFilter("com.lorvavo.tokenlost");
        if (isRegisterAutoFinished) {
            // Registered in-app only, so no other app's broadcast reaches it.
            LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, filter);
        }

        //初始化默认的页面
        initDefaultViews();
        //页面布局的初始化
        initViews();
        //页面的事件处理
        initEvents();

        // Resource ids are positive, so the default of 0 leaves the status bar untouched.
        if (getSystemStatusColor() > 0) {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(getSystemStatusColor()), isSysytemStatusLight());
        }
    }

    /**
     * Requests a translucent status bar on API 19 and above and tints it transparent. It then
     * makes the first content child fit system windows so that view is padded clear of the status
     * bar.
     */
    private void setTranslucentStatus() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.transparent);//通知栏所需颜色

        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics page tracking keyed by the class's simple name, paired with onPageEnd in
        // onPause under the same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(mContext);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs after setContentView and before the views are bound. An override that skips super
     * leaves dialog and mFlipAnimation null, and several state methods call cancel on
     * mFlipAnimation unchecked.
     */
    protected void initConfigs(Bundle savedInstanceState) {

        // Rotates 0 to 359 degrees around the view's centre every 500 ms with a linear
        // interpolator and infinite repeats, giving a steady spin.
        mFlipAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        mFlipAnimation.setInterpolator(lin);
        mFlipAnimation.setDuration(500);
        mFlipAnimation.setFillAfter(true);
        mFlipAnimation.setRepeatCount(Animation.INFINITE);

        dialog = new DialogMedical(mContext, R.style.loading_dialog);
        // Taps outside the dialog do not cancel it. Only a cancel, such as the back key, reaches
        // the listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires on cancel only. Closing through dismissDialog calls dismiss, which does
                // not invoke a cancel listener.
                onDialogDismiss();
            }
        });
    }

    /**
     * Overrides must call super, or the state panel and top bar stay unbound.
     */
    protected void initViews() {
        initStateView();
        initTopView();
    }

    private void initStateView() {
        // The state panel is optional. Its four views are bound only when ll_state_view exists,
        // and the others are then assumed present.
        if (findViewById(R.id.ll_state_view) != null) {
            ll_state_view = (LinearLayout) findViewById(R.id.ll_state_view);
            ll_loadingview = (LinearLayout) findViewById(R.id.ll_loadingview);
            tv_state = (TextView) findViewById(R.id.tv_state);
            iv_state = (ImageView) findViewById(R.id.iv_state);
        }
    }

    /**
     * Runs only if the layout has ll_top. It then expects ll_back, ll_right, the titles and the
     * buttons to exist as well.
     */
    private void initTopView() {
        if (findViewById(R.id.ll_top) != null) {
            LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_top);
            LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
            LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
            TextView tv_title = (TextView) findViewById(R.id.tv_title);
            TextView tv_back = (TextView) findViewById(R.id.tv_back);
            ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
            TextView tv_right = (TextView) findViewById(R.id.tv_right);
            TextView btn_right = (TextView) findViewById(R.id.btn_right);

            if (getTopBarBgColorID() > 0) {
                ll_top.setBackgroundColor(getResources().getColor(getTopBarBgColorID()));
            }

            //设置左侧
            if (isHasLeftButton()) {
                // An image resource wins over text. If the subclass gives neither, both views keep
                // whatever visibility the layout declares.
                ll_back.setVisibility(View.VISIBLE);
                //图片
                if (getLeftResID() > 0) {
                    iv_back.setImageResource(getLeftResID());
                    iv_back.setVisibility(View.VISIBLE);
                    tv_back.setVisibility(View.GONE);
                }
                //文字
                else if (!TextUtils.isEmpty(getLeftString())) {
                    tv_back.setText(getLeftString());
                    iv_back.setVisibility(View.GONE);
                    tv_back.setVisibility(View.VISIBLE);
                }
            } else {
                ll_back.setVisibility(View.GONE);
            }

            //设置右侧
            if (isHasRightButton()) {
                // On the right, text wins over the button background. If neither is given, the
                // child views keep their layout visibility.
                ll_right.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(getRightString())) {
                    tv_right.setVisibility(View.VISIBLE);
                    btn_right.setVisibility(View.GONE);
                    tv_right.setText(getRightString());
                } else if (getRightBtnResID() > 0) {
                    tv_right.setVisibility(View.GONE);
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setBackgroundResource(getRightBtnResID());
                }
            } else {
                ll_right.setVisibility(View.GONE);
            }

            //设置标题
            if (!TextUtils.isEmpty(getTitleString())) {
                // The title string takes precedence. The resource id is used only when the string
                // is empty.
                tv_title.setText(getTitleString());
            } else if (getTitleResID() > 0) {
                tv_title.setText(getString(getTitleResID()));
            }

            //设置文字颜色
            if (getTitleColorID() > 0) {
                // The colour getters default to white, which is a positive id, so these colours
                // are applied unless a subclass returns 0.
                tv_title.setTextColor(getResources().getColor(getTitleColorID()));
            }
            if (getLeftTitleColorID() > 0) {
                tv_back.setTextColor(getResources().getColor(getLeftTitleColorID()));
            }
            if (getRightTitleColorID() > 0) {
                tv_right.setTextColor(getResources().getColor(getRightTitleColorID()));
            }

            // Each listener is attached only when its getter returns non-null, so defaults leave
            // click handling as declared in the layout.
            if (getTitleClickListener() != null) {
                tv_title.setOnClickListener(getTitleClickListener());
            }
            if (getLeftClickListener() != null) {
                ll_back.setOnClickListener(getLeftClickListener());
            }
            if (getRightClickListener() != null) {
                ll_right.setOnClickListener(getRightClickListener());
            }
        }
    }

    /**
     * Receives events from the simple EventBus once initEvents has registered this activity.
     */
    @Subscriber
    public void onEventMainThread(Object event) {

        // A LogoutEvent object or the plain string "com.lorvavo.tokenlost" removes the stored
        // token.
        if (event instanceof LogoutEvent || "com.lorvavo.tokenlost".equals(event)) {
            UserUtils.removeToken(mContext);
        }

        // Every event, including logout ones, is then passed on to the subclass hook.
        onEventReceive(event);
    }

    public void onEventReceive(Object mEvent) {

    }

    /**
     * Overrides must call super. Otherwise onEventMainThread never receives events, while
     * onDestroy still unregisters inside its try block.
     */
    protected void initEvents() {
        EventBus.getDefault().register(this);
    }

    private void initDefaultViews() {

    }

    //首次获取数据的入口
    protected void loadDatas(boolean isNeedDialog) {
        // In this class it only shows the loading panel. Subclasses override it to fetch data, and
        // the failed and offline panels call it with true to retry.
        if (isNeedDialog) {
            //加载视图
            onDataLoading();
        }
    }

    /**
     * Hides the icon and text, shows the loading view and clears any retry click. It does not
     * start mFlipAnimation.
     */
    protected final void onDataLoading() {
        if (ll_state_view != null) {

            tv_state.setVisibility(View.GONE);
            iv_state.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            ll_loadingview.setVisibility(View.VISIBLE);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * Hides the whole panel and removes the click listener. Unlike the other state methods, it
     * checks mFlipAnimation for null before cancelling it.
     */
    protected final void onDataArrived() {
        if (ll_state_view != null) {
            if (mFlipAnimation != null) {
                mFlipAnimation.cancel();
            }
            ll_loadingview.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.GONE);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * Shows the blank-data icon with the given text. The listener is cleared, so tapping the panel
     * does nothing.
     */
    protected final void onDataArrivedEmpty(String str) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            ll_loadingview.setVisibility(View.GONE);
            iv_state.setBackgroundResource(R.mipmap.icon_data_blank);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(str);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * Same as the one-argument version, but with a caller-supplied drawable id for the icon.
     */
    protected final void onDataArrivedEmpty(String str, int iconid) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            ll_loadingview.setVisibility(View.GONE);
            iv_state.setBackgroundResource(iconid);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(str);
            ll_state_view.setOnClickListener(null);
        }
    }

    /**
     * Shows the refresh icon and the load-failed text. Tapping the panel calls loadDatas(true),
     * which shows the loading view again and lets an override fetch again.
     */
    protected final void onDataArrivedFailed() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            ll_loadingview.setVisibility(View.GONE);
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_load_failed));
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    /**
     * Same as onDataArrivedFailed, with caller text in place of the fixed message.
     */
    protected final void onDataArrivedFailed(String desc) {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_state_view.setVisibility(View.VISIBLE);
            ll_loadingview.setVisibility(View.GONE);
            iv_state.setBackgroundResource(R.drawable.icon_refresh_selector);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(desc);
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    /**
     * Offline variant with the no-network icon and text. It retries the same way on tap.
     */
    protected final void onDataArrivedWithNoNet() {
        if (ll_state_view != null) {
            mFlipAnimation.cancel();
            ll_loadingview.setVisibility(View.GONE);
            ll_state_view.setVisibility(View.VISIBLE);
            iv_state.setBackgroundResource(R.mipmap.icon_netnowork);
            iv_state.setVisibility(View.VISIBLE);
            tv_state.setVisibility(View.VISIBLE);
            tv_state.setText(getString(R.string.alert_net));
            ll_state_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDatas(true);
                }
            });
        }
    }

    protected final void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view holds focus.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected final void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Falls back to the decor view when nothing has focus, since showSoftInput needs a view.
        View focusView = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        inputManager.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if it is still showing, so it does not outlive its window.
        dismissDialog();

        // Unregistering from the bus and the local broadcast manager is wrapped so that a failure
        // in either is only printed.
        try {
            EventBus.getDefault().unregister(this);

            // Mirrors the registration condition in onCreate.
            if(isRegisterAutoFinished) {
                if (tokenReceiver != null) {
                    LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public int getTopBarBgColorID() {
        return 0;
    }

    //获取屏幕尺寸  方法配置
    protected void getScreen() {
        // Reads the default display's metrics in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Builds the options once and returns the same object afterwards, so later calls ignore their
     * resid. For example, getOptions(A) then getOptions(B) both return placeholder and error A.
     */
    public synchronized RequestOptions getOptions(int resid) {
        if (options == null) {
            options = new RequestOptions()
                    .centerCrop()
                    .placeholder(resid)
                    .error(resid)
                    .priority(Priority.HIGH);
        }

        return options;
    }

    /**
     * Cached separately from getOptions, so header images can use a different resource from other
     * images. It follows the same first-call-wins rule.
     */
    public synchronized RequestOptions getOptionsHeader(int resid) {
        if (optionsHeader == null) {
            optionsHeader = new RequestOptions()
                    .centerCrop()
                    .placeholder(resid)
                    .error(resid)
                    .priority(Priority.HIGH);
        }

        return optionsHeader;
    }

    RequestOptions options;
    RequestOptions optionsHeader;


    public String getTitleString() {
        return "";
    }

    public int getTitleResID() {
        return 0;
    }

    /**
     * Defaults to white. The same default is used for the left and right text colours.
     */
    public int getTitleColorID() {
        return R.color.white;
    }

    public String getRightString() {
        return "";
    }

    public int getRightResID() {
        return 0;
    }

    public int getRightTitleColorID() {
        return R.color.white;
    }

    public int getRightBtnResID() {
        return 0;
    }

    public int getLeftResID() {
        return 0;
    }

    public int getLeftBtnResID() {
        return 0;
    }

    public String getLeftString() {
        return "";
    }

    public int getLeftTitleColorID() {
        return R.color.white;
    }

    public View.OnClickListener getLeftClickListener() {
        return null;
    }

    public View.OnClickListener getTitleClickListener() {
        return null;
    }

    public View.OnClickListener getRightClickListener() {
        return null;
    }


    public int getSystemStatusColor() {
        return 0;
    }

    /**
     * Passed to StatusBarCompat together with the status colour. It is used only when
     * getSystemStatusColor is non-zero.
     */
    public boolean isSysytemStatusLight() {
        return true;
    }

    public boolean isHasLeftButton() {
        return false;
    }

    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Called from the loading dialog's cancel listener.
     */
    public void onDialogDismiss() {

    }

    /**
     * Reached only by touches that no view consumed. When something has focus, the keyboard is
     * hidden and the result of that call is returned instead of the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (BaseActivity.this.getCurrentFocus() != null) {
            /***隐藏软键盘**/
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    // 有界面的Activity覆写此方法
    protected void onPermissionAccess(String permission) {

    }

    // 有界面的Activity覆写此方法
    protected void onPermissionDeny(String permission) {

    }

    /**
     * Stores the arguments for onRequestPermissionsResult. If the permission is held, it goes
     * straight to onPermissionAccess; otherwise it starts a request.
     */
    public void checkPermission(String permission, String permission_desc) {

        this.permission = permission;
        this.permission_desc = permission_desc;

        if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, permission_desc, REQUEST_ACCESS_PERMISSION);
        } else {
            onPermissionAccess(permission);
        }
    }

    /**
     * Calls the API 23 runtime permission methods directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(final String permission, String rationale, final int requestCode) {

        // True when the user has refused before without choosing never to be asked. In that case
        // the rationale dialog comes first.
        if (shouldShowRequestPermissionRationale(permission)) {

            // The negative button has no listener, so cancelling here reports neither access nor
            // denial.
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();

        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first grant result is checked, because requestPermission asks for a single
        // permission.
        if (requestCode == REQUEST_ACCESS_PERMISSION) {

            // grantResults is empty when the request was cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-entering checkPermission now finds the permission granted and calls
                // onPermissionAccess.
                checkPermission(permission, permission_desc);
            } else {
                onPermissionDeny(permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Return true to turn on the two-step back-key exit handled in onKeyDown and exit.
     */
    public boolean isHasExitingControl() {
        return false;
    }

    boolean isExit;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isHasExitingControl()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // For the back key super is not called. exit alone decides whether the activity
                // closes.
                exit();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * First back press sets isExit and shows a toast. If a second press comes within 2000 ms,
     * finish runs; otherwise the handler clears isExit and the next press starts over.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            showToast(getString(R.string.str_exit));
            // After 2 seconds the posted runnable sends message 0, whose handler resets isExit.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                }
            }, 2000);
        } else {
            finish();
        }
    }

    /**
     * Override to return true on a login page, so the token-lost broadcast neither clears the
     * token nor closes that page.
     */
    public boolean isLoginPage() {
        return false;
    }

    TokenReceiver tokenReceiver;

    /**
     * Every screen that registered this receives the app's local broadcast. All of them except a
     * login page clear the token and close.
     */
    class TokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any other action, even though the filter already limits delivery to this
            // one.
            if (TextUtils.equals(intent.getAction(), "com.lorvavo.tokenlost")) {
                if (!isLoginPage()) {
                    // Clears the saved token by storing null before closing this screen.
                    UserUtils.saveToken(mContext, null);
                    finish();
                }
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The only place isExit is reset, so the two-press window ends here.
            isExit = false;
        }
    };

    @Override
    public void finish() {
        super.finish();

        // Hides the input method right after the activity finishes, using mContext.
        BaseUtils.hideInputMethod(mContext);
    }
}
