package com.lanvelor.model;

/**
 * A release year filter option.
 */
public class FilterRdate {
    private int id;
    private String year;

    public int getId() {
        return id;
    }

    public String getYear() {
        return year;
    }
}
