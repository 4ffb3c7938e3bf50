// Stand-in for ijkplayer's ITrackInfo (tv.danmaku.ijk.media.player.misc): one track of the open
// media. The type values are those of android.media.MediaPlayer.TrackInfo.
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {

    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;
    int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;

    int getTrackType();

    String getLanguage();

    /** A one-line description: type, format and language. */
    String getInfoInline();
}
