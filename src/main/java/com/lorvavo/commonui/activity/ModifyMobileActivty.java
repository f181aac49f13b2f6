/*
 * Lets a logged-in user replace the account's mobile number. The current number is read from the
 * stored login info and shown. Tapping the top bar's right button validates the password and
 * new-number fields and, if both are filled, posts them with the user id through Retrofit. On
 * success, after a short delay, the returned user replaces the stored token and login info, and a
 * LoginEvent marked online is posted. Each clear icon empties its own field, and rapid repeat taps
 * are ignored.
 */
package com.lorvavo.commonui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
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

public class ModifyMobileActivty extends BaseActivity implements View.OnClickListener {

    /**
     * These view fields are only assigned in initViews, so click handlers and check/submit must
     * not run before the views are initialised.
     */
    TextView tv_mobile;
    EditText et_pwd, et_newmobile;
    ImageView iv_clear_pwd, iv_clear_mobile;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modify_mobile;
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
        return R.color.color_333333;
    }

    @Override
    public String getRightString() {
        return "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "更换账号手机号";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit runs only when check passes, so no request is sent while either field is
                // empty.
                if (check())
                    submit();
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        AutoUtils.auto(this);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        iv_clear_pwd = (ImageView) findViewById(R.id.iv_clear_pwd);
        iv_clear_mobile = (ImageView) findViewById(R.id.iv_clear_mobile);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_newmobile = (EditText) findViewById(R.id.et_newmobile);

        // Assumes a user is logged in: getMobile is called directly on the returned User.
        User mUser = UserUtils.getLoginInfo(mContext);
        tv_mobile.setText("更换手机号后，下次登录可使用新手机号登录。\n当前手机号：" + mUser.getMobile());
        //清除按钮
        BaseUtils.setClearAction(et_pwd, iv_clear_pwd, null);
        BaseUtils.setClearAction(et_newmobile, iv_clear_mobile, null);

    }

    @Override
    protected void initEvents() {
        super.initEvents();

        // Both clear icons are routed to this activity's onClick, which tells them apart by view
        // id.
        iv_clear_pwd.setOnClickListener(this);
        iv_clear_mobile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that BaseUtils reports as a fast double click return early, so they clear nothing.
        if (BaseUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_clear_pwd) {
            et_pwd.setText("");
        } else if (id == R.id.iv_clear_mobile) {
            et_newmobile.setText("");
        }
    }

    /**
     * 验证
     *
     * @return
     */
    private boolean check() {
        // The password is checked before the new number, so only the first empty field gets a
        // toast. TextUtils.isEmpty only tests for zero length, so input made only of spaces
        // passes.
        if (TextUtils.isEmpty(et_pwd.getText().toString())) {
            showToast("请输入密码");
            return false;
        } else if (TextUtils.isEmpty(et_newmobile.getText().toString())) {
            showToast("请输入新手机号");
            return false;
        }
        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        // The uid comes from stored login info at the moment of submitting, not from the value
        // read in initViews.
        String userid = UserUtils.getLoginInfo(mContext).getUid();
        // The progress dialog is resolved by the observer: onSuccessed on success, onDealFailed on
        // a failed response.
        dialog.show("处理中...");
        JSONObject jo = new JSONObject();
        try {
            jo.put("mobile", et_newmobile.getText().toString());
            jo.put("uid", userid);
            jo.put("password", et_pwd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<User>> observable = retrofitService.modifymobile(getParmas(jo));
        // Binding to the activity lifecycle lets the subscription be disposed when the activity
        // ends, so callbacks do not reach a destroyed screen.
        observable.compose(compose(this.bindToLifecycle()))
                .subscribe(observerLogin);
    }


    /**
     * The observer is created once with the activity and reused by every submit.
     */
    BaseObserver<User> observerLogin = new BaseObserver<User>(this) {

        @Override
        protected void onHandleSuccess(final User user) {
            dialog.onSuccessed(getString(R.string.str_modify_suss));
            //延迟处理结果
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //存储token
                    UserUtils.saveToken(mContext, user.getToken());
                    //存储登录信息
                    String loginInfo = gson.toJson(user);
                    UserUtils.saveLoginInfo(mContext, loginInfo);
                    //发送EventBus
                    LoginEvent mLoginEvent = new LoginEvent();
                    // Marking the event online tells EventBus subscribers to treat the user as
                    // logged in with the updated account.
                    mLoginEvent.isOnline = true;
                    EventBus.getDefault().post(mLoginEvent);
                }
            }, 800);

        }

        @Override
        protected void onHandleFailed(int responseCode, String msg) {
            // A response the server marks as failed shows its message in the progress dialog.
            dialog.onDealFailed(msg);
        }

        @Override
        protected void onHandleError(Throwable throwable) {
            // A transport or parsing error shows only a generic network-error toast.
            showToast(getString(R.string.net_error));
        }
    };
}
