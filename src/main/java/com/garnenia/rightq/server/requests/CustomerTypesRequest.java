/*
 * Immutable request holding only the api key for fetching customer types.
 */
package com.garnenia.rightq.server.requests;

public class CustomerTypesRequest {

    private final String mApikey;

    public CustomerTypesRequest(String apikey) {
        mApikey = apikey;
    }

    public String getApikey() {
        return mApikey;
    }
}
