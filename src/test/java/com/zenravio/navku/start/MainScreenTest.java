/*
 * Robolectric tests for the main screen, run with privacy consent already stored so the screen
 * starts straight into its tabs against the local test server. The home tab is checked for the
 * server's categories, its ad slot and the PAG files it downloads. The hot tab is checked for
 * paging twenty items at a time, for resuming from a cached first page and for refreshing offline.
 * The bottom bar is checked for switching tabs and for keeping one fragment per tab across
 * recreation. Waiting reuses StartFlowTest.waitFor, and lists are given a fixed 720 by 1280 layout
 * so they create child views.
 */
package com.zenravio.navku.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.MainActivity;
import com.zenravio.navku.activity.fragment.HomeFragment;
import com.zenravio.navku.activity.fragment.HotResFragment;
import com.zenravio.navku.activity.fragment.MuenFragment;
import com.zenravio.navku.model.CategoryItem;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The main screen after consent: the home categories, the hot feed and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The controller is kept alongside the activity so a test can recreate the screen; after
     * recreate, screen.get() returns the new activity while main still points at the first one.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
        // Consent was given on an earlier start.
        SharedpreferenceUtils.getInitstance(RuntimeEnvironment.getApplication()).setInt("prolcy_20211024", 1);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
    }

    /**
     * Without a real window Robolectric never lays views out, so a RecyclerView would have no
     * children and never reach its end; an exact 720 by 1280 measure and layout makes it bind the
     * rows in sight.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    @Test
    public void homeShowsTheServersCategories() throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        StartFlowTest.waitFor(() -> adapter.getData().size() > 0);
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getData()) {
            // Item type 0 marks a category; other types, such as the ad slot of type 1, are left
            // out of the count of 3.
            if (((CategoryItem) item).itemType == 0) {
                names.add(((CategoryItem) item).name);
            }
        }
        assertEquals(3, names.size());
        assertTrue(LocalServer.lastRequest("kyHomeResDate.php") != null);
        // The category-row ad slot sits after the first category.
        assertEquals(1, ((CategoryItem) adapter.getData().get(1)).itemType);

        // Each PAG template in sight in the first row downloads and plays a file of its own.
        layout(list);
        RecyclerView row = null;
        // Walks the laid-out rows until one contains a nested list, which is the first row holding
        // PAG templates; the loop has no bound of its own and relies on such a row being among the
        // children.
        for (int i = 0; row == null; i++) {
            row = list.getChildAt(i).findViewById(R.id.recyclerView);
        }
        int pags = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            pags += row.getChildAt(i).findViewById(R.id.pg_view).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertTrue(pags >= 2);
        File dir = new File(AKuApp.getAkuDir(main));
        int shown = pags;
        // The count is copied into an effectively final local because the lambda cannot capture
        // pags, which changes in the loop; the wait then needs one .pag file per visible template,
        // e.g. 2 visible views need at least 2 files.
        StartFlowTest.waitFor(() -> dir.list((d, name) -> name.endsWith(".pag")).length >= shown);
        assertTrue(dir.list((d, name) -> name.endsWith(".pag")).length >= pags);
    }

    /** Opens the hot tab of the screen and waits for its first page; returns the feed's list. */
    private static RecyclerView openHotFeed(MainActivity screen) throws InterruptedException {
        screen.findViewById(R.id.main_bottombar1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HotResFragment hot = (HotResFragment) screen.getSupportFragmentManager().findFragmentByTag("HotResFragment");
        RecyclerView list = hot.getView().findViewById(R.id.rlv_rec);
        // The feed's first page holds 20 items, so the wait ends only once that page has arrived.
        StartFlowTest.waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 20);
        return list;
    }

    @Test
    public void hotFeedPagesTwentyAtATimeToItsEnd() throws Exception {
        RecyclerView list = openHotFeed(main);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(20, adapter.getData().size());
        // Each scroll to the last item, laid out again so that row binds, triggers load-more: the
        // first takes the list from 20 to 40, the second adds the last 5 for 45.
        for (int expected : new int[]{40, 45}) {
            layout(list);
            list.scrollToPosition(adapter.getItemCount() - 1);
            layout(list);
            StartFlowTest.waitFor(() -> adapter.getData().size() == expected);
            assertEquals(expected, adapter.getData().size());
        }
        // The page of 5, shorter than 20, is expected to switch load-more off.
        assertFalse(adapter.isLoadMoreEnable());
        // Three requests ended with page "2", so pages count from 0 here: page 0 gave 20, page 1
        // the next 20 and page 2 the last 5.
        assertEquals("2", LocalServer.lastRequest("kyHomeCenterResData.php").param("page"));
    }

    /** A later start within the cache time shows the cached first hot page, and scrolling loads the second. */
    @Test
    public void hotFeedFromTheCacheGoesOnWithTheSecondPage() throws Exception {
        openHotFeed(main);
        // The first call fetches page 0 and caches it; the second screen, built within the cache
        // time, shows that cached page as its 20 items, and its first scroll must then ask for
        // page 1 rather than start over at page 0.
        RecyclerView list = openHotFeed(Robolectric.buildActivity(MainActivity.class).setup().get());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        layout(list);
        list.scrollToPosition(adapter.getItemCount() - 1);
        layout(list);
        StartFlowTest.waitFor(() -> adapter.getData().size() == 40);
        assertEquals("1", LocalServer.lastRequest("kyHomeCenterResData.php").param("page"));
    }

    /** Pulls a tab's list down to refresh, as the user does. */
    private static void pull(Fragment tab, int refreshId) {
        ((SwipeRefreshLayout) tab.getView().findViewById(refreshId)).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
        // Idling runs what onRefresh posted, so the caller sees the spinner and error state that
        // follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Refreshing without a network stops the spinner and shows one error, which a later refresh clears. */
    @Test
    public void refreshingOfflineEndsTheSpinnerAndShowsOneError() throws Exception {
        openHotFeed(main);
        Fragment hot = main.getSupportFragmentManager().findFragmentByTag("HotResFragment");
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        RecyclerView categories = home.getView().findViewById(R.id.recyclerView);
        // Waiting for the home categories lets the home tab's first load finish while online, so a
        // late reply cannot disturb the error view counted below.
        StartFlowTest.waitFor(() -> ((BaseQuickAdapter<?, ?>) categories.getAdapter()).getData().size() > 0);
        ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // Clearing the active network makes the fragments see no connection; the earlier info is
        // kept so it can be restored further down.
        shadowOf(net).setActiveNetworkInfo(null);
        pull(hot, R.id.swipe_refresh_layout);
        assertFalse(((SwipeRefreshLayout) hot.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        ViewGroup errors = home.getView().findViewById(R.id.errorContainer);
        pull(home, R.id.refreshLayout);
        // Two offline refreshes in a row must still leave a single error view, so repeated
        // failures do not stack.
        pull(home, R.id.refreshLayout);
        assertEquals(1, errors.getChildCount());
        shadowOf(net).setActiveNetworkInfo(online);
        pull(home, R.id.refreshLayout);
        // Back online, the error view is expected to go only once the refresh's reply arrives,
        // hence the wait.
        StartFlowTest.waitFor(() -> errors.getChildCount() == 0);
        assertEquals(0, errors.getChildCount());
    }

    /** After a rotation recreates the screen, each tab shows its restored fragment instead of adding a second one. */
    @Test
    public void recreatedScreenKeepsOneFragmentPerTab() {
        // Round 0 opens the hot and tools tabs so their fragments exist, then recreates the
        // activity; round 1 taps the same tabs on the new activity, which must reuse the restored
        // fragments rather than add new ones, leaving one of each.
        for (int round = 0; round < 2; round++) {
            screen.get().findViewById(R.id.main_bottombar1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.get().findViewById(R.id.main_bottombar3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (round == 0) {
                screen.recreate();
            }
        }
        int hot = 0;
        int tools = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            hot += f instanceof HotResFragment ? 1 : 0;
            tools += f instanceof MuenFragment ? 1 : 0;
        }
        assertEquals(1, hot);
        assertEquals(1, tools);
    }

    @Test
    public void bottomBarSwitchesTheTabs() {
        View homeIcon = main.findViewById(R.id.main_bottombar1_icon);
        View toolsIcon = main.findViewById(R.id.main_bottombar4_icon);
        assertTrue(homeIcon.isSelected());
        main.findViewById(R.id.main_bottombar3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tools = main.getSupportFragmentManager().findFragmentByTag("MuenFragment");
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertTrue(tools instanceof MuenFragment && tools.isVisible());
        assertTrue(home instanceof HomeFragment && home.isHidden());
        assertTrue(toolsIcon.isSelected());
        assertFalse(homeIcon.isSelected());

        // Home is reached through main_bottombar_body, while main_bottombar1 opens the hot tab as
        // in openHotFeed.
        main.findViewById(R.id.main_bottombar_body).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible() && tools.isHidden());
        assertTrue(homeIcon.isSelected());
    }
}
