/*
 * Lists the child areas of one CityBean and returns the one the user taps to the caller. The bean
 * comes from the "citybean" extra, or from the saved state after re-creation, and buildUI appends
 * its child list as the only list data, since refresh and load-more are off. Tapping an item sets
 * RESULT_OK with the chosen bean under "city" and closes. A RESULT_OK coming back for request code
 * 100 is passed on unchanged to this screen's own caller.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.main.adapter.ProvinceListAdapter;

public class CityListActivty extends BaseListActivity implements View.OnClickListener, OnListItemCallBack {
    /**
     * Both constants equal 100, so onActivityResult matches a result from either request.
     */
    public static final int CODE_REQUEST_COURTLIST = 100;
    public static final int code_request_city = 100;
    CityBean cityBean;
    View headerView;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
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
        return R.color.color_2677e2;
    }

    @Override
    public String getTitleString() {
        return "地区";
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

        // On first start the bean is read from the Intent extras, after re-creation from the state
        // saved in onSaveInstanceState, which keeps the same key.
        cityBean = (CityBean) (savedInstanceState == null ? this.getIntent().getExtras() : savedInstanceState).getSerializable("citybean");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("citybean", cityBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean getRefreshEnabled() {
        // With refresh and load-more both off, the empty onRefreshing and onLoadingMore callbacks
        // are not expected to fire, and the list holds only the children added in buildUI.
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
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        ProvinceListAdapter adapter = new ProvinceListAdapter(mContext);
        // The adapter gets the logged-in user's city value before any rows are bound, so every row
        // can be compared against it.
        adapter.city_id = UserUtils.getLoginInfo(mContext).getCity();
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }


    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getFooterView() {
        return null;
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

    @Override
    public void onClick(View v) {
        // Taps that come too fast after the previous one are dropped, so one double tap cannot
        // finish twice.
        if (BaseUtils.isFastDoubleClick())
            return;

        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }


    protected void buildUI() {

        // The list shows exactly the child list of the bean passed in, with no paging, so a bean
        // with no children gives an empty screen.
        appendListData(cityBean.getChildList());


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 is forwarded with its data; other results
        // leave this screen open.
        if (requestCode == CODE_REQUEST_COURTLIST && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            this.finish();

        }
    }


    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // This local bean is the tapped child, not the parent held in the field; it is sent back
        // as the "city" extra.
        CityBean cityBean = (CityBean) getListItem(position);
        Intent intent = new Intent();
        intent.putExtra("city", cityBean);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemInnerClick(View v, Object cell_item, int position) {

    }
}
