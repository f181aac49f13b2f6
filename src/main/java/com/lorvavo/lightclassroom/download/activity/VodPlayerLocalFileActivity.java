/*
 * Plays one downloaded lesson file full screen. The lesson model arrives as the "data" parcelable
 * in saved state or intent extras, and it is written back on save. initViews binds the player
 * view, then starts and binds MusicService; its connection callback stops the service's audio.
 * Playback begins on the first window focus, using the model's file path and lesson name.
 * Lifecycle calls are forwarded to the player, and onPause pauses it unless the AppLocalUtils
 * playback tag is set.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dl7.player.media.IjkPlayerViewLocal;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.VideoPlayerBaseActivity;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

/**
 * Desc:点播视频播放
 */

public class VodPlayerLocalFileActivity extends VideoPlayerBaseActivity {

    private static final String TAG = VodPlayerLocalFileActivity.class.getSimpleName();
    /**
     * play() reads this model's path and name, so it has to be non-null by the first window focus.
     */
    LessonDownloadModel lessonDownloadModel;

    @BindView(R.id.player_view)
    IjkPlayerViewLocal mPlayerView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_vod_player_localfile;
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
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            // A missing "data" entry leaves the model null.
            lessonDownloadModel = savedInstanceState.getParcelable("data");

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        AutoUtils.auto(this);
        // Binding assigns mPlayerView, so it has to run before any lifecycle method or play()
        // touches the player.
        ButterKnife.bind(this);
        bindServiceConnection();
    }

    /**
     * Keeps play() to a single call per activity instance; the flag is not saved, so a recreated
     * activity calls play() again.
     */
    boolean isPlayed;

    /**
     * Initialises and starts the player the first time the window gains focus. Later focus changes
     * leave it playing where it is.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !isPlayed) {
            isPlayed = true;
            play();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the model lets initConfigs restore it from saved state instead of the intent.
        outState.putParcelable("data", lessonDownloadModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void loadDatas(boolean isNeedDialog) {
        super.loadDatas(isNeedDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayerView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // When the playback tag is set, the video keeps playing in the background; otherwise it is
        // paused.
        if (!AppLocalUtils.getPlaybackTag(mContext)) {
            mPlayerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // A failure while releasing the player is printed and swallowed so that super.onDestroy
        // still runs.
        try {
            mPlayerView.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void play() {
        String url_mediaHigh = lessonDownloadModel.getPath();
        mPlayerView.alwaysFullScreen();
        // The file path fills the third of five source slots, the others are null, and the quality
        // is set to 2.
        mPlayerView.init().setTitle(lessonDownloadModel.getLesson_name()).setVideoSource(null, null, url_mediaHigh, null, null)
                .setMediaQuality(2);
        mPlayerView.start();
    }


    MusicService musicService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Calls stop() on the service as soon as it is reachable, so its audio does not
            // overlap the video.
            musicService = ((MusicService.MusicBinder) service).getService();
            stopAudio();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    private void stopAudio() {
        if (musicService != null) {
            musicService.stop();
        }
    }

    private void bindServiceConnection() {
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        // The service is started as well as bound, and BIND_AUTO_CREATE creates it if it is not
        // already running.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

}
