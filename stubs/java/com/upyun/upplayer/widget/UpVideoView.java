// Stand-in for the upyun player's UpVideoView (com.upyun.upplayer.widget): a FrameLayout showing
// android.media.MediaPlayer on a SurfaceView, reporting through the ijkplayer listener types, with
// the shrunk members the player activity calls (a/b/c/d/f).
package com.upyun.upplayer.widget;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class UpVideoView extends FrameLayout {

    private static final String TAG = "UpVideoView";
    /** Info code raised once the opened media is ready, before playback starts. */
    private static final int MEDIA_INFO_COMPONENT_OPEN = 10007;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;

    /** What the listeners receive as their player. */
    private final IMediaPlayer handle = new IMediaPlayer() {
    };
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private MyMediaController controller;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnTimedTextListener onTimedTextListener;

    public UpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    /** Shows the controller along the bottom of the video. */
    public void setMediaController(MyMediaController mediaController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = mediaController;
        if (controller != null) {
            controller.setPlayer(this);
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener l) {
        onTimedTextListener = l;
    }

    /** Opens path, dropping any media open before. start() and seekTo() may follow at once. */
    public void setVideoPath(String path) {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(this::prepared);
        mp.setOnInfoListener((m, what, extra) ->
                m == player && onInfoListener != null && onInfoListener.onInfo(handle, what, extra));
        mp.setOnCompletionListener(m -> {
            if (m == player && onCompletionListener != null) {
                onCompletionListener.onCompletion(handle);
            }
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (m != player) {
                return true;
            }
            state = STATE_ERROR;
            startWhenPrepared = false;
            // false lets MediaPlayer go on to report completion
            return onErrorListener != null && onErrorListener.onError(handle, what, extra);
        });
        mp.setOnTimedTextListener((m, text) -> {
            if (m == player && onTimedTextListener != null) {
                onTimedTextListener.onTimedText(handle, new IjkTimedText(text == null ? null : text.getText()));
            }
        });
        try {
            mp.setDataSource(path);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            state = STATE_PREPARING;
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot open " + path, e);
            state = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(handle, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void prepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        state = STATE_PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(handle);
        }
        if (mp == player && onInfoListener != null) {
            onInfoListener.onInfo(handle, MEDIA_INFO_COMPONENT_OPEN, 0);
        }
        if (mp != player) {
            return;
        }
        if (seekWhenPrepared > 0) {
            mp.seekTo(seekWhenPrepared);
            seekWhenPrepared = 0;
        }
        if (startWhenPrepared) {
            mp.start();
        }
    }

    private boolean inPlaybackState() {
        return player != null && state == STATE_PREPARED;
    }

    public void start() {
        if (inPlaybackState()) {
            player.start();
        }
        startWhenPrepared = true;
    }

    public void pause() {
        if (inPlaybackState() && player.isPlaying()) {
            player.pause();
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return inPlaybackState() && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (inPlaybackState()) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return inPlaybackState() ? player.getCurrentPosition() : 0;
    }

    /** The tracks of the open media, null before it is prepared or when the player has none. */
    public ITrackInfo[] getTrackInfo() {
        if (!inPlaybackState()) {
            return null;
        }
        MediaPlayer.TrackInfo[] tracks;
        try {
            tracks = player.getTrackInfo();
        } catch (RuntimeException e) {
            Log.e(TAG, "getTrackInfo", e);
            return null;
        }
        if (tracks == null) {
            return null;
        }
        ITrackInfo[] result = new ITrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            result[i] = new TrackInfo(tracks[i]);
        }
        return result;
    }

    /** Selects the audio track at index of getTrackInfo(). */
    public void a(int index) {
        selectTrack(index);
    }

    /** Selects the timed-text track at index of getTrackInfo(). */
    public void b(int index) {
        selectTrack(index);
    }

    private void selectTrack(int index) {
        if (!inPlaybackState()) {
            return;
        }
        try {
            player.selectTrack(index);
        } catch (RuntimeException e) {
            Log.e(TAG, "selectTrack " + index, e);
        }
    }

    /**
     * Index in getTrackInfo() of the selected track of trackType; the first track of that type when
     * none is selected; -1 when there is no such track.
     */
    public int c(int trackType) {
        if (!inPlaybackState()) {
            return -1;
        }
        try {
            int selected = player.getSelectedTrack(trackType);
            if (selected >= 0) {
                return selected;
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "getSelectedTrack " + trackType, e);
        }
        ITrackInfo[] tracks = getTrackInfo();
        if (tracks != null) {
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == trackType) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** True while there is no position to read: nothing open, still preparing, or failed. */
    public boolean b() {
        return !inPlaybackState();
    }

    /** Resets the player before the next media is opened. */
    public void d() {
        if (player != null) {
            player.reset();
        }
        state = STATE_IDLE;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    /** Stops playback and releases the player. */
    public void f() {
        release();
    }

    private void release() {
        MediaPlayer mp = player;
        player = null;
        state = STATE_IDLE;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        if (mp != null) {
            mp.release();
        }
    }

    public void setSubtitleVisibility(int visibility) {
        if (controller != null) {
            controller.setSubtitleVisibility(visibility);
        }
    }

    public void setTrackVisibility(int visibility) {
        if (controller != null) {
            controller.setTrackVisibility(visibility);
        }
    }

    private static final class TrackInfo implements ITrackInfo {
        private final MediaPlayer.TrackInfo track;

        TrackInfo(MediaPlayer.TrackInfo track) {
            this.track = track;
        }

        @Override
        public int getTrackType() {
            return track.getTrackType();
        }

        @Override
        public String getLanguage() {
            return track.getLanguage();
        }

        @Override
        public String getInfoInline() {
            String type;
            switch (track.getTrackType()) {
                case MEDIA_TRACK_TYPE_VIDEO:
                    type = "video";
                    break;
                case MEDIA_TRACK_TYPE_AUDIO:
                    type = "audio";
                    break;
                case MEDIA_TRACK_TYPE_TIMEDTEXT:
                    type = "timedtext";
                    break;
                default:
                    type = "unknown";
                    break;
            }
            MediaFormat format = track.getFormat();
            String mime = format != null && format.containsKey(MediaFormat.KEY_MIME)
                    ? format.getString(MediaFormat.KEY_MIME) : "N/A";
            return type + ", " + mime + ", " + getLanguage();
        }
    }
}
