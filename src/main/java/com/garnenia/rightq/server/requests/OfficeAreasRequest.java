/*
 * Immutable request pairing an api key with an office id for fetching office areas.
 */
package com.garnenia.rightq.server.requests;

public class OfficeAreasRequest {

    private final String mApikey;
    private final String mOfficeid;

    /**
     * Both are Strings, so swapped arguments are not caught by the compiler.
     */
    public OfficeAreasRequest(String apikey, String officeid) {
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
