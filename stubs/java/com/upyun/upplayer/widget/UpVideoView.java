// Stand-in for the upyun player's UpVideoView (com.upyun.upplayer.widget), whose native ijkplayer
// cannot run here: a FrameLayout that fetches the MPEG-TS at the path over HTTP, reads its tracks
// (PMT) and its length (first to last PCR), and plays it on a clock, reporting through the
// ijkplayer listener types. It shows no picture and decodes nothing.
package com.upyun.upplayer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class UpVideoView extends FrameLayout {

    private static final String TAG = "UpVideoView";
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;

    /** What the listeners receive as their player. */
    private final IMediaPlayer handle = new IMediaPlayer() {
    };
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable complete = this::completed;
    private MyMediaController controller;

    /** Counts opened media, so a fetch that ends after the next open is dropped. */
    private int generation;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private int seekWhenPrepared;
    private Track[] tracks;
    /** Length in ms; -1 when unknown (no end). */
    private long duration;
    private final int[] selected = new int[4];
    private boolean playing;
    /** Position at playFrom, and the uptime it was taken at. */
    private long position;
    private long playFrom;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public UpVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** The streams carry no text samples, so nothing is ever shown through this listener. */
    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener l) {
    }

    /** Opens path, dropping any media open before. start() and seekTo() may follow at once. */
    public void setVideoPath(String path) {
        release();
        int opened = ++generation;
        state = STATE_PREPARING;
        // Unlike ijkplayer, which plays while it reads, the whole response body is downloaded
        // before prepared() runs, so a live or endless stream never reaches the prepared state.
        new Thread(() -> {
            try {
                Media media = Media.read(fetch(path));
                main.post(() -> {
                    if (opened == generation) {
                        prepared(media);
                    }
                });
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot open " + path, e);
                main.post(() -> {
                    if (opened == generation) {
                        failed(e instanceof IOException ? MEDIA_ERROR_IO : MEDIA_ERROR_UNKNOWN);
                    }
                });
            }
        }, TAG).start();
    }

    private static byte[] fetch(String path) throws IOException {
        // A path with no scheme throws MalformedURLException and fails with MEDIA_ERROR_IO. A
        // scheme other than http or https gives a connection that is not an HttpURLConnection, and
        // the ClassCastException fails with MEDIA_ERROR_UNKNOWN. ijkplayer would open such a path,
        // such as a local file, itself.
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private void prepared(Media media) {
        state = STATE_PREPARED;
        tracks = media.tracks.toArray(new Track[0]);
        duration = media.duration;
        for (int type = 0; type < selected.length; type++) {
            selected[type] = firstOfType(type);
        }
        position = within(seekWhenPrepared);
        seekWhenPrepared = 0;
        int opened = generation;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(handle);
        }
        if (opened == generation && onInfoListener != null) {
            onInfoListener.onInfo(handle, IMediaPlayer.MEDIA_INFO_COMPONENT_OPEN, 0);
        }
        if (opened == generation && startWhenPrepared) {
            start();
        }
    }

    /** Like Android's MediaPlayer: an error the listener does not handle ends in completion. */
    private void failed(int what) {
        state = STATE_ERROR;
        startWhenPrepared = false;
        if ((onErrorListener == null || !onErrorListener.onError(handle, what, 0))
                && onCompletionListener != null) {
            onCompletionListener.onCompletion(handle);
        }
    }

    private void completed() {
        position = duration;
        playing = false;
        startWhenPrepared = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(handle);
        }
    }

    private boolean inPlaybackState() {
        return state == STATE_PREPARED;
    }

    public void start() {
        startWhenPrepared = true;
        if (inPlaybackState() && !playing) {
            playing = true;
            playFrom = SystemClock.uptimeMillis();
            if (duration >= 0) {
                // Completion here is only a timer for the remaining length. When the length is
                // unknown (-1), playback never completes, whereas ijkplayer completes when the
                // stream actually ends.
                main.postDelayed(complete, duration - position);
            }
        }
    }

    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            main.removeCallbacks(complete);
        }
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int msec) {
        if (!inPlaybackState()) {
            seekWhenPrepared = msec;
            return;
        }
        boolean wasPlaying = playing;
        pause();
        position = within(msec);
        if (wasPlaying) {
            start();
        }
    }

    /** msec kept between the start and the end of the media. */
    private long within(long msec) {
        return Math.max(0, duration < 0 ? msec : Math.min(msec, duration));
    }

    public int getCurrentPosition() {
        if (!inPlaybackState()) {
            return 0;
        }
        // The position comes from the clock since start(), not from a decoder, so it never stalls
        // for buffering: 5000 ms at start plus 2000 ms of uptime reads 7000.
        return (int) (playing ? position + SystemClock.uptimeMillis() - playFrom : position);
    }

    /** The tracks of the open media, null before it is prepared. */
    public ITrackInfo[] getTrackInfo() {
        return inPlaybackState() ? tracks.clone() : null;
    }

    /** Selects the audio track at index of getTrackInfo(). */
    public void selectAudioTrack(int index) {
        select(index);
    }

    /** Selects the timed-text track at index of getTrackInfo(). */
    public void selectSubtitleTrack(int index) {
        select(index);
    }

    private void select(int index) {
        if (inPlaybackState() && index >= 0 && index < tracks.length) {
            // Only the index is recorded, for getSelectedTrack(). No stream is switched in the
            // output, as ijkplayer's track selection would do.
            selected[tracks[index].type] = index;
        }
    }

    /**
     * Index in getTrackInfo() of the selected track of trackType; the first track of that type until
     * another is selected; -1 when there is no such track.
     */
    public int getSelectedTrack(int trackType) {
        return inPlaybackState() && trackType > 0 && trackType < selected.length ? selected[trackType] : -1;
    }

    private int firstOfType(int type) {
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].type == type) {
                return i;
            }
        }
        return -1;
    }

    /** True while there is no position to read: nothing open, still preparing, or failed. */
    public boolean isNotInPlaybackState() {
        return !inPlaybackState();
    }

    /** Resets the player before the next media is opened. */
    public void reset() {
        release();
    }

    /** Stops playback and releases the player. */
    public void stopPlayback() {
        release();
    }

    private void release() {
        generation++;
        main.removeCallbacks(complete);
        state = STATE_IDLE;
        playing = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
        position = 0;
        tracks = null;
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

    /** What the demuxer finds in a transport stream: the first program's tracks and length. */
    private static final class Media {
        private static final int PACKET = 188;

        final List<Track> tracks = new ArrayList<>();
        long duration = -1;

        static Media read(byte[] ts) throws IOException {
            Media media = new Media();
            int pmtPid = -1;
            int pcrPid = -1;
            long firstPcr = -1;
            long lastPcr = -1;
            for (int at = 0; at + PACKET <= ts.length; at += PACKET) {
                if (ts[at] != 0x47) {
                    throw new IOException("not an MPEG transport stream");
                }
                int pid = (ts[at + 1] & 0x1F) << 8 | ts[at + 2] & 0xFF;
                boolean unitStart = (ts[at + 1] & 0x40) != 0;
                int control = ts[at + 3] >> 4 & 3;
                int payload = at + 4;
                if ((control & 2) != 0) {
                    int length = ts[at + 4] & 0xFF;
                    if (pid == pcrPid && length >= 7 && (ts[at + 5] & 0x10) != 0) {
                        long pcr = (ts[at + 6] & 0xFFL) << 25 | (ts[at + 7] & 0xFF) << 17
                                | (ts[at + 8] & 0xFF) << 9 | (ts[at + 9] & 0xFF) << 1 | (ts[at + 10] & 0xFF) >> 7;
                        firstPcr = firstPcr < 0 ? pcr : firstPcr;
                        lastPcr = pcr;
                    }
                    payload += 1 + length;
                }
                if ((control & 1) == 0 || !unitStart || payload >= at + PACKET) {
                    continue;
                }
                int section = payload + 1 + (ts[payload] & 0xFF); // after the pointer field
                if (pid == 0 && pmtPid < 0) {
                    pmtPid = (ts[section + 10] & 0x1F) << 8 | ts[section + 11] & 0xFF;
                } else if (pid == pmtPid && pcrPid < 0) {
                    pcrPid = (ts[section + 8] & 0x1F) << 8 | ts[section + 9] & 0xFF;
                    media.readStreams(ts, section);
                }
            }
            if (pmtPid < 0 || pcrPid < 0) {
                throw new IOException("no program in the stream");
            }
            if (lastPcr > firstPcr) {
                media.duration = (lastPcr - firstPcr) / 90;
            }
            return media;
        }

        /** The elementary streams of the PMT section at section, in their order. */
        private void readStreams(byte[] ts, int section) {
            int end = section + 3 + ((ts[section + 1] & 0x0F) << 8 | ts[section + 2] & 0xFF) - 4;
            int at = section + 12 + ((ts[section + 10] & 0x0F) << 8 | ts[section + 11] & 0xFF);
            while (at + 5 <= end) {
                int streamType = ts[at] & 0xFF;
                int infoEnd = at + 5 + ((ts[at + 3] & 0x0F) << 8 | ts[at + 4] & 0xFF);
                String language = "und";
                boolean subtitles = false;
                for (int d = at + 5; d + 2 <= infoEnd; d += 2 + (ts[d + 1] & 0xFF)) {
                    int tag = ts[d] & 0xFF;
                    if ((tag == 0x0A || tag == 0x59) && (ts[d + 1] & 0xFF) >= 3) {
                        language = new String(ts, d + 2, 3, StandardCharsets.ISO_8859_1);
                        subtitles |= tag == 0x59;
                    }
                }
                int type = subtitles ? ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT
                        : streamType == 0x01 || streamType == 0x02 || streamType == 0x1B || streamType == 0x24
                        ? ITrackInfo.MEDIA_TRACK_TYPE_VIDEO
                        : streamType == 0x03 || streamType == 0x04 || streamType == 0x0F || streamType == 0x11
                        || streamType == 0x81 ? ITrackInfo.MEDIA_TRACK_TYPE_AUDIO : 0;
                if (type != 0) {
                    tracks.add(new Track(type, streamType, language));
                }
                at = infoEnd;
            }
        }
    }

    private static final class Track implements ITrackInfo {
        final int type;
        private final int streamType;
        private final String language;

        Track(int type, int streamType, String language) {
            this.type = type;
            this.streamType = streamType;
            this.language = language;
        }

        @Override
        public int getTrackType() {
            return type;
        }

        @Override
        public String getLanguage() {
            return language;
        }

        @Override
        public String getInfoInline() {
            String kind = type == MEDIA_TRACK_TYPE_VIDEO ? "video" : type == MEDIA_TRACK_TYPE_AUDIO ? "audio" : "timedtext";
            return kind + ", stream type 0x" + Integer.toHexString(streamType) + ", " + language;
        }
    }
}
