/*
 * Provides a base activity for lists in an IRecyclerView with optional pull-to-refresh and
 * load-more. initViews wires the layout manager, adapter, footer retry, refresh and load-more
 * listeners, scroll tracking, item callback and optional header and footer views, and stops early
 * if rv_data, the layout manager or the adapter is missing. Refresh and load-more events go to the
 * abstract onRefreshing and onLoadingMore methods. A page size of 20, inferred from the adapter's
 * list size, decides both whether to load more and getListPage.
 */
package com.lorvavo.baseuilibrary.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;

import java.util.List;

public abstract class BaseListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    public IRecyclerView iRecyclerView;
    LoadMoreFooterView loadMoreFooterView;
    OnListItemCallBack onListItemCallBack;
    /**
     * Running totals of the onScrolled deltas since the view was set up; nothing here resets them
     * on refresh or clear.
     */
    int scrollDX;
    int scrollDY;
    public ListBaseAdapter listBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void handleMsg(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Each early return leaves the later fields null; the public helpers below check
        // listBaseAdapter before using it.
        if (findViewById(R.id.rv_data) == null) {
            return;
        }
        iRecyclerView = (IRecyclerView) findViewById(R.id.rv_data);
        if (getLayoutManager() == null) {
            return;
        }
        iRecyclerView.setLayoutManager(getLayoutManager());
        listBaseAdapter = getAdapter();
        if (listBaseAdapter == null) {
            return;
        }
        iRecyclerView.setIAdapter(listBaseAdapter);
        // The footer's retry button goes through onLoadMore, so a retry passes the same page-size
        // check as a scroll.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                @Override
                public void onRetry(LoadMoreFooterView view) {
                    onLoadMore();
                }
            });
        }
        // The same flags both configure the view and decide which listeners are attached.
        iRecyclerView.setLoadMoreEnabled(getLoadMoreEnabled());
        iRecyclerView.setRefreshEnabled(getRefreshEnabled());
        if (getLoadMoreEnabled()) {
            iRecyclerView.setOnLoadMoreListener(this);
        }
        if (getRefreshEnabled()) {
            iRecyclerView.setOnRefreshListener(this);
        }
        iRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onListScrollStateChange(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onListScrolled gets cumulative totals, not deltas: scrolls of 30 and then 20
                // pixels down report dy as 30 and then 50.
                scrollDX += dx;
                scrollDY += dy;
                onListScrolled(recyclerView, scrollDX, scrollDY);
            }
        });

        onListItemCallBack = getOnListItemCallBack();
        // The callback is passed to the adapter even if the subclass returns null.
        listBaseAdapter.setOnListItemCallBack(onListItemCallBack);
        View headerView = getHeaderView();
        if (headerView != null)
            iRecyclerView.addHeaderView(headerView);
        View footerView = getFooterView();
        if (footerView != null)
            iRecyclerView.addFooterView(footerView);
    }

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract OnListItemCallBack getOnListItemCallBack();

    public abstract ListBaseAdapter getAdapter();

    public abstract boolean getLoadMoreEnabled();

    public abstract boolean getRefreshEnabled();

    public abstract void onListScrolled(RecyclerView recyclerView, int dx, int dy);

    public abstract void onListScrollStateChange(RecyclerView recyclerView, int newState);

    public abstract void onRefreshing();

    public abstract void onLoadingMore();

    public abstract View getHeaderView();

    public abstract View getFooterView();

    @Override
    public void onRefresh() {
        onRefreshing();
    }

    @Override
    public void onLoadMore() {
        if (listBaseAdapter != null) {
            // pages hold 20 items; a partial page means the list is complete
            if (listBaseAdapter.getmDataList().size() % 20 == 0) {
                // The footer shows LOADING only when it allows more loading and the adapter has
                // items, but onLoadingMore is called either way; with 40 items (40 % 20 == 0) it
                // loads, with 45 the footer is set to THE_END.
                if (loadMoreFooterView != null && loadMoreFooterView.canLoadMore() && iRecyclerView.getIAdapter().getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                }
                onLoadingMore();
            } else if (loadMoreFooterView != null) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }

    public void onLoadMoreFinish(LoadMoreFooterView.Status state) {
        // Subclasses call this with the outcome of a load, such as THE_END or an error state, to
        // update the footer.
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setStatus(state);
        }
    }


    public void setRefreshing(boolean isable) {
        // Requires initViews to have found rv_data.
        iRecyclerView.setRefreshing(isable);
    }

    public void clearListDat() {
        if (listBaseAdapter != null)
            listBaseAdapter.clear();
    }

    public void notifyDataSetChanged() {
        if (listBaseAdapter != null)
            listBaseAdapter.notifyDataSetChanged();
    }

    public void appendListData(List list) {
        if (listBaseAdapter != null)
            listBaseAdapter.append(list);
    }

    public Object getListItem(int position) {
        if (listBaseAdapter != null)
            return listBaseAdapter.getmDataList().get(position);
        return null;
    }

    public int getListCount() {
        if (listBaseAdapter != null)
            return listBaseAdapter.getmDataList().size();
        return 0;
    }

    public int getListPage() {
        if (listBaseAdapter != null) {
            // The page count rounds up: 40 items give 2, 45 give 3, and 0 give 0; without an
            // adapter the result is 1.
            return listBaseAdapter.getmDataList().size() % 20 == 0 ? listBaseAdapter.getmDataList().size() / 20 : listBaseAdapter.getmDataList().size() / 20 + 1;
        }
        return 1;
    }

}
