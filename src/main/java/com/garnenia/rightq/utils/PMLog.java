/*
 * A logging wrapper over android.util.Log that filters by level and writes under one tag. d, i and
 * e each look up their level's position in LEVELS_ORDER. They log only when that position is at or
 * after the position of the fixed ENABLED_LEVEL.
 */
package com.garnenia.rightq.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PMLog {

    private final static String TAG = "PrintMe";

    private enum LOG_LEVEL {
        DEBUG, INFO, ERROR, NONE;
    }

    /**
     * NONE is last in the order, at index 3. DEBUG (0), INFO (1) and ERROR (2) all fall below it,
     * so nothing is logged. Setting INFO instead would let INFO and ERROR through.
     */
    private final static LOG_LEVEL ENABLED_LEVEL = LOG_LEVEL.NONE;

    private final static List<LOG_LEVEL> LEVELS_ORDER = new ArrayList<LOG_LEVEL>(LOG_LEVEL.values().length);

    private final static int ENABLED_INDEX;

    static {
        // The order of these adds sets the severity ranking. ENABLED_INDEX is computed only after
        // the list is filled, because indexOf on a partial list would return -1.
        LEVELS_ORDER.add(LOG_LEVEL.DEBUG);
        LEVELS_ORDER.add(LOG_LEVEL.INFO);
        LEVELS_ORDER.add(LOG_LEVEL.ERROR);
        LEVELS_ORDER.add(LOG_LEVEL.NONE);

        ENABLED_INDEX = LEVELS_ORDER.indexOf(ENABLED_LEVEL);
    }

    public final static void d(String message) {

        if (PMLog.isEnabled(LOG_LEVEL.DEBUG))
            Log.d(PMLog.TAG, message);

    }

    public final static void i(String message) {

        if (PMLog.isEnabled(LOG_LEVEL.INFO))
            Log.i(PMLog.TAG, message);

    }

    public final static void e(String message) {

        if (PMLog.isEnabled(LOG_LEVEL.ERROR))
            Log.e(PMLog.TAG, message);

    }

    private final static boolean isEnabled(LOG_LEVEL level) {

        int index = LEVELS_ORDER.indexOf(level);

        // A message passes when its level ranks at or above the enabled level. Example: if
        // ENABLED_INDEX were 1, ERROR at index 2 would log and DEBUG at index 0 would not.
        if (index >= PMLog.ENABLED_INDEX)
            return true;

        return false;

    }
}
