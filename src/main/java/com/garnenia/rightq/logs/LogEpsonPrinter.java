/*
 * Holds the details of a printer event as plain strings, filled through one of three constructors
 * or through the setters and read back through getters. It extends Logs and therefore has to
 * provide saveLogs.
 */
package com.garnenia.rightq.logs;

public class LogEpsonPrinter extends Logs
{
    /**
     * Every field starts as an empty string, so a field not set by the chosen constructor or a
     * setter reads back as empty rather than null.
     */
    String printerName = "";
    String connectionType = "";
    String target = "";
    String invokedMethod = "";
    String errorStatus = "";
    String codeText = "";
    String printerInfoStatus = "";
    String printerWarnings = "";
    String otherDetails = "";


    /**
     * Leaves every field at its empty default.
     */
    public LogEpsonPrinter(){super();}

    /**
     * Parameter order is name, target, connection type, which differs from the field order, so
     * callers must not swap the last two; all other fields stay empty.
     */
    public LogEpsonPrinter(String printerName, String target, String connectionType) {
        this.printerName = printerName;
        this.connectionType = connectionType;
        this.target = target;
    }

    /**
     * Fills every field except target and otherDetails, which stay empty unless a setter is called
     * later.
     */
    public LogEpsonPrinter(String printerName, String connectionType, String invokedMethod, String errorStatus, String codeText, String printerInfoStatus, String printerWarnings) {
        this.printerName = printerName;
        this.connectionType = connectionType;
        this.invokedMethod = invokedMethod;
        this.errorStatus = errorStatus;
        this.codeText = codeText;
        this.printerInfoStatus = printerInfoStatus;
        this.printerWarnings = printerWarnings;
    }


    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getInvokedMethod() {
        return invokedMethod;
    }

    public void setInvokedMethod(String invokedMethod) {
        this.invokedMethod = invokedMethod;
    }

    public String getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(String errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getCodeText() {
        return codeText;
    }

    public void setCodeText(String codeText) {
        this.codeText = codeText;
    }

    public String getPrinterInfoStatus() {
        return printerInfoStatus;
    }

    public void setPrinterInfoStatus(String printerInfoStatus) {
        this.printerInfoStatus = printerInfoStatus;
    }

    public String getPrinterWarnings() {
        return printerWarnings;
    }

    public void setPrinterWarnings(String printerWarnings) {
        this.printerWarnings = printerWarnings;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getOtherDetails() {
        return otherDetails;
    }

    public void setOtherDetails(String otherDetails) {
        this.otherDetails = otherDetails;
    }

    @Override
    public void saveLogs() {

    }

    public void saveTicketLogs(String otherDetails, String errorStatus, String codeMessage, String ticketDetails){

    }
}
