/*
 * Checks the Study tab's weekly plan and the plan web page the tab opens, both backed by the local
 * test server. The first test logs in and binds the music service before building the home screen.
 * It finds the clickable ancestor of the plan text, checks the loaded URL, and calls the page's
 * script bridge as the page would. It then changes the plan on the server and switches tabs, so
 * the Study tab loads the plan again. The second test checks that the web client drops the bridge
 * for a foreign link and restores it for the server's own routes.
 */
package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.WebPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /**
     * The Study tab shows this week's plan; its page, from the local server, sets its title, records a new
     * plan that the tab then shows, and opens the past plans, which hold the replaced one.
     */
    @Test
    public void planWrittenOnPlanPageShowsOnStudyTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.logIn("13800000001", "123456");
        StudyHelper.bindMusicService();
        Activity home = StudyHelper.open(HomePageActivity.class, null);
        StudyHelper.tap(home.findViewById(R.id.rl_bottom_three));
        AppStart.runUntil(() -> AppStart.textsOnScreen(home).contains("本周计划：每天学习30分钟"));

        View plan = home.findViewById(R.id.tv_todayplan_state);
        // The plan text view has no click listener of its own. The loop climbs parents until it
        // reaches the view that has one, so such an ancestor must exist.
        while (!plan.hasOnClickListeners()) {
            plan = (View) plan.getParent();
        }
        StudyHelper.tap(plan);
        Activity page = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        WebView web = page.findViewById(R.id.webView);
        // The server base URL comes from a system property. Each page is that base plus a hash
        // route such as #/plan.
        String server = System.getProperty("lightclassroom.server");
        assertEquals(server + "#/plan", shadowOf(web).getLastLoadedUrl());
        WebPages.assertServed(shadowOf(web).getLastLoadedUrl());

        // The bridge object registered under the name control is cast to the activity's inner
        // type, so the test can call its methods directly as the page's script would.
        StudyPlanH5.JsInteration script = (StudyPlanH5.JsInteration) shadowOf(web).getJavascriptInterface("control");
        script.setTitle("本周计划", "1");
        // Setting the title makes the right-hand button appear, and the test waits for it before
        // reading the title and tapping.
        AppStart.runUntil(() -> page.findViewById(R.id.ll_right).isShown());
        assertEquals("本周计划", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        StudyHelper.tap(page.findViewById(R.id.ll_right));
        // The past-plans button starts the same web activity again, with the history route in its
        // url extra rather than in the current web view.
        Intent past = shadowOf(app).getNextStartedActivity();
        assertEquals(server + "#/history", past.getStringExtra("url"));
        assertTrue(past.getComponent().getClassName().endsWith("StudyPlanH5"));

        // The plan is changed on the server directly. Leaving for the first tab and returning
        // makes the Study tab load it again, which the wait then checks.
        WebPages.call("study/setplan", "title", "本周计划：每天练习1小时");
        StudyHelper.tap(home.findViewById(R.id.rl_bottom_one));
        StudyHelper.tap(home.findViewById(R.id.rl_bottom_three));
        AppStart.runUntil(() -> AppStart.textsOnScreen(home).contains("本周计划：每天练习1小时"));
        // The replaced plan is now the first entry of the server's history, so setting a new plan
        // keeps the old one.
        assertEquals("本周计划：每天学习30分钟", WebPages.call("study/planhistory").getAsJsonArray()
                .get(0).getAsJsonObject().get("title").getAsString());
    }

    /**
     * A link from the plan page to another site takes the script bridge, and with it the user's token,
     * from the page; a link back to the app's own pages gives it again.
     */
    @Test
    public void theScriptBridgeStaysWithTheAppsOwnPages() {
        String server = System.getProperty("lightclassroom.server");
        // The activity loads whatever route its url extra holds, here the plan page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyPlanH5.class).putExtra("url", server + "#/plan");
        WebView web = StudyHelper.open(StudyPlanH5.class, intent).findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Only the bridge's removal is checked after the foreign link; the method's return value
        // is not.
        client.shouldOverrideUrlLoading(web, "http://other-site.example/page");
        assertNull(shadowOf(web).getJavascriptInterface("control"));
        client.shouldOverrideUrlLoading(web, server + "#/history");
        assertNotNull(shadowOf(web).getJavascriptInterface("control"));
    }
}
