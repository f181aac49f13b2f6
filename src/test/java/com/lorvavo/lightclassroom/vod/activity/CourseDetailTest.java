/*
 * Checks the course page's reading of course/detail: prices, the free-join and cart buttons, the
 * cart badge, and the chapter list with its lesson quizzes. Pages are built with Robolectric and
 * waited on until their bottom bar shows; the quiz runs as a local web page whose calls the test
 * makes itself through WebPages and the page's JavaScript bridge. The last test builds the lesson
 * and chapter adapters directly to check which rows are clickable under forced testing.
 */
package com.lorvavo.lightclassroom.vod.activity;

import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.NewUsers;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.UserActions;
import com.lorvavo.lightclassroom.WebPages;
import com.lorvavo.lightclassroom.entity.CourseChapter;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.main.activity.StudyCeshiH5;
import com.lorvavo.lightclassroom.vod.adapter.DirectorKurseAdapter;
import com.lorvavo.lightclassroom.vod.adapter.DirectoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The course page loads course/detail; a free course is joined; adding a paid one to the cart counts it; a
 * lesson's quiz is taken.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    /**
     * The bottom bar shows once course/detail has been applied, so callers can read texts and tap
     * buttons straight after.
     */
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
        // The screen's texts are the assertion message so a failure shows what was on the page.
        assertTrue(texts.toString(), texts.contains("职场沟通入门") && texts.contains("免费") && texts.contains("免费加入"));
        assertFalse(texts.toString(), texts.contains("未解锁"));

        tap(page.ll_join_free);
        // Joining hides the free-join button; the server's joined status and the joined bar are
        // checked after it goes.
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
        // The badge stays hidden while the cart is empty.
        assertEquals(View.GONE, page.tvCarCount.getVisibility());

        tap(page.tv_add2car);
        // The badge appears, reading 1, once the server has taken the course.
        AppStart.runUntil(() -> page.tvCarCount.getVisibility() == View.VISIBLE);
        assertEquals("1", page.tvCarCount.getText().toString());
    }

    /**
     * A lesson's 测评 opens the quiz page of the local server for that lesson; failed, it can be taken again,
     * and passed, the page goes on to the next lesson and the open course page reads the lesson as 已测评.
     */
    @Test
    public void lessonQuizPassedReadsAsTested() throws Exception {
        AppStart.logIn("13800000001", "123456");
        VodPlayerActivityNew page = open(1);
        // The chapter is tapped open so its lessons and their 测评 labels are laid out.
        UserActions.tapText(page.getWindow().getDecorView(), "第一章");
        AppStart.runUntil(() -> AppStart.textsOnScreen(page).contains("测评"));
        UserActions.tapText(page.getWindow().getDecorView(), "测评");
        StudyCeshiH5 quiz = UserActions.next(StudyCeshiH5.class);
        WebView web = quiz.findViewById(R.id.webView);
        assertEquals(System.getProperty("lightclassroom.server") + "#/courseTest", shadowOf(web).getLastLoadedUrl());
        WebPages.assertServed(shadowOf(web).getLastLoadedUrl());

        // The bridge object the page's script sees as control; getTypeid gives the lesson the quiz
        // is for, here 101.
        StudyCeshiH5.JsInteration script = (StudyCeshiH5.JsInteration) shadowOf(web).getJavascriptInterface("control");
        assertEquals("101", script.getTypeid());
        assertEquals(2, WebPages.call("course/testquestions", "lesson_id", "101").getAsJsonObject()
                .getAsJsonArray("questions").size());
        // Answers "1," give test_status 2, a fail that can be retaken; "0,1" then gives 1, a pass.
        assertEquals(2, WebPages.call("course/testsubmit", "lesson_id", "101", "answers", "1,")
                .getAsJsonObject().get("test_status").getAsInt());
        assertEquals(1, WebPages.call("course/testsubmit", "lesson_id", "101", "answers", "0,1")
                .getAsJsonObject().get("test_status").getAsInt());
        // Kept by reference, so a new result object, not a changed field, shows the course page
        // reloaded.
        Object before = page.result;
        // The pass reported through the bridge closes the quiz and makes the course page reload.
        script.goBack("1");
        assertTrue(quiz.isFinishing());
        AppStart.runUntil(() -> page.result != before);
        // The chapter is opened again because the reload rebuilds the list collapsed.
        UserActions.tapText(page.getWindow().getDecorView(), "第一章");
        AppStart.runUntil(() -> AppStart.textsOnScreen(page).contains("已测评"));
    }

    /**
     * Wraps an adapter in a RecyclerView with a linear layout manager, without which it creates no
     * rows.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        return list;
    }

    /** A joined paid course with forced testing: the first lesson opens, the second waits for the first's test. */
    @Test
    public void forcedTestingOpensTheFirstLessonAndLocksTheNextUntilItsTestPasses() {
        // Two blank lessons; the adapters' flags alone decide which can be opened.
        List<CourseLesson> lessons = Arrays.asList(new CourseLesson(), new CourseLesson());
        DirectorKurseAdapter kurse = new DirectorKurseAdapter(RuntimeEnvironment.getApplication());
        // Price, joined status, testing on and forced testing together give the case under test:
        // joined, paid and forced.
        kurse.price = 99;
        kurse.joined_status = 1;
        kurse.test_io = 1;
        kurse.forcetest = 1;
        kurse.append(lessons);
        RecyclerView rows = list(kurse);
        // The first lesson is open; the second has no click listener while the first's test is not
        // passed.
        assertTrue(StudyHelper.row(rows, 0).hasOnClickListeners());
        assertFalse(StudyHelper.row(rows, 1).hasOnClickListeners());

        CourseChapter chapter = new CourseChapter();
        chapter.setLesson_list(lessons);
        // Expanded so the chapter row lays out its nested lesson list.
        chapter.setIsExpanded(true);
        DirectoryAdapter chapters = new DirectoryAdapter(RuntimeEnvironment.getApplication());
        chapters.price = 99;
        chapters.joined_status = 1;
        chapters.test_io = 1;
        chapters.forcetest = 1;
        chapters.append(Collections.singletonList(chapter));
        // The chapter row's own lesson list must apply the same rule as the lesson adapter.
        RecyclerView chapterRows = StudyHelper.row(list(chapters), 0).findViewById(R.id.rv_lession);
        assertTrue(StudyHelper.row(chapterRows, 0).hasOnClickListeners());
        assertFalse(StudyHelper.row(chapterRows, 1).hasOnClickListeners());
    }
}
