package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and VOD browsing (J5-J13, J17, J18): from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VodBrowseJobsTest {
    private Server server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // App statics outlive a test: the bus with the last test's screens, the database handles.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(com.solvetia.ai.vod.util.FinalDbUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.solvetia.ai.vod.dao.FavoriteDao.class, "favoriteDao", null);
        ReflectionHelpers.setStaticField(com.solvetia.ai.vod.dao.HistoryDao.class, "historyDao", null);
        CategoryActivity.isLoading = false;
        RuntimeEnvironment.setQualifiers("w960dp-h540dp-land");
        server = Host.startServer();
        Host.prepareDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity home() {
        host.launch(MainActivity.class, new Intent());
        HomeActivity home = until(HomeActivity.class);
        settleUntil(() -> Host.texts(home).contains("Hot now"));
        return home;
    }

    private <T extends Activity> T until(Class<T> cls) {
        settleUntil(() -> cls.isInstance(host.top()));
        return cls.cast(host.top());
    }

    private void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            host.settle(200);
        }
        assertTrue(Host.dump(host.top()), done.getAsBoolean());
    }

    private void keys(int... codes) {
        for (int code : codes) {
            Host.key(host.top(), code);
            host.settle(100);
        }
    }

    private String focusedText() {
        View f = host.top().getWindow().getDecorView().findFocus();
        return f instanceof TextView ? ((TextView) f).getText().toString()
                : ((TextView) f.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void homeTabsShowTheRowsAndOpenDetailsAndMore() {
        HomeActivity home = home();
        assertTrue(Host.texts(home).containsAll(List.of("Hot now", "Top rated", "Action", "Comedy", "Drama", "Adventure")));
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("rows kept after the tabs came back", Host.texts(home).contains("Top rated"));
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("mais", focusedText());
        keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("City of Glass", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        SeriesDetailsActivity details = until(SeriesDetailsActivity.class);
        assertEquals("City of Glass", ((TextView) details.findViewById(R.id.video_name_tv)).getText().toString());
        keys(KeyEvent.KEYCODE_BACK);
        assertTrue(host.top() == home);
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("mais", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        CategoryActivity category = until(CategoryActivity.class);
        settleUntil(() -> Host.texts(category).contains("Cold Case Files"));
        assertTrue(Host.texts(category).contains(" --> Crime"));
    }
}
