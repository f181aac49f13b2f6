/*
 * Shows a server-fetched, paged list of courses, filtered by values taken from the launching
 * intent or saved state and ordered by one of three sort buttons. The active sort lives in the
 * buttons' view tags: onClick rewrites them, and loadDatas and loadMoreDatas turn them into
 * order_by and order_type. loadDatas asks for page 1 and replaces the list through buildUI.
 * loadMoreDatas asks for the next page and appends through buildLoadmoreUI. A shared requestSeq
 * counter makes responses from older requests drop out, so only the latest sort's data reaches the
 * list.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.event.GoHomeEvent;
import com.lorvavo.lightclassroom.event.SearchCloseEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.vod.adapter.CourseListAdapter;

import io.reactivex.Observable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CourseListActivity extends BaseListActivity implements View.OnClickListener {

    /**
     * Sort bar views. Only the tags of the three buttons decide the request order; the checked
     * texts and price icon just mirror that choice on screen.
     */
    @BindView(R.id.ll_course_sort)
    LinearLayout ll_course_sort;
    @BindView(R.id.btn_popularity)
    RelativeLayout btn_popularity;
    @BindView(R.id.tv_popularity)
    CheckedTextView tv_popularity;
    @BindView(R.id.iv_popularity)
    ImageView iv_popularity;
    @BindView(R.id.btn_salse_volume)
    RelativeLayout btn_salse_volume;
    @BindView(R.id.tv_salse_volume)
    CheckedTextView tv_salse_volume;
    @BindView(R.id.iv_salse_volume)
    ImageView iv_salse_volume;
    @BindView(R.id.btn_price)
    RelativeLayout btn_price;
    @BindView(R.id.tv_price)
    CheckedTextView tv_price;
    @BindView(R.id.cb_price)
    ImageView cb_price;

    /**
     * Filter values sent with every list request. Each starts empty and is replaced only when the
     * extras or saved state contain its key, so a missing key is sent as an empty string.
     */
    String isfree = "";
    String isShort = "";
    String keyword = "";
    String category_id = "";
    String category_name = "";
    String recommend = "";
    String user_like = "";

    /**
     * Last page-one and load-more responses, kept until buildUI or buildLoadmoreUI renders them.
     */
    public List<?> dataList;
    public List<?> moreDataList;

    Observable<BaseEntity<List<CourseInfo>>> observable;
    Observable<BaseEntity<List<CourseInfo>>> observableMore;
    /**
     * Raised by every loadDatas call and checked by all callbacks. Example: loadDatas makes it 3
     * and a load-more starts with seq 3; a sort tap makes it 4, so that load-more's late response
     * is ignored.
     */
    private int requestSeq;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_course_list;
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
     * Falls back to a fixed default title when no category name was passed in.
     */
    @Override
    public String getTitleString() {
        return TextUtils.isEmpty(category_name) ? "课程" : category_name;
    }

    @Override
    public String getRightString() {
        return "";
    }

    @Override
    public int getRightTitleColorID() {
        return super.getRightTitleColorID();
    }

    @Override
    public boolean isHasLeftButton() {
        return true;
    }

    /**
     * The same non-empty isShort that shows the right button also hides the sort bar in initViews.
     */
    @Override
    public boolean isHasRightButton() {
        return !TextUtils.isEmpty(isShort);
    }

    @Override
    public View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseListActivity.this.finish();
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
        // With no saved state this is a first launch, so the intent extras are read instead
        // through the same key checks.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("isfree")) {
            isfree = savedInstanceState.getString("isfree");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("isShort")) {
            isShort = savedInstanceState.getString("isShort");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("keyword")) {
            keyword = savedInstanceState.getString("keyword");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("category_id")) {
            category_id = savedInstanceState.getString("category_id");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("category_name")) {
            category_name = savedInstanceState.getString("category_name");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("recommend")) {
            recommend = savedInstanceState.getString("recommend");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("user_like")) {
            user_like = savedInstanceState.getString("user_like");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in initConfigs, so a recreated activity gets the same filters.
        // The sort choice is not saved and returns to popularity through initFirst.
        outState.putString("isfree", isfree);
        outState.putString("category_id", category_id);
        outState.putString("isShort", isShort);
        outState.putString("keyword", keyword);
        outState.putString("category_name", category_name);
        outState.putString("recommend", recommend);
        outState.putString("user_like", user_like);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // Tags must be set before initEvents triggers the first loadDatas, which reads them to
        // pick the order.
        initFirst();
        if (!TextUtils.isEmpty(isShort)) {
            ll_course_sort.setVisibility(View.GONE);
        } else {
            ll_course_sort.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Default sort is popularity: its tag is set, the other two are cleared, and the price icon is
     * reset to neutral.
     */
    private void initFirst() {

        btn_popularity.setTag("is_hot");
        tv_popularity.setChecked(true);
        tv_salse_volume.setChecked(false);
        tv_price.setChecked(false);
        cb_price.setBackgroundResource(R.mipmap.icon_price_normal);
        btn_popularity.setTag("is_hot");
        btn_salse_volume.setTag(null);
        btn_price.setTag(null);

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        btn_popularity.setOnClickListener(this);
        btn_salse_volume.setOnClickListener(this);
        btn_price.setOnClickListener(this);
        // First load of page one, with the dialog flag set.
        loadDatas(true);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // Closes this screen on a go-home event or on any of three payment action strings posted
        // on the event bus.
        if (mEvent instanceof GoHomeEvent
                || mEvent.equals("ACTION_Balance_PAY")
                || mEvent.equals("ACTION_Apily_PAY")
                || mEvent.equals("ACTION_WXPAY")) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_popularity: {
                // A tap on the sort already active does nothing, so no duplicate reload is made.
                if (!tv_popularity.isChecked()) {
                    tv_popularity.setChecked(true);
                    tv_salse_volume.setChecked(false);
                    tv_price.setChecked(false);
                    cb_price.setBackgroundResource(R.mipmap.icon_price_normal);
                    // Clearing the price tag means the next price tap starts again at ascending.
                    btn_popularity.setTag("is_hot");
                    btn_salse_volume.setTag(null);
                    btn_price.setTag(null);
                    loadDatas(true);
                }
                break;
            }
            case R.id.btn_salse_volume: {
                if (!tv_salse_volume.isChecked()) {
                    btn_popularity.setTag(null);
                    btn_salse_volume.setTag("sale_count");
                    btn_price.setTag(null);

                    cb_price.setBackgroundResource(R.mipmap.icon_price_normal);
                    tv_popularity.setChecked(false);
                    tv_salse_volume.setChecked(true);
                    tv_price.setChecked(false);
                    loadDatas(true);
                }
                break;
            }
            // Price is the only button that reloads even when already active, because each tap
            // flips the direction.
            case R.id.btn_price: {
                btn_popularity.setTag(null);
                btn_salse_volume.setTag(null);
                // the price tag holds the sort direction: true = ascending
                if (btn_price.getTag() == null) {

                    btn_price.setTag(true);
                    cb_price.setBackgroundResource(R.mipmap.icon_price_up);
                } else {
                    // Tag is non-null here, so it is the Boolean set on an earlier tap. Example:
                    // true becomes false and the down icon is shown.
                    boolean type = (boolean) btn_price.getTag();
                    btn_price.setTag(!type);
                    if ((boolean) btn_price.getTag()) {
                        cb_price.setBackgroundResource(R.mipmap.icon_price_up);
                    } else {
                        cb_price.setBackgroundResource(R.mipmap.icon_price_down);
                    }
                }
                tv_popularity.setChecked(false);
                tv_salse_volume.setChecked(false);
                tv_price.setChecked(true);
                // Always reloads page one so the list follows the new direction.
                loadDatas(true);
                break;
            }
        }
    }

    @Override
    public boolean getRefreshEnabled() {
        return false;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    /**
     * Pull-to-refresh is disabled here. If the refresh callback still fires, it reloads page one
     * without the dialog.
     */
    @Override
    public void onRefreshing() {
        loadDatas(false);
    }

    @Override
    public void onLoadingMore() {
        loadMoreDatas();
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // A new adapter on every call; the rows are filled only through appendListData.
        CourseListAdapter adapter = new CourseListAdapter(mContext);
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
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

    /**
     * Loads page one and replaces the whole list. It is used for the first load, for every sort
     * change and for refresh.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        // Increments the counter so that any older request in flight, including a pending
        // load-more, is ignored when it returns.
        final int seq = ++requestSeq;

        String order_by = "";
        String order_type = "desc";

        // The tags are checked in a fixed order and only one is set at a time. The sales button
        // sends comment as order_by, and only price changes order_type from desc.
        if (btn_popularity.getTag() != null) {
            order_by = "hot";
        } else if (btn_salse_volume.getTag() != null) {
            order_by = "comment";
        } else if (btn_price.getTag() != null) {
            order_by = "price";
            if ((boolean) btn_price.getTag()) {
                order_type = "asc";
            } else {
                order_type = "desc";
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Logged-out users send an empty uid.
            String uid = "";
            if(UserUtils.isLogined(mContext)){
                uid =  UserUtils.getLoginInfo(mContext).getUid();
            }

            jsonObject.put("uid", uid);
            jsonObject.put("order_by", order_by);
            jsonObject.put("order_type", order_type);
            jsonObject.put("keyword", keyword);
            jsonObject.put("ccid", String.valueOf(category_id));
            jsonObject.put("free", isfree);
            jsonObject.put("short", isShort);
            jsonObject.put("recommend", recommend);
            jsonObject.put("user_like", user_like);
            jsonObject.put("page", String.valueOf("1"));
            // The page size 20 must match the threshold in buildLoadmoreUI, which treats a shorter
            // page as the end.
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observable = retrofitService.courselist(getParmas(jsonObject));
        // The request is bound to the activity lifecycle. Each callback first checks its seq
        // against the latest one and returns early if it is stale.
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<List<CourseInfo>>(this) {
            @Override
            protected void onHandleSuccess(List<CourseInfo> res) {
                if (seq != requestSeq) return;
                setRefreshing(false);
                dataList = res;
                buildUI();
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                if (seq != requestSeq) return;
                setRefreshing(false);
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable e) {
                if (seq != requestSeq) return;
                setRefreshing(false);
                onDataArrivedWithNoNet();
            }
        });
    }

    /**
     * Fetches the next page with the same filters and order and appends it. It reuses the current
     * seq instead of incrementing it, so a page-one reload started later makes its result stale.
     */
    protected void loadMoreDatas() {

        final int seq = requestSeq;

        String order_by = "";
        // Stays empty unless price is the active sort, whereas loadDatas defaults to desc.
        String order_type = "";

        if (btn_popularity.getTag() != null) {
            order_by = "hot";
        } else if (btn_salse_volume.getTag() != null) {
            order_by = "comment";
        } else if (btn_price.getTag() != null) {
            order_by = "price";
            if ((boolean) btn_price.getTag()) {
                order_type = "asc";
            } else {
                order_type = "desc";
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if(UserUtils.isLogined(mContext)){
                uid =  UserUtils.getLoginInfo(mContext).getUid();
            }

            jsonObject.put("uid",uid);
            jsonObject.put("order_by", order_by);
            jsonObject.put("order_type", order_type);
            jsonObject.put("keyword", keyword);
            jsonObject.put("ccid", String.valueOf(category_id));
            jsonObject.put("free", isfree);
            jsonObject.put("short", isShort);
            jsonObject.put("recommend", recommend);
            jsonObject.put("user_like", user_like);
            // Requests the page after the one getListPage reports.
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        observableMore = retrofitService.courselist(getParmas(jsonObject));
        observableMore.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<List<CourseInfo>>(this) {
            @Override
            protected void onHandleSuccess(List<CourseInfo> res) {
                if (seq != requestSeq) return;
                setRefreshing(false);
                moreDataList = res;
                buildLoadmoreUI();
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                if (seq != requestSeq) return;
                setRefreshing(false);
                // Any failure shows the error footer; the rows already in the list stay.
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }

            @Override
            protected void onHandleError(Throwable e) {
                if (seq != requestSeq) return;
                setRefreshing(false);
                onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
            }
        });
    }

    private void buildUI() {

        // An empty or null response clears the list and shows the empty state with its text and
        // icon.
        if (dataList == null || dataList.size() == 0) {
            clearListDat();
            onDataArrivedEmpty(this.getString(R.string.alert_blank), R.mipmap.icon_no_course);
            return;
        }

        // The list is cleared before appending, so page one replaces the old rows rather than
        // adding to them.
        clearListDat();
        appendListData(dataList);
        onDataArrived();

    }

    private void buildLoadmoreUI() {

        // No rows at all marks the end without appending.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            return;
        }

        // a page shorter than pageSize means there is nothing more to load
        if (moreDataList.size() < 20) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            // A full page hides the footer so the next scroll can load more. Example: 20 rows hide
            // the footer, while 7 rows show the end state and are still appended.
            onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
        }

        appendListData(moreDataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, posts a close event so listeners on the default EventBus
        // learn that this screen was left.
        EventBus.getDefault().post(new SearchCloseEvent());
        finish();
    }
}
