/*
 * Drives the account security screens against the local server. Each test gets a user, walks from
 * screen to screen with Screens.next or Screens.awaitNext, types into the fields and clicks. It
 * then checks the outcome by logging in through the server with Screens.canLogIn, not by what the
 * screen shows. Every step that depends on a server answer is followed by AppStart.runUntil on
 * something visible, such as a dialog text, a toast or the screen finishing. Every test here uses
 * its own mobile number.
 */
package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lorvavo.commonui.R;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account security screen: changing the password, and changing the mobile. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    @Test
    public void changesThePasswordAfterAWrongOldOne() throws Exception {
        // The user starts with password first1. The wrong old password must leave it unchanged,
        // and the right one then replaces it with second2.
        String mobile = "13911110004";
        Screens.newUser(mobile, "first1");
        // Starts from the settings screen, so the path through ll_account_security to the password
        // screen is exercised too.
        SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
        Screens.click(setting, R.id.ll_account_security);
        AccountSecurityActivty security = Screens.next(AccountSecurityActivty.class);
        Screens.click(security, R.id.ll_modify_pwd);
        ModifyPwdActivty modify = Screens.next(ModifyPwdActivty.class);

        // All three fields are filled and the two new ones agree, so only the old password is
        // wrong and the refusal has to come from the server.
        Screens.type(modify, R.id.et_pwd_old, "wrong1");
        Screens.type(modify, R.id.et_pwd_new, "second2");
        Screens.type(modify, R.id.et_pwd_new_confirm, "second2");
        Screens.click(modify, R.id.btn_confirm);
        // The server's answer comes later, so the test waits until the latest dialog holds its
        // error text.
        AppStart.runUntil(() -> Screens.dialogText().contains("原密码错误"));

        // Only the old password is retyped; the new and confirm fields still hold second2 from the
        // first attempt.
        Screens.type(modify, R.id.et_pwd_old, "first1");
        Screens.click(modify, R.id.btn_confirm);
        // The screen finishing marks the change as done, and the login check then proves the
        // server stored second2.
        AppStart.runUntil(modify::isFinishing);
        assertTrue(Screens.canLogIn(mobile, "second2"));
    }

    @Test
    public void keepsThePasswordWhenTheConfirmationDiffers() throws Exception {
        String mobile = "13911110015";
        Screens.newUser(mobile, "first1");
        // Unlike the test above, it opens the security screen directly, without going through
        // settings.
        AccountSecurityActivty security = Robolectric.buildActivity(AccountSecurityActivty.class).setup().get();
        Screens.click(security, R.id.ll_modify_pwd);
        ModifyPwdActivty modify = Screens.next(ModifyPwdActivty.class);

        Screens.type(modify, R.id.et_pwd_old, "first1");
        Screens.type(modify, R.id.et_pwd_new, "second2");
        // The confirmation differs by one character from the new password.
        Screens.type(modify, R.id.et_pwd_new_confirm, "second3");
        Screens.click(modify, R.id.btn_confirm);
        // Read right after the click with no wait, so the screen raises this toast by itself.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // first1 still logs in, so the mismatch changed nothing on the server.
        assertTrue(Screens.canLogIn(mobile, "first1"));
    }

    @Test
    public void aUserWithoutAPasswordSetsOne() throws Exception {
        // No newUser here: the account comes from the SMS quick login and so has no password.
        String mobile = "13911110012";
        FastLoginAcitivity fast = Robolectric.buildActivity(FastLoginAcitivity.class).setup().get();
        Screens.type(fast, R.id.et_mobile, mobile);
        Screens.click(fast, R.id.tv_vertifycode);
        // The code can be read from LocalServer only after the send succeeded, so the test waits
        // for the success toast first.
        AppStart.runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(fast, R.id.et_vertifycode, LocalServer.verifyCode(mobile));
        Screens.click(fast, R.id.btn_next);
        AppStart.runUntil(fast::isFinishing);
        // as the home screen does on the LoginEvent
        RetrofitFactory.token = UserUtils.getToken(fast);
        AccountSecurityActivty security = Robolectric.buildActivity(AccountSecurityActivty.class).setup().get();
        // With no password yet, the row's title offers to set a password rather than change one.
        assertEquals("设置密码", ((TextView) security.findViewById(R.id.tv_title_modify_pwd)).getText().toString());
        Screens.click(security, R.id.ll_modify_pwd);
        ModifyPwdActivty modify = Screens.next(ModifyPwdActivty.class);

        // The old-password row is hidden, so only the new password and its confirmation are typed.
        assertFalse(modify.findViewById(R.id.ll_old_password).isShown());
        Screens.type(modify, R.id.et_pwd_new, "first1");
        Screens.type(modify, R.id.et_pwd_new_confirm, "first1");
        Screens.click(modify, R.id.btn_confirm);
        AppStart.runUntil(modify::isFinishing);
        assertTrue(Screens.canLogIn(mobile, "first1"));
    }

    @Test
    public void changesTheMobileAfterThePasswordAndTheNewMobilesCode() throws Exception {
        // The old number must stop logging in once the new one is bound.
        String mobile = "13911110005", newMobile = "13911110006";
        Screens.newUser(mobile, "first1");
        AccountSecurityActivty security = Robolectric.buildActivity(AccountSecurityActivty.class).setup().get();
        // The screen shows the current mobile before any change.
        assertEquals(mobile, ((TextView) security.findViewById(R.id.tv_mobile)).getText().toString());
        Screens.click(security, R.id.ll_mobile);
        // Changing the mobile first asks for the password again, on the register screen.
        RegisterAcitivity verify = Screens.next(RegisterAcitivity.class);

        Screens.type(verify, R.id.et_user_pwd, "first1");
        Screens.click(verify, R.id.btn_register);
        // awaitNext rather than next, because the code screen starts only after the server accepts
        // the password.
        MsgCheckedAcitivity check = Screens.awaitNext(MsgCheckedAcitivity.class);
        Screens.type(check, R.id.et_mobile, newMobile);
        Screens.click(check, R.id.tv_vertifycode);
        AppStart.runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(check, R.id.et_vertifycode, LocalServer.verifyCode(newMobile));
        Screens.click(check, R.id.btn_next);
        AppStart.runUntil(check::isFinishing);
        // The password is still first1, but now only with the new number; the next line shows the
        // old number no longer logs in.
        assertTrue(Screens.canLogIn(newMobile, "first1"));
        assertFalse(Screens.canLogIn(mobile, "first1"));
    }
}
