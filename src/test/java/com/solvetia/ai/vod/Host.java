package com.solvetia.ai.vod;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start command and the tests: the stand-in server, the storage
 * permission a user grants, starting the activities the app asks for, running the main looper
 * while the app's background work answers, and reading what the screen shows.
 */
public class Host {
    public static Server server;
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** The services the app started, by class name; those of an earlier test's app are destroyed. */
    public static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * A new process's EventBus: no subscribers of an earlier test's activities and services, and no
     * main-thread delivery left pending (and so stuck) when that test's looper was reset.
     */
    public Host() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Starts a fresh stand-in server unless vod.server points at one that runs already. */
    public static Server startServer() throws java.io.IOException {
        if (System.getProperty("vod.server.external") != null) {
            return null;
        }
        server = Server.start(0);
        System.setProperty("vod.server", "127.0.0.1:" + server.port());
        return server;
    }

    /**
     * A TV box as a user has it: a 720p screen (960x540 dp) with a D-pad and no touch screen, on
     * Wi-Fi, and the storage permission granted when asked.
     */
    public static void prepareDevice() {
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Starts a screen over the one in front, which is paused before and stopped after. */
    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        List<ActivityController<? extends Activity>> below = new ArrayList<>();
        for (ActivityController<? extends Activity> c : started) {
            if (in(c, "RESUMED")) {
                below.add(c.pause());
            }
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        below.forEach(ActivityController::stop);
        return c.get();
    }

    /** The controller of a started screen, or null. */
    public ActivityController<? extends Activity> controller(Activity a) {
        return started.stream().filter(c -> c.get() == a).findFirst().orElse(null);
    }

    private static boolean in(ActivityController<? extends Activity> c, String state) {
        return ReflectionHelpers.getField(c, "currentState").toString().equals(state);
    }

    /** The activity on top: the last one started that has not finished. */
    public Activity top() {
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            return null;
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Settles for up to ten seconds until done holds (asked once a round); says whether it did. */
    public boolean settleUntil(BooleanSupplier done) {
        for (int i = 0; ; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            if (i == 40) {
                return false;
            }
            settle(250);
        }
    }

    /** Runs the main looper (real time, for the app's threads) and starts the activities asked for. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            finishScreens();
            startAsked();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As the platform does when screens finish: each is paused, the one on top comes back
     * (restarted and resumed) unless a new screen is asked for, then the finished ones are stopped
     * and destroyed.
     */
    private void finishScreens() {
        List<ActivityController<? extends Activity>> done = new ArrayList<>();
        for (ActivityController<? extends Activity> c : started) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                done.add(in(c, "RESUMED") ? c.pause() : c);
            }
        }
        ActivityController<? extends Activity> top = controller(top());
        if (!done.isEmpty() && top != null && in(top, "STOPPED")
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            top.restart().resume();
        }
        done.forEach(ActivityController::close);
    }

    /**
     * A screen asked for by a process that has ended since: the platform starts the app again for
     * it, and the screens and services of the old process are gone.
     */
    private void newProcess() {
        started.forEach(ActivityController::close);
        started.clear();
        services.values().forEach(ServiceController::destroy);
        services.clear();
        ShadowProcess.clearKilledProcesses();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Moves the app's clock on (its timers), then settles. */
    public void advance(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
        settle(200);
    }

    @SuppressWarnings("unchecked")
    private void startAsked() {
        if (ShadowProcess.wasKilled(android.os.Process.myPid())
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            newProcess();
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> s = services.get(name);
            if (s != null && (s.get().getApplication() != RuntimeEnvironment.getApplication()
                    || shadowOf(s.get()).isStoppedBySelf())) {
                s.destroy();
                s = null;
            }
            try {
                if (s == null) {
                    s = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                    services.put(name, s);
                }
                s.withIntent(next).startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                System.out.println("HOST: no class for " + next);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("HOST: intent with no activity here: " + next);
                continue;
            }
            try {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                launch(cls, next);
            } catch (ClassNotFoundException e) {
                System.out.println("HOST: no class for " + next);
            }
        }
    }

    /**
     * A key press as the device gives it: down and up to the window in front, the one of a's shown
     * last that shows and takes focus (a popup, a dialog or the activity); an arrow key that no view
     * takes moves the focus that way, as the platform's view root does.
     */
    public static void key(Activity a, int code) {
        View root = front(a);
        Window.Callback w = root == a.getWindow().getDecorView() ? a : ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getWindow().getDecorView() == root).findFirst().orElse(null);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        boolean taken = w != null ? w.dispatchKeyEvent(down) : root.dispatchKeyEvent(down);
        int dir = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = root.findFocus();
        if (!taken && dir != 0 && focused == null) {
            root.restoreDefaultFocus();
        } else if (!taken && dir != 0) {
            View next = focused.focusSearch(dir);
            if (next != null && next != focused) {
                next.requestFocus(dir);
            }
        }
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (w != null) {
            w.dispatchKeyEvent(up);
        } else {
            root.dispatchKeyEvent(up);
        }
    }

    /** a's window in front: the one shown last that shows and takes focus, else its own. */
    private static View front(Activity a) {
        View own = a.getWindow().getDecorView();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i);
            if (v == own || v.getVisibility() == View.VISIBLE && owner(v.getContext()) == a
                    && (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return v;
            }
        }
        return own;
    }

    private static Context owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Takes down and makes again the views of the activity's fragments of a type, as a pager does. */
    public static void remakeViews(androidx.fragment.app.FragmentActivity a, Class<?> type) {
        androidx.fragment.app.FragmentManager fm = a.getSupportFragmentManager();
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
            }
        }
    }

    /** The popup window that shows, or null. */
    public static android.widget.PopupWindow popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The texts of the visible views on screen, in order. */
    public static List<String> texts(android.app.Dialog d) {
        List<String> out = new ArrayList<>();
        if (d != null && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), out, null, 0);
        }
        return out;
    }

    public static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, null, 0);
        return out;
    }

    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            collect(a.getWindow().getDecorView(), out, null, 0);
        }
        return out;
    }

    public static String dump(Activity a) {
        return a == null ? "" : dump(a.getWindow().getDecorView(), "screen " + a.getClass().getSimpleName());
    }

    public static String dump(View root, String name) {
        StringBuilder sb = new StringBuilder("HOST: " + name + "\n");
        collect(root, null, sb, 1);
        return sb.toString();
    }

    private static void collect(View v, List<String> out, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            if (out != null) {
                out.add(((TextView) v).getText().toString());
            }
        }
        if (sb != null && (v.getId() != View.NO_ID || v instanceof TextView || v.isFocused())) {
            sb.append("HOST: ").append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException ignored) {
                    sb.append(" id=").append(v.getId());
                }
            }
            if (v instanceof TextView) {
                sb.append(" \"").append(((TextView) v).getText()).append('"');
            }
            if (v.isFocused()) {
                sb.append(" [focused]");
            }
            if (v.isSelected()) {
                sb.append(" [selected]");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out, sb, depth + 1);
            }
        }
    }
}
