/*
 * Checks that a comment written on a joined free course reaches the course's comment list: the
 * course is joined from its page, CommentAddActivity is started from the comment button, and its
 * result is handed back to the course page by hand, which reloads the list from the server.
 */
package com.lorvavo.lightclassroom.vod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** A joined course's comment tab: the comment written in CommentAddActivity shows in the course's list. */
    @Test
    public void addedCommentShowsInCourseList() throws Exception {
        StudyHelper.register("13933330007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivityNew.class).putExtra("course_id", 3);
        Activity course = StudyHelper.open(VodPlayerActivityNew.class, intent);
        // The free-join button shows only after course detail loads.
        View join = course.findViewById(R.id.ll_join_free);
        AppStart.runUntil(() -> join.getVisibility() == View.VISIBLE);
        StudyHelper.tap(join);
        // The comment button is shown only once the course is joined, so the test waits for it
        // before tapping.
        AppStart.runUntil(() -> course.findViewById(R.id.tv_i_tall).isShown());
        StudyHelper.tap(course.findViewById(R.id.tv_i_tall));

        // The comment screen is started for a result; its request intent is needed to hand that
        // result back later.
        ShadowActivity.IntentForResult open = shadowOf(course).getNextStartedActivityForResult();
        Activity add = StudyHelper.start(open.intent);
        ((EditText) add.findViewById(R.id.et_content)).setText("讲得清楚，例子实用");
        ((RatingBar) add.findViewById(R.id.star)).setRating(4);
        // ll_right submits the text and rating; the screen finishing means the server took it.
        StudyHelper.tap(add.findViewById(R.id.ll_right));
        AppStart.runUntil(add::isFinishing);
        // The server accepts the comment pending approval, which the toast says.
        assertEquals("评价成功，审核通过后才能显示哦！", ShadowToast.getTextOfLatestToast());

        shadowOf(course).receiveResult(open.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // After the result the page reloads its comments, and the new text must appear among them.
        AppStart.runUntil(() -> AppStart.textsOnScreen(course).contains("讲得清楚，例子实用"));
    }
}
