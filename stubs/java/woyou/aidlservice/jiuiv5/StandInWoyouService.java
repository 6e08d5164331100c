/*
 * A printer's only instance state is its open buffer; tickets sit in one static map keyed by
 * serial number, so instances sharing a serial share tickets.
 */
package woyou.aidlservice.jiuiv5;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A printer for the stand-in of SUNMI's printer service (a device service not served here; a
 * plain stand-in, not a rebuild, and no class of SUNMI's). A test hands one in as the binder of
 * the bound service, e.g. with Robolectric:
 * shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(
 * IWoyouService.SERVICE_PACKAGE, IWoyouService.SERVICE_ACTION), new StandInWoyouService(...)).
 *
 * It accepts what the app sends and keeps it where a run can read it: the commands between
 * enterPrinterBuffer and exitPrinterBufferWithCallback(true, ...) are one printed ticket, kept
 * under the printer's serial number, its address in the app. In a ticket each printTextWithFont
 * call is one entry holding the text as sent; each other command is one entry in angle brackets,
 * e.g. "<align 1>", "<font 48>", "<wrap 3>". Read them with {@link #getPrintedTickets}, or only the
 * text with {@link #getPrintedText}; {@link #reset} forgets them. A command sent outside a buffered
 * job prints at once as a ticket of its own. Every command that carries a callback succeeds:
 * onRunResult(true) is called before the call returns, on the calling thread.
 */
public class StandInWoyouService extends IWoyouService.Stub {

    private static final Map<String, List<List<String>>> PRINTED = new ConcurrentHashMap<>();

    private final String mModal;
    private final String mSerialNo;
    private final String mVersion;
    private List<String> mBuffer;

    public StandInWoyouService(String modal, String serialNo, String version) {
        mModal = modal;
        mSerialNo = serialNo;
        mVersion = version;
    }

    @Override
    public void printerInit(ICallback callback) throws RemoteException {
        done(callback);
    }

    @Override
    public String getPrinterSerialNo() {
        return mSerialNo;
    }

    @Override
    public String getPrinterModal() {
        return mModal;
    }

    @Override
    public String getPrinterVersion() {
        return mVersion;
    }

    @Override
    public synchronized void enterPrinterBuffer(boolean clean) {
        // With clean false an open buffer is kept, so its commands run into the new job.
        if (clean || mBuffer == null) {
            mBuffer = new ArrayList<>();
        }
    }

    @Override
    public void exitPrinterBufferWithCallback(boolean commit, ICallback callback) throws RemoteException {
        synchronized (this) {
            // A job ended with commit false is dropped unstored, yet the callback is still told it
            // succeeded.
            if (commit && mBuffer != null) {
                store(mBuffer);
            }
            mBuffer = null;
        }
        done(callback);
    }

    @Override
    public void setAlignment(int alignment, ICallback callback) throws RemoteException {
        add("<align " + alignment + ">", callback);
    }

    @Override
    public void printTextWithFont(String text, String typeface, float fontSize, ICallback callback)
            throws RemoteException {
        // Every text gets its own font entry; the typeface is ignored and the size rounded, so
        // 23.5 is recorded as <font 24>.
        add("<font " + Math.round(fontSize) + ">", null);
        add(text, callback);
    }

    @Override
    public void lineWrap(int lines, ICallback callback) throws RemoteException {
        add("<wrap " + lines + ">", callback);
    }

    private void add(String entry, ICallback callback) throws RemoteException {
        synchronized (this) {
            if (mBuffer != null) {
                mBuffer.add(entry);
            } else {
                store(Collections.singletonList(entry));
            }
        }
        done(callback);
    }

    private void store(List<String> ticket) {
        PRINTED.computeIfAbsent(mSerialNo, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(Collections.unmodifiableList(new ArrayList<>(ticket)));
    }

    private static void done(ICallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true);
        }
    }

    /** The tickets printed by the printer with this serial number, oldest first. */
    public static List<List<String>> getPrintedTickets(String serialNo) {
        List<List<String>> tickets = PRINTED.get(serialNo);
        if (tickets == null) {
            return Collections.emptyList();
        }
        synchronized (tickets) {
            return new ArrayList<>(tickets);
        }
    }

    /** The text of each ticket printed there, oldest first: its printTextWithFont entries joined. */
    public static List<String> getPrintedText(String serialNo) {
        List<String> texts = new ArrayList<>();
        for (List<String> ticket : getPrintedTickets(serialNo)) {
            StringBuilder text = new StringBuilder();
            for (String entry : ticket) {
                if (!entry.matches("<[a-z]+ [0-9-]+>")) {
                    text.append(entry);
                }
            }
            texts.add(text.toString());
        }
        return texts;
    }

    /** Forgets every printed ticket. */
    public static void reset() {
        PRINTED.clear();
    }
}
