/*
 * Edits one text value chosen by the "type" extra: the nickname, the signature or a redemption
 * code, each with its own input rules set in initViews. The right top-bar button calls submit,
 * which refuses empty input. Otherwise it sends either a profile update through modify or a code
 * redemption through jifen. Both paths show the progress dialog. On success they post an event,
 * then finish with RESULT_OK after 800 ms. On failure they dismiss the dialog and show a toast,
 * and the screen stays open.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.evententity.ModifyEvent;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.IntegralInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TextModifyActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifytextvalue;
    }

    //判断是否设置了状态栏颜色
    public int getSystemStatusColor() {
        return R.color.white;
    }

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
    public String getRightString() {
        // The right button reads "兑换" for the redemption type and "保存" for every other type;
        // either way it leads to submit.
        return TextUtils.equals(type, "兑换汇宝儿") ? "兑换" : "保存";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        // The title is the same string as type, copied in initConfigs.
        return title;
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
    }

    /**
     * type picks the editing mode and which request submit sends; value is only the starting text
     * placed in the field.
     */
    String type, title;
    String value;

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing.
                BaseUtils.hideInputMethod(mContext);
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // type and value are read only when the extras hold "type". Otherwise type falls back to
        // the default label and value stays null, which leaves the field empty.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("type")) {
            type = getIntent().getExtras().getString("type");
            value = getIntent().getStringExtra("value");
        } else {
            type = "标题";
        }
        title = type;
    }

    @Override
    protected void initViews() {
        // Views must be bound before the lines below use et_input and iv_type_icon, or those
        // fields would still be null.
        ButterKnife.bind(this);
        super.initViews();
        AutoUtils.auto(this);
        et_input.setText(value);
        // The generic hint is built from type. The branches below replace it for the three known
        // types; any other type keeps it and gets no extra limits.
        et_input.setHint("请输入" + type);
        if (TextUtils.equals(type, "昵称")) {
            iv_type_icon.setVisibility(View.VISIBLE);
            iv_type_icon.setImageResource(R.mipmap.icon_user);
            et_input.setHint("请输入昵称");
            et_input.setMaxLines(1);
            et_input.setSingleLine(true);
            // Nickname: one line, at most 10 characters. setFilters replaces any filters the field
            // already had.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (TextUtils.equals(type, "签名")) {
            iv_type_icon.setVisibility(View.GONE);
            et_input.setHint("请输入签名");
            et_input.setMinLines(3);
            // Signature: at least 3 lines tall and capped at 30 characters.
            et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        } else if (TextUtils.equals(type, "兑换汇宝儿")) {
            iv_type_icon.setVisibility(View.GONE);
            et_input.setHint("请输入兑换码");
            //数字键盘
            et_input.setMaxLines(1);
            et_input.setSingleLine(true);
            // Redemption code: one line with the numeric keyboard, and no length cap.
            et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.iv_type_icon)
    ImageView iv_type_icon;
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;

    @Override
    protected void initEvents() {
        super.initEvents();
        // setClearAction links ll_clear to et_input; the click listener set next empties the text.
        BaseUtils.setClearAction(et_input, ll_clear, null);
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_input.setText("");
            }
        });
    }

    protected void submit() {
        // Empty input shows the field's hint as the toast, so the prompt fits the mode; a blank
        // nickname, for example, shows the nickname hint.
        if (TextUtils.isEmpty(et_input.getText().toString())) {
            showToast(et_input.getHint().toString());
        } else {
            if (TextUtils.equals(type, "兑换汇宝儿")) {
                jifen(et_input.getText().toString());
            } else {
                modify(type, et_input.getText().toString());
            }
        }
    }

    //修改用户信息
    private void modify(final String type, String value) {
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // Only the field matching type is sent. A type other than these two sends only uid.
            if (TextUtils.equals(type, "昵称")) {
                jsonObject.put("username", value);
            } else if (TextUtils.equals(type, "签名")) {
                jsonObject.put("introduce", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<User>> observable = retrofitService.modify(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<User>(this) {
                    @Override
                    protected void onHandleSuccess(User res) {
                        // The returned User is stored as JSON, replacing the saved login info, and
                        // ModifyEvent is posted so other screens can pick up the change.
                        UserUtils.saveLoginInfo(mContext, new Gson().toJson(res));
                        EventBus.getDefault().post(new ModifyEvent());

                        dialog.onSuccessed("保存成功");
                        // RESULT_OK and finish run 800 ms after the success dialog appears;
                        // postDelayed on et_input queues them on the UI thread.
                        et_input.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        dialog.dismiss();
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString((R.string.net_error)));
                    }
                });
    }

    /**
     * 积分兑换
     */
    private void jifen(String value) {
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            // The code is sent exactly as typed, as a string.
            jsonObject.put("code", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<IntegralInfo>> observable_jifen = retrofitService.integraltake(getParmas(jsonObject));
        observable_jifen.compose(compose(bindToLifecycle()))
                .subscribe(new BaseObserver<IntegralInfo>(this) {
                    @Override
                    protected void onHandleSuccess(IntegralInfo res) {
                        dialog.dismiss();
                        showToast("兑换成功，获得" + res.getGift_integral() + "汇宝儿");
                        // The IntegralInfo result itself is posted as the event, so receivers get
                        // the same data the toast reports.
                        EventBus.getDefault().post(res);
                        et_input.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int code, String msg) {
                        // A server failure shows the server's message, while a thrown error shows
                        // the network error string. In both cases the dialog closes and the user
                        // can try again.
                        dialog.dismiss();
                        showToast(msg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString((R.string.net_error)));
                    }
                });
    }
}
