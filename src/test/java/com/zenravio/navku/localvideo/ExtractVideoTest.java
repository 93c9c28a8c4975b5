/*
 * Drives the extract screen through Robolectric using real ffmpeg clips. A CheckBar click starts
 * the picker for result, and a RESULT_OK answer hands the clip path back under intentkey_value. A
 * saveview click then starts the work. The first save writes an mp3 to the public Music directory.
 * After endView is clicked, a second save writes into AKuApp's video directory and opens
 * DisplayVideoActivity. start() runs before each test, so every test gets a new activity and no
 * picked video carries over.
 */
package com.zenravio.navku.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.ExtractVideoActivity;
import com.zenravio.navku.activity.PickerVideoMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The tools menu's extract screen: pick a video, then take its sound to an mp3 or make it an mp4 without sound. */
@RunWith(RobolectricTestRunner.class)
public class ExtractVideoTest {
    /**
     * setup() takes the screen through its normal startup, so its views can be clicked at once.
     */
    ExtractVideoActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(ExtractVideoActivity.class).setup().get();
    }

    @Test
    public void extractsSoundToMp3AndConvertsToMp4() throws Exception {
        // One second of 160x120 video with a tone, so the source has both a video stream and an
        // audio stream.
        File clip = FfmpegMedia.video(activity.getExternalCacheDir(), "clip.mp4", 160, 120, 1, true);
        Media.click(activity, R.id.CheckBar);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickerVideoMainActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Delivers the picker's answer as the screen would get it: RESULT_OK with the clip path
        // under intentkey_value.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("intentkey_value", clip.getPath()));

        Media.click(activity, R.id.saveview);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // Extraction finishes off the main thread, so this polls until exactly one file is in
        // Music. list() is null while the directory does not exist, hence the null check first.
        Media.await(() -> music.list() != null && music.list().length == 1);
        // streams() joins the codec types of all streams, so "audio" alone means the video stream
        // was dropped.
        assertEquals("audio", FfmpegMedia.streams(music.listFiles()[0].getPath()));
        assertTrue(music.listFiles()[0].getName().endsWith(".mp3"));

        // endView switches to the silent-mp4 mode, and saving again starts the second job.
        Media.click(activity, R.id.endView);
        Media.click(activity, R.id.saveview);
        File made = new File(AKuApp.getVideoDir(activity));
        // Waits for both signs of success: a started display screen and a single file in the video
        // directory.
        Media.await(() -> shadowOf(activity).peekNextStartedActivity() != null && made.list().length == 1);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayVideoActivity.class.getName(), shown.getComponent().getClassName());
        // The path handed to the display screen must hold a video stream only, with the tone
        // removed.
        assertEquals("video", FfmpegMedia.streams(shown.getStringExtra("intentkey_value")));
    }

    @Test
    public void extractingSoundOfSilentVideoSaysItFailed() throws Exception {
        // false gives a clip with no audio stream, so there is no sound to extract.
        File clip = FfmpegMedia.video(activity.getExternalCacheDir(), "silent.mp4", 160, 120, 1, false);
        Media.click(activity, R.id.CheckBar);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("intentkey_value", clip.getPath()));

        Media.click(activity, R.id.saveview);
        Media.await(() -> "制作失败".equals(ShadowToast.getTextOfLatestToast()));
        // A dialog must have been shown while the work ran, and it must be closed again after the
        // failure toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void extractWithoutVideoAsksForOneFirst() {
        Media.click(activity, R.id.saveview);

        // With no video picked, saving only shows the alert_video_first toast and starts no
        // screen.
        assertEquals(activity.getString(R.string.alert_video_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
