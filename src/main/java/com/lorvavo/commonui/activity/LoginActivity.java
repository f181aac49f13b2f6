/*
 * Runs the sign-in screen, either by phone number and password or by WeChat, QQ or Weibo
 * authorization through the UMShareAPI social SDK. Phone sign-in is checked by checkRegular, then
 * login posts the mobile and password to the login endpoint. A social sign-in first sets
 * bind_account_type, then the SDK's auth listener builds a social profile map, stores its JSON in
 * bind_account_value, and otherlogin posts that map. Both requests share observerLogin, which
 * saves the token and user JSON and, in most cases, opens the home page after a short success
 * message. The base activity calls initViews before initEvents, so the view fields are bound
 * before listeners are attached.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.event.FinishEvent;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Serves as the click listener for every tappable view here, and onClick routes each tap by its
 * view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound from the layout in initViews; each of these is null until then.
     */
    EditText et_user_name, et_user_pwd;
    LinearLayout ll_clear_username, ll_clear_password;
    CheckBox cb_eye_pwd;
    TextView btn_login, tv_register, tv_forget_pwd;
    ImageView iv_weixin, iv_qq, iv_weibo;
    TextView tv_login_fast;

    /**
     * Set in initViews and used for the social authorization calls, for dropping the authorization
     * afterwards and for forwarding activity results.
     */
    UMShareAPI mShareAPI;
    /**
     * Shared by the phone and social login requests, so its success branch uses the bind fields to
     * tell the two flows apart.
     */
    BaseObserver observerLogin = new BaseObserver<User>(this) {
        @Override
        protected void onHandleSuccess(final User user) {
            // Taken only when the returned user has no mobile and a social authorization has set
            // both bind fields. The token and user JSON are saved and the dialog is closed, but
            // the page stays open and no LoginEvent is posted.
            if(TextUtils.isEmpty(user.getMobile()) && !TextUtils.isEmpty(bind_account_type) && !TextUtils.isEmpty(bind_account_value)){
                dialog.dismiss();
                UserUtils.saveToken(mContext, user.getToken());
                String value = gson.toJson(user);
                UserUtils.saveLoginInfo(mContext, value);
            }else{
                // The success message stays visible for 800 ms before the saves, the jump to the
                // home page and finish, so the user sees it before the page closes.
                dialog.onSuccessed(getString(R.string.str_login_suss));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserUtils.saveToken(mContext, user.getToken());
                        String value = gson.toJson(user);
                        UserUtils.saveLoginInfo(mContext, value);
                        PageUtils.startActivityByAction(
                                mContext, "com.lorvavo.qxt.homepage", null);
                        LoginEvent event = new LoginEvent();
                        event.isOnline = true;
                        // Tells other subscribers that the user is now online. It is posted before
                        // finish so it goes out while this page is still alive.
                        EventBus.getDefault().post(event);

                        finish();
                    }
                }, 800);
            }
        }


        @Override
        protected void onHandleFailed(int code, String msg) {
            // Failure code 1010 skips the failure dialog. Every other code shows the server
            // message in the dialog.
            if (code != 1010) {
                dialog.onDealFailed(msg);
            }
        }

        @Override
        protected void onHandleError(Throwable e) {
            // Network or parsing errors show a generic toast. This path leaves the dialog as it
            // is.
            showToast(getString(R.string.net_error));
        }
    };

    /**
     * Checked with String.matches, so the whole input must match: exactly 11 digits with a leading
     * 1. For example, 13800000000 passes, while 2380000000 or the 10-digit 1380000000 fails.
     */
    String reg = "1[0-9]{10}$";

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.bg_app1;
    }


    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    public int getTopBarBgColorID() {
        return R.color.bg_app1;
    }

    @Override
    public String getLeftString() {
        // Together with getLeftResID, this makes the top bar's left button a close icon with a
        // blank label. Its click listener finishes the page.
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_delete;
    }

    @Override
    public String getTitleString() {
        return "";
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
    public boolean isLoginPage() {
        return true;
    }

    @Override
    public boolean isHasExitingControl() {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        // Closing the page only finishes this activity and starts nothing else.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        isRegisterAutoFinished = false;
    }

    @Override
    protected void initViews() {
        //软键盘默认隐藏
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.initViews();
        // The scaling call runs after super.initViews and before the views below are looked up.
        AutoUtils.auto(this);
        mShareAPI = UMShareAPI.get(this);
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
        ll_clear_username = (LinearLayout) findViewById(R.id.ll_clear_username);
        ll_clear_password = (LinearLayout) findViewById(R.id.ll_clear_password);
        cb_eye_pwd = (CheckBox) findViewById(R.id.cb_eye_pwd);
        btn_login = (TextView) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);

        iv_weixin = (ImageView) findViewById(R.id.iv_weixin);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        iv_weibo = (ImageView) findViewById(R.id.iv_weibo);
        tv_login_fast = (TextView) findViewById(R.id.tv_login_fast);
        // Registered here so onEventReceive can get FinishEvent posts from other pages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only a FinishEvent with isNeedFinish set closes this page. Any other event is handled by
        // the superclass alone.
        if (mEvent instanceof FinishEvent) {
            FinishEvent event = (FinishEvent) mEvent;
            if (event.isNeedFinish) {
                finish();
            }
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_clear_username.setOnClickListener(this);
        ll_clear_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        iv_weixin.setOnClickListener(this);
        iv_weibo.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        tv_login_fast.setOnClickListener(this);
        // Checking the box shows the password in plain text, and unchecking it masks the password
        // again.
        cb_eye_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    et_user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end, because swapping the transformation method can
                // leave it somewhere else in the text.
                et_user_pwd.setSelection(et_user_pwd.getText().toString().length());
            }
        });

        et_user_name.clearFocus();

        // Each field's value-changed callback re-runs setBtnState, so the login button's look and
        // click handling follow the current contents of both fields.
        BaseUtils.setClearAction(et_user_name, ll_clear_username, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_user_pwd, ll_clear_password, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        // Moves initial focus onto the forgot-password text, so neither edit field starts focused.
        tv_forget_pwd.setFocusable(true);
        tv_forget_pwd.setFocusableInTouchMode(true);
        tv_forget_pwd.requestFocus();
        tv_forget_pwd.requestFocusFromTouch();
        // Pre-fills the last saved mobile number and puts the cursor after it. With no saved user
        // the field stays empty.
        User user = UserUtils.getLoginInfo(mContext);
        if(user != null){
            et_user_name.setText(user.getMobile());
            et_user_name.setSelection(et_user_name.getText().toString().length());
        }
    }

    /**
     * This is the only place that attaches or removes the login button's click listener. While
     * either field is empty the button looks disabled and ignores taps; the text color is the same
     * in both states.
     */
    private void setBtnState() {
        boolean isValid = true;
        if (TextUtils.isEmpty(et_user_name.getText().toString())
                || TextUtils.isEmpty(et_user_pwd.getText().toString())) {
            isValid = false;
        }
        if (!isValid) {
            btn_login.setBackgroundResource(R.drawable.btn_forbidden);
            btn_login.setTextColor(getResources().getColor(R.color.text_normal));
            btn_login.setOnClickListener(null);
        } else {
            btn_login.setBackgroundResource(R.drawable.btn_normal);
            btn_login.setTextColor(getResources().getColor(R.color.text_normal));
            btn_login.setOnClickListener(this);
        }
    }

    /**
     * Nothing is sent unless checkRegular passes. The dialog text is shown while the request runs
     * and is then replaced by observerLogin.
     */
    private void login() {
        if (checkRegular()) {
            dialog.show("登录中...");
            UserUtils.getLoginInfo(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                // trim does not change the values here, since checkRegular has already rejected
                // any text with spaces.
                jsonObject.put("mobile", et_user_name.getText().toString().trim());
                jsonObject.put("password", et_user_pwd.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
            Observable<BaseEntity<User>> observable = retrofitService.login(getParmas(jsonObject));
            // The request is bound to this activity's lifecycle through bindToLifecycle, and its
            // result goes to observerLogin.
            observable.compose(compose(bindToLifecycle())).subscribe(observerLogin);
        }
    }

    /**
     * Each social button sets bind_account_type, and its auth listener sets bind_account_value.
     * Both stay set for the rest of this page's life, and observerLogin's success branch reads
     * them.
     */
    String bind_account_type = "";
    String bind_account_value = "";

    /**
     * Converts the social profile map to JSON through gson, then to a JSONObject. If parsing
     * throws, jsonObject stays null and is still passed to getParmas.
     */
    private void otherlogin(Map<String, String> datainfo) {
        dialog.show("登录中...");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(gson.toJson(datainfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<User>> observable = retrofitService.sociallogin(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle())).subscribe(observerLogin);
    }


    /**
     * The checks run in order, and only the first failing one shows a toast. The password is
     * checked only once the mobile number is valid, and true is returned only when all six checks
     * pass.
     */
    private boolean checkRegular() {
        boolean flag = false;
        String userName = et_user_name.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            showToast(getString(R.string.str_please_input_mobile));
        } else if (userName.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
        } else if (!userName.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
        } else {
            String password = et_user_pwd.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast(getString(R.string.str_please_input_pwd));
            } else if (password.contains(" ")) {
                showToast(getString(R.string.str_pwd_notallow_blank));
            } else if (password.length() < 6) {
                showToast(getString(R.string.str_pwd_lastest6));
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        // Taps that BaseUtils counts as a fast double click are dropped, so repeat taps on any
        // view here are ignored.
        if(!BaseUtils.isFastDoubleClick()){
            if (v.getId() == R.id.btn_login) {
                login();
            } else if (v.getId() == R.id.tv_register) {
                Intent intent = new Intent(mContext, MsgCheckedAcitivity.class);
                Bundle bundle = new Bundle();
                // MsgCheckedAcitivity is used for both flows: pageSign 0 comes from the register
                // link and 1 from the forgot-password link.
                bundle.putInt("pageSign", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (v.getId() == R.id.tv_forget_pwd) {
                Intent intent = new Intent(mContext, MsgCheckedAcitivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("pageSign", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (v.getId() == R.id.ll_clear_username) {
                et_user_name.setText("");

            } else if (v.getId() == R.id.ll_clear_password) {
                et_user_pwd.setText("");

            } else if (v.getId() == R.id.iv_weixin) {
                getWeixinPlatformInfo();

            } else if (v.getId() == R.id.iv_qq) {
                getQQPlatformInfo();

            } else if (v.getId() == R.id.iv_weibo) {
                getWeiBoPlatformInfo();

            } else if (v.getId() == R.id.tv_login_fast) {
                Intent intent = new Intent(mContext, FastLoginAcitivity.class);

                startActivity(intent);

            }
        }
    }

    /**
     * Request code that onRequestPermissionsResult claims. Results for any other code go to the
     * superclass.
     */
    int MY_READ_PHONE_STATE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_READ_PHONE_STATE) {
            // An empty result array shows nothing. Only a denied first permission shows the toast.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Maps the WeChat profile to the server's social fields: openid becomes connect_id and unionid
     * becomes connect2_id. Many values read from data here are not used in the request.
     */
    private UMAuthListener wechatAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            String openid = data.get("openid");
            String unionid = data.get("unionid");
            String accessToken = data.get("access_token");
            String refreshToken = data.get("refresh_token");
            String expiresIn = data.get("expires_in");
            String screen_name = data.get("screen_name");
            String city = data.get("city");
            String province = data.get("prvinice");
            String country = data.get("country");//国家
            String gender = data.get("gender"); //性别
            String profile_image_url = data.get("profile_image_url");//图像


            // The same five keys are built for all three platforms, and only the values differ.
            Map<String, String> socialmap = new HashMap<>();
            socialmap.put("social_type", "wechat");
            socialmap.put("connect_id", openid);
            socialmap.put("connect2_id", unionid);
            socialmap.put("social_name", screen_name);
            socialmap.put("social_avatar", profile_image_url);
            String jsonold = gson.toJson(socialmap);
            Log.d("wechat===", jsonold);
            // Storing the JSON here makes the bind check in observerLogin's success branch hold
            // for this sign-in.
            bind_account_value = jsonold;
            otherlogin(socialmap);

            // Drops the SDK's WeChat authorization after the request has been started, so the next
            // tap goes through authorization again.
            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.WEIXIN, null);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    /**
     * For QQ the uid becomes connect_id, and connect2_id is sent as an empty string.
     */
    private UMAuthListener qqAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            String screen_name = data.get("screen_name");
            String uid = data.get("uid");
            String accessToken = data.get("access_token");
            String expiresIn = data.get("expires_in");
            String gender = data.get("gender");
            String profile_image_url = data.get("profile_image_url");

            String is_yellow_year_vip = data.get("is_yellow_year_vip");

            String yellow_vip_level = data.get("yellow_vip_level");

            String city = data.get("city");
            String province = data.get("prvinice");

            Map<String, String> socialmap = new HashMap<>();
            socialmap.put("social_type", "qq");
            socialmap.put("connect_id", uid);
            socialmap.put("connect2_id", "");
            socialmap.put("social_name", screen_name);
            socialmap.put("social_avatar", profile_image_url);
            String jsonold = gson.toJson(socialmap);
            Log.d("qq===", jsonold);
            bind_account_value = jsonold;
            otherlogin(socialmap);

            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.QQ, null);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "QQ鉴权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * For Weibo the uid becomes connect_id and connect2_id is empty. This listener logs under the
     * same tag as the QQ one.
     */
    private UMAuthListener sinaAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            String uid = data.get("uid");
            String accessToken = data.get("access_token");
            String refreshToken = data.get("refresh_token");
            String expiresIn = data.get("expires_in");
            String screen_name = data.get("screen_name");
            String location = data.get("location");
            String profile_image_url = data.get("profile_image_url");
            String gender = data.get("gender");
            String followers_count = data.get("followers_count");
            String friends_count = data.get("friends_count");


            Map<String, String> socialmap = new HashMap<>();
            socialmap.put("social_type", "weibo");
            socialmap.put("connect_id", uid);
            socialmap.put("connect2_id", "");
            socialmap.put("social_name", screen_name);
            socialmap.put("social_avatar", profile_image_url);
            String jsonold = gson.toJson(socialmap);
            Log.d("qq===", jsonold);
            bind_account_value = jsonold;
            otherlogin(socialmap);

            mShareAPI.deleteOauth(mContext, SHARE_MEDIA.SINA, null);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "微博鉴权失败", Toast.LENGTH_SHORT).show();
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * bind_account_type must be set before authorization starts, because the auth listener's login
     * request depends on both bind fields. The same order holds for the QQ and Weibo methods
     * below.
     */
    public void getWeixinPlatformInfo() {
        bind_account_type = "wechat";
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, wechatAuthListener);
    }

    public void getQQPlatformInfo() {
        bind_account_type = "qq";
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, qqAuthListener);
    }

    public void getWeiBoPlatformInfo() {
        bind_account_type = "weibo";
        mShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, sinaAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result back to the social SDK so it can finish the platform authorization and
        // call the matching auth listener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    protected void loginIM() {
    }

}
