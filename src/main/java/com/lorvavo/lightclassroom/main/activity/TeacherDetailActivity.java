/*
 * Shows one teacher's profile in a list header and, below it, a paged list that switches between
 * that teacher's courses and live sessions. The teacher id comes from saved state or the launch
 * extras in initConfigs. initEvents then starts two independent requests: one for the header info
 * and one for the first page of courses. Two tab layouts in the header hold a selected flag that
 * decides which request refresh and load-more send, and whether an arriving response is applied at
 * all. buildUI rebuilds the adapter for the selected tab, buildLoadmoreUI appends further pages,
 * and scrolling fades the top bar in.
 */
package com.lorvavo.lightclassroom.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.githang.statusbar.StatusBarCompat;
import com.lorvavo.baseuilibrary.activity.BaseListActivity;
import com.lorvavo.baseuilibrary.activity.ListBaseAdapter;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BitmapUtils;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.CourseInfo;
import com.lorvavo.lightclassroom.entity.LiveListBean;
import com.lorvavo.lightclassroom.entity.TeacherListBean;
import com.lorvavo.lightclassroom.event.SearchCloseEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.adapter.LiveRecommendAdapter;
import com.lorvavo.lightclassroom.vod.adapter.CourseListAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TeacherDetailActivity extends BaseListActivity implements View.OnClickListener {


    /**
     * Shared by the cover and avatar image loads: center-crop, the default icon both while loading
     * and on failure, and high priority.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default).priority(Priority.HIGH);
    /**
     * Set only when requestBaseInfo succeeds; buildBaseInfo reads it right after, so it is null
     * until then.
     */
    TeacherListBean teacherListBean;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * These header views are assigned by findViewById in getHeaderView, not by ButterKnife. They
     * live in the separately inflated header layout, which ButterKnife.bind(this) does not cover.
     */
    ImageView iv_header;
    ImageView imgMyBg;
    TextView tv_title;
    TextView tv_user_name;
    TextView tv_user_title;
    TextView tv_teacher_desc;
    TextView tvTeacherCourse;
    LinearLayout llTeacherCourse;
    TextView tvTeacherLive;
    LinearLayout llTeacherLive;
    View headerView;
    /**
     * Holds the last first-page result of whichever tab requested it, and buildUI reads it. The
     * wildcard type lets course and live lists share one field.
     */
    public List<?> dataList;
    /**
     * Holds the last load-more page, and buildLoadmoreUI reads it; the course and live requests
     * share it the same way as dataList.
     */
    public List<?> moreDataList;
    /**
     * Stays 0 when neither saved state nor extras carry a "teacher_id" key, and that 0 is then
     * sent in every request.
     */
    int teacher_id;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_teacher_detail;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    public int getTopBarBgColorID() {
        return R.color.white;
    }

    @Override
    public String getLeftString() {
        return "   ";
    }

    @Override
    public int getLeftResID() {
        return R.mipmap.icon_back;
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
        return super.getRightTitleColorID();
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
        // The back button closes the screen without posting the SearchCloseEvent that
        // onBackPressed sends.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // No-op listener; isHasRightButton returns false, so the base class may never use it.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
    }


    /**
     * Saved state wins over the intent, so after recreation the value stored by
     * onSaveInstanceState is used. On a fresh launch with extra teacher_id=7, savedInstanceState
     * is null, the extras bundle is read, and teacher_id becomes 7.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            //获得老师id
            if (savedInstanceState.containsKey("teacher_id")) {
                teacher_id = savedInstanceState.getInt("teacher_id");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the same teacher across process death or rotation; initConfigs reads it back under
        // the same key.
        outState.putInt("teacher_id", teacher_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before ivBack, llTop and tvTitle are touched, since those are the
        // ButterKnife-bound fields.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        // The color is built with Color.parseColor, so it is 0, a fully transparent ARGB int, and
        // the strip added by setColor shows whatever is behind it.
        setColor(Color.parseColor("#00000000"));
        // The same id is also bound to tvTitle. This field is the one buildBaseInfo and
        // onListScrolled use, and alpha 0 hides the title until the list scrolls.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setAlpha(0);
        // The course tab starts selected so that the first page requested by loadDatas passes the
        // selection check in requestDatas. This line needs getHeaderView to have already assigned
        // llTeacherCourse.
        llTeacherCourse.setSelected(true);
    }

    /**
     * 修改状态栏颜色，支持4.4以上版本
     *
     * @param colorId 状态栏的颜色
     */
    protected void setColor(int colorId) {
        // On API 19 and up, this makes the status bar translucent and adds a color strip of
        // status-bar height to the decor view. It then lets the content root fit system windows so
        // the layout is padded below the bar. colorId is an ARGB color int, not a resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = createStatusView(colorId);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(statusBarView);
            // The first child of the content frame is the root of the activity's own inflated
            // layout, and that is the view that receives the system-window padding.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content))
                    .getChildAt(0);

            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    /**
     * 生成一个和状态栏大小相同的矩形条
     *
     * @param colorId 状态栏的颜色
     * @return 状态栏矩形条
     */
    private View createStatusView(int colorId) {
//获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        // Reads the platform's "status_bar_height" dimension by name, so the strip matches the
        // real bar height on each device.
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

        // 绘制一个和状态栏一样高的矩形
        View statusView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(params);
        statusView.setBackgroundColor(colorId);
        return statusView;
    }

    protected void resetNormalStyle() {
        // On API 21 and up, this lets content draw behind the status bar (fullscreen plus stable
        // layout flags) and makes the bar fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.X
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(0x00000000);
        }
    }

    protected void resetWhiteStyle() {
        // Uses the same layout flags as resetNormalStyle, but paints the bar opaque white. It then
        // calls StatusBarCompat with the white resource color and true as its light-status-bar
        // flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(0xffffffff);
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
        }
    }

    @Override
    protected void initEvents() {
        // Tab listeners are set before any data arrives. The header request and the first course
        // page then run in parallel, and neither waits for the other.
        super.initEvents();
        llTeacherCourse.setOnClickListener(this);
        llTeacherLive.setOnClickListener(this);
        requestBaseInfo();
        loadDatas(true);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    public void onClick(View v) {
        // The selected flags are switched before the request goes out, because the response
        // handlers apply a result only if their own tab is still selected. Each tap reloads page 1
        // with the progress dialog shown.
        switch (v.getId()) {
            case R.id.ll_teacher_course:
                llTeacherCourse.setSelected(true);
                llTeacherLive.setSelected(false);
                requestDatas(true);
                break;
            case R.id.ll_teacher_live:
                llTeacherLive.setSelected(true);
                llTeacherCourse.setSelected(false);
                requestLiveDatas(true);
                break;
        }
    }

    @Override
    public boolean getRefreshEnabled() {
        return true;
    }

    @Override
    public boolean getLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onRefreshing() {
        // Pull-to-refresh reloads page 1 of whichever tab is selected, without the dialog.
        if (llTeacherCourse.isSelected()) {
            requestDatas(false);
        } else {
            requestLiveDatas(false);
        }
    }

    @Override
    public void onLoadingMore() {
        // Asks for the next page of the selected tab; the page number comes from getListPage in
        // the base class.
        if (llTeacherCourse.isSelected()) {
            loadMoreDatas();
        } else {
            loadLiveMoreDatas();
        }
    }

    @Override
    public void onListScrollStateChange(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Skips all fading until the header has been laid out and has a nonzero height.
        int bannerHeight = headerView.getHeight();
        if (bannerHeight > 0) {
            // At dy 0 the bar is transparent with the plain back icon. Between 0 and 300 the bar
            // alpha scales to 0..255 and the title alpha to 0..1; for example, dy=150 gives
            // realY=(int)127.5=127 and textY=0.5. At 300 or more both are fully opaque.
            if (dy == 0) {
                llTop.getBackground().setAlpha(0);
                tv_title.setAlpha(0f);
                ivBack.setImageResource(R.mipmap.icon_back);
            } else if (dy < 300) {
                ivBack.setImageResource(R.mipmap.icon_back_whitebg);
                int realY = (int) (1.0f * dy * 255 / 300);
                float textY = dy * 1.0f / 300;
                llTop.getBackground().setAlpha(realY);
                tv_title.setAlpha(textY);
            } else {
                ivBack.setImageResource(R.mipmap.icon_back_whitebg);
                llTop.getBackground().setAlpha(255);
                tv_title.setAlpha(1f);
            }
        }

    }

    @Override
    public ListBaseAdapter getAdapter() {
        // This is the initial adapter only; buildUI replaces it with a new course or live adapter
        // on each first-page load.
        CourseListAdapter adpter = new CourseListAdapter(mContext);
        return adpter;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public OnListItemCallBack getOnListItemCallBack() {
        // Null means no item-click callback is given to the base list.
        return null;
    }

    @Override
    public View getHeaderView() {

        // Inflated with a null parent. The same instance is kept in headerView so onListScrolled
        // can read its height. The tab fields assigned below must exist before initViews and
        // initEvents use them.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_teacher_detail, null);
        AutoUtils.auto(headerView);
        imgMyBg = (ImageView) headerView.findViewById(R.id.img_my_bg);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
        tv_user_title = (TextView) headerView.findViewById(R.id.tv_user_title);
        tv_teacher_desc = (TextView) headerView.findViewById(R.id.tv_teacher_desc);

        tvTeacherCourse = (TextView) headerView.findViewById(R.id.tv_teacher_course);
        llTeacherCourse = (LinearLayout) headerView.findViewById(R.id.ll_teacher_course);
        tvTeacherLive = (TextView) headerView.findViewById(R.id.tv_teacher_live);
        llTeacherLive = (LinearLayout) headerView.findViewById(R.id.ll_teacher_live);

        return headerView;
    }

    @Override
    public View getFooterView() {
        // No custom footer.
        return null;
    }

    /**
     * Fetches the header profile. uid is an empty string when no user is logged in. teacher_id is
     * sent as a string here, while the list requests send it as an int. getParmas wraps the JSON
     * before the call.
     */
    protected void requestBaseInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("teacher_id", String.valueOf(teacher_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<TeacherListBean>> observable = retrofitService.teacherdetail(getParmas(jsonObject));
        // The subscription is bound to the activity lifecycle, so a response arriving after the
        // activity is gone is not delivered. Failures reuse the list's shared failure and
        // no-network states.
        observable.compose(TeacherDetailActivity.this.<BaseEntity<TeacherListBean>>compose(TeacherDetailActivity.this.bindToLifecycle()))
                .subscribe(new BaseObserver<TeacherListBean>(TeacherDetailActivity.this) {
                    @Override
                    protected void onHandleSuccess(TeacherListBean res) {
                        teacherListBean = res;
                        buildBaseInfo();
                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        onDataArrivedWithNoNet();
                    }
                });
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestDatas(false);
    }

    /**
     * Fetches page 1 of courses, with page sent as the string "1" and pageSize as 20. Every
     * outcome stops the refresh spinner and dismisses the dialog. If the user switched to the live
     * tab while this was in flight, the course list is dropped instead of replacing the live list.
     */
    protected void requestDatas(boolean isNeedDialog) {
        if (isNeedDialog) {
            dialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("teacher_id", teacher_id);
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseInfo>>> observable = retrofitService.courselist(getParmas(jsonObject));
        observable.compose(TeacherDetailActivity.this.<BaseEntity<List<CourseInfo>>>compose(TeacherDetailActivity.this.bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseInfo>>(TeacherDetailActivity.this) {
                    @Override
                    protected void onHandleSuccess(List<CourseInfo> res) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        dialog.dismiss();
                        if (llTeacherCourse.isSelected()) {
                            dataList = res;
                            buildUI();
                        }

                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        dialog.dismiss();
                        onDataArrivedFailed();
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        dialog.dismiss();
                        onDataArrivedWithNoNet();
                    }
                });

    }

    /**
     * Mirrors requestDatas for live sessions, sharing dataList. The result is applied only while
     * the live tab is still selected, so a late live response cannot overwrite a course list.
     */
    protected void requestLiveDatas(boolean isNeedDialog) {
        if (isNeedDialog) {
            dialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("teacher_id", teacher_id);
            jsonObject.put("page", "1");
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<LiveListBean>>> observable = retrofitService.livelist(getParmas(jsonObject));
        observable.compose(TeacherDetailActivity.this.<BaseEntity<List<LiveListBean>>>compose(TeacherDetailActivity.this.bindToLifecycle()))
                .subscribe(new BaseObserver<List<LiveListBean>>(TeacherDetailActivity.this) {
                    @Override
                    protected void onHandleSuccess(List<LiveListBean> res) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        dialog.dismiss();
                        if (llTeacherLive.isSelected()) {
                            dataList = res;
                            buildUI();
                        }

                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        onDataArrivedFailed();
                        dialog.dismiss();
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        dialog.dismiss();
                        onDataArrivedWithNoNet();
                    }
                });

    }

    /**
     * Requests page getListPage()+1 of courses. For example, if the base class reports page 1,
     * this sends "2". Failure or error marks the footer ERROR. A success is ignored if the course
     * tab is no longer selected.
     */
    protected void loadMoreDatas() {

        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("teacher_id", teacher_id);
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<CourseInfo>>> observable = retrofitService.courselist(getParmas(jsonObject));
        observable.compose(TeacherDetailActivity.this.<BaseEntity<List<CourseInfo>>>compose(TeacherDetailActivity.this.bindToLifecycle()))
                .subscribe(new BaseObserver<List<CourseInfo>>(TeacherDetailActivity.this) {
                    @Override
                    protected void onHandleSuccess(List<CourseInfo> res) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        if (llTeacherCourse.isSelected()) {
                            moreDataList = res;
                            buildLoadmoreUI();
                        }
                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }
                });

    }

    /**
     * Live counterpart of loadMoreDatas, with the same page arithmetic and footer handling, gated
     * on the live tab being selected.
     */
    protected void loadLiveMoreDatas() {

        JSONObject jsonObject = new JSONObject();
        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("teacher_id", teacher_id);
            jsonObject.put("page", String.valueOf(getListPage() + 1));
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<List<LiveListBean>>> observable = retrofitService.livelist(getParmas(jsonObject));
        observable.compose(TeacherDetailActivity.this.<BaseEntity<List<LiveListBean>>>compose(TeacherDetailActivity.this.bindToLifecycle()))
                .subscribe(new BaseObserver<List<LiveListBean>>(TeacherDetailActivity.this) {
                    @Override
                    protected void onHandleSuccess(List<LiveListBean> res) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        if (llTeacherLive.isSelected()) {
                            moreDataList = res;
                            buildLoadmoreUI();
                        }
                    }

                    @Override
                    protected void onHandleFailed(int errorCode, String msg) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }

                    @Override
                    protected void onHandleError(Throwable t) {
                        TeacherDetailActivity.this.setRefreshing(false);
                        onLoadMoreFinish(LoadMoreFooterView.Status.ERROR);
                    }
                });

    }


    private void buildBaseInfo() {
        // The cover is loaded as a bitmap and blurred by BitmapUtils.blurBitmap with 20 as its
        // radius argument before becoming the header background. An empty cover URL leaves the
        // background unset.
        if (!TextUtils.isEmpty(teacherListBean.getCover())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(teacherListBean.getCover())
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            imgMyBg.setImageDrawable(new BitmapDrawable(BitmapUtils.blurBitmap(mContext, resource, 20)));
                        }
                    });
        }
        // The top-bar title gets the username too, so it has text when scrolling fades it in.
        tv_title.setText(teacherListBean.getUsername());
        if (!TextUtils.isEmpty(teacherListBean.getProfile_image_url())) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(teacherListBean.getProfile_image_url())
                    .apply(options)
                    .into(iv_header);
        }
        tv_user_name.setText(teacherListBean.getUsername());
        tv_user_title.setText(teacherListBean.getTitle());
        tv_teacher_desc.setText(teacherListBean.getDescription());
        // The totals come from the profile response, not from the lists; for example, course_total
        // 12 gives the label "Ta的主讲课程(12)".
        tvTeacherCourse.setText("Ta的主讲课程(" + teacherListBean.getCourse_total() + ")");
        tvTeacherLive.setText("Ta的直播(" + teacherListBean.getLive_total() + ")");
    }

    private void buildUI() {
        // A new adapter and layout manager are created on every first-page load, so the row type
        // always matches the selected tab. A null or empty dataList shows the alert_blank empty
        // state; otherwise the rows are appended and the base class is told data arrived.
        if (llTeacherCourse.isSelected()) {
            listBaseAdapter = new CourseListAdapter(mContext);
            iRecyclerView.setIAdapter(listBaseAdapter);
            listBaseAdapter.setmDataList(new ArrayList<>());
            iRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (dataList == null || dataList.size() == 0) {
                onDataArrivedEmpty(getString(R.string.alert_blank));
            } else {
                listBaseAdapter.append(dataList);
                onDataArrived();
            }
        } else {
            listBaseAdapter = new LiveRecommendAdapter(mContext);
            iRecyclerView.setIAdapter(listBaseAdapter);
            listBaseAdapter.setmDataList(new ArrayList<>());
            iRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (dataList == null || dataList.size() == 0) {
                onDataArrivedEmpty(getString(R.string.alert_blank));
            } else {
                listBaseAdapter.append(dataList);
                onDataArrived();
            }
        }
    }

    private void buildLoadmoreUI() {
        // A page shorter than the requested pageSize of 20 is treated as the last page. For
        // example, 20 rows hide the footer so more can load, 7 rows are appended with THE_END, and
        // null or 0 rows show THE_END with nothing appended.
        if (moreDataList == null || moreDataList.size() == 0) {
            onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
        } else {
            if (moreDataList.size() < 20) {
                onLoadMoreFinish(LoadMoreFooterView.Status.THE_END);
            } else {
                onLoadMoreFinish(LoadMoreFooterView.Status.GONE);
            }
            appendListData(moreDataList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling, so subscribers registered on the simple EventBus
        // receive a SearchCloseEvent each time this screen is left via the back key.
        EventBus.getDefault().post(new SearchCloseEvent());
        finish();
    }
}
