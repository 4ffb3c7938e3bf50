package com.solvetia.ai.vod.util;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.solvetia.ai.vod.MyApplication;

/**
 * The one live-TV player, shared by the home live tab (LiveFragment) and the full-screen player
 * (MyPlayerActivity): whichever screen hands over its PlayerView last shows the picture and gets
 * the callbacks, so playback carries on when switching screens. Must be used on the main thread.
 */
public class ExoLivePlayerUtils {
    private static final ExoLivePlayerUtils instance = new ExoLivePlayerUtils();

    private final Logger logger = Logger.getInstance();
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private PlayerCallback callback;
    /** Last error code of the live engine; -104 and -105 mean the channel has no programme. */
    private int errorNoCode;

    /**
     * Playback events for the screen showing the player. The other onTvBus* methods belong to the
     * TVBus engine for tvbus:// channels; onTvBusAutoChange also comes when a source fails.
     */
    public interface PlayerCallback {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onTvBusSpeed(String tvBusSpeed);

        void onTvBusError(int errorCode);

        void onLoadLiveListSucc();

        void onTvBusAutoChange();

        void onTvBusInitFinish();

        void onTvBusNoProgram();
    }

    private ExoLivePlayerUtils() {
    }

    public static ExoLivePlayerUtils getInstance() {
        return instance;
    }

    /** Creates the player once; later calls keep the running one. */
    public void initExoPlayer() {
        if (player != null) {
            return;
        }
        player = new SimpleExoPlayer.Builder(MyApplication.getInstance()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (callback != null) {
                    callback.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                logger.e("live player error: " + error);
                if (callback != null) {
                    callback.onPlayerError(error);
                    // A source that sends no playable data: the screen moves on to the next source.
                    if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                        callback.onTvBusAutoChange();
                    }
                }
            }
        });
        if (playerView != null) {
            playerView.setPlayer(player);
        }
    }

    public boolean isInit() {
        return player != null;
    }

    /** Moves the picture to this view and sends further events to this callback. */
    public void setPlayerView(PlayerView view, PlayerCallback callback) {
        this.callback = callback;
        if (player != null) {
            PlayerView.switchTargetView(player, playerView, view);
        }
        playerView = view;
    }

    /** Plays the channel url from the start; note is the channel's note, only logged. */
    public void startPlay(String url, String note) {
        logger.i("live startPlay url=" + url + ", note=" + note);
        initExoPlayer();
        errorNoCode = 0;
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

    public void onPause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /** Goes on playing; a live stream jumps back to its live edge. */
    public void onResume() {
        if (player != null) {
            if (player.isCurrentWindowLive()) {
                player.seekToDefaultPosition();
            }
            player.setPlayWhenReady(true);
        }
    }

    /** The Player.STATE_* of the player, or 0 before it exists. */
    public int getExoPlayerState() {
        return player == null ? 0 : player.getPlaybackState();
    }

    public int getErrorNoCode() {
        return errorNoCode;
    }
}
