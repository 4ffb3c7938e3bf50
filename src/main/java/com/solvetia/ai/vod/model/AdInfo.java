package com.solvetia.ai.vod.model;

/**
 * A text ad of the home status bar: its text and how long it shows, in milliseconds.
 */
public class AdInfo {
    private String text;
    private int duration;

    public int getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }
}
