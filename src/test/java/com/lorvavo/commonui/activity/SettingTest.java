/*
 * Exercises the settings screen: logout after confirmation with its push alias, the version on the
 * about screen, the image cache size and its clearing, the size under a German locale, and the
 * back key during an update download. The cache tests write a file into the app's cache folder and
 * then build a new settings screen to read the size. The update test lowers the installed version
 * name before asking for an update.
 */
package com.lorvavo.commonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.event.LogoutEvent;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.utils.AppUpdateDialog;
import com.lorvavo.commonui.utils.AppVersionDialog;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.main.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

/** The settings screen: logging out, the about screen, clearing the image cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /** Hears the logout as the app's screens do. */
    public static class LogoutListener {
        /**
         * Null until a LogoutEvent is posted; the logout test waits on it.
         */
        LogoutEvent heard;

        @Subscriber
        public void onLogout(LogoutEvent event) {
            heard = event;
        }
    }

    /**
     * The home screen, open behind the settings, set the logged-in user's push alias at its start; it
     * hears the logout too and clears the alias.
     */
    @Test
    public void logsOutAfterTheConfirmation() throws Exception {
        // A new, logged-in user whose uid forms the push alias checked at the end.
        User user = Screens.newUser("13911110014", "first1");
        StudyHelper.bindMusicService();
        // Only set up, never held; it stays subscribed and sets the push alias as it starts.
        Robolectric.buildActivity(HomePageActivity.class).setup();
        LogoutListener listener = new LogoutListener();
        // Registered before the click so the event cannot be missed.
        EventBus.getDefault().register(listener);
        SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();

        Screens.click(setting, R.id.ll_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.dialogText().contains("确定退出登录？"));
        // The positive button confirms the logout, which ends with a LogoutEvent.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runUntil(() -> listener.heard != null);
        // Unregistered so the default EventBus does not keep this listener after the test.
        EventBus.getDefault().unregister(listener);
        assertFalse(UserUtils.isLogined(setting));
        assertTrue(setting.isFinishing());
        // The JPushInterface log must hold exactly two messages in this order: the alias set as
        // the home screen started, e.g. alias u_42 for uid 42, then alias null on logout.
        assertEquals(Arrays.asList("alias u_" + user.getUid(), "alias null"),
                ShadowLog.getLogsForTag("JPushInterface").stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void theAboutScreenShowsTheVersion() throws Exception {
        SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
        Screens.click(setting, R.id.ll_about);
        AboutActivty about = Screens.next(AboutActivty.class);
        // Read from the package manager and shown with a V in front, so a version name 1.2 shows
        // as V1.2.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // Also guards against an empty version name, which would show as a bare V.
        assertFalse(version.isEmpty());
    }

    /** Writes a 300 KB image into the app's image cache and returns the cache folder. */
    private static File cacheAnImage(SettingActivty setting) throws Exception {
        // External storage, then a folder named after the app, then cache/imageloader.
        File cache = new File(Environment.getExternalStorageDirectory(), setting.getString(R.string.app_name) + "/cache/imageloader");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "image"))) {
            // 300 × 1024 = 307200 bytes of zeros, which the screen must show as 0.3M.
            out.write(new byte[300 * 1024]);
        }
        return cache;
    }

    @Test
    public void clearsTheImageCache() throws Exception {
        SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
        File cache = cacheAnImage(setting);
        // A new screen is built after the write, so the size text reflects the file.
        setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache);
        assertEquals("0.3M", size.getText().toString());

        Screens.click(setting, R.id.ll_clear_cache);
        // Clearing ends with a dialog, so the test waits for its text before checking the shown
        // size and the empty folder.
        AppStart.runUntil(() -> Screens.dialogText().contains("清理成功!"));
        assertEquals("0.0M", size.getText().toString());
        assertEquals(0, cache.list().length);
    }

    @Test
    public void showsTheCacheSizeWithACommaLocale() throws Exception {
        // Restored in finally, since the default locale is shared by the tests that follow.
        Locale locale = Locale.getDefault();
        try {
            // German formats decimals with a comma, as 0,3, yet the screen must still show 0.3M.
            Locale.setDefault(Locale.GERMANY);
            SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
            cacheAnImage(setting);
            setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
            assertEquals("0.3M", ((TextView) setting.findViewById(R.id.tv_cache)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The download of a newer version, left with the back key, stops, and nothing is installed. */
    @Test
    public void theBackKeyStopsTheUpdateDownload() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // With the installed version name lowered to 0.9, the update check has a newer version to
        // offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName).versionName = "0.9";
        SettingActivty setting = Robolectric.buildActivity(SettingActivty.class).setup().get();
        Screens.click(setting, R.id.ll_update);
        // The version dialog appears only after the check completes, so the test waits for it.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AppVersionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        // Clicking update replaces the version dialog with the download dialog.
        AppUpdateDialog download = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        // The download cannot report to the main thread meanwhile, so the small file is still
        // downloading at the back key.
        synchronized (Looper.getMainLooper().getQueue()) {
            // Advances the main looper by 500 ms before the back key is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            download.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits until no thread named FileDownloader- is left, which means the download has
        // stopped.
        AppStart.runUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("FileDownloader-")));
        // Runs anything the stopped download posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(download.isShowing());
        // No permission was requested and no screen was started after the download, so nothing was
        // installed.
        assertNull(shadowOf(setting).getLastRequestedPermission());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }
}
