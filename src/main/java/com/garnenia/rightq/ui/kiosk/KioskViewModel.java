/*
 * Holds the kiosk screen's two events, connectivity status and the CRM client lookup result, as
 * LiveData the fragment observes. searchClient queries the data manager with the signed-in user's
 * API key and publishes the result.
 */
package com.garnenia.rightq.ui.kiosk;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.SearchClient;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.utils.SingleLiveEvent;

public class KioskViewModel extends ViewModel {

    private SingleLiveEvent<Boolean> isInternetAvailable = new SingleLiveEvent<>();
    private SingleLiveEvent<SearchClient> clientLiveData = new SingleLiveEvent<>();

    public void postInternetStatus(Boolean isAvailable) {
        isInternetAvailable.setValue(isAvailable);
    }

    public LiveData<Boolean> getInternetStatus() {
        return isInternetAvailable;
    }
    /**
     * Only the one-argument callback publishes a result; the overload carrying a message and code
     * leaves clientLiveData untouched.
     */
    public void searchClient(String phone){
        RightQ.getDataManager().getUserFromCRM(RightQ.getUSer().getapikey(), phone, new IDataManager.IResultLitener<SearchClient>() {
            @Override
            public void onResultObtained(SearchClient data) {
                clientLiveData.setValue(data);
            }

            @Override
            public void onResultObtained(SearchClient data, String message, int code) {

            }
        });
    }

    public LiveData<SearchClient> getClientFromCRM() {
        return clientLiveData;
    }
}
