/*
 * Exercises the picture-in-picture template screens and the opening-clip screens under Robolectric
 * with TestServer running. The real ffmpeg and ffprobe on the PATH make the test media and measure
 * the results. setUp makes MediaPlayer report each file's true length as read by ffprobe. Flow
 * tests move from list to preview or join screen to maker by popping started intents and feeding
 * results back, while waitUntil idles the main looper until background work has posted back.
 * assertMakingFails starts the PiP maker directly with a bad template, video or music, and expects
 * it to close saying the making failed, with no next screen.
 */
package com.zenravio.navku.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jyx.uitl.FileCache;
import com.jyx.view.crop.CropImage;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.PickerVideoMainActivity;
import com.zenravio.navku.activity.SreachVideoCoverActivity;
import com.zenravio.navku.activity.VideoAddBlackActivity;
import com.zenravio.navku.activity.VideoPIPPreViewActivity;
import com.zenravio.navku.activity.VideoPiPMadeActivity;
import com.zenravio.navku.activity.VideoPipResActivity;
import com.zenravio.navku.activity.editvideo.VideoStartInfoActivity;
import com.zenravio.navku.activity.editvideo.VideoStartResActivity;
import com.zenravio.navku.model.ContentItem;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.multiImageSelector.bean.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Picture-in-picture templates (list, search, preview, making) and opening clips (list, join). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipAndOpeningClipTest {

    /** FileDownloader's client side (static) stays bound to the first service of the JVM. */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // The same Application serves the permissions, the folders and the maker's intents in
        // every test.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(AKuApp.storagePermissions);
        // MediaPlayer answers with the file's real duration, as ffprobe reads it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                (int) (duration(pathOf(ds)) * 1000), 0));
    }

    @Test
    public void pipTemplateWithPictureAndVideoMakesVideoOfItsLength() throws Exception {
        // The rows arrive from the server, so the test waits until the adapter has items and the
        // list has child views.
        Activity list = Robolectric.buildActivity(VideoPipResActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleview);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // Clicking the first template starts its preview.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPIPPreViewActivity.class.getName(), open.getComponent().getClassName());

        VideoPIPPreViewActivity pip = Robolectric.buildActivity(VideoPIPPreViewActivity.class, open).setup().get();
        RecyclerView slots = pip.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        List<ResourceInfo> items = ((BaseQuickAdapter<ResourceInfo, ?>) slots.getAdapter()).getData();
        // Both slots must have views before getChildAt can reach either one.
        waitUntil(() -> slots.getChildCount() == items.size());
        // The slot whose isVideoCover is 1 takes the video, and the other takes the picture. If
        // item 0 has isVideoCover 1, for example, then video is 0 and picture is 1.
        int video = items.get(0).isVideoCover == 1 ? 0 : 1;
        int picture = 1 - video;

        // picture slot: picker -> crop screen -> masked into the slot
        slots.getChildAt(picture).performClick();
        Intent pick = shadowOf(pip).getNextStartedActivity();
        ArrayList<Image> chosen = new ArrayList<>();
        // photo() writes the picture once, and the second call returns the same file.
        chosen.add(new Image(photo().getPath(), "photo.png", 0, Uri.fromFile(photo())));
        shadowOf(pip).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", chosen));
        // The crop screen starts only after the picked picture has been handled in the background.
        waitUntil(() -> shadowOf(pip).peekNextStartedActivity() != null);
        Intent crop = shadowOf(pip).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropper.findViewById(R.id.jyx_crop_save).performClick();
        shadowOf(pip).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The picture slot counts as done once its path is set and the masked file exists.
        waitUntil(() -> items.get(picture).loacalPath != null && new File(items.get(picture).loacalPath).exists());

        // video slot: video picker (99) -> black bands screen (888)
        File clip = makeVideo("own.mp4", 4);
        slots.getChildAt(video).performClick();
        Intent pickVideo = shadowOf(pip).getNextStartedActivity();
        assertEquals(PickerVideoMainActivity.class.getName(), pickVideo.getComponent().getClassName());
        // The picker's result starts the black-bands screen at once, so no wait is needed before
        // reading it.
        shadowOf(pip).receiveResult(pickVideo, Activity.RESULT_OK, new Intent().putExtra("intentkey_value", clip.getPath()));
        Intent bands = shadowOf(pip).getNextStartedActivity();
        assertEquals(VideoAddBlackActivity.class.getName(), bands.getComponent().getClassName());
        // The bands screen answers with the same clip path, standing for an unchanged video.
        shadowOf(pip).receiveResult(bands, Activity.RESULT_OK, new Intent().putExtra("intentkey_value", clip.getPath()));

        // the template's music, downloaded once the template showed (the screen keeps its path to itself)
        Field musicPath = VideoPIPPreViewActivity.class.getDeclaredField("musicPath");
        // The field is private, so it is read through reflection.
        musicPath.setAccessible(true);
        // The make button is clicked only after the template's music has downloaded.
        waitUntil(() -> get(musicPath, pip) != null);
        pip.findViewById(R.id.action_start).performClick();
        Intent make = shadowOf(pip).getNextStartedActivity();
        assertEquals(VideoPiPMadeActivity.class.getName(), make.getComponent().getClassName());

        Activity maker = Robolectric.buildActivity(VideoPiPMadeActivity.class, make).setup().get();
        // The maker finishes itself when the video is made.
        waitUntil(maker::isFinishing);
        Intent shown = shadowOf(maker).getNextStartedActivity();
        assertEquals(DisplayVideoActivity.class.getName(), shown.getComponent().getClassName());
        String out = shown.getStringExtra("intentkey_value");
        // the video's length (4 s), the music (3 s, joined twice as it is shorter) as its sound
        assertEquals(duration(clip.getPath()), duration(out), 0.3);
        // ffprobe prints the codec name of each audio stream, and the only one must be mp3.
        assertEquals("mp3", run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", out).trim());
        // Exactly one file is left in the user's video folder.
        assertEquals(1, new File(AKuApp.getVideoDir(app)).list().length);
    }

    @Test
    public void pipMakingWhoseTemplateFailsToDownloadSaysSo() throws Exception {
        // A template URL without the .svga ending, whose download fails.
        assertMakingFails("http://rs1.media.example/tpl/pip_501/pip_501", makeVideo("own.mp4", 2), null);
    }

    @Test
    public void pipMakingOfBrokenVideoSaysSo() throws Exception {
        // A video file holding only three bytes.
        assertMakingFails(PIP_SVGA, broken("broken.mp4"), null);
    }

    @Test
    public void pipMakingWithUnreadableMusicSaysSo() throws Exception {
        // A valid video, paired with music holding only three bytes.
        assertMakingFails(PIP_SVGA, makeVideo("own.mp4", 2), broken("song.mp3").getPath());
    }

    @Test
    public void pipMakingWithRingtoneShorterThanVideoSaysSo() throws Exception {
        // An AAC ringtone (.m4r): ffmpeg has no writer by that name for the joined copies.
        File tone = new File(app.getExternalFilesDir(null), "tone.m4r");
        // Writes a 1 s AAC tone into an ipod container under the .m4r name.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=500:duration=1", "-c:a", "aac",
                "-f", "ipod", tone.getPath());
        assertMakingFails(PIP_SVGA, makeVideo("own.mp4", 2), tone.getPath());
    }

    @Test
    public void pipSearchShowsSuggestedKeywordAndRefusesEmptyKeyword() {
        Activity search = Robolectric.buildActivity(SreachVideoCoverActivity.class, new Intent()).setup().get();
        RecyclerView rows = search.findViewById(R.id.list_view);
        // The suggested keyword is shown once the results have loaded.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals("搜索关键字 画中画", ((TextView) search.findViewById(R.id.sreach_key_tipView)).getText().toString());

        ((EditText) search.findViewById(R.id.input_key)).setText("");
        // With the keyword emptied, the search must refuse and say so.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingClipJoinedWithOwnVideo() throws Exception {
        Activity list = Robolectric.buildActivity(VideoStartResActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The clip list loads from the server, so the test waits for its rows.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoStartInfoActivity.class.getName(), open.getComponent().getClassName());
        // The clip's URL is used to ask the proxy cache about it.
        String clipUrl = ((ContentItem) open.getSerializableExtra("intentkey_value")).path;

        Activity join = Robolectric.buildActivity(VideoStartInfoActivity.class, open).setup().get();
        // The proxy cache answers with a file: URL once the clip is on disk, so this waits for the
        // download.
        waitUntil(() -> AKuApp.getProxyCache(app).getProxyUrl(clipUrl).startsWith("file:"));
        File own = makeVideo("mine.mp4", 3);
        join.findViewById(R.id.PhotoView).performClick();
        Intent pick = shadowOf(join).getNextStartedActivity();
        assertEquals(PickerVideoMainActivity.class.getName(), pick.getComponent().getClassName());
        // The picked own video goes back under "intentkey_value".
        shadowOf(join).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("intentkey_value", own.getPath()));
        // The re-encoded copy of the own video carries no rotation (MediaMetadataRetriever reads "0" on a device).
        ShadowMediaMetadataRetriever.addMetadata(AKuApp.getVideoCacheDir(app) + "/" + FileCache.getFileName(own.getPath()) + ".mp4",
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        // Lets the pick's posted work run before saving.
        shadowOf(Looper.getMainLooper()).idle();
        join.findViewById(R.id.saveview).performClick();
        waitUntil(join::isFinishing);
        Intent shown = shadowOf(join).getNextStartedActivity();
        assertEquals(DisplayVideoActivity.class.getName(), shown.getComponent().getClassName());
        // The cached clip file's path, taken from its file: URL.
        String clipFile = Uri.parse(AKuApp.getProxyCache(app).getProxyUrl(clipUrl)).getPath();
        // The joined video must last about the clip's length plus the own video's 3 s, within 0.5
        // s.
        assertEquals(duration(clipFile) + duration(own.getPath()), duration(shown.getStringExtra("intentkey_value")), 0.5);
        // Exactly one file is left in the user's video folder.
        assertEquals(1, new File(AKuApp.getVideoDir(app)).list().length);
    }

    @Test
    public void joinRefusedWithoutPickedVideo() {
        ContentItem clip = new ContentItem();
        clip.path = "http://rs1.media.example/start/clip_01.mp4";
        Activity join = Robolectric.buildActivity(VideoStartInfoActivity.class,
                new Intent().putExtra("intentkey_value", clip)).setup().get();
        // No video has been picked, so saving must be refused.
        join.findViewById(R.id.saveview).performClick();
        assertEquals("请先选择视频", ShadowToast.getTextOfLatestToast());
        // Nothing may be started after the refusal.
        assertTrue(shadowOf(join).peekNextStartedActivity() == null);
    }

    /** A picked file that is no video can't be joined: the loading dialog goes and the screen says so. */
    @Test
    public void joinOfPickedFileThatIsNoVideoFails() throws Exception {
        ContentItem clip = new ContentItem();
        clip.path = "http://rs1.media.example/start/clip_01.mp4";
        Activity join = Robolectric.buildActivity(VideoStartInfoActivity.class,
                new Intent().putExtra("intentkey_value", clip)).setup().get();
        // The join waits for the cached clip, as in the joining test.
        waitUntil(() -> AKuApp.getProxyCache(app).getProxyUrl(clip.path).startsWith("file:"));
        File own = new File(app.getExternalFilesDir(null), "broken.mp4");
        // A text file given as the picked video.
        Files.write(own.toPath(), "no video".getBytes(StandardCharsets.UTF_8));
        join.findViewById(R.id.PhotoView).performClick();
        shadowOf(join).receiveResult(shadowOf(join).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intentkey_value", own.getPath()));

        shadowOf(Looper.getMainLooper()).idle();
        join.findViewById(R.id.saveview).performClick();
        // The failure toast comes from background work, so the test polls ShadowToast.
        waitUntil(() -> ShadowToast.showedToast("制作失败"));
        // The loading dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(join).peekNextStartedActivity() == null);
    }

    // ---- helpers ----

    private static final String PIP_SVGA = "http://rs1.media.example/tpl/pip_501/pip_501.svga";

    /** Starts the maker as the preview does, with no pictures or texts; it closes saying the making failed. */
    private void assertMakingFails(String respath, File video, String music) {
        WallpaperItem item = new WallpaperItem();
        item.respath = respath;
        item.loacal_video_path = video.getPath();
        // music may be null, as in the first two failing tests. The two lists are empty, so no
        // pictures or texts are given.
        Intent make = new Intent(app, VideoPiPMadeActivity.class).putExtra("intentkey_mark", item)
                .putExtra("intentkey_value_j", music).putExtra("intentkey_value_s", new ArrayList<ResourceInfo>())
                .putExtra("intentkey_value", new ArrayList<ResourceInfo>()).putExtra("intentkey_value_a", false);
        Activity maker = Robolectric.buildActivity(VideoPiPMadeActivity.class, make).setup().get();
        // The maker closes itself on failure.
        waitUntil(maker::isFinishing);
        assertEquals("制作失败", ShadowToast.getTextOfLatestToast());
        // A failed make must not start the display screen.
        assertNull(shadowOf(maker).getNextStartedActivity());
    }

    /** A file that ends after a few bytes, as a broken download does. */
    private File broken(String name) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        // Only the three bytes "ID3", so both ffprobe and the app fail to read the file.
        Files.write(f.toPath(), "ID3".getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private File photo() throws Exception {
        File f = new File(app.getExternalFilesDir(null), "photo.png");
        // The file is created only once per test and reused after that.
        if (!f.exists()) {
            Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            new Canvas(b).drawColor(Color.rgb(30, 140, 60));
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
        }
        return f;
    }

    private File makeVideo(String name, int seconds) throws Exception {
        File f = new File(app.getExternalFilesDir(null), name);
        // Makes a 360x640, 25 fps test pattern with a 500 Hz tone, encoded as H.264 and AAC.
        // -shortest keeps both streams at the same length.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=360x640:rate=25:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=frequency=500:duration=" + seconds, "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath());
        return f;
    }

    private static double duration(String path) {
        try {
            // Reads the container's duration in seconds. Any failure, such as a broken file, gives
            // 0 instead of throwing.
            return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String run(String... cmd) throws Exception {
        // Stderr is merged into stdout, so a failure message carries ffmpeg's own error text.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read fully before waitFor, so the process cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit throws, with the command and its output in the message.
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
        }
        return out;
    }

    private static String pathOf(DataSource ds) {
        try {
            // DataSource keeps its path in the private field dataSource, which is read here as a
            // String.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) get(f, ds);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            // Turns the checked access error into an unchecked one, so lambdas can call this.
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (background work posts back to it), at most 60 s. */
    private static void waitUntil(BooleanSupplier condition) {
        // Sets a deadline 60 s from now.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Idling comes before the check, so results posted by background threads have run when
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline has passed with the condition still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives background threads 50 ms to progress between checks.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
