/*
 * An unchangeable pair of a label and a count. Both fields are final and set only in the
 * constructor.
 */
package com.garnenia.rightq.model;

/**
 * One tile of the home statistics: a label and its count. Built by hand, never read from JSON.
 */
public class StatsItem {

    private final String label;
    private final int count;

    public StatsItem(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }
}
