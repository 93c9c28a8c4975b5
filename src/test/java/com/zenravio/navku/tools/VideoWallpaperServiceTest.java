package com.zenravio.navku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.Service.VideoWallpaper2Service;
import com.zenravio.navku.Service.VideoWallpaperService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The live wallpaper plays the stored wallpaper_url once the system gives its engine a surface and shows it. */
@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stores a one-second video as the wallpaper, as the app's set-wallpaper screens do. */
    private String storeWallpaper() throws Exception {
        File video = Media.video(tmp.getRoot(), "wall.mp4", "yellow", 1);
        Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setstring("wallpaper_url", video.getPath());
        // What the system's player would learn from the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return video.getPath();
    }

    /** An engine of each of the two services the app alternates between. */
    private static WallpaperService.Engine[] engines() {
        return new WallpaperService.Engine[]{
                Robolectric.buildService(VideoWallpaperService.class).create().get().onCreateEngine(),
                Robolectric.buildService(VideoWallpaper2Service.class).create().get().onCreateEngine()};
    }

    private static MediaPlayer player(WallpaperService.Engine engine) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "engineManager"), "mediaPlayer");
    }

    @Test
    public void enginePlaysTheStoredWallpaper() throws Exception {
        String path = storeWallpaper();

        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        MediaPlayer player = player(engine);
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Hidden (another app in front): paused until shown again.
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
    }

    /** The system destroys the surface, and the player with it, then creates it again: the wallpaper plays again. */
    @Test
    public void recreatedSurfacePlaysAgain() throws Exception {
        storeWallpaper();
        for (WallpaperService.Engine engine : engines()) {
            engine.onSurfaceCreated(engine.getSurfaceHolder());
            engine.onSurfaceDestroyed(engine.getSurfaceHolder());
            engine.onSurfaceCreated(engine.getSurfaceHolder());
            engine.onVisibilityChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(player(engine).isPlaying());
        }
    }

    /** Each engine shows the mute / open-app overlay while it lives and takes it away when destroyed. */
    @Test
    public void destroyedEngineRemovesItsOverlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        WallpaperService.Engine[] engines = engines();
        assertEquals(2, windows.getViews().size());
        for (WallpaperService.Engine engine : engines) {
            engine.onDestroy();
        }
        assertEquals(0, windows.getViews().size());
    }
}
