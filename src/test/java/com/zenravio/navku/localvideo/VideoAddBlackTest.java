/*
 * Runs VideoAddBlackActivity on real ffmpeg clips in both modes and checks that each result file
 * is 720x1280. Native graphics and the FfmpegMedia shadows give the screen real frames and sizes,
 * and setUp() installs media info before any screen starts. Crop mode sends a frame to UCrop,
 * delivers UCrop's result back, waits for the save button and reads the returned path. Band mode
 * takes the background from the lac_mp4_1 preference, drags the band down and waits for the screen
 * to finish.
 */
package com.zenravio.navku.localvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jyx.uitl.Sharedpreference;
import com.yalantis.ucrop.UCropActivity;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.VideoAddBlackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The picture-in-picture screen's "video area" step (started for result 888 with intentkey_value = path): crop a
 * rectangle of the chosen ratio, or put a band of the video on the 720x1280 background; the result is the new file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {FfmpegMedia.Player.class, FfmpegMedia.Retriever.class})
public class VideoAddBlackTest {
    // The external cache directory, where the test clips are written.
    File dir;

    @Before
    public void setUp() {
        // Must come before start(), so every MediaPlayer source has media info when the screen
        // prepares it.
        FfmpegMedia.install();
        dir = RuntimeEnvironment.getApplication().getExternalCacheDir();
    }

    // The path under intentkey_value is the video the screen works on.
    VideoAddBlackActivity start(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAddBlackActivity.class)
                .putExtra("intentkey_value", video.getPath());
        return Robolectric.buildActivity(VideoAddBlackActivity.class, intent).setup().get();
    }

    @Test
    public void cropModeMakesAVideoOfTheChosenRatio() throws Exception {
        // A 1:2 clip does not match 720x1280, so the save button stays hidden until the clip is
        // cropped.
        VideoAddBlackActivity activity = start(FfmpegMedia.video(dir, "tall.mp4", 720, 1440, 1, false));
        assertEquals(View.GONE, activity.findViewById(R.id.preview_save_view).getVisibility());

        Media.click(activity, R.id.preview_next_view);
        // The crop screen is started only after background work, so the test polls for it.
        Media.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        LinearLayout ratios = cropScreen.findViewById(R.id.ucrop_ratios);
        for (int i = 0; i < ratios.getChildCount(); i++) {
            // Picks the 9:16 tab by its label; contentEquals compares against any CharSequence.
            if ("9:16".contentEquals(((TextView) ratios.getChildAt(i)).getText())) {
                ratios.getChildAt(i).performClick();
            }
        }
        cropScreen.findViewById(R.id.ucrop_done).performClick();
        // UCrop's result is delivered by hand, because Robolectric does not link the two
        // activities.
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // A 720x1280 video may be used as it is.
        Media.await(() -> activity.findViewById(R.id.preview_save_view).getVisibility() == View.VISIBLE);
        Media.click(activity, R.id.preview_save_view);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String made = shadowOf(activity).getResultIntent().getStringExtra("intentkey_value");
        // A 9:16 crop of a 720-wide clip is 720 x 720*16/9 = 720x1280.
        assertArrayEquals(new int[]{720, 1280}, FfmpegMedia.size(made));
    }

    @Test
    public void bandModePutsTheVideoOnTheBackground() throws Exception {
        // A background at the output size of 720x1280.
        File background = FfmpegMedia.video(dir, "bg.mp4", 720, 1280, 1, false);
        // Band mode reads the background video's path from this preference.
        Sharedpreference.getinitstance(RuntimeEnvironment.getApplication()).setstring("lac_mp4_1", background.getPath());
        // A square clip is shorter than the background, so it becomes a band that can be dragged.
        VideoAddBlackActivity activity = start(FfmpegMedia.video(dir, "square.mp4", 720, 720, 1, false));
        ImageView band = activity.findViewById(R.id.drag_view);
        // The frame and the layout both arrive later; a height above 0 means the band is laid out
        // and can be dragged.
        Media.await(() -> band.getDrawable() != null && band.getHeight() > 0);

        // Drag the band 100 pixels down.
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, MOVE to y 110, then UP: a 100-pixel drag that must set translationY to
        // 100, within 0.5.
        band.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 110, 0));
        band.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 110, 0));
        assertEquals(100, band.getTranslationY(), 0.5);

        // crop_video_view starts making the file, and the screen finishes once the file is done.
        Media.click(activity, R.id.crop_video_view);
        Media.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String made = shadowOf(activity).getResultIntent().getStringExtra("intentkey_value");
        // The output takes the background's size, not the square clip's.
        assertArrayEquals(new int[]{720, 1280}, FfmpegMedia.size(made));
    }
}
