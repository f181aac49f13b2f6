/*
 * Stand-in for PLDroidPlayer's media-controller interface (com.pili.pldroid.player), which no registry
 * serves. The app's live controllers implement it; PLVideoView hands itself to the controller it is
 * given as the MediaPlayerControl, anchors it to itself and enables it once the stream is prepared.
 */
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeoutMs);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();
    }
}
