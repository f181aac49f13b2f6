package com.lorvavo.lightclassroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView placed inside a scrolling page: it measures to the full height of its content, so the
 * page scrolls instead of the web view.
 */
public class ChildWebView extends WebView {

    public ChildWebView(Context context) {
        super(context);
    }

    public ChildWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
