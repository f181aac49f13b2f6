/*
 * Shows a balance screen with two tabs, each backed by a BalanceFragment placed in fl_content.
 * initEvents builds or recovers the two fragments and shows the one flagged "PLUS" first. Tapping
 * ll_one or ll_two flips the tabs' selected state and calls switchFragment, which hides one
 * fragment and shows or adds the other. The selected flags on ll_one and ll_two are the only
 * record of which tab is active. tv_balance is filled from BalanceRes events received through
 * onEventReceive.
 */
package com.lorvavo.lightclassroom.main.activity;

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
import com.lorvavo.lightclassroom.entity.BalanceRes;
import com.lorvavo.lightclassroom.main.fragment.BalanceFragment;

public class MyBalance extends BaseActivity implements View.OnClickListener {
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
        return "我的余额";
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
    public View.OnClickListener getLeftClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_balance;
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


    @Override
    protected void initViews() {
        super.initViews();
        // Binding has to happen before any bound field is touched, both in the next lines and
        // later in initEvents.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // INVISIBLE hides the profit text but keeps its space in the layout, so nothing around it
        // shifts.
        tv_profit.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initEvents() {
        // The views used here are bound in initViews, so that method must have run before this
        // one.
        super.initEvents();
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);

        // ll_one starts selected to match the PLUS fragment shown below, and onClick reads these
        // flags to decide whether a tap needs a switch.
        ll_one.setSelected(true);
        ll_two.setSelected(false);
        initFragment();
        // The first call hides a restored REDUCE fragment, if any. The PLUS fragment is added to
        // fl_content unless it was restored.
        switchFragment(balanceFragmentOut, balanceFragmentIn);

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Other event types are ignored here, and tv_balance shows the balance string as given,
        // with no unit added.
        if(mEvent instanceof BalanceRes){
            BalanceRes result = (BalanceRes)mEvent;
            tv_balance.setText(result.getBalance());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that BaseUtils.isFastDoubleClick reports as a fast repeat are dropped entirely.
        if (!BaseUtils.isFastDoubleClick()) {
            switch (id) {
                case R.id.ll_one:
                    // Tapping the tab that is already selected does nothing. Example: from the
                    // start state, tapping ll_two selects it, hides PLUS and adds REDUCE on first
                    // use. Tapping ll_two again is a no-op, and tapping ll_one then hides REDUCE
                    // and shows PLUS.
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
        // A fragment not yet added is added under the tag taken from its "flag" argument, which
        // initFragment looks up after a recreate. This branch therefore needs destFragment to be
        // non-null and to carry that argument.
        if (destFragment != null && destFragment.isAdded()) {
            transaction.show(destFragment);
        } else {
            transaction.add(R.id.fl_content, destFragment, destFragment.getArguments().getString("flag"));
        }

        // commitAllowingStateLoss does not throw when the activity state is already saved, but in
        // that case the change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * balanceFragmentIn holds the PLUS tab's fragment and balanceFragmentOut the REDUCE tab's;
     * initFragment sets both before any switch.
     */
    BalanceFragment balanceFragmentIn;
    BalanceFragment balanceFragmentOut;

    private void initFragment() {
        Bundle bundle = new Bundle();
        // The flag becomes the fragment's argument, and switchFragment also uses it as the
        // fragment's tag in fl_content.
        bundle.putString("flag", "PLUS");
        // A fragment restored after a recreate is reused, so no second copy is added over it.
        balanceFragmentIn = (BalanceFragment) getSupportFragmentManager().findFragmentByTag("PLUS");
        if (balanceFragmentIn == null)
            balanceFragmentIn = (BalanceFragment) BaseFragment.newInstance(BalanceFragment.class, bundle);

        Bundle bundle1 = new Bundle();
        bundle1.putString("flag", "REDUCE");
        balanceFragmentOut = (BalanceFragment) getSupportFragmentManager().findFragmentByTag("REDUCE");
        if (balanceFragmentOut == null)
            balanceFragmentOut = (BalanceFragment) BaseFragment.newInstance(BalanceFragment.class, bundle1);

    }
}
