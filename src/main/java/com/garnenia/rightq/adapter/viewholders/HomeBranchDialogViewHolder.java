/*
 * Caches the single branch name TextView of a dialog list row, looked up once when the
 * RecyclerView creates the holder.
 */
package com.garnenia.rightq.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;

public class HomeBranchDialogViewHolder extends RecyclerView.ViewHolder {
    public TextView tvBranchName;

    public HomeBranchDialogViewHolder(View itemView) {
        super(itemView);

        tvBranchName = itemView.findViewById(R.id.tvBranchName);
    }
}
