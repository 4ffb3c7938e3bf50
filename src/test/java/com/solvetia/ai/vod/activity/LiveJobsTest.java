/*
 * Drives the Live TV page of Home and the full-screen live player through Host with keys, clicks
 * and list selections. Results are checked on screen and in what the local server records: streams
 * fetched, feedback reports. setUp starts a fresh server, clears the static live data and the live
 * player singleton, and makes a new Host; tearDown closes every started screen before stopping the
 * server. Helpers settle 300 ms after each action, and waitFor polls a condition by advancing the
 * clock. restart imitates a new process while the stored settings remain.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.fragment.LiveFragment;
import com.solvetia.ai.vod.model.ChannelUrlItem;
import com.solvetia.ai.vod.model.LiveChannelInfo;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.ExoLivePlayerUtils;

import com.forcetech.android.ForceTV;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live TV (J4, J21-J29): the Live TV page of Home and the full-screen live player, as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private Server server;
    /**
     * Not final: restart replaces it, so started and top refer only to the screens of the new
     * start.
     */
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        Host.prepareDevice();
        // MyApplication's collections are static and outlive a test in the same JVM; clearing them
        // keeps channels loaded by an earlier test out of this one.
        clearLiveData();
        host = new Host();
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops, so none keeps sending requests to a stopped
        // server.
        closeAll();
        server.stop();
    }

    /** Closes every screen left open, so none of them hears later events. */
    private void closeAll() {
        // Each controller in started runs its activity's lifecycle through to destroy.
        host.started.forEach(ActivityController::close);
    }

    /** The app ends and starts again: the stored settings stay. */
    private void restart() {
        closeAll();
        // Forgets processes Robolectric recorded as killed, so the next start runs as in a live
        // process.
        ShadowProcess.clearKilledProcesses();
        clearLiveData();
        host = new Host();
    }

    /** What a new process starts with: no live data loaded, no live player. */
    private static void clearLiveData() {
        // Set by reflection because the singleton keeps its player across tests; a null field
        // means the next start finds no player left from before.
        ReflectionHelpers.setField(ExoLivePlayerUtils.getInstance(), "player", null);
        MyApplication.tvListProMap.clear();
        MyApplication.allChannelInfo.clear();
        MyApplication.classifyList.clear();
        MyApplication.channelPasswd.clear();
        MyApplication.favoriteSet.clear();
    }

    private void waitFor(String what, BooleanSupplier condition) {
        // At most 60 steps of 100 ms, 6 s of simulated time. The condition is checked before each
        // step, so one already true costs no time; on timeout the assertion reports what.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            host.advance(Duration.ofMillis(100));
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Starts the app and waits for Home with its pages. */
    private HomeActivity home() {
        host.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for rl_player too, because Home can be on top before its pages are built.
        waitFor("Home opens", () -> host.top() instanceof HomeActivity && host.top().findViewById(R.id.rl_player) != null);
        return (HomeActivity) host.top();
    }

    /** Home, the Live TV tab, then a click on the preview: the full-screen player. */
    private MyPlayerActivity fullScreen() {
        HomeActivity home = home();
        click(home, R.id.title_live);
        click(home, R.id.rl_player);
        waitFor("live player opens", () -> host.top() instanceof MyPlayerActivity);
        MyPlayerActivity player = (MyPlayerActivity) host.top();
        // Keys sent before the channel list has rows would act on an empty list.
        waitFor("channel list built", () -> ((AdapterView<?>) player.findViewById(R.id.lv_leftmenu)).getCount() > 0);
        return player;
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        host.settle(300);
    }

    private void key(Activity a, int code) {
        Host.key(a, code);
        host.settle(300);
    }

    /** A click on row pos of a list on screen. */
    private void clickRow(View list, int pos) {
        AdapterView<?> lv = (AdapterView<?>) list;
        // getChildAt counts only visible rows, so the position is offset by the first visible one:
        // row 7 with row 5 at the top is child 2.
        lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, lv.getItemIdAtPosition(pos));
        host.settle(300);
    }

    /**
     * setSelection moves the highlight as the D-pad would, and the settle lets selection listeners
     * update the other lists.
     */
    private void select(View list, int pos) {
        ((AdapterView<?>) list).setSelection(pos);
        host.settle(300);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitForStream(String path) {
        waitFor(path + " fetched", () -> server.streamsServed().contains(path));
    }

    /**
     * These toasts carry their own layout, so the text is read from its showTxt view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.showTxt)).getText().toString();
    }

    @Test
    public void liveTabListsTheChannelsAndPreviewsTheSavedOne() {
        HomeActivity home = home();
        click(home, R.id.title_live);
        LiveFragment live = null;
        // Scans all fragments, because Home keeps several pages; the last LiveFragment found is
        // used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                live = (LiveFragment) f;
            }
        }
        assertNotNull(live);
        List<String> shown = Host.texts(home);
        assertTrue(shown.toString(), shown.containsAll(List.of("Globe 24", "News One", "Arena TV", "Sport Max", "Cine Classic")));
        assertFalse("a locked channel is not in All", shown.contains("Premium One"));
        // On first start the preview fetches c102's stream.
        waitForStream("/live/c102.ts");

        RecyclerView rows = live.getView().findViewById(R.id.rv_list);
        // The fourth row is the Sports channel whose stream is c201; picking it also makes it the
        // channel kept for the next start.
        rows.getChildAt(3).performClick();
        waitForStream("/live/c201.ts");

        click(home, R.id.rl_player);
        waitFor("live player opens", () -> host.top() instanceof MyPlayerActivity);
        MyPlayerActivity player = (MyPlayerActivity) host.top();
        waitFor("list built", () -> ((AdapterView<?>) player.findViewById(R.id.lv_leftmenu)).getCount() > 0);
        key(player, KeyEvent.KEYCODE_ENTER);
        shown = Host.texts(player);
        assertTrue(shown.toString(), shown.containsAll(List.of("Favorite channels", "Playback", "News", "Sports", "Movies", "Premium", "App")));
        assertEquals("Sports", text(player, R.id.tv_title));
        assertTrue(shown.containsAll(List.of("Arena TV", "Sport Max")));

        // Fetches are counted before the restart so the wait below passes only on a new fetch, not
        // on the earlier one.
        int fetched = Collections.frequency(server.streamsServed(), "/live/c201.ts");
        restart();
        home();
        waitFor("the saved channel previews after a restart",
                () -> Collections.frequency(server.streamsServed(), "/live/c201.ts") > fetched);
    }

    /** The Live TV page whose view is made again, as a pager does, lists the channels again. */
    @Test
    public void liveTabListsTheChannelsWhenItsViewIsMadeAgain() {
        HomeActivity home = home();
        click(home, R.id.title_live);
        Host.remakeViews(home, LiveFragment.class);
        host.settle(300);
        assertTrue(Host.texts(home).containsAll(List.of("Globe 24", "News One", "Arena TV")));
    }

    @Test
    public void fullScreenZapsByKeysAndNumbersWithTheOverlay() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        // Up from the starting channel reaches number 4, News One.
        assertEquals("4", text(player, R.id.channel_order));
        assertEquals("News One", text(player, R.id.channel_name));
        waitFor("EPG bar filled", () -> !text(player, R.id.epg_dtitle).isEmpty());
        assertTrue(List.of("Morning Briefing", "World Report", "Business Today", "Evening News", "Late Edition")
                .contains(text(player, R.id.epg_dtitle)));
        waitForStream("/live/c101.ts");

        // A single digit picks the channel by number: 3 is Globe 24 and 6 is Sport Max, while 9
        // matches no channel.
        key(player, KeyEvent.KEYCODE_3);
        waitFor("Globe 24 by its number", () -> text(player, R.id.channel_name).equals("Globe 24"));
        // Globe 24 has no guide, so the bar stays empty after the switch.
        assertEquals("its own guide: none", "", text(player, R.id.epg_dtitle));
        key(player, KeyEvent.KEYCODE_6);
        waitForStream("/live/c201.ts");
        assertEquals("Sport Max", text(player, R.id.channel_name));

        key(player, KeyEvent.KEYCODE_9);
        waitFor("unknown number told", () -> text(player, R.id.no_channel).equals(player.getString(R.string.no_channel)));
        assertEquals("Sport Max", text(player, R.id.channel_name));
    }

    @Test
    public void sourceIsChosenByHandOrChangedWhenItSendsNoData() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(sources).containsAll(List.of("Source 1", "Source 2")));
        // Row 1 is Source 2, the p2p source, fetched under /p2p/.
        clickRow(sources.findViewById(R.id.lv_urlList), 1);
        waitForStream("/p2p/c102");

        // Cine Classic is number 2. Its first source is fetched, and once that sends no data the
        // player moves on to the p2p source.
        key(player, KeyEvent.KEYCODE_2);
        waitForStream("/live/c301.ts");
        waitForStream("/p2p/c301");
        assertEquals("Cine Classic", text(player, R.id.channel_name));
    }

    @Test
    public void pastProgrammePlaysFromTheArchiveAndAFutureOneIsRefused() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        key(player, KeyEvent.KEYCODE_ENTER);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        View dates = player.findViewById(R.id.lv_epgdate);
        View epg = player.findViewById(R.id.lv_epgmenu);
        waitFor("today's guide", () -> epg.getVisibility() == View.VISIBLE && Host.texts(player).contains("Late Edition"));

        // In the date list, position 5 is yesterday and position 7 tomorrow; each of those guides
        // has 8 entries.
        select(dates, 7);
        waitFor("tomorrow's guide", () -> ((AdapterView<?>) epg).getCount() == 8);
        clickRow(epg, 0);
        // A programme still to come has no recording, so choosing it only shows this toast.
        assertEquals("The Playback has not been recorded yet.", toastText());

        select(dates, 5);
        // BASIC_ISO_DATE gives eight digits, year, month and day, which is how the catch-up path
        // names the day.
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        waitFor("yesterday's guide", () -> ((AdapterView<?>) epg).getCount() == 8);
        clickRow(epg, 1);
        waitForStream("/catchup/11/" + yesterday + "/060000.ts");
        // Searches every started controller, so the check holds even if VodPlayerActivity is no
        // longer on top.
        assertTrue(host.started.stream().anyMatch(c -> c.get() instanceof VodPlayerActivity));
    }

    /** Opens the channel list on the Premium category and picks its first (locked) channel. */
    private Dialog openLockedChannel(MyPlayerActivity player) {
        key(player, KeyEvent.KEYCODE_ENTER);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // Position 5 in the category list is Premium, as the next line checks.
        select(player.findViewById(R.id.lv_leftmenu), 5);
        assertEquals("Premium", text(player, R.id.tv_title));
        clickRow(player.findViewById(R.id.lv_rightprogram), 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lockedChannelPlaysOnlyWithThePassword() {
        MyPlayerActivity player = fullScreen();
        Dialog pwd = openLockedChannel(player);
        assertTrue(pwd.isShowing());

        ((EditText) pwd.findViewById(R.id.edit_passwd)).setText("1234");
        pwd.findViewById(R.id.btn_confirm).performClick();
        host.settle(300);
        // 1234 is refused: the pwd_error toast appears and the dialog stays open. 8888 below
        // closes it, and only then is the locked channel's stream c901 fetched.
        assertEquals(player.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isShowing());

        ((EditText) pwd.findViewById(R.id.edit_passwd)).setText("8888");
        pwd.findViewById(R.id.btn_confirm).performClick();
        host.settle(300);
        assertFalse(pwd.isShowing());
        waitForStream("/live/c901.ts");
    }

    @Test
    public void favouriteChannelIsListedAndKeptAfterARestart() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_UP);
        key(player, KeyEvent.KEYCODE_ENTER);
        // Menu with News One highlighted marks it as a favourite; category 0 then lists it.
        key(player, KeyEvent.KEYCODE_MENU);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        select(player.findViewById(R.id.lv_leftmenu), 0);
        assertEquals("Favorite channels", text(player, R.id.tv_title));
        assertTrue(Host.texts(player).contains("News One"));

        // Favourites come from stored settings, so they survive the restart that cleared
        // favoriteSet.
        restart();
        MyPlayerActivity again = fullScreen();
        key(again, KeyEvent.KEYCODE_ENTER);
        key(again, KeyEvent.KEYCODE_DPAD_LEFT);
        select(again.findViewById(R.id.lv_leftmenu), 0);
        assertTrue(Host.texts(again).contains("News One"));

        View rows = again.findViewById(R.id.lv_rightprogram);
        // Menu on the focused News One row removes it again. Switching to category 2 and back
        // rebuilds the favourites list without it.
        rows.requestFocus();
        select(rows, 0);
        key(again, KeyEvent.KEYCODE_MENU);
        select(again.findViewById(R.id.lv_leftmenu), 2);
        select(again.findViewById(R.id.lv_leftmenu), 0);
        assertFalse(Host.texts(again).contains("News One"));
    }

    @Test
    public void searchKeysFilterTheChannelsAndTheChoiceIsPlayed() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        Dialog search = ShadowDialog.getLatestDialog();
        assertTrue(search.isShowing());
        // The search keys are found by their letter tags in the dialog's window.
        ViewGroup keys = (ViewGroup) search.getWindow().getDecorView();
        keys.findViewWithTag("S").performClick();
        keys.findViewWithTag("P").performClick();
        host.settle(300);
        // Typing S then P keeps only names that match; result rows show a three-digit number
        // before the name.
        assertTrue(Host.texts(search).contains("006 Sport Max"));
        assertFalse(Host.texts(search).contains("003 Globe 24"));
        clickRow(search.findViewById(R.id.search_result), 0);
        assertFalse(search.isShowing());
        waitForStream("/live/c201.ts");
    }

    @Test
    public void appInfoPanelShowsTheGiveAwayAccount() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_ENTER);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        select(player.findViewById(R.id.lv_leftmenu), 6);
        // Polled, because the give-away account arrives from the server after the panel opens.
        waitFor("account shown", () -> text(player, R.id.tv_giveAccount).endsWith(":gf3001"));
        assertTrue(text(player, R.id.tv_givePwd).endsWith(":810001"));
        assertTrue(text(player, R.id.tv_appVersion).endsWith("202512031800"));
        // Compared with the MAC the app reads itself, so the value on screen is the device's.
        assertTrue(text(player, R.id.tv_mac).endsWith(com.solvetia.ai.vod.util.MACUtils.getMac()));
        waitFor("QR shown", () -> ((ImageView) player.findViewById(R.id.iv_qrCode)).getDrawable() != null);
    }

    @Test
    public void menuOffersTheCodecsAndSendsAProblemReport() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_MENU);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(menu).containsAll(List.of("Hardware decoding", "Software decoding", "Cannot play",
                "Playback stutters", "No sound", "Sound and picture out of sync", "Subtitle problem", "Other problem")));
        // The report for row 1 carries exceptionId "2" and names Globe 24, the channel playing.
        clickRow(menu.findViewById(R.id.feedback_list), 1);
        waitFor("report received", () -> server.feedback().size() == 1);
        String report = server.feedback().get(0);
        assertTrue(report, report.contains("\"exceptionId\":\"2\"") && report.contains("Globe 24"));
    }

    @Test
    public void numbersSkipLockedChannelsAndZappingWrapsAround() {
        MyPlayerActivity player = fullScreen();
        // Down reaches News One as Up does in the zapping test, so the list wraps around at its
        // ends.
        key(player, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("News One", text(player, R.id.channel_name));
        // 5 is Premium One's number, a locked channel, so no channel is found and its stream c901
        // is never fetched.
        key(player, KeyEvent.KEYCODE_5);
        waitFor("a locked channel is not found by number",
                () -> text(player, R.id.no_channel).equals(player.getString(R.string.no_channel)));
        assertFalse(server.streamsServed().contains("/live/c901.ts"));
    }

    @Test
    public void channelWithoutGuideOrRecordingsRefusesCatchUp() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_ENTER);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The starting channel has no guide, so txt_epg2 is shown in place of one.
        assertEquals(View.VISIBLE, player.findViewById(R.id.txt_epg2).getVisibility());

        key(player, KeyEvent.KEYCODE_BACK);
        key(player, KeyEvent.KEYCODE_ENTER);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        // Category 3 is Sports; its row 0 is Arena TV, whose guide lists Fight Night.
        select(player.findViewById(R.id.lv_leftmenu), 3);
        View rows = player.findViewById(R.id.lv_rightprogram);
        rows.requestFocus();
        select(rows, 0);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        View epg = player.findViewById(R.id.lv_epgmenu);
        select(player.findViewById(R.id.lv_epgdate), 5);
        waitFor("Arena TV's guide", () -> Host.texts(player).contains("Fight Night"));
        // Arena TV has a guide but no recordings, so a past entry is refused with the same toast
        // and no playback opens.
        clickRow(epg, 0);
        assertEquals("The Playback has not been recorded yet.", toastText());
        assertFalse(host.started.stream().anyMatch(c -> c.get() instanceof VodPlayerActivity));
    }

    @Test
    public void channelWithNoWorkingSourceStopsAtTheLast() {
        MyPlayerActivity player = fullScreen();
        // Channel 1 has a live source that fails and a p2p source. The 3 s settle shows the player
        // stops at the last source: the live stream is fetched once and the no-programme view
        // shows.
        key(player, KeyEvent.KEYCODE_1);
        waitForStream("/p2p/c202");
        host.settle(3000);
        assertEquals(1, Collections.frequency(server.streamsServed(), "/live/c202.ts"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.noProgramView).getVisibility());
    }

    @Test
    public void searchLeavesOutLockedChannels() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        Dialog search = ShadowDialog.getLatestDialog();
        ViewGroup keys = (ViewGroup) search.getWindow().getDecorView();
        keys.findViewWithTag("P").performClick();
        keys.findViewWithTag("R").performClick();
        host.settle(300);
        // P then R would match only Premium One, which is locked, so the result list is empty.
        assertEquals(0, ((AdapterView<?>) search.findViewById(R.id.search_result)).getCount());
    }

    @Test
    public void secondProblemReportWithinFiveMinutesIsRefused() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_MENU);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.feedback_list), 0);
        waitFor("report received", () -> server.feedback().size() == 1);
        key(player, KeyEvent.KEYCODE_MENU);
        // A second report within five minutes is refused with the advice2 toast; after a second of
        // settling the server still holds only the first.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.feedback_list), 3);
        assertEquals(player.getString(R.string.advice2), toastText());
        host.settle(1000);
        assertEquals(1, server.feedback().size());
    }

    @Test
    public void lockedChannelAsksAgainAfterThePlayerWasAway() {
        MyPlayerActivity player = fullScreen();
        Dialog pwd = openLockedChannel(player);
        assertTrue(pwd.isShowing());
        // Leaving and returning to the player. Back then closes the password dialog, and opening
        // the channel again must build a new dialog.
        host.controller(player).pause().stop();
        host.controller(player).restart().resume();
        host.settle(300);
        key(player, KeyEvent.KEYCODE_BACK);
        assertFalse(pwd.isShowing());

        assertTrue("asked again", openLockedChannel(player) != pwd && ShadowDialog.getLatestDialog().isShowing());
        host.settle(1000);
        assertFalse(server.streamsServed().contains("/live/c901.ts"));
    }

    @Test
    public void channelWithMoreSourcesThanNamesListsThemAll() {
        MyPlayerActivity player = fullScreen();
        List<ChannelUrlItem> urls = MyApplication.tvListProMap.get(CommonConstant.DefaultCateID.All).get(0).getUrl();
        String path = urls.get(0).getPath();
        // Pads the channel's source list to 22 entries by copying its first path under the name
        // "HTTP". The source dialog reads this shared list, so all 22 must be listed.
        while (urls.size() < 22) {
            urls.add(new Gson().fromJson("{\"name\":\"HTTP\",\"path\":\"" + path + "\"}", ChannelUrlItem.class));
        }
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        Dialog sources = ShadowDialog.getLatestDialog();
        assertTrue(sources.isShowing());
        assertEquals(22, ((AdapterView<?>) sources.findViewById(R.id.lv_urlList)).getCount());
    }

    @Test
    public void playerStartedAgainWithoutChannelsOpensNoSearchAndCloses() {
        // The platform starts the live player again in a new process: no live data is loaded.
        MyPlayerActivity player = host.launch(MyPlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPlayerActivity.class));
        // Left normally opens search; with no channels loaded the latest dialog is not showing,
        // and Back then closes the player.
        host.settle(500);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        key(player, KeyEvent.KEYCODE_BACK);
        assertTrue(player.isDestroyed());
    }

    @Test
    public void forceTvStreamStopsWhileThePlayerIsAwayAndStartsOnReturn() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.lv_urlList), 1);
        waitForStream("/p2p/c102");
        // getChannelInfo returns an entry while ForceTV is serving c102 and null once it stopped.
        assertNotNull(new ForceTV().getChannelInfo("c102"));
        host.controller(player).pause().stop();
        host.settle(500);
        assertNull("stopped in the background", new ForceTV().getChannelInfo("c102"));
        host.controller(player).restart().resume();
        waitFor("playing again", () -> new ForceTV().getChannelInfo("c102") != null);
    }

    @Test
    public void closedPlayerLeavesNoThreadsBehind() {
        HomeActivity home = home();
        // Snapshot of the threads before the player opens, so only Timer- and ForceTV_Handler
        // threads the player started are checked afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(home, R.id.title_live);
        click(home, R.id.rl_player);
        waitFor("live player opens", () -> host.top() instanceof MyPlayerActivity);
        MyPlayerActivity player = (MyPlayerActivity) host.top();
        List<Thread> its = Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t)
                && (t.getName().startsWith("Timer-") || t.getName().equals("ForceTV_Handler"))).collect(Collectors.toList());
        key(player, KeyEvent.KEYCODE_BACK);
        waitFor("player closed", player::isDestroyed);
        // 500 ms lets the threads finish after destroy before they are checked.
        host.settle(500);
        List<Thread> alive = its.stream().filter(Thread::isAlive).collect(Collectors.toList());
        assertTrue(alive.toString(), alive.isEmpty());
    }

    @Test
    public void longPressByTouchAddsTheChannelToFavourites() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_ENTER);
        // The user touches the screen: the window goes into touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Calls touchModeChanged on the window's ViewRootImpl by reflection so its views see the
        // change as they would after a real touch.
        ReflectionHelpers.callInstanceMethod(player.getWindow().getDecorView().getViewRootImpl(), "touchModeChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        host.settle(300);
        AdapterView<?> rows = player.findViewById(R.id.lv_rightprogram);
        View row = rows.getChildAt(1);
        // The touch is 10 px inside the row's left edge and at half its height.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 1000 ms is longer than the platform's long-press timeout, so the up event
        // ends a long press.
        host.advance(Duration.ofMillis(1000));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        host.settle(300);
        // favoriteSet stores the channel's dname, read here from the row's item.
        assertTrue(MyApplication.favoriteSet.contains(((LiveChannelInfo) rows.getItemAtPosition(1)).getDname()));
    }

    @Test
    public void searchOpensWithoutTheLockedChannels() {
        MyPlayerActivity player = fullScreen();
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        Dialog search = ShadowDialog.getLatestDialog();
        // Opened without typing, the search lists every channel except the locked one.
        assertTrue(Host.texts(search).contains("006 Sport Max"));
        assertFalse(Host.texts(search).contains("005 Premium One"));
    }
}
