package com.garnenia.rightq.server.requests;

/**
 * The constructor argument, named template, is stored as the id that getId returns.
 */
public class SignInRequestInByCryptId {
    private final String mId;

    public SignInRequestInByCryptId(String template) {
        mId = template;
    }

    public String getId() {
        return mId;
    }

}
