/*
 * Registers a fresh user against the local server. It first requests a verify code for the
 * "register" action, then registers the mobile with PASSWORD and the code read from
 * LocalServer.verifyCode. Finally AppStart.keepLogin stores the token and the user and puts the
 * token on the requests.
 */
package com.lorvavo.lightclassroom;

import com.lorvavo.commonui.http.RetrofitService;
import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** Registers a new user (mobiles 1392222xxxx) through the server's verify code and keeps it logged in. */
public final class NewUsers {
    public static final String PASSWORD = "654321";
    /**
     * Shared by every call in the JVM, so each call gets a new mobile. The first call gives
     * 13922220001 and the second 13922220002; past 9999 the number takes a fifth digit.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private NewUsers() {
    }

    public static User register() throws Exception {
        String mobile = String.format("1392222%04d", NEXT.getAndIncrement());
        RetrofitService service = RetrofitFactory.getInstance(RetrofitService.class);
        HttpBaseInfo info = new HttpBaseInfo(RuntimeEnvironment.getApplication());
        // The code is requested before register reads it from LocalServer.verifyCode;
        // blockingFirst waits for the reply, and the reply itself is discarded.
        service.verifycode(info.getParmas(new JSONObject().put("mobile", mobile).put("action", "register"))).blockingFirst();
        User user = service.register(info.getParmas(new JSONObject().put("mobile", mobile).put("password", PASSWORD)
                .put("verify_code", LocalServer.verifyCode(mobile)))).blockingFirst().getData();
        return AppStart.keepLogin(user);
    }
}
