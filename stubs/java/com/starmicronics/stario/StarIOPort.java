/*
 * Reachability, cover state and tickets sit in static collections shared by all port objects; an
 * instance keeps only its name and current block.
 */
package com.starmicronics.stario;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Star StarIO SDK's StarIOPort (a device SDK not served here; a plain stand-in,
 * not a rebuild), with only the calls the app makes.
 *
 * Reaching a printer: a port name (the app passes its printer address, e.g.
 * "BT:00:11:22:33:44:55") can be reached only after a test put it online with
 * {@link #setOnline}; for every other name getPort throws StarIOPortException, as for a printer
 * that is off or out of range. Nothing is online at start and {@link #reset} takes all offline.
 *
 * Printed tickets: the bytes written between beginCheckedBlock and endCheckedBlock are one
 * printed ticket, text and commands as sent, kept under the port name. Read them with
 * {@link #getPrintedTickets}, or as UTF-8 text with {@link #getPrintedText}; {@link #reset}
 * forgets them. The status is always online, with paper in; the cover is closed unless a test
 * opened it with {@link #setCoverOpen}, and then nothing is printed.
 */
public class StarIOPort {

    private static final Set<String> ONLINE = ConcurrentHashMap.newKeySet();
    private static final Map<String, List<byte[]>> PRINTED = new ConcurrentHashMap<>();
    private static final Set<String> COVER_OPEN = ConcurrentHashMap.newKeySet();

    private final String mPortName;
    private ByteArrayOutputStream mBlock;

    private StarIOPort(String portName) {
        mPortName = portName;
    }

    public static StarIOPort getPort(String portName, String portSettings, int timeoutMillis, Context context)
            throws StarIOPortException {
        if (portName == null || !ONLINE.contains(portName)) {
            throw new StarIOPortException("Failed to open port " + portName);
        }
        return new StarIOPort(portName);
    }

    /**
     * Does nothing here, where the SDK closes the port.
     */
    public static void releasePort(StarIOPort port) throws StarIOPortException {
    }

    public synchronized StarPrinterStatus beginCheckedBlock() throws StarIOPortException {
        mBlock = new ByteArrayOutputStream();
        return new StarPrinterStatus();
    }

    /**
     * Bytes written with no block begun still start one, so they join the ticket that
     * endCheckedBlock stores.
     */
    public synchronized void writePort(byte[] writeBuffer, int offset, int size) throws StarIOPortException {
        if (mBlock == null) {
            mBlock = new ByteArrayOutputStream();
        }
        mBlock.write(writeBuffer, offset, size);
    }

    public void setEndCheckedBlockTimeoutMillis(int timeoutMillis) {
    }

    public synchronized StarPrinterStatus endCheckedBlock() throws StarIOPortException {
        StarPrinterStatus status = new StarPrinterStatus();
        status.coverOpen = COVER_OPEN.contains(mPortName);
        // With the cover open the block is neither stored nor dropped, so a later writePort
        // without beginCheckedBlock adds to it.
        if (mBlock != null && !status.coverOpen) {
            PRINTED.computeIfAbsent(mPortName, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(mBlock.toByteArray());
            mBlock = null;
        }
        return status;
    }

    /** Makes a port name reachable (true) or not (false). */
    public static void setOnline(String portName, boolean online) {
        if (online) {
            ONLINE.add(portName);
        } else {
            ONLINE.remove(portName);
        }
    }

    /** Opens (true) or closes (false) the cover of the printer on a port. */
    public static void setCoverOpen(String portName, boolean open) {
        if (open) {
            COVER_OPEN.add(portName);
        } else {
            COVER_OPEN.remove(portName);
        }
    }

    /** The bytes of each ticket printed on a port, oldest first. */
    public static List<byte[]> getPrintedTickets(String portName) {
        List<byte[]> tickets = PRINTED.get(portName);
        if (tickets == null) {
            return Collections.emptyList();
        }
        synchronized (tickets) {
            return new ArrayList<>(tickets);
        }
    }

    /** Each ticket printed on a port, oldest first, read as UTF-8 text. */
    public static List<String> getPrintedText(String portName) {
        List<String> texts = new ArrayList<>();
        for (byte[] ticket : getPrintedTickets(portName)) {
            texts.add(new String(ticket, StandardCharsets.UTF_8));
        }
        return texts;
    }

    /** Takes every port offline and forgets every printed ticket. */
    public static void reset() {
        ONLINE.clear();
        PRINTED.clear();
        COVER_OPEN.clear();
    }
}
