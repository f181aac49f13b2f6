/*
 * Drives the live player screen for course 23 under Robolectric and checks three things: a chat
 * message appears exactly once, a definition picked in full screen becomes the video's path, and
 * slow play advances less than the clock. Each test starts from openRunningLive. That helper logs
 * in and builds the activity through StudyHelper.track, which lets the @After method close it. It
 * then joins the class for free if the screen offers that. The two full-screen tests tap tv_screen
 * and then push the landscape configuration change themselves.
 */
package com.lorvavo.lightclassroom.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.UserActions;
import com.pili.pldroid.player.widget.PLVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    /** The chat room unregisters its handler once its quit is answered, so the looper runs those answers. */
    @After
    public void closeActivities() {
        StudyHelper.closeAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The member joins the running live class for free; a message sent in its chat room shows once. */
    @Test
    public void chatMessageShowsOnce() throws Exception {
        Activity live = openRunningLive().get();
        // The nanoTime suffix makes the message unique, so messages already in the room cannot
        // match it or be counted with it.
        String text = "老师好 " + System.nanoTime();
        ((EditText) live.findViewById(R.id.et_input)).setText(text);
        StudyHelper.tap(live.findViewById(R.id.input_send));
        AppStart.runUntil(() -> AppStart.textsOnScreen(live).stream().anyMatch(t -> t.contains(text)));
        // The first copy has already shown; the pause and the idle give a second, later copy time
        // to arrive, which the count below would then catch.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppStart.textsOnScreen(live).stream().filter(t -> t.contains(text)).count());
    }

    /** In full screen, 清晰度 lists the live's definitions, and the stream of the one picked plays. */
    @Test
    public void pickedDefinitionPlays() throws Exception {
        ActivityController<LivePlayerActivity> controller = openRunningLive();
        LivePlayerActivity live = controller.get();
        StudyHelper.tap(live.findViewById(R.id.tv_screen));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // Requesting landscape does not reconfigure the Robolectric activity by itself, so the
        // qualifier and configurationChange give it the landscape layout where 清晰度 appears.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        AppStart.runUntil(() -> AppStart.textsOnScreen(live).contains("清晰度"));
        UserActions.tapText(live.getWindow().getDecorView(), "清晰度");
        // The definition list opens as a dialog, so its texts are read from the latest dialog's
        // window.
        View levels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppStart.runUntil(() -> AppStart.textsIn(levels).equals(Arrays.asList("高清", "标清", "流畅")));
        UserActions.tapText(levels, "流畅");
        String fluency = live.result.getLive_info().getLive_url().getFluency_definition_url();
        // The fluency url must differ from the default pull url; otherwise the path check below
        // could pass without any switch.
        assertNotEquals(live.result.getLive_info().getLive_url().getRtmp_pull_url(), fluency);
        PLVideoView video = live.findViewById(R.id.videoView);
        assertEquals(fluency, video.getMetadata().get("path"));
    }

    /** In full screen, 慢放 plays the live slower than the clock runs. */
    @Test
    public void slowerPlaysSlower() throws Exception {
        ActivityController<LivePlayerActivity> controller = openRunningLive();
        LivePlayerActivity live = controller.get();
        // Dismisses the dialog shown on entry with 继续; the wait below needs the video playing
        // before 慢放 is tapped.
        UserActions.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续");
        StudyHelper.tap(live.findViewById(R.id.tv_screen));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        PLVideoView video = live.findViewById(R.id.videoView);
        AppStart.runUntil(() -> video.isPlaying() && AppStart.textsOnScreen(live).contains("慢放"));
        UserActions.tapText(live.getWindow().getDecorView(), "慢放");
        // Advancing the main looper by one second would move a normal-speed position about 1000
        // ms. For example, at half speed the difference is about 500, which is under the bound.
        long before = video.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(video.getCurrentPosition() - before < 1000);
    }

    /** The member joins the running live class for free, as the screen offers, once. */
    private static ActivityController<LivePlayerActivity> openRunningLive() throws Exception {
        AppStart.logIn("13800000002", "123456");
        StudyHelper.bindMusicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlayerActivity.class).putExtra("course_id", 23);
        // Tracking the controller lets StudyHelper.closeAll in @After close this activity.
        ActivityController<LivePlayerActivity> controller = StudyHelper.track(Robolectric.buildActivity(LivePlayerActivity.class, intent).setup());
        Activity live = controller.get();
        // Either the chat input exists, because the member has already joined, or the free-join
        // button is shown; isShown allows polling before either view exists.
        AppStart.runUntil(() -> live.findViewById(R.id.et_input) != null || isShown(live.findViewById(R.id.tv_join_free)));
        // Tapping join only when the input is missing keeps the join to one time across tests that
        // reuse the same account.
        if (live.findViewById(R.id.et_input) == null) {
            StudyHelper.tap(live.findViewById(R.id.tv_join_free));
            AppStart.runUntil(() -> live.findViewById(R.id.et_input) != null);
        }
        return controller;
    }

    /**
     * Null counts as not shown, so polling can start before the view is inflated.
     */
    private static boolean isShown(View view) {
        return view != null && view.isShown();
    }
}
