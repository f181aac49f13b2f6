/*
 * About screen that fills the shared top bar from BaseActivity through overridden getters (white
 * bar and status bar, dark title, back icon), and shows the installed app version once views are
 * set up. The back button finishes the activity. The right-side listener opens a help page through
 * an action-based intent carrying a url and a title.
 */
package com.lorvavo.commonui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.R;

public class AboutActivty extends BaseActivity implements View.OnClickListener{


    TextView tv_version;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_about;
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
        return "使用帮助";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "关于";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        // Returns false, yet a right title, a right color and a click listener are still supplied
        // here; the base class decides whether they appear.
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
                // This is an implicit intent by action string. If no installed activity declares
                // "com.lorvavo.electronic.h5", startActivity throws ActivityNotFoundException.
                Intent it=new Intent();
                it.setAction("com.lorvavo.electronic.h5");
                // The help page address and title go out as string extras under the keys "url" and
                // "title".
                it.putExtra("url","http://www.baidu.com");
                it.putExtra("title","使用帮助");
                startActivity(it);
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
        // The class declares no bound fields, so the lookup below does the actual wiring; if
        // tv_version is missing from activity_about, setText throws NullPointerException.
        ButterKnife.bind(this);
        AutoUtils.auto(this);

        tv_version=(TextView)findViewById(R.id.tv_version);
        // BaseUtils.getVersion supplies the version text, prefixed with V, so version 1.2.0 shows
        // as V1.2.0.
        tv_version.setText("V"+BaseUtils.getVersion(mContext));

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any dispatch by view id.
        if(BaseUtils.isFastDoubleClick())
            return;
        switch (view.getId()){
        }
    }


}
