package com.lorvavo.lightclassroom.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.ClassApplication;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyUsers;
import com.lorvavo.lightclassroom.download.activity.AudioPlayerLocalFileActivity;
import com.lorvavo.lightclassroom.download.widget.DownloadCourseDialog;
import com.lorvavo.lightclassroom.vod.activity.MusicService;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps as a user would, after the app's 0.5 s double-tap guard. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        assertTrue(view.performClick());
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list (the child of its RecyclerView) that shows the text. */
    static View rowWithText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A joined audio course: a lesson queued in the dialog downloads, is listed and plays offline. */
    @Test
    public void downloadedLessonPlaysOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyUsers.register("13933330001");
        Intent intent = new Intent(app, VodPlayerActivityNew.class).putExtra("course_id", 8);
        Activity course = Robolectric.buildActivity(VodPlayerActivityNew.class, intent).setup().get();
        View join = course.findViewById(R.id.ll_join_free);
        AppStart.runUntil(() -> join.getVisibility() == View.VISIBLE);
        tap(join);
        AppStart.runUntil(() -> join.getVisibility() == View.GONE);

        tap(course.findViewById(R.id.ll_download));
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof DownloadCourseDialog ? shown : dialog;
        }
        tap(row((RecyclerView) dialog.findViewById(R.id.rv_data), 0));
        assertEquals(1, TasksManager.getImpl().modelList.size());
        tap(dialog.findViewById(R.id.rl_view_cache_file));

        Activity manager = start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> TasksManager.getImpl().modelDoneList.size() == 1);
        String path = TasksManager.getImpl().modelDoneList.get(0).getPath();
        assertTrue(new File(path).length() > 0);
        assertTrue(AppStart.textsOnScreen(manager).contains("日语入门会话"));

        tap(rowWithText(manager.getWindow().getDecorView(), "日语入门会话"));
        Activity lessons = start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> AppStart.textsOnScreen(lessons).contains("音频"));
        tap(rowWithText(lessons.getWindow().getDecorView(), "音频").findViewById(R.id.ll_lesson));
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioPlayerLocalFileActivity.class.getName(), play.getComponent().getClassName());
        MusicService music = StudyUsers.bindMusicService();
        Activity player = start(play);
        AppStart.runUntil(music::isPlaying);
        assertEquals(path, ClassApplication.lessonDownloadModel.getPath());
        assertTrue(AppStart.textsOnScreen(player).contains("第1课 基础"));
    }
}
