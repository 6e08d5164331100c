package com.epson.epos2.printer;

/**
 * Stand-in for the Epson ePOS2 SDK's ReceiveListener (a device SDK not served here; a plain
 * stand-in, not a rebuild): told the result of each job that Printer.sendData sent.
 */
public interface ReceiveListener {

    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
