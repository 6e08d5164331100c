/*
 * Lists printers found by a search, showing each printer's name and an icon for its connection
 * type. A tap passes the QPrinter to the SearchPrinterFragment that created the adapter. That
 * fragment supplies both the Context used to inflate rows and the click listener.
 */
package com.garnenia.rightq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenia.rightq.R;
import com.garnenia.rightq.adapter.viewholders.PrinterListViewHolder;
import com.garnenia.rightq.fragments.SearchPrinterFragment;
import com.garnenia.rightq.printer.PrinterConnectionType;
import com.garnenia.rightq.printer.QPrinter;

import java.util.ArrayList;

public class PrinterListAdapter extends RecyclerView.Adapter<PrinterListViewHolder> {

    private OnPrinterItemClickListener listener;
    private ArrayList<QPrinter> printers;
    private Context mContext;

    /**
     * The fragment itself is used as the OnPrinterItemClickListener, so SearchPrinterFragment must
     * implement it. The printers list is kept by reference and must be non-null, because
     * getItemCount reads its size directly.
     */
    public PrinterListAdapter(SearchPrinterFragment fragment, ArrayList<QPrinter> printers) {
        this.mContext = fragment.getContext();
        this.listener = fragment;
        this.printers = printers;
    }

    public interface  OnPrinterItemClickListener {
        void onItemPressed(QPrinter printer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return printers.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(PrinterListViewHolder holder, int position) {
        final QPrinter printer = printers.get(position);
        holder.title.setText(printer.getPrinterName());
        // Only the BLUETOOTH and AIDL channels set an icon; any other connection type leaves
        // image1 unchanged in this bind.
        if (printer.getPrinterChannel() == PrinterConnectionType.BLUETOOTH) {
            holder.image1.setImageResource(R.drawable.ic_bluetooth);
        } else if (printer.getPrinterChannel() == PrinterConnectionType.AIDL) {
            holder.image1.setImageResource(R.drawable.ic_android_black_24dp);
        }
        // The click is attached to the whole row layout, not just the title, and it fires only
        // when a listener is set.
        holder.layoutItem.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemPressed(printer);
            }
        });
    }

    @Override
    public PrinterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.printer_item_1, parent, false);
        return new PrinterListViewHolder(view);
    }
}
