/*
 * Quick sign-in by mobile number and SMS code. Tapping the code label validates the number,
 * requests a code, and on success starts a one-second countdown on the shared handler. Tapping
 * next validates again and checks the code with the server; only then does it call submit to log
 * in. A successful login stores the token and user JSON, opens either an info-fill screen or the
 * home screen by intent action depending on the is_register flag, and posts FinishEvent and
 * LoginEvent on the default EventBus. setBtnState keeps the next button active only while both
 * fields hold text.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class FastLoginAcitivity extends BaseActivity implements View.OnClickListener {


    EditText et_mobile;
    TextView tv_vertifycode;
    EditText et_vertifycode;
    TextView btn_next;
    LinearLayout ll_clear_vertifycode;
    LinearLayout ll_clear_mobile;
    TextView tv_xieyi_desc;


    /**
     * Used with String.matches, which must match the whole input, so only 11 digits starting with
     * 1 pass. For example, 13800138000 passes, while 1380013800 (10 digits), +8613800138000 and
     * empty input all fail.
     */
    String reg = "1[0-9]{10}$"; // 正则表达式模式

    /**
     * Runs the countdown steps posted by showSendingState; onDestroy clears every pending message
     * on it.
     */
    Handler handler = new Handler();


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_fast_login;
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
    public String getTitleString() {
        return "快捷登录";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getRightString() {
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
        // No right button is shown on this screen, so no listener is supplied.
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        isRegisterAutoFinished = false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);


        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_vertifycode = (TextView) findViewById(R.id.tv_vertifycode);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);
        btn_next = (TextView) findViewById(R.id.btn_next);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);
        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        tv_xieyi_desc = (TextView) findViewById(R.id.tv_xieyi_desc);


        String str = "温馨提示：未注册过汇学堂的手机号登录时将自动注册汇学堂账号，且代表您已同意";
        String str2 = "《用户协议》";

        SpannableString ss = new SpannableString(str + str2);
        // Both spans run from str.length() to the end, so they cover just str2, whose six
        // characters are the bracketed agreement title. The color span is exclusive-inclusive, so
        // text added at its end would take the color; the click span is exclusive-exclusive.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_normal)), str.length(), (str + str2).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The anonymous subclass overrides the empty onClick of NoLineClickSpan to open H5Activity
        // with a url and a title. The link reacts to taps only because LinkMovementMethod is set
        // on the text view below.
        ss.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, H5Activity.class);
                it.putExtra("url", "http://www.baidu.com");
                it.putExtra("title", "用户协议");
                startActivity(it);
            }
        }, str.length(), (str + str2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_xieyi_desc.setText(ss);

        //设置这个控件的点击事件
        tv_xieyi_desc.setMovementMethod(LinkMovementMethod.getInstance());


        // Called after the lookups, because it hands et_mobile, et_vertifycode and their clear
        // buttons to BaseUtils.
        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_clear_vertifycode.setOnClickListener(this);
        // btn_next accepts taps from the start; after the first value change, setBtnState sets or
        // removes this listener to match the fields.
        btn_next.setOnClickListener(this);
        tv_vertifycode.setOnClickListener(this);
        tv_xieyi_desc.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Any FinishEvent delivered through the base class hook closes this screen; its
        // isNeedFinish field is not checked here.
        if (mEvent instanceof FinishEvent) {
            finish();
        }
    }

    private void setClearAction() {
        // Every value change in either field calls back into setBtnState, so the button state is
        // recomputed on each edit.
        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        BaseUtils.setClearAction(et_vertifycode, ll_clear_vertifycode, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

    }

    /**
     * When both fields are non-empty, the button gets the normal background and this activity as
     * listener. Otherwise it gets a forbidden background and a null listener, so taps do nothing.
     * The text stays white in both cases.
     */
    private void setBtnState() {
        if (!TextUtils.isEmpty(et_mobile.getText().toString()) && !TextUtils.isEmpty(et_vertifycode.getText().toString())) {
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setOnClickListener(this);
        } else {
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.white));
            btn_next.setOnClickListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown steps so none runs after the activity is gone; the 800 ms
        // navigation in submit uses its own Handler and is not removed here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (BaseUtils.isFastDoubleClick())
            return;
        // Both the code request and the login check reject a malformed number before any network
        // call.
        if (v.getId() == R.id.tv_vertifycode) {
            if (checkRegular()) {
                sendMsgVertifycode();
            }
        } else if (v.getId() == R.id.btn_next) {
            if (checkRegular()) {
                checkVertifycode();
            }
        } else if (v.getId() == R.id.ll_clear_mobile) {
            et_mobile.setText("");
        } else if (v.getId() == R.id.ll_clear_vertifycode) {
            et_vertifycode.setText("");
        } else if (v.getId() == R.id.tv_xieyi_desc) {
        }
    }

    private boolean checkRegular() {
        boolean isValid = true;

        String input = et_mobile.getText().toString();
        // On a mismatch, a toast asks for a valid number and false is returned; nothing else
        // changes.
        if (!input.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
            isValid = false;
        }
        return isValid;
    }

    private void sendMsgVertifycode() {
        // The progress dialog is shown first; each callback below either dismisses it or hands it
        // the error message.
        showDialog();
        String action = "login";
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("mobile", et_mobile.getText().toString());
            paramsObj.put("image_verifycode", "");
            paramsObj.put("uuid", "");
            paramsObj.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        // Parameters go out as a JSON object converted by getParmas, with action set to login. The
        // call is wrapped by this activity's compose with bindToLifecycle before subscribing.
        Observable<BaseEntity<String>> observable = service.verifycode(getParmas(paramsObj));
        observable.compose(FastLoginAcitivity.this.compose(FastLoginAcitivity.this.bindToLifecycle())).
                subscribe(new BaseObserver<String>(FastLoginAcitivity.this) {
                    @Override
                    protected void onHandleSuccess(String s) {
                        dialog.dismiss();
                        // The countdown starts at 59: the label shows (59s) down to (0s), then
                        // resets about 60 seconds after success.
                        showSendingState(59);
                        showToast("发送成功");
                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        dialog.onDealFailed(msg);
                        // Failure and network error both relabel the code button for a retry and
                        // reattach this activity as its listener.
                        tv_vertifycode.setText(getString(R.string.str_reget));
                        tv_vertifycode.setOnClickListener(FastLoginAcitivity.this);
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                        tv_vertifycode.setText(getString(R.string.str_reget));
                        tv_vertifycode.setOnClickListener(FastLoginAcitivity.this);
                    }

                });
    }


    private void checkVertifycode() {
        showDialog();
        String action = "login";
        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("mobile", et_mobile.getText().toString());
            // The code is trimmed but the number is not; the number already passed the regex, so
            // it cannot contain spaces.
            paramsObj.put("verify_code", et_vertifycode.getText().toString().trim());
            paramsObj.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<String>> observable = service.verification(getParmas(paramsObj));
        observable.compose(FastLoginAcitivity.this.compose(FastLoginAcitivity.this.bindToLifecycle())).
                subscribe(new BaseObserver<String>(FastLoginAcitivity.this) {
                    @Override
                    protected void onHandleSuccess(String s) {
                        // The dialog is left up here, and submit calls showDialog again for the
                        // login request.
                        submit();
                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        dialog.onDealFailed(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }

                });
    }

    /**
     * 登录
     */
    private void submit() {
        // Sends the same number and trimmed code again, this time to qklogin, which returns the
        // User record.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", et_mobile.getText().toString());
            jsonObject.put("verify_code", et_vertifycode.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<User>> observable = service.qklogin(getParmas(jsonObject));
        observable.compose(FastLoginAcitivity.this.compose(FastLoginAcitivity.this.bindToLifecycle())).
                subscribe(new BaseObserver<User>(FastLoginAcitivity.this) {
                    @Override
                    protected void onHandleSuccess(final User user) {
                        dialog.onSuccessed("登录成功");
                        // A positive gift_integral, for example 10, adds a toast showing that
                        // reward count; zero or less shows none.
                        if(user.getGift_integral()>0){
                            showToast("注册成功，奖励"+user.getGift_integral()+"汇宝儿");
                        }
                        // Storing and navigation run 800 ms after the success message, on a new
                        // Handler rather than the shared field, so onDestroy does not cancel this
                        // step.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The token and the serialized user are both saved before either
                                // screen is started.
                                UserUtils.saveToken(mContext, user.getToken());
                                String loginInfo = gson.toJson(user);
                                UserUtils.saveLoginInfo(mContext, loginInfo);

                                //跳转到首页
                                //首次登录跳转个人信息完善页
                                if (user.getIs_register() == 1) {
                                    // This branch runs when is_register is exactly 1 and opens the
                                    // info-fill action; any other value takes the home-page action
                                    // below. Both are implicit intents, so startActivity throws
                                    // ActivityNotFoundException if no activity declares the
                                    // action.
                                    Intent it = new Intent();
                                    it.setAction("com.lorvavo.qxt.persionalinfofill");
                                    startActivity(it);
                                } else {
                                    Intent it = new Intent();
                                    it.setAction("com.lorvavo.qxt.homepage");
                                    startActivity(it);
                                }
                                // Posted after navigation: first a FinishEvent with isNeedFinish
                                // true, then a LoginEvent with isOnline true.
                                FinishEvent finishEvent = new FinishEvent();
                                finishEvent.isNeedFinish = true;
                                EventBus.getDefault().post(finishEvent);

                                LoginEvent loginEvent = new LoginEvent();
                                loginEvent.isOnline = true;
                                EventBus.getDefault().post(loginEvent);
                            }
                        }, 800);

                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        dialog.onDealFailed(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }

                });
    }

    /**
     * Recursive countdown. A non-negative time disables taps, shows (Ns) in grey, and reposts
     * itself one second later with time minus one. A negative time restores the get-code text, the
     * dark color and the listener. Starting from 2, it shows (2s), (1s), (0s), then resets after
     * three seconds.
     */
    private void showSendingState(final int time) {
        if (time < 0) {
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(this);
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_333333));
        } else {
            tv_vertifycode.setOnClickListener(null);
            tv_vertifycode.setText("(" + time + "s)");
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_999999));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // time is final so the Runnable can capture it; the decrement therefore works
                    // on a local copy.
                    int t = time;
                    t--;
                    showSendingState(t);
                }
            }, 1000);

        }
    }

    /**
     * Inner ClickableSpan that draws with the paint's link color and no underline; its own onClick
     * does nothing, so each use overrides it.
     */
    public class NoLineClickSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false); //去掉下划线
        }

        @Override
        public void onClick(View widget) {

        }
    }
}
