/*
 * Searches from the hot word 摄影 and checks that the results list matching teacher and live texts
 * but not an unrelated course. It then types 日语 and submits it with the keyboard's search action.
 * Finally it searches 日语 again from the history list. The home screen must list the newer word
 * above the older one and hold exactly two history entries. Deleting one row must leave one.
 */
package com.lorvavo.lightclassroom.main.activity;

import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.open;
import static com.lorvavo.lightclassroom.UserActions.tap;
import static com.lorvavo.lightclassroom.UserActions.tapText;
import static com.lorvavo.lightclassroom.UserActions.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Searching from a hot word or the typed box shows the matches, and the history keeps the words newest first. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void hotWordsAndTypedWordsShowTheirMatchesAndStayInTheHistory() throws Exception {
        SearchHomeActivity search = open(SearchHomeActivity.class);
        waitFor(search, "摄影");
        tapText(search.findViewById(R.id.lv_search_hot), "摄影");
        SearchResultActivity result = next(SearchResultActivity.class);
        waitFor(result, "手机摄影入门");
        List<String> texts = AppStart.textsOnScreen(result);
        assertTrue(texts.toString(), texts.contains("陈曦") && texts.contains("摄影作品点评直播"));
        assertFalse(texts.toString(), texts.contains("Excel 高效办公"));

        EditText box = search.findViewById(R.id.et_condition);
        box.setText("日语");
        // Sends the keyboard's search action, the same path a user's search key takes.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(next(SearchResultActivity.class), "日语五十音");

        RecyclerView history = search.findViewById(R.id.rv_data);
        tapText(history, "日语");
        // Takes the result screen opened by the history tap; its contents are not checked.
        next(SearchResultActivity.class);
        texts = AppStart.textsOnScreen(search);
        // The first 日语 comes before the last 摄影 in screen order, so the later search sits above
        // the earlier one.
        assertTrue(texts.toString(), texts.indexOf("日语") < texts.lastIndexOf("摄影"));
        // Searching 日语 a second time leaves two entries, so a repeated word is not stored twice.
        assertEquals(2, search.listBaseAdapter.getmDataList().size());
        tap(history.getLayoutManager().findViewByPosition(2).findViewById(R.id.ll_delete));
        assertEquals(1, search.listBaseAdapter.getmDataList().size());
    }
}
