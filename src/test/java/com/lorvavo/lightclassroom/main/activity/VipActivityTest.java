/*
 * Checks the VIP card screen. Each test opens it with an explicit intent and waits until the 年卡
 * card is listed. A newly registered user sees the buy label. Clicking the first card and then buy
 * starts the cashier, which must show that card's price. A logged-in member sees the renew label
 * with the expiry date instead.
 */
package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.NewUsers;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.order.CashierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The VIP cards: buying the picked card opens the cashier on its price; a member sees renew and the expiry. */
@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    private static VipActivity open() throws Exception {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipActivity.class)).setup().get();
        // Every check below reads the card list, so the helper returns only after the server's
        // cards are on screen.
        AppStart.runUntil(() -> AppStart.textsOnScreen(vip).contains("年卡"));
        return vip;
    }

    @Test
    public void buyingThePickedCardOpensTheCashierOnItsPrice() throws Exception {
        NewUsers.register();
        VipActivity vip = open();
        assertTrue(AppStart.textsOnScreen(vip).contains("立即购买"));
        ((RecyclerView) vip.findViewById(R.id.rv_vip_list)).getChildAt(0).performClick();
        vip.findViewById(R.id.tv_buy).performClick();

        // The one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals. Polling stops at the first started activity.
        Intent[] started = new Intent[1];
        AppStart.runUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The cashier is built from the captured intent, so it receives the extras the VIP screen
        // put in it.
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, started[0]).setup().get();
        List<String> texts = AppStart.textsOnScreen(cashier);
        assertTrue(texts.toString(), texts.contains("￥30.0"));
    }

    @Test
    public void aMemberSeesRenewAndTheExpiry() throws Exception {
        AppStart.logIn("13800000002", "123456");
        List<String> texts = AppStart.textsOnScreen(open());
        // The member's label and the exact expiry text must both be present.
        assertTrue(texts.toString(), texts.contains("立即续费") && texts.contains("有效期至2030-12-31 23:59:59"));
    }
}
