/*
 * Shows a points screen built like MyBalance: two tabs in ll_one and ll_two, each showing an
 * IntegralFragment in fl_content, one flagged "PLUS" and one "MINUS". initViews binds the views
 * and labels the tabs. initEvents creates or recovers both fragments and shows PLUS first. onClick
 * flips the tabs' selected state and calls switchFragment to hide one fragment and show or add the
 * other. tv_ok opens TextModifyActivity for an exchange action, and IntegralRes events update the
 * value shown in tv_balance.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.IntegralRes;
import com.lorvavo.lightclassroom.main.fragment.IntegralFragment;

public class MyIntegral extends BaseActivity implements View.OnClickListener {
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

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "我的汇宝儿";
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
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_integral;
    }

    /**
     * These fields stay null until ButterKnife.bind runs in initViews.
     */
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_profit)
    TextView tv_profit;
    @BindView(R.id.ll_one)
    LinearLayout ll_one;
    @BindView(R.id.ll_two)
    LinearLayout ll_two;
    @BindView(R.id.tv_one)
    TextView tv_one;
    @BindView(R.id.tv_two)
    TextView tv_two;
    @BindView(R.id.tv_ok)
    TextView tv_ok;


    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The tab labels are set here, after binding, when tv_one and tv_two are no longer null.
        tv_one.setText("汇宝儿明细");
        tv_two.setText("消费明细");
        // INVISIBLE hides the profit text but keeps its space, so the layout does not shift.
        tv_profit.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        // tv_ok shares this activity's onClick with the two tabs, so all three pass through the
        // same fast-double-click guard.
        tv_ok.setOnClickListener(this);
        // ll_one starts selected to match the PLUS fragment shown below, and onClick reads these
        // flags to skip taps on the active tab.
        ll_one.setSelected(true);
        ll_two.setSelected(false);
        initFragment();
        // The first call hides a restored MINUS fragment, if any; the PLUS fragment is added to
        // fl_content unless it was restored.
        switchFragment(balanceFragmentOut, balanceFragmentIn);

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only IntegralRes events are handled, and the points value goes into tv_balance as given.
        if(mEvent instanceof IntegralRes){
            IntegralRes result = (IntegralRes)mEvent;
            tv_balance.setText(result.getIntegral());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!BaseUtils.isFastDoubleClick()) {
            switch (id) {
                // TextModifyActivity receives the "type" extra and an empty "value" extra.
                case R.id.tv_ok:
                    Intent intent = new Intent(mContext, TextModifyActivity.class);
                    intent.putExtra("type","兑换汇宝儿");
                    intent.putExtra("value","");
                    startActivity(intent);
                    break;
                case R.id.ll_one:
                    // Example: from the start state, tapping ll_two hides PLUS and adds MINUS on
                    // first use. Tapping ll_two again does nothing, and tapping ll_one then hides
                    // MINUS and shows PLUS.
                    if (!ll_one.isSelected()) {
                        ll_one.setSelected(true);
                        ll_two.setSelected(false);
                        switchFragment(balanceFragmentOut, balanceFragmentIn);
                    }
                    break;
                case R.id.ll_two:
                    if (!ll_two.isSelected()) {
                        ll_one.setSelected(false);
                        ll_two.setSelected(true);
                        switchFragment(balanceFragmentIn, balanceFragmentOut);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 切换Fragment
     *
     * @param srcFragment  隐藏的Fragment
     * @param destFragment 显示的Fragment
     */
    private void switchFragment(BaseFragment srcFragment, BaseFragment destFragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        if (srcFragment != null && srcFragment.isAdded()) {
            transaction.hide(srcFragment);
        }
        // Adding uses the "flag" argument as the tag, which initFragment looks up after a
        // recreate. This branch therefore needs destFragment to be non-null and to carry that
        // argument.
        if (destFragment != null && destFragment.isAdded()) {
            transaction.show(destFragment);
        } else {
            transaction.add(R.id.fl_content, destFragment, destFragment.getArguments().getString("flag"));
        }

        // commitAllowingStateLoss does not throw after the state has been saved, but in that case
        // the change may be lost.
        transaction.commitAllowingStateLoss();
    }

    /**
     * balanceFragmentIn holds the PLUS fragment and balanceFragmentOut the MINUS one; initFragment
     * sets both before any switch.
     */
    IntegralFragment balanceFragmentIn;
    IntegralFragment balanceFragmentOut;

    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "PLUS");
        // A fragment restored after a recreate is reused, so no second copy is added over it.
        balanceFragmentIn = (IntegralFragment) getSupportFragmentManager().findFragmentByTag("PLUS");
        if (balanceFragmentIn == null)
            balanceFragmentIn = (IntegralFragment) BaseFragment.newInstance(IntegralFragment.class, bundle);

        Bundle bundle1 = new Bundle();
        // The MINUS flag is both this fragment's argument and its tag in fl_content.
        bundle1.putString("flag", "MINUS");
        balanceFragmentOut = (IntegralFragment) getSupportFragmentManager().findFragmentByTag("MINUS");
        if (balanceFragmentOut == null)
            balanceFragmentOut = (IntegralFragment) BaseFragment.newInstance(IntegralFragment.class, bundle1);

    }
}
