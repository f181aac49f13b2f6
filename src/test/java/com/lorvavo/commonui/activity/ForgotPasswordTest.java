/*
 * Walks the forgotten-password path from the login screen. The mobile's SMS code is checked on one
 * screen and a new password is set on the next, after which the login screen is started again. The
 * server login then decides the result: second2 must pass and first1 must fail.
 */
package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavo.commonui.R;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password: the SMS code of the mobile, then a new password, then back to the login. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void setsANewPasswordWithTheSmsCode() throws Exception {
        String mobile = "13911110003";
        Screens.newUser(mobile, "first1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.tv_forget_pwd);
        // The same code screen is used here for the reset.
        MsgCheckedAcitivity check = Screens.next(MsgCheckedAcitivity.class);

        Screens.type(check, R.id.et_mobile, mobile);
        Screens.click(check, R.id.tv_vertifycode);
        AppStart.runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(check, R.id.et_vertifycode, LocalServer.verifyCode(mobile));
        Screens.click(check, R.id.btn_next);
        // The reset screen starts only after the server accepts the code, hence awaitNext.
        RegisterAcitivity reset = Screens.awaitNext(RegisterAcitivity.class);

        Screens.type(reset, R.id.et_user_pwd, "second2");
        Screens.click(reset, R.id.btn_register);
        // Waits for the login screen to be started; the reset screen must be finishing by then.
        Screens.awaitNext(LoginActivity.class);
        assertTrue(reset.isFinishing());
        assertTrue(Screens.canLogIn(mobile, "second2"));
        assertFalse(Screens.canLogIn(mobile, "first1"));
    }
}
