/*
 * Checks the audio course path: the course page's audio bar starts MusicService and the audio
 * player, playback and speed are read from the shared fields in ClassApplication, and lesson
 * progress is read back from the server's course detail. Activities are started through
 * StudyHelper so that closeAll can tear them down after each test, and the player's result is fed
 * back to the course page by hand so it can report the lesson studied.
 */
package com.lorvavo.lightclassroom.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * Closes every activity StudyHelper started, so a player or service bound in one test does not
     * carry into the next.
     */
    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** The free audio course: the lesson plays in the audio player, the speed changes and stays for the next lesson chosen there, which is studied. */
    @Test
    public void audioLessonPlaysAndIsStudied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test registers its own mobile number, so progress recorded for one user is not seen
        // by another.
        User user = StudyHelper.register("13933330002");
        Intent intent = new Intent(app, VodPlayerActivityNew.class).putExtra("course_id", 8);
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, intent);
        View audio = course.findViewById(R.id.ll_audio_bottom);
        // The audio bar shows only after course detail loads, so tapping earlier would do nothing.
        AppStart.runUntil(() -> audio.getVisibility() == View.VISIBLE);
        StudyHelper.tap(audio);

        // Bound before the player starts, so the test holds the same service the player drives and
        // can poll isPlaying.
        MusicService music = StudyHelper.bindMusicService();
        // The audio bar's tap starts the player; its intent is taken from Robolectric's queue and
        // started through StudyHelper so it is tracked.
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity player = StudyHelper.start(open);
        AppStart.runUntil(music::isPlaying);
        // Opening from the course page plays the first lesson, 801.
        assertEquals(801, ClassApplication.courseLesson.getLesson_id());
        // A position above zero proves playback moved on, not just that it was started.
        AppStart.runUntil(() -> ClassApplication.position > 0);

        StudyHelper.tap(player.findViewById(R.id.tv_play_speed));
        String label = ((android.widget.TextView) player.findViewById(R.id.tv_play_speed)).getText().toString();
        // One tap moves the speed off the default, and the label shown is the same string kept
        // globally in ClassApplication.speed.
        assertNotEquals("1.0X", label);
        assertEquals(label, ClassApplication.speed);

        StudyHelper.tap(StudyHelper.rowWithText(player.getWindow().getDecorView(), "第2课 进阶"));
        // Choosing lesson 802 in the player's list restarts playback on it; the speed must not
        // reset to the default.
        AppStart.runUntil(() -> music.isPlaying() && ClassApplication.courseLesson.getLesson_id() == 802);
        assertEquals(label, ClassApplication.speed);
        player.onBackPressed();
        // Robolectric does not deliver the player's result on its own, so it is passed to the
        // course page by hand, letting the page send the lesson studied.
        shadowOf(course).receiveResult(open, Activity.RESULT_OK, shadowOf(player).getResultIntent());

        // Polls the server until course 8's last-studied lesson is 802.
        AppStart.runUntil(() -> lastStudied(user) == 802);
    }

    /** The audio player, recreated as on rotation, still shows the lesson it was opened with. */
    @Test
    public void recreatedPlayerKeepsLesson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330011");
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, new Intent(app, VodPlayerActivityNew.class).putExtra("course_id", 8));
        View audio = course.findViewById(R.id.ll_audio_bottom);
        AppStart.runUntil(() -> audio.getVisibility() == View.VISIBLE);
        StudyHelper.tap(audio);
        StudyHelper.bindMusicService();
        Intent open = shadowOf(app).getNextStartedActivity();
        // Built directly from the intent so the controller can be recreated; track registers it
        // for closeAll.
        ActivityController<AudioPlayerActivity> player = StudyHelper.track(Robolectric.buildActivity(AudioPlayerActivity.class, open).setup());
        player.recreate();
        // After recreation the lesson name must still come from the opening intent, the first
        // lesson.
        assertEquals("第1课 基础", ((TextView) player.get().findViewById(R.id.tv_lession_name)).getText().toString());
    }

    /**
     * Reads course 8's detail for the user and returns the lesson recorded as last studied; any
     * failure is rethrown as an AssertionError, which is unchecked, so the polling lambda need not
     * handle it.
     */
    private static int lastStudied(User user) {
        try {
            JSONObject params = new JSONObject().put("uid", user.getUid()).put("course_id", "8");
            CourseDetailInfo detail = RetrofitFactory.getInstance(RetrofitAppService.class)
                    .coursedetail(new HttpBaseInfo(RuntimeEnvironment.getApplication()).getParmas(params)).blockingFirst().getData();
            return detail.getLesson_activity().getLesson_id();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
