/*
 * Drives the app under Robolectric from sign-in through a title's details page into one of two
 * players, then checks stream URLs, resume points, saved history, view and feedback reports
 * reaching the server, track lists and how a player shuts down. Each test gets a freshly started
 * server, a launched main activity that has reached home, and an empty drama history. Teardown
 * closes every activity the host started, stops the server and restores the player type. The
 * helpers chain: details finds and clicks a poster by its text, play presses that page's play
 * button, and loaded waits for the player's loading view to go away. Private player state is read
 * by reflection, and host.advance moves time on to reach periodic saves and stream ends.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.upyun.upplayer.widget.UpVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.Server;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** VOD playback (J14-J16): from a title's details page into either player, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VodPlaybackJobsTest {
    /**
     * Started anew for each test; tests read from it the view counts, the feedback posts and the
     * paths of the streams it served.
     */
    private Server server;
    /**
     * Keeps the controllers of every activity it launched, which tearDown closes, and reports the
     * activity on top.
     */
    private final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        server = Host.startServer();
        Host.prepareDevice();
        host.launch(MainActivity.class, new Intent());
        until(() -> host.top() instanceof HomeActivity);
        // Tests that need a saved point create one through history(), so none inherits a record
        // from an earlier test.
        HistoryDao.getInstance().deleteAllDramaHistory();
    }

    @After
    public void tearDown() {
        // Tests that switch to the second player set 18; writing 17 back keeps that choice from
        // reaching the next test.
        DeviceUtil.vodPlayerType = 17;
        for (ActivityController<? extends Activity> c : host.started) {
            c.close();
        }
        server.stop();
    }

    /** Home, the poster of title, then its details page once it has loaded. */
    private Activity details(String title) {
        // Retried because the poster only appears once home has loaded its lists, and click
        // returns false until a matching text is found.
        until(() -> click(host.top().getWindow().getDecorView(), title));
        // Passes once the description view exists and is anything but INVISIBLE, so GONE also
        // counts as loaded.
        until(() -> host.top().findViewById(R.id.more_video_des) != null
                && host.top().findViewById(R.id.more_video_des).getVisibility() != View.INVISIBLE);
        return host.top();
    }

    /** The details page of title, then its play button. */
    private Activity play(String title) {
        details(title).findViewById(R.id.play_status).performClick();
        // Gives the player activity time to start so that host.top() is the player, not the
        // details page.
        host.settle(1000);
        return loaded(host.top());
    }

    /** Waits (real time, while the player fetches the stream) until the player hides its loader. */
    private Activity loaded(Activity player) {
        until(() -> player.findViewById(R.id.rl_load).getVisibility() != View.VISIBLE);
        return player;
    }

    private void until(BooleanSupplier done) {
        host.settleUntil(done);
    }

    /**
     * Searches depth first for a TextView whose text equals the given text. From a match it climbs
     * to the nearest ancestor with a click listener, clicking the text's own parent chain rather
     * than the bare label. The result is that view's performClick, or false when nothing matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static SimpleExoPlayer exo(Activity player) {
        // Reads the player's private field; the pause test expects it to be null while the
        // activity is stopped.
        return ReflectionHelpers.getField(player, "player");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void key(Activity a, int code) {
        // Sends a full press so that handlers acting on either the down or the up event both see
        // it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /**
     * Saves a resume record for a title id; seek is in seconds, as the tests compare it with
     * positions divided by 1000.
     */
    private static void history(int did, String name, int season, int episode, int seek) {
        DramaHistory h = new DramaHistory();
        h.setDramaid(did);
        h.setDramaname(name);
        h.setSeason(season);
        h.setNum(episode);
        h.setSeek(seek);
        h.setDate("2024-05-01 20:00:00");
        HistoryDao.getInstance().saveOrUpdateDramaHistory(h);
    }

    private static String toast() {
        // Reads the text from the latest toast's custom view rather than its plain text, because
        // these toasts carry their message in that layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showTxt)).getText().toString();
    }

    @Test
    public void movieStreamPlaysSavesHistoryReportsTheViewOnceAndBackTwiceLeaves() {
        Activity player = play("Iron Harbor");
        assertTrue(Host.dump(player), player instanceof VodPlayerActivity);
        // The server address comes from the vod.server system property, so the expected URL
        // follows whatever host the tests run against.
        assertEquals("http://" + System.getProperty("vod.server") + "/vod/1101.ts",
                exo(player).getCurrentMediaItem().playbackProperties.uri.toString());
        List<String> shown = Host.texts(player);
        assertTrue(shown.toString(), shown.contains("1:52:00")); // the served stream's length: 1h 52m
        assertEquals(View.GONE, player.findViewById(R.id.rl_load).getVisibility());

        host.advance(Duration.ofMinutes(5));
        // After five minutes at least one periodic save has run, putting the saved point a minute
        // or more in.
        assertTrue(HistoryDao.getInstance().getDramaHistoryByDramaId(1).getSeek() >= 60);
        assertEquals(121, server.views(1));
        host.advance(Duration.ofMinutes(5));
        // The count read after five minutes must not move over the next five, so the view is
        // reported once per playback, not once per interval.
        assertEquals(121, server.views(1));
        host.advance(Duration.ofSeconds(30)); // past the last minute's save
        long at = exo(player).getCurrentPosition();

        // The first BACK only hides the controls when they are showing; the presses after it are
        // the two that leave.
        if (((PlayerView) player.findViewById(R.id.player_view)).isControllerVisible()) {
            key(player, KeyEvent.KEYCODE_BACK); // hides the controls
        }
        key(player, KeyEvent.KEYCODE_BACK);
        // The first leaving press shows a warning and keeps the activity alive; only a second one
        // finishes it.
        assertEquals(player.getString(R.string.back_txt), ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        key(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isFinishing());
        host.settle(300);
        assertTrue(host.top() instanceof MovieDetailsActivity);
        // The saved point equals the position at leaving in whole seconds, so leaving saves afresh
        // rather than keeping the last periodic save.
        assertEquals(at / 1000, HistoryDao.getInstance().getDramaHistoryByDramaId(1).getSeek());
    }

    @Test
    public void aMovieThatPlaysToItsEndClosesAndStartsOverNextTime() {
        // The served stream runs 1:52:00, which is 6720 s, so 6700 s leaves 20 s; advancing 30 s
        // carries playback past the end.
        history(1, "Iron Harbor", 1, 1, 6700); // 20 s before the end
        Activity player = play("Iron Harbor");
        host.advance(Duration.ofSeconds(30));
        assertTrue(player.isFinishing());
        // Reaching the end resets the saved point to zero, so the next start begins at the start.
        assertEquals(0, HistoryDao.getInstance().getDramaHistoryByDramaId(1).getSeek());
    }

    @Test
    public void p2pSeriesResumesFromHistoryThenPlaysTheNextEpisode() {
        history(11, "City of Glass", 1, 1, 2699);
        Activity player = play("City of Glass");
        assertEquals("1 - 1", text(player, R.id.tv_episode_num));
        assertEquals("http://" + System.getProperty("vod.server") + "/p2p/11101",
                exo(player).getCurrentMediaItem().playbackProperties.uri.toString());
        // Resuming from 2699 s means a position of at least 2699000 ms.
        assertTrue(exo(player).getCurrentPosition() >= 2699000);

        // Two seconds past the saved point is expected to end episode 1, after which the label
        // changes and episode 2 loads on the same activity.
        host.advance(Duration.ofSeconds(2));
        until(() -> !text(player, R.id.tv_episode_num).equals("1 - 1"));
        loaded(player);
        assertFalse(player.isFinishing());
        assertEquals("1 - 2", text(player, R.id.tv_episode_num));
        assertEquals("http://" + System.getProperty("vod.server") + "/p2p/11102",
                exo(player).getCurrentMediaItem().playbackProperties.uri.toString());
        // The next episode starts near its beginning, within 10 s, and not from the previous
        // episode's saved point.
        assertTrue(exo(player).getCurrentPosition() < 10000);
    }

    @Test
    public void httpStreamStartsAgainFromItsSavedPointAfterAPause() {
        Activity player = play("Iron Harbor");
        host.advance(Duration.ofSeconds(61));
        ActivityController<? extends Activity> c = host.controller(player);
        // Stopping must release the player, and restarting builds it again from the saved point.
        c.pause().stop();
        host.settle(500);
        assertNull(exo(player));
        c.restart().resume();
        loaded(player);
        assertEquals(Player.STATE_READY, exo(player).getPlaybackState());
        // 61 s of playback crosses one periodic save, so the rebuilt player resumes at 60000 ms or
        // later.
        assertTrue(exo(player).getCurrentPosition() >= 60000);
    }

    @Test
    public void secondPlayerOffersTheSavedPointListsTheStreamsTracksAndEndsAfterTheLastEpisode() {
        DeviceUtil.vodPlayerType = 18;
        history(12, "Cold Case Files", 1, 4, 100);
        GridView episodes = details("Cold Case Files").findViewById(R.id.concatenation_grid);
        // Grid position 3 is episode 4, matching the saved record and the stream path ending in
        // 12104.
        episodes.performItemClick(null, 3, 3);
        host.settle(2000);
        Activity player = host.top();
        assertTrue(Host.dump(player), player instanceof IjkVodPlayerActivity);
        Dialog restore = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(restore).contains(player.getString(R.string.restore_the_playback)));
        // Accepting the restore dialog seeks to the saved 100 s, checked below as at least 100000
        // ms.
        restore.findViewById(R.id.btn_sure).performClick();
        loaded(player);
        UpVideoView video = player.findViewById(R.id.ijkPlayer);
        assertEquals("/vod/12104.ts", server.streamsServed().get(server.streamsServed().size() - 1));
        assertTrue(video.getCurrentPosition() >= 100000);
        assertEquals("1 - 4", text(player, R.id.tv_episode_num));

        assertTrue(click(video, "Audio")); // the controller's button, shown once tracks are found
        Dialog tracks = ShadowDialog.getLatestDialog();
        host.settle(300);
        // The list heads with its title and then the stream's audio languages in order.
        assertEquals(List.of("Audio Track", "eng", "fra"), Host.texts(tracks));
        ((ListView) tracks.findViewById(R.id.trackListView)).performItemClick(null, 1, 1);
        host.settle(300);
        // Picking list row 1 makes track 1 the selected audio track.
        assertEquals(1, video.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO));
        assertTrue(click(video, "Subtitle"));
        host.settle(300);
        assertEquals(List.of("Subtitle", player.getString(R.string.clear), "eng", "spa"),
                Host.texts(ShadowDialog.getLatestDialog()));

        // Fifty minutes runs past the last episode; the player closes instead of loading another,
        // and the series page returns.
        host.advance(Duration.ofMinutes(50));
        assertTrue(player.isFinishing());
        assertTrue(host.top() instanceof SeriesDetailsActivity);
    }

    @Test
    public void aReasonFromThePlayMenuIsReportedOnceAndASecondReportWithinFiveMinutesIsRefused() {
        Activity player = play("Iron Harbor");
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        PopupWindow menu = ReflectionHelpers.getField(player, "playMenuWindow");
        assertTrue(menu.isShowing());
        // The menu's audio and subtitle lists are filled from the stream's tracks; the subtitle
        // list marks the current one and ends with a close entry.
        assertEquals(List.of("en", "pt"), ReflectionHelpers.getField(menu, "mYinguiDatas")); // the stream's tracks
        assertEquals(List.of("en_cur", "pt", "es", player.getString(R.string.close)),
                ReflectionHelpers.getField(menu, "mZimuDatas"));
        menu.getContentView().findViewById(R.id.tv_feedback).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        host.settle(300);
        assertTrue(Host.texts(reasons).containsAll(List.of(player.getString(R.string.set6), player.getString(R.string.set7),
                player.getString(R.string.set8), player.getString(R.string.set9), player.getString(R.string.set10),
                player.getString(R.string.set11))));
        Host.key(player, KeyEvent.KEYCODE_DPAD_DOWN); // to the dialog in front, not the menu under it
        Host.key(player, KeyEvent.KEYCODE_ENTER);
        host.settle(1500);
        // One accepted report is confirmed by a toast naming the title and its count.
        assertEquals("Iron Harbor(1)," + player.getString(R.string.advice1), toast());
        assertEquals(1, server.feedback().size());
        // The single post must carry the reason reached by one step down from the dialog's first
        // entry.
        assertTrue(server.feedback().get(0), server.feedback().get(0).contains("\"exceptionId\":\"3\""));

        // A second report through the player's own feedback button, right after the first, is
        // refused with a different toast and sends nothing.
        player.findViewById(R.id.iv_feedBack).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.feedback_list)).performItemClick(null, 0, 0);
        host.settle(1500);
        assertEquals(player.getString(R.string.advice2), toast());
        assertEquals(1, server.feedback().size());
    }

    /** The thread a player runs its ForceTV calls on. */
    private static Thread forceTvThread(Activity player) {
        // Reaches the looper thread behind the private handler, so a test can check that leaving
        // quits it.
        return ((Handler) ReflectionHelpers.getField(player, "forceTVHandler")).getLooper().getThread();
    }

    @Test
    public void menuBeforeTheStreamOpensAgainIsIgnoredAndLeavingEndsThePlayersThread() throws Exception {
        Activity player = play("Iron Harbor");
        Thread forceTv = forceTvThread(player);
        ActivityController<? extends Activity> c = host.controller(player);
        c.pause().stop();
        c.restart().resume();
        // The key reaches the player before the stream has reopened; the test passes only if it
        // causes no failure and playback still becomes ready.
        key(player, KeyEvent.KEYCODE_MENU); // the player is built again only once the stream opens
        loaded(player);
        assertEquals(Player.STATE_READY, exo(player).getPlaybackState());

        if (((PlayerView) player.findViewById(R.id.player_view)).isControllerVisible()) {
            key(player, KeyEvent.KEYCODE_BACK); // hides the controls
        }
        key(player, KeyEvent.KEYCODE_BACK);
        key(player, KeyEvent.KEYCODE_BACK);
        host.settle(300);
        assertTrue(player.isDestroyed());
        // Waits up to two seconds for the thread to end after the activity is destroyed.
        forceTv.join(2000);
        assertFalse(forceTv.isAlive());
    }

    @Test
    public void secondPlayerComingBackOffersTheSavedPointOnceAndLeavingEndsItsThread() throws Exception {
        DeviceUtil.vodPlayerType = 18;
        Activity player = play("Iron Harbor");
        Thread forceTv = forceTvThread(player);
        host.advance(Duration.ofSeconds(30));
        ActivityController<? extends Activity> c = host.controller(player);
        c.pause().stop();
        host.settle(300);
        int before = ShadowDialog.getShownDialogs().size();
        c.restart().resume();
        host.settle(1500);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Coming back must show exactly one new dialog, the restore offer, not one per lifecycle
        // step.
        assertEquals(before + 1, shown.size());
        assertTrue(Host.texts(shown.get(before)).contains(player.getString(R.string.restore_the_playback)));
        shown.get(before).findViewById(R.id.btn_sure).performClick();
        loaded(player);

        key(player, KeyEvent.KEYCODE_BACK);
        // In this player BACK asks for confirmation instead of showing a toast, and confirming
        // destroys the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        host.settle(300);
        assertTrue(player.isDestroyed());
        forceTv.join(2000);
        assertFalse(forceTv.isAlive());
        DramaInfo drama = player.getIntent().getParcelableExtra("dramaInfo");
        // The history written on leaving keeps the poster image from the intent's drama.
        assertEquals(drama.getImage(), HistoryDao.getInstance().getDramaHistoryByDramaId(drama.getDid()).getImage());
    }

    @Test
    public void aNewIntentPlaysItsOwnVideo() {
        Activity player = play("Iron Harbor");
        DramaInfo drama = new DramaInfo();
        drama.setDid(3);
        drama.setDname("Night Runner");
        drama.setMtype(1);
        VideoInfo video = new VideoInfo();
        video.setSeason(1);
        video.setEpisode(1);
        video.setP2purl("http://" + System.getProperty("vod.server") + "/vod/3101.ts");
        Intent next = new Intent(player, VodPlayerActivity.class).putExtra("dramaInfo", drama).putExtra("videoInfo", video);
        // The same activity gets the new intent and must drop the current stream for the one named
        // in the new video's URL.
        host.controller(player).pause().newIntent(next).resume();
        loaded(player);
        assertEquals("http://" + System.getProperty("vod.server") + "/vod/3101.ts",
                exo(player).getCurrentMediaItem().playbackProperties.uri.toString());
        host.advance(Duration.ofSeconds(61));
        // A minute of playback saves history under the new title's id and name, not the first
        // title's.
        assertEquals("Night Runner", HistoryDao.getInstance().getDramaHistoryByDramaId(3).getDramaname());
    }
}
