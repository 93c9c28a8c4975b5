package com.zenravio.navku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.Service.VideoWallpaperService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The live wallpaper plays the stored wallpaper_url once the system gives its engine a surface and shows it. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void enginePlaysTheStoredWallpaper() throws Exception {
        File video = Media.video(tmp.getRoot(), "wall.mp4", "yellow", 1);
        Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setstring("wallpaper_url", video.getPath());
        // What the system's player would learn from the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);

        MediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "engineManager"), "mediaPlayer");
        assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Hidden (another app in front): paused until shown again.
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
    }
}
