/*
 * Immutable request carrying an api key, a scanned QR code and an office id, used to add a TV.
 */
package com.garnenia.rightq.server.requests;

public class AddTVRequest {
    private final String mApikey;
    private final String mQRCode;
    private final String mOfficeid;

    /**
     * Arguments are stored as given, in api key, QR code, office order.
     */
    public AddTVRequest(String apikey, String qRCode, String officeid) {
        mApikey = apikey;
        mQRCode = qRCode;
        mOfficeid = officeid;
    }

    public String getApikey() {
        return mApikey;
    }

    public String getQRCode() {
        return mQRCode;
    }

    public String getOfficeid() {
        return mOfficeid;
    }
}
