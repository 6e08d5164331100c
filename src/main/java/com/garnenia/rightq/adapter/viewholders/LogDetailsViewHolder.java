/*
 * Caches the five text views of one ticket log row: number, service, owner, creation date and
 * closed status. The constructor looks each one up once, so the adapter only sets text when
 * RecyclerView reuses the row for another ticket.
 */
package com.garnenia.rightq.adapter.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;

public class LogDetailsViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTicketClosed;
    public TextView tvTicketCreatedDate;
    public TextView tvTicketOwner;
    public TextView tvTicketService;
    public TextView tvTicketNum;

    public LogDetailsViewHolder(View itemView) {
        super(itemView);

        tvTicketNum = itemView.findViewById(R.id.tvTicketNum);
        tvTicketService = itemView.findViewById(R.id.tvTicketService);
        tvTicketOwner = itemView.findViewById(R.id.tvTicketOwner);
        tvTicketCreatedDate = itemView.findViewById(R.id.tvTicketCreatedDate);
        tvTicketClosed = itemView.findViewById(R.id.tvTicketClosed);
    }
}
