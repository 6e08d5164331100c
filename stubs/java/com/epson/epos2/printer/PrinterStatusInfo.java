/*
 * The SDK's class reports many more fields; only these four exist here, filled by
 * Printer.getStatus.
 */
package com.epson.epos2.printer;

/**
 * Stand-in for the Epson ePOS2 SDK's PrinterStatusInfo (a device SDK not served here; a plain
 * stand-in, not a rebuild). The stand-in Printer always reports a connected, online printer with
 * its cover closed and paper in it.
 */
public class PrinterStatusInfo {

    private final int mConnection;
    private final int mOnline;
    private final int mCoverOpen;
    private final int mPaper;

    PrinterStatusInfo(int connection, int online, int coverOpen, int paper) {
        mConnection = connection;
        mOnline = online;
        mCoverOpen = coverOpen;
        mPaper = paper;
    }

    /** Printer.TRUE or Printer.FALSE. */
    public int getConnection() {
        return mConnection;
    }

    /** Printer.TRUE or Printer.FALSE. */
    public int getOnline() {
        return mOnline;
    }

    /** Printer.TRUE or Printer.FALSE. */
    public int getCoverOpen() {
        return mCoverOpen;
    }

    /** Printer.PAPER_OK or Printer.PAPER_EMPTY. */
    public int getPaper() {
        return mPaper;
    }
}
