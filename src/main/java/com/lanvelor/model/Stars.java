/*
 * Holds four vote counts, one per star level, each read by its own getter; the class has no
 * setters.
 */
package com.lanvelor.model;

/**
 * Vote counts for one to four stars.
 */
public class Stars {
    /**
     * Each count is an int, so an unset one reads 0.
     */
    private int stars1;
    private int stars2;
    private int stars3;
    private int stars4;

    public int getStars1() {
        return stars1;
    }

    public int getStars2() {
        return stars2;
    }

    public int getStars3() {
        return stars3;
    }

    public int getStars4() {
        return stars4;
    }
}
