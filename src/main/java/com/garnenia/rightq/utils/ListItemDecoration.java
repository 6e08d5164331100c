/*
 * Adds a top gap before each RecyclerView item except the one at adapter position 0. The gap
 * equals the divider drawable's intrinsic height. The drawable is used only for its height and is
 * not drawn by this class.
 */
package com.garnenia.rightq.utils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {


    Drawable divider;

    public ListItemDecoration(Drawable drawable){
        divider = drawable;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The first item keeps a zero top offset so no gap appears above the list.
        if(parent.getChildAdapterPosition(view) == 0){
            return;
        }

        outRect.top = divider.getIntrinsicHeight();

    }


}
