/*
 * Drives the study-any-time screen through a field pick and a time choice, then checks the course
 * list that opens. The pick is a start-for-result. The test builds the picker from the captured
 * intent, taps a field and waits for the picker to finish. It then passes the picker's result code
 * and intent back to the first screen by hand, because Robolectric does not route results between
 * separately built activities.
 */
package com.lorvavo.lightclassroom.main.activity;

import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.open;
import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.tapText;
import static com.lorvavo.lightclassroom.UserActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Study any time: the picked field and time budget list the field's short courses. */
@RunWith(RobolectricTestRunner.class)
public class StudyAnyTimeTest {

    @Test
    public void aPickedFieldAndAnHourListTheFieldsShortCourses() throws Exception {
        StudyAnyTimeActivity anyTime = open(StudyAnyTimeActivity.class);
        tap(anyTime.findViewById(R.id.ll_unselected));
        ShadowActivity.IntentForResult pick = shadowOf(anyTime).getNextStartedActivityForResult();
        StudyAnyWhereTypeActivity fields = Robolectric.buildActivity(StudyAnyWhereTypeActivity.class, pick.intent).setup().get();
        waitFor(fields, "日语");
        tapText(fields.getWindow().getDecorView(), "日语");
        // The picker's result is final only once it finishes, so the result code and intent are
        // read after this wait.
        AppStart.runUntil(fields::isFinishing);
        shadowOf(anyTime).receiveResult(pick.intent, shadowOf(fields).getResultCode(), shadowOf(fields).getResultIntent());
        assertEquals("日语", ((TextView) anyTime.findViewById(R.id.tv_selected)).getText().toString());

        // The 60 option stands for the time budget; tapping it starts the course list for the
        // picked field.
        tap(anyTime.findViewById(R.id.ll_60));
        CourseListActivity list = next(CourseListActivity.class);
        waitFor(list, "日语入门会话");
        // The list must hold exactly two courses, and one of the field's courses must be absent.
        // Together these show that the time budget filters the list, not just the field.
        assertEquals(2, list.listBaseAdapter.getmDataList().size());
        assertFalse(AppStart.textsOnScreen(list).contains("日语能力考 N3"));
    }
}
