/*
 * Tests of leaving the program with Back and of server error codes shown on screen. startAtHome
 * starts the server, launches MainActivity and keeps the Home activity, which back() drives with a
 * full key press. cacheFile sets the stored time of the last clean-up and creates a file in the
 * cache, so each test can check whether quitting cleaned it and whether the server session was
 * closed.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.LoginInfoErrorDialog;
import com.solvetia.ai.vod.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import standin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J30 (exit) and J31 (the server's error codes on screen) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExitJobsTest {
    private static final String DEVICE = "938f0a3e052ec59f";
    /**
     * One hour in milliseconds (3,600,000); the long literal makes hoursAgo * HOUR long
     * arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private final Host host = new Host();
    private Server server;
    private Activity home;

    @Before
    public void startAtHome() throws Exception {
        server = Host.startServer();
        Host.prepareDevice();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        host.settleUntil(() -> host.top() instanceof HomeActivity);
        home = host.top();
    }

    private void back() {
        // Down and up are both sent, as a real key press makes, and the 200 ms settle lets the
        // handler act on them.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle(200);
    }

    /** A file in the app's cache and the time of the last clean-up, hours ago. */
    private File cacheFile(long hoursAgo) throws Exception {
        // For 13 hours the stored time is now minus 46,800,000 ms, beyond the 12-hour limit; for
        // 11 hours it is within it.
        PreferencesUtils.getInstance().putLong("lastTime", System.currentTimeMillis() - hoursAgo * HOUR);
        File f = new File(home.getCacheDir(), "poster.png");
        // createNewFile returns false if the file already exists, so this also fails if an earlier
        // clean-up left it behind.
        assertTrue(f.createNewFile());
        return f;
    }

    @Test
    public void backTwiceQuitsAndCleansTheCache() throws Exception {
        File cached = cacheFile(13);
        back();
        // The first Back only warns; Home must still be running.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back();
        assertNull(host.top()); // the program has ended
        // Quitting also ends the device's session on the server.
        assertFalse(server.sessionOpen(DEVICE));
        assertFalse(cached.exists());
        long lastTime = PreferencesUtils.getInstance().getLong("lastTime", 0);
        // The clean-up stores a fresh time, so the next 12-hour period counts from this exit.
        assertTrue(System.currentTimeMillis() - lastTime < HOUR);
    }

    /** The second Back counts within 3 s only; the cache is cleaned at most every 12 h. */
    @Test
    public void lateSecondBackStaysAndRecentCleanUpKeepsTheCache() throws Exception {
        File cached = cacheFile(11);
        back();
        // 4 s is past the 3 s window, so the next Back counts as a first one again.
        host.advance(Duration.ofSeconds(4));
        back();
        assertFalse(home.isFinishing());
        assertTrue(server.sessionOpen(DEVICE));
        // This Back is the second within 3 s, so Home closes; the cache survives because the last
        // clean-up was only 11 hours ago.
        back();
        assertTrue(home.isDestroyed());
        assertTrue(cached.exists());
    }

    /** A code from the server shows its message on the screen that asked, and ends a lost session. */
    @Test
    public void serverErrorCodesShowAsMessages() {
        server.unbindDevice(DEVICE);
        View poster = home.findViewById(R.id.iv_img);
        // Climbs from the poster image to the view directly under the RecyclerView, the row that
        // takes the click.
        while (!(poster.getParent() instanceof RecyclerView)) {
            poster = (View) poster.getParent();
        }
        poster.performClick();
        host.settle(2000);
        assertTrue(host.top() instanceof BaseActivity);
        // The request the click makes is refused because the device was unbound, and the screen
        // that asked shows the code.
        assertTrue(ShadowToast.showedToast("Please open the app again to log in(231)"));

        // Five minutes of simulated time let the keepalive timer run and find the session gone.
        host.advance(Duration.ofMinutes(5)); // the keepalive finds the session gone
        host.settle(1000);
        // All shown dialogs are searched, not just the latest, since another dialog may have
        // opened after the error dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof LoginInfoErrorDialog && d.isShowing()));
    }
}
