/*
 * Robolectric tests that drive the template screens against TestServer: the home list, a
 * template's detail page and its music, the search page and a category's grid. Each test builds an
 * activity, clicks views with TemplateTests.click and polls with TemplateTests.idleUntil until
 * background work has posted its results to the main looper. A started activity or service is only
 * recorded as an Intent on a shadow, so the tests read that Intent back and build the next
 * component from it by hand. PlayerService is driven the same way, by Intents carrying a "url", an
 * "MSG" code and an "isLoop" flag.
 */
package com.zenravio.navku.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.FileCache;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.MainActivity;
import com.zenravio.navku.activity.PlayerService;
import com.zenravio.navku.activity.ResInfoActivity;
import com.zenravio.navku.activity.ResSvgaActivity;
import com.zenravio.navku.activity.SearchResActivity;
import com.zenravio.navku.activity.SvgePriviewActivity;
import com.zenravio.navku.model.WallpaperItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

/** Template browsing: a home row's template detail, the template search, a category's grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TemplateBrowsingTest {

    /**
     * Set again for every test in setUp; its shadow is where the started activities and services,
     * and the stopped service, are read back.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Has to run before any activity is built: it starts the server, grants the storage
        // permissions and installs the MediaPlayer create listener, and it clears players so the
        // last player in the list belongs to this test.
        TemplateTests.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The home screen's list, loaded: its header, then the category rows. */
    private RecyclerView homeList() throws InterruptedException {
        // setup() runs create, start and resume, so the adapter exists; its data only comes later
        // from the server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerView);
        // Polls until the adapter holds more than one item, so that position 1, the first category
        // row opened by the tests, is there.
        TemplateTests.idleUntil(() -> ((BaseQuickAdapter<?, ?>) home.getAdapter()).getData().size() > 1);
        return home;
    }

    /** The next service started of the given class, skipping others (FileDownloader starts its own). */
    private Intent startedService(Class<?> cls) {
        // Each getNextStartedService call takes an Intent off the queue, so services of other
        // classes skipped here are gone for any later call.
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        // Null when the queue runs dry; the callers poll on it until their service shows up.
        return null;
    }

    /**
     * Casts the found view to TextView, so the id must name a text view in the activity's layout.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A template of the first home row opens its detail page with its facts; its music is downloaded and handed to
     * PlayerService, which loops the local copy; the button goes on to the editor; leaving stops the music.
     */
    @Test
    public void homeRowTemplateShowsFactsAndLoopsItsMusic() throws Exception {
        // Row 1 of the home list holds its own horizontal RecyclerView of templates; its first
        // item is the one clicked.
        RecyclerView strip = TemplateTests.row(homeList(), 1).findViewById(R.id.recyclerView);
        TemplateTests.click(strip.findViewHolderForAdapterPosition(0).itemView);
        // The click only records the Intent; the detail page is built from it next.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ResInfoActivity.class.getName(), open.getComponent().getClassName());
        // Kept to check the music file, the service's url and the editor's Intent against the same
        // template.
        WallpaperItem item = (WallpaperItem) open.getSerializableExtra("intentkey_mark");

        // The controller is kept, not just the activity, so the page can be paused and stopped at
        // the end.
        ActivityController<ResInfoActivity> controller = Robolectric.buildActivity(ResInfoActivity.class, open).setup();
        ResInfoActivity info = controller.get();
        // The texts are the server's first template as the page formats them.
        assertEquals("生日快乐 01", text(info, R.id.titleTextView));
        assertEquals("1.1 W", text(info, R.id.userCountTextView));
        // trim() ignores any whitespace around the formatted count.
        assertEquals("1 张图片", text(info, R.id.resCountTextView).trim());
        assertEquals("含", text(info, R.id.hasAllTextView));
        assertEquals("guitar_12.mp3", text(info, R.id.musicTextView));
        assertEquals("立即制作", text(info, R.id.saveview));

        // The local copy the page is expected to write: the app's directory, "/output_audio/",
        // then the file name FileCache gives the music URL.
        File music = new File(AKuApp.getAkuDir(info) + "/output_audio/" + FileCache.getFileName(item.musicpath));
        // A one-element array lets the lambda store the Intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] play = new Intent[1];
        // Covers both the download and the service start; startedService skips any service
        // FileDownloader starts on its own.
        TemplateTests.idleUntil(() -> (play[0] = startedService(PlayerService.class)) != null);
        // More than 1000 bytes shows that real audio was written, not an empty file.
        assertTrue(music.length() > 1000);
        assertEquals(PlayerService.class.getName(), play[0].getComponent().getClassName());
        assertEquals(item.musicpath, play[0].getStringExtra("url"));
        // MSG 0 is the play command; the next test shows 1 pausing and 2 stopping.
        assertEquals(0, play[0].getIntExtra("MSG", -1));
        assertTrue(play[0].getBooleanExtra("isLoop", false));

        // The recorded start does not run the service, so it is built from that Intent and handed
        // one start command with startId 1.
        Robolectric.buildService(PlayerService.class, play[0]).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Every MediaPlayer lands in players through the create listener, so the last one is the
        // player the service just made.
        MediaPlayer player = TemplateTests.players.get(TemplateTests.players.size() - 1);
        // The data source is the downloaded file's path, not the URL: with a local copy present
        // the service plays that copy.
        assertEquals(DataSource.toDataSource(music.getAbsolutePath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        TemplateTests.click(info.findViewById(R.id.saveview));
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(SvgePriviewActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(item.resid, ((WallpaperItem) edit.getSerializableExtra("intentkey_mark")).resid);
        // Leaving the page is pause then stop; the page stops PlayerService during these
        // callbacks, which shows up as the next stopped service.
        controller.pause().stop();
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** PlayerService plays a track it has no copy of from its URL, pauses it on MSG 1 and stops it on MSG 2. */
    @Test
    public void playerServicePlaysRemoteTrackPausesAndStops() throws Exception {
        // No local copy exists for this URL, so the service has to use the URL itself as the data
        // source.
        String url = "http://rs1.media.example/music/piano_03.mp3";
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class,
                new Intent(app, PlayerService.class).putExtra("url", url).putExtra("MSG", 0)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer player = shadowOf(TemplateTests.players.get(TemplateTests.players.size() - 1));
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        // STARTED after a single idle: the MediaInfoProvider set in TemplateTests.start gives
        // every source 3000 ms, so preparing succeeds at once.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // withIntent swaps the Intent for the next start command; the startIds go up 2, 3, 4 the
        // way the system would number them.
        service.withIntent(new Intent(app, PlayerService.class).putExtra("url", url).putExtra("MSG", 1)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // MSG 0 first resumes the paused player, so the MSG 2 that follows stops a playing track,
        // not a paused one.
        service.withIntent(new Intent(app, PlayerService.class).putExtra("url", url).putExtra("MSG", 0)).startCommand(0, 3);
        service.withIntent(new Intent(app, PlayerService.class).putExtra("url", url).putExtra("MSG", 2)).startCommand(0, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PREPARED, player.getState());
    }

    /** Killed with its process, the sticky PlayerService is started again with no intent and stays up. */
    @Test
    public void playerServiceRestartedWithoutIntentStaysUp() {
        // Only create() runs; the start command is then called directly with a null Intent, as the
        // system does when it recreates a sticky service.
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        // The call must not fail on the null Intent, and START_STICKY asks the system to start the
        // service again after its process dies.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }

    /**
     * The home search opens on the server's suggested keyword, already searched; a typed keyword shows its
     * templates, and a result opens its detail page.
     */
    @Test
    public void searchKeywordShowsResults() throws Exception {
        // An empty Intent carries no keyword, so the page starts on the keyword the server
        // suggests.
        SearchResActivity a = Robolectric.buildActivity(SearchResActivity.class, new Intent()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TemplateTests.idleUntil(() -> adapter.getData().size() > 0);
        // The tip is the fixed prefix followed by the keyword in use.
        assertEquals("搜索关键字 生日", text(a, R.id.sreachKeyTipView));
        assertEquals("生日快乐 01", ((WallpaperItem) adapter.getData().get(0)).imgname);

        ((EditText) a.findViewById(R.id.input_key)).setText("旅行");
        TemplateTests.click(a.findViewById(R.id.sreachButton));
        // The list is already full from the first search, so the wait is on the first item's name
        // changing rather than on the size.
        TemplateTests.idleUntil(() -> ((WallpaperItem) adapter.getData().get(0)).imgname.startsWith("旅行"));
        assertEquals("搜索关键字 旅行", text(a, R.id.sreachKeyTipView));
        // 20 is one page of the server's results.
        assertEquals(20, adapter.getData().size());
        // row() scrolls and lays out the list, so the view holder at position 0 exists.
        TextView title = TemplateTests.row(list, 0).findViewById(R.id.tv_title);
        assertEquals("旅行日记 01", title.getText().toString());

        TemplateTests.click(TemplateTests.row(list, 0));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ResInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("旅行日记 01", ((WallpaperItem) open.getSerializableExtra("intentkey_mark")).imgname);
    }

    /** A search that fails for want of a network shows the empty view; a later one that finds templates hides it. */
    @Test
    public void emptyViewOfAFailedSearchGoesWhenASearchFindsTemplates() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be put back later in the test.
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // With no active network the app sees no connection.
        connectivity.setActiveNetworkInfo(null);
        SearchResActivity a = Robolectric.buildActivity(SearchResActivity.class, new Intent()).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        ((EditText) a.findViewById(R.id.input_key)).setText("旅行");
        // Only the click's posted work runs before the check, so the empty view has to show
        // without waiting on any background work.
        TemplateTests.click(a.findViewById(R.id.sreachButton));
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());

        connectivity.setActiveNetworkInfo(network);
        TemplateTests.click(a.findViewById(R.id.sreachButton));
        // The adapter was empty until now; the wait ends when this search's results arrive.
        TemplateTests.idleUntil(() -> adapter.getData().size() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
    }

    /** A template whose animation file the server doesn't have: its detail page ends the loading all the same. */
    @Test
    public void missingAnimationEndsTheLoading() throws Exception {
        // An item made here rather than taken from the server, with respath pointing at a file
        // TestServer does not have.
        WallpaperItem item = new WallpaperItem();
        item.imgname = "生日快乐 01";
        item.userCount = "100";
        item.respath = "http://rs1.media.example/svga/birthday_01";
        // Jres_arr gets an empty list, not null.
        item.Jres_arr = new ArrayList<>();
        Robolectric.buildActivity(ResInfoActivity.class, new Intent(app, ResInfoActivity.class)
                .putExtra("intentkey_mark", item)).setup();
        // The loading dialog is the latest one shown during setup; assertNotNull proves it did
        // appear.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // Waits for the failed download to close the dialog; if it never closes, the 30 s limit
        // ends the test.
        TemplateTests.idleUntil(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    /** An empty keyword and one of more than five characters are refused, and the list stays as it was. */
    @Test
    public void emptyOrLongKeywordIsRefused() throws Exception {
        SearchResActivity a = Robolectric.buildActivity(SearchResActivity.class, new Intent()).setup().get();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        // The first search has to finish so the refusals below can be checked against a list that
        // is already filled.
        TemplateTests.idleUntil(() -> adapter.getData().size() > 0);

        // The input is still empty here.
        TemplateTests.click(a.findViewById(R.id.sreachButton));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.input_key)).setText("生日快乐祝福语");
        // The keyword typed above has seven characters, two more than the five allowed.
        TemplateTests.click(a.findViewById(R.id.sreachButton));
        assertEquals("你输入关键字太长", ShadowToast.getTextOfLatestToast());
        // Runs whatever the refused clicks posted before checking that the keyword and the list
        // are unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("搜索关键字 生日", text(a, R.id.sreachKeyTipView));
        assertEquals("生日快乐 01", ((WallpaperItem) adapter.getData().get(0)).imgname);
    }

    /** A home row's "more" opens its category's grid: 20 templates, then at the end of the list the last 6. */
    @Test
    public void categoryGridPages() throws Exception {
        // The "more" view of row 1 opens that row's category.
        TemplateTests.click(TemplateTests.row(homeList(), 1).findViewById(R.id.v_more));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ResSvgaActivity.class.getName(), open.getComponent().getClassName());

        ResSvgaActivity a = Robolectric.buildActivity(ResSvgaActivity.class, open).setup().get();
        // The title is the category's name.
        assertEquals("生日祝福", text(a, R.id.titleTextView));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TemplateTests.idleUntil(() -> adapter.getData().size() > 0);
        // 20 is one full page; load-more stays on because a full page may be followed by another.
        assertEquals(20, adapter.getData().size());
        assertTrue(adapter.isLoadMoreEnable());

        // Scrolling to the last adapter position, which is the load-more row and not part of
        // getData, makes the adapter ask for the next page.
        TemplateTests.row(list, adapter.getItemCount() - 1); // the load-more row comes into view
        TemplateTests.idleUntil(() -> adapter.getData().size() > 20);
        // 26 = 20 + 6; a page of only 6, fewer than 20, ends the paging, so load-more is turned
        // off.
        assertEquals(26, adapter.getData().size());
        assertEquals("生日快乐 26", ((WallpaperItem) adapter.getData().get(25)).imgname);
        assertFalse(adapter.isLoadMoreEnable());
    }
}
