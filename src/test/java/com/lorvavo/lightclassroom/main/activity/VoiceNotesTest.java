/*
 * Creates a voice note for a new user directly through the app's Retrofit service, then walks the
 * note screens. These are the course list, the course's note list, playback in the bound music
 * service, and deletion by long press and confirm. A fresh note list must then show the
 * empty-state text, so the deletion outlasts a reload and is not only removed from the visible
 * list. Activities opened by the helper are closed after each test.
 */
package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceNotesTest {

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** My voice notes: the course's notes list, a note plays, a long press deletes it. */
    @Test
    public void noteListsPlaysAndDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        User user = StudyHelper.register("13933330006");
        // The length of 75 is shown as minutes and seconds: 75 = 1 × 60 + 15, which gives the 1:15
        // row the test looks for.
        JSONObject note = new JSONObject().put("uid", user.getUid()).put("course_id", "8").put("lesson_id", "801")
                .put("audio_url", "note-13933330006").put("length", 75);
        // blockingFirst waits for the server's reply, so the note exists before any screen loads.
        RetrofitFactory.getInstance(RetrofitAppService.class).notebookadd(new HttpBaseInfo(app).getParmas(note)).blockingFirst();
        // The bound service is kept so the test can wait on isPlaying after tapping the note.
        MusicService music = StudyHelper.bindMusicService();

        Activity courses = StudyHelper.open(MyAudioNoteListActivity.class, null);
        AppStart.runUntil(() -> StudyHelper.rowWithText(courses.getWindow().getDecorView(), "日语入门会话") != null);
        // Tapping the course row starts its note list, which is taken from the application's
        // started intents.
        StudyHelper.tap(StudyHelper.rowWithText(courses.getWindow().getDecorView(), "日语入门会话"));
        Activity notes = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> StudyHelper.rowWithText(notes.getWindow().getDecorView(), "1:15") != null);
        View row = StudyHelper.rowWithText(notes.getWindow().getDecorView(), "1:15");
        StudyHelper.tap(row);
        AppStart.runUntil(music::isPlaying);

        // performLongClick returns true only when a long-click listener consumed it, so this also
        // checks that the row has one.
        assertTrue(row.performLongClick());
        // The long press leaves a confirm dialog; its positive button deletes the note.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runUntil(() -> StudyHelper.rowWithText(notes.getWindow().getDecorView(), "1:15") == null);
        Activity again = StudyHelper.open(MyAudioNoteListActivity.class, null);
        AppStart.runUntil(() -> AppStart.textsOnScreen(again).contains("还没有语音笔记哦"));
    }
}
