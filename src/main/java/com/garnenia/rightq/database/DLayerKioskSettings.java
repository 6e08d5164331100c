/*
 * Three integer flags for one kiosk form field, filled by Gson from the candisplay, mandatory and
 * priority keys. A key absent from the JSON leaves its value 0.
 */
package com.garnenia.rightq.database;

import com.google.gson.annotations.SerializedName;

public class DLayerKioskSettings {

    @SerializedName("candisplay")
    private int candisplay;

    @SerializedName("mandatory")
    private int mandatory;

    @SerializedName("priority")
    private int priority;

    /**
     * Static, so Gson leaves it out of serialisation; getInstance creates it lazily under the
     * class lock.
     */
    private static DLayerKioskSettings instance;


    public void setcandisplay(int candisplay) {
        this.candisplay = candisplay;
    }

    public int getcandisplay() {
        return candisplay;
    }

    public void setmandatory(int mandatory) {
        this.mandatory = mandatory;
    }

    public int getmandatory() {
        return mandatory;
    }


    public void setpriority(int priority) {
        this.priority = priority;
    }

    public int getpriority() {
        return priority;
    }

    public static synchronized DLayerKioskSettings getInstance() {
        if (null == instance) {
            instance = new DLayerKioskSettings();
        }
        return instance;
    }

}
