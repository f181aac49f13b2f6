package com.lorvavo.lightclassroom;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lorvavo.httplibrary.http.RetrofitFactory;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app under test: Robolectric uses it in place of ClassApplication. Each test runs against the
 * local server and starts as a new process would, with no token on the requests; its screens are
 * destroyed after it, so that they no longer answer the events of the tests after it.
 */
public class TestClassApplication extends ClassApplication implements TestLifecycleApplication {
    private final List<Activity> screens = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                screens.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Override
    public void beforeTest(Method method) {
        try {
            AppStart.startServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        RetrofitFactory.token = "";
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        for (Activity activity : new ArrayList<>(screens)) {
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
            } catch (RuntimeException e) {
                // A screen left half set up by its test can fail to close; its test has ended anyway.
            }
        }
        screens.clear();
    }
}
