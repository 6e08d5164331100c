/*
 * Immutable request for the services of one office, filtered by a category id.
 */
package com.garnenia.rightq.server.requests;

public class ServicesRequest {

    private final String mApikey;
    private final String mOfficeid;
    private final int mCategoryid;

    /**
     * The category id is an int while the office id is a String, so these two cannot be swapped
     * silently, but the api key and office id can.
     */
    public ServicesRequest(String apikey, String officeid,int categoryid) {
        mApikey = apikey;
        mOfficeid = officeid;
        mCategoryid = categoryid;
    }

    public String getApikey() {
        return mApikey;
    }

    public String getOfficeid() {
        return mOfficeid;
    }

    public int getCategoryid() {
        return mCategoryid;
    }
}
