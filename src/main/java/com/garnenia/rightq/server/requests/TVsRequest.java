/*
 * Immutable request pairing an api key with an office id for listing TVs.
 */
package com.garnenia.rightq.server.requests;

public class TVsRequest {

    private final String mApikey;
    private final String mOfficeid;

    /**
     * Both are Strings, so swapped arguments still compile.
     */
    public TVsRequest(String apikey, String officeid) {
        mApikey = apikey;
        mOfficeid = officeid;
    }

    public String getApikey() {
        return mApikey;
    }

    public String getOfficeid() {
        return mOfficeid;
    }
}
