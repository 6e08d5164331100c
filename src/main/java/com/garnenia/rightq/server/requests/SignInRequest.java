/*
 * Holds the sign-in credentials in two final fields set by the constructor and returned unchanged;
 * neither is checked for null or empty.
 */
package com.garnenia.rightq.server.requests;

/**
 * Immutable. The e-mail comes before the password; both are Strings, so swapping them compiles.
 */
public class SignInRequest {

    private final String mEmail;
    private final String mPassword;

    public SignInRequest(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPassword() {
        return mPassword;
    }
}
