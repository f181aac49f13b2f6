/*
 * Builds a paged list screen inside a fragment. initViews, which overrides BaseFragment's, finds
 * rv_data and asks the subclass for the layout manager, adapter, on/off switches, row callback,
 * header and footer. It then wires IRecyclerView's pull-to-refresh and load-more events to
 * onRefreshing and onLoadingMore. Paging counts the adapter's rows in pages of 20, and the
 * subclass reports each load's result through onLoadMoreFinish to set the footer. The data helpers
 * all go through listBaseAdapter, doing nothing or returning a default while it is null.
 */
package com.lorvavo.baseuilibrary.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.lorvavo.baseuilibrary.R;
import com.lorvavo.baseuilibrary.callback.OnListItemCallBack;
import com.lorvavo.baseuilibrary.widget.footer.LoadMoreFooterView;

import java.util.List;

/**
 * The fragment twin of BaseListActivity: the IRecyclerView rv_data of the fragment's layout, with
 * pull-to-refresh, the load-more footer and pages of 20 rows.
 */
public abstract class BaseListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    public IRecyclerView iRecyclerView;
    LoadMoreFooterView loadMoreFooterView;
    OnListItemCallBack onListItemCallBack;
    /**
     * Only onScrolled changes these; clearListDat and setListBaseAdapter leave them as they are.
     */
    int scrollDX;
    int scrollDY;
    public ListBaseAdapter listBaseAdapter;

    /**
     * As in BaseListActivity, setup stops early when there is no rv_data, no layout manager or no
     * adapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (mView.findViewById(R.id.rv_data) == null) {
            return;
        }
        iRecyclerView = (IRecyclerView) mView.findViewById(R.id.rv_data);
        // getLayoutManager runs twice, here and on the next line, and only the second result is
        // set on the list.
        if (getLayoutManager() == null) {
            return;
        }
        iRecyclerView.setLayoutManager(getLayoutManager());
        listBaseAdapter = getAdapter();
        if (listBaseAdapter == null) {
            return;
        }
        iRecyclerView.setIAdapter(listBaseAdapter);
        // The list's load-more footer must be a LoadMoreFooterView, or this cast throws. With
        // none, paging still runs but no footer state is shown.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
                @Override
                public void onRetry(LoadMoreFooterView view) {
                    onLoadMore();
                }
            });
        }
        iRecyclerView.setLoadMoreEnabled(getLoadMoreEnabled());
        iRecyclerView.setRefreshEnabled(getRefreshEnabled());
        // Listeners are attached only for the enabled features, so the list never calls onLoadMore
        // or onRefresh for a feature that is switched off.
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
                // running totals, as in BaseListActivity
                scrollDX += dx;
                scrollDY += dy;
                onListScrolled(recyclerView, scrollDX, scrollDY);
            }
        });

        onListItemCallBack = getOnListItemCallBack();
        // The callback is stored as well as handed over, so setListBaseAdapter can give the same
        // one to a replacement adapter.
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

    /** Same page rule as BaseListActivity: a partial last page means the list is complete. */
    @Override
    public void onLoadMore() {
        if (listBaseAdapter != null) {
            // Example: 40 rows gives 40 % 20 = 0, so the next page is asked for. 45 rows leaves 5,
            // a short last page, so the footer shows THE_END. An empty list also gives 0 and
            // loads.
            if (listBaseAdapter.getmDataList().size() % 20 == 0) {
                // This check only decides whether LOADING is shown: when the footer is idle or
                // failed and the list has rows. onLoadingMore runs either way.
                if (loadMoreFooterView != null && loadMoreFooterView.canLoadMore() && iRecyclerView.getIAdapter().getItemCount() > 0) {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                }
                onLoadingMore();
            } else if (loadMoreFooterView != null) {
                loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
            }
        }
    }

    /**
     * The subclass calls this when a page request ends, for example with ERROR so a tap retries,
     * or with THE_END.
     */
    public void onLoadMoreFinish(LoadMoreFooterView.Status state) {
        if (loadMoreFooterView != null) {
            loadMoreFooterView.setStatus(state);
        }
    }

    /** Shows another adapter's rows, with the screen's row callback. Requires rv_data. */
    public void setListBaseAdapter(ListBaseAdapter adapter) {
        listBaseAdapter = adapter;
        // adapter must not be null, and initViews must have found rv_data, or these lines throw.
        listBaseAdapter.setOnListItemCallBack(onListItemCallBack);
        iRecyclerView.setIAdapter(listBaseAdapter);
    }

    /** Requires initViews to have found rv_data first. */
    public void setRefreshing(boolean isable) {
        iRecyclerView.setRefreshing(isable);
    }

    public void clearListDat() {
        if (listBaseAdapter != null)
            listBaseAdapter.clear();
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

    /** The number of 20-row pages held, a partial page counted as one; 1 with no adapter. */
    public int getListPage() {
        if (listBaseAdapter != null) {
            // Example: 45 rows gives 45 / 20 = 2, plus 1 = 3. 40 rows gives 2. An empty list gives
            // 0, not 1.
            return listBaseAdapter.getmDataList().size() % 20 == 0 ? listBaseAdapter.getmDataList().size() / 20 : listBaseAdapter.getmDataList().size() / 20 + 1;
        }
        return 1;
    }
}
