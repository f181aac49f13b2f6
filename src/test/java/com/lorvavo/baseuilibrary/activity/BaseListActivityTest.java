/*
 * Drives a minimal list screen under Robolectric to check the paging behaviour of
 * BaseListActivity. ListScreen builds an IRecyclerView with the load-more footer in code and
 * counts each onLoadingMore call. The test appends a full page and then a partial page, calls
 * onLoadMore after each, and checks both that count and which footer state is visible.
 */
package com.lorvavo.baseuilibrary.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The paging rule of the list screens: a page holds 20 rows, so after a full page the next one is
 * asked for, and a partial page ends the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

    @Test
    public void aFullPageAsksForTheNextAndAPartialPageEndsTheList() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class);
        // The theme is set on the not-yet-created activity, so it is in place when setup() runs
        // onCreate and the views are inflated.
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ListScreen screen = controller.setup().get();
        // The same footer view is read after both loads, so the asserts see how its state changes.
        View footer = screen.iRecyclerView.getLoadMoreFooterView();

        // After 20 rows, onLoadMore should ask the screen for one page and show the loading
        // indicator.
        screen.appendListData(rows(20));
        screen.onLoadMore();
        assertEquals(1, screen.pagesAsked);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_loading).getVisibility());

        // Five rows are fewer than a page. The next onLoadMore must not ask again: the count stays
        // at 1, the end marker shows, and the loading indicator is hidden.
        screen.appendListData(rows(5));
        screen.onLoadMore();
        assertEquals(1, screen.pagesAsked);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.footer_the_end).getVisibility());
        assertEquals(View.GONE, footer.findViewById(R.id.footer_loading).getVisibility());
        assertEquals(2, screen.getListPage());
    }

    /**
     * Builds count distinct rows, from "row 0" to "row (count - 1)".
     */
    private static List<String> rows(int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add("row " + i);
        }
        return rows;
    }

    /** A list screen as the app lays them out: rv_data, with the load-more footer layout. */
    public static class ListScreen extends BaseListActivity {

        /**
         * Counts onLoadingMore calls, one per page the base activity asks for.
         */
        int pagesAsked;

        @Override
        protected int getContentViewResId() {
            // No layout resource; the content view is set in code in initConfigs.
            return 0;
        }

        @Override
        protected void initConfigs(Bundle savedInstanceState) {
            // Calls super before building the list.
            super.initConfigs(savedInstanceState);
            // The attribute set gives the list its load-more footer, whose footer_loading and
            // footer_the_end views the test inspects.
            IRecyclerView list = new IRecyclerView(this, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.loadMoreFooterLayout, "@layout/layout_irecyclerview_load_more_footer")
                    .build());
            list.setId(R.id.rv_data);
            setContentView(list);
        }

        @Override
        public RecyclerView.LayoutManager getLayoutManager() {
            return new LinearLayoutManager(this);
        }

        @Override
        public OnListItemCallBack getOnListItemCallBack() {
            return null;
        }

        @Override
        public ListBaseAdapter getAdapter() {
            // Rows are bare TextViews, because the test checks paging and not how rows look.
            return new ListBaseAdapter<String>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }
            };
        }

        @Override
        public boolean getLoadMoreEnabled() {
            // Load-more is on and refresh is off, so only the load-more path takes part in the
            // test.
            return true;
        }

        @Override
        public boolean getRefreshEnabled() {
            return false;
        }

        @Override
        public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onListScrollStateChange(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onRefreshing() {
        }

        @Override
        public void onLoadingMore() {
            // Read by the test as pagesAsked after each onLoadMore.
            pagesAsked++;
        }

        @Override
        public View getHeaderView() {
            return null;
        }

        @Override
        public View getFooterView() {
            return null;
        }
    }
}
