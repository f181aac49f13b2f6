/*
 * Drives the offline download flow through real screens against the local server. Each test
 * registers its own mobile, joins audio course 8 and queues lessons from the course's download
 * dialog. It follows them through TasksManager's modelList of queued lessons and modelDoneList of
 * finished ones, and through the texts on the manager screens. Waits go through AppStart.runUntil,
 * which steps the main looper while downloads run on other threads. TasksManager is reset before
 * each test, and the activities StudyHelper tracked are destroyed after it. Two tests hold the
 * main looper's queue lock so that background threads cannot post to the main thread for a while.
 */
package com.lorvavo.lightclassroom.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dl7.player.media.IjkPlayerView;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lorvavo.commonui.utils.AppLocalUtils;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.download.activity.AudioPlayerLocalFileActivity;
import com.lorvavo.lightclassroom.download.activity.TasksManagerActivity;
import com.lorvavo.lightclassroom.download.activity.VodPlayerLocalFileActivity;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.download.widget.DownloadCourseDialog;
import com.lorvavo.lightclassroom.vod.activity.MusicService;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** Each test starts as a new process would: no download listed or running. */
    @Before
    public void noDownloads() {
        // reset() returns the manager, so the current task can be cleared in the same statement.
        TasksManager.getImpl().reset().setCurrentDownloadTask(null);
    }

    @After
    public void closeActivities() {
        // This runs after every test, a failing one too, so screens left open cannot react during
        // the next test.
        StudyHelper.closeAll();
    }

    /** Course 8, an audio course, joined by the user. */
    private static Activity joinedCourse() throws Exception {
        // The course id goes in as an int extra named course_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivityNew.class).putExtra("course_id", 8);
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, intent);
        View join = course.findViewById(R.id.ll_join_free);
        // The join button is waited for before the tap. Its change to GONE afterwards is the sign
        // that the join succeeded.
        AppStart.runUntil(() -> join.getVisibility() == View.VISIBLE);
        StudyHelper.tap(join);
        AppStart.runUntil(() -> join.getVisibility() == View.GONE);
        return course;
    }

    /** Taps 下载 on the course and returns the download dialog it opens. */
    private static Dialog downloadDialog(Activity course) throws Exception {
        StudyHelper.tap(course.findViewById(R.id.ll_download));
        Dialog dialog = null;
        // The shown-dialogs list can hold other dialogs, so the loop keeps the last
        // DownloadCourseDialog in it and returns null if there is none.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof DownloadCourseDialog ? shown : dialog;
        }
        return dialog;
    }

    /** A joined audio course: a lesson queued in the dialog downloads, is listed and plays offline. */
    @Test
    public void downloadedLessonPlaysOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330001");
        // Counts taken before queuing give a baseline, so the assertions do not assume empty
        // lists.
        int queued = TasksManager.getImpl().modelList.size();
        int done = TasksManager.getImpl().modelDoneList.size();
        Dialog dialog = downloadDialog(joinedCourse());
        // row() measures and lays out the list at 720 by 2000, so position 0 has a view holder.
        // Tapping it queues the first lesson, adding one entry to modelList.
        StudyHelper.tap(StudyHelper.row((RecyclerView) dialog.findViewById(R.id.rv_data), 0));
        assertEquals(queued + 1, TasksManager.getImpl().modelList.size());
        StudyHelper.tap(dialog.findViewById(R.id.rl_view_cache_file));

        // Robolectric only records the intent that rl_view_cache_file started, so the test starts
        // the manager itself.
        Activity manager = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        // When the download finishes, the new entry lands at index done; for example, with done at
        // 0 it is get(0).
        AppStart.runUntil(() -> TasksManager.getImpl().modelDoneList.size() == done + 1);
        String path = TasksManager.getImpl().modelDoneList.get(done).getPath();
        // A non-empty file at the recorded path shows that bytes were written there.
        assertTrue(new File(path).length() > 0);
        assertTrue(AppStart.textsOnScreen(manager).contains("日语入门会话"));

        StudyHelper.tap(StudyHelper.rowWithText(manager.getWindow().getDecorView(), "日语入门会话"));
        Activity lessons = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> AppStart.textsOnScreen(lessons).contains("音频"));
        StudyHelper.tap(StudyHelper.rowWithText(lessons.getWindow().getDecorView(), "音频").findViewById(R.id.ll_lesson));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioPlayerLocalFileActivity.class.getName(), play.getComponent().getClassName());
        // The binder is registered before the player is built, and music::isPlaying then shows
        // that playback began.
        MusicService music = StudyHelper.bindMusicService();
        Activity player = StudyHelper.start(play);
        AppStart.runUntil(music::isPlaying);
        // The lesson the application holds as playing has the downloaded file's path, so playback
        // uses the local copy.
        assertEquals(path, ClassApplication.lessonDownloadModel.getPath());
        assertTrue(AppStart.textsOnScreen(player).contains("第1课 基础"));
    }

    /** "Cache all" queues every lesson of the course, and the course is listed as downloaded. */
    @Test
    public void cacheAllListsTheCourse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330008");
        // The device has 1 GB free on /data; the dialog wants more than 200 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 262144, 262144);
        Dialog dialog = downloadDialog(joinedCourse());
        StudyHelper.tap(dialog.findViewById(R.id.tv_cache_all));
        StudyHelper.tap(dialog.findViewById(R.id.rl_view_cache_file));
        Activity manager = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        // An empty modelList means every lesson has left the queue. The summary text is awaited
        // separately because the screen updates later.
        AppStart.runUntil(() -> TasksManager.getImpl().modelList.isEmpty());
        AppStart.runUntil(() -> AppStart.textsOnScreen(manager).contains("2个音频/0M"));
    }

    /**
     * Two lessons queued with the manager closed download one after the other and are listed under
     * 已下载; one deleted in the course's downloads leaves it, and the course's dialog queues it again.
     */
    @Test
    public void lessonsDownloadInTurnWithTheManagerClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330009");
        Activity course = joinedCourse();
        RecyclerView lessons = downloadDialog(course).findViewById(R.id.rv_data);
        StudyHelper.tap(StudyHelper.row(lessons, 0));
        // Both taps go to the same dialog with the manager never opened, so finishing two
        // downloads shows that they run without that screen.
        StudyHelper.tap(StudyHelper.row(lessons, 1));
        AppStart.runUntil(() -> TasksManager.getImpl().modelDoneList.size() == 2);
        // The second finished lesson is kept now for its type, id and path, which are checked
        // after it is deleted.
        LessonDownloadModel second = TasksManager.getImpl().modelDoneList.get(1);

        Activity manager = StudyHelper.open(TasksManagerActivity.class, new Intent(app, TasksManagerActivity.class));
        AppStart.runUntil(() -> AppStart.textsOnScreen(manager).contains("2个音频/0M"));
        StudyHelper.tap(StudyHelper.rowWithText(manager.getWindow().getDecorView(), "日语入门会话"));
        Activity detail = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> AppStart.textsOnScreen(detail).contains("第2课 进阶"));
        // ll_right brings up tv_delete. The lesson's ll_lesson is then selected and deleted with
        // tv_delete.
        StudyHelper.tap(detail.findViewById(R.id.ll_right));
        StudyHelper.tap(StudyHelper.rowWithText(detail.getWindow().getDecorView(), "第2课 进阶").findViewById(R.id.ll_lesson));
        StudyHelper.tap(detail.findViewById(R.id.tv_delete));
        AppStart.runUntil(() -> !AppStart.textsOnScreen(detail).contains("第2课 进阶"));
        // A new manager is opened so that its summary is rebuilt after the delete: 1个音频, where
        // there were 2.
        Activity downloaded = StudyHelper.open(TasksManagerActivity.class, new Intent(app, TasksManagerActivity.class));
        AppStart.runUntil(() -> AppStart.textsOnScreen(downloaded).contains("1个音频/0M"));

        // After the delete, TasksManager finds nothing for that lesson's type and id. Tapping the
        // same row in a new dialog lists it again at the same path.
        assertNull(TasksManager.getImpl().get(second.getLesson_type(), second.getLesson_id()));
        StudyHelper.tap(StudyHelper.row((RecyclerView) downloadDialog(course).findViewById(R.id.rv_data), 1));
        assertEquals(second.getPath(), TasksManager.getImpl().get(second.getLesson_type(), second.getLesson_id()).getPath());
    }

    /**
     * A lesson waiting in the queue (wifi only, and no wifi) deleted in the manager's edit mode leaves
     * the rows with the list, 全部开始 does not download it, and the course's dialog queues it again.
     */
    @Test
    public void aWaitingLessonDeletedInTheManager() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330010");
        Activity course = joinedCourse();
        // With the wifi tag set, both lessons stay queued, so modelList still holds the second at
        // index 1.
        AppLocalUtils.setWifiDownTag(app, true);
        Dialog dialog = downloadDialog(course);
        RecyclerView lessons = dialog.findViewById(R.id.rv_data);
        StudyHelper.tap(StudyHelper.row(lessons, 0));
        StudyHelper.tap(StudyHelper.row(lessons, 1));
        LessonDownloadModel second = TasksManager.getImpl().modelList.get(1);
        StudyHelper.tap(dialog.findViewById(R.id.rl_view_cache_file));
        Activity manager = StudyHelper.start(shadowOf(app).getNextStartedActivity());

        StudyHelper.tap(manager.findViewById(R.id.ll_right));
        AppStart.runUntil(() -> manager.findViewById(R.id.tv_delete).isShown());
        View row = StudyHelper.rowWithText(manager.getWindow().getDecorView(), "第2课 进阶");
        RecyclerView rows = (RecyclerView) row.getParent();
        StudyHelper.tap(row);
        StudyHelper.tap(manager.findViewById(R.id.tv_delete));
        Thread.sleep(300); // the delete's worker thread has run; the rows are not redrawn yet
        // While the main thread is held back, the row views and the adapter's count must still
        // agree. A delete that changed the data without its rows would break this.
        assertEquals(rows.getChildCount(), rows.getAdapter().getItemCount());
        AppStart.runUntil(() -> !AppStart.textsOnScreen(manager).contains("第2课 进阶"));
        // Once the rows are redrawn, exactly one row and one item remain.
        assertEquals(1, rows.getChildCount());
        assertEquals(1, rows.getAdapter().getItemCount());

        StudyHelper.tap(manager.findViewById(R.id.ll_right));
        AppStart.runUntil(() -> manager.findViewById(R.id.tv_all_start).isShown());
        // The wifi tag is cleared before 全部开始 so the start can go ahead. The deleted lesson is
        // expected to keep INVALID_STATUS once the queue empties, meaning it was never started.
        AppLocalUtils.setWifiDownTag(app, false);
        StudyHelper.tap(manager.findViewById(R.id.tv_all_start));
        AppStart.runUntil(() -> TasksManager.getImpl().modelList.isEmpty());
        assertEquals(FileDownloadStatus.INVALID_STATUS, TasksManager.getImpl().getStatus(second.getId(), second.getPath()));

        // modelDoneList reaching 2 covers the first lesson plus the re-queued second one.
        StudyHelper.tap(StudyHelper.row((RecyclerView) downloadDialog(course).findViewById(R.id.rv_data), 1));
        AppStart.runUntil(() -> TasksManager.getImpl().modelDoneList.size() == 2);
        assertTrue(new File(second.getPath()).length() > 0);
    }

    /**
     * A lesson downloading alone, paused with a tap on its row in the manager, downloads again on
     * 全部开始.
     */
    @Test
    public void aPausedLessonDownloadsOnStartAll() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330061");
        Activity course = joinedCourse();
        // The tag keeps the lesson queued until the manager is open. It is then cleared so that
        // taps on the row can start it.
        AppLocalUtils.setWifiDownTag(app, true);
        Dialog dialog = downloadDialog(course);
        StudyHelper.tap(StudyHelper.row((RecyclerView) dialog.findViewById(R.id.rv_data), 0));
        LessonDownloadModel lesson = TasksManager.getImpl().modelList.get(0);
        StudyHelper.tap(dialog.findViewById(R.id.rl_view_cache_file));
        Activity manager = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppLocalUtils.setWifiDownTag(app, false);

        View row = StudyHelper.rowWithText(manager.getWindow().getDecorView(), "第1课 基础");
        // The download cannot report to the main thread meanwhile, so the small file is still
        // downloading at the second tap.
        synchronized (Looper.getMainLooper().getQueue()) {
            // The second tap lands about 1010 ms after the first (500 ms here plus tap's own 510
            // ms), so the row takes it.
            StudyHelper.tap(row);
            Thread.sleep(500); // a row takes one tap a second
            StudyHelper.tap(row);
        }
        // The first tap starts the download and the second pauses it. This wait confirms the
        // paused status before 全部开始.
        AppStart.runUntil(() -> TasksManager.getImpl().getStatus(lesson.getId(), lesson.getPath()) == FileDownloadStatus.paused);
        StudyHelper.tap(manager.findViewById(R.id.tv_all_start));
        AppStart.runUntil(() -> TasksManager.getImpl().modelList.isEmpty());
        assertTrue(new File(lesson.getPath()).length() > 0);
    }

    /** A downloaded video, opened as the lesson list opens it, plays on when the window loses and regains focus. */
    @Test
    public void aDownloadedVideoPlaysOnWhenTheFocusReturns() throws Exception {
        // A 1024-byte file gives the player a real local path; only the path and lesson name are
        // set on the model.
        File video = File.createTempFile("lesson", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        LessonDownloadModel lesson = new LessonDownloadModel();
        lesson.setPath(video.getPath());
        lesson.setLesson_name("第1课 基础");
        StudyHelper.bindMusicService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerLocalFileActivity.class).putExtra("data", lesson);
        // The activity is tracked so that closeActivities destroys it. The controller is kept so
        // the test can drive focus changes.
        ActivityController<VodPlayerLocalFileActivity> player = StudyHelper.track(Robolectric.buildActivity(VodPlayerLocalFileActivity.class, intent).setup());
        IjkPlayerView view = player.get().findViewById(R.id.player_view);
        // The first focus gain lets the player start, and mPlayerThumb turning GONE shows that it
        // is playing.
        player.windowFocusChanged(true);
        AppStart.runUntil(() -> view.mPlayerThumb.getVisibility() == View.GONE);

        // A player set up again could not report to the main thread meanwhile, so it still shows its
        // cover, as it does until it plays.
        synchronized (Looper.getMainLooper().getQueue()) {
            // With the queue's lock held, other threads cannot post to it. idle() then runs only
            // what these two focus changes put there.
            player.windowFocusChanged(false).windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            // The cover stays hidden, so regaining focus did not reset the player to its cover.
            assertEquals(View.GONE, view.mPlayerThumb.getVisibility());
        }
    }
}
