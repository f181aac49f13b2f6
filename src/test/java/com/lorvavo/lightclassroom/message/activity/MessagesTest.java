/*
 * Follows one message from the Me tab's unread count through the message list and back. The home
 * screen is built through a controller. The test pauses and stops it while the list is open, then
 * restarts and resumes it, so it loads the count again. A new user reads the count, opens the
 * welcome message, waits for its unread dot to hide, and expects the count to be one less.
 */
package com.lorvavo.lightclassroom.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.main.activity.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** The Me tab's unread count; opening a message in the list marks it read: its dot goes at once, and the count drops by one. */
    @Test
    public void openingMessageMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330003");
        StudyHelper.bindMusicService();
        // The controller is kept to drive the home screen's lifecycle around the message list.
        ActivityController<HomePageActivity> controller = StudyHelper.track(Robolectric.buildActivity(HomePageActivity.class).setup());
        Activity home = controller.get();
        StudyHelper.tap(home.findViewById(R.id.rl_bottom_four));
        // The count view may be absent or hidden until the Me tab has loaded, so both are checked.
        AppStart.runUntil(() -> home.findViewById(R.id.tv_msg_count) != null && home.findViewById(R.id.tv_msg_count).isShown());
        TextView count = home.findViewById(R.id.tv_msg_count);
        int unread = Integer.parseInt(count.getText().toString());

        StudyHelper.tap(home.findViewById(R.id.ll_message));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());
        // Home is paused and stopped as if it went behind the message list, which the later
        // restart relies on.
        controller.pause().stop();
        Activity messages = StudyHelper.start(list);
        AppStart.runUntil(() -> StudyHelper.rowWithText(messages.getWindow().getDecorView(), "欢迎来到轻课堂") != null);
        View row = StudyHelper.rowWithText(messages.getWindow().getDecorView(), "欢迎来到轻课堂");
        assertTrue(row.findViewById(R.id.view_unread).isShown());
        StudyHelper.tap(row);
        // The dot is re-read from the row each time, so the check sees the row as it is redrawn.
        AppStart.runUntil(() -> !StudyHelper.rowWithText(messages.getWindow().getDecorView(), "欢迎来到轻课堂")
                .findViewById(R.id.view_unread).isShown());
        messages.finish();

        controller.restart().resume();
        // At zero the badge may be hidden, so a hidden count stands for 0. For example, unread 1
        // expects 0, which a hidden badge meets.
        AppStart.runUntil(() -> !count.isShown() || Integer.parseInt(count.getText().toString()) == unread - 1);
        assertEquals(unread - 1, count.isShown() ? Integer.parseInt(count.getText().toString()) : 0);
    }
}
