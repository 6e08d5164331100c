package com.garnenia.rightq.ui.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.utils.SingleLiveEvent;

/**
 * Holds settings-screen state for the default printer (as JSON, empty when none is set) and
 * whether printers are available.
 */
public class SettingsViewModel extends ViewModel {

    private SingleLiveEvent<String> mDefaultPrinter = new SingleLiveEvent<>();
    private SingleLiveEvent<Boolean> isPrintersAvailable = new SingleLiveEvent<>();

    /**
     * Exposed as LiveData so observers can read the values but cannot post to them.
     */
    public LiveData<String> getmDefaultPrinter() {
        return mDefaultPrinter;
    }

    public void setmDefaultPrinter(String printerJson) {
        mDefaultPrinter.setValue(printerJson);
    }

    public LiveData<Boolean> getIsPrintersAvailable() {
        return isPrintersAvailable;
    }

    public void setIsPrintersAvailable(boolean flag) {
        isPrintersAvailable.setValue(flag);
    }

}
