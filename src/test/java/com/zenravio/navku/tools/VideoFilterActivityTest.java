/*
 * Drives the filter screen under Robolectric with a generated one-second red clip. It checks that
 * the filter list holds eight entries, picks the second row and saves. It then waits for the
 * display screen to be started and reads a pixel from the video path that screen was handed.
 */
package com.zenravio.navku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.editvideo.VideoFilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Tools menu → filter: the chosen filter (1, grey) is applied to the picked video with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoFilterActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appliesTheChosenFilter() throws Exception {
        // The clip is made under the rule's folder, which JUnit deletes after the test.
        File video = Media.video(tmp.getRoot(), "in.mp4", "red", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoFilterActivity.class)
                .putExtra("video_path", video.getPath());
        // setup() takes the activity through create, start, resume and visible, so the list's rows
        // exist as children before the clicks below.
        VideoFilterActivity activity = Robolectric.buildActivity(VideoFilterActivity.class, intent).setup().get();

        RecyclerView filters = activity.findViewById(R.id.recycler_view);
        assertEquals(8, filters.getAdapter().getItemCount());
        // getChildAt counts laid-out rows, so index 1 is the second filter only while the list
        // sits at its top.
        filters.getChildAt(1).performClick();
        activity.findViewById(R.id.saveview).performClick();

        // A one-element array lets the lambda keep the started intent, since a lambda may not
        // assign a local variable.
        Intent[] shown = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue, so it is stored in
        // shown[0] rather than asked for again.
        Media.waitFor(() -> (shown[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DisplayVideoActivity.class.getName(), shown[0].getComponent().getClassName());
        // The check below needs the red and green bytes within 8 of each other, which a grey pixel
        // gives and pure red (255 against 0) does not.
        byte[] rgb = Media.frame(shown[0].getStringExtra("intentkey_value"), 1, 1);
        // Red in, grey out.
        assertTrue(Math.abs((rgb[0] & 0xff) - (rgb[1] & 0xff)) < 8);
    }
}
