/*
 * Sets up video screens: after the base setup it calls AutoUtils.setSize with 750 and 1134, then
 * adds FLAG_KEEP_SCREEN_ON to the window so the display stays lit while the activity is shown.
 */
package com.lorvavo.lightclassroom;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;

public class VideoPlayerBaseActivity extends BaseActivity{


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoUtils.setSize(this, true, 750, 1134);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getContentViewResId() {
        return 0;
    }
}
