/*
 * Base activity that applies the stored app language as the locale before the AppCompat setup in
 * onCreate runs.
 */
package com.garnenia.rightq.baseActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

public class MyAppCompatActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        String lang = Utils.getAppLanguage();
        // Done before super.onCreate so the locale is in place before the base class initialises.
        LocaleHelper.initialize(this,lang);
        super.onCreate(savedInstanceState);
    }
}
