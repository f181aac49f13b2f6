/*
 * Shows the province list that lets the user pick a region, with a header row for the device's
 * current location, and hands the chosen region back to the calling screen as an activity result.
 * The list comes from the shared BaseApplication.provinceList. A province with children opens
 * CityListActivty, and its result is forwarded with the saved province added. When location
 * services are on, permissions are checked, then a location client is started. Its listener
 * resolves the located names against the same province list through getCityInfo and stores the
 * names and ids in shared fields. Those fields are shown in the header through the handler and
 * returned when the header row is tapped.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.main.adapter.ProvinceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListActivty extends BaseListActivity implements View.OnClickListener, OnListItemCallBack {

    /**
     * Has the same value, 100, as code_request_city, so a result for either request code takes the
     * city-list branch in onActivityResult.
     */
    public static final int CODE_REQUEST_COURTLIST = 100;
    View headerView;
    LinearLayout ll_location_closed,
            ll_location;
    TextView tv_city;
    LocationClient mLocClient;
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Registered anew with each client created in startLocation. It writes the shared city,
     * province and id fields.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Gates the listener so that only one usable fix fills the header. It stays true while the
     * resolved city id is "0", so later periodic fixes try again.
     */
    boolean isFirstLoc = true;
    public final static int code_request_city = 100;
    /**
     * The province tapped in the list, kept so it can be added to the city list's result before
     * that result is passed back.
     */
    public CityBean selectCityBean;
    BDLocation curLocation;
    /**
     * city, province, city_id and province_id are first set from the raw location, then
     * overwritten by getCityInfo with names and ids from the province list. The header text and
     * the header click read them.
     */
    String city;
    String province;
    String city_id;
    String province_id;
    boolean isFirstEntered = true;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * header text is set there rather than in the location callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message shows "province city" from the shared fields, so the listener must set
            // them before sending.
            tv_city.setText(province + " " + city);
        }
    };

    //=== baseList_Activity

    /**
     * 布局id
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
    }

    /**
     * 获取系统状栏颜色
     */
    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    /**
     * 是否是亮色状态栏
     */
    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    /**
     * 顶部导航颜色
     */
    @Override
    public int getTopBarBgColorID() {
        return R.color.white;
    }

    /**
     * 左边按钮文字
     */
    @Override
    public String getLeftString() {
        return "   ";
    }

    /**
     * 左边按钮图标
     */
    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back_whitebg;
    }

    /**
     * 标题字体颜色
     */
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

    /**
     * 标题
     */
    @Override
    public String getTitleString() {
        return "地区";
    }

    /**
     * 是否有左键
     */
    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    /**
     * 是否有右键
     */
    @Override
    public boolean isHasRightButton() {
        return false;
    }

    /**
     * 左边按钮点击事件
     */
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

            }
        };
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
    }

    /**
     * 是否支持下拉刷新功能
     */
    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    /**
     * 是否支持上拉加载功能
     */
    @Override
    public boolean getLoadMoreEnabled() {
        return false;
    }

    /**
     * 下拉刷新触发事件
     */
    @Override
    public void onRefreshing() {

    }

    /**
     * 上拉加载触发事件
     */
    @Override
    public void onLoadingMore() {

    }

    /**
     * RecyclerView滚动状态变化事件
     */
    @Override
    public void onListScrollStateChange(RecyclerView rv, int newState) {

    }

    /**
     * RecyclerView滚动中事件
     */
    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * 获取adapter
     */
    @Override
    public ListBaseAdapter getAdapter() {

        // The logged-in user's province value is assigned to the adapter's city_id field.
        ProvinceListAdapter adapter = new ProvinceListAdapter(mContext);
        adapter.city_id = UserUtils.getLoginInfo(mContext).getProvince();
        return adapter;
    }

    /**
     * 获取LayoutManager
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 获取列表内部点击事件
     */
    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        return this;
    }

    /**
     * 获取列表头部view
     */
    @Override
    public View getHeaderView() {

        // Inflated with a null parent and scaled by AutoUtils. buildUI, onActivityResult and the
        // handler rely on the three view fields set here.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_province_list, null);
        AutoUtils.auto(headerView);
        ll_location_closed = (LinearLayout) headerView.findViewById(R.id.ll_location_closed);
        ll_location = (LinearLayout) headerView.findViewById(R.id.ll_location);
        tv_city = (TextView) headerView.findViewById(R.id.tv_city);

        ll_location_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Request code 0 marks the return from the location settings screen in
                // onActivityResult.
                startActivityForResult(intent, 0); //此为设置完成后返回到获取界面
            }
        });


        ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until getCityInfo has resolved both ids, so a tap before a
                // matched fix is ignored.
                if (!TextUtils.isEmpty(province_id) && !TextUtils.isEmpty(city_id)) {
                    CityBean cityBean = new CityBean();
                    cityBean.setRegion_name(city);
                    cityBean.setRegion_id(city_id);
                    CityBean provinceCityBean = new CityBean();
                    provinceCityBean.setRegion_id(province_id);
                    provinceCityBean.setRegion_name(province);
                    Intent intent = new Intent();
                    // Returns the same extras as a list selection, "province" and "city", but
                    // builds fresh beans holding only the id and name.
                    intent.putExtra("province", provinceCityBean);
                    intent.putExtra("city", cityBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
        return headerView;
    }

    /**
     * 获取列表底部view
     */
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
        // Taps that BaseUtils reports as a fast double click are dropped.
        if (!BaseUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * Fills the list from the shared province list. The header visibility uses ll_location_closed
     * and ll_location, so getHeaderView must already have run.
     */
    protected void buildUI() {

        appendListData(BaseApplication.provinceList);

        if (isLocationEnabled()) {
            ll_location_closed.setVisibility(View.GONE);
            ll_location.setVisibility(View.VISIBLE);
            // Location is only started when location services are on. Otherwise the header offers
            // the settings shortcut instead.
            getPersimmions();
        } else {
            ll_location_closed.setVisibility(View.VISIBLE);
            ll_location.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == code_request_city) {//城市列表返回

            if (resultCode == RESULT_OK) {
                // The city list's result is reused as this screen's result, with the saved
                // province added under "province" next to whatever that screen put in.
                data.putExtra("province", selectCityBean);
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == 0) {//定位设置返回
            // Only a cancelled result from the settings screen triggers the recheck. The header is
            // then updated and permissions are asked for again.
            if (resultCode == RESULT_CANCELED) {
                boolean enabled = isLocationEnabled();
                ll_location_closed.setVisibility(enabled ? View.GONE : View.VISIBLE);
                ll_location.setVisibility(enabled ? View.VISIBLE : View.GONE);
                getPersimmions();
            }
        }

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {

        CityBean cityBean = (CityBean) getListItem(position);

        // Entries with children open the city list, and selectCityBean is kept for its result.
        // Entries without children set the result and close this screen.
        if (cityBean.getChildList() != null && cityBean.getChildList().size() != 0) {
            // Saved before cityBean may be replaced below, so the province itself, not its first
            // child, goes back with the city result.
            selectCityBean = cityBean;//保存以下返回上一级省份

            // 这些地区多一层子列表，取其第一项交给城市列表处理
            if (Integer.parseInt(cityBean.getRegion_id()) == 2) {
                cityBean = cityBean.getChildList().get(0);
            } else if (Integer.parseInt(cityBean.getRegion_id()) == 25) {
                cityBean = cityBean.getChildList().get(0);
            } else if (Integer.parseInt(cityBean.getRegion_id()) == 32) {
                cityBean = cityBean.getChildList().get(0);
            } else if (Integer.parseInt(cityBean.getRegion_id()) == 27) {
                cityBean = cityBean.getChildList().get(0);
            } else if (Integer.parseInt(cityBean.getRegion_id()) == 33) {
                cityBean = cityBean.getChildList().get(0);
            } else if (Integer.parseInt(cityBean.getRegion_id()) == 34) {
                cityBean = cityBean.getChildList().get(0);
            } else if (Integer.parseInt(cityBean.getRegion_id()) == 35) {
                cityBean = cityBean.getChildList().get(0);
            }
            // The city list gets either the province or, for the listed region ids, its first
            // child.
            Intent intent = new Intent(mContext, CityListActivty.class);
            intent.putExtra("citybean", cityBean);
            startActivityForResult(intent, code_request_city);

        } else {
            Intent intent = new Intent();
            intent.putExtra("province", cityBean);
            setResult(RESULT_OK, intent);
            finish();
        }


    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onItemInnerClick(View v, Object tag, int index) {

    }

    /**
     * On KitKat and later, location counts as on when LOCATION_MODE is anything but OFF. A missing
     * setting gives false. On older versions, a non-empty list of allowed providers counts as on.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            locationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }


    /**
     * Below API 23 permissions are granted at install time, so location starts at once. Otherwise
     * location starts at once only when the list to request stays empty.
     */
    @TargetApi(23)
    private void getPersimmions() {
        if (android.os.Build.VERSION.SDK_INT > 22) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位权限
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                startLocation();
            }
        } else {
            startLocation();
        }
    }

    /**
     * 权限是否添加
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // A permission that is not granted always ends up in the caller's list. It is added here
        // when no rationale is due, or by the caller when this returns true. A granted permission
        // adds nothing.
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return false;
        }
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // The request code is not checked, so any permission result reaching this activity can
        // start location.
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        boolean isAllGranted = true;
        if (grantResult != null) {
            // An empty or null result array counts as all granted, so location starts. Any denial
            // leaves location off.
            for (Integer i : grantResult) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
        }
        if (isAllGranted) {
            startLocation();
        }
    }

    /**
     * Called from getPersimmions and onRequestPermissionsResult. The periodic fixes it sets up
     * arrive at myListener until onDestroy stops the client.
     */
    private void startLocation() {
        // Any earlier client is stopped, then a new client is created and the listener registered
        // on every call. This happens after a permission grant and after returning from the
        // settings screen.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(mContext);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // A 1000 ms span asks for repeated fixes, which is why the listener needs isFirstLoc to
        // accept only one.
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null)
                return;

            // Both city and province must be present. A fix without an address is skipped, and
            // isFirstLoc stays true for the next one.
            if (isFirstLoc && !TextUtils.isEmpty(location.getCity()) && !TextUtils.isEmpty(location.getProvince())) {

                city = location.getCity();
                province = location.getProvince();

                // For provinces whose name contains one of these names, the district takes the
                // place of the city, so getCityInfo matches it against the child list instead.
                if (province.contains("北京")) {
                    city = location.getDistrict();
                } else if (province.contains("上海")) {
                    city = location.getDistrict();
                } else if (province.contains("重庆")) {
                    city = location.getDistrict();
                } else if (province.contains("天津")) {
                    city = location.getDistrict();
                } else if (province.contains("香港")) {
                    city = location.getDistrict();
                } else if (province.contains("澳门")) {
                    city = location.getDistrict();
                } else if (province.contains("台湾")) {
                    city = location.getDistrict();
                }

                // May replace province and city with list names and set province_id and city_id.
                // When no city matches, city_id keeps its earlier value, which starts as null.
                getCityInfo(province, city);

                // TextUtils.equals handles null, so a null city_id takes the else branch and the
                // header shows the location's own names.
                if (TextUtils.equals("0", city_id)) {
                    isFirstLoc = true;
                } else {
                    curLocation = location;
                    isFirstLoc = false;
                    handler.sendEmptyMessage(0);
                }
            }


        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Matching is by containment: a located name such as "AB" matches a list entry named "A". For
     * the listed region ids, cities come from the first child's children; otherwise from the
     * province's direct children.
     */
    protected void getCityInfo(String province_name, String city_name) {

        if (city_name.contains("市")) {
            city_name.replaceAll("市", "");
        }

        if (BaseApplication.provinceList != null)
            for (CityBean provincebean : BaseApplication.provinceList) {
                // Every province whose name is contained is tried in list order. Each match
                // overwrites province_id and province until a city matches.
                if (province_name.contains(provincebean.getRegion_name())) {
                    province_id = provincebean.getRegion_id();
                    province = provincebean.getRegion_name();
                    List<CityBean> citys;

                    if (Integer.parseInt(provincebean.getRegion_id()) == 2) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else if (Integer.parseInt(provincebean.getRegion_id()) == 25) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else if (Integer.parseInt(provincebean.getRegion_id()) == 32) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else if (Integer.parseInt(provincebean.getRegion_id()) == 27) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else if (Integer.parseInt(provincebean.getRegion_id()) == 33) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else if (Integer.parseInt(provincebean.getRegion_id()) == 34) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else if (Integer.parseInt(provincebean.getRegion_id()) == 35) {
                        citys = provincebean.getChildList().get(0).getChildList();
                    } else {
                        citys = provincebean.getChildList();
                    }
                    for (CityBean citybean : citys) {
                        if (city_name.contains(citybean.getRegion_name())) {
                            city_id = citybean.getRegion_id();
                            city = citybean.getRegion_name();
                            // The first contained city name wins, which ends the search over all
                            // provinces.
                            return;
                        }
                    }
                    // 未匹配到城市时继续查找下一个省份
                }
            }

    }


    @Override
    public void onDestroy() {
        // Stops the client created by the last startLocation call so that no more fixes reach the
        // listener after the activity is gone.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
