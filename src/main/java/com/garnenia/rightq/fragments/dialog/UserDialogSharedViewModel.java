/*
 * Passes the user picked in the user dialog to every observer of this view model through one
 * LiveData value.
 */
package com.garnenia.rightq.fragments.dialog;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garnenia.rightq.model.User;

public class UserDialogSharedViewModel extends ViewModel {
    MutableLiveData<User> userMutableLiveData = new MutableLiveData<>();

    /**
     * Uses setValue, so it must run on the main thread; the value stays the latest selection for
     * new observers.
     */
    void sendSelectedUser(User user) {
        userMutableLiveData.setValue(user);
    }

    LiveData<User> receiveSelectedUser() {
        return userMutableLiveData;
    }
}
