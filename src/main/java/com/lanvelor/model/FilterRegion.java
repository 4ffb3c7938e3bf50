/*
 * Pairs a region option's numeric id with its display name.
 */
package com.lanvelor.model;

/**
 * A region filter option.
 */
public class FilterRegion {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
