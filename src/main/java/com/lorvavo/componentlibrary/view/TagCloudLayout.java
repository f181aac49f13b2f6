/*
 * Makes one child per adapter item and places them in wrapping rows. onMeasure measures the
 * children and asks arrange only for the height, and onLayout runs the same arrange pass to place
 * them, so both agree on every row break. The observer rebuilds all children from the adapter each
 * time its data changes.
 */
package com.lorvavo.componentlibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays out the adapter's views as tags, left to right in lines that wrap, 10 dp apart, and tells
 * the listener the position of a tapped tag. The views are made again whenever the adapter's data
 * changes.
 */
public class TagCloudLayout extends ViewGroup {

    public interface TagItemClickListener {
        void itemClick(int position);
    }

    private final int spacing;
    private BaseAdapter adapter;
    private TagItemClickListener itemClickListener;

    /**
     * Registered only on the current adapter; setAdapter takes it off the old one, so a replaced
     * adapter no longer rebuilds this layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }
    };

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (10 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        bindViews();
    }

    public void setItemClickListener(TagItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void bindViews() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so each rebuild asks the adapter for fresh views; position
            // is copied into a final local for the click listener.
            View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Children get the parent's specs unchanged, so a tag can be as wide as the whole
            // layout.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /** Places the measured children in lines (laying them out when asked); returns the height needed. */
    private int arrange(int width, boolean layout) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only when the row already holds one, so a tag wider than the row still
            // gets a row of its own. E.g. width 300, no padding, spacing 10, tags 120 wide: they
            // go at x 0 and 130, and the third (260 + 120 > 300) starts the next row at y = row
            // height + 10.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // With no children this is just the vertical padding.
        return y + lineHeight + getPaddingBottom();
    }
}
