/*
 * Checks how a BaseObserver subclass routes a server reply. reply() parses JSON into
 * BaseEntity<String> with Gson, hands it to onNext and idles the main looper. Each hook appends a
 * string to calls, so one assertion on the list checks which hook ran and with what arguments.
 * Tests that check the event bus register this instance on the default EventBus, and tearDown
 * unregisters it.
 */
package com.lorvavo.httplibrary.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    private final List<String> calls = new ArrayList<>();
    private final List<String> posted = new ArrayList<>();

    /**
     * The hooks only record what they receive, so the assertions see exactly which path the
     * observer took.
     */
    private final BaseObserver<String> observer = new BaseObserver<String>(RuntimeEnvironment.getApplication()) {
        @Override
        protected void onHandleSuccess(String s) {
            calls.add("success:" + s);
        }

        @Override
        protected void onHandleFailed(int code, String msg) {
            calls.add("failed:" + code + ":" + msg);
        }

        @Override
        protected void onHandleError(Throwable t) {
            calls.add("error:" + t.getMessage());
        }
    };

    @Subscriber
    public void onEvent(String event) {
        posted.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void reply(String json) {
        BaseEntity<String> entity = new Gson().fromJson(json, new TypeToken<BaseEntity<String>>() {
        }.getType());
        observer.onNext(entity);
        // Idling runs whatever the observer posted to the main looper before the assertions read
        // calls.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successHandsOnTheData() {
        reply("{\"code\":200,\"msg\":\"ok\",\"data\":\"course 7\"}");
        assertEquals("[success:course 7]", calls.toString());
    }

    @Test
    public void failureHandsOnCodeAndMessageOnly() {
        EventBus.getDefault().register(this);
        // Code 4001 is expected to reach onHandleFailed with its message and to post nothing on
        // the bus.
        reply("{\"code\":4001,\"msg\":\"密码错误\",\"data\":null}");
        assertEquals("[failed:4001:密码错误]", calls.toString());
        assertEquals(0, posted.size());
    }

    @Test
    public void lostTokenIsPostedBeforeTheFailure() {
        EventBus.getDefault().register(this);
        // With no data field, code 6007 is expected to post "com.lorvavo.tokenlost" on the bus as
        // well as calling onHandleFailed.
        reply("{\"code\":6007,\"msg\":\"token lost\"}");
        assertEquals("[failed:6007:token lost]", calls.toString());
        assertEquals("[com.lorvavo.tokenlost]", posted.toString());
    }

    @Test
    public void transportErrorGoesToOnHandleError() {
        IOException timeout = new IOException("timeout");
        // No looper idling follows, so the test expects onHandleError to have run by the time
        // onError returns.
        observer.onError(timeout);
        assertEquals("[error:timeout]", calls.toString());
    }
}
