/*
 * Only one instance is ever made; the context is ignored and no project options are read.
 */
package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp (a crash-report and analytics service, not served here and
 * not rebuilt). It only logs that the app started it.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            android.util.Log.i("FirebaseApp", "stand-in initialized");
        }
        return instance;
    }
}
