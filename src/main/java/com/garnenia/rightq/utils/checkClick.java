/*
 * One static timestamp is shared by every caller, so a counted tap on any button blocks taps on
 * all buttons for the interval.
 */
package com.garnenia.rightq.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap counts only when the last one that counted is at least
 * MIN_CLICK_INTERVAL ms old.
 */
public class checkClick {

    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting at minus the interval lets the first tap pass even just after boot, when
     * elapsedRealtime is below 1000.
     */
    private static long sLastClickTime = -MIN_CLICK_INTERVAL;

    public static boolean isClickEvent() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
