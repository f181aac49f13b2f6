/*
 * Stand-in for PLDroidPlayer's player (com.pili.pldroid.player), which no registry serves. PLDroid is
 * built on ijkplayer, and so is this stand-in: it is the ijkplayer stand-in (which keeps source, state,
 * position and speed and renders nothing) under PLDroid's name, with PLDroid's listener types. The
 * PLVideoView stand-in drives it and calls these listeners.
 */
package com.pili.pldroid.player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PLMediaPlayer extends IjkMediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        /** True when the error is handled; false lets onCompletion follow. */
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnVideoFrameListener {
        void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
    }

    public interface OnAudioFrameListener {
        void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
    }
}
