/*
 * Checks the wallet screens against the local server: the balance and its records, the points
 * records, a redeem code, and the purchase list. The first test reads the balance through the
 * Retrofit service itself. The wallet's text is therefore compared with the server's figure rather
 * than a fixed amount. The redeem test uses a new user and checks both the toast and that user's
 * own record in the points list.
 */
package com.lorvavo.lightclassroom.main.activity;

import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.open;
import static com.lorvavo.lightclassroom.UserActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvavo.httplibrary.http.HttpBaseInfo;
import com.lorvavo.httplibrary.http.RetrofitFactory;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.NewUsers;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.http.RetrofitAppService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet: balance and points with their records, redeeming a points code, and the purchase records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void theWalletShowsTheBalanceAndThePointsWithTheirRecords() throws Exception {
        AppStart.logIn("13800000001", "123456");
        // blockingFirst waits for the reply before the wallet opens, so the expected text is known
        // in advance.
        String balance = RetrofitFactory.getInstance(RetrofitAppService.class).balance(new HttpBaseInfo(RuntimeEnvironment
                .getApplication()).getParmas(new JSONObject().put("uid", "10001"))).blockingFirst().getData().getBalance();
        MyBalletActivity wallet = open(MyBalletActivity.class);
        // The wallet shows the amount followed by 元, so the expected text is built the same way.
        waitFor(wallet, balance + "元");

        tap(wallet.findViewById(R.id.ll_balance));
        MyBalance income = next(MyBalance.class);
        waitFor(income, "余额充值");
        // Tapping ll_two switches the record list, and the wait finds the course purchase there.
        tap(income.findViewById(R.id.ll_two));
        waitFor(income, "购买课程《Excel 高效办公》");

        // The wallet is still built behind the income screen, so its points entry can be tapped
        // directly.
        tap(wallet.findViewById(R.id.ll_jifen));
        MyIntegral points = next(MyIntegral.class);
        waitFor(points, "兑换码兑换");
        tap(points.findViewById(R.id.ll_two));
        waitFor(points, "购课抵扣");
    }

    @Test
    public void aRedeemCodeAddsPointsToTheUsersRecords() throws Exception {
        NewUsers.register();
        MyIntegral points = open(MyIntegral.class);
        // Waits for the 20 the screen shows before starting the redeem.
        waitFor(points, "20");
        tap(points.findViewById(R.id.tv_ok));
        TextModifyActivity redeem = next(TextModifyActivity.class);
        ((EditText) redeem.findViewById(R.id.et_input)).setText("20240003");
        tap(redeem.findViewById(R.id.ll_right));
        // The redeem screen finishes once the server accepts the code. The toast then names the 30
        // points gained.
        AppStart.runUntil(redeem::isFinishing);
        assertEquals("兑换成功，获得30汇宝儿", ShadowToast.getTextOfLatestToast());
        // the header follows any points screen's reload, so the user's own record is read from the list
        waitFor(points, "兑换码兑换");
        List<String> texts = AppStart.textsOnScreen(points);
        // The user's own amount sits two texts after the redeem label. For example, in [...,
        // 兑换码兑换, x, 30, ...] the label's index plus 2 picks 30.
        assertEquals("30", texts.get(texts.indexOf("兑换码兑换") + 2));
    }

    @Test
    public void thePurchaseRecordsListTheBoughtCourses() throws Exception {
        AppStart.logIn("13800000001", "123456");
        BuyRecordListActivity records = open(BuyRecordListActivity.class);
        waitFor(records, "Excel 高效办公");
        // Both the waited course and a second bought course must be listed.
        assertTrue(AppStart.textsOnScreen(records).contains("手机摄影入门"));
    }
}
