/*
 * Wraps the Epson ePOS2 SDK to print tickets. A print calls initializeObject, then
 * createTicketData, then printData, and on a false result the caller calls finalizeObject. A job
 * that was sent ends in onPtrReceive on the SDK's thread. mPrinter is the state all these steps
 * share across threads. It is volatile, each reader copies it once, and the two ways of removing
 * it, finalizeObject and onPtrReceive, change it only under this object's lock.
 */
package com.garnenia.rightq.printer;

import android.content.Context;
import android.util.Log;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.garnenia.rightq.R;
import com.garnenia.rightq.asyncTasks.EPSONPrintingTask;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.List;

/**
 * One Epson printer, known by its ePOS2 target (e.g. "BT:00:11:22:33:44:55") and its series (0
 * for a TM-m10, 1 for a TM-m30, as SearchPrinterFragment sets them). init only keeps these; each
 * print makes a new ePOS2 Printer, connects, sends the ticket and lets the printer go again.
 */
public class EpsonPrinter implements ReceiveListener {

    /**
     * Log tag for disconnect failures.
     */
    private static final String TAG = "EpsonPrinter";

    private final Context mContext;
    private final String mTarget;
    private final int mSeries;
    /**
     * Written on the main thread, read by printData in the background, and cleared from the SDK's
     * thread, so it is volatile.
     */
    private volatile Printer mPrinter = null;
    /**
     * Set by initializeObject and never cleared, so onPtrReceive reports to the listener of the
     * most recent print.
     */
    private TicketListener mListener = null;

    private EpsonPrinter(Context context, String target, int series) {
        // Holding the application context keeps this object from holding an activity. It falls
        // back to the given context when that one returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mTarget = target;
        mSeries = series;
    }

    /**
     * Makes no connection, so it is safe for any printer and on the main thread.
     */
    public static EpsonPrinter init(Context context, String target, int series) {
        return new EpsonPrinter(context, target, series);
    }

    /**
     * Prints the ticket through EPSONPrintingTask: the printer object and the ticket data are made
     * on the calling (main) thread, connecting and sending run in the background, and success is
     * told on the main thread. Failures are told from the step that failed, possibly from the
     * background thread.
     */
    public void runPrintSequence(Ticket ticket, TicketListener listener) {
        new EPSONPrintingTask(ticket, listener, this).execute();
    }

    /**
     * Makes the ePOS2 printer object for this target's series.
     */
    public boolean initializeObject(TicketListener listener) {
        // Stored before the printer is made, so that a job's late result in onPtrReceive reaches
        // this listener.
        mListener = listener;
        try {
            mPrinter = new Printer(mSeries, Printer.MODEL_ANK, mContext);
        } catch (Epos2Exception e) {
            mPrinter = null;
            // "Printer" stands in for the method name, because the failing call is the
            // constructor.
            listener.onPrintFailed(errorText(e), "Printer", e);
            return false;
        }
        // Without this registration, onPtrReceive would never hear how the job ended.
        mPrinter.setReceiveEventListener(this);
        return true;
    }

    /**
     * Fills the printer's command buffer with the ticket: centred lines, the number large, then
     * a cut.
     */
    public boolean createTicketData(Ticket ticket, TicketListener listener) {
        // Returns false without telling the listener, since initializeObject has already reported
        // its failure.
        if (mPrinter == null) {
            return false;
        }
        // Tracks the ePOS2 call in progress, so a failure names it: a throw in addCut is reported
        // as "addCut".
        String method = "";
        try {
            List<String> lines = TicketText.lines(mContext, ticket);
            method = "addTextAlign";
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);
            for (int i = 0; i < lines.size(); i++) {
                // Only the line at NUMBER_LINE is printed at three times width and height, and the
                // size then goes back to 1×1 so the lines after it print normal size.
                if (i == TicketText.NUMBER_LINE) {
                    method = "addTextSize";
                    mPrinter.addTextSize(3, 3);
                    method = "addText";
                    mPrinter.addText(lines.get(i) + "\n");
                    method = "addTextSize";
                    mPrinter.addTextSize(1, 1);
                } else {
                    method = "addText";
                    mPrinter.addText(lines.get(i) + "\n");
                }
                method = "addFeedLine";
                // One extra line feed after every ticket line.
                mPrinter.addFeedLine(1);
            }
            method = "addCut";
            // CUT_FEED feeds the paper past the cutter before cutting.
            mPrinter.addCut(Printer.CUT_FEED);
        } catch (Epos2Exception e) {
            listener.onPrintFailed(errorText(e), method, e);
            return false;
        }
        return true;
    }

    /**
     * Connects and sends the buffer; blocks, so it runs in the background. The job's own result
     * comes later in onPtrReceive. On false the caller calls finalizeObject.
     */
    public boolean printData(TicketListener listener) {
        // No printer object: initializeObject or createTicketData failed and has told the listener.
        Printer printer = mPrinter;
        if (printer == null) {
            return false;
        }
        try {
            // No disconnect is needed on failure, because the connection never opened.
            printer.connect(mTarget, Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            listener.onPrintFailed(LocaleHelper.initialize(mContext, Utils.getAppLanguage())
                    .getString(R.string.handlingmsg_err_offline), "connect", e);
            return false;
        }

        // The status is read right after connecting, so a printer that is reachable but unable to
        // print stops here, before any data is sent.
        PrinterStatusInfo status = printer.getStatus();
        String error = statusError(status);
        if (error != null) {
            listener.onPrintErrorStatus(error);
            // Disconnects before returning false, leaving finalizeObject only the release.
            disconnect(printer);
            return false;
        }

        try {
            printer.sendData(Printer.PARAM_DEFAULT);
        } catch (Epos2Exception e) {
            listener.onPrintFailed(errorText(e), "sendData", e);
            disconnect(printer);
            return false;
        }
        // True means the buffer was handed to the printer, not that the ticket has printed.
        return true;
    }

    /**
     * Lets the printer object go; safe to call more than once.
     */
    public void finalizeObject() {
        Printer printer;
        // The swap happens under the lock, so a concurrent onPtrReceive that compares mPrinter
        // with its printer sees null and does not clear a newer one.
        synchronized (this) {
            printer = mPrinter;
            mPrinter = null;
        }
        // The release runs outside the lock, on the copy taken.
        release(printer);
    }

    /**
     * The end of a sent job, from the SDK's thread. A failed job is told as an error status; then
     * that job's printer is disconnected and let go off the SDK's thread, leaving alone a printer
     * object a newer print may have made meanwhile.
     */
    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        // Read once, since initializeObject may replace it meanwhile.
        TicketListener listener = mListener;
        // Reports nothing on success; success is reported from EPSONPrintingTask.
        if (code != Epos2CallbackCode.CODE_SUCCESS && listener != null) {
            String error = statusError(status);
            // When the status shows nothing wrong, the raw code is reported, as in "Epson print
            // job ended with code 4".
            listener.onPrintErrorStatus(error != null ? error : "Epson print job ended with code " + code);
        }
        new Thread(() -> {
            disconnect(printer);
            synchronized (this) {
                // An identity check, so a Printer made by a later initializeObject stays in place.
                if (mPrinter == printer) {
                    mPrinter = null;
                }
            }
            // Releases this callback's own printer even when mPrinter already points elsewhere.
            release(printer);
        }).start();
    }

    private static void disconnect(Printer printer) {
        if (printer == null) {
            return;
        }
        try {
            printer.disconnect();
        } catch (Epos2Exception e) {
            // A failed disconnect is only logged, and the release goes ahead anyway.
            Log.e(TAG, "disconnect: " + e.getErrorStatus());
        }
    }

    private static void release(Printer printer) {
        if (printer == null) {
            return;
        }
        // Drops any commands still queued, and removing the listener stops further callbacks from
        // this printer.
        printer.clearCommandBuffer();
        printer.setReceiveEventListener(null);
    }

    /**
     * The message for a status that does not allow printing, or null when it does.
     */
    private String statusError(PrinterStatusInfo status) {
        // Builds a context in the app's chosen language on each call, so the messages follow the
        // current language setting.
        Context newContext = LocaleHelper.initialize(mContext, Utils.getAppLanguage());
        // The first check that fails gives the message: a null status or an offline printer counts
        // as disconnected, and with the cover open and no paper the cover-open message wins.
        if (status == null || status.getConnection() == Printer.FALSE || status.getOnline() == Printer.FALSE) {
            return newContext.getString(R.string.msg_print_disconnect);
        } else if (status.getCoverOpen() == Printer.TRUE) {
            return newContext.getString(R.string.msg_print_coveropen);
        } else if (status.getPaper() == Printer.PAPER_EMPTY) {
            return newContext.getString(R.string.msg_print_nopaper);
        }
        return null;
    }

    private static String errorText(Epos2Exception e) {
        // Only the SDK's numeric status goes into the text, with no lookup of its meaning.
        return "Epson error status " + e.getErrorStatus();
    }

    /**
     * Told how a print went. Success comes on the main thread; failures may come from a
     * background thread.
     */
    public interface TicketListener {
        void onPrintSuccess();

        /**
         * methodName is the ePOS2 step that failed, such as "connect" or "sendData", or "Printer"
         * when the object itself could not be made.
         */
        void onPrintFailed(String message, String methodName, Exception e);

        /**
         * Called when the printer state or the finished job blocks printing, with a message ready
         * to show.
         */
        void onPrintErrorStatus(String message);
    }
}
