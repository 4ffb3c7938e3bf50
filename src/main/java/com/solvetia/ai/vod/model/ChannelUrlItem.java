package com.solvetia.ai.vod.model;

/**
 * One source of a live channel: its label and the URL to play.
 */
public class ChannelUrlItem {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }
}
