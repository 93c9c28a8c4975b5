/*
 * Shared steps for the editor tests: they fetch a template from the local content server, pump the
 * main looper until a condition holds, catch the next activity a screen starts, set up a fake
 * MediaStore gallery, and ask ffprobe about media that was made. The waits in nextStarted build on
 * waitFor. The gallery and mediaDurationsByFfprobe set static, global state that outlasts the test
 * that sets it. The probe helpers need ffprobe on the PATH.
 */
package com.zenravio.navku.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the editor tests: the server's templates, and waiting for background work. */
final class EditorSupport {

    private EditorSupport() {
    }

    /** The first page of a category (as ResSvgaActivity loads it); the item at index. */
    static WallpaperItem template(int type, int index) throws Exception {
        // The request goes through java.net.URL, so it relies on the proxies that TestServer.start
        // points at the local server; that call must come first.
        try (InputStream in = new URL("http://res.backend.example/qupingtu/v3_getTypeResData.php?page=0&type=" + type).openStream()) {
            CategoryResponse response = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), CategoryResponse.class);
            // Only the first data group of page 0 is read, and an index past its arrData list
            // throws.
            return response.data.get(0).arrData.get(index);
        }
    }

    /**
     * Runs the main looper, its clock going on with the real one (delayed messages come due), until
     * the condition holds; fails after the timeout.
     */
    static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper runs before each check, so posted work gets its turn even when the
            // condition is tested at once. The real sleep gives background threads time to
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts one of the given class, and gives its intent. */
    static Intent nextStarted(Activity activity, Class<?> target) throws InterruptedException {
        return nextStarted(activity, target, 20000);
    }

    /**
     * Each getNextStartedActivity call removes that intent from the shadow's queue. Intents for
     * other classes started in the meantime are therefore dropped rather than kept for a later
     * call.
     */
    static Intent nextStarted(Activity activity, Class<?> target, long timeoutMs) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(target.getSimpleName(), timeoutMs, () -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(target.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The device's gallery, as MediaStore answers a query for images. */
    static void gallery(Cursor cursor) {
        // The cursor is static because Robolectric creates the provider instance itself. Every
        // query gets this same cursor object, whatever its uri or selection.
        GalleryProvider.cursor = cursor;
        // Registering under MediaStore.AUTHORITY makes the app's media queries through the content
        // resolver reach GalleryProvider.
        Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
    }

    public static class GalleryProvider extends TestServer.MediaStoreProvider {
        static Cursor cursor;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }

    /** MediaPlayer (a shadow here) reports the real duration of the app's media files, read by ffprobe. */
    static void mediaDurationsByFfprobe() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Only files directly inside these three folders are matched; any other source gets
            // null.
            for (String dir : new String[]{AKuApp.getVideoCacheDir(app), AKuApp.getTempCacheDir(app), AKuApp.getAkuDir(app) + "/output_audio"}) {
                File[] files = new File(dir).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    if (DataSource.toDataSource(f.getPath()).equals(source)) {
                        // ffprobe reports seconds as a decimal, so 2.04 becomes 2040 ms. The
                        // second MediaInfo argument, 0, is the preparation delay.
                        return new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(probe(f.getPath(), "format=duration", null)) * 1000), 0);
                    }
                }
            }
            return null;
        });
    }

    static int videoFrames(String path) {
        // -count_frames makes ffprobe decode the first video stream, so the figure is the number
        // of frames actually read rather than the number in the header.
        return Integer.parseInt(probe(path, "stream=nb_read_frames", "v:0").trim());
    }

    static boolean hasAudio(String path) {
        // With only audio streams selected, the output names "audio" once per audio stream and is
        // empty when there are none.
        return probe(path, "stream=codec_type", "a").contains("audio");
    }

    private static String probe(String path, String entries, String stream) {
        try {
            List<String> cmd = new ArrayList<>(List.of("ffprobe", "-v", "error"));
            if (stream != null) {
                cmd.addAll(List.of("-select_streams", stream, "-count_frames"));
            }
            cmd.addAll(List.of("-show_entries", entries, "-of", "csv=p=0", path));
            // stderr is merged into the stream being read, so with -v error any ffprobe message
            // becomes part of the returned text.
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            return out.trim();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
