/*
 * Tests the online video feed, VideoOnlineActivity, and the full-screen pager it starts,
 * FillVideoPlayerActivity, against TestServer. setUp opens the feed and waits for its first 20
 * videos. tapCard scrolls to a card, taps its cv_root and returns the start Robolectric recorded,
 * from which the tests build the pager. The tests cover returning to the page left in the pager,
 * loading page 1 when the feed is scrolled to its end, starting over at page 0 in a new feed, and
 * like counts. One like count is checked on the server by fetching the feed's first page directly.
 */
package com.zenravio.navku.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.FillVideoPlayerActivity;
import com.zenravio.navku.activity.VideoOnlineActivity;
import com.zenravio.navku.adapter.ResPagerAdapter;
import com.zenravio.navku.model.FeedItem;

import localserver.LocalServer;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The online video feed, the full-screen pager it opens, and a like on a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {
    /**
     * Both fields are set anew in setUp for each test.
     */
    private VideoOnlineActivity online;
    private RecyclerView feed;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        online = Robolectric.buildActivity(VideoOnlineActivity.class).setup().get();
        feed = online.findViewById(R.id.rv_all);
        // 20 is one page, so every test starts with the full first page bound.
        Wait.until(() -> feed.getAdapter().getItemCount() == 20);
    }

    /** Taps the card at the position; returns the pager the feed starts and the intent it starts it with. */
    private ShadowActivity.IntentForResult tapCard(int position) {
        feed.scrollToPosition(position);
        // Idling after the scroll lets the card be laid out before its holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        feed.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cv_root).performClick();
        return shadowOf(online).getNextStartedActivityForResult();
    }

    @Test
    public void feedOpensThePagerAndComesBackAtThePageLeft() throws Exception {
        ShadowActivity.IntentForResult started = tapCard(2);
        assertEquals(FillVideoPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        FillVideoPlayerActivity player = Robolectric.buildActivity(FillVideoPlayerActivity.class, started.intent).setup().get();
        VerticalViewPager pager = player.findViewById(R.id.verticalviewpager);
        // The pager opens at the tapped card's position.
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(7);
        // One second of looper time lets the page change settle before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // Delivers the pager's result by hand, with the intent it set, as the feed would get it on
        // return.
        shadowOf(online).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        GridLayoutManager grid = (GridLayoutManager) feed.getLayoutManager();
        int first = grid.findFirstVisibleItemPosition();
        int last = grid.findLastVisibleItemPosition();
        // Checks only that card 7 is within the visible range, not that it is first.
        assertTrue(first <= 7 && 7 <= last);
    }

    @Test
    public void scrollingToTheEndOfTheFeedLoadsTheSecondPage() throws Exception {
        // A smooth scroll needs looper time: 3 s moves it to the last card of page 0, which asks
        // for the next page.
        feed.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> feed.getAdapter().getItemCount() == 40);
        // Pages count from 0, so the second page is sent as 1.
        assertEquals("1", LocalServer.lastRequest("getVideoDataV3.php").param("page"));
    }

    /** A feed opened after an earlier one went on to its second page starts again at the first. */
    @Test
    public void aFeedOpenedAgainStartsAtTheFirstPage() throws Exception {
        feed.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Wait.until(() -> feed.getAdapter().getItemCount() == 40);
        // A second feed built after the first one has reached page 1.
        RecyclerView again = Robolectric.buildActivity(VideoOnlineActivity.class).setup().get().findViewById(R.id.rv_all);
        Wait.until(() -> again.getAdapter().getItemCount() == 20);
        // The last request is the new feed's, made after the first feed's page-1 request.
        assertEquals("0", LocalServer.lastRequest("getVideoDataV3.php").param("page"));
    }

    @Test
    public void aLikeIsCountedOnTheServer() throws Exception {
        FillVideoPlayerActivity player = Robolectric.buildActivity(FillVideoPlayerActivity.class, tapCard(0).intent).setup().get();
        VerticalViewPager pager = player.findViewById(R.id.verticalviewpager);
        // The view of the pager's first page, which holds the tapped video's like button.
        TextView like = ((ResPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.good_button);
        // The server starts the first video at 3 likes.
        assertEquals("3", like.getText().toString());
        like.performClick();
        Wait.until(() -> like.getText().toString().equals("4"));
        // Reads the count stored on the server, not only the one shown on screen.
        assertEquals("4", firstVideoOfFeed().getJSONObject("videodef").getString("good"));
    }

    /** Another user's video offers to follow; a like on a video with no like count yet shows 1. */
    @Test
    @SuppressWarnings("unchecked")
    public void anotherUsersVideoOffersFollowAndCountsALikeFromNone() throws Exception {
        // The pager's list travels in the name extra. The test empties the first item's good
        // before the pager is built from this intent.
        Intent open = tapCard(0).intent;
        ((ArrayList<FeedItem>) open.getSerializableExtra("name")).get(0).videodef.good = "";
        FillVideoPlayerActivity player = Robolectric.buildActivity(FillVideoPlayerActivity.class, open).setup().get();
        View page = ((ResPagerAdapter) ((VerticalViewPager) player.findViewById(R.id.verticalviewpager)).getAdapter()).getItem(0).getView();
        TextView follow = page.findViewById(R.id.follow_layout);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注", follow.getText().toString());

        TextView like = page.findViewById(R.id.good_button);
        like.performClick();
        // An empty count is taken as zero, so one like shows 1.
        Wait.until(() -> like.getText().toString().equals("1"));
    }

    /**
     * Fetches page 0 with an empty userid, parses the J_data array and returns its first entry.
     */
    private static JSONObject firstVideoOfFeed() throws Exception {
        try (InputStream in = new URL("http://app.mediahost.example/video/getVideoDataV3.php?page=0&userid=").openStream()) {
            List<JSONObject> videos = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("J_data").toJavaList(JSONObject.class);
            return videos.get(0);
        }
    }
}
