/*
 * Checks the home screen's four tabs: home sections and banner, categories with their course list,
 * study, and the Me entries. The home helper binds a MusicService into the application shadow,
 * builds the screen, and waits for a live course title so server data is present. Banner and
 * carousel taps pick the page whose left edge equals the ViewPager's scroll position, which is the
 * page on screen. They then check the course id the player receives. The Me test taps each entry
 * in turn and expects the screen at the same index to start.
 */
package com.lorvavo.lightclassroom.main.fragment;

import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.tapText;
import static com.lorvavo.lightclassroom.UserActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavo.commonui.activity.SettingActivty;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.message.activity.MessageActivity;
import com.lorvavo.lightclassroom.UserActions;
import com.lorvavo.lightclassroom.download.activity.TasksManagerActivity;
import com.lorvavo.lightclassroom.main.activity.BuyRecordListActivity;
import com.lorvavo.lightclassroom.main.activity.CourseListActivity;
import com.lorvavo.lightclassroom.main.activity.HobbyListActivity;
import com.lorvavo.lightclassroom.main.activity.HomePageActivity;
import com.lorvavo.lightclassroom.main.activity.MyAudioNoteListActivity;
import com.lorvavo.lightclassroom.main.activity.MyBalletActivity;
import com.lorvavo.lightclassroom.main.activity.PersioninfoActivity;
import com.lorvavo.lightclassroom.main.activity.StudyUnitTestHistoryActivity;
import com.lorvavo.lightclassroom.main.activity.VipActivity;
import com.lorvavo.lightclassroom.vod.activity.MusicService;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home screen's tabs: home sections and banner, categories to a course list, study, and the Me tab's entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /** The home screen as the app opens it, with the music service bound as the system would. */
    private static HomePageActivity home() throws Exception {
        // Robolectric answers bindService only for the component registered here. The home
        // screen's binding therefore receives this service's binder.
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
        HomePageActivity home = UserActions.open(HomePageActivity.class);
        // Waiting for a live course title ensures the server's sections have loaded before any
        // test reads the screen.
        waitFor(home, "职场沟通直播课");
        return home;
    }

    @Test
    public void theTabsShowTheServersCoursesCategoriesAndStudy() throws Exception {
        AppStart.logIn("13800000001", "123456");
        HomePageActivity home = home();
        for (String section : new String[]{"直播推荐", "讲师推荐", "精彩推荐", "Excel 高效办公", "职场沟通直播课"}) {
            assertTrue(section, AppStart.textsOnScreen(home).contains(section));
        }
        // the banner page on screen is the server's first, a course
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        AppStart.runUntil(() -> pages.getChildCount() > 0);
        // ViewPager keeps neighbouring pages as children, so only the page whose left edge equals
        // scrollX is tapped. For example, with pages at 0, 480 and 960 and scrollX 480, the second
        // is tapped.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                tap(pages.getChildAt(i).findViewById(R.id.iv_cover));
            }
        }
        // The first banner opens course 5. The default 0 would mean the extra was missing.
        assertEquals(5, next(VodPlayerActivityNew.class).getIntent().getIntExtra("course_id", 0));

        // The second tab lists the categories; tapping one starts the course list for it.
        tap(home.findViewById(R.id.rl_bottom_two));
        waitFor(home, "沟通表达");
        tapText(home.getWindow().getDecorView(), "沟通表达");
        CourseListActivity list = next(CourseListActivity.class);
        waitFor(list, "职场沟通入门");

        // The third tab shows this week's plan and a studied course.
        tap(home.findViewById(R.id.rl_bottom_three));
        waitFor(home, "本周计划：每天学习30分钟");
        waitFor(home, "手机摄影入门");
    }

    @Test
    public void aTappedCategoryShowsItsGroups() throws Exception {
        HomePageActivity home = home();
        tap(home.findViewById(R.id.rl_bottom_two));
        waitFor(home, "沟通表达");
        // the row's guard and the screen's both check the one tap
        tapText(home.getWindow().getDecorView(), "语言学习");
        waitFor(home, "日语");
        // After the other category is picked, the first category's group is no longer on screen.
        assertFalse(AppStart.textsOnScreen(home).contains("沟通表达"));
    }

    @Test
    public void theSeriesSectionShowsItsCarouselAndOpensTheFrontCourse() throws Exception {
        HomePageActivity home = home();
        View series = home.findViewById(R.id.ll_series_lession);
        ViewPager pages = series.findViewById(R.id.viewpager);
        // textsIn reads only the series section, so the label must come from that section.
        assertTrue(AppStart.textsIn(series).contains("系列课"));
        AppStart.runUntil(() -> pages.getChildCount() > 0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                tap(pages.getChildAt(i).findViewById(R.id.iv_cover));
            }
        }
        // The front carousel page opens course 1.
        assertEquals(1, next(VodPlayerActivityNew.class).getIntent().getIntExtra("course_id", 0));
    }

    @Test
    public void theMeTabsEntriesOpenTheirScreens() throws Exception {
        AppStart.logIn("13800000001", "123456");
        HomePageActivity home = home();
        tap(home.findViewById(R.id.rl_bottom_four));
        waitFor(home, "学员小明");
        // The two arrays pair by index. An entry added to one must go into the other at the same
        // position.
        int[] entries = {R.id.ll_user, R.id.ll_message, R.id.ll_ballet, R.id.ll_vip, R.id.ll_buy_record,
                R.id.ll_audio_note, R.id.ll_unittest, R.id.ll_download, R.id.ll_hobby, R.id.ll_setting};
        Class<?>[] screens = {PersioninfoActivity.class, MessageActivity.class, MyBalletActivity.class, VipActivity.class,
                BuyRecordListActivity.class, MyAudioNoteListActivity.class, StudyUnitTestHistoryActivity.class,
                TasksManagerActivity.class, HobbyListActivity.class, SettingActivty.class};
        // The ll_saler entry is hidden for this user, so it is not in the arrays.
        assertEquals(View.GONE, home.findViewById(R.id.ll_saler).getVisibility());
        for (int i = 0; i < entries.length; i++) {
            tap(home.findViewById(entries[i]));
            // asSubclass turns each Class<?> into an Activity class, which is the type next takes.
            next(screens[i].asSubclass(Activity.class));
        }
    }
}
