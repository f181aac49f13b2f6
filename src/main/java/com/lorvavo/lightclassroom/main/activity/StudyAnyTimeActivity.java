/*
 * Lets the user pick a study duration and, optionally, a course category, then opens the course
 * list filtered by them. Tapping the category area opens the type-selection screen for a result.
 * onActivityResult stores the returned StudyAnyTypeBean in checkedTypeBean and swaps the
 * unselected placeholder for the category name. Each duration tile starts CourseListActivity with
 * an "isShort" value and, if a category is chosen, its ccid as "category_id". The remaining
 * overrides configure the base top bar: white, with a back button that finishes the activity and
 * no right button.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.StudyAnyTypeBean;

public class StudyAnyTimeActivity extends BaseActivity {

    @BindView(R.id.ll_unselected)
    LinearLayout llUnselected;
    @BindView(R.id.tv_selected)
    TextView tvSelected;

    /**
     * Null until a category comes back from the type screen; every duration click reads it.
     */
    StudyAnyTypeBean checkedTypeBean;
    @BindView(R.id.tv_30)
    TextView tv30;
    @BindView(R.id.tv_60)
    TextView tv60;
    @BindView(R.id.tv_120)
    TextView tv120;
    @BindView(R.id.tv_still)
    TextView tvStill;
    @BindView(R.id.ll_30)
    LinearLayout ll30;
    @BindView(R.id.ll_60)
    LinearLayout ll60;
    @BindView(R.id.ll_120)
    LinearLayout ll120;
    @BindView(R.id.ll_still)
    LinearLayout llStill;
    Unbinder unbinder;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_study_anytime;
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
        return "随时学";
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
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);

        // Each label gets a grey, smaller unit suffix. For example, in "30 分钟" the suffix starts
        // at index 3 and ends at length 5, so only the last two characters are styled. "2 小时"
        // covers indices 2 to 4. The still tile keeps its layout text.
        String fillString = "30 分钟";
        tv30.setText(getSpanable(fillString, fillString.indexOf("分钟"), fillString.length()));
        fillString = "60 分钟";
        tv60.setText(getSpanable(fillString, fillString.indexOf("分钟"), fillString.length()));
        fillString = "2 小时";
        tv120.setText(getSpanable(fillString, fillString.indexOf("小时"), fillString.length()));

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }

    @OnClick({R.id.ll_unselected, R.id.tv_selected, R.id.ll_30, R.id.ll_60, R.id.ll_120, R.id.ll_still})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_unselected:
            case R.id.tv_selected:
                Intent intent = new Intent(mContext, StudyAnyWhereTypeActivity.class);
                // Request code 101 is used when a category is already shown and passes the current
                // choice as "type". Code 100 opens the screen with nothing passed.
                if (view.getId() == R.id.tv_selected) {
                    intent.putExtra("type", checkedTypeBean);
                    startActivityForResult(intent, 101);
                } else {
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ll_30:
                // The four tiles differ only in the isShort value: "30", "60", "120", or "1" for
                // the still tile.
                intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("isShort", "30");
                // The category id is sent as a string and only when a category has been chosen;
                // otherwise the extra is absent.
                if (checkedTypeBean != null) {
                    intent.putExtra("category_id", String.valueOf(checkedTypeBean.getCcid()));
                }
                startActivity(intent);
                break;
            case R.id.ll_60:
                intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("isShort", "60");
                if (checkedTypeBean != null) {
                    intent.putExtra("category_id", String.valueOf(checkedTypeBean.getCcid()));
                }
                startActivity(intent);
                break;
            case R.id.ll_120:
                intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("isShort", "120");
                if (checkedTypeBean != null) {
                    intent.putExtra("category_id", String.valueOf(checkedTypeBean.getCcid()));
                }
                startActivity(intent);
                break;
            case R.id.ll_still:
                intent = new Intent(mContext, CourseListActivity.class);
                intent.putExtra("isShort", "1");
                if (checkedTypeBean != null) {
                    intent.putExtra("category_id", String.valueOf(checkedTypeBean.getCcid()));
                }
                startActivity(intent);
                break;
        }
    }

    // 处理Span内容
    public SpannableStringBuilder getSpanable(String value, int start, int end) {
        // Styles the characters from start (inclusive) to end (exclusive).
        // SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge unstyled.
        SpannableStringBuilder spannable = new SpannableStringBuilder(value);
        ForegroundColorSpan span_color = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        // Passing false makes the size absolute pixels rather than dip, using the value AutoUtils
        // derives from 30.
        AbsoluteSizeSpan span_textsize = new AbsoluteSizeSpan((int) AutoUtils.getTextSize(30), false);
        // 设置前景色
        spannable.setSpan(span_color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体大小
        spannable.setSpan(span_textsize, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes handle the result the same way. Any result other than RESULT_OK
        // leaves the current choice and views unchanged.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A returned intent without "type" clears the choice and brings the placeholder
                // back.
                checkedTypeBean = (StudyAnyTypeBean) data.getSerializableExtra("type");
                if (checkedTypeBean != null) {
                    llUnselected.setVisibility(View.GONE);
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText(checkedTypeBean.getCategory_name());
                }else{
                    llUnselected.setVisibility(View.VISIBLE);
                    tvSelected.setVisibility(View.GONE);
                }
            }
        }else if(requestCode == 101){
            if (resultCode == Activity.RESULT_OK) {
                checkedTypeBean = (StudyAnyTypeBean) data.getSerializableExtra("type");
                if (checkedTypeBean != null) {
                    llUnselected.setVisibility(View.GONE);
                    tvSelected.setVisibility(View.VISIBLE);
                    tvSelected.setText(checkedTypeBean.getCategory_name());
                }else{
                    llUnselected.setVisibility(View.VISIBLE);
                    tvSelected.setVisibility(View.GONE);
                }
            }
        }
    }
}
