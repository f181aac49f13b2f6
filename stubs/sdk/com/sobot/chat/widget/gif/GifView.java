/*
 * Stand-in for the Sobot SDK's GIF view (com.sobot.chat.widget.gif), which no registry serves: a plain
 * image view showing the given image (a GIF's first frame), at the given size; nothing animates.
 */
package com.sobot.chat.widget.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class GifView extends ImageView {

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImage(int resId) {
        setImageResource(resId);
    }

    public void setShowDimension(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Nothing is animated, so there is nothing to stop. */
    public void stopGifView() {
    }
}
