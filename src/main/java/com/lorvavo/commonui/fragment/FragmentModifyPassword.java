/*
 * Lets a logged-in user either change an existing password or set a first password, choosing the
 * mode from the stored user's used_password flag (1 means an old password exists). initViews loads
 * the user and adapts the form, initEvents wires text watchers that keep the confirm button
 * enabled only while the required fields are filled, and onClick validates with checkRegular
 * before calling modifypw or setPassword. Both requests run through a progress dialog, and on
 * success post events after a short delay so other screens can react.
 */
package com.lorvavo.commonui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.callback.ValueChangedListener;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.evententity.ModifyEvent;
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

public class FragmentModifyPassword extends BaseFragment implements View.OnClickListener {

    EditText et_pwd_old;
    EditText et_pwd_new;
    EditText et_pwd_new_confirm;
    TextView btn_confirm;
    ImageView iv_clear_oldpwd;
    ImageView iv_clear_newpwd;
    ImageView iv_clear_newpwd_confirm;
    LinearLayout ll_old_password;
    View view_old_password;
    /**
     * Built in initViews with complex map key serialization; used only to serialize the User
     * returned by setPassword before it is saved as login info.
     */
    Gson gson;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_pwd_modify;
    }

    @Override
    public String getTitleString() {
        // The title, hints and validation rules all branch on the same used_password == 1 test, so
        // a change to that test must be made in every branch.
        return user.getUsed_password() == 1 ? "修改密码" : "设置密码";
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return false;
    }

    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * Loaded once in initViews and read for mode decisions; modifypw and setPassword fetch their
     * own fresh copy for the uid instead.
     */
    User user;

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(mView);
        user = UserUtils.getLoginInfo(mContext);
        gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        et_pwd_new = (EditText) mView.findViewById(R.id.et_pwd_new);
        et_pwd_old = (EditText) mView.findViewById(R.id.et_pwd_old);
        et_pwd_new_confirm = (EditText) mView.findViewById(R.id.et_pwd_new_confirm);
        btn_confirm = (TextView) mView.findViewById(R.id.btn_confirm);
        iv_clear_oldpwd = (ImageView) mView.findViewById(R.id.iv_clear_oldpwd);
        iv_clear_newpwd = (ImageView) mView.findViewById(R.id.iv_clear_newpwd);
        iv_clear_newpwd_confirm = (ImageView) mView.findViewById(R.id.iv_clear_newpwd_confirm);
        ll_old_password = (LinearLayout) mView.findViewById(R.id.ll_old_password);
        view_old_password = mView.findViewById(R.id.view_old_password);
        // In set-password mode the old-password row and its divider are hidden, since there is
        // nothing to verify.
        if (user.getUsed_password() == 1){
            et_pwd_old.setHint("原密码");
            et_pwd_new.setHint("新密码");
            et_pwd_new_confirm.setHint("确认新密码");
        }else{
            ll_old_password.setVisibility(View.GONE);
            view_old_password.setVisibility(View.GONE);
            et_pwd_new.setHint("请输入新密码");
            et_pwd_new_confirm.setHint("确认新密码");
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Registered here, but setBtnState at the end of this method replaces or clears it, so its
        // final state depends on the fields' contents.
        btn_confirm.setOnClickListener(this);
        iv_clear_oldpwd.setOnClickListener(this);
        iv_clear_newpwd.setOnClickListener(this);
        // Each field's change callback recomputes the button state, so typing or clearing any
        // field toggles the button immediately.
        BaseUtils.setClearAction(et_pwd_old, iv_clear_oldpwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd_new, iv_clear_newpwd, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        BaseUtils.setClearAction(et_pwd_new_confirm, iv_clear_newpwd_confirm, new ValueChangedListener() {
            @Override
            public void onValueChanged(String value) {
                setBtnState();
            }
        });
        // Runs once at start so the button begins disabled while the fields are empty.
        setBtnState();
    }

    /**
     * Enables the button only when every field required by the current mode is non-empty. When
     * invalid, the click listener is removed as well as restyled, so taps do nothing rather than
     * showing validation toasts; content rules such as spaces or mismatch are left to
     * checkRegular.
     */
    private void setBtnState() {
        boolean isValid = false;
        if(user.getUsed_password() == 1){
            isValid = !TextUtils.isEmpty(et_pwd_old.getText().toString()) &&
                    !TextUtils.isEmpty(et_pwd_new.getText().toString()) &&
                    !TextUtils.isEmpty(et_pwd_new_confirm.getText().toString());
        }else{
            isValid = !TextUtils.isEmpty(et_pwd_new.getText().toString()) &&
                    !TextUtils.isEmpty(et_pwd_new_confirm.getText().toString());
        }

        if(!isValid){
            btn_confirm.setBackgroundResource(R.drawable.btn_forbidden);
            btn_confirm.setTextColor(getResources().getColor(R.color.text_attr_color));
            btn_confirm.setOnClickListener(null);
        }else{
            btn_confirm.setBackgroundResource(R.drawable.btn_normal);
            btn_confirm.setTextColor(getResources().getColor(R.color.white));
            btn_confirm.setOnClickListener(this);
        }
    }

    /**
     * Sends uid, old and new passwords to the change-password endpoint. Success shows a message
     * and, 800 ms later, posts an instance of this fragment type on the EventBus; a business
     * failure shows the server's errmsg, and a transport error dismisses the dialog and shows the
     * network-error toast.
     */
    private void modifypw() {
        dialog.show();
        User user = UserUtils.getLoginInfo(mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", user.getUid());
            jsonObject.put("old_password", et_pwd_old.getText().toString().trim());
            jsonObject.put("new_password", et_pwd_new.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        // getParmas and compose come from the base class; bindToLifecycle ties the subscription to
        // this fragment's lifecycle.
        Observable<BaseEntity<User>> observable = retrofitService.modifypassword(getParmas(jsonObject));

        observable.compose(compose(this.<BaseEntity<User>>bindToLifecycle()))
                .subscribe(new BaseObserver<User>(this) {
                    @Override
                    protected void onHandleSuccess(User user) {
                        dialog.onSuccessed("修改成功");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new FragmentModifyPassword());
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int errno, String errmsg) {
                        dialog.onDealFailed(errmsg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    /**
     * 设置密码
     */
    private void setPassword() {
        dialog.show();
        // Only the new password is sent, under the key "password", because this mode has no old
        // password.
        User user = UserUtils.getLoginInfo(mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", user.getUid());
            jsonObject.put("password", et_pwd_new.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitService retrofitService = RetrofitFactory.getInstance(RetrofitService.class);
        Observable<BaseEntity<User>> observable = retrofitService.setpassword(getParmas(jsonObject));

        observable.compose(compose(this.<BaseEntity<User>>bindToLifecycle()))
                .subscribe(new BaseObserver<User>(this) {
                    @Override
                    protected void onHandleSuccess( final User user) {
                        dialog.onSuccessed("设置成功");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After the delay, the new token and the full returned user (as
                                // JSON) replace the stored login data before the two events are
                                // posted, so listeners reading login info see the updated record.
                                UserUtils.saveToken(mContext, user.getToken());
                                String value = gson.toJson(user);
                                UserUtils.saveLoginInfo(mContext,value);
                                EventBus.getDefault().post(new FragmentModifyPassword());
                                ModifyEvent modifyEvent = new ModifyEvent();
                                EventBus.getDefault().post(modifyEvent);
                            }
                        }, 800);
                    }

                    @Override
                    protected void onHandleFailed(int errno, String errmsg) {
                        dialog.onDealFailed(errmsg);
                    }

                    @Override
                    protected void onHandleError(Throwable e) {
                        dialog.dismiss();
                        showToast(getString(R.string.net_error));
                    }
                });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: old password
     * (change mode only), new password, confirmation, then equality. For example new "abc12" and
     * confirm "abc13" pass the empty and space checks and fail only at the equality test.
     */
    private boolean checkRegular() {
        if(user.getUsed_password() == 1) {
            String pwd_old = et_pwd_old.getText().toString();
            if (TextUtils.isEmpty(pwd_old)) {
                showToast("请输入旧密码");
                return false;
            }
            // Only the space character is rejected; other whitespace is not checked here, though
            // values are trimmed when sent.
            if (pwd_old.contains(" ")) {
                showToast("旧密码不允许包含空格");
                return false;
            }
        }
        String pwd_new = et_pwd_new.getText().toString();
        if (TextUtils.isEmpty(pwd_new)) {
            showToast("请输入新密码");
            return false;
        }
        if (pwd_new.contains(" ")) {
            showToast("新密码不允许包含空格");
            return false;
        }

        String pwd_new_confirm = et_pwd_new_confirm.getText().toString();
        if (TextUtils.isEmpty(pwd_new_confirm)) {
            showToast("请确认新密码");
            return false;
        }
        if (pwd_new_confirm.contains(" ")) {
            showToast("确认新密码不允许包含空格");
            return false;
        }
        if (!pwd_new.equals(pwd_new_confirm)) {
            showToast("两次输入的新密码不一致");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The double-click guard is evaluated first, so a rapid second tap skips validation
            // and the request entirely.
            if (!BaseUtils.isFastDoubleClick() && checkRegular()) {
                if(user.getUsed_password() == 1) {
                    modifypw();
                }else {
                    setPassword();
                }
            }
        } else if (v.getId() == R.id.iv_clear_oldpwd) {
            et_pwd_old.setText("");
        } else if (v.getId() == R.id.iv_clear_newpwd) {
            et_pwd_new.setText("");
        }
    }
}
