/*
 * Opens the search results with an empty keyword, taps the view-all row and follows it into
 * CourseListActivity. There it waits for a first page of 20 courses and scrolls to the last row,
 * which should bring the total to 21. A further half second of looping, followed by a recheck,
 * fails the test if the second page is added again.
 */
package com.lorvavo.lightclassroom.main.activity;

import static com.lorvavo.lightclassroom.UserActions.next;
import static com.lorvavo.lightclassroom.UserActions.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvavo.lightclassroom.AppStart;
import com.lorvavo.lightclassroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A course list longer than a page loads its second page when scrolled to the end. */
@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest {

    @Test
    public void scrollingToTheEndLoadsTheSecondPage() throws Exception {
        // an empty search, as SearchHomeActivity opens it, matches all 21 courses
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // Waits until a known course title shows, so the view-all row holds loaded results before
        // it is tapped.
        AppStart.runUntil(() -> AppStart.textsOnScreen(result).contains("Excel 高效办公"));
        tap(result.findViewById(R.id.ll_course_viewall));
        CourseListActivity list = next(CourseListActivity.class);
        AppStart.runUntil(() -> list.listBaseAdapter.getmDataList().size() == 20);

        RecyclerView rows = list.findViewById(R.id.rv_data);
        // Reaching the last row is what asks for the next page.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppStart.runUntil(() -> list.listBaseAdapter.getmDataList().size() == 21);
        // Keeps the loop running for 500 ms of wall time, so a repeated page request can land
        // before the final count is checked.
        long until = System.currentTimeMillis() + 500;
        AppStart.runUntil(() -> System.currentTimeMillis() > until);
        assertEquals(21, list.listBaseAdapter.getmDataList().size());
    }
}
