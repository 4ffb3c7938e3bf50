/*
 * Field-less event; subscribers tell it apart by its class alone.
 */
package com.solvetia.ai.vod.model;

public class FinishEvent {
    public FinishEvent() {
    }
}
