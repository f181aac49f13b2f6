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
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.StudyHelper;
import com.lorvavo.lightclassroom.order.CashierActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitTestsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    private static int times(Activity history) {
        String text = ((TextView) history.findViewById(R.id.tv_times)).getText().toString();
        return text.isEmpty() ? -1 : Integer.parseInt(text.replace("次", ""));
    }

    private static Activity history(String card) throws Exception {
        Activity history = StudyHelper.open(StudyUnitTestHistoryActivity.class, null);
        AppStart.runUntil(() -> times(history) >= 0);
        ((EditText) history.findViewById(R.id.et_card_id)).setText(card);
        StudyHelper.tap(history.findViewById(R.id.tv_ok));
        return history;
    }

    @After
    public void closeActivities() {
        StudyHelper.closeAll();
    }

    /** The seeded user's admission number opens the exam; the attempt then waits for its result in my scores. */
    @Test
    public void admissionNumberStartsTestThatWaitsForResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.logIn("13800000001", "123456");
        Activity history = history("2438855");
        int before = times(history);
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("摄影基础单元测评"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent exam = shadowOf(app).getNextStartedActivity();
        assertEquals(StudyUnitTestH5.class.getName(), exam.getComponent().getClassName());
        assertEquals("2438855", exam.getStringExtra("card_id"));

        StudyHelper.tap(history.findViewById(R.id.ll_ceping_detail));
        Activity scores = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        AppStart.runUntil(() -> StudyHelper.rowWithText(scores.getWindow().getDecorView(), "摄影基础单元测评") != null);
        StudyHelper.tap(StudyHelper.rowWithText(scores.getWindow().getDecorView(), "摄影基础单元测评").findViewById(R.id.tv_wait_result));
        Activity waiting = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        assertTrue(((TextView) waiting.findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d~.*"));

        Activity again = StudyHelper.open(StudyUnitTestHistoryActivity.class, null);
        AppStart.runUntil(() -> times(again) == before + 1);
    }

    /** A number the server does not know shows its message, and no exam opens. */
    @Test
    public void unknownAdmissionNumberShowsServerMessage() throws Exception {
        StudyHelper.register("13933330004");
        history("1234567");
        AppStart.runUntil(() -> "准考证号不存在".equals(ShadowToast.getTextOfLatestToast()));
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
        AppStart.runUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(CashierActivity.class.getName());
        });
        Activity cashier = StudyHelper.start(shadowOf(app).getNextStartedActivity());
        assertTrue(AppStart.textsOnScreen(cashier).contains("￥19.9"));
    }
}
