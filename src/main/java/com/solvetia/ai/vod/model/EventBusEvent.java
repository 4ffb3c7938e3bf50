/*
 * Generic event holding an action string and up to two Object payloads. Each constructor leaves
 * the payloads it does not take null, and receivers must cast the payloads to whatever type the
 * sender used.
 */
package com.solvetia.ai.vod.model;

public class EventBusEvent {
    public String eventAction;
    //事件携带数据，可以是基本数据、数组、集合、对象，为空则不携带数据
    public Object eventModel1;
    public Object eventModel2;

    public EventBusEvent(String eventAction) {
        this.eventAction = eventAction;
    }

    public EventBusEvent(String eventAction, Object eventModel1) {
        this.eventAction = eventAction;
        this.eventModel1 = eventModel1;
    }

    public EventBusEvent(String eventAction, Object eventModel1, Object eventModel2) {
        this.eventAction = eventAction;
        this.eventModel1 = eventModel1;
        this.eventModel2 = eventModel2;
    }
}
