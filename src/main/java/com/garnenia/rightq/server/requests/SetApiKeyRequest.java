/*
 * Immutable request holding only the api key to be set.
 */
package com.garnenia.rightq.server.requests;

public class SetApiKeyRequest {

    private final String mApikey;

    public SetApiKeyRequest(String apikey) {
        mApikey = apikey;
    }

    public String getApikey() {
        return mApikey;
    }
}
