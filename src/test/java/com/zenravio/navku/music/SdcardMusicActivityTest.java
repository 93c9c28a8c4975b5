/*
 * Drives the local-music flow under Robolectric: setUp writes a real two-second sine MP3 with the
 * ffmpeg program and registers DeviceAudio as the MediaStore provider, and each test then opens
 * SdcardMusicActivity and reads its list. The first test reaches that screen through
 * MusicResActivity's header row, checks the label and duration, previews the song through
 * PlayerService, picks it, checks the AAC file it gets back, and then hands that result to
 * MusicResActivity to see it passed on. DeviceAudio's static fields carry the song's path and name
 * into the provider's query, so they must be set before an activity queries.
 */
package com.zenravio.navku.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.MusicResActivity;
import com.zenravio.navku.activity.PlayerService;
import com.zenravio.navku.activity.SdcardMusicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** Local music, opened from the music list's header: a picked song comes back converted to AAC. */
@RunWith(RobolectricTestRunner.class)
public class SdcardMusicActivityTest {

    /** The device's audio table as MediaStore answers it: one song (songName) and one short ring tone. */
    public static class DeviceAudio extends TestServer.MediaStoreProvider {
        /**
         * Set in setUp to the generated MP3; both rows below point at this same file.
         */
        static String songPath;
        /**
         * Display name of the first row. setUp gives it a singer-hyphen-title form, and one test
         * replaces it before it opens the activity.
         */
        static String songName;

        /**
         * Answers every query with the same two rows, whatever uri, projection, selection or sort
         * order is asked for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.SIZE});
            // 185999 ms is 185.999 s. The expected label 3:05 is 185 whole seconds, not a rounded
            // 186. The artist column holds only a placeholder, and the expected label takes the
            // singer from the display name instead.
            c.addRow(new Object[]{songName, "<unknown>", songPath, 185999, 4000000L});
            // 2000 ms and 300000 bytes against the song's 4000000.
            c.addRow(new Object[]{"铃声.mp3", "<unknown>", songPath, 2000, 300000L});
            return c;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Started first, so the server side and downloader are up before any activity is built.
        MusicTests.start();
        Application app = RuntimeEnvironment.getApplication();
        File song = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "qingtian.mp3");
        // Uses the lavfi sine source at 440 Hz for 2 s. -y overwrites a file left by an earlier
        // test, and inheritIO lets ffmpeg's errors show in the test output.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=2",
                "-y", song.getAbsolutePath()).inheritIO().start();
        // A nonzero exit stops the test here, not later with a missing or empty file.
        assertEquals(0, ffmpeg.waitFor());
        DeviceAudio.songPath = song.getAbsolutePath();
        DeviceAudio.songName = "歌手甲-晴天.mp3";
        // Registers DeviceAudio under the MediaStore authority, so queries on it land in
        // DeviceAudio.query.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(DeviceAudio.class).create(info);
    }

    @Test
    public void pickedLocalSongComesBackAsAac() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants AKuApp.storagePermissions before anything opens, so the local screen's permission
        // checks pass.
        shadowOf(app).grantPermissions(AKuApp.storagePermissions);
        MusicResActivity musicRes = Robolectric.buildActivity(MusicResActivity.class, new Intent()).setup().get();
        RecyclerView musicList = musicRes.findViewById(R.id.recyclerView);
        MusicTests.idleUntil(() -> musicList.getAdapter().getItemCount() > 1);
        // Position 0 is the header row; its line1 view starts the local screen for a result.
        MusicTests.clickInRow(musicList, 0, R.id.line1);
        // Robolectric only records the start; the activity is then built from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(musicRes).getNextStartedActivityForResult();
        assertEquals(SdcardMusicActivity.class.getName(), started.intent.getComponent().getClassName());

        SdcardMusicActivity local = Robolectric.buildActivity(SdcardMusicActivity.class, started.intent).setup().get();
        RecyclerView list = local.findViewById(R.id.recyclerView3);
        // Lays the list out so a view holder exists at position 0 before it is read.
        TestServer.layout(list);
        assertEquals(1, list.getAdapter().getItemCount()); // the 300,000-byte ring tone is left out
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_song_name);
        TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_time);
        // The display name is split at the hyphen and shown as title--singer.
        assertEquals("晴天.mp3--歌手甲", name.getText().toString());
        assertEquals("时长：3:05''", time.getText().toString());

        MusicTests.clickInRow(list, 0, R.id.iv_audio_play);
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), play.getComponent().getClassName());
        // The preview gets the local file path as its url, not an http address.
        assertEquals(DeviceAudio.songPath, play.getStringExtra("url"));

        // A tap on the row starts the conversion; idleUntil then waits up to 30 s for the screen
        // to finish.
        MusicTests.clickInRow(list, 0, R.id.item_layout);
        MusicTests.idleUntil(local::isFinishing);
        assertEquals(1, shadowOf(local).getResultCode());
        Intent picked = shadowOf(local).getResultIntent();
        File aac = new File(picked.getStringExtra("intentkey_mark"));
        // Compared as File objects: the AAC must sit directly in AKuApp's audio cache directory.
        assertEquals(new File(AKuApp.getAudioCacheDir(app)), aac.getParentFile());
        assertTrue(aac.getName().endsWith(".aac"));
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(aac)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xF1}, head); // ADTS: MPEG-4 AAC, no CRC

        // Delivers the local screen's result to MusicResActivity with code 1. It then finishes
        // with the same code, and its intentkey_value is the title without the singer.
        shadowOf(musicRes).receiveResult(started.intent, 1, picked);
        assertEquals(1, shadowOf(musicRes).getResultCode());
        assertEquals("晴天.mp3", shadowOf(musicRes).getResultIntent().getStringExtra("intentkey_value"));
    }

    /** A song whose name ends in the hyphen is listed under its singer, with an empty title. */
    @Test
    public void songNameEndingInHyphenIsListed() {
        // Set before the activity is built, since the provider reads songName at query time; setUp
        // has already registered it.
        DeviceAudio.songName = "歌手乙-";
        SdcardMusicActivity local = Robolectric.buildActivity(SdcardMusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SdcardMusicActivity.class)).setup().get();
        RecyclerView list = local.findViewById(R.id.recyclerView3);
        TestServer.layout(list);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_song_name);
        // The title before the hyphen is empty, so only the separator and the singer remain.
        assertEquals("--歌手乙", name.getText().toString());
    }
}
