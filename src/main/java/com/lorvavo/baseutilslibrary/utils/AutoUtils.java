package com.lorvavo.baseutilslibrary.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 屏幕适配. Layouts and code give sizes in px of a design screen (750 x 1334 for the app); these
 * turn them into px of this screen. Widths, left and right margins and paddings and text sizes
 * follow the width ratio; heights, top and bottom margins and paddings follow the height ratio.
 * Until setSize runs, both ratios are 1.
 */
public class AutoUtils {

    private static int displayWidth = 750;
    private static int displayHeight = 1334;
    private static int designWidth = 750;
    private static int designHeight = 1334;

    /** Views already scaled: a second auto() on the same view, or on a parent, leaves them alone. */
    private static final Set<View> scaledViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Reads this screen's size. With hasStatusBar the status bar's height is taken off the usable
     * height.
     */
    public static void setSize(Activity activity, boolean hasStatusBar, int designW, int designH) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        if (hasStatusBar) {
            displayHeight -= ScreenUtils.getStatusBarHeight(activity);
        }
        designWidth = designW;
        designHeight = designH;
    }

    /** Scales every view of the activity's content. */
    public static void auto(Activity activity) {
        auto(activity.findViewById(android.R.id.content));
    }

    /** Scales the view and all views inside it, each once. */
    public static void auto(View view) {
        if (!scaledViews.add(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // MATCH_PARENT, WRAP_CONTENT and 0 keep their meaning
            if (params.width > 0) {
                params.width = getDisplayWidthValue(params.width);
            }
            if (params.height > 0) {
                params.height = getDisplayHeightValue(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = getDisplayWidthValue(margins.leftMargin);
                margins.rightMargin = getDisplayWidthValue(margins.rightMargin);
                margins.topMargin = getDisplayHeightValue(margins.topMargin);
                margins.bottomMargin = getDisplayHeightValue(margins.bottomMargin);
            }
            view.setLayoutParams(params);
        }
        view.setPadding(getDisplayWidthValue(view.getPaddingLeft()), getDisplayHeightValue(view.getPaddingTop()),
                getDisplayWidthValue(view.getPaddingRight()), getDisplayHeightValue(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * displayWidth / designWidth);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    /** A width in design px, in px of this screen. */
    public static int getDisplayWidthValue(int designValue) {
        return scale(designValue, displayWidth, designWidth);
    }

    /** A height in design px, in px of this screen. */
    public static int getDisplayHeightValue(int designValue) {
        return scale(designValue, displayHeight, designHeight);
    }

    /** A text size in design px, in px of this screen. */
    public static float getTextSize(int designValue) {
        return designValue * (float) displayWidth / designWidth;
    }

    private static int scale(int value, int display, int design) {
        int scaled = Math.round(value * (float) display / design);
        // a 1 px line stays visible on a smaller screen
        return scaled == 0 && value > 0 ? 1 : scaled;
    }
}
