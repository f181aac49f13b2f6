package com.lorvavo.lightclassroom.widget;

import android.content.Context;
import android.widget.TextView;

import com.lorvavo.lightclassroom.R;

/**
 * The live video controls in full screen: those of the portrait controls, plus the speed buttons
 * and the definition switch; the screen button returns to portrait. The lesson name is kept but
 * not shown, as the screen's top bar shows it.
 */
public class LivePlayLandscapeController extends LivePlayPortraitController {

    public LivePlayLandscapeController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context, useFastForward, disableProgressBar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.controller_live_landscape;
    }

    @Override
    protected void onScreenClick() {
        onClickSpeedAdjustListener.onSmallScreen();
    }

    public void setLesson_name(String lesson_name) {
        ((TextView) findViewById(R.id.tv_controller_lesson_name)).setText(lesson_name);
    }
}
