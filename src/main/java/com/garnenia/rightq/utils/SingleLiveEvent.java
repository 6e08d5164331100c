/*
 * Gates delivery with one shared flag: setValue raises it, and each wrapped observer clears it
 * before forwarding the value. Because the flag is shared, only the first observer to run receives
 * a value; other observers registered at the same time get nothing.
 */
package com.garnenia.rightq.utils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A MutableLiveData that hands each value it is given to an observer once: an observer that
 * comes back later (a screen rotated or shown again) does not get the old value a second time.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean mPending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, t -> {
            // compareAndSet checks and clears the flag in one step, so a value is forwarded once
            // even when several wrappers see it.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        // The flag is set before super.setValue because that call dispatches to active observers
        // synchronously.
        mPending.set(true);
        super.setValue(t);
    }
}
