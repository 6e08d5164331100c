/*
 * Result of sending a ticket by SMS: a ticket id, a sent flag and a message, all read from JSON as
 * strings and exposed through getters only.
 */
package com.garnenia.rightq.server.responses;

import com.google.gson.annotations.SerializedName;

public class SendSMSTicketResponse {

    @SerializedName("Id")
    private String mTicketId;
    @SerializedName("IsSent")
    private String mIsSent;
    @SerializedName("Message")
    private String mMessage;



    public String getTicketId() {
        return mTicketId;
    }

    public String getIsSent() {
        return mIsSent;
    }

    public String getMessage() {
        return mMessage;
    }


}
