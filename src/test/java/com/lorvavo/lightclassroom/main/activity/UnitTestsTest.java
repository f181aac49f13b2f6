/*
 * Exercises the unit test flow. The user enters an admission number on the history screen, which
 * opens the exam web page and its script bridge. The local server scores the attempt, and the card
 * list leads to the cashier. The times helper reads the attempt counter off the history screen.
 * The history helper opens that screen, waits for the counter to load, then enters a number and
 * confirms it. The main test records the count, confirms the dialog, and checks that opening the
 * exam page alone adds no attempt. It then drives the bridge and the server calls the page would
 * make, and expects the count to rise by one with the score shown.
 */
package com.lorvavo.lightclassroom.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.WebPages;
import com.lorvavo.lightclassroom.order.CashierActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitTestsTest {

    /**
     * While the counter text is empty this returns -1, so callers can wait for a value of 0 or
     * more. Otherwise it strips the 次 suffix: for example, 3次 gives 3. Any other extra character
     * makes parseInt throw.
     */
    private static int times(Activity history) {
        String text = ((TextView) history.findViewById(R.id.tv_times)).getText().toString();
        return text.isEmpty() ? -1 : Integer.parseInt(text.replace("次", ""));
    }

    private static Activity history(String card) throws Exception {
        Activity history = StudyHelper.open(StudyUnitTestHistoryActivity.class, null);
        // The counter must have loaded before the number is entered and submitted. The main test
        // also reads it right after this helper returns.
        AppStart.runUntil(() -> times(history) >= 0);
        ((EditText) history.findViewById(R.id.et_card_id)).setText(card);
        StudyHelper.tap(history.findViewById(R.id.tv_ok));
        return history;
    }

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /**
     * The seeded user's admission number opens the exam page of the local server. Its attempt begins when the
     * page starts it; the page shows the time and keeps the answers for the answer card, and its submission is
     * scored: the history counts it with its high score, and 我的成绩 opens its result page.
     */
    @Test
    public void examTakenWithAdmissionNumberIsScored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = System.getProperty("lightclassroom.server");
        AppStart.logIn("13800000001", "123456");
        Activity history = history("2438855");
        int before = times(history);
        // Confirming a number shows an AlertDialog naming the exam. The wait needs both that type
        // and a showing dialog before the message is read.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("摄影基础单元测评"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking leaves the intent in place, so the next line can take the same one and start it.
        AppStart.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity exam = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        WebView web = exam.findViewById(R.id.webView);
        assertEquals(server + "#/unitTest", shadowOf(web).getLastLoadedUrl());
        WebPages.assertServed(shadowOf(web).getLastLoadedUrl());
        // A second history screen, opened after the exam page has loaded, must still show the old
        // count. This shows that opening the page alone records no attempt.
        Activity unused = StudyHelper.open(StudyUnitTestHistoryActivity.class, null);
        AppStart.runUntil(() -> times(unused) >= 0);
        assertEquals(before, times(unused));

        StudyUnitTestH5.JsInteration page = (StudyUnitTestH5.JsInteration) shadowOf(web).getJavascriptInterface("control");
        // Starts the attempt on the server with the test id the bridge hands out, as the page
        // would. The reply carries the questions, four here, and the time limit in minutes.
        JsonObject card = WebPages.call("unit/start", "test_sn", page.getTypeid()).getAsJsonObject();
        assertEquals(4, card.getAsJsonArray("questions").size());
        // Feeding the minutes and answers through the bridge makes the exam header shown, which
        // the following wait needs.
        page.setMinute(card.get("minutes").getAsString());
        page.setAnswers("[0,1,0,0]");
        AppStart.runUntil(() -> exam.findViewById(R.id.ll_unittest).isShown());
        // The right-hand button opens the answer card, passing the answers in the params extra
        // exactly as given to setAnswers.
        StudyHelper.tap(exam.findViewById(R.id.ll_right));
        Intent answerCard = shadowOf(app).getNextStartedActivity();
        assertEquals(server + "#/answerCard", answerCard.getStringExtra("url"));
        assertEquals("[0,1,0,0]", answerCard.getStringExtra("params"));
        // The array [0,1,0,0] and the comma form 0,1,0,0 carry the same choices. Submitting them
        // scores 100 on the seeded exam.
        assertEquals(100, WebPages.call("unit/submit", "test_sn", page.getTypeid(), "answers", "0,1,0,0")
                .getAsJsonObject().get("score").getAsInt());

        Activity again = StudyHelper.open(StudyUnitTestHistoryActivity.class, null);
        // The history must count exactly one attempt more than before, and it must show the 100
        // score.
        AppStart.runUntil(() -> times(again) == before + 1);
        assertTrue(AppStart.textsOnScreen(again).contains("100分"));
        StudyHelper.tap(again.findViewById(R.id.ll_ceping_detail));
        Activity scores = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> StudyHelper.rowWithText(scores.getWindow().getDecorView(), "摄影基础单元测评") != null);
        // Within the exam's row, the view button opens the result page, whose URL carries the test
        // id.
        StudyHelper.tap(StudyHelper.rowWithText(scores.getWindow().getDecorView(), "摄影基础单元测评").findViewById(R.id.tv_view));
        String result = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        WebPages.assertServed(result);
        // Keeps only the digits after test_sn=. For example, a URL ending in test_sn=42&x=1 gives
        // 42. A URL without that parameter would pass through unchanged.
        String testId = result.replaceAll(".*test_sn=(\\d+).*", "$1");
        assertEquals(100, WebPages.call("unit/result", "test_sn", testId).getAsJsonObject().get("score").getAsInt());
    }

    /** A number the server does not know shows its message, and no exam opens. */
    @Test
    public void unknownAdmissionNumberShowsServerMessage() throws Exception {
        // A newly registered user keeps this test apart from the seeded user's attempts.
        StudyHelper.register("13933330004");
        history("1234567");
        AppStart.runUntil(() -> "准考证号不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started, so the unknown number opens no exam.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Without a card, the card list: a tapped card is ordered and goes to the cashier. */
    @Test
    public void cardListOrdersCardAtCashier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StudyHelper.register("13933330005");
        Activity history = StudyHelper.open(StudyUnitTestHistoryActivity.class, null);
        StudyHelper.tap(history.findViewById(R.id.tv_has_nocard));
        Activity cards = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> StudyHelper.rowWithText(cards.getWindow().getDecorView(), "英语口语单元测评") != null);
        StudyHelper.tap(StudyHelper.rowWithText(cards.getWindow().getDecorView(), "英语口语单元测评"));
        // Peeks without taking the intent until the next started activity is the cashier. Then it
        // is taken and started.
        AppStart.runUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(CashierActivity.class.getName());
        });
        Activity cashier = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        // The cashier shows the tapped card's price.
        assertTrue(AppStart.textsOnScreen(cashier).contains("￥19.9"));
    }
}
