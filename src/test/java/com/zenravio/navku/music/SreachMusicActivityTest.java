/*
 * Tests the search screen that MusicResActivity's img_more button opens, against the local content
 * server. openSearch clicks that button, checks request code 1, builds the search activity from
 * the recorded intent, and waits until the suggested keyword's results are listed. The tests then
 * type keywords, press search_button, and check the list, the toasts and the empty view. They also
 * check the getSearchMusic_V3.php requests that LocalServer recorded, which searches() counts, and
 * the picked track's result as it passes back through MusicResActivity.
 */
package com.zenravio.navku.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.MusicResActivity;
import com.zenravio.navku.activity.SreachMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import localserver.LocalServer;

/** Music search, opened from the music list's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SreachMusicActivityTest {

    @Before
    public void setUp() {
        MusicTests.start();
    }

    /**
     * Returns only once the first search has filled the list, so each test starts from a loaded
     * screen. The parent stays unfinished and later gets the result through receiveResult.
     */
    private static SreachMusicActivity openSearch(MusicResActivity musicRes) throws Exception {
        MusicTests.click(musicRes.findViewById(R.id.img_more));
        ShadowActivity.IntentForResult started = shadowOf(musicRes).getNextStartedActivityForResult();
        // receiveResult later finds this request code by matching an intent for the same
        // component, as the first test builds one.
        assertEquals(1, started.requestCode);
        SreachMusicActivity search = Robolectric.buildActivity(SreachMusicActivity.class, started.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.list_view);
        MusicTests.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return search;
    }

    /**
     * The suggested keyword is searched on open; a typed one replaces the results; a picked result is downloaded
     * and goes back through the music list to its caller.
     */
    @Test
    public void searchByKeywordAndPickGoesBackThroughTheMusicList() throws Exception {
        MusicResActivity musicRes = Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get();
        SreachMusicActivity search = openSearch(musicRes);
        RecyclerView list = search.findViewById(R.id.list_view);
        // Before any typing, the tip shows the suggested keyword that the screen searched on open.
        assertEquals("搜索关键字 钢琴", ((TextView) search.findViewById(R.id.sreach_key_tipView)).getText().toString());
        assertEquals("钢琴曲 01", MusicTests.name(list, 0));

        ((EditText) search.findViewById(R.id.input_key)).setText("吉他");
        MusicTests.click(search.findViewById(R.id.search_button));
        // Each poll scrolls and lays out the list again, so it sees the replaced results once they
        // arrive.
        MusicTests.idleUntil(() -> MusicTests.name(list, 0).startsWith("温柔吉他"));
        List<String> names = MusicTests.names(list);
        assertEquals(15, names.size());
        assertEquals("温柔吉他 15", names.get(14));
        // The last search request's form carries the typed keyword as temp, and page 0 as the
        // first page.
        LocalServer.Request sent = LocalServer.lastRequest("getSearchMusic_V3.php");
        assertEquals("吉他", sent.form.get("temp"));
        assertEquals("0", sent.form.get("page"));

        // Position 1 is the second track, 温柔吉他 02, the name the music list later returns.
        MusicTests.clickInRow(list, 1, R.id.view_item);
        MusicTests.idleUntil(search::isFinishing);
        assertEquals(1, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        // A length above 1000 bytes shows that real content was downloaded, not an empty file.
        assertTrue(new File(picked.getStringExtra("intentkey_mark")).length() > 1000);

        // Hands the search result to the music list as if the search screen had returned. The list
        // then finishes at once, passing the same name and the output_audio file on with code 1.
        shadowOf(musicRes).receiveResult(new Intent(musicRes, SreachMusicActivity.class), 1, picked);
        assertTrue(musicRes.isFinishing());
        assertEquals(1, shadowOf(musicRes).getResultCode());
        assertEquals("温柔吉他 02", shadowOf(musicRes).getResultIntent().getStringExtra("intentkey_value"));
        assertTrue(shadowOf(musicRes).getResultIntent().getStringExtra("intentkey_mark").endsWith("/output_audio/guitar_02.mp3"));
    }

    /** An empty or a too long keyword is refused with a message and sends nothing. */
    @Test
    public void emptyOrTooLongKeywordIsRefused() throws Exception {
        MusicResActivity musicRes = Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get();
        SreachMusicActivity search = openSearch(musicRes);
        // Counts searches before any typing, because the open's own search is already in the log.
        int searches = searches();
        EditText input = search.findViewById(R.id.input_key);

        input.setText("");
        MusicTests.click(search.findViewById(R.id.search_button));
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        // Six characters are refused as too long, while the two-character keywords in the other
        // tests pass.
        input.setText("钢琴曲钢琴曲");
        MusicTests.click(search.findViewById(R.id.search_button));
        assertEquals("你输入关键字太长", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that neither refused keyword reached the server.
        assertEquals(searches, searches());
        assertNull(shadowOf(search).getResultIntent());
    }

    /** A second search sent before the first one's answer is in: the list holds one keyword's tracks, not both. */
    @Test
    public void searchesAnsweredTogetherDoNotMix() throws Exception {
        SreachMusicActivity search = openSearch(Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get());
        RecyclerView list = search.findViewById(R.id.list_view);
        EditText input = search.findViewById(R.id.input_key);
        int searches = searches();

        input.setText("吉他");
        // The second search goes out right after the first, with no wait between them, so both are
        // in flight together.
        MusicTests.click(search.findViewById(R.id.search_button));
        input.setText("钢琴");
        MusicTests.click(search.findViewById(R.id.search_button));
        // Waits until the server has seen both requests.
        MusicTests.idleUntil(() -> searches() == searches + 2);
        // The condition never turns true, so this simply idles the full 2 s, time for both answers
        // to be handled.
        TestServer.idleUntil(() -> false, 2000); // both answers come in
        List<String> names = MusicTests.names(list);
        assertEquals(15, names.size());
        // The first two characters name the series, 温柔 for guitar or 钢琴 for piano. Equal prefixes
        // at the first and last rows mean both came from one keyword.
        assertEquals(names.get(0).substring(0, 2), names.get(14).substring(0, 2));
    }

    /** A keyword no track has empties the list and shows the empty view; one that is found hides it again. */
    @Test
    public void keywordWithoutTracksEmptiesTheList() throws Exception {
        SreachMusicActivity search = openSearch(Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get());
        RecyclerView list = search.findViewById(R.id.list_view);
        View empty = search.findViewById(R.id.view_empty);

        ((EditText) search.findViewById(R.id.input_key)).setText("小号");
        MusicTests.click(search.findViewById(R.id.search_button));
        // 小号 matches no track. Waiting on the toast shows that the empty answer was handled.
        MusicTests.idleUntil(() -> "暂未搜索到数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, MusicTests.names(list).size());
        assertEquals(View.VISIBLE, empty.getVisibility());

        ((EditText) search.findViewById(R.id.input_key)).setText("吉他");
        MusicTests.click(search.findViewById(R.id.search_button));
        // Waits for the first row to show the guitar results again before it checks the empty
        // view.
        MusicTests.idleUntil(() -> "温柔吉他 01".equals(MusicTests.name(list, 0)));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Counts every recorded request whose path ends in getSearchMusic_V3.php. Tests compare the
     * count before and after an action rather than its absolute value.
     */
    private static int searches() {
        int n = 0;
        for (LocalServer.Request r : LocalServer.requests()) {
            n += r.path.endsWith("getSearchMusic_V3.php") ? 1 : 0;
        }
        return n;
    }
}
