/*
 * Stand-in for the app's fork's local-file player view (com.dl7.player.media), which no registry serves:
 * the IjkPlayerView stand-in, used full screen on a downloaded file.
 */
package com.dl7.player.media;

import android.content.Context;
import android.util.AttributeSet;

public class IjkPlayerViewLocal extends IjkPlayerView {

    public IjkPlayerViewLocal(Context context) {
        super(context);
    }

    public IjkPlayerViewLocal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
