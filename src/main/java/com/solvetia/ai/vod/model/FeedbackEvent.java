/*
 * Event carrying one int code; the no-arg constructor leaves it 0.
 */
package com.solvetia.ai.vod.model;

public class FeedbackEvent {
    public int event;

    public FeedbackEvent() {
    }

    public FeedbackEvent(int event) {
        this.event = event;
    }
}
