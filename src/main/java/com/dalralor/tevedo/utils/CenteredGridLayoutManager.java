package com.dalralor.tevedo.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Forces every item to span one column and then spreads the laid-out children evenly across the
 * width.
 */
public class CenteredGridLayoutManager extends GridLayoutManager {

    public CenteredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);

        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        setItemGravity();
    }

    // Shifts every child by an equal share of the free horizontal space
    private void setItemGravity() {
        int width = 0;
        int columns = Math.min(getChildCount(), getSpanCount());

        for (int i = 0; i < columns; i++) {
            width += getChildAt(i).getMeasuredWidth();
        }

        // Free width of one row divided into its child count + 1 gaps. Example: width 1000, three
        // children of 200 gives side = 400 / 4 = 100. With no children it divides by 1.
        int side = (getWidth() - width) / ((columns + 1));

        int offset = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Each child is placed after one gap per column so far plus the widths before it in
            // its row, so the row is spaced out evenly.
            if (i % getSpanCount() == 0) {
                offset = 0;
            }
            int left = offset + side * (i % getSpanCount() + 1);
            int right = left + item.getMeasuredWidth();
            offset += item.getMeasuredWidth();
            item.layout(left, item.getTop(), right, item.getBottom());
        }
    }

}
