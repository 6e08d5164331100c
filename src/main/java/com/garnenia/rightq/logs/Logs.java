/*
 * Abstract base for log records; each concrete subclass must implement saveLogs.
 */
package com.garnenia.rightq.logs;

public abstract class Logs
{
    public enum TypeLogs{ PRINTER_EPSON }


    public  abstract void saveLogs();

}
