/*
 * Gson data holder for one log record of a ticket, with plain getters and setters over strings and
 * a nested TranslatedServiceName.
 */
package com.garnenia.rightq.model;

import com.google.gson.annotations.SerializedName;

public class LogDetails {
   /**
    * Unannotated fields match JSON keys by their own names, here ticket and status. Absent keys
    * keep the empty-string defaults, because Gson runs field initializers for classes that have a
    * no-arg constructor.
    */
   private String ticket = "";
   private String status = "";
   @SerializedName("closed_on")
   private String closedOn = "";
   /**
    * Filled from the JSON key service; stays null when that key is absent.
    */
   @SerializedName("service")
   private TranslatedServiceName translatedServiceName = null;
   @SerializedName("created_by")
   private String createdBy = "";
   @SerializedName("created_on")
   private String created_on = "";


    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClosedOn() {
        return closedOn;
    }

    public void setClosedOn(String closedOn) {
        this.closedOn = closedOn;
    }

    public TranslatedServiceName getTranslatedServiceName() {
        return translatedServiceName;
    }

    public void setTranslatedServiceName(TranslatedServiceName translatedServiceName) {
        this.translatedServiceName = translatedServiceName;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }
}
