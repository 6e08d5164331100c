/*
 * Gson model of a branch area, which can also be built in code.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An area of a branch, {"Id", "Name"}. Prints as its name, so spinners show it directly.
 */
public class OfficeAreas {

    /**
     * Only Gson or the two-argument constructor sets the id; there is no setter.
     */
    @SerializedName("Id")
    @Expose
    private String mAreaId;

    @SerializedName("Name")
    @Expose
    private String mName;

    /**
     * Leaves the id and name null.
     */
    public OfficeAreas() {
    }

    public OfficeAreas(String id, String name) {
        mAreaId = id;
        mName = name;
    }

    public String getAreaId() {
        return mAreaId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        // Returns null when the area has no name.
        return mName;
    }
}
