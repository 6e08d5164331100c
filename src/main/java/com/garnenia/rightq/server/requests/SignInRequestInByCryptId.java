package com.garnenia.rightq.server.requests;

/**
 * The constructor argument, the QR code's crypt id, is stored as the id that getId returns.
 */
public class SignInRequestInByCryptId {
    private final String mId;

    public SignInRequestInByCryptId(String cryptId) {
        mId = cryptId;
    }

    public String getId() {
        return mId;
    }

}
