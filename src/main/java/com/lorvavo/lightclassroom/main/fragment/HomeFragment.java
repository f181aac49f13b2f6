/*
 * Builds the app's home screen from two network requests: one for the home sections and one for
 * the banner ads. Their results fill a banner carousel, a looping pager of series courses and four
 * recommendation lists, and each section is hidden when its list comes back null or empty.
 * initConfigs creates the adapters, and initViews binds the views, attaches those adapters and
 * then fires both requests. The home response is kept in result, which every build method reads,
 * so buildUI must only run after result is set. Pull-to-refresh reruns both requests, and taps on
 * tiles, banners, pager pages and scan results open other screens.
 */
package com.lorvavo.lightclassroom.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.DrawableUtils;
import com.lorvavo.baseutilslibrary.utils.ScreenUtils;
import com.lorvavo.commonui.activity.H5Activity;
import com.lorvavo.componentlibrary.view.HomeScrollView;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.entity.BannerBean;
import com.lorvavo.lightclassroom.entity.BannerRes;
import com.lorvavo.lightclassroom.entity.HomeRes;
import com.lorvavo.lightclassroom.entity.KurseRecommendBean;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.live.activity.LivePlayerActivity;
import com.lorvavo.lightclassroom.main.activity.CourseListActivity;
import com.lorvavo.lightclassroom.main.activity.LiveListActivity;
import com.lorvavo.lightclassroom.main.activity.SearchHomeActivity;
import com.lorvavo.lightclassroom.main.activity.StudyAnyTimeActivity;
import com.lorvavo.lightclassroom.main.activity.TeacherDetailActivity;
import com.lorvavo.lightclassroom.main.activity.TeacherListActivity;
import com.lorvavo.lightclassroom.main.adapter.GuessAdapter;
import com.lorvavo.lightclassroom.main.adapter.LiveRecommendAdapter;
import com.lorvavo.lightclassroom.main.adapter.TeacherRecommendAdapter;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;
import com.zxing.activity.CaptureActivity;
import com.zxing.activity.ScanResultInfo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh listener and as the single click listener for the header tiles and the
 * "more" icons.
 */
public class HomeFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    @BindView(R.id.banner)
    ConvenientBanner banner;
    @BindView(R.id.swipe_target)
    HomeScrollView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Request code for the scanner screen, matched again in onActivityResult to pick out its
     * reply.
     */
    private static final int code_request_scan = 200;
    @BindView(R.id.ll_good_lession)
    LinearLayout llGoodLession;
    @BindView(R.id.ll_teacher)
    LinearLayout llTeacher;
    @BindView(R.id.ll_study_everywhere)
    LinearLayout llStudyEverywhere;
    @BindView(R.id.ll_search_layout)
    LinearLayout ll_search_layout;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_scan)
    LinearLayout ll_scan;
    @BindView(R.id.ll_series_lession)
    LinearLayout llSeriesLession;
    @BindView(R.id.rlv_live_recommend)
    RecyclerView rlvLiveRecommend;
    @BindView(R.id.rlv_teacher_recommend)
    RecyclerView rlvTeacherRecommend;
    @BindView(R.id.rlv_wonderful_recommend)
    RecyclerView rlvWonderfulRecommend;
    @BindView(R.id.rlv_guess_recommend)
    RecyclerView rlvGuessRecommend;
    @BindView(R.id.tv_title_live_recommend)
    TextView tvTitleLiveRecommend;
    @BindView(R.id.ll_live_recommend)
    LinearLayout llLiveRecommend;
    @BindView(R.id.tv_title_teacher_recommend)
    TextView tvTitleTeacherRecommend;
    @BindView(R.id.ll_teacher_recommend)
    LinearLayout llTeacherRecommend;
    @BindView(R.id.tv_title_wonderful_recommend)
    TextView tvTitleWonderfulRecommend;
    @BindView(R.id.ll_wonderful_recommend)
    LinearLayout llWonderfulRecommend;
    @BindView(R.id.tv_title_guess_recommend)
    TextView tvTitleGuessRecommend;
    @BindView(R.id.ll_guess_recommend)
    LinearLayout llGuessRecommend;
    /**
     * Latest opacity given to the search bar: 0 at the top of the scroll, 1 once the header height
     * has been scrolled past.
     */
    float alpha = 0;
    @BindView(R.id.group)
    LinearLayout group;
    /**
     * Looked up by id in initViewPager rather than bound, and reassigned each time the series
     * section is rebuilt.
     */
    ViewPager mViewPager;
    RelativeLayout mViewPagerContainer;
    LiveRecommendAdapter liveRecommendAdapter;
    TeacherRecommendAdapter teacherRecommendAdapter;
    GuessAdapter wonderfulAdapter;
    GuessAdapter guessAdapter;
    Unbinder unbinder;
    /**
     * Scroll distance over which the search bar fades in, scaled from a 400-unit design height.
     */
    int ll_title_header_height = AutoUtils.getDisplayHeightValue(400);
    /**
     * Latest home response; null until the first successful request, and read by every build
     * method.
     */
    HomeRes result;
    @BindView(R.id.iv_kurse_recommend_more)
    ImageView ivKurseRecommendMore;
    @BindView(R.id.iv_live_recommend_more)
    ImageView ivLiveRecommendMore;
    @BindView(R.id.iv_wonderful_recommend_more)
    ImageView ivWonderfulRecommendMore;
    @BindView(R.id.iv_guess_recommend_more)
    ImageView ivGuessRecommendMore;
    /**
     * Backing list for the series pager, cleared and refilled in place because the pager adapter
     * reads it directly.
     */
    public List<KurseRecommendBean> kurseRecommendBeanList = new ArrayList<>();

    /**
     * Applies the white status bar style, at setup and again each time the fragment is shown. On
     * Lollipop and later the content is laid out under the status bar, so a spacer view is sized
     * to the bar's height; on older releases the spacer is hidden instead.
     */
    protected void resetStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = mContext.getWindow().getDecorView();
            // Layout goes under the status bar while keeping stable insets, which is why the
            // spacer below must match the bar's height.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            // Sets the spacer height to the status bar height, so the header starts just below the
            // bar.
            mView.findViewById(R.id.view_stausbar_height).getLayoutParams().height = ScreenUtils.getStatusBarHeight(mContext);
        } else {
            StatusBarCompat.setStatusBarColor(mContext, getResources().getColor(R.color.white), true);
            mView.findViewById(R.id.view_stausbar_height).setVisibility(View.GONE);
        }
    }

    /**
     * Runs when this fragment is shown or hidden among its sibling fragments; only the shown case
     * restores the status bar style and moves focus to the banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resetStyle();
            banner.setFocusableInTouchMode(true);
            banner.requestFocus();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_home;
    }

    /**
     * Adapters are created here, before the views are bound, so initAdapter can attach them. Both
     * course lists use GuessAdapter, and only guessAdapter gets the isGuess flag.
     */
    @Override
    protected void initConfigs() {
        super.initConfigs();
        liveRecommendAdapter = new LiveRecommendAdapter(mContext);
        teacherRecommendAdapter = new TeacherRecommendAdapter(mContext);
        wonderfulAdapter = new GuessAdapter(mContext);
        guessAdapter = new GuessAdapter(mContext);
        guessAdapter.isGuess = true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before every use of the bound fields below; the unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this, mView);
        AutoUtils.auto(mView);
        // Search box background built from a 30-unit scaled value and the colours #dedede and
        // fully transparent.
        ll_search.setBackground(DrawableUtils.getShapeDrawable(1,
                AutoUtils.getDisplayHeightValue(30),
                Color.parseColor("#dedede"),
                Color.parseColor("#00000000")));
        ll_search.getLayoutParams().height = AutoUtils.getDisplayHeightValue(60);
        ll_search_layout.getLayoutParams().height = AutoUtils.getDisplayHeightValue(88);
        // The search bar starts fully transparent and is faded in by the scroll listener set in
        // initEvents.
        ll_search_layout.setAlpha(0);

        // Only pull-to-refresh is used; this fragment's onRefresh repeats both requests.
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        initAdapter();
        // The two requests run independently and their success callbacks fill separate views, so
        // neither waits for the other.
        requestData();
        requestBannerData();
        resetStyle();
        // Starts the page scrolled to the top.
        swipeTarget.scrollTo(0, 0);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        ll_search.setOnClickListener(this);
        ll_scan.setOnClickListener(this);
        llGoodLession.setOnClickListener(this);
        llTeacher.setOnClickListener(this);
        llStudyEverywhere.setOnClickListener(this);
        ivLiveRecommendMore.setOnClickListener(this);
        ivKurseRecommendMore.setOnClickListener(this);
        ivWonderfulRecommendMore.setOnClickListener(this);
        ivGuessRecommendMore.setOnClickListener(this);
        // Maps the vertical scroll offset t to search bar opacity using float division. With a
        // header height of 400 px, t = 100 gives 100 / 400 = 0.25, and any t of 400 or more gives
        // 1.
        swipeTarget.setOnScrollChangedListener(new HomeScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t < ll_title_header_height) {
                    alpha = t * 1.0f / new Float(ll_title_header_height);
                    ll_search_layout.setAlpha(alpha);
                } else {
                    alpha = 1f;
                    ll_search_layout.setAlpha(alpha);
                }
            }
        });
    }

    /**
     * Dispatches by view id, and ids not listed here do nothing. The teacher tile and the series
     * "more" icon open the same teacher list with identical extras.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_search) {
            Intent intent = new Intent(mContext, SearchHomeActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_scan) {
            Intent intent = new Intent(mContext, CaptureActivity.class);
            // Started for a result so that onActivityResult receives the decoded scan.
            startActivityForResult(intent, code_request_scan);
        } else if (id == R.id.ll_study_everywhere) {
            Intent intent = new Intent(mContext, StudyAnyTimeActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_teacher) {
            Intent intent = new Intent(mContext, TeacherListActivity.class);
            // Sends a recommend flag of "1" and a fixed title string as extras.
            intent.putExtra("recommend", "1");
            intent.putExtra("title", "大咖");
            startActivity(intent);
        } else if (id == R.id.ll_good_lession) {
            // The same course list screen is opened from three places, each with a single
            // different extra: isfree, recommend or user_like.
            Intent intent = new Intent(mContext, CourseListActivity.class);
            intent.putExtra("isfree", "1");
            startActivity(intent);
        } else if (id == R.id.iv_live_recommend_more) {
            Intent intent = new Intent(mContext, LiveListActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_kurse_recommend_more) {
            Intent intent = new Intent(mContext, TeacherListActivity.class);
            intent.putExtra("recommend", "1");
            intent.putExtra("title", "大咖");
            startActivity(intent);
        } else if (id == R.id.iv_wonderful_recommend_more) {
            Intent intent = new Intent(mContext, CourseListActivity.class);
            intent.putExtra("recommend", "6");
            startActivity(intent);
        } else if (id == R.id.iv_guess_recommend_more) {
            Intent intent = new Intent(mContext, CourseListActivity.class);
            intent.putExtra("user_like", "1");
            startActivity(intent);
        }
    }

    /**
     * Releases the ButterKnife bindings made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Acts only on an OK reply to the scan request. The bundle's "result" entry is a
     * ScanResultInfo whose type picks the screen: "course" opens the video player and "live" the
     * live player, each with the id as course_id. "user" opens the teacher detail with the id as
     * teacher_id, and any other type does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == code_request_scan && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Declared final so the delayed runnable below can read it.
                final ScanResultInfo scanResultInfo = (ScanResultInfo) bundle.getSerializable("result");
                try {
                    // The target screen is opened 100 ms later on the current thread's looper,
                    // rather than directly inside the result callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String type = scanResultInfo.getType();
                            int id = scanResultInfo.getId();
                            scanResultInfo.getSharer();
                            if (TextUtils.equals(type, "course")) {
                                Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                                intent.putExtra("course_id", id);
                                startActivity(intent);
                            } else if (TextUtils.equals(type, "live")) {
                                Intent intent = new Intent(mContext, LivePlayerActivity.class);
                                intent.putExtra("course_id", id);
                                startActivity(intent);
                            } else if (TextUtils.equals(type, "user")) {
                                Intent intent = new Intent(mContext, TeacherDetailActivity.class);
                                intent.putExtra("teacher_id", id);
                                startActivity(intent);
                            }
                        }
                    }, 100);

                } catch (Exception e) {
                    showToast(e.getMessage());
                }
            }
        }
    }

    /**
     * Live items stack vertically, teachers and featured courses scroll horizontally, and guessed
     * courses use a two-column grid.
     */
    private void initAdapter() {
        rlvLiveRecommend.setAdapter(liveRecommendAdapter);
        rlvLiveRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rlvTeacherRecommend.setAdapter(teacherRecommendAdapter);
        rlvTeacherRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));


        rlvWonderfulRecommend.setAdapter(wonderfulAdapter);
        rlvWonderfulRecommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rlvGuessRecommend.setAdapter(guessAdapter);
        rlvGuessRecommend.setLayoutManager(new GridLayoutManager(mContext, 2));
    }

    /**
     * Rebuilds every section from result in a fixed order. Each builder handles its own null or
     * empty list by hiding its section, but result itself must be non-null.
     */
    protected void buildUI() {
        buildSeriesLessionUI();
        buildLiveRecommendUI();
        buildTeacherRecommendUI();
        buildWonderfulRecommendUI();
        buildGuessRecommendUI();
    }

    /**
     * The banner is filled only for a non-empty list; a null or empty list leaves whatever pages
     * it already had. Looping is turned off for a single page and on for two or more.
     */
    protected void buildAdversitionUI(BannerRes res) {
        if (res.getBanner() != null && res.getBanner().size() != 0) {
            banner.setPages(
                    new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, res.getBanner())
                    //设置指示器的方向
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            if (res.getBanner().size() == 1) {
                banner.setCanLoop(false);
            } else {
                banner.setCanLoop(true);
            }
        }
    }

    /**
     * Copies the series courses into kurseRecommendBeanList before initViewPager, because the
     * pager adapter reads that list directly and needs it non-empty.
     */
    protected void buildSeriesLessionUI() {
        if (result.getKurse_recommend() != null && result.getKurse_recommend().size() != 0) {
            llSeriesLession.setVisibility(View.VISIBLE);
            kurseRecommendBeanList.clear();
            kurseRecommendBeanList.addAll(result.getKurse_recommend());
            initViewPager();
        } else {
            llSeriesLession.setVisibility(View.GONE);
        }


    }

    /**
     * Banner page holder: createView inflates one item layout per page, and UpdateUI binds a
     * BannerBean to that page and sets its tap target.
     */
    public class LocalImageHolderView implements Holder<BannerBean> {
        private View itemView;
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated with the fragment's mContext rather than the context argument, and without
            // a parent view.
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_home_banner, null);
            AutoUtils.auto(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_cover);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BannerBean data) {
            // An empty image url falls back to the default icon.
            if (!TextUtils.isEmpty(data.getContent().getImage())) {
                Glide.with(mContext).asBitmap().load(data.getContent().getImage()).into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.icon_image_default);
            }
            // The banner type chooses the target. "H5" opens a web page with the content url and
            // name. "COURSE" and "LIVE" parse the content url field as an integer course id for
            // the players, and any other type does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(data.getType(), "H5")) {
                        Intent intent = new Intent(mContext, H5Activity.class);
                        intent.putExtra("url", data.getContent().getUrl());
                        intent.putExtra("title", data.getContent().getName());
                        startActivity(intent);
                    } else if (TextUtils.equals(data.getType(), "COURSE")) {
                        Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                        intent.putExtra("course_id", Integer.parseInt(data.getContent().getUrl()));
                        startActivity(intent);
                    } else if (TextUtils.equals(data.getType(), "LIVE")) {
                        Intent intent = new Intent(mContext, LivePlayerActivity.class);
                        intent.putExtra("course_id", Integer.parseInt(data.getContent().getUrl()));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as the other recommendation builders: for a non-empty list, show the section
     * and replace the adapter's items; otherwise hide the section.
     */
    protected void buildLiveRecommendUI() {
        if (result.getLive_list() != null && result.getLive_list().size() != 0) {
            llLiveRecommend.setVisibility(View.VISIBLE);
            // Clearing before appending makes a refresh replace the list rather than extend it.
            liveRecommendAdapter.clear();
            liveRecommendAdapter.append(result.getLive_list());
        } else {
            llLiveRecommend.setVisibility(View.GONE);
        }

    }


    protected void buildTeacherRecommendUI() {
        if (result.getTeacher_list() != null && result.getTeacher_list().size() != 0) {
            llTeacherRecommend.setVisibility(View.VISIBLE);
            teacherRecommendAdapter.clear();
            teacherRecommendAdapter.append(result.getTeacher_list());
        } else {
            llTeacherRecommend.setVisibility(View.GONE);
        }
    }

    protected void buildWonderfulRecommendUI() {
        if (result.getKurse_best() != null && result.getKurse_best().size() != 0) {
            llWonderfulRecommend.setVisibility(View.VISIBLE);
            wonderfulAdapter.clear();
            wonderfulAdapter.append(result.getKurse_best());
        } else {
            llWonderfulRecommend.setVisibility(View.GONE);
        }
    }

    protected void buildGuessRecommendUI() {
        if (result.getUser_like() != null && result.getUser_like().size() != 0) {
            llGuessRecommend.setVisibility(View.VISIBLE);
            guessAdapter.clear();
            guessAdapter.append(result.getUser_like());
        } else {
            llGuessRecommend.setVisibility(View.GONE);
        }

    }

    /**
     * Sends the user id, or an empty string for a guest, as the only field of the home request
     * body, passed through getParmas.
     */
    private void requestData() {
        JSONObject jsonObject = new JSONObject();

        try {
            String uid = "";
            if (UserUtils.isLogined(mContext)) {
                uid = UserUtils.getLoginInfo(mContext).getUid();
            }
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<HomeRes>> observable = retrofitService.home(getParmas(jsonObject));
        // The stream is composed with bindToLifecycle, tying the subscription to the fragment's
        // lifecycle.
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<HomeRes>(this) {
            @Override
            protected void onHandleSuccess(HomeRes res) {
                // Stored before buildUI, which reads it.
                result = res;
                onDataArrived();
                // Every outcome of this request ends the pull-to-refresh spinner. The banner request
                // never changes it.
                swipeToLoadLayout.setRefreshing(false);
                buildUI();
            }


            @Override
            protected void onHandleFailed(int code, String msg) {
                swipeToLoadLayout.setRefreshing(false);
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable e) {
                swipeToLoadLayout.setRefreshing(false);
                onDataArrivedWithNoNet();
            }
        });
    }

    /**
     * Requests the ads for the APP_INDEX position. Success builds the banner, and failures go to
     * the same shared handlers that the home request uses.
     */
    private void requestBannerData() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("position", "APP_INDEX");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<BannerRes>> observable = retrofitService.advertisement(getParmas(jsonObject));
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<BannerRes>(this) {
            @Override
            protected void onHandleSuccess(BannerRes res) {
                buildAdversitionUI(res);
            }


            @Override
            protected void onHandleFailed(int code, String msg) {
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable e) {
                onDataArrivedWithNoNet();
            }
        });
    }

    /**
     * Reruns both requests. On success the adapters are cleared and refilled, so sections are
     * replaced rather than appended to.
     */
    @Override
    public void onRefresh() {
        requestData();
        requestBannerData();
    }

    /**
     * Sets up the series pager with a fresh adapter on every rebuild, sizing each page from the
     * screen width. With screenWidth of 750 px, a page is 750 * 52 / 75 = 520 px wide and 750 * 30
     * / 75 = 300 px high.
     */
    private void initViewPager() {
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mViewPagerContainer = (RelativeLayout) mView.findViewById(R.id.viewPagerContainer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth * 52 / 75, screenWidth * 30 / 75);
        // Turning off clipping on both the pager and its container lets the neighbouring pages
        // show beside the narrower pager.
        mViewPager.setClipChildren(false);
        mViewPagerContainer.setClipChildren(false);
        mViewPager.setLayoutParams(params);

        MyPagerAdapter adapter = new MyPagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Keeps two pages on each side alive, so the visible neighbours are not recreated while
        // swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageMargin(AutoUtils.getDisplayWidthValue(20));

        // Touches that land on the container outside the pager are forwarded to it, so swiping
        // over the side pages also scrolls.
        mViewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        // With three or more items the adapter reports Integer.MAX_VALUE pages. Starting at size *
        // 100 leaves room to swipe left, and since (size * 100) % size = 0 it still shows the
        // first item; with 5 items, start index 500 maps to item 0.
        if (kurseRecommendBeanList.size() >= 3) {
            mViewPager.setCurrentItem(kurseRecommendBeanList.size() * 100);
        } else {
            mViewPager.setCurrentItem(0);
        }

    }

    /**
     * Scales pages by their distance from the centre, from 1.0 for the centred page down to 0.9
     * one page away or further. For example, position 0.5 gives 0.9 + 0.1 * 0.5 = 0.95.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.9f;
        private static final float MAX_SCALE = 1.0f;

        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                float scaleFactor = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                // Scale the page down (between MIN_SCALE and 1)
                if (position > 0) {
                    // Pages on the right shift left and pages on the left shift right by twice the
                    // scale; at position 0.5 that is 1.9 px to the left.
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }

    /**
     * Page listener that repaints the container while pages scroll and, for more than three items,
     * jumps back from the ends of the page range.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This method will be invoked when the current page is scrolled
         * 滑动时调用
         *
         * @param position             Position index of the first page currently being displayed.
         *                             Page position+1 will be visible if positionOffset is nonzero.
         * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
         *                             value偏移数
         * @param positionOffsetPixels Value in pixels indicating the offset from position.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Invalidating the container redraws the unclipped side pages as they move.
            if (mViewPagerContainer != null) {
                mViewPagerContainer.invalidate();
            }
        }

        int position;

        @Override
        public void onPageSelected(int position) {
            // With 5 items, selecting page 0 jumps without animation to 3, and selecting page 6 or
            // higher jumps to 1.
            if (kurseRecommendBeanList.size() > 3) {
                if (position < 1) {// First item
                    int count = kurseRecommendBeanList.size() - 2;
                    mViewPager.setCurrentItem(count, false);
                } else if (position > kurseRecommendBeanList.size()) {// Last item
                    mViewPager.setCurrentItem(1, false);
                }
            }
        }

        /**
         * Called when the scroll state changes. Useful for discovering when the user begins dragging, when the pager is automatically settling to the current page,
         * or when it is fully stopped/idle.
         *
         * @param state The new scroll state.
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Adapter for the series pager; page indices wrap over kurseRecommendBeanList by modulo.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Three or more items give an effectively endless count; fewer give the plain size, so
            // one or two items do not loop.
            if (kurseRecommendBeanList.size() >= 3) {
                return Integer.MAX_VALUE;
            } else {
                return kurseRecommendBeanList.size();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int curposition) {
            // The modulo maps a large page index back into the list; index 502 with 5 items gives
            // item 2. The list must be non-empty, which buildSeriesLessionUI checks before
            // building this adapter.
            final int position = curposition % kurseRecommendBeanList.size();
            final KurseRecommendBean bean = kurseRecommendBeanList.get(position);
            // Each page inflates a new layout, adds it to the container and returns it as its own
            // key, which matches isViewFromObject.
            View relativeLayout = LayoutInflater.from(mContext).inflate(R.layout.item_serial_lession, null);
            ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_cover);
            TextView tv_course_name = (TextView) relativeLayout.findViewById(R.id.tv_course_name);

            AutoUtils.auto(relativeLayout);

            if (!TextUtils.isEmpty(bean.getCover())) {
                Glide.with(mContext).asBitmap().load(bean.getCover()).into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.icon_image_default);
            }
            tv_course_name.setText(bean.getTitle());
            ((ViewPager) container).addView(relativeLayout);
            // Tapping a cover opens the video player with that course's id.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, VodPlayerActivityNew.class);
                    intent.putExtra("course_id", bean.getCid());
                    mContext.startActivity(intent);


                }
            });
            return relativeLayout;
        }

        /**
         * Removes the page view that instantiateItem returned as its key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }
}
