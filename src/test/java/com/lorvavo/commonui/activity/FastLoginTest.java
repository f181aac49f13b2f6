/*
 * Checks the SMS quick login reached from the login screen. A code is sent to a registered mobile,
 * and a wrong code brings the server's error dialog. The code the local server sent then logs the
 * user in, stores the mobile and a token, and starts the home screen by its action.
 */
package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertEquals;

import com.lorvavo.commonui.R;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Quick login by SMS code: a wrong code shows the server's message, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class FastLoginTest {

    @Test
    public void aWrongCodeIsRefusedAndTheSentCodeLogsIn() throws Exception {
        String mobile = "13911110013";
        Screens.newUser(mobile, "first1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.tv_login_fast);
        FastLoginAcitivity fast = Screens.next(FastLoginAcitivity.class);

        Screens.type(fast, R.id.et_mobile, mobile);
        Screens.click(fast, R.id.tv_vertifycode);
        AppStart.runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = LocalServer.verifyCode(mobile);
        // Types a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000, so a sent 482913 gets 000000.
        Screens.type(fast, R.id.et_vertifycode, code.equals("000000") ? "111111" : "000000");
        Screens.click(fast, R.id.btn_next);
        AppStart.runUntil(() -> Screens.dialogText().contains("验证码错误"));

        // The correct code is retyped on the same screen after the refusal, without sending a new
        // one.
        Screens.type(fast, R.id.et_vertifycode, code);
        Screens.click(fast, R.id.btn_next);
        AppStart.runUntil(fast::isFinishing);
        // The home screen is started by an intent action, not a class, so the test reads the
        // action of the next started screen.
        assertEquals("com.lorvavo.qxt.homepage", Screens.nextAction());
        assertEquals(mobile, UserUtils.getLoginInfo(RuntimeEnvironment.getApplication()).getMobile());
        // The stored login must hold a non-empty token.
        assertEquals(false, UserUtils.getToken(fast).isEmpty());
    }
}
