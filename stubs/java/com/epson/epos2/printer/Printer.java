/*
 * Tickets of every Printer instance go into one static map keyed by target, so instances connected
 * to the same target add to the same list, which lasts until reset.
 */
package com.epson.epos2.printer;

import android.content.Context;

import com.epson.epos2.Epos2CallbackCode;
import com.epson.epos2.Epos2Exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the Epson ePOS2 SDK's Printer (a device SDK not served here; a plain stand-in, not
 * a rebuild), with only the calls that the app's Epson print sequence makes.
 *
 * It accepts what the app sends and keeps it where a run can read it: the add* calls fill a
 * command buffer, and sendData stores a copy of that buffer as one printed ticket under the target
 * given to connect (e.g. "BT:00:11:22:33:44:55"). In a stored ticket each addText call is one
 * entry holding the text as sent; each other command is one entry in angle brackets, e.g.
 * "<align 1>", "<size 3x3>", "<feed 1>", "<cut 1>". Read them with {@link #getPrintedTickets},
 * or only the text with {@link #getPrintedText}; {@link #reset} forgets them.
 *
 * Every target can be reached and its status is always connected, online, cover closed, paper
 * in. The only failures are calls out of order: connect while connected, or sendData or
 * disconnect while not connected, throw Epos2Exception.ERR_ILLEGAL. sendData tells the receive
 * listener the result (Epos2CallbackCode.CODE_SUCCESS) before it returns, on the calling thread.
 */
public class Printer {

    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int MODEL_ANK = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;
    public static final int PAPER_OK = 0;
    public static final int PAPER_EMPTY = 2;

    private static final Pattern COMMAND = Pattern.compile("<[a-z]+ [0-9x-]+>");
    private static final Map<String, List<List<String>>> PRINTED = new ConcurrentHashMap<>();

    private final List<String> mBuffer = new ArrayList<>();
    private ReceiveListener mListener;
    private String mTarget;

    /**
     * The series, language and context are ignored here, so no model or language choice changes
     * what is recorded.
     */
    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        mListener = listener;
    }

    public synchronized void addTextAlign(int align) throws Epos2Exception {
        mBuffer.add("<align " + align + ">");
    }

    public synchronized void addTextSize(int width, int height) throws Epos2Exception {
        mBuffer.add("<size " + width + "x" + height + ">");
    }

    public synchronized void addText(String data) throws Epos2Exception {
        mBuffer.add(data);
    }

    public synchronized void addFeedLine(int line) throws Epos2Exception {
        mBuffer.add("<feed " + line + ">");
    }

    public synchronized void addCut(int type) throws Epos2Exception {
        mBuffer.add("<cut " + type + ">");
    }

    public synchronized void clearCommandBuffer() {
        mBuffer.clear();
    }

    /**
     * The timeout is ignored; the SDK spends up to that long reaching the device, while here
     * connecting is immediate.
     */
    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (mTarget != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mTarget = target;
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (mTarget == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        mTarget = null;
    }

    public synchronized PrinterStatusInfo getStatus() {
        int connected = mTarget != null ? TRUE : FALSE;
        return new PrinterStatusInfo(connected, connected, FALSE, PAPER_OK);
    }

    public void sendData(int timeout) throws Epos2Exception {
        PrinterStatusInfo status;
        synchronized (this) {
            if (mTarget == null) {
                throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
            }
            PRINTED.computeIfAbsent(mTarget, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(Collections.unmodifiableList(new ArrayList<>(mBuffer)));
            status = getStatus();
        }
        ReceiveListener listener = mListener;
        if (listener != null) {
            listener.onPtrReceive(this, Epos2CallbackCode.CODE_SUCCESS, status, "");
        }
    }

    /**
     * The tickets sent to a target, oldest first, each as its entries (see the class comment).
     */
    public static List<List<String>> getPrintedTickets(String target) {
        List<List<String>> tickets = PRINTED.get(target);
        if (tickets == null) {
            return Collections.emptyList();
        }
        synchronized (tickets) {
            return new ArrayList<>(tickets);
        }
    }

    /**
     * The text of each ticket sent to a target, oldest first: its entries joined, less those that
     * are commands.
     */
    public static List<String> getPrintedText(String target) {
        List<String> texts = new ArrayList<>();
        for (List<String> ticket : getPrintedTickets(target)) {
            StringBuilder text = new StringBuilder();
            for (String entry : ticket) {
                if (!COMMAND.matcher(entry).matches()) {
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
