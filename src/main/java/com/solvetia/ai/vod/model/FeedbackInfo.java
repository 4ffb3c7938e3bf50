package com.solvetia.ai.vod.model;

/**
 * A choice of the feedback and decoder dialogs, posted on the EventBus when picked.
 */
public class FeedbackInfo {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
