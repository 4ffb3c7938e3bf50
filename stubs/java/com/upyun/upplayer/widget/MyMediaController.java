// Stand-in for the upyun player's MyMediaController (com.upyun.upplayer.widget): a bar of buttons
// under UpVideoView. Play/pause drives the view; the others post the player event
// MediaControllerEvent ("select_audio_track", "select_subtitle", "report_issue") on EventBus.
package com.upyun.upplayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;

public class MyMediaController extends LinearLayout {

    private UpVideoView player;
    private final Button audioTrack;
    private final Button subtitle;

    public MyMediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        addButton("Play/Pause").setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        audioTrack = addButton("Audio");
        audioTrack.setOnClickListener(v -> EventBus.getDefault().post(new MediaControllerEvent("select_audio_track")));
        subtitle = addButton("Subtitle");
        subtitle.setOnClickListener(v -> EventBus.getDefault().post(new MediaControllerEvent("select_subtitle")));
        addButton("Report").setOnClickListener(v -> EventBus.getDefault().post(new MediaControllerEvent("report_issue")));
        // shown once the player has found tracks of the kind
        audioTrack.setVisibility(GONE);
        subtitle.setVisibility(GONE);
    }

    private Button addButton(String label) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setFocusable(true);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    void setPlayer(UpVideoView view) {
        player = view;
    }

    void setTrackVisibility(int visibility) {
        audioTrack.setVisibility(visibility);
    }

    void setSubtitleVisibility(int visibility) {
        subtitle.setVisibility(visibility);
    }
}
