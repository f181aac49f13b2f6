/*
 * Drives a phone-number SMS verification screen whose flow is picked by the integer pageSign extra
 * read in initConfigs; that value sets the title, the action sent with every request and what
 * happens after a code is accepted. The user enters a number, requests a code with
 * sendMsgVertifycode, which starts a countdown on the code button, then types the code and submits
 * it through submit. The submit button only has a click listener while both fields are non-empty.
 * After a successful check, flows 0 to 3 continue in RegisterAcitivity with the number and code,
 * while flow 4 calls updateMobile and then closes the page. The page also closes on any
 * FinishEvent posted to the default EventBus.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MsgCheckedAcitivity extends BaseActivity implements View.OnClickListener{
    EditText et_mobile, et_vertifycode;
    TextView tv_vertifycode,btn_next,tv_user_agreement,tv_privacy_clause,tv_audio_vertify;

    LinearLayout ll_clear_mobile, ll_clear_vertifycode,ll_agreement;
    /**
     * Used with String.matches, so the whole input must fit: exactly 11 digits starting with 1.
     * For example, "13800000000" passes, while a 10-digit number or one starting with 2 fails.
     */
    String reg = "1[0-9]{10}$";

    String title;
    /**
     * Runs the one-second countdown steps of showSendingState; onDestroy removes all its pending
     * callbacks so no step touches the views after the page is gone.
     */
    Handler handler = new Handler();

    /**
     * Flow selector from the intent extras; getInt yields 0 when the key is missing, so a bundle
     * without it behaves like flow 0.
     */
    int pageSign;

    /**
     * Static and public so other code can set it; onResume clears the verification code field once
     * and resets the flag, so it acts only on the next resume.
     */
    public static boolean isNeedFresh = false;

    /**
     * Taken from the extras with an empty-string default and sent only by updateMobile.
     */
    String password;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_register_msgvertify;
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
        return title;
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
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Field inherited from BaseActivity; its effect is defined there.
        isRegisterAutoFinished = false;

        // Nothing here runs without extras, so title stays null and pageSign stays 0 in that case.
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            pageSign = bundle.getInt("pageSign");
            password = bundle.getString("password","");
            if(pageSign == 0){
                title = getString(R.string.title_reg_imagevertify);
            } else if(pageSign == 1){
                title = getString(R.string.title_forgetpwd);
            }else if(pageSign == 2) {
                // Title "bind mobile number"; this flow is also the only one that makes the
                // agreement row visible.
                title = "绑定手机号";
                ll_agreement.setVisibility(View.VISIBLE);
            } else if(pageSign == 4){
                // Title "change mobile number"; this is the flow whose successful check leads to
                // updateMobile.
                title = "更改手机号";
            }
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(MsgCheckedAcitivity.this);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_vertifycode = (TextView) findViewById(R.id.tv_vertifycode);
        et_vertifycode = (EditText) findViewById(R.id.et_vertifycode);
        btn_next = (TextView)findViewById(R.id.btn_next);

        ll_clear_mobile = (LinearLayout) findViewById(R.id.ll_clear_mobile);
        ll_clear_vertifycode = (LinearLayout) findViewById(R.id.ll_clear_vertifycode);

        tv_user_agreement = (TextView)findViewById(R.id.tv_user_agreement);
        tv_privacy_clause = (TextView)findViewById(R.id.tv_privacy_clause);
        tv_audio_vertify = (TextView)findViewById(R.id.tv_audio_vertify);
        ll_agreement = (LinearLayout) findViewById(R.id.ll_agreement);

        // The bundle fetched here is not used further.
        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
        }

        // Must run after the lookups above, because it attaches listeners to the fields and clear
        // buttons found there.
        setClearAction();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        String text_test =  getString(R.string.str_audio_vertify);
        // btn_next is not registered here; setBtnState attaches and removes its listener as the
        // fields change.
        ll_clear_vertifycode.setOnClickListener(this);
        ll_clear_mobile.setOnClickListener(this);
        tv_vertifycode.setOnClickListener(this);
        tv_privacy_clause.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);

        SpannableString spannableString = new SpannableString(text_test);
        // The span covers characters 10 to 14 of the resource string, so the string must have at
        // least 15 characters or setSpan throws IndexOutOfBoundsException. The clickable span
        // below uses the same range.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_normal)), 10, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View arg0) {
            }
        }, 10, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_audio_vertify.setText(spannableString);
        tv_audio_vertify.getPaint().setUnderlineText(false);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        tv_audio_vertify.setMovementMethod(LinkMovementMethod.getInstance());

        EventBus eventBus = EventBus.getDefault();
        // Registration is what lets onEventMainThread receive FinishEvent.
        eventBus.register(this);
    }

    /**
     * 收到结束事件时关闭页面
     *
     * @param event
     */
    @Subscriber
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    /**
     * Each helper call links a field with its clear button and re-runs setBtnState on every value
     * change, so the button state follows both fields.
     */
    private void setClearAction(){
        BaseUtils.setClearAction(et_vertifycode, ll_clear_vertifycode, new ValueChangedListener() {

            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

        BaseUtils.setClearAction(et_mobile, ll_clear_mobile, new ValueChangedListener() {

            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });

    }

    /**
     * Both branches set the same text colour. Only the background and whether a listener is
     * attached differ, so a disabled button simply ignores taps.
     */
    protected void setBtnState(){
        if(TextUtils.isEmpty(et_mobile.getText().toString())||
                TextUtils.isEmpty(et_vertifycode.getText().toString())){
            btn_next.setBackgroundResource(R.drawable.btn_forbidden);
            btn_next.setTextColor(getResources().getColor(R.color.text_normal));
            btn_next.setOnClickListener(null);
        }else{
            btn_next.setBackgroundResource(R.drawable.btn_normal);
            btn_next.setTextColor(getResources().getColor(R.color.text_normal));
            btn_next.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing only the code field forces a fresh code while keeping the typed number.
        if(isNeedFresh){
            et_vertifycode.setText("");
            isNeedFresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown chain, which would otherwise keep posting itself each second after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // When BaseUtils.isFastDoubleClick reports a rapid repeat, the whole click is ignored,
        // whichever view was tapped.
        if (!BaseUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_vertifycode) {
                    if(checkMobile()){
                        // The code is only requested once the number passes checkMobile, which has
                        // already shown a toast for each kind of bad input.
                        sendMsgVertifycode();
                    }
            } else if (v.getId() == R.id.btn_next) {
                // This branch is only reachable while setBtnState has attached the listener, that
                // is, when both fields are non-empty; checkRegular then rejects codes containing
                // spaces.
                if (checkRegular()) {
                    submit();
                }
            }else if(v.getId() == R.id.ll_clear_vertifycode){
                et_vertifycode.setText("");
            }else if(v.getId() == R.id.ll_clear_mobile){
                et_mobile.setText("");
            }else if(v.getId() == R.id.tv_user_agreement){
                Intent intent = new Intent(mContext,H5Activity.class);
                // The page URL is the lightclassroom.server system property, or a built-in default
                // when it is unset, with the agreement route appended.
                intent.putExtra("url",System.getProperty("lightclassroom.server", "http://m.app.example/") + "#/agreement");
                intent.putExtra("title","用户使用协议");
                startActivity(intent);
            }
        }
    }

    private void updateAlert(){
    }

    /**
     * 验证手机号
     *
     * @return
     */
    protected boolean checkMobile() {
        String mobile = et_mobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(getString(R.string.str_please_input_mobile));
        } else if (mobile.contains(" ")) {
            showToast(getString(R.string.str_mobile_notallow_blank));
        } else if (!mobile.matches(reg)) {
            showToast(getString(R.string.str_please_input_valid_mobile));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 验证是否为空，是否含有空格
     *
     * @return
     */
    private boolean checkRegular() {
        String vertifycode = et_vertifycode.getText().toString();
        if (TextUtils.isEmpty(vertifycode)) {
            showToast(getString(R.string.str_please_input_code));
        } else if (vertifycode.contains(" ")) {
            showToast(getString(R.string.str_notallow_blank));
        } else {
            return true;
        }
        return false;
    }

    private void sendMsgVertifycode(){
        showDialog();
        // The action tells the server which flow the code is for. Flows 2 and 4 both send "bind",
        // and any pageSign outside 0 to 4 keeps the "register" default.
        String action ="register";
        if(pageSign == 0){
            action = "register";
        }else if(pageSign == 1){
            action = "reset";
        }else if(pageSign == 2){
            action = "bind";
        }else if(pageSign == 3){
            action = "xxxx";
        }else if(pageSign == 4){
            action = "bind";
        }

        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whichever fields were
        // added before it.
        try {
            jsonObject.put("mobile", et_mobile.getText().toString());
            jsonObject.put("image_verifycode","");
            jsonObject.put("uuid","");
            jsonObject.put("action",action);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        // getParmas and compose come from the base class and wrap the body and the stream before
        // subscribing.
        Observable<BaseEntity<String>> observable = retrofitService.verifycode(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String s) {
                dialog.dismiss();
                updateAlert();
                // Starts the countdown at 59. The button shows (59s) down to (0s), one step per
                // second, and after 60 seconds it is re-enabled.
                showSendingState(59);
                showToast("发送成功");
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.onDealFailed(msg);
                // After a server-reported failure or a network error, the button text switches to
                // the retry string and the listener is attached again so the user can request
                // another code.
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);

            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.dismiss();
                showToast(getString(R.string.net_error));
                tv_vertifycode.setText(getString(R.string.str_reget));
                tv_vertifycode.setOnClickListener(MsgCheckedAcitivity.this);
            }
        });

    }

    private void submit(){
        showDialog();
        String action ="register";
        if(pageSign == 0){
            action = "register";
        }else if(pageSign == 1){
            action = "reset";
        }else if(pageSign == 2){
            action = "bind";
        }else if(pageSign == 3){
            action = "xxxx";
        }else if(pageSign == 4){
            action = "bind";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", et_mobile.getText().toString());
            // The code is trimmed for this request, but the untrimmed text is what goes on to
            // RegisterAcitivity.
            jsonObject.put("verify_code",et_vertifycode.getText().toString().trim());
            jsonObject.put("action",action);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<String>> observable = retrofitService.verification(getParmas(jsonObject));
        observable.compose(compose(MsgCheckedAcitivity.this.bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String s) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // Flows 0 to 3 build the same bundle (pageSign, mobile, msgVertifyCode) for
                // RegisterAcitivity. Flow 4 skips it and changes the number here, and any other
                // pageSign value does nothing after the dialog closes.
                if(pageSign == 1){
                    Intent intent = new Intent(mContext,RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(pageSign == 0){
                    Intent intent = new Intent(mContext,RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(pageSign == 2){
                    Intent intent = new Intent(mContext,RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(pageSign == 3){
                    Intent intent = new Intent(mContext,RegisterAcitivity.class);
                    bundle.putInt("pageSign",pageSign);
                    bundle.putString("mobile",et_mobile.getText().toString());
                    bundle.putString("msgVertifyCode",et_vertifycode.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(pageSign == 4){
                   // The dialog was already dismissed above, yet updateMobile reports its own
                   // result through the same dialog.
                   updateMobile();
                }
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.onDealFailed(msg);

            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.dismiss();
                showToast(getString(R.string.net_error));
            }
        });
    }

    /**
     * 更改手机号
     */
    private void updateMobile(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", UserUtils.getLoginInfo(mContext).getUid());
            jsonObject.put("password",password);
            jsonObject.put("mobile",et_mobile.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<String>> observable = retrofitService.updatemobile(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String s) {
                dialog.onSuccessed("更改成功");
                // The delay is posted on a new Handler rather than the handler field, so the
                // cleanup in onDestroy does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },800);
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.onDealFailed(msg);

            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.dismiss();
                showToast(getString(R.string.alert_blank));
            }
        });
    }

    /**
     * Recursive countdown. Each call with time ≥ 0 disables the button, shows "(time s)" greyed
     * out and posts the next call with time - 1 one second later. When time drops below 0, it
     * restores the original label, colour and listener. For example, starting at 2 shows (2s),
     * (1s), (0s), and the call with -1 then resets the button.
     */
    private void showSendingState(int time){
        if(time < 0){
            tv_vertifycode.setText(getString(R.string.getvertifycode));
            tv_vertifycode.setOnClickListener(this);
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_1ababa));
        }else{
            tv_vertifycode.setOnClickListener(null);
            tv_vertifycode.setText("(" + time + "s)");
            tv_vertifycode.setTextColor(getResources().getColor(R.color.color_999999));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int t = time - 1;
                    showSendingState(t);
                }
            },1000);
        }

    }
}
