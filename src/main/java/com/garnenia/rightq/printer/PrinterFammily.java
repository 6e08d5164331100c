/*
 * Lists the printer makers as plain constants with no fields or behaviour; only the names carry
 * meaning.
 */
package com.garnenia.rightq.printer;

/**
 * The printer makers the app can print on. QPrinter keeps one, and Gson stores it by name in the
 * "DEFAULT_PRINTER" preference, so the names must not change.
 */
public enum PrinterFammily {
    EPSON, STAR_MICRONICS, SUNMI
}
