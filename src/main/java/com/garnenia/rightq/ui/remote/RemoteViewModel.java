/*
 * Holds the remote screen's text as LiveData, seeded with a fixed label when constructed and
 * exposed read-only through getText.
 */
package com.garnenia.rightq.ui.remote;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class RemoteViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public RemoteViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Remote menu");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
