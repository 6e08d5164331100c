/*
 * Gson model of a branch, which can also be built in code. Its users list is created on first
 * access when the JSON leaves it out, so callers can always add to it.
 */
package com.garnenia.rightq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A branch (office) of the company as the offices calls send it: {"id", "name", "users"}, where
 * "users" is present only in the offices-with-users call. Branches sort by name, ignoring case.
 */
public class Branch implements Comparable<Branch> {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("users")
    @Expose
    private List<User> users;

    public Branch(String id, String name) {
        // Gives each branch its own new empty list.
        this(id, name, new ArrayList<>());
    }

    /**
     * Keeps the given list itself, so changes made through getUsers reach the caller's list.
     */
    public Branch(String id, String name, List<User> users) {
        this.id = id;
        this.name = name;
        this.users = users;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null: a branch read from JSON without "users" gets an empty list that callers may
     * change.
     */
    public List<User> getUsers() {
        // The list is created once and then kept, so later calls return the same list.
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    @Override
    public int compareTo(Branch other) {
        // A null name counts as "", so it sorts before every named branch: null against "agence"
        // compares "" with "agence" and comes first.
        return String.CASE_INSENSITIVE_ORDER.compare(name == null ? "" : name,
                other.name == null ? "" : other.name);
    }
}
