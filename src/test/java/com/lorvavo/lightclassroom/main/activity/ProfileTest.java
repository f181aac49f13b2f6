/*
 * Covers the profile and fill-in screens: nickname, signature, gender, region and avatar. Each
 * test creates its own account with Screens.newUser and a distinct mobile number. Sub-screens are
 * chained by hand: the opener's intent is peeked, Screens.next gives the started activity, and
 * once it finishes its result code and intent go back through receiveResult on the opener. Saved
 * values are checked on the screen and through Screens.loggedInUser, which signs in again. Avatar
 * tests read the uploaded image from its url and check its first bytes.
 */
package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.commonui.activity.Screens;
import com.lorvavo.commonui.clip.ClipActivity;
import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.commonui.entity.CityBean;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.httplibrary.http.UserUtils;
import com.lorvavo.imagepickerlibrary.MultiImageSelectorActivity;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The profile screen: nickname and signature, gender, region and avatar, saved through user/modify. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProfileTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editsTheNicknameAndTheSignature() throws Exception {
        User user = Screens.newUser("13911110007", "first1");
        PersioninfoActivity profile = Robolectric.buildActivity(PersioninfoActivity.class).setup().get();

        Screens.click(profile, R.id.ll_nick);
        // Peeking leaves the intent queued for Screens.next and keeps it as the request that
        // receiveResult matches the answer against.
        Intent started = shadowOf(app()).peekNextStartedActivity();
        TextModifyActivity modify = Screens.next(TextModifyActivity.class);
        Screens.type(modify, R.id.et_input, "小林");
        // ll_right saves the text; the modify screen finishes only after that, so the wait ends
        // when the save is done.
        Screens.click(modify, R.id.ll_right);
        AppStart.runUntil(modify::isFinishing);
        // Robolectric does not pass results between activities by itself, so the modify screen's
        // code and data are handed to the profile as onActivityResult would receive them.
        shadowOf(profile).receiveResult(started, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("小林", text(profile, R.id.tv_nick));

        Screens.click(profile, R.id.ll_sign);
        started = shadowOf(app()).peekNextStartedActivity();
        modify = Screens.next(TextModifyActivity.class);
        Screens.type(modify, R.id.et_input, "天天向上");
        Screens.click(modify, R.id.ll_right);
        AppStart.runUntil(modify::isFinishing);
        shadowOf(profile).receiveResult(started, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("天天向上", text(profile, R.id.tv_sign));
        // The stored login keeps the same uid after both edits.
        assertEquals(user.getUid(), UserUtils.getLoginInfo(app()).getUid());
        // Signing in again reads the nickname back from the account, not from the screen.
        assertEquals("小林", Screens.loggedInUser("13911110007", "first1").getUsername());
    }

    @Test
    public void setsTheGender() throws Exception {
        Screens.newUser("13911110008", "first1");
        PersioninfoActivity profile = Robolectric.buildActivity(PersioninfoActivity.class).setup().get();
        Screens.click(profile, R.id.ll_gender);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        // Polls because the label changes some time after the click.
        AppStart.runUntil(() -> "女".equals(text(profile, R.id.tv_gender)));
        assertEquals("女", Screens.loggedInUser("13911110008", "first1").getGender());
    }

    @Test
    public void setsTheRegionFromTheProvinceAndCityLists() throws Exception {
        Screens.newUser("13911110009", "first1");
        PersioninfoActivity profile = Robolectric.buildActivity(PersioninfoActivity.class).setup().get();
        // Waits for the application's province list before opening the region picker.
        AppStart.runUntil(() -> BaseApplication.provinceList != null);
        Screens.click(profile, R.id.ll_area);
        Intent toProvinces = shadowOf(app()).peekNextStartedActivity();
        ProvinceListActivty provinces = Screens.next(ProvinceListActivty.class);
        clickText(provinces.iRecyclerView, "福建");
        Intent toCities = shadowOf(app()).peekNextStartedActivity();
        CityListActivty cities = Screens.next(CityListActivty.class);
        clickText(cities.iRecyclerView, "厦门");
        // The city screen finishes as soon as a city is tapped.
        assertTrue(cities.isFinishing());
        // Results travel back in reverse order: city to province, which then finishes, then
        // province to profile.
        shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertTrue(provinces.isFinishing());
        shadowOf(profile).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        // The area label joins province and city with one space.
        AppStart.runUntil(() -> "福建 厦门".equals(text(profile, R.id.tv_area)));
    }

    @Test
    public void uploadsTheChosenAvatar() throws Exception {
        Screens.newUser("13911110010", "first1");
        PersioninfoActivity profile = Robolectric.buildActivity(PersioninfoActivity.class).setup().get();
        chooseAvatar(profile);
        AppStart.runUntil(() -> Screens.dialogText().contains("保存成功"));
        // The avatar stored in the login info must point at the uploaded image.
        assertUploaded(UserUtils.getLoginInfo(app()).getProfile_image_url());
    }

    @Test
    public void theFillPageAsksForAnAvatarThenSavesTheProfile() throws Exception {
        String mobile = "13911110011";
        Screens.newUser(mobile, "first1");
        // An implicit action limited to this package; the assert below checks that the manifest
        // resolves it to the fill page.
        Intent intent = new Intent("com.lorvavo.qxt.persionalinfofill").setPackage(app().getPackageName());
        assertEquals(PersioninfoFillActivity.class.getName(), app().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        PersioninfoFillActivity fill = Robolectric.buildActivity(PersioninfoFillActivity.class, intent).setup().get();
        // Confirming without an avatar stops with the 请选择头像 toast.
        Screens.click(fill, R.id.tv_ok);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        chooseAvatar(fill);
        AppStart.runUntil(() -> Screens.dialogText().contains("上传成功"));
        Screens.type(fill, R.id.et_user_name, "小周");
        Screens.click(fill, R.id.ll_gender);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        // as the province list answers
        fill.onActivityResult(PersioninfoFillActivity.code_request_city, Activity.RESULT_OK,
                new Intent().putExtra("province", region("4", "福建")).putExtra("city", region("54", "厦门")));
        Screens.click(fill, R.id.tv_ok);
        // A successful save moves on to the hobby list and finishes the fill page.
        Screens.awaitNext(HobbyListNewActivity.class);
        assertTrue(fill.isFinishing());
        User saved = Screens.loggedInUser(mobile, "first1");
        // One joined string lets a single assert report all four saved fields.
        assertEquals("小周 男 福建 厦门", saved.getUsername() + " " + saved.getGender() + " " + saved.getProvince_cn() + " " + saved.getCity_cn());
        assertUploaded(saved.getProfile_image_url());
    }

    /**
     * Builds a region entry with only an id and a name, as the province list returns them.
     */
    private static CityBean region(String id, String name) {
        CityBean bean = new CityBean();
        bean.setRegion_id(id);
        bean.setRegion_name(name);
        return bean;
    }

    /** Picks an image in the album as the picker answers, then crops it. */
    private static void chooseAvatar(Activity screen) throws Exception {
        // A plain red 300 by 200 PNG in the cache directory. Only its path reaches the app, inside
        // the picker's answer.
        File picked = new File(app().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.click(screen, R.id.iv_header);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        // The picker never runs; its intent is consumed here and its answer is given below with
        // one path under select_result.
        Intent toPicker = shadowOf(app()).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), toPicker.getComponent().getClassName());
        ArrayList<String> selected = new ArrayList<>();
        selected.add(picked.getPath());
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        // The screen starts ClipActivity on receiving the picked path; peeking keeps that intent
        // for Screens.next and for receiveResult.
        Intent toClip = shadowOf(app()).peekNextStartedActivity();
        ClipActivity clip = Screens.next(ClipActivity.class);
        clip.findViewById(com.lorvavo.commonui.R.id.btn_confirm).performClick();
        shadowOf(screen).receiveResult(toClip, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    }

    /** The image at the url is the JPEG that was uploaded, not a placeholder of the server. */
    private static void assertUploaded(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // 0xFF 0xD8 opens every JPEG. The picked file was a PNG, so a match shows the cropped
            // image was sent as JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    /** Clicks the clickable view that shows this text. */
    private static void clickText(View root, String text) throws InterruptedException {
        // The first view in depth-first child order whose whole text equals the given text.
        View view = find(root, text);
        // Climbs to the nearest ancestor with a listener, since the text often sits inside a
        // clickable row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // Keeps each click at least 510 ms after the previous clickText call.
        Thread.sleep(510);
        view.performClick();
    }

    /**
     * Matches the whole text exactly and returns null when no view in the tree shows it.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
