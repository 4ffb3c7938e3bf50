// Stand-in for the ForceTV P2P engine (com.forcetech.android.ForceTV), which is not rebuilt: a
// channel maps to the stand-in server's /p2p/<channelId> stream, and the channel status reports the
// rate of a short read of that stream.
package com.forcetech.android;

import com.solvetia.ai.vod.model.ForceTVChannelInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.StandIn;

public class ForceTV {

    private static final int SAMPLE_BYTES = 64 * 1024;
    private static final int SAMPLE_TIMEOUT_MS = 1000;

    /**
     * The channel switched to by switchChannel(server, channelId) and its stream URL; cleared by
     * stopChannel().
     */
    private static volatile String channel;
    private static volatile String channelUrl;

    /** Starts the engine; the stand-in has nothing to start. */
    public void start() {
    }

    /** Called before playback of a switched channel starts; the stand-in has nothing to do. */
    public void beforePlay() {
    }

    /** Switches to channelId on server and returns the URL to play. */
    public String switchChannel(String server, String channelId) {
        String url = StandIn.url("http://" + server + "/p2p/" + channelId);
        channelUrl = url;
        channel = channelId;
        return url;
    }

    /**
     * Status of the switched channel, null for any other. download_flowkbps is the rate, in kbit/s,
     * of reading up to 64 KB of the channel's stream (at least 1 when
     * anything was read); 0 when nothing could be read.
     */
    public ForceTVChannelInfo getChannelInfo(String channelId) {
        String url = channelUrl;
        if (channelId == null || !channelId.equals(channel) || url == null) {
            return null;
        }
        ForceTVChannelInfo info = new ForceTVChannelInfo();
        info.setId(channelId);
        info.setDownload_flowkbps(String.valueOf(sampleKbps(url)));
        return info;
    }

    /** Stops the current channel. */
    public static void stopChannel() {
        channel = null;
        channelUrl = null;
    }

    private static long sampleKbps(String url) {
        long start = System.nanoTime();
        long bytes = 0;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(SAMPLE_TIMEOUT_MS);
            conn.setReadTimeout(SAMPLE_TIMEOUT_MS);
            if (conn.getResponseCode() >= 300) {
                return 0;
            }
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                int n;
                while (bytes < SAMPLE_BYTES && (n = in.read(buf)) != -1) {
                    bytes += n;
                }
            }
        } catch (IOException e) {
            // counts what was read before the error
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (bytes == 0) {
            return 0;
        }
        long micros = Math.max(1, (System.nanoTime() - start) / 1000);
        return Math.max(1, bytes * 8 * 1000 / micros); // bits per millisecond = kbit/s
    }
}
