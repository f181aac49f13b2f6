/*
 * Registers a new mobile from the login screen in two steps, the SMS code and then the password.
 * It then checks that the stored login belongs to that mobile, that its token is the one the next
 * screen reads, and that the profile screen follows. On each step it opens the agreement link.
 * assertShowsServerPage then checks that the web view loaded the expected path on the server named
 * by the lightclassroom.server property, and that the page is served.
 */
package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorvavo.commonui.R;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.WebPages;
import com.lorvavo.lightclassroom.main.activity.PersioninfoFillActivity;
import com.lorvavo.lightclassroom.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering a new mobile: the SMS code, then the password; the new user is logged in. Both screens show the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** An agreement link opens the local server's page at the path. */
    private static void assertShowsServerPage(H5Activity page, String path) throws Exception {
        // The test reads the last URL the web view was asked to load rather than what it renders.
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL is the property followed directly by the path, so a property S and the path
        // #/agreement must give S#/agreement.
        assertEquals(System.getProperty("lightclassroom.server") + path, url);
        WebPages.assertServed(url);
    }

    @Test
    public void registersWithTheSmsCodeAndGoesOnToFillTheProfile() throws Exception {
        String mobile = "13911110001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.tv_register);
        MsgCheckedAcitivity check = Screens.next(MsgCheckedAcitivity.class);
        Screens.click(check, R.id.tv_user_agreement);
        // The code screen has the agreement at #/agreement, and the password screen has it at
        // share/license.
        assertShowsServerPage(Screens.next(H5Activity.class), "#/agreement");

        Screens.type(check, R.id.et_mobile, mobile);
        Screens.click(check, R.id.tv_vertifycode);
        AppStart.runUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(check, R.id.et_vertifycode, LocalServer.verifyCode(mobile));
        Screens.click(check, R.id.btn_next);
        // The password screen starts only after the server accepts the code, hence awaitNext.
        RegisterAcitivity register = Screens.awaitNext(RegisterAcitivity.class);
        Screens.click(register, R.id.tv_xieyi);
        assertShowsServerPage(Screens.next(H5Activity.class), "share/license");

        Screens.type(register, R.id.et_user_pwd, "abc123");
        Screens.click(register, R.id.btn_register);
        // Both the password screen and the code screen must finish before the profile screen is
        // taken as the next one started.
        AppStart.runUntil(register::isFinishing);
        AppStart.runUntil(check::isFinishing);
        PersioninfoFillActivity fill = Screens.next(PersioninfoFillActivity.class);
        User user = UserUtils.getLoginInfo(RuntimeEnvironment.getApplication());
        assertEquals(mobile, user.getMobile());
        // The profile screen reads the same token that was stored with the login.
        assertEquals(user.getToken(), UserUtils.getToken(fill));
    }
}
