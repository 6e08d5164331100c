/*
 * Immutable request pairing an api key with an office id for fetching custom values.
 */
package com.garnenia.rightq.server.requests;

public class Customs1Request {

    private final String mApikey;
    private final String mOfficeid;

    /**
     * Both values are Strings, so swapping them is not caught by the compiler.
     */
    public Customs1Request(String apikey, String officeid) {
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
