/*
 * A footer view for a paged list that shows one of four states. onFinishInflate finds the loading,
 * error and end children by id and wires a tap on the error child to the retry listener. setStatus
 * then shows only the child that matches the state, or none for GONE. canLoadMore tells the list
 * whether a new page may be marked as loading.
 */
package com.lorvavo.baseuilibrary.widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvavo.baseuilibrary.R;

/**
 * The load-more footer of the list screens (layout_irecyclerview_load_more_footer): hidden,
 * loading, a failure that a tap retries, or the end of the list.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private Status status = Status.GONE;
    private View loadingView;
    private View errorView;
    private View theEndView;
    private OnRetryListener onRetryListener;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.footer_loading);
        errorView = findViewById(R.id.footer_error);
        theEndView = findViewById(R.id.footer_the_end);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRetryListener != null) {
                    onRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        // Applies the stored state, GONE unless changed, so the children start out matching it.
        // setStatus needs these children, so it cannot run before inflation finishes.
        setStatus(status);
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    public void setStatus(Status status) {
        this.status = status;
        loadingView.setVisibility(status == Status.LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == Status.ERROR ? VISIBLE : GONE);
        theEndView.setVisibility(status == Status.THE_END ? VISIBLE : GONE);
    }

    /** Neither loading a page nor at the end of the list. */
    public boolean canLoadMore() {
        // BaseListFragment checks this before showing LOADING, so a failed page can show LOADING
        // again on retry, while a loading or ended list keeps its footer.
        return status == Status.GONE || status == Status.ERROR;
    }
}
