package com.lorvavo.lightclassroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.server.LocalServer;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the studying tests: new users (mobiles 1393333xxxx) by the quick SMS login, taps, rows, services. */
public final class StudyHelper {
    private static final List<ActivityController<?>> CONTROLLERS = new ArrayList<>();

    private StudyHelper() {
    }

    /** As the system would, gives bindService() MusicService's binder; returns the service. */
    public static MusicService bindMusicService() {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent().setComponent(name)));
        return service;
    }

    /** Registers the mobile by quick login, keeps its token and user as the app does, and returns it. */
    public static User register(String mobile) throws Exception {
        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        HttpBaseInfo info = new HttpBaseInfo(RuntimeEnvironment.getApplication());
        service.verifycode(info.getParmas(new JSONObject().put("mobile", mobile).put("action", "login")
                .put("image_verifycode", ""))).blockingFirst();
        User user = service.qklogin(info.getParmas(new JSONObject().put("mobile", mobile)
                .put("verify_code", LocalServer.verifyCode(mobile)))).blockingFirst().getData();
        return AppStart.keepLogin(user);
    }

    /** Starts the activity the intent names; closeAll() destroys it. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, intent);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return track(Robolectric.buildActivity(type, intent).setup()).get();
    }

    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        CONTROLLERS.add(controller);
        return controller;
    }

    /**
     * Destroys the activities the test started, newest first, as leaving them would: their event bus
     * subscriptions outlive a test otherwise and answer the next test's events.
     */
    public static void closeAll() {
        for (int i = CONTROLLERS.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = CONTROLLERS.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        CONTROLLERS.clear();
    }

    /** Taps as a user would, after the app's 0.5 s double-tap guard. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(510);
        assertTrue(view.performClick());
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list (the child of its RecyclerView) that shows the text. */
    public static View rowWithText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && text.equals(((android.widget.TextView) view).getText().toString())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
