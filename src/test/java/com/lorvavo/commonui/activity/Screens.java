package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.BaseEntity;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.UserActions;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the account tests: follow the screens the app starts, type into inputs, read dialogs. */
public final class Screens {

    private Screens() {
    }

    /** A new user, registered through the server with an SMS code, and logged in as the app keeps it. */
    public static User newUser(String mobile, String password) throws Exception {
        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        HttpBaseInfo info = new HttpBaseInfo(RuntimeEnvironment.getApplication());
        service.verifycode(info.getParmas(new JSONObject().put("mobile", mobile).put("action", "register"))).blockingFirst();
        service.register(info.getParmas(new JSONObject().put("mobile", mobile).put("password", password)
                .put("verify_code", LocalServer.verifyCode(mobile)))).blockingFirst();
        User user = AppStart.logIn(mobile, password);
        // as the home screen does on the LoginEvent; an earlier test's login may have left its token here
        RetrofitFactory.token = user.getToken();
        return user;
    }

    /** Whether the server takes this mobile and password. */
    public static boolean canLogIn(String mobile, String password) throws Exception {
        return login(mobile, password).isSuccess();
    }

    /** The user as the server has it now, read by logging in (the app keeps its own login). */
    public static User loggedInUser(String mobile, String password) throws Exception {
        return login(mobile, password).getData();
    }

    private static BaseEntity<User> login(String mobile, String password) throws Exception {
        return RetrofitFactory.getInstance(RetrofitService.class).login(new HttpBaseInfo(RuntimeEnvironment.getApplication())
                .getParmas(new JSONObject().put("mobile", mobile).put("password", password))).blockingFirst();
    }

    /** Waits for the app to start a screen, then takes it as next() does. */
    public static <T extends Activity> T awaitNext(Class<T> type) throws InterruptedException {
        AppStart.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next(type);
    }

    /** The next screen the app started, resolved as the system would (by its action too), and created. */
    public static <T extends Activity> T next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(type.getName(), name);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The action of the next screen the app started. */
    public static String nextAction() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent.getAction();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click after the app's double-click guard (500 ms) has passed. */
    public static void click(Activity activity, int id) throws InterruptedException {
        UserActions.tap(activity.findViewById(id));
    }

    /** The texts of the latest dialog, joined by "|". */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder texts = new StringBuilder();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
