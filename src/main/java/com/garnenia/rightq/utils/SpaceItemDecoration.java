/*
 * Spaces the items of a grid RecyclerView that has spanCount columns. Edge columns get full
 * spacing on their outer side and half spacing toward their neighbours. Every row after the first
 * gets top spacing, and every item gets bottom spacing.
 */
package com.garnenia.rightq.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public SpaceItemDecoration(int grdSpanCnt, int spacing) {

        this.spanCount = grdSpanCnt;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // The column assumes each item takes one span and that items fill row by row. Example:
        // with spanCount 3, position 4 is column 1, a middle column, so it gets half spacing on
        // both sides. A spanCount of 0 would divide by zero.
        int colNumber = position % spanCount;

        if (colNumber == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else if (colNumber > 0 && colNumber < spanCount - 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }

        // Items in the first row, where position is below spanCount, get no top offset.
        if (position >= spanCount) {
            outRect.top = spacing;
        }

        outRect.bottom = spacing;
    }
}
