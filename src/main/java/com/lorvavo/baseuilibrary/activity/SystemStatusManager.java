package com.lorvavo.baseuilibrary.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvavo.baseutilslibrary.utils.ScreenUtils;

/**
 * Tints a translucent status bar: a view of the status bar's height laid over the top of the
 * window, shown while the tint is enabled.
 */
public class SystemStatusManager {

    private final View statusBarView;

    public SystemStatusManager(Activity activity) {
        statusBarView = new View(activity);
        statusBarView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getStatusBarHeight(activity), Gravity.TOP));
        statusBarView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int resId) {
        statusBarView.setBackgroundResource(resId);
    }
}
