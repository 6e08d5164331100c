/*
 * Carries the result of the internet check to TicketDialog's observer; postInternetStatus uses
 * setValue, so it has to be called on the main thread.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.utils.SingleLiveEvent;

public class TicketDialogViewModel extends ViewModel {

    private SingleLiveEvent<Boolean> internetStatus = new SingleLiveEvent<>();

    public LiveData<Boolean> getInternetStatus() {
        return internetStatus;
    }

    public void postInternetStatus(Boolean bool) {
        internetStatus.setValue(bool);
    }

}
