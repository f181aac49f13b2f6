/*
 * Shows one live course: it fetches the course details from the server by course_id, turns the
 * join status and live status into course_state 0–4, and builds the screen for that state. States
 * 0–2 use the PLVideoView, with swappable portrait and landscape controllers and a gesture layer
 * that adjusts volume and brightness. States 3–4 hand playback to IjkPlayerView with the recorded
 * streams. Only buildUIByState assigns course_state, and the lifecycle, back, key and
 * configuration callbacks all branch on it, so each one drives whichever player that state chose.
 * CourseLesson events switch the IjkPlayerView source and report lesson progress; payment and
 * login events reload everything.
 */
package com.lorvavo.lightclassroom.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dl7.player.media.IjkPlayerView;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.lorvavo.baseuilibrary.activity.BaseFragment;
import com.lorvavo.baseutilslibrary.event.LoginEvent;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.NetworkUtils;
import com.lorvavo.baseutilslibrary.utils.PageUtils;
import com.lorvavo.commonui.entity.ShareBean;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.commonui.utils.ShareDialog;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.BaseObserver;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.LiveKit;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.VideoPlayerBaseActivity;
import com.lorvavo.lightclassroom.entity.CourseBaseInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.entity.LiveCourseDetailInfo;
import com.lorvavo.lightclassroom.entity.LiveInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.live.fragment.LiveCourseChatroomFragment;
import com.lorvavo.lightclassroom.live.fragment.LiveCourseIntroduceFragment;
import com.lorvavo.lightclassroom.utils.BrightnessUtils;
import com.lorvavo.lightclassroom.utils.Config;
import com.lorvavo.lightclassroom.widget.DialogVideoSwitch;
import com.lorvavo.lightclassroom.widget.LivePlayLandscapeController;
import com.lorvavo.lightclassroom.widget.LivePlayPortraitController;
import com.lorvavo.lightclassroom.widget.OnClickSpeedAdjustListener;
import com.lorvavo.lightclassroom.widget.PlayLiveReleateLayout;

import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import live.controller.RcLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Overrides the VideoPlayerBaseActivity hooks (content layout, initConfigs, initViews, loadDatas,
 * onEventReceive) and registers itself as the click listener for coverView.
 */
public class LivePlayerActivity extends VideoPlayerBaseActivity implements View.OnClickListener {

    private static final String TAG = LivePlayerActivity.class.getSimpleName();

    /**
     * System UI flags saved by toggleConfig just before it forces fullscreen in landscape, and
     * written back when the screen returns to portrait; the default 0 is what gets restored if
     * portrait is applied before any landscape pass.
     */
    int mScreenUiVisibility;
    PLVideoView mVideoView;
    View loadingView;
    ImageView coverView;
    private AudioManager mAudioManager;

    /**
     * Read from the launch extras or the restored bundle (0 if absent) and sent with every detail,
     * progress and share request.
     */
    int course_id;
    RelativeLayout rl_top_control;
    RelativeLayout rl_video_parent;
    RelativeLayout rl_play_back;
    TextView tv_lesson_name;
    TextView tv_lession_state;
    /**
     * Lesson last passed to switchPlaybackVideoSource; it is compared by reference, so posting the
     * same object again does not reload the player.
     */
    CourseLesson courseLesson;
    /**
     * Mapping set in buildUIByState: 0 when not joined; when joined, live status 0/1/2/3 becomes
     * 1/2/3/4. Before the first response arrives it keeps the default 0.
     */
    int course_state;
    IjkPlayerView mPlayerView;
    /**
     * Null until the first successful detail response; play, showVideoSourcePop, showShareDialog
     * and both UI builders read from it.
     */
    LiveCourseDetailInfo result;
    PlayLiveReleateLayout rl_cover;
    LinearLayout ll_back;
    LinearLayout ll_share;

    RelativeLayout rl_alert;
    ImageView iv_control_type;
    ProgressBar bar_medial_control;
    int ceshistate;

    LivePlayPortraitController mediaController;
    LivePlayLandscapeController mediaControllerLand;
    LinearLayout ll_content;
    /**
     * Display size in pixels captured once in initViews; the 16:9 video heights are derived from
     * screenWidth.
     */
    int screenWidth;
    int screenHeight;
    int videoPorHeight;//视频竖屏状态高度


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_live_player;
    }

    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    /**
     * On a fresh start there is no saved bundle, so the launch intent's extras are read instead;
     * after recreation the saved bundle is used.
     */
    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            // Only course_id is written by onSaveInstanceState, so after recreation ceshistate
            // reads its default 0.
            course_id = savedInstanceState.getInt("course_id", 0);
            ceshistate = savedInstanceState.getInt("ceshistate", 0);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Taken in the orientation the activity starts in; for example 1080 gives a 16:9 height of
        // 1080 * 9 / 16 = 607 with integer division.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        rl_play_back = (RelativeLayout) findViewById(R.id.rl_play_back);
        mPlayerView = (IjkPlayerView) findViewById(R.id.player_view);
        rl_top_control = (RelativeLayout) findViewById(R.id.rl_top_control);
        rl_video_parent = (RelativeLayout) findViewById(R.id.rl_video_parent);
        mVideoView = (PLVideoView) findViewById(R.id.videoView);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_lesson_name = (TextView) findViewById(R.id.tv_lesson_name);
        rl_alert = (RelativeLayout) findViewById(R.id.rl_alert);
        iv_control_type = (ImageView) findViewById(R.id.iv_control_type);
        bar_medial_control = (ProgressBar) findViewById(R.id.bar_medial_control);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogined(mContext)) {
                    showShareDialog();
                } else {
                    PageUtils.startActivityByAction(mContext, "com.lorvavo.qxt.login", null);
                }
            }
        });
        rl_top_control.setVisibility(View.VISIBLE);
        tv_lession_state = (TextView) findViewById(R.id.tv_lession_state);
        coverView = (ImageView) findViewById(R.id.coverView);
        mVideoView.setCoverView(coverView);
        coverView.setOnClickListener(this);
        // Captured from the layout's own height before initMediaPlayer overwrites the video view's
        // height; onConfigurationChanged restores this value in portrait.
        videoPorHeight = mVideoView.getLayoutParams().height;
        // The cover image and the state text sit over the video, so they take the same height.
        coverView.getLayoutParams().height = videoPorHeight;
        tv_lession_state.getLayoutParams().height = videoPorHeight;
        mPlayerView.getLayoutParams().height = screenWidth * 9 / 16;
        // ll_content is pushed down by the video container's layout height so the content starts
        // right below the video.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_content.getLayoutParams();
        params.topMargin = rl_video_parent.getLayoutParams().height;
        // The first load shows the loading dialog; later reloads come from onEventReceive after
        // payment or login.
        loadDatas(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("course_id", course_id);
        super.onSaveInstanceState(outState);
    }

    /**
     * Lets the base class show its loading state first, then issues the detail request, whose
     * success rebuilds the whole screen.
     */
    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
        requestData();
    }

    /**
     * Called from buildUIByState on every successful response, so each reload makes new controller
     * instances and registers the listeners again.
     */
    private void initMediaPlayer() {
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        // Starts at 16:9 of the screen width, the same height used for mPlayerView in initViews.
        mVideoView.getLayoutParams().height = screenWidth * 9 / 16; //初始化是竖屏状态高度
        mVideoView.setBufferingIndicator(loadingView);
        // Decoder choice comes from the "mediaCodec" intent extra and defaults to 0; the timeout
        // option is given 10 * 1000.
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        // The cache directory is set only when the launcher passes the "cache" extra as true.
        boolean cache = getIntent().getBooleanExtra("cache", false);
        if (cache) {
            options.setString("cache-dir", Config.DEFAULT_CACHE_DIR);
        }
        boolean vcallback = getIntent().getBooleanExtra("video-data-callback", false);
        if (vcallback) {
            // this will use more cpu
            options.setInteger("video-data-callback", 1);
        }
        boolean acallback = getIntent().getBooleanExtra("audio-data-callback", false);
        if (acallback) {
            // this will use more cpu
            options.setInteger("audio-data-callback", 1);
        }
        // Options are applied before any path is set; play and showVideoSourcePop set the path
        // later.
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setDebugLoggingEnabled(true);

        // Every listener is registered before playback starts, so the first prepared and info
        // callbacks are not missed.
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);

        // Looping follows the "loop" intent extra, false by default.
        mVideoView.setLooping(getIntent().getBooleanExtra("loop", false));
        // Both controllers are built up front; showPortrait and showLandscape swap which one the
        // video view and rl_cover use.
        mediaController = new LivePlayPortraitController(this, true, false);
        mediaControllerLand = new LivePlayLandscapeController(this, true, false);
        mediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mediaControllerLand.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        // Portrait is the starting layout, so its controller is attached first.
        mVideoView.setMediaController(mediaController);
        // The show and hide listeners on both controllers keep rl_top_control's visibility in step
        // with whichever controller is active.
        mediaController.setOnShownListener(new LivePlayPortraitController.OnShownListener() {
            @Override
            public void onShown() {
                rl_top_control.setVisibility(View.VISIBLE);
            }
        });
        mediaController.setOnHiddenListener(new LivePlayPortraitController.OnHiddenListener() {
            @Override
            public void onHidden() {
                Log.d("PLMediaController", "time==" + System.currentTimeMillis());
                rl_top_control.setVisibility(View.GONE);

            }
        });
        mediaControllerLand.setOnShownListener(new LivePlayLandscapeController.OnShownListener() {
            @Override
            public void onShown() {
                rl_top_control.setVisibility(View.VISIBLE);
            }
        });
        mediaControllerLand.setOnHiddenListener(new LivePlayLandscapeController.OnHiddenListener() {
            @Override
            public void onHidden() {
                rl_top_control.setVisibility(View.GONE);
            }
        });
        // Giving the top bar a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the video gesture layer underneath.
        rl_top_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mVideoView.setDisplayAspectRatio(1);
        // rl_cover gets the video view and only the portrait controller for now; the landscape
        // controller is handed to it later by showLandscape.
        rl_cover = (PlayLiveReleateLayout) findViewById(R.id.rl_cover);
        rl_cover.setmVideoView(mVideoView);
        rl_cover.setVodMediaPortraitController(mediaController);
        rl_cover.setVodMediaLandscapeController(null);
        // Slides forward a signed percent to the _on*Slide methods; each finish callback hides the
        // shared volume/brightness overlay.
        rl_cover.setPlayStateChangedListener(new PlayLiveReleateLayout.PlayStateChangedListener() {
            @Override
            public void onProgressSlide(float percent) {
                _onProgressSlide(percent);
            }

            @Override
            public void onVolumeSlide(float percent) {
                _onVolumeSlide(percent);
            }

            @Override
            public void onBrightnessSlide(float percent) {
                _onBrightnessSlide(percent);
            }

            @Override
            public void onSeekFinish() {
                rl_alert.setVisibility(View.GONE);
            }

            @Override
            public void onVolumeFinish() {
                rl_alert.setVisibility(View.GONE);
            }

            @Override
            public void onBrightnessFinish() {
                rl_alert.setVisibility(View.GONE);
            }
        });
    }

    /**
     * In playback states the IjkPlayerView resizes itself; otherwise the live video, its
     * container, the cover and the state text are resized here before the controller swap.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Playback states 3 and 4 skip the manual resize entirely.
        if (course_state == 3 || course_state == 4) {
            mPlayerView.configurationChanged(newConfig);
        } else {
            if (mVideoView != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait goes back to the fixed height saved in videoPorHeight rather than
                    // the 16:9 height set in initMediaPlayer.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoPorHeight);
                    mVideoView.setLayoutParams(params);
                    rl_video_parent.getLayoutParams().height = params.height;
                    rl_cover.getLayoutParams().height = params.height;
                    coverView.getLayoutParams().height = params.height;//封面同步高度
                    tv_lession_state.getLayoutParams().height = params.height;//文字同步高度
                    showPortrait();
                } else {
                    // Landscape lets the video and its overlays fill the whole screen.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mVideoView.setLayoutParams(params);

                    rl_video_parent.getLayoutParams().height = params.height;
                    rl_cover.getLayoutParams().height = params.height;
                    coverView.getLayoutParams().height = params.height;//封面同步高度
                    tv_lession_state.getLayoutParams().height = params.height;//文字同步高度
                    showLandscape();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before data arrives course_state is still 0, so this live branch is the one taken.
        if (course_state == 0 || course_state == 1 || course_state == 2) {
            if (mVideoView != null) {
                mVideoView.start();
            }
        } else {
            if (course_state == 3 || course_state == 4) {
                if (mPlayerView != null) {
                    mPlayerView.onResume();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (course_state == 0 || course_state == 1 || course_state == 2) {
            // When the stored playback tag is set, the player keeps running while the activity is
            // paused.
            if (!AppLocalUtils.getPlaybackTag(mContext)) {
                mVideoView.pause();
            }
        } else {
            if (course_state == 3 || course_state == 4) {
                if (!AppLocalUtils.getPlaybackTag(mContext)) {
                    mPlayerView.onPause();
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player the current state used; the other player was never started by
        // this class.
        if (course_state == 0 || course_state == 1 || course_state == 2) {
            mVideoView.stopPlayback();
        } else {
            if (course_state == 3 || course_state == 4) {
                mPlayerView.onDestroy();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In playback states the IjkPlayerView gets the volume keys first; if it handles them, the
        // key is consumed here.
        if (course_state == 3 || course_state == 4) {
            if (mPlayerView.handleVolumeKey(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // In live states, back from landscape only rotates to portrait; back from portrait
        // finishes the activity and then stops the stream.
        if (course_state == 0 || course_state == 1 || course_state == 2) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {
                super.onBackPressed();
                mVideoView.stopPlayback();
            }
        } else {
            if (course_state == 3 || course_state == 4) {
                // The IjkPlayerView gets the first chance to consume back; the activity finishes
                // only when it declines.
                if (mPlayerView.onBackPressed()) {
                    return;
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * Always plays the RTMP pull URL of the latest response; called by switchVideoSource and by
     * the mobile-data dialog's continue button.
     */
    protected void play() {
        mVideoView.setVideoPath(result.getLive_info().getLive_url().getRtmp_pull_url());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {

        }
    }

    protected void showPortrait() {
        // The portrait controller is attached right away, while the rl_cover swap waits 50 ms on
        // the video view's message queue.
        mVideoView.setMediaController(mediaController);
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_cover.setVodMediaPortraitController(mediaController);
                rl_cover.setVodMediaLandscapeController(null);
            }
        }, 50);

        // Portrait shows the fragment area and share button and hides the title that landscape
        // shows.
        findViewById(R.id.fl_content).setVisibility(View.VISIBLE);
        ll_share.setVisibility(View.VISIBLE);
        tv_lesson_name.setVisibility(View.GONE);
        toggleConfig();
    }

    protected void showLandscape() {
        // The portrait controller is hidden before the landscape one is attached, so it does not
        // stay on screen after the swap.
        mediaController.hide();
        mVideoView.setMediaController(mediaControllerLand);
        mVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_cover.setVodMediaPortraitController(null);
                rl_cover.setVodMediaLandscapeController(mediaControllerLand);
                // The landscape controller is shown once, after rl_cover has it, so the user sees
                // the controls on entering fullscreen.
                mediaControllerLand.show();
            }
        }, 50);
        findViewById(R.id.fl_content).setVisibility(View.GONE);
        ll_share.setVisibility(View.GONE);
        tv_lesson_name.setVisibility(View.VISIBLE);
        toggleConfig();
    }

    /**
     * Reads the current configuration, so it must run after the orientation change has been
     * applied, as it does inside onConfigurationChanged.
     */
    protected void toggleConfig() {
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            View decorView = getWindow().getDecorView();
            // Saves the flags before overwriting them, so that portrait can write them back
            // exactly.
            mScreenUiVisibility = decorView.getSystemUiVisibility();
            // Hides the status and navigation bars and lays the content out behind them; the
            // sticky immersive flag lets a swipe reveal the bars only briefly.
            final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(flags);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            View decorView = getWindow().getDecorView();
            // Restores the saved flags and clears window fullscreen, undoing both steps of the
            // landscape branch.
            decorView.setSystemUiVisibility(mScreenUiVisibility);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * coverView clicks land here, and nothing is done with them.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Only logs player info; returning true for every code marks each one as handled. Code 340
     * also prints the stream metadata.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 340:
                    Log.i(TAG, mVideoView.getMetadata().toString());
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                default:
                    break;
            }
            return true;
        }
    };


    /**
     * Hides the buffering indicator that initMediaPlayer made visible, once the stream is ready.
     */
    private PLMediaPlayer.OnPreparedListener mOnPreparedListener = new PLMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {
            loadingView.setVisibility(View.GONE);
        }
    };

    /**
     * Logs the error; -3 is the only code for which false is returned.
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -4:
                    Log.i(TAG, "failed to seek !");
                    break;
                case -3:
                    Log.e(TAG, "IO Error!");
                    return false;
                case -2:
                    Log.i(TAG, "failed to open player !");
                    break;
                default:
                    Log.i(TAG, "unknown error !");
                    break;
            }
            // Return true means the error has been handled
            // If return false, then `onCompletion` will be called
            return true;
        }
    };

    /**
     * Completion, buffering, size and frame callbacks only log and change no state.
     */
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Log.i(TAG, "Play Completed !");

        }
    };


    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
            Log.i(TAG, "onBufferingUpdate: " + precent);
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLMediaPlayer.OnVideoFrameListener mOnVideoFrameListener = new PLMediaPlayer.OnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            Log.i(TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
        }
    };

    private PLMediaPlayer.OnAudioFrameListener mOnAudioFrameListener = new PLMediaPlayer.OnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts) {
            Log.i(TAG, "onAudioFrameAvailable: "
                    + size + ", " + samplerate + ", " + channels + ", " + datawidth + ", " + ts);
        }
    };

    /**
     * Shared by both controllers, so a speed or screen-mode button acts the same way in either
     * orientation.
     */
    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // Each speed button passes its own fixed constant to setPlaySpeed.
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(196610);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(327686);
        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onFullScreen() {
            // Only requests the rotation; the resulting configuration change calls
            // onConfigurationChanged, which calls showLandscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onSmallScreen() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onSwitchVideo() {
            showVideoSourcePop();
        }
    };

    /**
     * Gesture baselines: -1 means not read yet. Each one is filled on the first slide and is never
     * reset here, so later slides are measured from that first reading.
     */
    private long mTargetPosition = -1;
    private int mCurPosition = -1;
    private float mCurBrightness = -1;
    private int mCurVolume = -1;
    /**
     * Brightness sum before clamping, kept apart from the clamped value written to the window.
     */
    float mCurActualValue;
    private int mMaxVolume;

    /**
     * True until the IjkPlayerView has been initialised by switchPlaybackVideoSource.
     */
    boolean isFirst = true;

    /**
     * The slide range is capped at the smaller of 100 * 1000 and half the duration. For example,
     * duration 60000 gives deltaMax 30000; percent 0.5 adds 15000 to position 50000, which gives
     * 65000, clamped to 60000.
     */
    private void _onProgressSlide(float percent) {
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        long deltaMax = Math.min(100 * 1000, duration / 2);
        long delta = (long) (deltaMax * percent);

        mTargetPosition = -1;
        mTargetPosition = delta + position;
        if (mTargetPosition > duration) {
            mTargetPosition = duration;
        } else if (mTargetPosition <= 0) {
            mTargetPosition = 0;
        }
    }

    /**
     * Adds the slide's share of the maximum to the baseline volume and clamps to 0..max. For
     * example, max 15, baseline 5 and percent 0.4 give 6 + 5 = 11.
     */
    private void _onVolumeSlide(float percent) {
        if (mCurVolume == -1) {
            mCurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mCurVolume < 0)
                mCurVolume = 0;
        }

        int index = (int) (percent * mMaxVolume) + mCurVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;

        //变更声音
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        //变更进度条
        rl_alert.setVisibility(View.VISIBLE);
        iv_control_type.setImageResource(R.mipmap.icon_volum_controler);
        // Scales the index to 0–255; 11 of 15 gives 11 * 255 / 15 = 187.
        bar_medial_control.setProgress((int) (index * 255f / mMaxVolume));
    }

    private void _onBrightnessSlide(float percent) {
        // The system brightness is scaled from 0–255 to 0–1; a reading of exactly 0 falls back to
        // the value stored by UserUtils.
        if (mCurBrightness == -1) {
            mCurBrightness = BrightnessUtils.getScreenBrightness(this) * 1f / 255;
            if (mCurBrightness == 0) {
                mCurBrightness = UserUtils.getScreenLight(mContext);
            }
        }

        android.view.WindowManager.LayoutParams lpa = getWindow().getAttributes();
        // The override applies to this window only. For example, system 128 gives about 0.502, and
        // percent 0.3 gives 0.802.
        lpa.screenBrightness = mCurBrightness + percent;
        mCurActualValue = mCurBrightness + percent;
        // Clamped to 0.01..1 so the slide cannot turn the screen fully dark.
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }


        getWindow().setAttributes(lpa);

        //变更亮度显示
        rl_alert.setVisibility(View.VISIBLE);
        iv_control_type.setImageResource(R.mipmap.icon_light_controler);
        // Progress uses the clamped value; 0.802 * 255 gives 204.
        bar_medial_control.setProgress((int) (lpa.screenBrightness * 255));
    }

    /**
     * Null until a level is picked, so the dialog first opens with index -1 and no level
     * highlighted.
     */
    String videoLevel;//正在播放的清晰度

    /**
     * Lists the live's definitions that are set (high, standard, fluency) and plays the stream of
     * the one picked; the one playing is highlighted.
     */
    private void showVideoSourcePop() {
        LiveInfo.LiveUrlBean liveUrl = result.getLive_info().getLive_url();
        String[] names = {"高清", "标清", "流畅"};
        String[] urls = {liveUrl.getHigh_definition_url(), liveUrl.getStandard_definition_url(), liveUrl.getFluency_definition_url()};
        final List<String> levels = new ArrayList<>();
        final List<String> levelUrls = new ArrayList<>();
        // Empty URLs are skipped for both lists together, so levels and levelUrls stay parallel
        // and the dialog index maps straight to a URL.
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                levels.add(names[i]);
                levelUrls.add(urls[i]);
            }
        }
        final DialogVideoSwitch dialog = new DialogVideoSwitch(mContext, R.style.picker_dialog);
        // indexOf returns -1 when nothing has been picked yet or the picked level is no longer
        // offered.
        dialog.setType(levels.indexOf(videoLevel));
        dialog.setData(levels.toArray(new String[0]));
        dialog.setOnActionFinishedListener(new DialogVideoSwitch.OnActionFinishedListener() {
            @Override
            public void onActionFinished(int type) {
                dialog.dismiss();
                videoLevel = levels.get(type);
                // Switches the same PLVideoView to the new URL; the controllers and listeners stay
                // attached.
                mVideoView.setVideoPath(levelUrls.get(type));
            }
        });
        dialog.show();
    }


    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        // The three payment-result strings and LoginEvent all rebuild the screen, since join
        // status may have changed; a CourseLesson switches the recorded lesson instead.
        if (mEvent.equals("ACTION_Balance_PAY")
                || mEvent.equals("ACTION_WXPAY")
                || mEvent.equals("ACTION_Apily_PAY")) {
            loadDatas(true);
        } else if (mEvent instanceof CourseLesson) {
            switchPlaybackVideoSource((CourseLesson) mEvent);
        } else if (mEvent instanceof LoginEvent) {
            loadDatas(true);
        }
    }

    /**
     * On 4G, while the process-wide IjkPlayerView.isAlarmNet flag is unset, the mobile-data
     * warning is shown instead of playing; on other networks, or once the flag is set, it plays
     * straight away.
     */
    private void switchVideoSource(String url) {
        if (NetworkUtils.is4G(mContext)) {
            if (!IjkPlayerView.isAlarmNet) {
                showNetAlarm();
            } else {
                play();
            }
        } else {
            play();
        }
    }

    public void showNetAlarm() {
        // Both buttons set the static flag, so the warning appears once per process; only the
        // negative button also starts playback.
        new AlertDialog.Builder(mContext)
                .setTitle("当前播放会消耗流量，是否继续播放？")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IjkPlayerView.isAlarmNet = true;
                    }
                })
                .setNegativeButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IjkPlayerView.isAlarmNet = true;
                        play();
                    }
                }).show();
    }

    /**
     * Runs after every successful detail response: it builds the live player, derives
     * course_state, picks the fragment and then sets up the cover and state text.
     */
    private void buildUIByState() {
        // Called first so both controllers exist before the state 2 branch sets their view count
        // and title.
        initMediaPlayer();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_lesson_name.setText(result.getCourse_info().getTitle());

        String currentMills = simpleDateFormat.format(new Date());
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = null;
        CourseBaseInfo courseBaseInfo = result.getCourse_info();
        LiveInfo liveInfo = result.getLive_info();

        Bundle bundle = new Bundle();
        // Live status is only consulted for joined users; a joined user whose live status is
        // outside 0–3 keeps the previous course_state.
        if (courseBaseInfo.getJoined_status() == 1) {
            if (liveInfo.getStatus() == 0) {
                course_state = 1;
            } else if (liveInfo.getStatus() == 1) {
                course_state = 2;
            } else if (liveInfo.getStatus() == 2) {
                course_state = 3;
            } else if (liveInfo.getStatus() == 3) {
                course_state = 4;
            }
        } else {
            course_state = 0;
        }
        // The fragments receive the derived state, the whole response and the course id.
        bundle.putInt("state", course_state);
        bundle.putSerializable("data", result);
        bundle.putInt("course_id", course_id);
        if (course_state == 0) {//未订阅
            rl_play_back.setVisibility(View.GONE);
            rl_video_parent.setVisibility(View.VISIBLE);
            fragment = BaseFragment.newInstance(LiveCourseIntroduceFragment.class, bundle);
        } else if (course_state == 1) {//未开始
            rl_play_back.setVisibility(View.GONE);
            rl_video_parent.setVisibility(View.VISIBLE);
            fragment = BaseFragment.newInstance(LiveCourseIntroduceFragment.class, bundle);
        } else if (course_state == 2) {//直播中
            rl_play_back.setVisibility(View.GONE);
            rl_video_parent.setVisibility(View.VISIBLE);
            fragment = BaseFragment.newInstance(LiveCourseChatroomFragment.class, bundle);
        } else if (course_state == 3) {//直播回看生成中
            rl_play_back.setVisibility(View.VISIBLE);
            rl_video_parent.setVisibility(View.GONE);
            // Only state 3 wires the player's share button, using the same login check as
            // ll_share.
            mPlayerView.setOnActionListener(new IjkPlayerView.OnAction() {
                @Override
                public void onShareClick() {
                    if (UserUtils.isLogined(mContext)) {
                        showShareDialog();
                    } else {
                        PageUtils.startActivityByAction(mContext, "com.lorvavo.qxt.login", null);
                    }
                }

                @Override
                public void onAudioClick() {

                }
            });
            // States 3 and 4 leave fragment null and place theirs through buildPlaybackUIByState
            // into fl_content_live.
            buildPlaybackUIByState();
        } else if (course_state == 4) {//直播回看
            rl_play_back.setVisibility(View.VISIBLE);
            rl_video_parent.setVisibility(View.GONE);
            buildPlaybackUIByState();
        }
        if (fragment != null) {
            // The response can arrive after the activity's state has been saved, so allowing state
            // loss avoids the exception a plain commit would throw.
            mTransaction.replace(R.id.fl_content, fragment).commitAllowingStateLoss();
        }
        Glide.with(this).asBitmap().load(result.getCourse_info().getCover()).into(coverView);
        if (course_state == 0) {
            tv_lession_state.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

        } else if (course_state == 1) {
            loadingView.setVisibility(View.GONE);
            tv_lession_state.setVisibility(View.VISIBLE);
            tv_lession_state.setText("课程尚未开始，看看其他内容吧");
        } else if (course_state == 2) {
            tv_lession_state.setVisibility(View.GONE);
            mediaController.setViewCount(result.getCourse_info().getJoined_number());
            mediaControllerLand.setViewCount(result.getCourse_info().getJoined_number());
            mediaControllerLand.setLesson_name(result.getCourse_info().getTitle());
            // Only state 2 starts the stream, and it goes through the mobile-data check first.
            switchVideoSource(result.getLive_info().getLive_url().getRtmp_pull_url());
            // Posts "StopAudio" on the event bus before live playback, then connects to the chat
            // server for the chatroom fragment.
            EventBus.getDefault().post("StopAudio");
            connectIm();
        } else if (course_state == 3) {
            tv_lession_state.setVisibility(View.VISIBLE);
            tv_lession_state.setText("直播回看还未生成，看看其他内容吧");
        } else if (course_state == 4) {
            tv_lession_state.setVisibility(View.GONE);
        }
    }


    /**
     * A logged-out user is sent as an empty uid; course_id is sent as a string.
     */
    private void requestData() {
        JSONObject jsonObject = new JSONObject();

        try {
            String uid = "";
            if (UserUtils.isLogined(this)) {
                uid = UserUtils.getLoginInfo(this).getUid();
            }
            jsonObject.put("uid", uid);
            jsonObject.put("course_id", String.valueOf(course_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);

        Observable<BaseEntity<LiveCourseDetailInfo>> observable = retrofitService.livedetail(getParmas(jsonObject));
        // The subscription is bound to the activity's lifecycle; on success the response is stored
        // before both onDataArrived and buildUIByState, which read it.
        observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<LiveCourseDetailInfo>(this) {
            @Override
            protected void onHandleSuccess(LiveCourseDetailInfo res) {
                result = res;
                onDataArrived();
                buildUIByState();
            }

            @Override
            protected void onHandleFailed(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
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
     * The three URLs are passed lowest to highest: fluency, standard, high.
     */
    private void switchPlaybackVideoSource(CourseLesson courseLesson) {
        if (this.courseLesson != courseLesson) {
            this.courseLesson = courseLesson;
            String mediaMedium = this.courseLesson.getVideo_urls().getFluency_definition_url();
            String mediaHigh = this.courseLesson.getVideo_urls().getStandard_definition_url();
            String mediaSuper = this.courseLesson.getVideo_urls().getHigh_definition_url();
            // Only the first switch initialises the player with the course cover, title, danmaku
            // and quality 2; later switches just replace the source.
            if (!isFirst) {
                mPlayerView.setVideoSource(null, mediaMedium, mediaHigh, mediaSuper, null);
            } else {
                Glide.with(this).asBitmap().load(result.getCourse_info().getCover()).into(mPlayerView.mPlayerThumb);
                mPlayerView.init().setTitle(courseLesson.getLesson_name()).enableDanmaku()
                        .setVideoSource(null, mediaMedium, mediaHigh, mediaSuper, null)
                        .setMediaQuality(2);
                isFirst = false;
            }
            // Every real lesson switch is reported to the server.
            reportProgress();
        }
    }

    /**
     * Sends uid, course_id and lesson_id; all three outcomes are ignored, and nothing is sent
     * until a lesson is set.
     */
    private void reportProgress() {
        if (this.courseLesson != null) {
            JSONObject jsonObject = new JSONObject();

            try {
                String uid = "";
                if (UserUtils.isLogined(this)) {
                    uid = UserUtils.getLoginInfo(this).getUid();
                }
                jsonObject.put("uid", uid);
                jsonObject.put("course_id", String.valueOf(course_id));
                jsonObject.put("lesson_id", String.valueOf(this.courseLesson.getLesson_id()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RetrofitAppService retrofitService = RetrofitFactory.getInstance(RetrofitAppService.class);

            Observable<BaseEntity<String>> observable = retrofitService.reportprogress(getParmas(jsonObject));
            observable.compose(compose(bindToLifecycle())).subscribe(new BaseObserver<String>(this) {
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
    }

    /**
     * Used by states 3 and 4 only; it puts the introduce fragment into fl_content_live, the
     * container shown inside rl_play_back.
     */
    private void buildPlaybackUIByState() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        CourseBaseInfo courseBaseInfo = result.getCourse_info();
        LiveInfo liveInfo = result.getLive_info();
        String mediaMedium = liveInfo.getLive_url().getFluency_definition_url();
        String mediaHigh = liveInfo.getLive_url().getStandard_definition_url();
        String mediaSuper = liveInfo.getLive_url().getHigh_definition_url();
        Bundle bundle = new Bundle();
        bundle.putInt("state", course_state);
        bundle.putSerializable("data", result);
        bundle.putInt("course_id", course_id);
        Fragment fragment = BaseFragment.newInstance(LiveCourseIntroduceFragment.class, bundle);
        if (fragment != null) {
            mTransaction.replace(R.id.fl_content_live, fragment).commitAllowingStateLoss();
        }
        // State 3 initialises the player in playback mode with the cover but no source, since
        // there is nothing to play yet.
        if (course_state == 3) {
            Glide.with(this).asBitmap().load(result.getCourse_info().getCover()).into(mPlayerView.mPlayerThumb);
            IjkPlayerView ijkPlayerView = mPlayerView.init();
            ijkPlayerView.isPlayback = true;
            ijkPlayerView.initPlaybackState(course_state);

        } else if (course_state == 4) {

            // State 4 plays the course's own live URLs, in the same low-to-high order, unless a
            // lesson event has already initialised the player.
            if (isFirst) {
                Glide.with(this).asBitmap().load(result.getCourse_info().getCover()).into(mPlayerView.mPlayerThumb);
                IjkPlayerView ijkPlayerView = mPlayerView.init();
                ijkPlayerView.isPlayback = true;
                ijkPlayerView.initPlaybackState(course_state);
                ijkPlayerView.setTitle(courseBaseInfo.getTitle())
                        .enableDanmaku()
                        .setVideoSource(null, mediaMedium, mediaHigh, mediaSuper, null)
                        .setMediaQuality(2);
            }

        }
    }

    /**
     * 显示分享
     */
    protected void showShareDialog() {
        // Checks login again because the player's share button can also call this; a logged-out
        // user is sent to login.
        if (!UserUtils.isLogined(mContext)) {
            UserUtils.goLogin(this);
        } else {
            ShareBean shareBean = new ShareBean();
            shareBean.setTitle(result.getCourse_info().getTitle());
            shareBean.setDescription("精彩直播课程，听大咖分享专业财税知识，快来一起学习吧！");
            // The share link combines a configurable server base with the course id and the
            // current uid.
            String h5Url = System.getProperty("lightclassroom.server", "http://m.classroom.example/") + "#/broadcast/" + course_id + "?uid=" + UserUtils.getLoginInfo(mContext).getUid();
            shareBean.setUrl(h5Url);
            shareBean.setImage(result.getCourse_info().getCover());
            // The share type is "LIVE" and the share id is the course cid, not course_id.
            new ShareDialog(mContext, R.style.BottomDialog).setShareInfo(shareBean).setShare_type("LIVE").setShare_id(String.valueOf(result.getCourse_info().getCid())).show();
        }
    }

    /**
     * Connects only when a logged-in user has IM info; on success it registers that user under the
     * login username and posts "RoomCheckValid" on the event bus. The other two callbacks only
     * log.
     */
    private void connectIm() {
        User user = UserUtils.getLoginInfo(mContext);
        if (user != null && user.getIm_info() != null) {
            String token = user.getIm_info().getIm_token();
            String username = user.getUsername();
            LiveKit.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    RcLog.d(TAG, "connect onTokenIncorrect");
                }

                @Override
                public void onSuccess(String userId) {
                    RcLog.d(TAG, "connect onSuccess");
                    UserInfo currentUser = new UserInfo(userId, username, null);
                    LiveKit.setCurrentUser(currentUser);
                    EventBus.getDefault().post("RoomCheckValid");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    RcLog.d(TAG, "connect onError = " + errorCode);
                }
            });
        }
    }
}
