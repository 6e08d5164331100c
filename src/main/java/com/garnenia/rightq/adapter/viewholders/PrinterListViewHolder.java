/*
 * Caches the views of one printer list row so a RecyclerView adapter can fill them on each bind.
 */
package com.garnenia.rightq.adapter.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;

public class PrinterListViewHolder extends RecyclerView.ViewHolder {

    public ImageView image1;
    public TextView title;
    public ConstraintLayout layoutItem;

    public PrinterListViewHolder(View view) {
        super(view);
        layoutItem = view.findViewById(R.id.layoutItem);
        // The title field points to the device name view and image1 to the type icon view, each
        // resolved once per holder.
        title = view.findViewById(R.id.device_name);
        image1 = view.findViewById(R.id.typeIcon);
    }
}
