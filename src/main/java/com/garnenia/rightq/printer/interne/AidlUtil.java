/*
 * Wraps the device's printer service in one process-wide instance. connectPrinterService binds it,
 * the ServiceConnection stores or clears the binder, and every other method reads that single
 * field. Each method copies mWoyouService into a local before using it, so a disconnect between
 * the null check and the remote calls cannot cause a NullPointerException partway through.
 * Failures reach callers in two ways: the info getters throw IllegalStateException, while print
 * reports a RemoteException through the ICallback.
 */
package com.garnenia.rightq.printer.interne;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.TicketText;

import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The built-in printer of a SUNMI device, reached through the device's printer service (AIDL).
 * RightQ binds the service once at start; until it is connected, the printer getters throw
 * IllegalStateException and print tells the callback it failed.
 */
public class AidlUtil {

    private static final String TAG = "AidlUtil";
    private static final AidlUtil INSTANCE = new AidlUtil();

    /**
     * volatile, so a binder written by the connection callbacks is seen by callers on any thread.
     */
    private volatile IWoyouService mWoyouService;
    /**
     * Serves as the bound flag: it is set before bindService and cleared only when bindService
     * returns false. onServiceDisconnected leaves it set, so later calls to connectPrinterService
     * return early.
     */
    private Context mContext;

    private final ServiceConnection mConnService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mWoyouService = IWoyouService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mWoyouService = null;
        }
    };

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the printer service; the connection arrives later on the main thread. A second call
     * while bound does nothing.
     */
    public void connectPrinterService(Context context) {
        if (mContext != null) {
            return;
        }
        // Keeps the application context when there is one, so the binding is not tied to an
        // activity's lifetime.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent();
        intent.setPackage(IWoyouService.SERVICE_PACKAGE);
        intent.setAction(IWoyouService.SERVICE_ACTION);
        // False means no matching service could be bound; clearing mContext lets a later call try
        // again.
        if (!mContext.bindService(intent, mConnService, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "The printer service could not be bound");
            mContext = null;
        }
    }

    /**
     * Resets the printer's settings; does nothing while the service is not connected.
     */
    public void initPrinter() {
        IWoyouService service = mWoyouService;
        if (service == null) {
            return;
        }
        try {
            // The null argument means no callback is passed, so no result of the reset is
            // reported.
            service.printerInit(null);
        } catch (RemoteException e) {
            Log.e(TAG, "initPrinter: " + e.getMessage());
        }
    }

    /**
     * Model, serial number and version each go through service(), so they throw
     * IllegalStateException while disconnected and wrap any RemoteException in one too.
     */
    public String getPrinterModal() {
        try {
            return service().getPrinterModal();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPrinterSerialNumber() {
        try {
            return service().getPrinterSerialNo();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getPrinterVersion() {
        try {
            return service().getPrinterVersion();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prints the ticket as one buffered job: centred lines, the number large. The callback hears
     * the job's result once, when the buffer is committed, or onRaiseException when the service is
     * not connected or fails.
     */
    public void print(Ticket ticket, ICallback callback) {
        IWoyouService service = mWoyouService;
        // Both are required: the service to print, and mContext to build the translated lines.
        if (service == null || mContext == null) {
            raise(callback, "The printer service is not connected");
            return;
        }
        List<String> lines = TicketText.lines(mContext, ticket);
        try {
            // The commands below go to the buffer opened here and are committed together by
            // exitPrinterBufferWithCallback at the end.
            service.enterPrinterBuffer(true);
            service.setAlignment(1, null);
            for (int i = 0; i < lines.size(); i++) {
                // The ticket number prints at 48, twice the 24 used for the other lines.
                float size = i == TicketText.NUMBER_LINE ? 48 : 24;
                service.printTextWithFont(lines.get(i) + "\n", "", size, null);
                // Each line ends with its own newline plus one blank line from lineWrap(1), and
                // three more lines feed after the last one.
                service.lineWrap(1, null);
            }
            service.lineWrap(3, null);
            // The callback is handed to the service here, so the job's result arrives from the
            // service, not from this method.
            service.exitPrinterBufferWithCallback(true, callback);
        } catch (RemoteException e) {
            raise(callback, e.getMessage());
        }
    }

    /**
     * Reads the field once, so the returned reference stays non-null even if a disconnect follows.
     */
    private IWoyouService service() {
        IWoyouService service = mWoyouService;
        if (service == null) {
            throw new IllegalStateException("The printer service is not connected");
        }
        return service;
    }

    /**
     * Every local failure is reported with the code -1; with a null callback it is only logged.
     */
    private static void raise(ICallback callback, String message) {
        Log.e(TAG, "print: " + message);
        if (callback == null) {
            return;
        }
        try {
            callback.onRaiseException(-1, message);
        } catch (RemoteException e) {
            Log.e(TAG, "print: " + e.getMessage());
        }
    }
}
