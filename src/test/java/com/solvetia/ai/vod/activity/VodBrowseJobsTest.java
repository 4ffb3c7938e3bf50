/*
 * Robolectric tests that walk the app from launch through home rows, category grids, filters,
 * search, detail screens, ratings, favourites and history, against a fresh local Server per test.
 * setUp clears the app's static database and DAO singletons and CategoryActivity.isLoading, then
 * starts the server. Tests that go through home() first launch MainActivity and wait until the
 * home rows are filled. Navigation is by key events through keys(), and screens the app asks to
 * start are taken with getNextStartedActivity so they are inspected instead of run. Favourite and
 * history rows are written straight through the DAOs before launch. The worker tests reach each
 * screen's mCachedThreadPool by reflection to hold it or wait for it to end.
 */
package com.solvetia.ai.vod.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;


import com.lanvelor.model.DramaInfo;
import com.lanvelor.model.VideoInfo;
import com.lanvelor.model.VodCateInfo;
import com.solvetia.ai.vod.Host;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.dao.FavoriteDao;
import com.solvetia.ai.vod.dao.HistoryDao;
import com.solvetia.ai.vod.fragment.VodContentFragment;
import com.solvetia.ai.vod.model.DramaFavorite;
import com.solvetia.ai.vod.model.DramaHistory;
import com.solvetia.ai.vod.model.FilterInfo;
import com.solvetia.ai.vod.util.DramaUtil;
import com.solvetia.ai.vod.util.FinalDbUtil;
import com.solvetia.ai.vod.view.TvVerticalRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and VOD browsing (J5-J13, J17, J18): from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VodBrowseJobsTest {
    private Server server;
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // App statics outlive a test: the database handles of the last test's app.
        ReflectionHelpers.setStaticField(FinalDbUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(FavoriteDao.class, "favoriteDao", null);
        ReflectionHelpers.setStaticField(HistoryDao.class, "historyDao", null);
        // The static loading flag is reset for the same reason, so each test's category screen
        // starts out not loading.
        CategoryActivity.isLoading = false;
        server = Host.startServer();
        Host.prepareDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity home() {
        host.launch(MainActivity.class, new Intent());
        // HomeActivity appears before its rows arrive. Waiting for the first row title means every
        // later key press starts from filled rows.
        HomeActivity home = until(HomeActivity.class);
        settleUntil(() -> Host.texts(home).contains("Hot now"));
        return home;
    }

    /**
     * Waits until an activity of the class is on top, then returns it. The cast cannot fail,
     * because the assertion in settleUntil stops the test when the wait runs out.
     */
    private <T extends Activity> T until(Class<T> cls) {
        settleUntil(() -> cls.isInstance(host.top()));
        return cls.cast(host.top());
    }

    private void settleUntil(BooleanSupplier done) {
        // Any timed-out wait fails with a dump of the top screen as its message.
        assertTrue(Host.dump(host.top()), host.settleUntil(done));
    }

    /** Key presses; on home each also gives the rows time to scroll to the focus. */
    private void keys(int... codes) {
        for (int code : codes) {
            // host.top() is read again after each key, so a key that opens another screen changes
            // how the next key waits: advance on home, settle elsewhere.
            Host.key(host.top(), code);
            if (host.top() instanceof HomeActivity) {
                host.advance(Duration.ofMillis(300));
            } else {
                host.settle(100);
            }
        }
    }

    /**
     * Needs a focused view in the top window. That view is either a text itself or a tile whose
     * tv_title holds the name.
     */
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
        // Returns null when no start was requested. Taking the intent removes it, so the next call
        // sees only later starts.
        return next == null ? null : next.getComponent().getClassName();
    }

    private void clickItem(AdapterView<?> list, int position) {
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible one. For example, position 100 with 90 first visible clicks child
        // 10.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // The 100 ms advance lets work posted by the click run before the caller checks the
        // result.
        host.advance(Duration.ofMillis(100));
    }

    private String itemName(AdapterView<?> list, int position) {
        // Only for lists whose items are DramaInfo. Favourite, history, filter and menu lists are
        // read with their own casts.
        return ((DramaInfo) list.getItemAtPosition(position)).getDname();
    }

    /** The player the app asked for, taken so the host does not start it (playback is issue 8's). */
    private Intent played() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the last requested start is VodPlayerActivity.
        assertEquals(VodPlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static VideoInfo videoOf(Intent play) {
        // The player receives the chosen video in the videoInfo parcelable extra.
        return play.getParcelableExtra("videoInfo");
    }

    @Test
    public void homeTabsShowTheRowsAndOpenDetailsAndMore() {
        HomeActivity home = home();
        // All six row titles show, one for each row loaded for the tabs.
        assertTrue(Host.texts(home).containsAll(List.of("Hot now", "Top rated", "Action", "Comedy", "Drama", "Adventure")));
        // Two steps right and two back left leave the first tab and return to it, and its rows
        // must still be there.
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("rows kept after the tabs came back", Host.texts(home).contains("Top rated"));
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        // mais is the tile at the end of a row that opens that row's full category.
        assertEquals("mais", focusedText());
        keys(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("City of Glass", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        SeriesDetailsActivity details = until(SeriesDetailsActivity.class);
        assertEquals("City of Glass", ((TextView) details.findViewById(R.id.video_name_tv)).getText().toString());
        keys(KeyEvent.KEYCODE_BACK);
        // Back from details returns to the same HomeActivity instance, not a new one.
        assertTrue(host.top() == home);
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("mais", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        CategoryActivity category = until(CategoryActivity.class);
        settleUntil(() -> Host.texts(category).contains("Cold Case Files"));
        // The category title pairs a prefix, empty here, with the arrow and the row's category
        // name.
        assertTrue(Host.texts(category).contains(" --> Crime"));
    }

    /** A page whose view is made again, as a pager does, shows its rows again. */
    @Test
    public void homePagesShowTheirRowsWhenTheirViewsAreMadeAgain() {
        HomeActivity home = home();
        // Only the fragments' views are rebuilt, so their rows must be bound again from kept data
        // or loaded again.
        Host.remakeViews(home, VodContentFragment.class);
        host.settle(300);
        assertTrue(Host.texts(home).containsAll(List.of("Hot now", "Top rated")));
    }

    /** The focused row is drawn over its neighbours; Home closed by Back stops its clock. */
    @Test
    public void focusedRowDrawsOnTopAndClosedHomeStopsItsClock() {
        HomeActivity home = home();
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        View row = home.getWindow().getDecorView().findFocus();
        // Climbs from the focused view to the direct child of the rows list, which is the focused
        // row.
        while (!(row.getParent() instanceof TvVerticalRecyclerView)) {
            row = (View) row.getParent();
        }
        TvVerticalRecyclerView rows = (TvVerticalRecyclerView) row.getParent();
        // The focused row must not be the last child. Drawing it last would then be the default
        // order and prove nothing.
        assertTrue(rows.getChildCount() > 1 && rows.indexOfChild(row) < rows.getChildCount() - 1);
        // isChildrenDrawingOrderEnabled is protected, hence the reflective call.
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(rows, "isChildrenDrawingOrderEnabled"));
        // The child drawn in the last slot is drawn on top, and it must be the focused row.
        assertEquals(rows.indexOfChild(row), rows.getChildDrawingOrder(rows.getChildCount() - 1));

        // The clock view is kept in hand after Home is gone.
        TextView clock = home.findViewById(R.id.status_time);
        keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);
        host.settle(300);
        assertTrue(home.isDestroyed());
        // The clock is cleared, and it stays empty over 1.5 s only if nothing updates it after
        // Home is destroyed.
        clock.setText("");
        host.settle(1500);
        assertEquals("", clock.getText().toString());
    }

    @Test
    public void statusBarShowsTheClockAndOpensItsShortcuts() {
        HomeActivity home = home();
        settleUntil(() -> text(home, R.id.status_time).length() > 0);
        // The clock uses the 24-hour HH:mm form in the default locale.
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        assertEquals(now, text(home, R.id.status_time));
        // The two arrays are parallel: the shortcut at index i must start the screen at index i.
        int[] shortcuts = {R.id.iv_search, R.id.iv_coll, R.id.iv_his, R.id.iv_about};
        Class<?>[] screens = {SearchActivity.class, FavoriteActivity.class, HistoryActivity.class, AboutActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            // nextScreen takes each start off the queue, so the screen is never opened and home
            // stays on top for the next click.
            assertEquals(screens[i].getName(), nextScreen());
        }
        home.findViewById(R.id.tv_kids).performClick();
        CategoryActivity kids = until(CategoryActivity.class);
        // The kids shortcut opens the category screen directly, and its list is ready once one of
        // its titles shows.
        settleUntil(() -> Host.texts(kids).contains("Paper Kites"));
        host.advance(Duration.ofSeconds(2)); // the list keeps the category it opened on
        assertEquals("Movies --> Kids", text(kids, R.id.title_type_tv));
    }

    /** Home, Movies, the "mais" tile of the first row: the movie categories on Action. */
    private CategoryActivity movieCategories() {
        home();
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN);
        // Up to six right presses are tried until the focused tile is mais, so the row may be up
        // to that long.
        for (int i = 0; i < 6 && !focusedText().equals("mais"); i++) {
            keys(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        keys(KeyEvent.KEYCODE_ENTER);
        CategoryActivity category = until(CategoryActivity.class);
        settleUntil(() -> Host.texts(category).contains("Iron Harbor"));
        // The extra 600 ms lets the category screen settle on its opening category before the
        // title is read.
        host.advance(Duration.ofMillis(600));
        assertEquals(" --> Action", text(category, R.id.title_type_tv));
        return category;
    }

    @Test
    public void categoryGridGoesOnToTheNextPageAtTheEnd() {
        CategoryActivity category = movieCategories();
        // Two downs in the category list move from Action to Classics, whose first page holds
        // exactly 100 items.
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        host.advance(Duration.ofMillis(400));
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        assertEquals(" --> Classics", text(category, R.id.title_type_tv));
        assertEquals(100, grid.getCount());
        // Right moves focus from the category list into the grid.
        keys(KeyEvent.KEYCODE_DPAD_RIGHT);
        // Down is pressed at most 25 times while the count stays 100. Reaching the last row asks
        // for the next page.
        for (int i = 0; i < 25 && grid.getCount() == 100; i++) {
            keys(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // The next page adds one item, giving 101 with the first page kept in front.
        settleUntil(() -> grid.getCount() == 101);
        assertEquals("Classic Reel 1", itemName(grid, 0));
        assertEquals("Classic Reel 101", itemName(grid, 100));
        // Going down again at the end asks for more. None come, so a toast says so and the count
        // stays 101.
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("No more videos", ShadowToast.getTextOfLatestToast());
        assertEquals(101, grid.getCount());
    }

    /** Opens the category screen's filter popup and gives its content. */
    private View filterPopup(CategoryActivity category) {
        // Clicking filter_ll opens a PopupWindow whose content holds the three selector lists.
        category.findViewById(R.id.filter_ll).performClick();
        settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return popup;
    }

    @Test
    public void filterNarrowsByCategoryRegionAndYearAndTheSameItemClearsIt() {
        CategoryActivity category = movieCategories();
        View popup = filterPopup(category);
        AdapterView<?> types = popup.findViewById(R.id.filter_seleter1);
        AdapterView<?> regions = popup.findViewById(R.id.filter_seleter2);
        AdapterView<?> years = popup.findViewById(R.id.filter_seleter3);
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        assertEquals("Brazil", ((FilterInfo) regions.getItemAtPosition(1)).getName());
        assertEquals("2024", ((FilterInfo) years.getItemAtPosition(0)).getName());
        // Trace: year 2024 alone gives 2 items, and clicking it again clears the year, leaving 0.
        // Type 1 then gives 3, and adding region 1, Brazil, narrows that to 2. Clicking type 1
        // again drops the type, so Brazil alone gives 28, and clearing it leaves 0.
        clickItem(years, 0);
        settleUntil(() -> grid.getCount() == 2);
        // Any active filter replaces the category name in the title with Filter.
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

    @Test
    public void searchBuildsTheKeywordFromBothKeyboardsPagesAndOpensAResult() {
        home().findViewById(R.id.iv_search).performClick();
        SearchActivity search = until(SearchActivity.class);
        // With an empty keyword, the search button only shows a toast.
        search.findViewById(R.id.search_keybord_sp).performClick();
        assertEquals("Please enter a keyword", ShadowToast.getTextOfLatestToast());
        // On-screen keys are found by their tag, which is the letter they add.
        search.getWindow().getDecorView().findViewWithTag("R").performClick();
        search.getWindow().getDecorView().findViewWithTag("E").performClick();
        // The hardware keys add E, L and X, and DEL removes the X. With R and E from the screen,
        // the keyword becomes REEL, in upper case.
        keys(KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_DEL);
        assertEquals("REEL", text(search, R.id.search_keybord_input));
        search.findViewById(R.id.search_keybord_sp).performClick();
        AdapterView<?> results = search.findViewById(R.id.search_result);
        // The first result page holds 100 items, and going down past its end loads a 101st, as in
        // the category grid.
        settleUntil(() -> results.getCount() == 100);
        results.requestFocus();
        for (int i = 0; i < 30 && results.getCount() == 100; i++) {
            keys(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        settleUntil(() -> results.getCount() == 101);
        assertEquals("Classic Reel 101", itemName(results, 100));
        clickItem(results, 100);
        MovieDetailsActivity details = until(MovieDetailsActivity.class);
        // The details title names where the title was opened from, here Search and the title name.
        assertEquals("Search --> Classic Reel 101", text(details, R.id.title_type_tv));
    }

    @Test
    public void movieDetailsShowTheTitleVersionsAndRecommendationsAndPlayTheChosenVersion() {
        home();
        keys(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Harbor Lights", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        MovieDetailsActivity details = until(MovieDetailsActivity.class);
        AdapterView<?> versions = details.findViewById(R.id.video_language_grid);
        // The title has three language versions.
        settleUntil(() -> versions.getCount() == 3);
        assertEquals("Director: Lu Andrade", text(details, R.id.video_director_tv));
        assertEquals("Region: Brazil", text(details, R.id.video_area_tv));
        assertEquals("Genre: Action, Comedy", text(details, R.id.video_type_tv));
        assertEquals("9.0", text(details, R.id.video_info_score_tv));
        // Clicking the second version plays it in PT, while play_status then starts the EN
        // version.
        versions.performItemClick(versions.getChildAt(1), 1, 1);
        assertEquals("PT", videoOf(played()).getLanguage());
        details.findViewById(R.id.play_status).performClick();
        assertEquals("EN", videoOf(played()).getLanguage());
        AdapterView<?> recommended = details.findViewById(R.id.recommend_more);
        assertEquals(List.of("Night Runner", "Iron Harbor", "Laugh Track", "The Long Lunch"),
                List.of(itemName(recommended, 0), itemName(recommended, 1), itemName(recommended, 2), itemName(recommended, 3)));
        clickItem(recommended, 0);
        MovieDetailsActivity next = until(MovieDetailsActivity.class);
        // Opening a recommendation finishes the current details screen, so details screens do not
        // pile up behind Back.
        assertTrue(details.isFinishing());
        assertEquals("Recommended --> Night Runner", text(next, R.id.title_type_tv));
    }

    @Test
    public void seriesDetailsShowSeasonsAndEpisodesAndPlayFromTheChosenEpisodeOn() {
        home();
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("City of Glass", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        SeriesDetailsActivity details = until(SeriesDetailsActivity.class);
        AdapterView<?> seasons = details.findViewById(R.id.season_list);
        AdapterView<?> episodes = details.findViewById(R.id.concatenation_grid);
        // The first season's three episodes show before any season is picked.
        settleUntil(() -> seasons.getCount() == 2 && episodes.getCount() == 3);
        assertEquals("Director: Kim Lowe", text(details, R.id.video_director_tv));
        clickItem(seasons, 1);
        // Picking the second season swaps the grid to its two episodes at once, without waiting
        // for a load.
        assertEquals(2, episodes.getCount());
        episodes.performItemClick(episodes.getChildAt(1), 1, 1);
        Intent play = played();
        assertEquals("City of Glass S2E2", videoOf(play).getVideoname());
        // The player gets the episodes from the chosen one to the end. From S2E2 that is 1, the
        // last of season 2's two.
        assertEquals(1, play.getParcelableArrayListExtra("series_season").size());
        details.findViewById(R.id.play_status).performClick();
        play = played();
        assertEquals("City of Glass S1E1", videoOf(play).getVideoname());
        // Play starts at S1E1 and passes all 5 episodes, 3 from season 1 and 2 from season 2.
        assertEquals(5, play.getParcelableArrayListExtra("series_season").size());
    }

    @Test
    public void ratingATitleChangesItsScoreOnceAndOnTheCategoryGrid() {
        CategoryActivity category = movieCategories();
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        assertEquals("Iron Harbor", itemName(grid, 0));
        clickItem(grid, 0);
        MovieDetailsActivity details = until(MovieDetailsActivity.class);
        // 6(60%) means six four-star votes out of ten. One more vote gives 7 out of 11, about
        // 63.6%, shown as 64%.
        settleUntil(() -> text(details, R.id.stars_four_tv).equals("6(60%)"));
        assertEquals("8.5", text(details, R.id.video_info_score_tv));
        details.findViewById(R.id.stars_four).performClick();
        settleUntil(() -> text(details, R.id.video_info_score_tv).equals("8.6"));
        assertEquals("7(64%)", text(details, R.id.stars_four_tv));
        assertEquals("Thank you for rating", ShadowToast.getTextOfLatestToast());
        // A second rating from the same screen is not counted, so the score stays 8.6.
        details.findViewById(R.id.stars_one).performClick();
        host.settle(1000);
        assertEquals("8.6", text(details, R.id.video_info_score_tv));
        keys(KeyEvent.KEYCODE_BACK);
        assertTrue(host.top() == category);
        // Back on the category, both the grid's DramaInfo and its visible tile show the new score.
        // So the change reached the shared list item and was redrawn.
        assertEquals("8.6", ((DramaInfo) grid.getItemAtPosition(0)).getRtval());
        assertEquals("8.6", ((TextView) grid.getChildAt(0).findViewById(R.id.video_info_score_tv)).getText().toString());
    }

    @Test
    public void aNewFilterPagesOnAndTheCategoryPickedAgainComesBack() {
        CategoryActivity category = movieCategories();
        View popup = filterPopup(category);
        AdapterView<?> types = popup.findViewById(R.id.filter_seleter1);
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        // Type 2 lists the same Classics titles, starting with a first page of exactly 100.
        clickItem(types, 2);
        settleUntil(() -> grid.getCount() == 100);
        assertEquals("Classic Reel 1", itemName(grid, 0));
        // Back closes the popup so the key presses that follow reach the grid.
        keys(KeyEvent.KEYCODE_BACK);
        grid.requestFocus();
        for (int i = 0; i < 25 && grid.getCount() == 100; i++) {
            keys(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        settleUntil(() -> grid.getCount() == 101);
        AdapterView<?> list = category.findViewById(R.id.category_menu_listView);
        // Clicking the category already selected in the menu loads it again, dropping the filter
        // and its paged results.
        clickItem(list, list.getSelectedItemPosition());
        host.advance(Duration.ofMillis(100));
        assertEquals(" --> Action", text(category, R.id.title_type_tv));
        assertEquals("Iron Harbor", itemName(grid, 0));
        // Fewer than 100 items shows the Action list replaced the 101 filtered items rather than
        // being added to them.
        assertTrue(grid.getCount() < 100);
    }

    @Test
    public void closedDetailsScreensLeaveNoWorkerThreadBehind() {
        home();
        // Snapshot of the live threads. Executors' default thread factory names its threads
        // pool-N-thread-M.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        SeriesDetailsActivity series = until(SeriesDetailsActivity.class);
        settleUntil(() -> ((AdapterView<?>) series.findViewById(R.id.season_list)).getCount() == 2);
        keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Night Runner", focusedText());
        keys(KeyEvent.KEYCODE_ENTER);
        MovieDetailsActivity movie = until(MovieDetailsActivity.class);
        settleUntil(() -> ((AdapterView<?>) movie.findViewById(R.id.recommend_more)).getCount() > 0);
        keys(KeyEvent.KEYCODE_BACK);
        // Passes once every pool- thread started during the test has ended, so both details
        // screens must shut their executors down when closed.
        settleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !before.contains(t) && t.getName().startsWith("pool-")));
    }

    @Test
    public void aFavouriteSeriesIsStoredAndListedInTheSeriesFavoriteCategory() {
        home();
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER);
        SeriesDetailsActivity details = until(SeriesDetailsActivity.class);
        // The button toggles: add, remove, then add again. The DAO holds 0 rows after the removal
        // and one after the third click.
        View fav = details.findViewById(R.id.fav_status);
        fav.performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());
        fav.performClick();
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(0, FavoriteDao.getInstance().getAllDramaFavorite().size());
        fav.performClick();
        // The icon's resource id shows the favourited state.
        assertEquals(R.drawable.favorited, shadowOf(((ImageView) fav).getDrawable()).getCreatedFromResId());
        assertEquals("City of Glass", FavoriteDao.getInstance().getAllDramaFavorite().get(0).getDramaname());
        keys(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER);
        CategoryActivity category = until(CategoryActivity.class);
        settleUntil(() -> Host.texts(category).contains("Cold Case Files"));
        assertEquals(" --> Crime", text(category, R.id.title_type_tv));
        AdapterView<?> list = category.findViewById(R.id.category_menu_listView);
        // The series category list starts with a Favorites entry that lists the stored series from
        // the DAO.
        assertEquals("Favorites", ((VodCateInfo) list.getItemAtPosition(0)).getCatename());
        clickItem(list, 0);
        AdapterView<?> grid = category.findViewById(R.id.category_gridView);
        assertEquals(1, grid.getCount());
        assertEquals("City of Glass", itemName(grid, 0));
    }

    /**
     * Builds the least a DAO helper needs: id, name and mtype. In these tests type 1 opens
     * MovieDetailsActivity and type 2 opens SeriesDetailsActivity.
     */
    private static DramaInfo drama(int did, String name, int mtype) {
        DramaInfo drama = new DramaInfo();
        drama.setDid(did);
        drama.setDname(name);
        drama.setMtype(mtype);
        return drama;
    }

    /**
     * Stored straight through the DAO with the given date string, which sets the listing order,
     * newest first.
     */
    private static void favourite(DramaInfo drama, String date) {
        DramaFavorite favorite = DramaUtil.changeToDramaFavorite(drama);
        favorite.setDate(date);
        FavoriteDao.getInstance().saveOrUpdateDramaFavorite(favorite);
    }

    private static void watched(DramaInfo drama, String date) {
        // History rows carry an empty VideoInfo. The date string places them under Today,
        // Yesterday or Earlier.
        DramaHistory history = DramaUtil.changeToDramaHistory(drama, new VideoInfo());
        history.setDate(date);
        HistoryDao.getInstance().saveOrUpdateDramaHistory(history);
    }

    /** Marks an item in delete mode, scrolls the grid away and back, and checks the one mark is on it. */
    private void markAndScroll(AdapterView<?> grid, int position) {
        // Marking an item and then scrolling two rows down and back makes the grid rebind its
        // tiles.
        clickItem(grid, position);
        grid.requestFocus();
        keys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        int marks = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            marks += grid.getChildAt(i).findViewById(R.id.delete_view).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Exactly one visible mark, sitting on the marked position, shows the mark follows the
        // item and not a reused view.
        assertEquals(1, marks);
        assertEquals(View.VISIBLE, grid.getChildAt(position - grid.getFirstVisiblePosition())
                .findViewById(R.id.delete_view).getVisibility());
    }

    @Test
    public void favouritesListByTypeOpenATitleAndDeleteOneOrAll() {
        favourite(drama(1, "Iron Harbor", 1), "2024-05-01 10:00:00");
        favourite(drama(11, "City of Glass", 2), "2024-05-03 10:00:00");
        // Twelve older movies fill more than one screen and sort after the two newer titles.
        for (int i = 1; i <= 12; i++) {
            favourite(drama(1000 + i, "Classic Reel " + i, 1), "2024-04-" + (10 + i) + " 10:00:00");
        }
        home().findViewById(R.id.iv_coll).performClick();
        FavoriteActivity favorites = until(FavoriteActivity.class);
        AdapterView<?> grid = favorites.findViewById(R.id.fav_gridView);
        // The All tab shows 14 items: 2 plus 12.
        settleUntil(() -> grid.getCount() == 14);
        // Menu opens the delete bar named for the current tab, and Back closes it again.
        keys(KeyEvent.KEYCODE_MENU);
        assertEquals("All", text(favorites, R.id.delete_type_tv));
        keys(KeyEvent.KEYCODE_BACK);
        favorites.findViewById(R.id.movies_tv).requestFocus();
        host.settle(200);
        // The Movies tab shows 13 items, because the series is left out.
        assertEquals(13, grid.getCount());
        assertTrue(grid.getChildAt(0).performLongClick());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.delete_menu_ll).getVisibility());
        assertEquals("Movies", text(favorites, R.id.delete_type_tv));
        markAndScroll(grid, 1);
        favorites.findViewById(R.id.delete_tv).performClick();
        settleUntil(() -> grid.getCount() == 12);
        // Newest first, Movies was Iron Harbor, Classic Reel 12, then 11. Deleting position 1
        // removed 12, so 11 moves up to position 1.
        assertEquals("Classic Reel 11", ((DramaFavorite) grid.getItemAtPosition(1)).getDramaname());
        // Delete all on Movies empties that tab but leaves the series, so All then shows 1.
        favorites.findViewById(R.id.delete_all_tv).performClick();
        settleUntil(() -> grid.getCount() == 0);
        keys(KeyEvent.KEYCODE_BACK);
        favorites.findViewById(R.id.all_tv).requestFocus();
        host.settle(200);
        assertEquals(1, grid.getCount());
        clickItem(grid, 0);
        SeriesDetailsActivity details = until(SeriesDetailsActivity.class);
        assertEquals("Favorites --> City of Glass", text(details, R.id.title_type_tv));
    }

    @Test
    public void historyListsByDayOpensATitleAndDeletesOneOrADay() {
        // The pattern fixes the hour at 20:00 on today and on 24 h earlier, so those rows land
        // under Today and Yesterday. The other rows use fixed old dates.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd 20:00:00", Locale.getDefault());
        watched(drama(1, "Iron Harbor", 1), day.format(new Date()));
        watched(drama(11, "City of Glass", 2), day.format(new Date(System.currentTimeMillis() - 86400000L)));
        watched(drama(21, "Sky Blades", 4), "2020-01-01 20:00:00");
        for (int i = 1; i <= 12; i++) {
            watched(drama(1000 + i, "Classic Reel " + i, 1), "2019-01-" + (10 + i) + " 20:00:00");
        }
        home().findViewById(R.id.iv_his).performClick();
        HistoryActivity history = until(HistoryActivity.class);
        AdapterView<?> grid = history.findViewById(R.id.history_gridView);
        // All shows 15 items: 3 plus 12.
        settleUntil(() -> grid.getCount() == 15);
        assertTrue(grid.getChildAt(1).performLongClick());
        assertEquals("All", text(history, R.id.delete_type_tv));
        // Position 1 on All is City of Glass, watched yesterday, so deleting it leaves 14.
        markAndScroll(grid, 1);
        history.findViewById(R.id.delete_tv).performClick();
        settleUntil(() -> grid.getCount() == 14);
        keys(KeyEvent.KEYCODE_BACK);
        int[] days = {R.id.today_tv, R.id.yesterday_tv, R.id.more_tv};
        // After that deletion the tabs show 1 for Today, 0 for Yesterday and 13 for Earlier, which
        // is Sky Blades plus the twelve reels.
        int[] counts = {1, 0, 13};
        for (int i = 0; i < days.length; i++) {
            history.findViewById(days[i]).requestFocus();
            host.settle(200);
            assertEquals(counts[i], grid.getCount());
        }
        keys(KeyEvent.KEYCODE_MENU);
        assertEquals("Earlier", text(history, R.id.delete_type_tv));
        // Delete all while on Earlier empties only that tab, so Today still holds Iron Harbor.
        history.findViewById(R.id.delete_all_tv).performClick();
        settleUntil(() -> grid.getCount() == 0);
        keys(KeyEvent.KEYCODE_BACK);
        history.findViewById(R.id.today_tv).requestFocus();
        host.settle(200);
        assertEquals("Iron Harbor", ((DramaHistory) grid.getItemAtPosition(0)).getDramaname());
        clickItem(grid, 0);
        MovieDetailsActivity details = until(MovieDetailsActivity.class);
        assertEquals("History --> Iron Harbor", text(details, R.id.title_type_tv));
    }

    @Test
    public void aFavouriteTheServerNoLongerHasOpensWithNoDataAndNothingToPlay() {
        // The favourite names a title the server does not return. The details screen keeps the
        // stored name, toasts No data, and play starts nothing.
        favourite(drama(999, "Gone Title", 1), "2024-05-01 10:00:00");
        home().findViewById(R.id.iv_coll).performClick();
        AdapterView<?> grid = until(FavoriteActivity.class).findViewById(R.id.fav_gridView);
        settleUntil(() -> grid.getCount() == 1);
        clickItem(grid, 0);
        MovieDetailsActivity details = until(MovieDetailsActivity.class);
        settleUntil(() -> ShadowToast.showedToast("No data"));
        assertEquals("Gone Title", text(details, R.id.video_name_tv));
        details.findViewById(R.id.play_status).performClick();
        assertEquals(null, nextScreen());
    }

    /** Holds the screen's worker until the returned gate opens, as a slow database would. */
    private static CountDownLatch holdWorker(Activity screen) {
        CountDownLatch gate = new CountDownLatch(1);
        // Queues a task that blocks on the gate, so the screen's work behind it waits until
        // countDown.
        ReflectionHelpers.<ExecutorService>getField(screen, "mCachedThreadPool").execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so a shutdownNow during the wait still lets the
                // thread end.
                Thread.currentThread().interrupt();
            }
        });
        return gate;
    }

    /** Delete all, then another tab focused before the worker gets to it: the tab it was pressed on is cleared. */
    private void deleteAllThenFocus(Activity screen, int otherTab) {
        // The order matters: the delete is queued behind the held task, Back closes the delete
        // bar, another tab takes focus, and only then does the gate open.
        CountDownLatch gate = holdWorker(screen);
        screen.findViewById(R.id.delete_all_tv).performClick();
        keys(KeyEvent.KEYCODE_BACK);
        screen.findViewById(otherTab).requestFocus();
        gate.countDown();
        // Once loading_iv is gone, the delete and the reload that follows have finished.
        settleUntil(() -> screen.findViewById(R.id.loading_iv).getVisibility() == View.GONE);
    }

    /** Closes the screen and says whether its worker thread ended with it. */
    private boolean closeEndsWorker(Activity screen) throws InterruptedException {
        // The executor is read before Back destroys the screen.
        ExecutorService worker = ReflectionHelpers.getField(screen, "mCachedThreadPool");
        keys(KeyEvent.KEYCODE_BACK);
        // awaitTermination returns true only if the screen shut the executor down and its tasks
        // ended within 5 s. Without a shutdown it waits the full 5 s and returns false.
        return screen.isDestroyed() && worker.awaitTermination(5, TimeUnit.SECONDS);
    }

    @Test
    public void favouritesDeleteAllClearsTheCategoryItWasPressedOnAndClosingEndsTheWorker() throws Exception {
        favourite(drama(1, "Iron Harbor", 1), "2024-05-01 10:00:00");
        favourite(drama(11, "City of Glass", 2), "2024-05-03 10:00:00");
        home().findViewById(R.id.iv_coll).performClick();
        FavoriteActivity favorites = until(FavoriteActivity.class);
        AdapterView<?> grid = favorites.findViewById(R.id.fav_gridView);
        settleUntil(() -> grid.getCount() == 2);
        favorites.findViewById(R.id.movies_tv).requestFocus();
        keys(KeyEvent.KEYCODE_MENU);
        assertEquals("Movies", text(favorites, R.id.delete_type_tv));
        // Movies was focused when delete all was pressed, so only Iron Harbor goes, even though
        // All takes focus before the worker runs.
        deleteAllThenFocus(favorites, R.id.all_tv);
        assertEquals(1, FavoriteDao.getInstance().getAllDramaFavorite().size());
        assertEquals("City of Glass", ((DramaFavorite) grid.getItemAtPosition(0)).getDramaname());
        assertTrue(closeEndsWorker(favorites));
    }

    @Test
    public void historyRowWithoutPosterShowsNoneAndDeleteAllClearsTheDayItWasPressedOn() throws Exception {
        DramaInfo ironHarbor = drama(1, "Iron Harbor", 1);
        ironHarbor.setImage("http://127.0.0.1/img/poster/1.png");
        watched(ironHarbor, new SimpleDateFormat("yyyy-MM-dd 20:00:00", Locale.getDefault()).format(new Date()));
        watched(drama(21, "Sky Blades", 4), "2020-01-01 20:00:00");
        home().findViewById(R.id.iv_his).performClick();
        HistoryActivity history = until(HistoryActivity.class);
        AdapterView<?> grid = history.findViewById(R.id.history_gridView);
        // The wait includes Iron Harbor's poster drawable, so image loading has run before the
        // poster-less row is checked.
        settleUntil(() -> grid.getCount() == 2
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.video_info_iv)).getDrawable() != null);
        history.findViewById(R.id.more_tv).requestFocus();
        host.settle(1000);
        assertEquals("Sky Blades", ((TextView) grid.getChildAt(0).findViewById(R.id.video_info_name)).getText().toString());
        // Sky Blades was stored without an image, so its tile on Earlier shows no drawable.
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.video_info_iv)).getDrawable());

        keys(KeyEvent.KEYCODE_MENU);
        assertEquals("Earlier", text(history, R.id.delete_type_tv));
        // Earlier was current at the press, so only Sky Blades is deleted, although Today takes
        // focus before the worker runs.
        deleteAllThenFocus(history, R.id.today_tv);
        List<DramaHistory> left = HistoryDao.getInstance().getAllDramaHistory();
        assertEquals(1, left.size());
        assertEquals("Iron Harbor", left.get(0).getDramaname());
        assertEquals("Iron Harbor", ((DramaHistory) grid.getItemAtPosition(0)).getDramaname());
        assertTrue(closeEndsWorker(history));
    }
}
