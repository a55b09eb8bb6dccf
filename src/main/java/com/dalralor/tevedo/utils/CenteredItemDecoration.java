/*
 * Gives each grid cell left and right offsets so that items of the fixed itemWidth sit with equal
 * gaps between them and at both outer edges of the RecyclerView.
 */
package com.dalralor.tevedo.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CenteredItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount, itemWidth;

    public CenteredItemDecoration(int spanCount, int itemWidth) {
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int parentWidth = parent.getWidth();
        // Free width split into span + 1 gaps. Example: parent 1000, item 200, span 3 gives gap
        // 100; the middle column gets left 100 - 100/3 = 67 and right 200/3 = 66.
        int dividerWidth = (parentWidth - itemWidth * spanCount) / (spanCount + 1);
        int column = parent.getChildAdapterPosition(view) % spanCount;
        outRect.left = dividerWidth - column * dividerWidth / spanCount;
        outRect.right = (column + 1) * dividerWidth / spanCount;
        // Edge columns get one gap on their outer side. Example: span 3, gap 100 gives a
        // first-column left of 100.
        if(column == 0) {
            outRect.left = dividerWidth;
        }else if (column == (spanCount - 1)) {
            outRect.right = dividerWidth;
        }
    }
}
