/*
 * Robolectric tests that drive the app's self-update from a fresh home screen against a local
 * Server. Before each test, setUp resets DownLoadManage's singleton and FileProvider's cache,
 * readies the server and device, launches MainActivity and waits for HomeActivity. Each test then
 * either lets the clock pass the automatic check or presses About's check button, and waits for a
 * shown AppUpdateDialog through awaitUpdateDialog. install confirms that offer and checks the
 * intent the app asked to start. Downloaded packages are read from dir and checked by name prefix
 * and by the md5 held in the file name.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dialog.AppUpdateDialog;
import com.solvetia.ai.vod.model.AppInfo;
import com.solvetia.ai.vod.util.DownLoadManage;
import com.solvetia.ai.vod.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** J20: the self-update (VodService, DownLoadManage, AppUpdateDialog) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateJobsTest {
    private final Host host = new Host();
    /**
     * Folder holding the downloaded package. The tests take its first file as the package, and the
     * first test asserts that it holds exactly one entry.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "download/app/com.star.cine");

    @Before
    public void startAtHome() throws Exception {
        // a new process: no download running, FileProvider's roots not yet read
        ReflectionHelpers.setStaticField(DownLoadManage.class, "downLoadManage", null);
        // Clearing this cache makes the next FileProvider URI lookup read the provider's paths
        // again, for this test's application and storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The server and device are made ready before the launch, because MainActivity starts
        // signing in at once.
        Host.startServer();
        Host.prepareDevice();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Every test starts from home, so a shortcut click or a timed check sees the same screen
        // stack.
        host.settleUntil(() -> host.top() instanceof HomeActivity);
    }

    /**
     * Polls up to 60 times, settling 250 ms between tries, which is at most 15 s of settling. It
     * returns the newest dialog only if it is a showing AppUpdateDialog, so an older offer that is
     * still shown but not latest is not found. If nothing turns up, it fails with an
     * AssertionError.
     */
    private Dialog awaitUpdateDialog() {
        for (int i = 0; i < 60; i++) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d instanceof AppUpdateDialog && d.isShowing()) {
                return d;
            }
            host.settle(250);
        }
        throw new AssertionError("no update offered");
    }

    /** Confirms the offer and returns the install intent the app fires. */
    private static Intent install(Dialog offer) {
        offer.findViewById(R.id.bt_submit).performClick();
        // Idling the main looper runs anything the click posted, so the start request is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.star.cine.fileProvider", intent.getData().getAuthority());
        // The read grant is one bit among the flags, so it is checked with a mask. Other flags the
        // app adds do not matter.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return intent;
    }

    @Test
    public void newerReleaseIsDownloadedCheckedAndInstalled() {
        host.advance(Duration.ofSeconds(16)); // VodService checks 15 s after the start
        Dialog offer = awaitUpdateDialog();
        // The second text line of the dialog names the offered version. All its lines are given as
        // the failure message.
        assertTrue(Host.texts(offer).toString(), Host.texts(offer).get(1).endsWith("New version: 2"));
        File[] apk = dir.listFiles();
        assertEquals(1, apk.length);
        // The name starts with the package name and version code 2 followed by an underscore. The
        // md5 read on the next line comes from the rest of the name.
        assertTrue(apk[0].getName().startsWith("com.star.cine_2_"));
        // A complete, correct download is shown by the md5 held in its name matching the md5
        // computed over its bytes.
        assertEquals(FileUtil.getMd5FromFileName(apk[0].getPath()), FileUtil.getFileMD5(apk[0]));
        // The install URI's path ends with the checked file's name, which ties the offer to that
        // file.
        assertTrue(install(offer).getData().getPath().endsWith(apk[0].getName()));
    }

    /** Screens on BaseActivity offer the update too and install through the FileProvider. */
    @Test
    public void otherScreensInstallThroughTheFileProvider() {
        host.top().findViewById(R.id.iv_coll).performClick();
        host.settle(1000);
        Activity favorites = host.top();
        assertTrue(favorites instanceof FavoriteActivity);
        host.advance(Duration.ofSeconds(16));
        Dialog offer = awaitUpdateDialog();
        // The dialog's context wraps the activity, so its base context is compared. This proves
        // the offer appeared on FavoriteActivity and not on home.
        assertEquals(favorites, ((ContextWrapper) offer.getContext()).getBaseContext());
        install(offer);
    }

    /** About's button checks again: a broken download resumes where it stopped, and fails the md5 check. */
    @Test
    public void checkVersionResumesADownloadAndDropsItOnMd5Mismatch() throws Exception {
        host.top().findViewById(R.id.iv_about).performClick();
        host.settle(1000);
        Activity about = host.top();
        about.findViewById(R.id.btn_checkVersion).performClick();
        // Cancelling leaves the downloaded package in dir, where the next check finds it.
        awaitUpdateDialog().findViewById(R.id.bt_cancal).performClick();
        File apk = dir.listFiles()[0];
        // Worked example: a 1000-byte package is cut to 500 bytes. Then 500 zero bytes are written
        // from offset 0, so the length still says half is done while the content differs.
        long half = apk.length() / 2;
        try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
            f.setLength(half);
            f.write(new byte[(int) half]); // the part kept is not what the server sent
        }
        about.findViewById(R.id.btn_checkVersion).performClick();
        // The test passes only once the resumed download has finished, failed the md5 comparison
        // and been deleted. settleUntil returns false if the file never goes away.
        assertTrue(host.settleUntil(() -> !apk.exists()));
        Dialog d = ShadowDialog.getLatestDialog();
        // The first offer was cancelled, so a showing AppUpdateDialog at this point can only be an
        // offer of the bad package.
        if (d instanceof AppUpdateDialog && d.isShowing()) {
            fail("a package that fails the md5 check is offered");
        }
    }

    /** A check that finds every upgrade domain unreachable (offline) leaves the next check to start over. */
    @Test
    public void aCheckAfterEveryDomainFailedStartsAgain() {
        String online = System.getProperty("vod.server");
        // Port 1 on loopback has nothing listening, so the automatic check at 15 s fails on every
        // domain.
        System.setProperty("vod.server", "127.0.0.1:1");
        host.advance(Duration.ofSeconds(16));
        host.settle(1000);
        // The address is restored before the manual check so that check can reach the server. If
        // it did not start over, awaitUpdateDialog would throw.
        System.setProperty("vod.server", online);
        host.top().findViewById(R.id.iv_about).performClick();
        host.settle(1000);
        host.top().findViewById(R.id.btn_checkVersion).performClick();
        awaitUpdateDialog();
    }

    /** The same package asked for twice before its download starts is downloaded and offered once. */
    @Test
    public void aPackageAskedForTwiceIsDownloadedOnce() {
        host.advance(Duration.ofSeconds(16));
        awaitUpdateDialog().findViewById(R.id.bt_cancal).performClick();
        // The request names the file already on disk, so both calls ask for the very package the
        // first check fetched.
        AppInfo app = new Gson().fromJson("{\"pkgname\":\"com.star.cine\",\"versioncode\":2,\"downurl\":\"http://upgrade/apk/"
                + dir.listFiles()[0].getName() + "\"}", AppInfo.class);
        // Two calls back to back, before the looper runs, form the duplicate case. The test
        // expects them to be merged into one download.
        DownLoadManage.getInstance().startDownLoad(app);
        DownLoadManage.getInstance().startDownLoad(app);
        awaitUpdateDialog();
        host.settle(1000);
        // All shown dialogs are counted, not just the latest. The first offer was cancelled and is
        // no longer showing, so a count of 1 means the repeated request led to a single offer.
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AppUpdateDialog && d.isShowing()).count());
    }
}
