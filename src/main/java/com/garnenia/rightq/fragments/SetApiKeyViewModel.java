/*
 * Holds the API-key screen's state across configuration changes and wraps two RightQ data-manager
 * calls. internetStatus is public and is set from outside. processApiRequest and then
 * processCryptRequest each publish their response on their own LiveData, which the fragment
 * observes through the getters.
 */
package com.garnenia.rightq.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.SetApiKeyRequest;
import com.garnenia.rightq.server.requests.SignInRequestInByCryptId;
import com.garnenia.rightq.server.responses.SetApiKeyResponse;
import com.garnenia.rightq.server.responses.SignInResponse;
import com.garnenia.rightq.utils.SingleLiveEvent;

public class SetApiKeyViewModel extends ViewModel {
    public MutableLiveData<Boolean> internetStatus = new MutableLiveData<>();
    private SingleLiveEvent<SetApiKeyResponse> apiKeyLivedata = new SingleLiveEvent<>();
    private SingleLiveEvent<SignInResponse> cryptLivedata = new SingleLiveEvent<>();

    public LiveData<SetApiKeyResponse> getApiKeyResponseLiveData(){
        return apiKeyLivedata;
    }

    /**
     * Only results from the single-argument callback are published, and through setValue, so that
     * callback has to arrive on the main thread; the three-argument variant publishes nothing.
     */
    public void processApiRequest(String apiKey){
        RightQ.getDataManager().setApiKey(new SetApiKeyRequest(apiKey), new IDataManager.IResultLitener<SetApiKeyResponse>() {
            @Override
            public void onResultObtained(SetApiKeyResponse result) {
                apiKeyLivedata.setValue(result);
            }

            @Override
            public void onResultObtained(SetApiKeyResponse result, String error, int status) {
            }
        });
    }

    /**
     * Follows the same pattern as processApiRequest, for the sign-in by crypt id, and publishes on
     * the second LiveData.
     */
    public void processCryptRequest(String premiumCode){
        RightQ.getDataManager().signInByCryptId(new SignInRequestInByCryptId(premiumCode), new IDataManager.IResultLitener<SignInResponse>() {
            @Override
            public void onResultObtained(SignInResponse result) {
                cryptLivedata.setValue(result);
            }

            @Override
            public void onResultObtained(SignInResponse result, String error, int status) {

            }
        });
    }

    public LiveData<SignInResponse> getCryptResponseLiveData(){
        return cryptLivedata;
    }
}
