/*
 * Shows the purchase record list by placing a CourseBuyRecordFragment into the ll_content
 * container once the views are built. The overrides only configure a white top bar with a back
 * button and a fixed title, and there is no right button.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.main.fragment.CourseBuyRecordFragment;

public class BuyRecordListActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_buyrecord_list;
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
        return R.color.color_1ababa;
    }

    /**
     * Keeps the base class colour; the right button is hidden anyway.
     */
    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public String getTitleString() {
        return "购买记录";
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
                onBackPressed();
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        buildUI();

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }


    private void buildUI() {

        // commitNowAllowingStateLoss runs the transaction at once, so the fragment is attached
        // before initViews returns, and it does not throw if the state was already saved. Passing
        // null gives the fragment no arguments.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, BaseFragment.newInstance(CourseBuyRecordFragment.class, null)).commitNowAllowingStateLoss();
    }


    @Override
    public void onBackPressed() {
        // finish after super makes sure the activity closes even if the base back handling only
        // pops a fragment.
        super.onBackPressed();
        finish();
    }


}
