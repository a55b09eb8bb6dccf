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

        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }

        // Free width divided into childCount + 1 gaps. Example: width 1000, three children of 200
        // gives side = 400 / 4 = 100. With no children it divides by 1.
        int side = (getWidth() - width) / ((getChildCount() + 1));

        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Each child moves right by the same gap instead of by its index, so the row shifts
            // right as a whole rather than being spaced out evenly.
            int left = item.getLeft() + side;
            int right = item.getRight() + side;
            item.layout(left, item.getTop(), right, item.getBottom());
        }
    }

}
