/*
 * Gson holder for the offices-with-users result; it only carries the branch list.
 */
package com.garnenia.rightq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of the offices-with-users call: {"branches": [Branch with its "users"]}. The list is
 * null when the key is absent.
 */
public class Offices {

    @SerializedName("branches")
    @Expose
    private List<Branch> branches;

    public List<Branch> getBranches() {
        // Returns the list as Gson read it, without copying it.
        return branches;
    }
}
