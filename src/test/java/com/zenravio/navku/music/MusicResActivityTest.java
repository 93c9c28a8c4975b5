package com.zenravio.navku.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.MusicResActivity;
import com.zenravio.navku.activity.PlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The remote music list: pick a track (downloaded, then returned), and paging. */
@RunWith(RobolectricTestRunner.class)
public class MusicResActivityTest {

    @Before
    public void setUp() {
        MusicTests.start();
    }

    /** Play previews a track; a tap on the row downloads it into output_audio and returns it with result code 1. */
    @Test
    public void pickRemoteTrackReturnsDownloadedFile() throws Exception {
        MusicResActivity a = Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        MusicTests.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        MusicTests.clickInRow(list, 1, R.id.img_play); // position 0 is the "本地音乐" header
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        assertEquals("http://rs1.media.example/music/piano_01.mp3", play.getStringExtra("url"));

        MusicTests.clickInRow(list, 1, R.id.view_item);
        MusicTests.idleUntil(a::isFinishing);

        ShadowActivity shadow = shadowOf(a);
        assertEquals(1, shadow.getResultCode());
        File file = new File(shadow.getResultIntent().getStringExtra("intentkey_mark"));
        assertEquals("钢琴曲 01", shadow.getResultIntent().getStringExtra("intentkey_value"));
        assertEquals("output_audio", file.getParentFile().getName());
        assertEquals("piano_01.mp3", file.getName());
        assertTrue(file.length() > 1000);
    }

    /**
     * Scrolling to the end of the 20 first tracks loads the next 20 after them, then the last 5; one more end of the
     * list finds no more and says so.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextPages() throws Exception {
        MusicResActivity a = Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        MusicTests.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(20, MusicTests.names(list).size()); // reading to the end asks for the next page
        MusicTests.idleUntil(() -> list.getAdapter().getItemCount() > 40);
        assertEquals(40, MusicTests.names(list).size());
        MusicTests.idleUntil(() -> list.getAdapter().getItemCount() > 45);

        List<String> names = MusicTests.names(list);
        assertEquals(45, names.size());
        assertEquals("钢琴曲 01", names.get(0));
        assertEquals("温柔吉他 07", names.get(20));
        assertEquals("温柔吉他 15", names.get(44));
        MusicTests.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());
    }
}
