/*
 * Lists the ways a printer can be reached as plain constants with no fields or behaviour of their
 * own.
 */
package com.garnenia.rightq.printer;

/**
 * How a printer is reached: Bluetooth, the network, or the printer service of a SUNMI device
 * (AIDL). QPrinter keeps one, and Gson stores it by name in the "DEFAULT_PRINTER" preference, so
 * the names must not change.
 */
public enum PrinterConnectionType {
    BLUETOOTH, TCP, AIDL
}
