/*
 * Immutable request naming the ticket to send by SMS together with the api key.
 */
package com.garnenia.rightq.server.requests;

public class SendSMSTicketRequest {
    private final String mApikey;
    private final String mTicketId;

    /**
     * Api key comes first; both are Strings, so swapping them still compiles.
     */
    public SendSMSTicketRequest(String apikey, String ticketId) {
        mApikey = apikey;
        mTicketId = ticketId;
    }

    public String getApikey() {
        return mApikey;
    }

    public String getTicketId() {
        return mTicketId;
    }
}
