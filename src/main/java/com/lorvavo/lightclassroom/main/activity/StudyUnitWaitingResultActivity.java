/*
 * Shows the time window of one test history entry while its result is pending. The entry arrives
 * as a Serializable under "data", from the intent extras or, after recreation, from saved state,
 * and onSaveInstanceState writes it back under the same key. initViews reformats the entry's start
 * and end timestamps to minute precision and joins them with "~". The left button closes the
 * screen.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.UnitTestHistoryInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StudyUnitWaitingResultActivity extends BaseActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    Unbinder unbinder;

    UnitTestHistoryInfo.HistoryListBean bean;


    /**
     * Parses the server's seconds-precision text and prints it without the seconds, for example
     * "08:05:30" becomes "08:05".
     */
    SimpleDateFormat srcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat destFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_unittest_waitingresult;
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
        return R.mipmap.icon_close;
    }

    @Override
    public int getTitleColorID() {
        return R.color.color_1ababa;
    }

    @Override
    public String getTitleString() {
        return "";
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Saved state takes priority over the intent when it exists, so the entry survives
        // recreation; both paths read the key "data".
        bean = (UnitTestHistoryInfo.HistoryListBean) (savedInstanceState == null ? getIntent().getExtras() : savedInstanceState).getSerializable("data");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The entry is written before the super call, under the same key that initConfigs reads.
        outState.putSerializable("data", bean);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        unbinder = ButterKnife.bind(this);
        AutoUtils.auto(this);
        StringBuilder builder = new StringBuilder();
        try {
            // Both timestamps are parsed inside one try block. If the start fails to parse,
            // nothing is appended; if only the end fails, the text ends with "start~".
            builder.append(destFormater.format(srcFormater.parse(bean.getTest_start_timestamp())));
            builder.append("~");
            builder.append(destFormater.format(srcFormater.parse(bean.getTest_end_timestamp())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After any parse failure the text is left partial or empty and is set as it is, with no
        // fallback.
        tvTime.setText(builder.toString());
    }

    private void buildUI() {

    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}
