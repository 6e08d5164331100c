/*
 * Only three of the SDK's status fields exist here, each false until set.
 */
package com.starmicronics.stario;

/**
 * Stand-in for the Star StarIO SDK's StarPrinterStatus (a device SDK not served here; a plain
 * stand-in, not a rebuild). The stand-in port always reports a printer that is online, with
 * paper in it, and its cover closed unless a test opened it (StarIOPort.setCoverOpen).
 */
public class StarPrinterStatus {

    public boolean offline;
    public boolean coverOpen;
    public boolean receiptPaperEmpty;
}
