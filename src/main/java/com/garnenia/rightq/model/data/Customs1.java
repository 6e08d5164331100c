/*
 * Gson model of one product-category entry, which can also be built in code.
 */
package com.garnenia.rightq.model.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of a branch's first custom field (product category), {"Id", "Name"}. Prints as its
 * name, so spinners show it directly.
 */
public class Customs1 {

    @SerializedName("Id")
    @Expose
    private String mId;

    @SerializedName("Name")
    @Expose
    private String mName;

    /**
     * Leaves the id and name null.
     */
    public Customs1() {
    }

    public Customs1(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    @Override
    public String toString() {
        // Returns null when the entry has no name.
        return mName;
    }
}
