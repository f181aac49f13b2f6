/*
 * Shows a fixed list of course materials handed over by the caller, using the base list screen
 * with pull-to-refresh and load-more turned off. The list comes from saved state or intent extras
 * under "list" and is written back in onSaveInstanceState, so it survives recreation. initViews
 * then shows either the empty-state message or the list.
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.BeforeClassFilesBean;
import com.lorvavo.lightclassroom.vod.adapter.CourseDataListAdapter;

import java.util.ArrayList;

public class CourseDataActivity extends BaseListActivity {


    /**
     * Null when neither saved state nor extras carry "list".
     */
    ArrayList<BeforeClassFilesBean> list;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
    }

    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoadingMore() {

    }

    @Override
    public void onListScrollStateChange(RecyclerView rv, int nextState) {

    }

    @Override
    public void onListScrolled(RecyclerView rv, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // Each call returns a new adapter.
        CourseDataListAdapter adapter = new CourseDataListAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return null;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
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
    public String getTitleString() {
        return "课程资料";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    @Override
    public String getLeftString() {
        return "  ";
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
        return null;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Unlike the other screens, extras are read only when there is no saved state at all.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("list"))
            list = (ArrayList) savedInstanceState.getSerializable("list");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the list lets a recreated screen restore it from saved state without going back
        // to the intent.
        outState.putSerializable("list",list);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        // A null or empty list shows the blank-data alert instead of rows.
        if (list == null || list.size() == 0)
            onDataArrivedEmpty(getString(R.string.alert_blank));
        else {
            // The list is marked as arrived first, then its items are appended to the adapter.
            onDataArrived();
            appendListData(list);
        }
    }
}
