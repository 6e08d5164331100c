/*
 * Runs the two server calls of the scanner flow and hands each result to the fragment through
 * single-fire LiveData. processApiRequest sends the scanned key and publishes the
 * SetApiKeyResponse in apiResponse; processCryptRequest sends the crypt id and publishes the
 * SignInResponse in cryptLivedata. internetStatus is public and is never set inside this class;
 * the fragment observes all three.
 */
package com.garnenia.rightq.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.SetApiKeyRequest;
import com.garnenia.rightq.server.requests.SignInRequestInByCryptId;
import com.garnenia.rightq.server.responses.SetApiKeyResponse;
import com.garnenia.rightq.server.responses.SignInResponse;
import com.garnenia.rightq.utils.SingleLiveEvent;

/**
 * Fragment-scoped state for the scanner screen; each server step is published through its own
 * LiveData.
 */
public class QRCodeReaderViewModel extends ViewModel {

    /**
     * Set from outside this class; a true value makes the fragment start processApiRequest.
     */
    public SingleLiveEvent<Boolean> internetStatus = new SingleLiveEvent<>();
    private SingleLiveEvent<SetApiKeyResponse> apiResponse = new SingleLiveEvent<>();
    private SingleLiveEvent<SignInResponse> cryptLivedata = new SingleLiveEvent<>();

    public LiveData<SetApiKeyResponse> getApiResponse() {
        return apiResponse;
    }

    public void processApiRequest(String encryptedKey) {
        RightQ.getDataManager().setApiKey(new SetApiKeyRequest(encryptedKey), new IDataManager.IResultLitener<SetApiKeyResponse>() {
            @Override
            public void onResultObtained(SetApiKeyResponse response) {
                // setValue, unlike postValue, must be called on the main thread.
                apiResponse.setValue(response);
            }

            @Override
            public void onResultObtained(SetApiKeyResponse response, String action, int taskIdentifier) {

            }
        });
    }

    public void processCryptRequest(String cryptRequest) {
        RightQ.getDataManager().signInByCryptId(new SignInRequestInByCryptId(cryptRequest), new IDataManager.IResultLitener<SignInResponse>() {
            @Override
            public void onResultObtained(SignInResponse response) {
                // A null response is still published, and the fragment treats it as an invalid
                // code.
                cryptLivedata.setValue(response);
            }

            @Override
            public void onResultObtained(SignInResponse response, String action, int taskIdentifier) {

            }
        });
    }

    /**
     * Exposed as read-only LiveData, so only this class can set the value.
     */
    public LiveData<SignInResponse> getCryptResponseLiveData() {
        return cryptLivedata;
    }
}
