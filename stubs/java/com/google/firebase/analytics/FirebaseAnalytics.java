/*
 * One shared instance, whatever the context; no events can be logged through it.
 */
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics (an analytics service, not served here and not rebuilt): the
 * app only asks for its instance.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
