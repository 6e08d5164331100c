/*
 * Read-only view of a generated ticket as sent by the server. Gson fills the fields from
 * capitalised keys such as "Id" and "Ticket", plus two snake_case keys, and the class exposes only
 * getters. Every value, including the arrival date and hour parts, arrives and stays a string, so
 * callers do any parsing or formatting.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;

public class GenerateTicketResponse {

    @SerializedName("Id")
    private String mTicketId;
    @SerializedName("Company")
    private String mCompany;
    @SerializedName("Office")
    private String mAgence;
    @SerializedName("Ticket")
    private String mTicket;
    @SerializedName("Service")
    private String mService;
    @SerializedName("Mobile")
    private String mMobile;
    @SerializedName("Arrival")
    private String mArrival;
    @SerializedName("ArrivalDate")
    private String mArrivalDate;
    @SerializedName("ArrivalDateString")
    private String mArrivalDateString;
    @SerializedName("ArrivalHour")
    private String mArrivalHour;
    /**
     * These two keys are lower snake_case, unlike the capitalised keys above, and their getters
     * keep that spelling in the method names.
     */
    @SerializedName("call_for_service")
    private String mcall_for_service;
    @SerializedName("end_service")
    private String mend_service;


    public String getTicketId() {
        return mTicketId;
    }

    public String getCompany() {
        return mCompany;
    }

    public String getAgence() {
        return mAgence;
    }

    public String getTicket() {
        return mTicket;
    }

    public String getService() {
        return mService;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getArrival() {
        return mArrival;
    }

    public String getArrivalDate() { return mArrivalDate;}

    public String getArrivalDateString() { return mArrivalDateString;}

    public String getArrivalHour() {
        return mArrivalHour;
    }

    public String getcall_for_service() {return mcall_for_service;}

    public String getend_service() {return mend_service;}

}
