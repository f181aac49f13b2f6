package com.lorvavo.lightclassroom.vod.activity;

import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.NewUsers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The course page loads course/detail; a free course is joined; adding a paid one to the cart counts it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    private static VodPlayerActivityNew open(int courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivityNew.class).putExtra("course_id", courseId);
        VodPlayerActivityNew page = Robolectric.buildActivity(VodPlayerActivityNew.class, intent).setup().get();
        AppStart.runUntil(() -> page.bottom_actionbar.getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void joinsAFreeCourse() throws Exception {
        NewUsers.register();
        VodPlayerActivityNew page = open(3);
        List<String> texts = AppStart.textsOnScreen(page);
        assertTrue(texts.toString(), texts.contains("职场沟通入门") && texts.contains("免费") && texts.contains("免费加入"));
        assertFalse(texts.toString(), texts.contains("未解锁"));

        tap(page.ll_join_free);
        AppStart.runUntil(() -> page.ll_join_free.getVisibility() == View.GONE);
        assertEquals(1, page.result.getCourse_info().getJoined_status());
        assertEquals(View.VISIBLE, page.ll_blank_free.getVisibility());
    }

    @Test
    public void addingAPaidCourseToTheCartCountsIt() throws Exception {
        NewUsers.register();
        VodPlayerActivityNew page = open(4);
        assertTrue(AppStart.textsOnScreen(page).contains("￥39.0"));
        assertEquals(View.VISIBLE, page.llBottomBarPay.getVisibility());
        assertEquals(View.GONE, page.tvCarCount.getVisibility());

        tap(page.tv_add2car);
        AppStart.runUntil(() -> page.tvCarCount.getVisibility() == View.VISIBLE);
        assertEquals("1", page.tvCarCount.getText().toString());
    }
}
