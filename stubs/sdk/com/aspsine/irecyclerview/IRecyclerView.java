/*
 * Replacement of IRecyclerView (com.aspsine.irecyclerview), which no registry serves. A RecyclerView
 * that shows the screen's adapter between a header container and a footer container, followed by a
 * load-more footer inflated from the layout that the app:loadMoreFooterLayout attribute names. It
 * calls OnLoadMoreListener when a scroll stops at the end of the list, and OnRefreshListener when
 * the list is pulled down 80 dp from its top; it draws no refresh header.
 */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

public class IRecyclerView extends RecyclerView {

    private static final int HEADER = Integer.MIN_VALUE;
    private static final int FOOTER = HEADER + 1;
    private static final int LOAD_MORE_FOOTER = HEADER + 2;
    private static final int PULL_DP = 80;

    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private View loadMoreFooterView;
    private Adapter adapter;
    private boolean loadMoreEnabled;
    private boolean refreshEnabled;
    private boolean refreshing;
    private OnLoadMoreListener onLoadMoreListener;
    private OnRefreshListener onRefreshListener;
    private float downY;
    private boolean downAtTop;

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContainer = container(context);
        footerContainer = container(context);
        // the attribute is the app's resource, looked up by name as this library has no R of its own
        int attr = context.getResources().getIdentifier("loadMoreFooterLayout", "attr", context.getPackageName());
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
        int layout = array.getResourceId(0, 0);
        array.recycle();
        if (layout != 0) {
            // a stand-in parent gives the footer its layout_* sizes; the list has no layout manager yet
            loadMoreFooterView = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && loadMoreEnabled && onLoadMoreListener != null && atEnd()) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * The last laid-out item is shown whole and only empty footers follow it (an empty view at the
     * very end is never laid out). canScrollVertically's estimate misses the end when rows differ in
     * height.
     */
    private boolean atEnd() {
        View last = getChildAt(getChildCount() - 1);
        if (last == null || last.getBottom() > getHeight() - getPaddingBottom()) {
            return false;
        }
        int after = getAdapter().getItemCount() - 1 - getChildAdapterPosition(last);
        return after <= 1 || after == 2 && footerContainer.getChildCount() == 0;
    }

    private static LinearLayout container(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** Shows this adapter's rows, in place of any earlier one's. */
    public void setIAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        setAdapter(new WrapperAdapter());
    }

    /** The screen's own adapter, as given to setIAdapter. */
    public Adapter getIAdapter() {
        return adapter;
    }

    /** The view inflated from app:loadMoreFooterLayout, or null without that attribute. */
    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void addFooterView(View view) {
        footerContainer.addView(view);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** true starts a refresh (the listener is told), false ends it. */
    public void setRefreshing(boolean refreshing) {
        boolean starts = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (starts && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downAtTop = !canScrollVertically(-1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && refreshEnabled && downAtTop
                && event.getY() - downY > PULL_DP * getResources().getDisplayMetrics().density) {
            setRefreshing(true);
        }
        return super.dispatchTouchEvent(event);
    }

    /** Passes the screen adapter's changes on, its rows standing one place lower, after the header container. */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            getAdapter().notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            getAdapter().notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            getAdapter().notifyDataSetChanged();
        }
    };

    /** Rows: the header container, the screen's rows, the footer container, then the load-more footer while enabled. */
    private class WrapperAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            boolean loadMoreShown = loadMoreEnabled && loadMoreFooterView != null;
            return adapter.getItemCount() + 2 + (loadMoreShown ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int rows = adapter.getItemCount();
            if (position == 0) {
                return HEADER;
            } else if (position <= rows) {
                return adapter.getItemViewType(position - 1);
            }
            return position == rows + 1 ? FOOTER : LOAD_MORE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == HEADER) {
                return new ViewHolder(headerContainer) {
                };
            } else if (viewType == FOOTER) {
                return new ViewHolder(footerContainer) {
                };
            } else if (viewType == LOAD_MORE_FOOTER) {
                return new ViewHolder(loadMoreFooterView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0 && position <= adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (position > 0 && position <= adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }
    }
}
