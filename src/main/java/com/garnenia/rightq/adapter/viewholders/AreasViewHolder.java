/*
 * Holds the views of one area list row so a RecyclerView adapter can fill them without repeated
 * lookups. The constructor resolves each view once from the inflated row.
 */
package com.garnenia.rightq.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;

public class AreasViewHolder extends RecyclerView.ViewHolder {
    public CardView cardArea;
    public LinearLayout layoutAreaItem;
    public TextView tvAreaName;

    public AreasViewHolder(View itemView) {
        super(itemView);

        cardArea = itemView.findViewById(R.id.cardArea);
        layoutAreaItem = itemView.findViewById(R.id.layoutAreaItem);
        // The area name text is bound to the view with id tvItemName.
        tvAreaName = itemView.findViewById(R.id.tvItemName);
    }
}
