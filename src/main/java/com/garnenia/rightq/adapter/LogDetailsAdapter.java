/*
 * Lists closed-ticket log entries. Each LogDetails row binds its ticket number, service name,
 * creator, creation time and closing time into five text views.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.viewholders.LogDetailsViewHolder;
import com.garnenia.rightq.model.LogDetails;
import com.garnenia.rightq.utils.Utils;

import java.util.List;

public class LogDetailsAdapter extends RecyclerView.Adapter<LogDetailsViewHolder> {

    private Context context;
    private List<LogDetails> logDetails;

    /**
     * The list is kept by reference and must be non-null, because getItemCount reads its size
     * directly. No method replaces it after construction.
     */
    public LogDetailsAdapter(Context context, List<LogDetails> logDetails) {
        this.context = context;
        this.logDetails = logDetails;
    }

    @Override
    public int getItemCount() {
        return logDetails.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public LogDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.log_details_item, parent, false);
        return new LogDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LogDetailsViewHolder holder, int position) {
        // Most fields are copied straight from LogDetails. Only the service name depends on the
        // app language, and any language other than "fr" gets the English name.
        LogDetails data = logDetails.get(position);
        holder.tvTicketNum.setText(data.getTicket());
        // The name in the app's language, so getTranslatedServiceName must be non-null.
        holder.tvTicketService.setText(Utils.getAppLanguage().equals("fr")
                ? data.getTranslatedServiceName().getFr() : data.getTranslatedServiceName().getEn());
        holder.tvTicketOwner.setText(data.getCreatedBy());
        holder.tvTicketCreatedDate.setText(data.getCreated_on());
        holder.tvTicketClosed.setText(data.getClosedOn());
    }
}
