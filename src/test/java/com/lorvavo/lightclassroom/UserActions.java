package com.lorvavo.lightclassroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does on a screen: taps (past the app's 500 ms double-tap guard) and follows the screens they open. */
public final class UserActions {

    private UserActions() {
    }

    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        view.performClick();
    }

    /** Taps the shown text's nearest view that reacts to a tap. */
    public static void tapText(View root, String text) throws InterruptedException {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text);
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the next screen the app starts, checks it is of this type and creates it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] started = new Intent[1];
        AppStart.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    public static void waitFor(Activity screen, String text) throws InterruptedException {
        AppStart.runUntil(() -> AppStart.textsOnScreen(screen).contains(text));
    }
}
