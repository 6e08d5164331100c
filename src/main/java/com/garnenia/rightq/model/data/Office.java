/*
 * Gson model of an office from the display worker, shown in spinners by its name.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An office as the display worker lists it, {"id", "name"}; the id is numeric there. Prints as
 * its name.
 */
public class Office {

    /**
     * An int here, so a missing key leaves 0.
     */
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Returns null when the office has no name.
        return name;
    }
}
