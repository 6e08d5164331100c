/*
 * Gson model of a branch user, which can also be built in code. Ordering is by name only, while
 * equals is not overridden, so two users with the same name compare as 0 without being equal.
 */
package com.garnenia.rightq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user of a branch as the offices-with-users call sends it: {"id", "name"}, the name being the
 * full name. Users sort by name, ignoring case. Equality is identity, which the log filter relies
 * on to find its default entry.
 */
public class User implements Comparable<User> {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(User other) {
        // A null name counts as "" and sorts first. "bob" and "Bob" compare as 0.
        return String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name,
                other.name == null ? "" : other.name);
    }
}
