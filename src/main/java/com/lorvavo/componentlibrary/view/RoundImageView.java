package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to a circle (in a square view), for avatars.
 */
public class RoundImageView extends RoundCornerImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getCornerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
