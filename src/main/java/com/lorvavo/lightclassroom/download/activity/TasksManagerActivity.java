/*
 * Shows the user's downloads on two pager pages: finished downloads on page 0 and downloads in
 * progress on page 1. Two text labels above the pager mirror the current page, and a top-bar right
 * action switches edit mode on and off. The starting page comes from a "tag" boolean in saved
 * state or intent extras, and true opens page 1. Page changes keep both labels' selected state in
 * sync and show the right-action container only on page 1. Edit start and cancel are broadcast as
 * plain strings through EventBus, and a completed-download event refreshes the in-progress count
 * from TasksManager's modelList.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.fragment.FragmentDownloaded;
import com.lorvavo.lightclassroom.download.fragment.FragmentDownloading;
import com.lorvavo.lightclassroom.vod.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TasksManagerActivity extends BaseActivity {

    ViewPager viewpager;
    TabLayout tablayout;
    TextView tv_download_ed;
    TextView tv_download_ing;
    /**
     * Holds the right-action text, and that text is the only record of edit mode, which the right
     * click listener both reads and rewrites.
     */
    TextView tv_action;

    TabPagerAdapter tabPagerAdapter;
    /**
     * Tab titles, in the same order as mFragments: downloaded, then downloading.
     */
    String[] mTitles = {"已下载", "下载中"};

    /**
     * Turned into fragments in order in initViews, so index 0 is the finished list and index 1 the
     * in-progress list, matching the page numbers used throughout.
     */
    private Class[] mFragments = {FragmentDownloaded.class, FragmentDownloading.class};
    /**
     * Read from the "tag" key, and true makes the screen open on the in-progress page.
     */
    boolean tag;
    /**
     * Page shown when the views are built; it stays 0 unless tag is true, which sets it to 1.
     */
    int currentPostion;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_task_manager;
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
        return "  " + " ";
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
        return "删除";
    }

    @Override
    public int getRightTitleColorID() {
        return R.color.color_333333;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    @Override
    public boolean isHasRightButton() {
        return true;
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
                // Drops taps that isFastDoubleClick reports as a double click, so one quick double
                // tap cannot toggle edit mode twice.
                if (!BaseUtils.isFastDoubleClick()) {
                    // 删除 means not editing, so a tap switches the label to 取消 and posts
                    // DownListEditIng; a label holding any other text makes the tap do nothing.
                    if (TextUtils.equals("删除", tv_action.getText().toString())) {
                        tv_action.setText("取消");
                        EventBus.getDefault().post("DownListEditIng");
                    } else if (TextUtils.equals("取消", tv_action.getText().toString())) {
                        tv_action.setText("删除");
                        EventBus.getDefault().post("DownListEditCancel");

                    }
                }
            }
        };
    }


    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Falls back to the launching intent's extras when there is no saved state or it lacks
        // "tag", so a fresh launch and a restore read the same key.
        if (savedInstanceState == null || !savedInstanceState.containsKey("tag"))
            savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            // Without the key, tag and currentPostion keep their defaults of false and 0, which
            // opens the finished page.
            if (savedInstanceState.containsKey("tag")) {
                tag = savedInstanceState.getBoolean("tag", false);
                if (tag) {
                    currentPostion =1;
                }
            }
        }

    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Only the completion string is handled, and the count shown is the size of modelList at
        // the moment the event arrives.
        if (mEvent.equals("DownLoadTaskCompleted")) {
            tv_download_ing.setText("下载中(" + TasksManager.getImpl().modelList.size() + ")");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        tv_download_ed = (TextView) findViewById(R.id.tv_download_ed);
        tv_download_ing = (TextView) findViewById(R.id.tv_download_ing);
        // The right-title view, which the right click listener reads and rewrites as the edit
        // toggle.
        tv_action = (TextView) findViewById(R.id.tv_right);

        // Each fragment is built from its class with an empty Bundle.
        List<Fragment> mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < mFragments.length; i++) {
            Bundle bundle = new Bundle();
            BaseFragment listFragment = (BaseFragment) BaseFragment
                    .newInstance(mFragments[i], bundle);
            mFragmentList.add(listFragment);

        }
        tabPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(),
                mFragmentList, mTitles);
        viewpager.setAdapter(tabPagerAdapter);
        // The TabLayout takes its titles from the adapter, while the separate tv_download_ed and
        // tv_download_ing labels are kept in step by the listener below.
        tablayout.setupWithViewPager(viewpager);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the right-action container and page 1 shows it, so deleting is
                // offered only for downloads in progress.
                if (position == 0) {
                    tv_download_ed.setSelected(true);
                    tv_download_ing.setSelected(false);
                    findViewById(R.id.ll_right).setVisibility(View.GONE);

                } else {
                    tv_download_ed.setSelected(false);
                    tv_download_ing.setSelected(true);
                    findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The container starts hidden and is shown only through onPageSelected or
        // setDeleteVisiable while page 1 is current.
        findViewById(R.id.ll_right).setVisibility(View.GONE);
        // The label states below are set directly, so they match the starting page even if no
        // selection callback fires for it.
        viewpager.setCurrentItem(currentPostion);
        if (currentPostion == 1) {
            tv_download_ing.setSelected(true);
            tv_download_ed.setSelected(false);
        } else {
            tv_download_ing.setSelected(false);
            tv_download_ed.setSelected(true);
        }
        tv_download_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches page without animation, and onPageSelected then updates the labels and
                // the right action.
                viewpager.setCurrentItem(0, false);
            }
        });
        tv_download_ing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1, false);
            }
        });
        // Initial in-progress count: for example, three entries in modelList give 下载中(3).
        tv_download_ing.setText("下载中(" + TasksManager.getImpl().modelList.size() + ")");
    }

    /**
     * Takes a View visibility constant but applies it only while page 1 is current, so a call made
     * on page 0 is ignored.
     */
    public void setDeleteVisiable(int visiable) {
        if (viewpager.getCurrentItem() == 1) {
            findViewById(R.id.ll_right).setVisibility(visiable);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the adapter that TasksManager.getImpl() holds once the base back handling has run.
        TasksManager.getImpl().adapter = null;
    }
}
