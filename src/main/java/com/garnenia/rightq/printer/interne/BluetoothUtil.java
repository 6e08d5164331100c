/*
 * Prints a ticket by writing one prebuilt byte stream to the bonded built-in printer over an
 * RFCOMM socket. print finds the device, has ticketBytes turn TicketText.lines into a byte array,
 * then opens, writes and closes a fresh socket. Every failure is reported as false rather than
 * thrown. The class shares no state beyond constants, so each call is independent and blocks its
 * thread while connecting.
 */
package com.garnenia.rightq.printer.interne;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.printer.TicketText;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The built-in printer of a SUNMI device reached over Bluetooth: the device shows it as a bonded
 * Bluetooth printer at a fixed address, which takes ESC/POS commands on the serial port profile.
 * The connection is made and closed for each ticket, on the calling thread; the printer is in the
 * device itself, so that is quick.
 */
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    /** The address at which a SUNMI device shows its built-in printer. */
    private static final String INNER_PRINTER_ADDRESS = "00:11:22:33:44:55";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Command sequences named by their effect. ticketBytes writes INIT and ALIGN_CENTER once, puts
     * the size pair around the number, and writes FEED_3 last.
     */
    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    private static final byte[] SIZE_LARGE = {0x1D, 0x21, 0x11};
    private static final byte[] SIZE_NORMAL = {0x1D, 0x21, 0x00};
    private static final byte[] FEED_3 = {0x1B, 0x64, 0x03};

    private BluetoothUtil() {
    }

    /**
     * Prints the ticket; false when Bluetooth is off, the built-in printer is not bonded or the
     * connection fails.
     */
    public static boolean print(Ticket ticket) {
        BluetoothDevice printer = findInnerPrinter();
        if (printer == null) {
            Log.e(TAG, "print: the built-in printer is not bonded");
            return false;
        }
        // The bytes are built before connecting, so the socket is open only for the write.
        byte[] data = ticketBytes(ticket);
        BluetoothSocket socket = null;
        try {
            socket = printer.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            // The socket is closed in finally after this return, so true means the bytes were
            // flushed, not that a page came out.
            return true;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "print: " + e.getMessage());
            return false;
        } finally {
            // socket is still null only when creating it failed; otherwise it is closed whether
            // the connect or the write succeeded.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "close: " + e.getMessage());
                }
            }
        }
    }

    private static BluetoothDevice findInnerPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter, or with Bluetooth off, ends the lookup with null,
        // which print logs as not bonded.
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        try {
            // Matching is by address among bonded devices only, so a printer at that address that
            // is not bonded is not found.
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    if (INNER_PRINTER_ADDRESS.equals(device.getAddress())) {
                        return device;
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "bonded devices: " + e.getMessage());
        }
        return null;
    }

    /**
     * Centred lines, the number large, then a feed of three lines; text in UTF-8.
     */
    private static byte[] ticketBytes(Ticket ticket) {
        // Uses the application-wide context from RightQ.getContext(), since print is given no
        // context.
        List<String> lines = TicketText.lines(RightQ.getContext(), ticket);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(INIT, 0, INIT.length);
        bytes.write(ALIGN_CENTER, 0, ALIGN_CENTER.length);
        for (int i = 0; i < lines.size(); i++) {
            // Every line ends in two newlines, leaving one blank line between lines, as on the
            // AIDL path.
            byte[] text = (lines.get(i) + "\n\n").getBytes(StandardCharsets.UTF_8);
            // SIZE_NORMAL is written right after the number so only that line is large; without
            // it, every line after the number would be enlarged.
            if (i == TicketText.NUMBER_LINE) {
                bytes.write(SIZE_LARGE, 0, SIZE_LARGE.length);
                bytes.write(text, 0, text.length);
                bytes.write(SIZE_NORMAL, 0, SIZE_NORMAL.length);
            } else {
                bytes.write(text, 0, text.length);
            }
        }
        bytes.write(FEED_3, 0, FEED_3.length);
        return bytes.toByteArray();
    }
}
