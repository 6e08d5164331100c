/*
 * Identifies the company and office whose displays are listed, using int ids.
 */
package com.garnenia.rightq.server.requests;

public class ListDisplayRequest {
    int companyId;
    int companyOfficeId;
    /**
     * Stores both ids as given, with no range check, so negative ids are kept.
     */
    public ListDisplayRequest(int companyId,int companyOfficeId){
        this.companyId = companyId;
        this.companyOfficeId = companyOfficeId;
    }
    /**
     * Office id defaults to 0, so new ListDisplayRequest(5) holds the same values as new
     * ListDisplayRequest(5, 0).
     */
    public ListDisplayRequest(int companyId){
        this.companyId = companyId;
        this.companyOfficeId = 0;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getCompanyOfficeId() {
        return companyOfficeId;
    }

    public void setCompanyOfficeId(int companyOfficeId) {
        this.companyOfficeId = companyOfficeId;
    }
}
