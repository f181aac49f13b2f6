/*
 * Drives the purchase screens end to end against the test server: a course page is opened and
 * waited on, its buy-now or the cart leads to PlaceOrderActivity, and submitting the loaded order
 * opens CashierActivity. The helpers are chained in that order, and each waits for the previous
 * screen's data before tapping on, because a tap on submit made before the order preview arrives
 * is ignored. Results are checked in three places: on screen, in toasts, and against the server's
 * own balance and course detail read back over the app's Retrofit service. Activities are handed
 * on through UserActions.next rather than by building them directly.
 */
package com.lorvavo.lightclassroom.order;

import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.tapText;
import static com.lorvavo.lightclassroom.AppStart.textsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.NewUsers;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.WebPages;
import com.lorvavo.lightclassroom.http.RetrofitAppService;
import com.lorvavo.lightclassroom.main.activity.AddressH5;
import com.lorvavo.lightclassroom.vod.activity.VodPlayerActivityNew;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Buying: the course page or the cart, the order, and the cashier paying by balance or the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    /**
     * Opens the course page for the given id and returns only once course/detail has filled
     * page.result and the bottom action bar is shown, so callers can tap its buttons right away.
     */
    private static VodPlayerActivityNew course(int courseId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayerActivityNew.class).putExtra("course_id", courseId);
        VodPlayerActivityNew page = Robolectric.buildActivity(VodPlayerActivityNew.class, intent).setup().get();
        // Both conditions are needed: the result alone may arrive before the bar is made visible,
        // and tapping a hidden bar's buttons would not reach the order.
        AppStart.runUntil(() -> page.result != null && page.findViewById(R.id.bottom_actionbar).getVisibility() == View.VISIBLE);
        return page;
    }

    /** The course page's buy-now, the order submitted, and the cashier open on the order. */
    private static CashierActivity cashierFor(VodPlayerActivityNew page) throws Exception {
        tap(page.findViewById(R.id.tv_buynow));
        PlaceOrderActivity order = next(PlaceOrderActivity.class);
        // The order must have its preview before submit is tapped;
        // submitBeforeThePreviewHasComeDoesNothing shows that an earlier tap starts no cashier.
        AppStart.runUntil(() -> order.result != null);
        tap(order.findViewById(R.id.tv_submit));
        return next(CashierActivity.class);
    }

    /**
     * Reads the account balance straight from the server, blocking on the first emission, so
     * payment tests compare real amounts rather than what the screen shows; the uid sent is fixed,
     * not taken from the logged-in user.
     */
    private static double balance() throws Exception {
        JSONObject params = new JSONObject().put("uid", "10001").put("flag", "REDUCE");
        return Double.parseDouble(RetrofitFactory.getInstance(RetrofitAppService.class)
                .balance(new HttpBaseInfo(RuntimeEnvironment.getApplication()).getParmas(params)).blockingFirst().getData().getBalance());
    }

    /** Picks the pay type and taps pay. */
    private static void pay(CashierActivity cashier, String payType) throws InterruptedException {
        // The pay type is chosen by its visible label before the confirm button, so the cashier
        // knows which way to pay when confirm is pressed.
        tapText(cashier.getWindow().getDecorView(), payType);
        tapText(cashier.getWindow().getDecorView(), "确认支付");
    }

    private static void enterPayPassword(String password) throws InterruptedException {
        // Takes the most recent dialog, which after a balance pay is the password prompt, so this
        // must be called right after pay and before any other dialog opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(password);
        tap(dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void paysByBalanceAndJoinsTheCourse() throws Exception {
        AppStart.logIn("13800000001", "123456");
        double before = balance();
        VodPlayerActivityNew page = course(18);
        CashierActivity cashier = cashierFor(page);
        pay(cashier, "余额支付");
        enterPayPassword("123456");
        // The cashier finishing is the sign that the balance payment went through.
        AppStart.runUntil(cashier::isFinishing);
        // Course 18 costs 89, so the server balance must drop by exactly that, within a thousandth
        // for floating-point parsing.
        assertEquals(before - 89, balance(), 0.001);
        // the course page under the cashier reloads on the payment and shows the course as joined
        AppStart.runUntil(() -> page.result.getCourse_info().getJoined_status() == 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_bottom_bar_free).getVisibility());
    }

    @Test
    public void aWrongPayPasswordShowsTheServersMessage() throws Exception {
        AppStart.logIn("13800000001", "123456");
        double before = balance();
        CashierActivity cashier = cashierFor(course(17));
        pay(cashier, "余额支付");
        enterPayPassword("000000");
        // The server's refusal text is shown in the cashier's own dialog, so the test waits for it
        // there rather than in a toast.
        AppStart.runUntil(() -> textsIn(cashier.dialog.getWindow().getDecorView()).contains("支付密码错误"));
        // A refused password must leave the balance untouched and the cashier open for another
        // try.
        assertEquals(before, balance(), 0.001);
        assertFalse(cashier.isFinishing());
    }

    @Test
    public void theCartOrderPaidByWeChatOrAlipayStaysUnpaid() throws Exception {
        // A fresh user, so course 7 starts unjoined and the cart starts empty.
        NewUsers.register();
        VodPlayerActivityNew page = course(7);
        tap(page.findViewById(R.id.tv_add2car));
        // The badge appears only once the server has taken the course into the cart.
        AppStart.runUntil(() -> page.findViewById(R.id.tv_car_count).getVisibility() == View.VISIBLE);
        tap(page.findViewById(R.id.ll_car));
        Dialog cart = ShadowDialog.getLatestDialog();
        // The cart dialog fills asynchronously; buying before course 7's row shows would order an
        // empty cart.
        AppStart.runUntil(() -> textsIn(cart.getWindow().getDecorView()).contains("日语五十音"));
        tap(cart.findViewById(R.id.tv_buynow));
        PlaceOrderActivity order = next(PlaceOrderActivity.class);
        AppStart.runUntil(() -> order.result != null);
        tap(order.findViewById(R.id.tv_submit));
        CashierActivity cashier = next(CashierActivity.class);
        pay(cashier, "微信支付");
        // Each payment attempt shows the cashier's dialog; waiting for it to close before the next
        // pay keeps the two attempts from overlapping.
        AppStart.runUntil(() -> !cashier.dialog.isShowing());
        pay(cashier, "支付宝支付");
        AppStart.runUntil(() -> !cashier.dialog.isShowing());
        // Both attempts end unpaid, which the cashier reports with this toast while staying open.
        AppStart.runUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cashier.isFinishing());
        // Reopening course 7 reads its status fresh from the server, proving no attempt joined the
        // course.
        assertEquals(0, course(7).result.getCourse_info().getJoined_status());
    }

    /** A tap on submit before the order preview has come does nothing: no crash and no cashier. */
    @Test
    public void submitBeforeThePreviewHasComeDoesNothing() throws Exception {
        NewUsers.register();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderActivity.class)
                .putExtra("type", 0).putExtra("type_id", "7");
        // up to resume only: visible() runs the main looper, which would deliver the preview
        PlaceOrderActivity order = Robolectric.buildActivity(PlaceOrderActivity.class, intent).create().start().resume().get();
        assertNull(order.result);
        tap(order.findViewById(R.id.tv_submit));
        // Waiting for the preview after the tap proves the tap came first and was dropped, not
        // merely queued until the data arrived.
        AppStart.runUntil(() -> order.result != null);
        // No activity was started, so no cashier followed the early submit.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void usingThePointsLowersTheAmountToPay() throws Exception {
        NewUsers.register();
        tap(course(7).findViewById(R.id.tv_buynow));
        PlaceOrderActivity order = next(PlaceOrderActivity.class);
        AppStart.runUntil(() -> order.result != null);
        // Ticks the points so they are taken off the price at once, without a server round trip
        // before the assertion.
        tap(order.findViewById(R.id.iv_jifen));
        // The price is looked up inside the bottom bar only, so another tv_price elsewhere on the
        // order page cannot be read by mistake; course 7 is 59 by the cart test's 128 minus 69, so
        // the points take 2 off.
        assertEquals("￥57.0", ((TextView) order.findViewById(R.id.ll_bottom).findViewById(R.id.tv_price)).getText().toString());
        tap(order.findViewById(R.id.tv_submit));
        // The cashier must ask for the discounted amount, showing the points went with the
        // submitted order.
        assertTrue(AppStart.textsOnScreen(next(CashierActivity.class)).contains("￥57.0"));
    }

    @Test
    public void theCartTotalFollowsTheTickedCoursesAndADeletionRecountsTheBadge() throws Exception {
        NewUsers.register();
        // Course 11 is added from its own page first; the cart is per user, so course 7's page
        // later counts both.
        tap(course(11).findViewById(R.id.tv_add2car));
        VodPlayerActivityNew page = course(7);
        tap(page.findViewById(R.id.tv_add2car));
        // The badge reads 2 only after course 7's add is confirmed by the server.
        AppStart.runUntil(() -> "2".equals(((TextView) page.findViewById(R.id.tv_car_count)).getText().toString()));
        tap(page.findViewById(R.id.ll_car));
        Dialog cart = ShadowDialog.getLatestDialog();
        // The cart total with both courses ticked.
        AppStart.runUntil(() -> textsIn(cart.getWindow().getDecorView()).contains("￥128.0"));

        // Tapping a row's title unticks that course; 128 minus course 7 leaves 69, and the old
        // total must be gone so the check does not pass on a stale label.
        tapText(cart.getWindow().getDecorView(), "日语五十音");
        AppStart.runUntil(() -> textsIn(cart.getWindow().getDecorView()).contains("￥69.0")
                && !textsIn(cart.getWindow().getDecorView()).contains("￥128.0"));

        RecyclerView rows = cart.findViewById(R.id.rv_data);
        // A long press on a row asks for confirmation; only the positive button deletes.
        rows.getChildAt(0).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The deletion recounts the badge on the course page under the dialog, from 2 to 1.
        AppStart.runUntil(() -> "1".equals(((TextView) page.findViewById(R.id.tv_car_count)).getText().toString()));
    }

    @Test
    public void aCourseThatShipsTakesTheAddressEnteredOnTheAddressPage() throws Exception {
        NewUsers.register();
        tap(course(19).findViewById(R.id.tv_buynow));
        PlaceOrderActivity order = next(PlaceOrderActivity.class);
        // A course that ships shows the add-address prompt in the order header until an address
        // exists.
        AppStart.runUntil(() -> textsIn(order.headerView).contains("+ 添加收货地址"));
        // Points are ticked before leaving so the test can check they survive the reload after the
        // address returns.
        tap(order.findViewById(R.id.iv_jifen));
        tap(order.findViewById(R.id.ll_address_add));
        AddressH5 address = next(AddressH5.class);
        WebView web = address.findViewById(R.id.webView);
        String url = System.getProperty("lightclassroom.server") + "#/address";
        // The address screen is a web page served by the local server at its #/address route.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebPages.assertServed(url);
        // the page's part: the address recorded, then the screen closed through the bridge
        WebPages.call("address/save", "consignee", "张三", "mobile", "13700000000",
                "address_info", "北京市海淀区学院路1号");
        ((AddressH5.JsInteration) shadowOf(web).getJavascriptInterface("control")).setAddress();
        assertTrue(address.isFinishing());
        // Robolectric does not route results between activities, so the address screen's result
        // code is handed to the order by hand, which makes the order reload its header.
        shadowOf(order).receiveResult(address.getIntent(), shadowOf(address).getResultCode(), null);
        AppStart.runUntil(() -> textsIn(order.headerView).containsAll(Arrays.asList("张三", "13700000000", "北京市海淀区学院路1号")));
        // the points stay on across the reload: the price shown is what the cashier asks
        TextView price = order.findViewById(R.id.ll_bottom).findViewById(R.id.tv_price);
        // Course 19 with the points ticked comes to 97; the same figure on the cashier shows the
        // reload kept the points.
        assertEquals("￥97.0", price.getText().toString());
        // the order carries the address's id, and goes on to the cashier
        tap(order.findViewById(R.id.tv_submit));
        assertTrue(AppStart.textsOnScreen(next(CashierActivity.class)).contains("￥97.0"));
    }
}
