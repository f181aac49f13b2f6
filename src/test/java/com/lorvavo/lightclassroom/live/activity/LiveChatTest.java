package com.lorvavo.lightclassroom.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** The member joins the running live class for free; a message sent in its chat room shows once. */
    @Test
    public void chatMessageShowsOnce() throws Exception {
        AppStart.logIn("13800000002", "123456");
        StudyHelper.bindMusicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtra("course_id", 23);
        Activity live = StudyHelper.open(LivePlayerActivity.class, intent);
        AppStart.runUntil(() -> live.findViewById(R.id.et_input) != null || isShown(live.findViewById(R.id.tv_join_free)));
        if (live.findViewById(R.id.et_input) == null) {
            StudyHelper.tap(live.findViewById(R.id.tv_join_free));
            AppStart.runUntil(() -> live.findViewById(R.id.et_input) != null);
        }
        String text = "老师好 " + System.nanoTime();
        ((EditText) live.findViewById(R.id.et_input)).setText(text);
        StudyHelper.tap(live.findViewById(R.id.input_send));
        AppStart.runUntil(() -> AppStart.textsOnScreen(live).stream().anyMatch(t -> t.contains(text)));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppStart.textsOnScreen(live).stream().filter(t -> t.contains(text)).count());
    }

    private static boolean isShown(View view) {
        return view != null && view.isShown();
    }
}
