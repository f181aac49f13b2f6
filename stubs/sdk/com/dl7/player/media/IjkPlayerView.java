/*
 * Stand-in for the app's fork of the IjkPlayerView library (com.dl7.player.media), which no registry
 * serves; it draws no video. The view shows the thumbnail (mPlayerThumb) under a title bar and plays
 * through the ijkplayer stand-in: it keeps the five quality sources and plays the chosen one (or the
 * nearest given), a tap starts or pauses, "分享" on the title bar calls the action listener,
 * onPause/onResume pause and resume, a landscape configuration makes the view fill its parent and back
 * returns to portrait. The static maps are the speed labels shown by the audio screens: label to rate,
 * label to next label, rate to label.
 */
package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerView extends FrameLayout {
    /** Course state 3: the replay is still being generated, so there is nothing to play yet. */
    private static final int STATE_REPLAY_GENERATING = 3;

    /** Set once the user has answered the mobile-data warning in this process. */
    public static boolean isAlarmNet;
    public static final Map<String, Float> speedMap = new HashMap<>();
    public static final Map<String, String> speedDescMap = new HashMap<>();
    public static final Map<Float, String> speedValueMap = new HashMap<>();

    static {
        String[] labels = {"1.0X", "1.25X", "1.5X", "2.0X"};
        float[] rates = {1.0f, 1.25f, 1.5f, 2.0f};
        for (int i = 0; i < labels.length; i++) {
            speedMap.put(labels[i], rates[i]);
            speedValueMap.put(rates[i], labels[i]);
            speedDescMap.put(labels[i], labels[(i + 1) % labels.length]);
        }
    }

    public ImageView mPlayerThumb;
    /** Set by the app for a live course's replay. */
    public boolean isPlayback;

    private final TextView titleView;
    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private final String[] videoSources = new String[5];
    private int mediaQuality = -1;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean resumeOnResume;
    private int courseState;
    private boolean fullScreen;
    private boolean alwaysFullScreen;
    private int portraitHeight;
    private OnAction onActionListener;

    public interface OnAction {
        void onShareClick();

        void onAudioClick();
    }

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPlayerThumb = new ImageView(context);
        mPlayerThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPlayerThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout topBar = new LinearLayout(context);
        topBar.setBackgroundColor(0x80000000);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        topBar.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView shareView = new TextView(context);
        shareView.setTextColor(Color.WHITE);
        shareView.setText("分享");
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null) {
                    onActionListener.onShareClick();
                }
            }
        });
        topBar.addView(shareView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (playWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mPlayerThumb.setVisibility(VISIBLE);
            }
        });
    }

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /** No danmaku is drawn by this stand-in. */
    public IjkPlayerView enableDanmaku() {
        return this;
    }

    /** The sources by quality: smooth, medium, high, super, blu-ray; any of them may be null. */
    public IjkPlayerView setVideoSource(String mediaSmooth, String mediaMedium, String mediaHigh, String mediaSuper, String mediaBd) {
        videoSources[0] = mediaSmooth;
        videoSources[1] = mediaMedium;
        videoSources[2] = mediaHigh;
        videoSources[3] = mediaSuper;
        videoSources[4] = mediaBd;
        if (mediaQuality >= 0) {
            load();
        }
        return this;
    }

    public IjkPlayerView setMediaQuality(int quality) {
        mediaQuality = Math.max(0, Math.min(quality, videoSources.length - 1));
        load();
        return this;
    }

    public void setOnActionListener(OnAction listener) {
        onActionListener = listener;
    }

    public void initPlaybackState(int courseState) {
        this.courseState = courseState;
    }

    /** The source of the chosen quality, else the nearest lower one, else the nearest higher one. */
    private String chosenSource() {
        for (int i = mediaQuality; i >= 0; i--) {
            if (videoSources[i] != null) {
                return videoSources[i];
            }
        }
        for (int i = mediaQuality + 1; i < videoSources.length; i++) {
            if (videoSources[i] != null) {
                return videoSources[i];
            }
        }
        return null;
    }

    private void load() {
        String source = chosenSource();
        player.reset();
        prepared = false;
        mPlayerThumb.setVisibility(VISIBLE);
        if (source == null) {
            return;
        }
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException e) {
            playWhenPrepared = false;
        }
    }

    public void start() {
        if (courseState == STATE_REPLAY_GENERATING) {
            return;
        }
        playWhenPrepared = true;
        if (prepared) {
            player.start();
            mPlayerThumb.setVisibility(player.isPlaying() ? GONE : VISIBLE);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        player.pause();
    }

    public void onResume() {
        if (resumeOnResume) {
            start();
        }
    }

    public void onPause() {
        resumeOnResume = player.isPlaying() || playWhenPrepared;
        pause();
    }

    public void onDestroy() {
        playWhenPrepared = false;
        player.release();
    }

    /** Landscape fills the parent; back in portrait the view gets its earlier height again. */
    public void configurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape && !fullScreen) {
            portraitHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (!landscape && fullScreen) {
            params.height = portraitHeight;
        }
        fullScreen = landscape;
        setLayoutParams(params);
    }

    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** True when back only leaves full screen. */
    public boolean onBackPressed() {
        if (fullScreen && !alwaysFullScreen && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    /** Keeps the screen in landscape for as long as the view is shown. */
    public void alwaysFullScreen() {
        alwaysFullScreen = true;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }
}
