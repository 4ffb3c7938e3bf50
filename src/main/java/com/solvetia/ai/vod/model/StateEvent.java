/*
 * Event carrying two public int values set by its only constructor, which remain writable
 * afterwards.
 */
package com.solvetia.ai.vod.model;

public class StateEvent {
    public int code;
    public int retCode;

    public StateEvent(int code, int retCode){
        this.code = code;
        this.retCode = retCode;
    }
}
