/*
 * Logs in as a member who owns course 1 and follows the course screen to its handout list. Each
 * screen the app starts is taken with getNextStartedActivity and launched by StudyHelper.start.
 * Tapping the handout opens a download screen. The test waits for it to finish, then checks that
 * it reached 100% and asked for a PDF view intent. A second tap must open a view intent for the
 * same data at once, with no download screen in between.
 */
package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileReadDownloadTest {

    /** The view that takes a tap on the row showing the text: the row or its first child down that listens. */
    private static View textView(Activity activity, String text) {
        // rowWithText returns null while the row is absent, which the callers' polling relies on.
        View view = StudyHelper.rowWithText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            return null;
        }
        // Descends through first children only, so the listening view must lie on that first-child
        // chain.
        while (!view.hasOnClickListeners()) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** A bought course's handout downloads from the server and opens as a PDF; the next tap opens the kept file. */
    @Test
    public void handoutDownloadsAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.logIn("13800000001", "123456");
        Intent intent = new Intent(app, VodPlayerActivityNew.class).putExtra("course_id", 1);
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, intent);
        AppStart.runUntil(() -> textView(course, "课前资料") != null);
        StudyHelper.tap(textView(course, "课前资料"));
        // getNextStartedActivity removes the intent from the queue, so each started screen is
        // taken exactly once.
        Activity files = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> textView(files, "Excel 高效办公 讲义") != null);
        StudyHelper.tap(textView(files, "Excel 高效办公 讲义"));

        Activity download = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        // The download screen finishes itself once the file is saved, and only then is the viewer
        // intent queued.
        AppStart.runUntil(download::isFinishing);
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertTrue(AppStart.textsOnScreen(download).contains("100%"));

        // Taps the same row on the handout list that is still open.
        StudyHelper.tap(textView(files, "Excel 高效办公 讲义"));
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, again.getAction());
        // The same data uri shows that the second tap opens the kept file instead of fetching it
        // again.
        assertEquals(pdf.getData(), again.getData());
    }
}
