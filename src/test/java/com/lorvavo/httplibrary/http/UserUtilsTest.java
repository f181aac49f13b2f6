/*
 * Checks that the logged-in state follows the stored token, not the stored user. With nothing
 * stored, getLoginInfo is null and isLogined is false. After the user JSON and a token are saved,
 * both read back and isLogined is true. removeToken then makes getToken return "" and isLogined
 * false, while the user stays readable.
 */
package com.lorvavo.httplibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loginStateFollowsTheStoredToken() {
        assertNull(UserUtils.getLoginInfo(context));
        assertFalse(UserUtils.isLogined(context));

        // The JSON keys are snake_case, like the User getters, and include the nested im_info
        // object.
        UserUtils.saveLoginInfo(context, "{\"uid\":\"12\",\"mobile\":\"13800000001\",\"used_password\":1,"
                + "\"im_info\":{\"im_uid\":\"u12\",\"im_token\":\"t\"}}");
        UserUtils.saveToken(context, "tok-12");
        User user = UserUtils.getLoginInfo(context);
        assertEquals("12", user.getUid());
        assertEquals("13800000001", user.getMobile());
        assertEquals(1, user.getUsed_password());
        assertEquals("u12", user.getIm_info().getIm_uid());
        assertEquals("tok-12", UserUtils.getToken(context));
        assertTrue(UserUtils.isLogined(context));

        UserUtils.removeToken(context);
        assertEquals("", UserUtils.getToken(context));
        assertFalse(UserUtils.isLogined(context));
        // The stored user survives removeToken, which clears only the token.
        assertEquals("12", UserUtils.getLoginInfo(context).getUid());
    }
}
