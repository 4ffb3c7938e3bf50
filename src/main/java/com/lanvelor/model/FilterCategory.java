/*
 * Pairs a genre option's numeric id with its label, read through two getters.
 */
package com.lanvelor.model;

/**
 * A genre filter option.
 */
public class FilterCategory {
    /**
     * An int with no setter, so it is 0 unless set.
     */
    private int cateid;
    private String catename;

    public int getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }
}
