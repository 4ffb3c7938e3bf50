package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.FilterInfo;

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
        org.robolectric.shadows.ShadowLog.stream = System.out;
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

    /** Key presses; on home each also gives the rows time to scroll to the focus. */
    private void keys(int... codes) {
        for (int code : codes) {
            Host.key(host.top(), code);
            if (host.top() instanceof HomeActivity) {
                host.advance(java.time.Duration.ofMillis(300));
            } else {
                host.settle(100);
            }
        }
    }

    private String focusedText() {
        View f = host.top().getWindow().getDecorView().findFocus();
        return f instanceof TextView ? ((TextView) f).getText().toString()
                : ((TextView) f.findViewById(R.id.tv_title)).getText().toString();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the app asked for last, taken so the host does not start it. */
    private String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        host.settle(200);
    }

    private String itemName(AdapterView<?> list, int position) {
        return ((com.lanvelor.model.DramaInfo) list.getItemAtPosition(position)).getDname();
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

    @Test
    public void statusBarShowsTheClockAndOpensItsShortcuts() {
        HomeActivity home = home();
        String now = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date());
        assertEquals(now, text(home, R.id.status_time));
        int[] shortcuts = {R.id.iv_search, R.id.iv_coll, R.id.iv_his, R.id.iv_about};
        Class<?>[] screens = {SearchActivity.class, FavoriteActivity.class, HistoryActivity.class, AboutActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
        home.findViewById(R.id.tv_kids).performClick();
        CategoryActivity kids = until(CategoryActivity.class);
        settleUntil(() -> Host.texts(kids).contains("Paper Kites"));
        assertEquals("Movies --> Kids", text(kids, R.id.title_type_tv));
    }

    /** Home, Movies, the "mais" tile of the first row: the movie categories on Action. */
    private CategoryActivity movieCategories() {
        home();
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int i = 0; i < 6 && !focusedText().equals("mais"); i++) {
            keys(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        keys(KeyEvent.KEYCODE_ENTER);
        CategoryActivity category = until(CategoryActivity.class);
        settleUntil(() -> Host.texts(category).contains("Iron Harbor"));
        host.advance(java.time.Duration.ofMillis(600));
        assertEquals(" --> Action", text(category, R.id.title_type_tv));
        return category;
    }

    @Test
    public void categoryGridGoesOnToTheNextPageAtTheEnd() {
        CategoryActivity category = movieCategories();
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        host.advance(java.time.Duration.ofMillis(400));
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        assertEquals(" --> Classics", text(category, R.id.title_type_tv));
        assertEquals(100, grid.getCount());
        keys(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i < 25 && grid.getCount() == 100; i++) {
            keys(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        settleUntil(() -> grid.getCount() == 101);
        assertEquals("Classic Reel 1", itemName(grid, 0));
        assertEquals("Classic Reel 101", itemName(grid, 100));
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("No more videos", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(101, grid.getCount());
    }

    @Test
    public void filterNarrowsByCategoryRegionAndYearAndTheSameItemClearsIt() {
        CategoryActivity category = movieCategories();
        category.findViewById(R.id.filter_ll).performClick();
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> types = popup.findViewById(R.id.filter_seleter1);
        AdapterView<?> regions = popup.findViewById(R.id.filter_seleter2);
        AdapterView<?> years = popup.findViewById(R.id.filter_seleter3);
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        assertEquals("Brazil", ((FilterInfo) regions.getItemAtPosition(1)).getName());
        assertEquals("2024", ((FilterInfo) years.getItemAtPosition(0)).getName());
        clickItem(years, 0);
        settleUntil(() -> grid.getCount() == 2);
        assertEquals(" --> Filter", text(category, R.id.title_type_tv));
        assertEquals(List.of("Night Runner", "Harbor Lights"), List.of(itemName(grid, 0), itemName(grid, 1)));
        clickItem(years, 0);
        settleUntil(() -> grid.getCount() == 0);
        clickItem(types, 1);
        settleUntil(() -> grid.getCount() == 3);
        clickItem(regions, 1);
        settleUntil(() -> grid.getCount() == 2);
        assertEquals(List.of("Laugh Track", "Harbor Lights"), List.of(itemName(grid, 0), itemName(grid, 1)));
        clickItem(types, 1);
        settleUntil(() -> grid.getCount() == 28);
        clickItem(regions, 1);
        settleUntil(() -> grid.getCount() == 0);
    }
}
