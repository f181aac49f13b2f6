/*
 * Checks the sales figures pages as a salesperson, an agent and a teacher see them, and the
 * agent's team page. Each figures page is SalerActivity opened with the user's role and must load
 * its route from the local server; the amounts are then read through the same sale/figures call
 * its script makes. A balance payment made straight through the app's Retrofit service must raise
 * all three users' figures, and the team page's delete runs through the JavaScript bridge, a
 * native confirm dialog and back into the page.
 */
package com.lorvavo.lightclassroom.xiaoshou;

import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.httplibrary.http.User;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.WebPages;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 我的业绩 by role (SalerActivity) and the agent's team (SaleListActivity), figured from the server's orders. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    /** 我的业绩 as MyFragment opens it for the user's role, checked to load the route's page from the server. */
    private static SalerActivity figuresPage(User user, String route) throws Exception {
        // The role comes from the logged-in user, as MyFragment passes it; the page chooses its
        // route from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalerActivity.class).putExtra("role", user.getRole());
        SalerActivity screen = Robolectric.buildActivity(SalerActivity.class, intent).setup().get();
        String url = System.getProperty("lightclassroom.server") + "#/" + route;
        // The route loaded must match the one given, proving the role selected the right page.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        WebPages.assertServed(url);
        return screen;
    }

    /** The figures the page shows, read as its script reads them: sale/figures. */
    private static double amount(String mobile, String route) throws Exception {
        // Logs in as the account first, so the figures read are that user's.
        figuresPage(AppStart.logIn(mobile, "123456"), route);
        return WebPages.call("sale/figures").getAsJsonObject().get("amount").getAsDouble();
    }

    @Test
    public void aPaidOrderAddsToTheBuyersSalesUserTheirAgentAndTheCoursesTeacher() throws Exception {
        // Each account is paired with the route its role opens; the route also serves as the
        // assertion message.
        String[][] accounts = {{"13800000002", "saleUser"}, {"13800000003", "saleAgents"}, {"13800000004", "teacher"}};
        double[] before = new double[accounts.length];
        // Amounts are read before the purchase so the test holds for any figures already on the
        // server.
        for (int i = 0; i < accounts.length; i++) before[i] = amount(accounts[i][0], accounts[i][1]);
        // 13800000002 brought this buyer; 高效会议技巧 (39 yuan) is the teacher 王明's, whom 13800000004 is
        User buyer = AppStart.logIn("13800000001", "123456");
        RetrofitAppService service = RetrofitFactory.getInstance(RetrofitAppService.class);
        HttpBaseInfo info = new HttpBaseInfo(RuntimeEnvironment.getApplication());
        // Submits an order for course 4 and keeps its pay serial, which the balance payment needs.
        String sn = service.ordersubmit(info.getParmas(new JSONObject().put("uid", buyer.getUid()).put("cids", "4")))
                .blockingFirst().getData().getPay_sn();
        service.orderBalancepay(info.getParmas(new JSONObject().put("uid", buyer.getUid()).put("pay_sn", sn)
                .put("pay_type", "balance").put("pay_password", "123456"))).blockingFirst();
        // Each of the three must gain the course's 39; a mismatch names the route of the account
        // that failed.
        for (int i = 0; i < accounts.length; i++) assertEquals(accounts[i][1], before[i] + 39, amount(accounts[i][0], accounts[i][1]), 0.001);
    }

    @Test
    public void theAgentDeletesASalesUserFromTheTeam() throws Exception {
        // The agent's figures page carries the team link.
        SalerActivity figures = figuresPage(AppStart.logIn("13800000003", "123456"), "saleAgents");
        tapText(figures.getWindow().getDecorView(), "管理销售");
        SaleListActivity team = next(SaleListActivity.class);
        WebView web = team.findViewById(R.id.webView);
        String url = System.getProperty("lightclassroom.server") + "#/saleList";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebPages.assertServed(url);
        // The bridge the team page's script calls as control.
        SaleListActivity.JsInteration control = (SaleListActivity.JsInteration) shadowOf(web).getJavascriptInterface("control");
        assertTrue(WebPages.call("sale/figures").toString().contains("销售小李"));
        // the page's 删除 asks through the bridge; the dialog's 删除 calls the page's setConfirm, which removes the user
        control.getConfirm();
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button answers the page by loading setConfirm into the web view.
        AppStart.runUntil(() -> "javascript:setConfirm()".equals(shadowOf(web).getLastLoadedUrl()));
        // The removal the page would then make, sent with the sales user's uid; the list it
        // returns must lose that user and keep the others.
        String after = WebPages.call("sale/remove", "sale_uid", "10005").toString();
        assertFalse(after.contains("销售小李"));
        assertTrue(after.contains("学员小红"));
    }
}
