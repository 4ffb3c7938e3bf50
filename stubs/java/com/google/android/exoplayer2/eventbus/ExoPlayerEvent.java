// Stand-in for the event of the forked ExoPlayer controller (com.google.android.exoplayer2.eventbus),
// posted on EventBus by its buttons: event holds the button's action, e.g. "select_subtitle".
package com.google.android.exoplayer2.eventbus;

public class ExoPlayerEvent {

    public String event;

    public ExoPlayerEvent(String event) {
        this.event = event;
    }
}
