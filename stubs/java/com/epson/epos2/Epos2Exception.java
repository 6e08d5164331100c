package com.epson.epos2;

/**
 * Stand-in for the Epson ePOS2 SDK's Epos2Exception (a device SDK not served here; a plain
 * stand-in, not a rebuild). It carries one error status; the stand-in Printer throws it only when
 * it is used out of order (see com.epson.epos2.printer.Printer).
 */
public class Epos2Exception extends Exception {

    /** A call made in a state that does not allow it, e.g. sendData before connect. */
    public static final int ERR_ILLEGAL = 5;

    private final int mErrorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2 error status " + errorStatus);
        mErrorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return mErrorStatus;
    }
}
