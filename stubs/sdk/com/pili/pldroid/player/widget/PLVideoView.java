/*
 * Stand-in for PLDroidPlayer's video view (com.pili.pldroid.player.widget), which no registry serves; it
 * renders nothing, so the cover view stays as the app set it. It keeps the path, options, looping,
 * speed and listeners, and plays through the PLMediaPlayer stand-in: setVideoPath prepares the source
 * (the buffering indicator shows meanwhile), then info 200 (connected) and onPrepared follow; start()
 * before or after that plays once prepared; a source that cannot be opened calls onError with -2; the
 * end of a known duration calls onCompletion (or starts over when looping). Callbacks come on the main
 * thread.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Drives one PLMediaPlayer at a time: setVideoPath releases the previous one and routes the new
 * one's callbacks through handlers that drop any event not from the current player, so a late
 * event from a released player has no effect. start() only records the wish to play until the
 * source is prepared. Unlike PLDroid, which reports the video size as the stream is decoded, here
 * the size and frame listeners are kept but never called.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private static final int ERROR_CODE_OPEN_FAILED = -2;
    private static final int INFO_CONNECTED = 200;

    private PLMediaPlayer player;
    private String videoPath;
    private boolean prepared;
    private boolean playWhenPrepared;
    private long prepareStartedAt;
    private float speed = 1f;
    private boolean looping;
    private AVOptions avOptions;
    private View bufferingIndicator;
    private IMediaController mediaController;

    private PLMediaPlayer.OnInfoListener onInfoListener;
    private PLMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private PLMediaPlayer.OnVideoFrameListener onVideoFrameListener;
    private PLMediaPlayer.OnAudioFrameListener onAudioFrameListener;
    private PLMediaPlayer.OnPreparedListener onPreparedListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        releasePlayer();
        videoPath = path;
        player = new PLMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        final PLMediaPlayer current = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                onPlayerPrepared(current);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onPlayerCompleted(current);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IjkMediaPlayer.STATE_ERROR) {
                    onPlayerError(current);
                }
                return true;
            }
        });
        showBuffering(true);
        prepareStartedAt = SystemClock.uptimeMillis();
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            onPlayerError(current);
        }
    }

    private void onPlayerPrepared(PLMediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        showBuffering(false);
        player.setSpeed(speed);
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        if (onInfoListener != null) {
            onInfoListener.onInfo(mp, INFO_CONNECTED, 0);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp, (int) (SystemClock.uptimeMillis() - prepareStartedAt));
        }
        // Sent once, at 100, when prepared; PLDroid instead reports buffering progress again and
        // again while the stream loads.
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, getBufferPercentage());
        }
        if (playWhenPrepared) {
            player.start();
        }
    }

    private void onPlayerCompleted(PLMediaPlayer mp) {
        if (mp != player) {
            return;
        }
        if (looping) {
            player.seekTo(0);
            player.start();
        } else if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    private void onPlayerError(PLMediaPlayer mp) {
        if (mp != player) {
            return;
        }
        showBuffering(false);
        // Every failure is passed as -2, the open-failed code, whatever its cause; PLDroid passes
        // codes that tell causes apart.
        boolean handled = onErrorListener != null && onErrorListener.onError(mp, ERROR_CODE_OPEN_FAILED);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void start() {
        playWhenPrepared = true;
        if (player != null && prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayback() {
        playWhenPrepared = false;
        releasePlayer();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void seekTo(long pos) {
        if (player != null) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Nothing is fetched ahead here: a prepared source counts as fully buffered. */
    @Override
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return getDuration() > 0;
    }

    @Override
    public boolean canSeekForward() {
        return getDuration() > 0;
    }

    /** The speed as a ratio in one int: numerator in the high 16 bits, denominator in the low 16. */
    public void setPlaySpeed(int speed) {
        int numerator = speed >>> 16;
        int denominator = speed & 0xFFFF;
        if (numerator == 0 || denominator == 0) {
            return;
        }
        this.speed = numerator / (float) denominator;
        if (player != null && prepared) {
            player.setSpeed(this.speed);
        }
    }

    /** What is known of the current stream. */
    public HashMap<String, String> getMetadata() {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("path", videoPath);
        metadata.put("duration", String.valueOf(getDuration()));
        metadata.put("options", String.valueOf(avOptions));
        return metadata;
    }

    public void setAVOptions(AVOptions options) {
        avOptions = options;
    }

    /** This stand-in writes no player log. */
    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** No picture is drawn, so there is nothing to fit. */
    public void setDisplayAspectRatio(int ratio) {
    }

    /** No frame is ever rendered, so the cover is left showing as the app set it. */
    public void setCoverView(View view) {
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(prepared);
        }
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoFrameListener(PLMediaPlayer.OnVideoFrameListener listener) {
        onVideoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLMediaPlayer.OnAudioFrameListener listener) {
        onAudioFrameListener = listener;
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }
}
