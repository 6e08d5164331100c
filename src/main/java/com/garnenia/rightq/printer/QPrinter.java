/*
 * Holds one printer's identity and connection settings as a serializable bean. The three-argument
 * constructor or the setters fill the family, name, detail and address, and only setters fill the
 * IP address, integer model and connection channel. Equality and hashing use only family, name,
 * detail and address, so two instances that differ only in IP, model or channel count as the same
 * printer in sets and map keys.
 */
package com.garnenia.rightq.printer;

import java.io.Serializable;
import java.util.Objects;

public class QPrinter implements Serializable {

    private PrinterFammily printerFammily;
    private String printerName;
    private String printerDetail;
    private String printerAdress;

    private String printerIpAdress;
    private int printerModel;
    private PrinterConnectionType printerChannel;


    /**
     * Leaves every reference field null and the model at zero until setters fill them.
     */
    public QPrinter() {
    }


    /**
     * Parameter order puts the address before the detail; family, IP address, model and channel
     * stay unset.
     */
    public QPrinter(String printerName, String printerAdress, String printerDetail) {
        this.printerName = printerName;
        this.printerAdress = printerAdress;
        this.printerDetail = printerDetail;
    }


    public PrinterFammily getPrinterFammily() {
        return printerFammily;
    }

    public void setPrinterFammily(PrinterFammily printerFammily) {
        this.printerFammily = printerFammily;
    }


    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterDetail() {
        return printerDetail;
    }

    public void setPrinterDetail(String printerDetail) {
        this.printerDetail = printerDetail;
    }

    public String getPrinterAdress() {
        return printerAdress;
    }

    public void setPrinterAdress(String printerAdress) {
        this.printerAdress = printerAdress;
    }

    public String getPrinterIpAdress() {
        return printerIpAdress;
    }

    public void setPrinterIpAdress(String printerIpAdress) {
        this.printerIpAdress = printerIpAdress;
    }

    public int getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(int printerModel) {
        this.printerModel = printerModel;
    }

    public PrinterConnectionType getPrinterChannel() {
        return printerChannel;
    }

    public void setPrinterChannel(PrinterConnectionType printerChannel) {
        this.printerChannel = printerChannel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        QPrinter that = (QPrinter) o;
        // Family is compared by reference, not with equals.
        if (printerFammily != that.printerFammily)
            return false;
        // Each string comparison is null-safe: two nulls match, while a null against a non-null
        // does not.
        if (printerName != null ? !printerName.equals(that.printerName) : that.printerName != null)
            return false;
        if (printerDetail != null ? !printerDetail.equals(that.printerDetail) : that.printerDetail != null)
            return false;
        return printerAdress != null ? printerAdress.equals(that.printerAdress) : that.printerAdress == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects share a hash.
        // Changing any of them while the object is a set element or map key leaves it unreachable
        // there.
        return Objects.hash(printerFammily, printerName, printerDetail, printerAdress);
    }

    @Override
    public String toString() {
        // A null name or address prints as the text null through string concatenation.
        return printerName + " " + printerAdress;
    }
}
