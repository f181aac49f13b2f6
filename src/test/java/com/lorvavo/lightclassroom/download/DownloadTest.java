package com.lorvavo.lightclassroom.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.download.activity.AudioPlayerLocalFileActivity;
import com.lorvavo.lightclassroom.download.widget.DownloadCourseDialog;
import com.lorvavo.lightclassroom.vod.activity.MusicService;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** A joined audio course: a lesson queued in the dialog downloads, is listed and plays offline. */
    @Test
    public void downloadedLessonPlaysOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330001");
        int queued = TasksManager.getImpl().modelList.size();
        int done = TasksManager.getImpl().modelDoneList.size();
        Intent intent = new Intent(app, VodPlayerActivityNew.class).putExtra("course_id", 8);
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, intent);
        View join = course.findViewById(R.id.ll_join_free);
        AppStart.runUntil(() -> join.getVisibility() == View.VISIBLE);
        StudyHelper.tap(join);
        AppStart.runUntil(() -> join.getVisibility() == View.GONE);

        StudyHelper.tap(course.findViewById(R.id.ll_download));
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof DownloadCourseDialog ? shown : dialog;
        }
        StudyHelper.tap(StudyHelper.row((RecyclerView) dialog.findViewById(R.id.rv_data), 0));
        assertEquals(queued + 1, TasksManager.getImpl().modelList.size());
        StudyHelper.tap(dialog.findViewById(R.id.rl_view_cache_file));

        Activity manager = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> TasksManager.getImpl().modelDoneList.size() == done + 1);
        String path = TasksManager.getImpl().modelDoneList.get(done).getPath();
        assertTrue(new File(path).length() > 0);
        assertTrue(AppStart.textsOnScreen(manager).contains("日语入门会话"));

        StudyHelper.tap(StudyHelper.rowWithText(manager.getWindow().getDecorView(), "日语入门会话"));
        Activity lessons = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> AppStart.textsOnScreen(lessons).contains("音频"));
        StudyHelper.tap(StudyHelper.rowWithText(lessons.getWindow().getDecorView(), "音频").findViewById(R.id.ll_lesson));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioPlayerLocalFileActivity.class.getName(), play.getComponent().getClassName());
        MusicService music = StudyHelper.bindMusicService();
        Activity player = StudyHelper.start(play);
        AppStart.runUntil(music::isPlaying);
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
        Intent intent = new Intent(app, VodPlayerActivityNew.class).putExtra("course_id", 8);
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, intent);
        View join = course.findViewById(R.id.ll_join_free);
        AppStart.runUntil(() -> join.getVisibility() == View.VISIBLE);
        StudyHelper.tap(join);
        AppStart.runUntil(() -> join.getVisibility() == View.GONE);
        StudyHelper.tap(course.findViewById(R.id.ll_download));
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof DownloadCourseDialog ? shown : dialog;
        }
        StudyHelper.tap(dialog.findViewById(R.id.tv_cache_all));
        StudyHelper.tap(dialog.findViewById(R.id.rl_view_cache_file));
        Activity manager = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> TasksManager.getImpl().modelList.isEmpty());
        AppStart.runUntil(() -> AppStart.textsOnScreen(manager).contains("2个音频/0M"));
    }
}
