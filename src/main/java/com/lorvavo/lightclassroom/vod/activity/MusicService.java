/*
 * Plays course lessons, downloaded lessons and note recordings through one IjkMediaPlayer, which
 * bound clients drive through MusicBinder. Each loader sets a data source and calls prepareAsync.
 * onPrepared then records the duration and starts a Handler loop that reports progress while the
 * player is playing. Progress, buffering and error events go to a single OnProgressListener. The
 * current lesson, detail, position, length, speed and play state are copied into static
 * ClassApplication fields, which stop() clears; an EventBus "exit" string also calls stop().
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dl7.player.media.IjkPlayerView;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicService extends Service implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnCompletionListener {

    private CourseLesson courseLesson;
    /**
     * Returned from onBind; callers in the same process cast it to MusicBinder and call getService
     * to reach this instance directly.
     */
    public final IBinder binder = new MusicBinder();

    CourseDetailInfo courseDetailInfo;

    LessonDownloadModel model;
    String cover;

    /**
     * Duration in milliseconds, read from the player in onPrepared and passed with each progress
     * tick.
     */
    long totalLength;
    /**
     * Last position read by the polling handler; it is also copied into ClassApplication.position
     * as an int.
     */
    long currrenPosition;
    public boolean  pause;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * Only one listener is held and setListener replaces it; every callback site checks for null,
     * so playback works without a listener.
     */
    OnProgressListener listener;
    public IjkMediaPlayer mediaPlayer;

    /**
     * Registering here lets onExit receive events from construction until onDestroy unregisters.
     */
    public MusicService() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = new IjkMediaPlayer();
        EventBus.getDefault().register(this);
    }

    /**
     * Receives any String posted on the default EventBus; only the exact text "exit" clears the
     * global lesson and stops playback, and other strings are ignored.
     */
    @Subscriber
    public void onExit(String object) {
        if (TextUtils.equals("exit", object)) {
            ClassApplication.courseLesson = null;
            stop();
        }
    }

    /**
     * Also stored globally; passing null, as setNoteVideoSource does, clears both copies.
     */
    public void setDetail(CourseDetailInfo courseDetailInfo) {
        this.courseDetailInfo = courseDetailInfo;
        ClassApplication.courseDetailInfo = courseDetailInfo;
    }

    /**
     * The first lesson always gets a freshly built player. Any later lesson resets the existing
     * player before its data source is set.
     */
    public void setSource(CourseLesson source) {
        try {
            if (this.courseLesson == null) {
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = new IjkMediaPlayer();
                this.courseLesson = source;
            } else {
                if (this.courseLesson.getLesson_id() == source.getLesson_id()) {
                    this.courseLesson = source;
                    mediaPlayer.reset();
                } else {
                    if (mediaPlayer.isPlaying()) {
                        this.courseLesson = source;
                        mediaPlayer.reset();
                    }else {
                        this.courseLesson = source;
                        mediaPlayer.reset();
                    }
                }
            }
            // Listeners are set on every call because a player built in the first branch starts
            // without any.
            mediaPlayer.setOnInfoListener(this);
            initListener();
            // If the lesson has no audio info, the failure is thrown inside the try and reported
            // through onStateError instead of escaping.
            mediaPlayer.setDataSource(this.courseLesson.getAudio_info().getAudio_url());
            mediaPlayer.prepareAsync();
            // Published only after prepareAsync returns without throwing, so a failed load leaves
            // the previous global lesson in place.
            ClassApplication.courseLesson = this.courseLesson;
        } catch (Exception e) {
            Log.d("hint", "can't get to the song");
            e.printStackTrace();
            if (listener != null) {
                listener.onStateError();
            }
        }
    }

    /**
     * Plays a downloaded lesson from its local path. Unlike the lesson overload, it releases and
     * rebuilds the player on every call, and it leaves courseLesson untouched.
     */
    public void setSource(LessonDownloadModel model, String cover) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = new IjkMediaPlayer();
            this.model = model;
            this.cover = cover;
            mediaPlayer.setOnInfoListener(this);
            initListener();
            mediaPlayer.setDataSource(model.getPath());
            mediaPlayer.prepareAsync();
            // Set only when loading succeeded; stop() clears both.
            ClassApplication.lessonDownloadModel = model;
            ClassApplication.cover = cover;
        } catch (Exception e) {
            Log.d("hint", "can't get to the song");
            e.printStackTrace();
            if (listener != null) {
                listener.onStateError();
            }
        }
    }

    /**
     * Clears the course detail and lesson, so no global field still points at a course, then
     * reuses the existing player or creates one.
     */
    public void setNoteVideoSource(String url) {
        try {
            setDetail(null);
            this.courseLesson = null;
            ClassApplication.courseLesson = null;
            if (mediaPlayer == null) {
                mediaPlayer = new IjkMediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setOnInfoListener(this);
            initListener();
            // The extension is appended to whatever was passed: a url of "notes/42" loads
            // "notes/42.amr".
            mediaPlayer.setDataSource(url + ".amr");
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("hint", "can't get to the song");
            e.printStackTrace();
            if (listener != null) {
                listener.onStateError();
            }
        }
    }

    /**
     * Must run after each new or reset player so that onPrepared and onCompletion reach this
     * service.
     */
    public void initListener() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {

    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        // Sending START begins progress polling; the loop only reschedules itself while the player
        // reports that it is playing.
        totalLength = mediaPlayer.getDuration();
        handler.sendEmptyMessage(START);
        if (listener != null) {
            listener.onPrepared();
        }
    }

    /**
     * Used as Message.what values. handleMessage matches the literal 1, so START must stay 1.
     * PAUSE falls to the default case, and the poll loop ends on its next tick once playback has
     * paused.
     */
    private int START = 1;
    private int PAUSE = 0;

    /**
     * Chooses pause or start from the player's own isPlaying state and keeps
     * ClassApplication.isPlaying and the listener in step.
     */
    public void playOrPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            ClassApplication.isPlaying = false;
            handler.sendEmptyMessage(PAUSE);
            if (listener != null) {
                listener.onVideoPause();
            }
        } else {
            mediaPlayer.start();
            ClassApplication.isPlaying = true;
            handler.sendEmptyMessage(START);
            if (listener != null) {
                listener.onVideoPlay();
            }
        }
    }

    /**
     * Does nothing when already playing, so repeated calls send no extra START messages or
     * listener callbacks.
     */
    public void play() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ClassApplication.isPlaying = true;
            handler.sendEmptyMessage(START);
            if (listener != null) {
                listener.onVideoPlay();
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Resets every global playback field first. It then stops and releases the player and builds a
     * fresh one, so later calls still find a non-null player; any exception during teardown is
     * swallowed.
     */
    public void stop() {
        ClassApplication.isPlaying = false;
        ClassApplication.courseLesson = null;
        ClassApplication.courseDetailInfo = null;
        ClassApplication.position = 0;
        ClassApplication.totalLength = 0;
        ClassApplication.lessonDownloadModel = null;
        ClassApplication.cover = null;
        try {
            if (mediaPlayer != null) {
                courseLesson = null;
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = new IjkMediaPlayer();
            }
        } catch (Exception e) {

        }
    }

    public void seek(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * value is the numeric speed applied to the player; its label from IjkPlayerView.speedValueMap
     * is kept here and in ClassApplication.speed.
     */
    public void setSpeed(float value) {
        curspeed=IjkPlayerView.speedValueMap.get(value);
        ClassApplication.speed=curspeed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(value);
        }
    }

    /**
     * Label of the current speed; it stays "1.0X" until setSpeed runs.
     */
    String curspeed = "1.0X";


    // Polls the playback position every 200 ms while playing
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Each tick reads the position and duration. For example, 3000 ms into a 60000
                    // ms track the listener gets onProgress(3000, 60000), and ClassApplication
                    // gets the same values as ints.
                    currrenPosition = mediaPlayer.getCurrentPosition();
                    if (mediaPlayer.isPlaying()) {
                        handler.sendEmptyMessageDelayed(START, 200);
                        if (listener != null) {
                            listener.onProgress(currrenPosition, totalLength);
                        }
                        ClassApplication.position = (int) currrenPosition;
                        ClassApplication.totalLength = (int) mediaPlayer.getDuration();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregistered first so that no "exit" event can reach a destroyed service.
        EventBus.getDefault().unregister(this);
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int status, int extra) {
        Log.i("IjkPlayerView", "status " + status);
        if (listener != null) {
            switch (status) {
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:// 3
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:// 702
                    listener.onBufferEnd();
                    break;
                case 331:
                    listener.onStateError();
                    break;
                case 332:
                    listener.onPreparing();
                    break;
                case 333:
                    listener.onPrepared();
                    break;
                case 334:
                    listener.onStatePlaying();
                    break;
                case 336:
                    listener.onStateComplete();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:// 701
                    listener.onBufferStart();
                    listener.onPreparing();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    public OnProgressListener getListener() {
        return listener;
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public interface OnProgressListener {
        void onProgress(long currentTime, long totalTime);

        void onStatePlaying();

        void onStateError();

        void onStateComplete();

        void onVideoPause();

        void onVideoPlay();

        void onBufferEnd();

        void onBufferStart();

        void onPreparing();

        void onPrepared();
    }
}
