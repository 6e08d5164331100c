/*
 * Holds the login screen's asynchronous results: internetStatus carries the connectivity outcome
 * and userDetailLivedata the sign-in reply, both read by LoginPageFragment's observers.
 * processLoginRequest sends the credentials through RightQ's data manager and publishes the reply.
 */
package com.garnenia.rightq.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.SignInRequest;
import com.garnenia.rightq.server.responses.SignInResponse;
import com.garnenia.rightq.utils.SingleLiveEvent;

public class LoginPageViewModel extends ViewModel {

    public SingleLiveEvent<Boolean> internetStatus = new SingleLiveEvent<>();
    private SingleLiveEvent<SignInResponse> userDetailLivedata = new SingleLiveEvent<>();

    /**
     * Exposed as LiveData so observers can read but not post values.
     */
    public LiveData<SignInResponse> getUserResponseLiveData() {
        return userDetailLivedata;
    }

    /**
     * Function to process Login API
     *
     * @param emailId  Account email address
     * @param password Account password
     */
    public void processLoginRequest(String emailId, String password) {
        RightQ.getDataManager().signIn(new SignInRequest(emailId, password), new IDataManager.IResultLitener<SignInResponse>() {
            @Override
            public void onResultObtained(SignInResponse response) {
                // Only this single-argument callback publishes; setValue must be called on the
                // main thread, so this relies on the data manager calling back there.
                userDetailLivedata.setValue(response);
            }

            @Override
            public void onResultObtained(SignInResponse staticTimeResponse, String message, int statusCode) {

            }
        });
    }
}
