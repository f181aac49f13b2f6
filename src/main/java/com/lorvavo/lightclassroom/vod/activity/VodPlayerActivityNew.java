/*
 * Runs one course page from a course_id taken from the intent or the saved state. initViews sizes
 * the player and starts the first course/detail request. Each answer replaces result, builds the
 * tabs on the first pass only, and rebuilds the bottom bar. Lessons arrive through onEventReceive
 * and switchVideoSource, which keep courseLesson, playingLessonId and isFirst, so a lesson is
 * loaded and reported once and the player is initialised once. Purchases, logins and cart changes
 * come back as events that reload the course or recount the cart, and rotation switches the player
 * between 16:9 and full screen.
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dl7.player.media.IjkPlayerView;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.commonui.utils.ShareDialog;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.VideoPlayerBaseActivity;
import com.lorvavo.lightclassroom.download.widget.DownloadCourseDialog;
import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.entity.ShopCarRes;
import com.lorvavo.lightclassroom.event.CourseDetailEvent;
import com.lorvavo.lightclassroom.event.PPTEvent;
import com.lorvavo.lightclassroom.event.UpdateCourseDetailEvent;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.activity.CourseAudioNoteListActivity;
import com.lorvavo.lightclassroom.order.PlaceOrderActivity;
import com.lorvavo.lightclassroom.utils.MediaType;
import com.lorvavo.lightclassroom.vod.adapter.TabPagerAdapter;
import com.lorvavo.lightclassroom.vod.fragment.CourseCommentFragment;
import com.lorvavo.lightclassroom.vod.fragment.CourseDirectoryFragment;
import com.lorvavo.lightclassroom.vod.fragment.CourseIntroduceFragment;
import com.lorvavo.lightclassroom.vod.fragment.CourseKurseDirectoryFragment;
import com.lorvavo.lightclassroom.vod.fragment.CoursePPTFragment;
import com.lorvavo.lightclassroom.vod.fragment.CourseReleativeFragment;
import com.lorvavo.lightclassroom.widget.ShopcarDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The course page: the player on top (video, or the cover of an audio lesson that opens the audio
 * player), the course tabs below, and a bottom bar to join, buy, add to the cart, consult, take
 * notes or download. It loads course/detail; the tab fragments read the result when they are
 * created, and get UpdateCourseDetailEvent after every reload. The directory tab picks the lesson
 * (CourseDetailEvent), and this page plays it and posts its slides as a PPTEvent.
 */
public class VodPlayerActivityNew extends VideoPlayerBaseActivity implements OnMediaStateChangedListener, View.OnClickListener {

    /**
     * Request code for the audio player; onActivityResult reads a lesson back only when the result
     * carries this code.
     */
    private static final int REQUEST_AUDIO = 100;

    @BindView(R.id.player_view)
    IjkPlayerView mPlayerView;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.bottom_actionbar)
    View bottom_actionbar;
    @BindView(R.id.ll_join_free)
    LinearLayout ll_join_free;
    @BindView(R.id.tv_join_free)
    TextView tv_join_free;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.ll_zixun_free)
    LinearLayout llZixunFree;
    @BindView(R.id.ll_note_free)
    LinearLayout llNoteFree;
    @BindView(R.id.ll_bottom_bar_free)
    LinearLayout llBottomBarFree;
    @BindView(R.id.ll_zixun)
    LinearLayout llZixun;
    @BindView(R.id.tv_car_count)
    TextView tvCarCount;
    @BindView(R.id.ll_car)
    LinearLayout llCar;
    @BindView(R.id.ll_bottom_bar_pay)
    LinearLayout llBottomBarPay;
    @BindView(R.id.tv_add2car)
    TextView tv_add2car;
    @BindView(R.id.tv_buynow)
    TextView tv_buynow;
    @BindView(R.id.ll_blank_free)
    LinearLayout ll_blank_free;
    @BindView(R.id.ll_audio_bottom)
    LinearLayout ll_audio_bottom;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_lession_name)
    TextView tv_lession_name;

    /**
     * fl_player is looked up by hand in initViews rather than bound, and its height is set there
     * and again on every rotation.
     */
    View fl_player;

    /**
     * course_id is 0 when neither the saved state nor the intent extras hold one. It is sent with
     * every request and compared against each CourseDetailEvent.
     */
    int course_id;
    /**
     * The course/detail result. The tab fragments read it when they attach, so the tabs are built
     * only after it has arrived.
     */
    public CourseDetailInfo result;
    /**
     * The current lesson, set by switchVideoSource even when it cannot be played. startAudio reads
     * it, and it is null until a directory picks a lesson.
     */
    CourseLesson courseLesson;
    /**
     * The lesson whose video is loaded in the player, -1 before any.
     */
    int playingLessonId = -1;
    /**
     * True until the first video loads. That first load also calls init() and picks quality 2,
     * while later loads only swap the title and sources.
     */
    boolean isFirst = true;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_vod_player;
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
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // On a fresh start there is no saved state, so the intent extras take its place. A
        // recreated page uses the course_id stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            course_id = savedInstanceState.getInt("course_id", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("course_id", course_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before any @BindView field is used below, including bottom_actionbar
        // and mPlayerView.
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        fl_player = findViewById(R.id.fl_player);
        // 16:9 from the portrait width.
        fl_player.getLayoutParams().height = screenWidth * 9 / 16;
        // The bar stays hidden until buildBottomBar has a course/detail answer to choose between
        // the free and the paid bar.
        bottom_actionbar.setVisibility(View.GONE);
        // Share asks for a login or, once result is set, opens the share dialog. The audio button
        // needs a current lesson with an audio URL and otherwise shows a toast.
        mPlayerView.setOnActionListener(new IjkPlayerView.OnAction() {
            @Override
            public void onShareClick() {
                showShareDialog();
            }

            @Override
            public void onAudioClick() {
                startAudio();
            }
        });
        // The first load passes true; the reloads from onEventReceive pass false.
        loadDatas(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // All the bottom-bar buttons share onClick, which tells them apart by view id.
        ll_join_free.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llZixunFree.setOnClickListener(this);
        llNoteFree.setOnClickListener(this);
        llZixun.setOnClickListener(this);
        llCar.setOnClickListener(this);
        tv_add2car.setOnClickListener(this);
        tv_buynow.setOnClickListener(this);
        ll_audio_bottom.setOnClickListener(this);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    /**
     * uid is empty when logged out.
     */
    private void requestData() {
        // A JSONException here is only printed, so the request still goes out without the key that
        // failed.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
            jsonObject.put("course_id", String.valueOf(course_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<CourseDetailInfo>> observable = retrofitService.coursedetail(getParmas(jsonObject));
        observable.compose(compose(this.<BaseEntity<CourseDetailInfo>>bindToLifecycle())).subscribe(new BaseObserver<CourseDetailInfo>(this) {
            @Override
            protected void onHandleSuccess(CourseDetailInfo res) {
                onDataArrived();
                // firstLoad must be read before result is overwritten. After that, result is never
                // null and every answer would look like a reload.
                boolean firstLoad = result == null;
                result = res;
                // The same course cover fills the player thumbnail and the audio-lesson cover
                // below it.
                Glide.with(mContext).asBitmap().load(result.getCourse_info().getCover()).into(mPlayerView.mPlayerThumb);
                Glide.with(mContext).asBitmap().load(result.getCourse_info().getCover()).into(iv_cover);
                if (firstLoad) {
                    buildTabs();
                } else {
                    UpdateCourseDetailEvent event = new UpdateCourseDetailEvent();
                    event.result = result;
                    EventBus.getDefault().post(event);
                }
                // The bar is rebuilt on every answer, because a join or a payment changes
                // joined_status and so the bar that applies.
                buildBottomBar();
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                // A failure leaves result as it was, so after a failed reload the tabs and the bar
                // keep the previous data.
                onDataArrivedFailed();
            }

            @Override
            protected void onHandleError(Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                onDataArrivedWithNoNet();
            }
        });
    }

    /**
     * The tabs. A course with chapters (kurse_status 1) gets the chapter directory, any other the
     * flat one. All pages stay alive, so the directory and the slides listen from the start.
     */
    private void buildTabs() {
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", course_id);
        List<Fragment> fragments = new ArrayList<>();
        // All five pages share one bundle that holds only course_id.
        fragments.add(BaseFragment.<Fragment>newInstance(CourseIntroduceFragment.class, bundle));
        // A kurse_status of 1 picks CourseDirectoryFragment; every other value, 0 included, picks
        // CourseKurseDirectoryFragment.
        fragments.add(BaseFragment.<Fragment>newInstance(result.getCourse_info().getKurse_status() == 1
                ? CourseDirectoryFragment.class : CourseKurseDirectoryFragment.class, bundle));
        fragments.add(BaseFragment.<Fragment>newInstance(CoursePPTFragment.class, bundle));
        fragments.add(BaseFragment.<Fragment>newInstance(CourseCommentFragment.class, bundle));
        fragments.add(BaseFragment.<Fragment>newInstance(CourseReleativeFragment.class, bundle));
        // With five pages the limit is 5, more than the four neighbours any page can have, so
        // swiping never destroys a page.
        viewpager.setOffscreenPageLimit(fragments.size());
        viewpager.setAdapter(new TabPagerAdapter(mContext, getSupportFragmentManager(), fragments,
                getResources().getStringArray(R.array.vod_tab_titles)));
        // setupWithViewPager takes the tab titles from the adapter, so it must run after
        // setAdapter.
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * A joined course, a free one, or one free for the user's VIP card gets the learner's bar
     * (join, consult, notes, download); any other the buyer's bar (consult, cart, buy).
     */
    private void buildBottomBar() {
        CourseBaseInfo info = result.getCourse_info();
        boolean joined = info.getJoined_status() == 1;
        // A null vip_status counts as not VIP instead of throwing.
        boolean isVip = info.getVip_status() != null && info.getVip_status().getIs_vip() == 1;
        bottom_actionbar.setVisibility(View.VISIBLE);
        // For example, price 30, vip_price 0 and is_vip 1 gives the learner's bar with the join
        // button. The same course with is_vip 0 gives the buyer's bar.
        if (joined || info.getPrice() == 0 || (info.getVip_price() == 0 && isVip)) {
            llBottomBarFree.setVisibility(View.VISIBLE);
            llBottomBarPay.setVisibility(View.GONE);
            // Only a user who has not joined gets the join button; a joined user gets
            // ll_blank_free in its place.
            ll_join_free.setVisibility(joined ? View.GONE : View.VISIBLE);
            ll_blank_free.setVisibility(joined ? View.VISIBLE : View.GONE);
        } else {
            llBottomBarFree.setVisibility(View.GONE);
            llBottomBarPay.setVisibility(View.VISIBLE);
            // The cart badge is fetched only for the buyer's bar, and requestCarCount skips it
            // when the user is logged out.
            requestCarCount();
        }
    }

    /**
     * A lesson plays when the course is free or joined, or the lesson is a preview.
     */
    private boolean canPlay(CourseLesson lesson) {
        CourseBaseInfo info = result.getCourse_info();
        // Unlike buildBottomBar, neither vip status nor vip_price counts here. With price 30,
        // joined_status 0 and is_preview 0 the lesson does not play, whatever the user's VIP card.
        return info.getPrice() == 0 || info.getJoined_status() == 1 || lesson.getIs_preview() == 1;
    }

    /**
     * Makes the lesson current: posts its slides, and loads it into the player when the user may
     * play it and it is not loaded already. An audio lesson shows its cover, which opens the
     * audio player.
     */
    @Override
    public void switchVideoSource(CourseLesson lesson) {
        courseLesson = lesson;
        tv_lession_name.setText(lesson.getLesson_name());
        // Any lesson_type other than MediaType.VIDEO, null included, is handled as audio and shows
        // the cover bar.
        boolean isVideo = TextUtils.equals(lesson.getLesson_type(), MediaType.VIDEO);
        ll_audio_bottom.setVisibility(isVideo ? View.GONE : View.VISIBLE);

        // The slides are posted before the play check, so a locked lesson still shows its slides
        // and its name.
        PPTEvent pptEvent = new PPTEvent();
        pptEvent.ppt = lesson.getPpt();
        pptEvent.course_id = course_id;
        pptEvent.courseLesson = lesson;
        pptEvent.course_info = result.getCourse_info();
        EventBus.getDefault().post(pptEvent);

        // Picking the loaded lesson again stops here. A locked lesson also leaves the previous
        // video and playingLessonId as they were, so it is not reported.
        if (!canPlay(lesson) || lesson.getLesson_id() == playingLessonId) {
            return;
        }
        // playingLessonId is set even for an audio lesson or one without video_urls, so picking
        // that lesson again neither reloads nor re-reports it.
        playingLessonId = lesson.getLesson_id();
        if (isVideo && lesson.getVideo_urls() != null) {
            // The fluency, standard and high definition URLs fill the player's medium, high and
            // super slots, and the other two slots stay null.
            String mediaMedium = lesson.getVideo_urls().getFluency_definition_url();
            String mediaHigh = lesson.getVideo_urls().getStandard_definition_url();
            String mediaSuper = lesson.getVideo_urls().getHigh_definition_url();
            if (isFirst) {
                isFirst = false;
                mPlayerView.init().setTitle(lesson.getLesson_name())
                        .setVideoSource(null, mediaMedium, mediaHigh, mediaSuper, null)
                        .setMediaQuality(2);
            } else {
                mPlayerView.setTitle(lesson.getLesson_name())
                        .setVideoSource(null, mediaMedium, mediaHigh, mediaSuper, null);
            }
        }
        // Progress is reported for every lesson that passes the check above, audio lessons
        // included.
        reportProgress(lesson);
    }

    /**
     * Reported once per lesson switch; the answer is not used.
     */
    private void reportProgress(CourseLesson lesson) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
            jsonObject.put("course_id", String.valueOf(course_id));
            jsonObject.put("lesson_id", String.valueOf(lesson.getLesson_id()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<String>> observable = retrofitService.reportprogress(getParmas(jsonObject));
        // Every callback is empty, so a failed report shows nothing and is not retried.
        observable.compose(compose(this.<BaseEntity<String>>bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String res) {
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
            }

            @Override
            protected void onHandleError(Throwable e) {
            }
        });
    }

    /**
     * Opens the audio player on the current lesson. It resumes where the background audio is, if
     * that is this lesson.
     */
    private void startAudio() {
        // Three cases have no audio: no lesson picked yet, no audio_info, or an empty audio_url.
        // Each shows the same toast.
        if (courseLesson == null || courseLesson.getAudio_info() == null
                || TextUtils.isEmpty(courseLesson.getAudio_info().getAudio_url())) {
            showToast(getString(R.string.vod_no_audio));
            return;
        }
        // This check runs after the audio check, so a locked lesson without audio shows the
        // missing-audio toast rather than the purchase hint.
        if (!canPlay(courseLesson)) {
            showToast("购买后才能观看哦！");
            return;
        }
        // ClassApplication keeps the lesson, position and length of the background audio, and only
        // a match on lesson_id reuses them.
        boolean sameLesson = ClassApplication.courseLesson != null
                && ClassApplication.courseLesson.getLesson_id() == courseLesson.getLesson_id();
        Intent intent = new Intent(mContext, AudioPlayerActivity.class);
        // For example, with lesson 12 held at position 300, opening lesson 12 passes 300, and
        // opening lesson 13 passes 0 for both position and totalLength.
        intent.putExtra("position", sameLesson ? ClassApplication.position : 0);
        intent.putExtra("totalLength", sameLesson ? ClassApplication.totalLength : 0);
        intent.putExtra("data", result);
        intent.putExtra("lession", courseLesson);
        // speed is passed whatever lesson is playing, so the chosen speed carries over between
        // lessons.
        intent.putExtra("speed", ClassApplication.speed);
        // Started for a result, so onActivityResult can pick up the lesson the player ended on.
        startActivityForResult(intent, REQUEST_AUDIO);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_open_bottom);
    }

    /**
     * The audio player hands back the lesson it ended on; posting it lets the directory make it
     * current, which brings it back here as a CourseDetailEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return or one without data changes nothing, and the current lesson stays.
        if (requestCode == REQUEST_AUDIO && resultCode == RESULT_OK && data != null) {
            CourseLesson lesson = (CourseLesson) data.getSerializableExtra("lession");
            if (lesson != null) {
                // A bare CourseLesson matches none of the cases in onEventReceive here, so this
                // page changes only when the CourseDetailEvent comes back.
                EventBus.getDefault().post(lesson);
            }
        }
    }

    private void requestCarCount() {
        // When the user is logged out, no request is sent and the badge is left as it is.
        if (!UserUtils.isLogined(mContext)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<ShopCarRes>> observable = retrofitService.carlist(getParmas(jsonObject));
        observable.compose(compose(this.<BaseEntity<ShopCarRes>>bindToLifecycle())).subscribe(new BaseObserver<ShopCarRes>(this) {
            @Override
            protected void onHandleSuccess(ShopCarRes res) {
                setCarCount(res);
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
            }

            @Override
            protected void onHandleError(Throwable e) {
            }
        });
    }

    private void setCarCount(ShopCarRes res) {
        // A null answer or list counts as 0 and hides the badge. For example, 150 items show as
        // 99+ and 7 items show as 7.
        int count = res == null || res.getCart_list() == null ? 0 : res.getCart_list().size();
        tvCarCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCarCount.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void add2car() {
        // dialog comes from the base activity, and each outcome below hands it a success or a
        // failure message.
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
            jsonObject.put("course_id", String.valueOf(course_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<ShopCarRes>> observable = retrofitService.add2car(getParmas(jsonObject));
        observable.compose(compose(this.<BaseEntity<ShopCarRes>>bindToLifecycle())).subscribe(new BaseObserver<ShopCarRes>(this) {
            @Override
            protected void onHandleSuccess(ShopCarRes res) {
                dialog.onSuccessed("已加入购物车");
                // The add2car answer's cart list sets the badge directly, with no extra carlist
                // request.
                setCarCount(res);
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.onDealFailed(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                dialog.onDealFailed(getString(R.string.net_error));
            }
        });
    }

    /**
     * Joins a free course; the posted "ACTION_Balance_PAY" reloads this page and closes the lists
     * that wait for a purchase.
     */
    private void join() {
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", getUid());
            jsonObject.put("course_id", String.valueOf(course_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);
        Observable<BaseEntity<String>> observable = retrofitService.join(getParmas(jsonObject));
        observable.compose(compose(this.<BaseEntity<String>>bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(String res) {
                dialog.onSuccessed("加入成功");
                EventBus.getDefault().post("ACTION_Balance_PAY");
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                dialog.onDealFailed(msg);
            }

            @Override
            protected void onHandleError(Throwable e) {
                // On a network error the dialog is dismissed and a toast shown, whereas a server
                // failure is reported through the dialog.
                dialog.dismiss();
                showToast(getString(R.string.net_error));
            }
        });
    }

    private String getUid() {
        return UserUtils.isLogined(mContext) ? UserUtils.getLoginInfo(mContext).getUid() : "";
    }

    protected void showShareDialog() {
        if (!UserUtils.isLogined(mContext)) {
            // When logged out, share only opens the login page. When logged in before the first
            // answer, it does nothing.
            UserUtils.goLogin(this);
        } else if (result != null) {
            CourseBaseInfo info = result.getCourse_info();
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(info.getTitle());
            shareBean.setDescription(TextUtils.isEmpty(info.getDescription()) ? info.getTitle() : info.getDescription());
            // The link is the lightclassroom.server system property, or the built-in default,
            // followed by the course path and the uid. For course 42 and uid u1 it ends in
            // #/course/42?uid=u1.
            shareBean.setUrl(System.getProperty("lightclassroom.server", "http://m.classroom.example/") + "#/course/" + course_id + "?uid=" + getUid());
            shareBean.setImage(info.getCover());
            new ShareDialog(mContext, R.style.BottomDialog).setShareInfo(shareBean).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every button waits for result, and taps for which BaseUtils.isFastDoubleClick is true
        // are dropped.
        if (BaseUtils.isFastDoubleClick() || result == null) {
            return;
        }
        int id = v.getId();
        // Audio and download are handled before the login check, so both work while logged out;
        // every later branch needs a login.
        if (id == R.id.ll_audio_bottom) {
            startAudio();
        } else if (id == R.id.ll_download) {
            // The dialog asks for the login itself.
            DownloadCourseDialog downloadCourseDialog = new DownloadCourseDialog(mContext, R.style.BottomDialog);
            downloadCourseDialog.setCourseDetail(result);
            downloadCourseDialog.show();
        } else if (!UserUtils.isLogined(mContext)) {
            UserUtils.goLogin(this);
        } else if (id == R.id.ll_join_free) {
            join();
        } else if (id == R.id.ll_zixun || id == R.id.ll_zixun_free) {
            Information info = new Information();
            info.setAppkey("YOUR_SOBOT_APP_KEY");
            SobotApi.startSobotChat(mContext, info);
        } else if (id == R.id.ll_note_free) {
            Intent intent = new Intent(mContext, CourseAudioNoteListActivity.class);
            intent.putExtra("course_id", course_id);
            startActivity(intent);
        } else if (id == R.id.ll_car) {
            ShopcarDialog shopcarDialog = new ShopcarDialog(mContext, R.style.BottomDialog);
            shopcarDialog.setCourse_id(String.valueOf(course_id));
            shopcarDialog.show();
        } else if (id == R.id.tv_add2car) {
            add2car();
        } else if (id == R.id.tv_buynow) {
            Intent intent = new Intent(mContext, PlaceOrderActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("type_id", String.valueOf(course_id));
            startActivity(intent);
        }
    }

    /**
     * The lesson picked in a directory (of this course) is played; payment, joining, login and a
     * passed lesson quiz ("Next") reload the course; a cart change recounts the cart.
     */
    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof CourseDetailEvent) {
            CourseDetailEvent event = (CourseDetailEvent) mEvent;
            // Events for another course, events without a lesson, and events that arrive before
            // the first course/detail answer are dropped, since switchVideoSource reads result.
            if (event.course_id == course_id && event.courseLesson != null && result != null) {
                switchVideoSource(event.courseLesson);
            }
        } else if (mEvent instanceof LoginEvent || mEvent.equals("ACTION_Balance_PAY") || mEvent.equals("Next")
                || mEvent.equals("ACTION_WXPAY") || mEvent.equals("ACTION_Apily_PAY")) {
            // Payment, join, login and a passed quiz all reload without the dialog. The equals
            // tests above require a non-null event.
            loadDatas(false);
        } else if (mEvent.equals("deletecar")) {
            // A cart change elsewhere only recounts the badge, which requestCarCount skips when
            // the user is logged out.
            requestCarCount();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the player fills the screen and the tabs and bottom bar hide.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Back in portrait with a screenWidth of 1080, the height is 1080 * 9 / 16 = 607, because
        // integer division drops the .5.
        fl_player.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : screenWidth * 9 / 16;
        // The params were changed in place, so requestLayout is needed for the new height to take
        // effect.
        fl_player.requestLayout();
        ll_content.setVisibility(landscape ? View.GONE : View.VISIBLE);
        // The bar returns in portrait only once result exists, which matches the hidden state
        // before the first answer.
        bottom_actionbar.setVisibility(landscape || result == null ? View.GONE : View.VISIBLE);
        // The player is told about the change last, after its container has its new size.
        mPlayerView.configurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the playback setting on, the video goes on while the page is paused.
        if (!AppLocalUtils.getPlaybackTag(mContext)) {
            mPlayerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayerView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first, and any key it does not take reaches the activity.
        if (mPlayerView.handleVolumeKey(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The player leaves full screen first.
        if (mPlayerView.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
