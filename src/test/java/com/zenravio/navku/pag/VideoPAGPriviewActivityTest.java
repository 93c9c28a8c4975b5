/*
 * Drives the PAG template editor under Robolectric with TestServer running. Each test reads a PAG
 * template from the hot feed and opens the editor once the template file is on disk. Tests replace
 * a slot's picture through the picker and crop screens, or start the video maker directly through
 * make with chosen music and scripted MediaPlayer lengths. The maker's encoder runs through the
 * EncoderSurface shadows, so the made file holds PNG frames that a test can decode and check pixel
 * by pixel. started pops the started intents of other screens, so each check finds the start it
 * asks for.
 */
package com.zenravio.navku.pag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jyx.uitl.FileCache;
import com.jyx.view.crop.CropImage;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.MadePAGVideoActivity;
import com.zenravio.navku.activity.VideoPAGPriviewActivity;
import com.zenravio.navku.localvideo.FfmpegMedia;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.multiImageSelector.bean.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The PAG template editor: open, replace a picture, make the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPAGPriviewActivityTest {
    /**
     * An opaque colour (alpha FF) given to the picked picture. PNG keeps it exactly, so the
     * decoded frame must report this very value inside the first slot.
     */
    private static final int GREEN = 0xFF00C853;
    /** The made video's name in the user's video folder. */
    private static final String MADE = "test_720x1280.mp4";

    @Before
    public void setUp() {
        // Started before any test reads the hot feed or downloads a template.
        TestServer.start();
        // An AVC encoder whose codec copies each input buffer to the output unchanged. With
        // EncoderSurface feeding it, every frame reaches the muxer as a PNG sample. Both buffer
        // sizes are 1 << 18 = 262144 bytes, so each PNG frame has to fit in that.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 18, 1 << 18, (in, out) -> out.put(in)));
        // The screens find the storage permissions already granted, so no permission request is
        // left pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AKuApp.storagePermissions);
    }

    /**
     * Hands the template to the editor as "intentkey_mark" and runs it to the resumed state.
     */
    private static VideoPAGPriviewActivity open(WallpaperItem item) throws Exception {
        VideoPAGPriviewActivity a = Robolectric.buildActivity(VideoPAGPriviewActivity.class,
                new Intent().putExtra("intentkey_mark", item)).setup().get();
        // This is where the editor keeps the downloaded template: the Aku folder, under
        // FileCache.getFileName of its respath.
        File pag = new File(AKuApp.getAkuDir(a), FileCache.getFileName(item.respath));
        // Later steps act on the slots, so the test waits until the download has written the file.
        PagTemplates.idleUntil(pag::exists);
        return a;
    }

    /** Drops what other screens started, up to the first start of the class asked for. */
    private static Intent started(ShadowActivity sa, Class<?> cls) {
        // Each intent popped here is gone from the queue, including the starts of other classes.
        Intent i;
        // The loop stops at the first intent whose component is cls, or at null when the queue
        // runs out. A null return therefore means cls was never started.
        while ((i = sa.getNextStartedActivity()) != null && !i.getComponent().getClassName().equals(cls.getName())) {
        }
        return i;
    }

    @Test
    @Config(shadows = {EncoderSurface.Codec.class, EncoderSurface.Frames.class})
    public void replacedPictureGoesIntoTheMadeVideo() throws Exception {
        WallpaperItem item = PagTemplates.pagTemplate();
        VideoPAGPriviewActivity a = open(item);
        ShadowActivity sa = shadowOf(a);

        RecyclerView slots = a.findViewById(R.id.mRecyclerView);
        PagTemplates.layout(slots);
        // The slot strip has children only after layout. Clicking the first one starts the picture
        // picker for a result with request code 0.
        slots.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = sa.getNextStartedActivityForResult();
        assertEquals(0, picker.requestCode);

        File photo = new File(a.getCacheDir(), "photo.png");
        // A 300x400 picture filled with GREEN, written as PNG into the cache folder, stands for
        // the user's photo.
        Bitmap green = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(photo.getPath(), photo.getName(), 0, Uri.fromFile(photo)));
        // The photo goes back to the editor under "select_result", the key the picker answers
        // with.
        sa.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", chosen));

        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // The crop screen starts only after background work, so the test polls for it. The
        // one-element array carries the intent out of the lambda.
        PagTemplates.idleUntil(() -> (crop[0] = sa.getNextStartedActivityForResult()) != null);
        assertEquals(111, crop[0].requestCode);
        // The real CropImage runs on the crop intent. Its save click sets the result code and data
        // that are fed back to the editor.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop[0].intent).setup().get();
        cropper.findViewById(R.id.jyx_crop_save).performClick();
        sa.receiveResult(crop[0].intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // This file appears once the editor has saved the replaced picture, so its existence marks
        // the slot as filled.
        PagTemplates.idleUntil(() -> com.jyx.uitl.FileCache.fileexist(a, item.resid + "svgaSignerName_1"));

        // The editor may start other screens as well, so started skips ahead to the maker's
        // intent.
        a.findViewById(R.id.video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent make = started(sa, MadePAGVideoActivity.class);
        MadePAGVideoActivity m = Robolectric.buildActivity(MadePAGVideoActivity.class, make).setup().get();
        Intent[] shown = new Intent[1];
        // The maker shows its result by starting DisplayVideoActivity. Until then, started returns
        // null and the poll goes on.
        PagTemplates.idleUntil(() -> (shown[0] = started(shadowOf(m), DisplayVideoActivity.class)) != null);

        File video = new File(shown[0].getStringExtra("intentkey_value"));
        // The shown path must be a file with content.
        assertTrue(video.length() > 0);
        assertEquals(2, new File(AKuApp.getVideoDir(m)).list().length);
        // The file holds the encoder's samples as Robolectric's muxer writes them, here the frames as PNG. The first
        // shows the user's picture in the first slot (60,50 240x140) and the template's grey in the second.
        Bitmap frame;
        // decodeStream reads the first PNG in the file, which is the first frame the encoder
        // received.
        try (InputStream in = new FileInputStream(video)) {
            frame = BitmapFactory.decodeStream(in);
        }
        // The point 180,120 lies inside the first slot, which spans x 60..300 and y 50..190, so it
        // must show the user's green.
        assertEquals(GREEN, frame.getPixel(180, 120));
        // The point 180,280 lies below the first slot, at y 280 > 190, in the second slot, which
        // keeps the template's grey.
        assertEquals(0xFF888888, frame.getPixel(180, 280));
    }

    /** Music shorter than the template is repeated to cover it, and the video kept in the user's folder has it. */
    @Test
    @Config(shadows = {EncoderSurface.Codec.class, EncoderSurface.Frames.class})
    public void shortMusicGoesIntoTheSavedVideo() throws Exception {
        File music = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.mp3");
        // Generates a 1 s sine tone as MP3 with the ffmpeg found on the PATH.
        new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1", music.getPath()).start().waitFor();
        // A music length of 1000 ms reports the music as shorter than the template's 2000 ms.
        MadePAGVideoActivity m = make(music, 1000);
        Intent[] shown = new Intent[1];
        PagTemplates.idleUntil(() -> (shown[0] = started(shadowOf(m), DisplayVideoActivity.class)) != null);

        // The shown video must carry both a video stream and an audio stream.
        assertEquals("video,audio", FfmpegMedia.streams(shown[0].getStringExtra("intentkey_value")));
        // Every file in the video folder except the maker's own MADE file counts as the saved
        // copy, and there must be exactly one.
        File[] saved = new File(AKuApp.getVideoDir(m)).listFiles((dir, name) -> !name.equals(MADE));
        assertEquals(1, saved.length);
        assertEquals("video,audio", FfmpegMedia.streams(saved[0].getPath()));
    }

    /**
     * Music that can't be played: a missing file gives the video without music, as no music does, and the maker's
     * thread ends without a crash; a file the player can't read (it reports no length) ends the maker with "制作失败".
     */
    @Test
    @Config(shadows = {EncoderSurface.Codec.class, EncoderSurface.Frames.class})
    public void musicThatCannotBePlayed() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on any thread are collected instead of ending the run. The handler found here is
        // put back in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // A path with no file behind it. MediaPlayer reports 0 ms for it.
            MadePAGVideoActivity m = make(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp3"), 0);
            Intent[] shown = new Intent[1];
            PagTemplates.idleUntil(() -> (shown[0] = started(shadowOf(m), DisplayVideoActivity.class)) != null);
            // With the music missing, the shown video is the plain MADE file, as it is when there
            // is no music.
            assertEquals(new File(AKuApp.getVideoDir(m), MADE).getPath(), shown[0].getStringExtra("intentkey_value"));
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Matches threads whose class name starts with the maker's class name, such as its
                // nested thread classes. Each is joined for up to 60 s so that a crash would be
                // recorded before the check.
                if (t.getClass().getName().startsWith(MadePAGVideoActivity.class.getName())) {
                    t.join(60000);
                }
            }
            long end = System.currentTimeMillis() + 3000;
            // Runs the looper for 3 s more, so that posts made late by the maker, such as its
            // toast, have run.
            PagTemplates.idleUntil(() -> System.currentTimeMillis() > end);
            assertEquals(m.getString(R.string.string_save), ShadowToast.getTextOfLatestToast());
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp3");
        // A file holding text, so it is not readable as audio.
        Files.write(broken.toPath(), "not music".getBytes(StandardCharsets.UTF_8));
        MadePAGVideoActivity b = make(broken, 0);
        // The maker finishes itself on failure, so the test waits for isFinishing.
        PagTemplates.idleUntil(b::isFinishing);
        assertEquals("制作失败", ShadowToast.getTextOfLatestToast());
        // No result screen may follow a failed make.
        assertNull(started(shadowOf(b), DisplayVideoActivity.class));
    }

    /**
     * The maker started as the editor starts it, with the music; MediaPlayer gives the made video the template's 2 s,
     * the music the length given, and the music the app joins from it 3 s.
     */
    private static MadePAGVideoActivity make(File music, int musicMs) throws Exception {
        // Opening the editor first downloads the template, whose path goes into "keyView1" below.
        WallpaperItem item = PagTemplates.pagTemplate();
        VideoPAGPriviewActivity a = open(item);
        // MediaPlayer lengths are assigned by source: the made MADE file gets 2000 ms, the given
        // music gets musicMs, and any other file gets 3000 ms. With musicMs 1000, for example, the
        // music is shorter than the 2000 ms video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(new File(AKuApp.getVideoDir(a), MADE).getPath())) ? 2000
                        : source.equals(DataSource.toDataSource(music.getPath())) ? musicMs : 3000, 0));
        // The extras mirror the editor's start: the template, the music path, two empty
        // ResourceInfo lists, false, and the template file's path.
        Intent make = new Intent(a, MadePAGVideoActivity.class).putExtra("intentkey_mark", item)
                .putExtra("intentkey_value_j", music.getPath())
                .putExtra("intentkey_value_s", new ArrayList<ResourceInfo>())
                .putExtra("intentkey_value", new ArrayList<ResourceInfo>())
                .putExtra("intentkey_value_a", false)
                .putExtra("keyView1", new File(AKuApp.getAkuDir(a), FileCache.getFileName(item.respath)).getPath());
        return Robolectric.buildActivity(MadePAGVideoActivity.class, make).setup().get();
    }

    @Test
    public void makeIsRefusedUntilAPictureIsReplaced() throws Exception {
        VideoPAGPriviewActivity a = open(PagTemplates.pagTemplate());
        // No slot has been replaced, so the make click must be refused.
        a.findViewById(R.id.video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少替换一张图片", ShadowToast.getTextOfLatestToast());
        // The refusal also means the maker is never started.
        assertNull(started(shadowOf(a), MadePAGVideoActivity.class));
    }
}
