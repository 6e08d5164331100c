/*
 * Carries the three values of a customer search in final fields set once by the constructor. The
 * getters return them unchanged, and nulls are accepted without a check.
 */
package com.garnenia.rightq.server.requests;

/**
 * Immutable. The api key, the phone number with its country code, then the signed-in user's id;
 * all are Strings, so swapping them compiles.
 */
public class SearchCRMRequest {

    private final String mApikey;
    private final String mMobile;
    private final String mUserId;

    public SearchCRMRequest(String apikey, String mobile, String userId) {
        mApikey = apikey;
        mMobile = mobile;
        mUserId = userId;
    }

    public String getApikey() {
        return mApikey;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getUserId() {
        return mUserId;
    }
}
