/*
 * Shows one password-entry screen whose job depends on the integer extra "pageSign": 0 registers
 * with a mobile number and SMS code passed in, 1 sets a new password for a forgotten one, 4
 * verifies the current password, and 2 or 3 only pick a title. initConfigs reads the extras,
 * initViews binds the views and adjusts them per mode, and initEvents wires the listeners. The
 * submit button is live only while the field is non-empty. register validates the text, builds a
 * JSON body for the mode and sends it through RetrofitService, and the shared observerLogin
 * reports the outcome and, after a short delay, saves the session or opens the next screen.
 * FinishEvent posts let other screens close this one and let this one close others.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.event.FinishEvent;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterAcitivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Looked up in initViews; the listeners set in initEvents use them.
     */
    TextView tv_alert;
    EditText et_user_pwd;
    LinearLayout ll_clear_password;
    LinearLayout ll_password;
    CheckBox cb_eye_pwd;
    TextView btn_register;
    TextView tv_xieyi;

    /**
     * Copied from the intent extras in initConfigs; each stays null when its extra is absent.
     */
    String mobile;
    String msgVertifyCode;
    String user_id;

    /**
     * Mode selector read from the extras; it keeps its default 0, registration, when the intent
     * carries no extras.
     */
    int pageSign;

    /**
     * Stays null when there are no extras or pageSign is outside 0 to 4.
     */
    String title;

    @Override
    protected int getContentViewResId()
    {
        return R.layout.activity_register;
    }

    @Override
    public int getSystemStatusColor()
    {
        return R.color.bg_app1;
    }

    @Override
    public boolean isSysytemStatusLight()
    {
        return true;
    }

    @Override
    public int getTopBarBgColorID()
    {
        return R.color.bg_app1;
    }

    @Override
    public String getTitleString()
    {
        return title;
    }

    @Override
    public int getLeftResID()
    {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString()
    {
        return "   ";
    }

    @Override
    public int getTitleColorID()
    {
        return R.color.color_1ababa;
    }

    @Override
    public String getRightString()
    {
        return "";
    }

    @Override
    public boolean isHasLeftButton()
    {
        return true;
    }

    @Override
    public boolean isHasRightButton()
    {
        return false;
    }

    @Override
    public View.OnClickListener getLeftClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener()
    {
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState)
    {
        super.initConfigs(savedInstanceState);
        isRegisterAutoFinished = false;

        if (getIntent().getExtras() != null)
        {
            // Bundle.getInt returns 0 for a missing key, so extras without "pageSign" also select
            // registration.
            pageSign = getIntent().getExtras().getInt("pageSign");

            if (pageSign == 0)
                title = getString(R.string.title_reg_imagevertify);
            else if (pageSign == 1)
                title = getString(R.string.title_forgetpwd);
            else if (pageSign == 2)
                title = "绑定手机号";
            else if (pageSign == 3)
                title = "修改手机号";
            else if (pageSign == 4)
                title = "验证密码";

            mobile = getIntent().getStringExtra("mobile");

            msgVertifyCode = getIntent().getStringExtra("msgVertifyCode");

            user_id = getIntent().getStringExtra("user_id");
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        BaseUtils.hideInputMethod(mContext);
        AutoUtils.auto(this);

        tv_alert = (TextView) findViewById(R.id.tv_alert);
        et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
        ll_clear_password = (LinearLayout) findViewById(R.id.ll_clear_password);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        cb_eye_pwd = (CheckBox) findViewById(R.id.cb_eye_pwd);
        btn_register = (TextView) findViewById(R.id.btn_register);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

        // Only registration asks for a plain password; every other mode, verification included,
        // shows the new-password hint.
        if (pageSign == 0)
            et_user_pwd.setHint(getString(R.string.hint_please_input_pwd));
        else
            et_user_pwd.setHint(getString(R.string.hint_please_input_newpwd));

        // Verification relabels the button as a "next" step and hides the alert text above the
        // field.
        if (pageSign == 4)
        {
            btn_register.setText("下一步");
            tv_alert.setVisibility(View.GONE);
        }

        // Needed for the @Subscriber method below to receive FinishEvent posts.
        EventBus eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    /**
     * Closes this screen when any screen posts a FinishEvent with isNeedFinish set; registration
     * success here posts one too.
     */
    @Subscriber
    public void onEventMainThread(FinishEvent event)
    {
        if (event.isNeedFinish)
            finish();
    }

    @Override
    protected void initEvents()
    {
        super.initEvents();
        tv_xieyi.setOnClickListener(this);
        ll_clear_password.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        cb_eye_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked shows the typed characters, unchecked masks them.
                if (isChecked)
                    et_user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    et_user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                // Swapping the transformation moves the cursor, so it is put back at the end of
                // the text.
                et_user_pwd.setSelection(et_user_pwd.getText().toString().length());
            }
        });

        // Each change of the field reruns setBtnState; the call after it sets the state for the
        // initial empty field.
        BaseUtils.setClearAction(et_user_pwd, ll_clear_password, new ValueChangedListener()
        {
            @Override
            public void onValueChanged(String value)
            {
                setBtnState();
            }
        });

        setBtnState();
    }

    /**
     * 设置注册按钮状态
     */
    private void setBtnState()
    {
        // Only emptiness matters here; spaces and length are checked at submit time in
        // checkRegular.
        boolean isValid = !TextUtils.isEmpty(et_user_pwd.getText().toString());

        if (!isValid)
        {
            btn_register.setBackgroundResource(R.drawable.btn_forbidden);
            btn_register.setTextColor(getResources().getColor(R.color.text_normal));
            // Dropping the click listener is what disables the button; the drawable swap is only
            // visual.
            btn_register.setOnClickListener(null);
        }
        else
        {
            btn_register.setBackgroundResource(R.drawable.btn_normal);
            btn_register.setTextColor(getResources().getColor(R.color.text_normal));
            btn_register.setOnClickListener(this);
        }
    }

    private void register()
    {
        // When validation fails, checkRegular has already shown the reason and no request is made.
        if (checkRegular())
        {
            // The progress dialog is then resolved by observerLogin's success or failure callback.
            dialog.show("处理中...");

            // Keys depend on the mode: 0 sends mobile, verify_code and password; 1 sends mobile
            // and password; 4 sends uid and password.
            JSONObject jsonObject = new JSONObject();
            if (pageSign == 0)
            {
                try
                {
                    jsonObject.put("mobile", mobile);
                    jsonObject.put("verify_code", msgVertifyCode);
                    jsonObject.put("password", et_user_pwd.getText().toString());

                } catch (JSONException e)
                {
                    // The exception is only printed and the request still goes out with the keys
                    // added so far.
                    e.printStackTrace();
                }

                RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
                Observable<BaseEntity<User>> observable = retrofitService.register(getParmas(jsonObject));
                observable
                        .compose(compose(bindToLifecycle()))
                        .subscribe(observerLogin);
            }
            else if (pageSign == 1)
            {
                try
                {
                    jsonObject.put("mobile", mobile);
                    jsonObject.put("password", et_user_pwd.getText().toString());

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
                Observable<BaseEntity<User>> observable = retrofitService.forgetpassword(getParmas(jsonObject));
                observable
                        .compose(compose(bindToLifecycle()))
                        .subscribe(observerLogin);
            }
            else if (pageSign == 4)
            {
                try
                {
                    jsonObject.put("uid", user_id);
                    jsonObject.put("password", et_user_pwd.getText().toString());

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
                Observable<BaseEntity<User>> observable = retrofitService.passwordverify(getParmas(jsonObject));
                observable
                        .compose(compose(bindToLifecycle()))
                        .subscribe(observerLogin);
            }
        }
    }

    /**
     * Returns true without looking at the text whenever user_id is non-empty. Otherwise, for
     * example, "abc 12" fails for the space, "abc12" fails for having 5 characters, and "abc123"
     * passes.
     */
    private boolean checkRegular()
    {
        if (!TextUtils.isEmpty(user_id))
            return true;

        String password = et_user_pwd.getText().toString();

        if (TextUtils.isEmpty(password))
        {
            showToast("请输入密码");
            return false;
        }

        if (password.contains(" "))
        {
            showToast("密码不允许包含空格");
            return false;
        }

        if (password.length() < 6)
        {
            showToast("密码至少6位");
            return false;
        }

        return true;
    }

    /**
     * One observer serves all three requests; its callbacks branch on pageSign rather than on
     * which call produced the response.
     */
    BaseObserver observerLogin = new BaseObserver<User>(this)
    {
        @Override
        protected void onHandleSuccess(final User user)
        {
            if (pageSign == 0)
            {
                dialog.onSuccessed(getString(R.string.str_reg_suss));

                // The reward message appears only when the gift amount is positive.
                if (user.getGift_integral() > 0) // 有汇宝
                    showToast("注册成功，奖励" + user.getGift_integral() + "汇宝儿");
            }
            else if (pageSign == 4)
            {
                dialog.onSuccessed("验证成功");
            }
            else
            {
                dialog.onSuccessed(getString(R.string.str_modify_suss));
            }

            // The 800 ms delay leaves the success message on screen before navigation or session
            // saving happens.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if (pageSign == 0)
                    {
                        // 保存TOKEN
                        UserUtils.saveToken(mContext, user.getToken());

                        // 保存个人信息
                        String value = gson.toJson(user);
                        // Token and user JSON are stored before the events below are posted.
                        UserUtils.saveLoginInfo(mContext, value);

                        // isNeedFinish true makes every screen subscribed through
                        // onEventMainThread close, this one included.
                        FinishEvent finishEvent = new FinishEvent();
                        finishEvent.isNeedFinish = true;
                        EventBus.getDefault().post(finishEvent);

                        LoginEvent event = new LoginEvent();
                        event.isOnline = true;
                        EventBus.getDefault().post(event);


                        // is_register equal to 1 opens the profile-fill action; any other value
                        // opens the home-page action, both by implicit intent action.
                        if (user.getIs_register() == 1)  // 注册用户
                        {
                            Intent intent = new Intent();
                            intent.setAction("com.lorvavo.qxt.persionalinfofill");
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent();
                            intent.setAction("com.lorvavo.qxt.homepage");
                            startActivity(intent);
                        }
                    }
                    else if (pageSign == 1)
                    {
                        // After a password reset the login screen opens; the FinishEvent carries
                        // false, which the handlers in this class ignore, and only this screen is
                        // finished directly.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);

                        FinishEvent finishEvent = new FinishEvent();
                        finishEvent.isNeedFinish = false;
                        EventBus.getDefault().post(finishEvent);

                        mContext.finish();
                    }
                    else if (pageSign == 4)
                    {
                        // Verification hands the typed password and mode 4 on to
                        // MsgCheckedAcitivity before closing.
                        Intent intent = new Intent(mContext, MsgCheckedAcitivity.class);
                        intent.putExtra("pageSign", 4);
                        intent.putExtra("password", et_user_pwd.getText().toString());
                        mContext.startActivity(intent);
                        finish();
                    }
                }
            }, 800);
        }

        @Override
        protected void onHandleFailed(int code, String msg)
        {
            // Server-side rejection: the dialog switches to the server's message.
            dialog.onDealFailed(msg);
        }

        @Override
        protected void onHandleError(Throwable e)
        {
            // Transport or parsing error: only a generic network-error toast is shown.
            showToast(getString(R.string.net_error));
        }
    };

    @Override
    public void onClick(View v)
    {
        // Rapid repeat taps are dropped so a request is not sent twice.
        if (BaseUtils.isFastDoubleClick())
            return;

        if (v.getId() == R.id.btn_register)
        {
            register();
        }
        else if (v.getId() == R.id.ll_clear_password)
        {
            et_user_pwd.setText("");
        }
        else if (v.getId() == R.id.tv_xieyi)
        {
            Intent intent = new Intent();
            intent.setAction("com.lorvavo.electronic.h5");
            // The agreement page address is the "lightclassroom.server" system property, or the
            // built-in default, followed by "share/license".
            intent.putExtra("url", System.getProperty("lightclassroom.server", "https://api.app.example/") + "share/license");
            intent.putExtra("title", "用户协议");
            startActivity(intent);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Only this request code is handled here, and a denial just shows a toast; other codes go
        // to the base class.
        if (requestCode == MY_READ_PHONE_STATE)
        {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * As an instance field it is set to 1 during construction, before any permission callback can
     * arrive.
     */
    int MY_READ_PHONE_STATE = 1;

    /**
     * Applies the same finish rule as onEventMainThread to events delivered through the base
     * class, after the base class has handled them.
     */
    @Override
    public void onEventReceive(Object mEvent)
    {
        super.onEventReceive(mEvent);

        if (mEvent instanceof FinishEvent)
        {
            FinishEvent event = (FinishEvent) mEvent;
            if (event.isNeedFinish)
                finish();
        }
    }
}
