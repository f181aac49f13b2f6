/*
 * Hosts FragmentModifyPassword in the fl_content container. The top bar shows only a back button,
 * which finishes the activity. initViews adds the fragment under the tag "modifypwd" unless one
 * with that tag is already present. The activity closes itself when it receives an event whose
 * object is a FragmentModifyPassword.
 */
package com.lorvavo.commonui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.fragment.FragmentModifyPassword;

public class ModifyPwdActivty extends BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modifypwd;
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
        return "修改密码";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        // The right button is disabled, so the empty listener returned below is never needed.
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        FragmentManager manager = getSupportFragmentManager();
        // When the activity is recreated, the fragment manager restores the tagged fragment
        // itself, so adding another would put a second copy in fl_content.
        if (manager.findFragmentByTag("modifypwd") != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        FragmentModifyPassword fragment = new FragmentModifyPassword();
        // commitAllowingStateLoss lets the transaction run even after state has been saved. In
        // that case, though, the addition may not survive a later restore.
        transaction.add(R.id.fl_content, fragment, "modifypwd").commitAllowingStateLoss();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Base handling runs first. Only an event object that is a FragmentModifyPassword finishes
        // the screen, and every other event is left to the base class.
        if (mEvent instanceof FragmentModifyPassword) {

            finish();
        }
    }
}
