/*
 * Robolectric tests of start-up and sign-in: each launches MainActivity against a fresh local
 * Server, which setUp starts and tearDown stops, and most then wait until HomeActivity is on top.
 * Server hooks shape each case: unbinding a device, marking hosts unreachable, expiring sessions
 * and reading the bound account. The device is named by the CPU id the app's own API reports, so
 * server and app refer to the same device. Assertions that wait for home pass Host.dump of the top
 * screen as their message, so a failure shows where the app stopped.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lanvelor.jni.ErrorMessages;
import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up and sign-in (J1-J3, J31): the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    private Server server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // The handle is kept so tests can change what the server answers and tearDown can stop it
        // before the next test starts one.
        server = Host.startServer();
        Host.prepareDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity start(Intent intent) {
        return host.launch(MainActivity.class, intent);
    }

    private void settleUntilHome() {
        host.settleUntil(() -> host.top() instanceof HomeActivity);
    }

    /**
     * The server keys account bindings by this id, so tests unbind, or read the binding of,
     * exactly the device the app reports.
     */
    private String cpuid() {
        return MyApplication.getInstance().getApi().getDeviceCpuId();
    }

    @Test
    public void boundDeviceShowsTheSplashThenHome() {
        MainActivity main = start(new Intent());
        List<String> splash = Host.texts(main);
        // the sign-in runs in the background: it may have reached the channel list already
        assertTrue(splash.toString(), splash.contains(main.getString(R.string.logining))
                || splash.contains(main.getString(R.string.loadlist)));
        // The splash is read at once, before settling, while it is still the top screen.
        settleUntilHome();
        assertTrue(Host.dump(host.top()), host.top() instanceof HomeActivity);
        // The splash finishes itself after starting home, so it is not left under HomeActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void deviceWithoutAccountGetsAFreeAccountAndGoesHome() {
        // Unbinding before the launch makes sign-in find no account for this device.
        server.unbindDevice(cpuid());
        start(new Intent());
        settleUntilHome();
        assertTrue(Host.dump(host.top()), host.top() instanceof HomeActivity);
        // The account the app obtained is now bound to this device on the server, and its name
        // begins with fr.
        assertTrue(server.boundAccount(cpuid()).startsWith("fr"));
    }

    @Test
    public void loginDialogChecksInputAndCredentials() {
        server.unbindDevice(cpuid());
        // With isReLogin set, MainActivity shows the login dialog. The 1.5 s of settling gives it
        // time to appear.
        MainActivity main = start(new Intent().putExtra("isReLogin", true));
        host.settle(1500);
        Dialog login = ShadowDialog.getLatestDialog();
        assertNotNull(login);
        assertTrue(login.isShowing());

        login.findViewById(R.id.bt_submit).performClick();
        // Submitting empty fields is turned down with a toast, and the dialog stays open.
        assertEquals("please check your input", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.username)).setText("tv1001");
        ((EditText) login.findViewById(R.id.userpwd)).setText("000000");
        login.findViewById(R.id.bt_submit).performClick();
        host.settle(1500);
        // A wrong password keeps the dialog open and shows ErrorMessages' text for that error code
        // in MainActivity's views.
        assertTrue(login.isShowing());
        assertTrue(Host.texts(main).contains(ErrorMessages.getErrorMessage(main, 206)));

        ((EditText) login.findViewById(R.id.userpwd)).setText("246810");
        login.findViewById(R.id.bt_submit).performClick();
        settleUntilHome();
        assertTrue(Host.dump(host.top()), host.top() instanceof HomeActivity);
        // With the right password, that account becomes bound to this device and the app moves on
        // to home.
        assertEquals("tv1001", server.boundAccount(cpuid()));
    }

    @Test
    public void startWithoutNetworkGoesOnWhenTheNetworkComesBack() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored. Setting null leaves no active
        // network.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(new Intent());
        host.settle(500);
        // After half a second without a network, the splash shows its error line and stays on top.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_network_error).getVisibility());
        assertTrue(host.top() instanceof MainActivity);

        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Restoring the info alone notifies nothing. The broadcast is what lets the waiting
        // start-up go on; without it, settleUntil would run out.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settleUntilHome();
        assertTrue(Host.dump(host.top()), host.top() instanceof HomeActivity);
    }

    @Test
    public void unreachableHostsAreSkippedForTheNextOne() {
        // Every host in ErrorMessages.HOSTS is marked unreachable on the server, yet home must
        // still be reached.
        for (String h : ErrorMessages.HOSTS) {
            server.unreachableHosts().add(h);
        }
        start(new Intent());
        settleUntilHome();
        assertTrue(Host.dump(host.top()), host.top() instanceof HomeActivity);
    }

    @Test
    public void expiredSessionLogsInAgainAndRepeatsTheCall() throws Exception {
        start(new Intent());
        settleUntilHome();
        // Sessions expire only after home is reached, so the next call meets a stale session.
        server.expireSessions();
        JSONObject reply = new JSONObject(MyApplication.getInstance().getApi().getLiveTvList(0));
        // A ret_code of 0 shows the app signed in again and repeated the call, returning the real
        // reply instead of the session error.
        assertEquals(0, reply.getInt("ret_code"));
    }

    @Test
    public void backOnTheSplashEndsTheProgram() {
        // Killed processes are recorded across tests, so the record is cleared first. That way
        // wasKilled reflects only this back press.
        ShadowProcess.clearKilledProcesses();
        MainActivity main = start(new Intent());
        // Both the down and up events are sent, as a real key press does. The test expects the app
        // to kill its own process, not just finish the splash.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
