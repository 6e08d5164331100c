/*
 * Prints one ticket on an EpsonPrinter in three steps. onPreExecute initializes the printer object
 * and builds the ticket data on the main thread, doInBackground sends the data, and onPostExecute
 * reports success to the listener. The printer is finalized when building the ticket data or
 * printing fails.
 */
package com.garnenia.rightq.asyncTasks;

import android.os.AsyncTask;

import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.EpsonPrinter;

public class EPSONPrintingTask extends AsyncTask<Void, Void, Boolean> {


    private Ticket mTicket = null;
    private EpsonPrinter.TicketListener listener = null;
    private EpsonPrinter epsonPrinter = null;

    public EPSONPrintingTask(Ticket mTicket, EpsonPrinter.TicketListener listener, EpsonPrinter epsonPrinter) {
        this.mTicket = mTicket;
        this.listener = listener;
        this.epsonPrinter = epsonPrinter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!epsonPrinter.initializeObject(listener)) {
            return;
        }

        if (!epsonPrinter.createTicketData(mTicket, listener)) {
            epsonPrinter.finalizeObject();
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            listener.onPrintSuccess();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A failed print finalizes the printer and returns false, so the listener gets
        // onPrintSuccess only after a successful print.
        if (!epsonPrinter.printData(listener)) {
            epsonPrinter.finalizeObject();
            return false;
        }
        return true;
    }
}
