/*
 * Runs the app interactively under Robolectric: main hands this class to JUnitCore with a text
 * listener, and run is its single test that does the work. run starts the local server, prepares
 * the device and launches whatever activity the package's launch intent names. It then reads
 * commands from standard input in a loop. After each command it settles 1500 ms and print reports
 * the top activity, any showing dialog or popup, and any toast not yet reported. The loop stops on
 * quit, at end of input, or once no activity is left on top.
 */
package com.solvetia.ai.vod;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The start: the stand-in server, then the launcher activity under Robolectric as a user starts
 * it. Reads commands on standard input and prints what the screen shows after each:
 * key NAME (DPAD_DOWN, ENTER, BACK, MENU, 1 ...), click ID, wait SECONDS, show, quit.
 * Its name keeps surefire from running it with the tests; Main runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLaunch {

    public static void main(String[] args) {
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        // The exit status is 0 only if the run finished without a failure or error, so a calling
        // script can tell how the session ended.
        System.exit(core.run(HostLaunch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host.startServer();
        System.out.println("HOST: stand-in server at " + System.getProperty("vod.server"));
        Host.prepareDevice();
        Host host = new Host();
        // The activity comes from the package manager's launch intent, so the one started is the
        // one the manifest marks as launcher, not a class named here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException at once if the resolved component is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        host.launch(cls, launch);
        host.settle(3000);
        host.advance(Duration.ofSeconds(5));
        print(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // The limit of 2 keeps the argument whole: "key DPAD_DOWN" gives ["key", "DPAD_DOWN"].
            // An empty line gives [""], which matches no command and only reprints the screen.
            String[] w = line.trim().split("\\s+", 2);
            // Read fresh for each command, because the previous command may have opened or closed
            // a screen; key and click are skipped while it is null.
            Activity top = host.top();
            if (w[0].equals("quit")) {
                break;
            } else if (w[0].equals("key") && w.length > 1 && top != null) {
                // "1" becomes "KEYCODE_1"; a name the platform does not know yields
                // KEYCODE_UNKNOWN.
                Host.key(top, KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
            } else if (w[0].equals("click") && w.length > 1 && top != null) {
                int id = top.getResources().getIdentifier(w[1], "id", top.getPackageName());
                Dialog d = ShadowDialog.getLatestDialog();
                // The popup is searched first, then a showing dialog, then the activity, so a
                // click lands on the frontmost surface that has a view with that id.
                View v = Host.popup() != null ? Host.popup().getContentView().findViewById(id) : null;
                if (v == null && d != null && d.isShowing()) {
                    v = d.findViewById(id);
                }
                if (v == null) {
                    v = top.findViewById(id);
                }
                if (v == null) {
                    System.out.println("HOST: no view " + w[1]);
                } else {
                    v.performClick();
                }
            } else if (w[0].equals("wait") && w.length > 1) {
                // Both clocks: the app's timers are handler delays and java.util.Timer threads.
                host.settle(Long.parseLong(w[1]) * 1000);
                host.advance(Duration.ofSeconds(Long.parseLong(w[1])));
            }
            // Runs after every line, unknown commands included, so each input gives a fresh
            // report.
            host.settle(1500);
            print(host);
            // Ends the session once Back or a finish has closed the last screen.
            if (host.top() == null) {
                break;
            }
        }
    }

    /**
     * How many toasts have already been reported. It is static so it survives between print calls,
     * and comparing it with shownToastCount reports each toast only once.
     */
    private static int toasts;

    private static void print(Host host) {
        Activity top = host.top();
        System.out.print(Host.dump(top));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("HOST: dialog " + d.getClass().getSimpleName() + " " + Host.texts(d));
        }
        if (Host.popup() != null) {
            System.out.print(Host.dump(Host.popup().getContentView().getRootView(), "popup"));
        }
        // If several toasts appeared since the last report, only the newest is printed, but the
        // count moves past all of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            // A toast with a custom layout has its texts joined with spaces; otherwise its plain
            // text is used.
            System.out.println("HOST: toast \"" + (toast.getView() instanceof ViewGroup
                    ? String.join(" ", Host.textsOf(toast.getView())) : ShadowToast.getTextOfLatestToast()) + "\"");
        }
        if (top == null) {
            System.out.println("HOST: the program has ended");
        }
        System.out.flush();
    }
}
