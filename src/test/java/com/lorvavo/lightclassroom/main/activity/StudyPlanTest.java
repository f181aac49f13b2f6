package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** The Study tab shows today's plan and the joined courses; the plan page's script sets its title and opens past plans. */
    @Test
    public void studyTabOpensPlanPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.logIn("13800000001", "123456");
        StudyHelper.bindMusicService();
        Activity home = StudyHelper.open(HomePageActivity.class, null);
        StudyHelper.tap(home.findViewById(R.id.rl_bottom_three));
        AppStart.runUntil(() -> AppStart.textsOnScreen(home).contains("本周计划：每天学习30分钟"));

        View plan = home.findViewById(R.id.tv_todayplan_state);
        while (!plan.hasOnClickListeners()) {
            plan = (View) plan.getParent();
        }
        StudyHelper.tap(plan);
        Activity page = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://m.site.example/#/plan", shadowOf(web).getLastLoadedUrl());

        StudyPlanH5.JsInteration script = (StudyPlanH5.JsInteration) shadowOf(web).getJavascriptInterface("control");
        script.setTitle("本周计划", "1");
        AppStart.runUntil(() -> page.findViewById(R.id.ll_right).isShown());
        assertEquals("本周计划", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        StudyHelper.tap(page.findViewById(R.id.ll_right));
        Intent past = shadowOf(app).getNextStartedActivity();
        assertEquals("http://m.site.example/#/history", past.getStringExtra("url"));
        assertTrue(past.getComponent().getClassName().endsWith("StudyPlanH5"));
    }
}
