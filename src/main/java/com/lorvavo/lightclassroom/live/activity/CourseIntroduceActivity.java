/*
 * Shows a live course's details by placing LiveCourseIntroduceFragment into R.id.fl_content. The
 * top bar is white, has a title and has a back button that finishes the screen. initConfigs loads
 * the detail object, course id and state from the saved bundle, or from the intent extras when no
 * saved bundle exists. onSaveInstanceState writes the same three keys back. initViews reads these
 * fields: it shows the blank alert when the detail or its course info is missing, and otherwise
 * hands the detail to the fragment.
 */
package com.lorvavo.lightclassroom.live.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.LiveCourseDetailInfo;
import com.lorvavo.lightclassroom.live.fragment.LiveCourseIntroduceFragment;

public class CourseIntroduceActivity extends BaseActivity {


    /**
     * Stays null when no bundle had a "data" entry, and initViews treats that as the empty case.
     */
    LiveCourseDetailInfo result;
    int course_id;
    /**
     * Is only passed through the bundle; initViews gives the fragment a state of 1 whatever this
     * holds.
     */
    int state;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_live_course_instroduce;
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
        return R.color.white;//topbar背景色
    }

    @Override
    public String getTitleString() {
        return "课程详情";
    }//Title

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString() {
        return "  ";
    }//左值

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;//顶部Title颜色
    }

    @Override
    public String getRightString() {
        return "";
    }//右值

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }//右值颜色

    @Override
    public boolean isHasLeftButton() {
        return true;//是否需要L
    }

    @Override
    public boolean isHasRightButton() {
        return false;//是否需要R
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        };
    }//L点击事件

    @Override
    public View.OnClickListener getRightClickListener() {
        return null;
    }//R点击事件

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);

        if (savedInstanceState == null) {
            // When there is no saved state, the launching intent's extras become the source
            // instead.
            savedInstanceState = getIntent().getExtras();
        }
        // All three values are read only when a "data" key is present; otherwise course_id and
        // state stay 0 and result stays null. A bundle that has "data" but no "course_id" or
        // "state" also yields 0 for those fields.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            course_id = savedInstanceState.getInt("course_id", 0);
            result = (LiveCourseDetailInfo) savedInstanceState.getSerializable("data");
            state = savedInstanceState.getInt("state", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the ones initConfigs reads, so a recreated activity restores from this
        // bundle instead of the intent.
        outState.putSerializable("data", result);
        outState.putInt("course_id", course_id);
        outState.putInt("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        // A missing detail or missing course info shows the blank alert and skips adding the
        // fragment entirely.
        if (result == null || result.getCourse_info() == null) {
            onDataArrivedEmpty(getString(R.string.alert_blank));
            return;
        }
        onDataArrived();
        // The fragment gets the same "data" and "course_id" keys, plus a fixed "state" of 1.
        Bundle mBundle = new Bundle();
        mBundle.putInt("state", 1);
        mBundle.putSerializable("data", result);
        mBundle.putInt("course_id", course_id);

        // commitAllowingStateLoss does not throw if the commit runs after state has been saved,
        // but this replacement may then be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_content, BaseFragment.newInstance(
                        LiveCourseIntroduceFragment.class, mBundle)).commitAllowingStateLoss();
    }
}
