/*
 * Holds the logout screen's text as LiveData, seeded with a fixed label when constructed and
 * exposed read-only through getText.
 */
package com.garnenia.rightq.ui.logout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class LogoutViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public LogoutViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Logout menu");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
