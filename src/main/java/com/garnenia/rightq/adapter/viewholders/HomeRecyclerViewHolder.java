/*
 * Caches the views of one home service box (container, title, icon, people count and average
 * waiting time) so the adapter can bind them each time the row is reused. All lookups happen once
 * in the constructor, and a field stays null if the row layout lacks that id.
 */
package com.garnenia.rightq.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;

public class HomeRecyclerViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout llBoxContent;
    public TextView tvPeopleCount;
    public TextView tvAverageWaitingTime;
    public ImageView ivHomeServiceIcon;
    public TextView tvHomeServiceTitle;

    public HomeRecyclerViewHolder(View view) {
        super(view);

        llBoxContent = view.findViewById(R.id.llBoxContent);
        tvHomeServiceTitle = view.findViewById(R.id.tvHomeServiceTitle);
        tvPeopleCount = view.findViewById(R.id.tvPeopleCount);
        tvAverageWaitingTime = view.findViewById(R.id.tvAverageWaitingTime);
        ivHomeServiceIcon = view.findViewById(R.id.ivHomeServiceIcon);
    }
}
