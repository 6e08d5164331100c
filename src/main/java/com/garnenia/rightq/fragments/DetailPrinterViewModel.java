/*
 * Holds the print-status stream that DetailPrinterFragment observes; setStatus uses postValue, so
 * callbacks on any thread can report.
 */
package com.garnenia.rightq.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.utils.SingleLiveEvent;

public class DetailPrinterViewModel extends ViewModel {

    private SingleLiveEvent<String> status = new SingleLiveEvent<>();

    public LiveData<String> getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status.postValue(status);
    }
}
