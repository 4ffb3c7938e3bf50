/*
 * Event with public event and result strings; the no-argument constructor leaves both null.
 */
package com.solvetia.ai.vod.model;

public class TVBusEvent {
    public String event;
    public String result;
    public TVBusEvent() {
    }
    public TVBusEvent(String event, String result) {
        this.event=event;
        this.result=result;
    }
}
