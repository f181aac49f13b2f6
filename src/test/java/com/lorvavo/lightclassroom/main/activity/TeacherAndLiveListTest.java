/*
 * Covers the teacher screens and the live list. The teacher list is opened with the same extras
 * the home tile sends. The test checks that the recommended list shows some teachers and leaves
 * another out. It then taps one to reach the detail screen, with its course count and a lives tab.
 * A second test loads the live list and requires all three live states to be on screen together.
 */
package com.lorvavo.lightclassroom.main.activity;

import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.open;
import static com.lorvavo.lightclassroom.UserActions.tapText;
import static com.lorvavo.lightclassroom.UserActions.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvavo.lightclassroom.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The star teachers lead to a teacher's courses and lives; the live list shows each live's state. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAndLiveListTest {

    @Test
    public void theStarTeachersOpenATeachersCoursesAndLives() throws Exception {
        // as the home screen's teacher tile opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherListActivity.class)
                .putExtra("recommend", "1").putExtra("title", "大咖");
        TeacherListActivity teachers = Robolectric.buildActivity(TeacherListActivity.class, intent).setup().get();
        waitFor(teachers, "李娜");
        assertFalse(AppStart.textsOnScreen(teachers).contains("陈曦"));

        tapText(teachers.getWindow().getDecorView(), "王明");
        TeacherDetailActivity teacher = next(TeacherDetailActivity.class);
        waitFor(teacher, "Excel 高效办公");
        // The courses tab label carries the count, here 7, so the whole label is matched.
        assertTrue(AppStart.textsOnScreen(teacher).contains("Ta的主讲课程(7)"));
        // The lives tab is tapped by its label, which includes its count of 1. The wait then finds
        // that live course in the list.
        tapText(teacher.getWindow().getDecorView(), "Ta的直播(1)");
        waitFor(teacher, "职场沟通直播课");
    }

    @Test
    public void theLiveListShowsEachLivesState() throws Exception {
        LiveListActivity lives = open(LiveListActivity.class);
        waitFor(lives, "职场沟通直播课");
        List<String> texts = AppStart.textsOnScreen(lives);
        // The full text list is passed as the failure message, so a missing state shows what was
        // on screen instead.
        assertTrue(texts.toString(), texts.contains("直播预告") && texts.contains("直播中") && texts.contains("直播回看"));
    }
}
