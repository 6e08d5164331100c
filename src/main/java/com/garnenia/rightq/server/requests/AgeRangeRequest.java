/*
 * Immutable request holding only the api key for fetching age ranges.
 */
package com.garnenia.rightq.server.requests;

public class AgeRangeRequest {

    private final String mApikey;

    public AgeRangeRequest(String apikey) {
        mApikey = apikey;
    }

    public String getApikey() {
        return mApikey;
    }
}
