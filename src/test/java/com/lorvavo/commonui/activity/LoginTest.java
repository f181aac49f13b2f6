/*
 * Covers the login screen against the local server. The tests log in with mobile and password from
 * the home screen's Me tab and with a WeChat identity chosen through a system property. They also
 * cover the input checks that refuse bad input with a toast and no dialog, and the token-lost
 * broadcast. A successful login is judged by the stored user, the token in RetrofitFactory, the
 * home action started next and the name on the home screen. The tests expect the local server to
 * know 13800000001 with password 123456 and the WeChat uid xiaohong.
 */
package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lorvavo.commonui.R;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in with mobile and password, from the Me tab of the home screen, or with a WeChat identity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheRightOneLogsIn() throws Exception {
        // Starts at the home screen so that, after the login, the same home screen can be checked
        // for the user's name.
        Activity home = AppStart.startToHome();
        Screens.click(home, com.lorvavo.lightclassroom.R.id.rl_bottom_four);
        // The Me tab's views appear only after the click is handled, so the test waits for ll_user
        // before clicking it.
        AppStart.runUntil(() -> home.findViewById(com.lorvavo.lightclassroom.R.id.ll_user) != null);
        Screens.click(home, com.lorvavo.lightclassroom.R.id.ll_user);
        LoginActivity login = Screens.next(LoginActivity.class);

        Screens.type(login, R.id.et_user_name, "13800000001");
        Screens.type(login, R.id.et_user_pwd, "654321");
        Screens.click(login, R.id.btn_login);
        AppStart.runUntil(() -> Screens.dialogText().contains("密码错误"));
        // A refused login must leave no token stored.
        assertTrue(UserUtils.getToken(login).isEmpty());

        Screens.type(login, R.id.et_user_pwd, "123456");
        Screens.click(login, R.id.btn_login);
        AppStart.runUntil(login::isFinishing);
        User user = UserUtils.getLoginInfo(RuntimeEnvironment.getApplication());
        assertEquals("com.lorvavo.qxt.homepage", Screens.nextAction());
        // The home screen, still open behind the login, has put the new token into
        // RetrofitFactory.
        assertEquals(user.getToken(), RetrofitFactory.token);
        TextView name = home.findViewById(com.lorvavo.lightclassroom.R.id.tv_user_name);
        // The open home screen shows the logged-in user's name without being rebuilt.
        assertEquals(user.getUsername(), name.getText().toString());
    }

    @Test
    public void aWeChatSignInBoundToAnAccountLogsItsUserInAndGoesHome() throws Exception {
        // The property sets the social uid the WeChat sign-in sees; xiaohong is bound to the
        // account with mobile 13800000002.
        System.setProperty("lightclassroom.social.uid", "xiaohong");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.iv_weixin);
        AppStart.runUntil(login::isFinishing);
        // Cleared so that later tests do not see this social uid.
        System.clearProperty("lightclassroom.social.uid");
        assertEquals("com.lorvavo.qxt.homepage", Screens.nextAction());
        assertEquals("13800000002", UserUtils.getLoginInfo(RuntimeEnvironment.getApplication()).getMobile());
    }

    @Test
    public void anInvalidMobileOrAShortPasswordIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits, one short of a mobile, so the mobile check refuses it although the password
        // is valid.
        Screens.type(login, R.id.et_user_name, "1380000000");
        Screens.type(login, R.id.et_user_pwd, "123456");
        Screens.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.str_please_input_valid_mobile), ShadowToast.getTextOfLatestToast());

        Screens.type(login, R.id.et_user_name, "13800000001");
        // A valid mobile with a five-digit password, so only the password length check fails.
        Screens.type(login, R.id.et_user_pwd, "12345");
        Screens.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.str_pwd_lastest6), ShadowToast.getTextOfLatestToast());
        // Neither refusal opened a dialog, the way the server's refusals are shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The token-lost broadcast ends the session when the app sends it, and not from another app. */
    @Test
    public void onlyTheAppsOwnBroadcastEndsTheSession() throws Exception {
        // Logs in first, so there is a session for the broadcast to end.
        AppStart.logIn("13800000001", "123456");
        SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
        Intent lost = new Intent("com.lorvavo.tokenlost");
        // A global broadcast, of the kind any app can send, must change nothing.
        setting.sendBroadcast(lost);
        // Idling the main looper delivers the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(setting.isFinishing());
        assertTrue(UserUtils.isLogined(setting));

        // The same intent sent through LocalBroadcastManager stays inside the app; this one ends
        // the login and closes the screen.
        LocalBroadcastManager.getInstance(setting).sendBroadcast(lost);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        assertFalse(UserUtils.isLogined(setting));
    }
}
