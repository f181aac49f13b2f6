/*
 * Replacement of SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves. It hands
 * the pull-to-refresh on to the support library's SwipeRefreshLayout: pulling the content child (the
 * layout's swipe_target, its only child) down shows the spinner and calls onRefresh, and
 * setRefreshing(false) stops it. There is no load-more footer.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class SwipeToLoadLayout extends SwipeRefreshLayout {

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnabled(boolean enable) {
        setEnabled(enable);
    }

    /** Load-more is not offered here; HomeFragment turns it off. */
    public void setLoadMoreEnabled(boolean enable) {
    }

    /** The name is spelled out: inside this class OnRefreshListener alone means SwipeRefreshLayout's. */
    public void setOnRefreshListener(final com.aspsine.swipetoloadlayout.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }
}
