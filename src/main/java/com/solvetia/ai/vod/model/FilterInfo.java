package com.solvetia.ai.vod.model;

/**
 * A row of the filter popup: the option's id and its label.
 */
public class FilterInfo {
    private int id;
    private String name;

    public FilterInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
