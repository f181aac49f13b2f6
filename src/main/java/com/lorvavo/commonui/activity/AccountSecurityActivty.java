/*
 * Account security screen that reads the saved login user, shows the mobile number, and picks a
 * modify-password or set-password label. It then routes taps on the settings rows to other
 * screens. initViews looks up every row and label and calls updateUI. initEvents attaches this
 * activity as the click listener to the three rows, so it depends on those lookups having run
 * first. onClick sends the mobile row to RegisterAcitivity with a page flag and the user id, and
 * the password row to ModifyPwdActivty.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;

public class AccountSecurityActivty extends BaseActivity implements View.OnClickListener{


    LinearLayout ll_mobile;
    TextView  tv_title_mobile;
    TextView  tv_mobile;
    LinearLayout ll_modify_pwd;
    TextView  tv_title_modify_pwd;
    TextView tv_modify_pwd;
    LinearLayout ll_modify_paypwd;
    TextView tv_title_modify_paypwd;
    TextView tv_modify_paypwd;





    @Override
    protected int getContentViewResId() {
        return R.layout.activity_account_security;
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
        return "账号安全";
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
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
        // Views are found by id one at a time; a missing id in activity_account_security leaves
        // its field null, and the first use in updateUI or initEvents then throws.
        ll_mobile=(LinearLayout)findViewById(R.id.ll_mobile);
        tv_title_mobile=(TextView)findViewById(R.id.tv_title_mobile);
        tv_mobile=(TextView)findViewById(R.id.tv_mobile);
        ll_modify_pwd=(LinearLayout)findViewById(R.id.ll_modify_pwd);
        tv_title_modify_pwd=(TextView)findViewById(R.id.tv_title_modify_pwd);
        tv_modify_pwd=(TextView) findViewById(R.id.tv_modify_pwd);
        ll_modify_paypwd=(LinearLayout)findViewById(R.id.ll_modify_paypwd);
        tv_title_modify_paypwd=(TextView)findViewById(R.id.tv_title_modify_paypwd);
        tv_modify_paypwd=(TextView)findViewById(R.id.tv_modify_paypwd);

        // Must follow the lookups, because it writes into tv_mobile and tv_title_modify_pwd.
        updateUI();

    }

    private void updateUI() {
        // Each call reads the stored login info afresh; if it returns null, the getter calls below
        // throw NullPointerException.
        User user= UserUtils.getLoginInfo(mContext);
        setText(tv_mobile,user.getMobile());
        // Only a value of exactly 1 gives the modify label; 0 or any other number gives the set
        // label.
        if(user.getUsed_password()==1){
            tv_title_modify_pwd.setText("修改密码");
        }else{
            tv_title_modify_pwd.setText("设置密码");
        }
    }

    /**
     * Null or empty text is skipped, so the label keeps whatever the layout already placed in it.
     */
    private void setText(TextView tv,String text){
        if(!TextUtils.isEmpty(text)){
            tv.setText(text);
        }
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        ll_mobile.setOnClickListener(this);
        ll_modify_pwd.setOnClickListener(this);
        ll_modify_paypwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fast second tap is ignored, so one touch cannot start the target screen twice.
        if(BaseUtils.isFastDoubleClick())
            return;
        int id = view.getId();
        if (id == R.id.ll_mobile) {
            Intent intent=new Intent(mContext, RegisterAcitivity.class);
            // Sends the integer 4 under pageSign and the current user's uid under user_id, read
            // from the saved login at tap time.
            intent.putExtra("pageSign",4);
            intent.putExtra("user_id",UserUtils.getLoginInfo(mContext).getUid());
            startActivity(intent);
        } else if (id == R.id.ll_modify_pwd) {
            Intent intent1=new Intent(mContext, ModifyPwdActivty.class);
            startActivity(intent1);
        } else if (id == R.id.ll_modify_paypwd) {
        }
    }
}
