// Stand-in for the upyun player's event that MyMediaController's buttons post on EventBus: event
// holds "select_audio_track", "select_subtitle" or "report_issue".
package com.upyun.upplayer.widget;

public class MediaControllerEvent {

    public String event;

    public MediaControllerEvent(String event) {
        this.event = event;
    }
}
