/*
 * Runs the whole start, launcher to home, through AppStart.startToHome against the local server
 * and checks that the home screen lists two of the server's course titles. It also checks that
 * SplashActivity finishes during setup when it is launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT.
 */
package com.lorvavo.lightclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorvavo.lightclassroom.main.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app starts from its launcher to the home screen, which shows the server's courses. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsToTheHomeScreenWithTheServersCourses() throws Exception {
        Activity home = AppStart.startToHome();
        List<String> texts = AppStart.textsOnScreen(home);
        assertEquals(HomePageActivity.class, home.getClass());
        // The text list doubles as the failure message, so a missing title shows everything that
        // was on screen.
        assertTrue(texts.toString(), texts.contains("Excel 高效办公"));
        assertTrue(texts.toString(), texts.contains("职场沟通直播课"));
    }

    /** Reopened from history, the splash finishes at once. */
    @Test
    public void theSplashBroughtToTheFrontFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // setup() runs create, start and resume, so isFinishing being true means the splash called
        // finish during those.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, intent).setup().get().isFinishing());
    }
}
