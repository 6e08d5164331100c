/*
 * Caches the container and three text views of one statistics row: a value, its label and a time
 * indicator. The constructor resolves them once from the inflated row, and the adapter fills them
 * on every bind.
 */
package com.garnenia.rightq.adapter.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;

public class HomeStatsViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout layoutContainer;
    public TextView tvItemValue;
    public TextView tvItemLabel;
    public TextView tvItemTimeIndicator;

    public HomeStatsViewHolder(View itemView) {
        super(itemView);
        layoutContainer = itemView.findViewById(R.id.layoutContainer);
        tvItemLabel = itemView.findViewById(R.id.tvItemLabel);
        tvItemValue = itemView.findViewById(R.id.tvItemValue);
        tvItemTimeIndicator = itemView.findViewById(R.id.tvItemTimeIndicator);

    }
}
