/*
 * Robolectric tests of the clip screen. The shadow MediaMetadataRetriever is given a duration for
 * the path, two seek bars set the start and the end in milliseconds, and the save button cuts the
 * range with ffmpeg; the cut is measured with ffprobe through Media. The second test checks that
 * the end bar is pushed along by the start bar and that an empty range is refused.
 */
package com.zenravio.navku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.editvideo.VideoClipActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Tools menu → clip: the chosen range of the picked video is cut out with ffmpeg and shown. */
@RunWith(RobolectricTestRunner.class)
public class VideoClipActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clipsTheChosenRange() throws Exception {
        // A real 4-second video; the TemporaryFolder rule deletes it after the test.
        File video = Media.video(tmp.getRoot(), "in.mp4", "red", 4);
        // What the system's retriever would read from the file.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class)
                .putExtra("video_path", video.getPath());
        VideoClipActivity activity = Robolectric.buildActivity(VideoClipActivity.class, intent).setup().get();

        RecyclerView frames = activity.findViewById(R.id.recycler_view);
        // The frame strip gets its adapter only after background work, so the test polls the main
        // looper until it is set.
        Media.waitFor(() -> frames.getAdapter() != null);
        // Ten frames for the 4000 ms video.
        assertEquals(10, frames.getAdapter().getItemCount());

        ((SeekBar) activity.findViewById(R.id.seekbar)).setProgress(1000);
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(2500);
        // Progress is in milliseconds, shown as minutes, seconds and tenths: 1000 gives "00:01.0"
        // and 2500 gives "00:02.5".
        assertEquals("00:01.0", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("00:02.5", ((TextView) activity.findViewById(R.id.tv_end_time)).getText().toString());
        activity.findViewById(R.id.saveview).performClick();

        Intent[] shown = new Intent[1];
        // The cut runs in the background; DisplayVideoActivity starts once it is written.
        Media.waitFor(() -> (shown[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DisplayVideoActivity.class.getName(), shown[0].getComponent().getClassName());
        // 2500 - 1000 = 1500 ms, so about 1.5 s, with 0.1 s allowed either way.
        assertEquals(1.5, Media.duration(shown[0].getStringExtra("intentkey_value")), 0.1);
    }

    @Test
    public void startStaysBeforeEndAndAnEmptyRangeIsRefused() throws Exception {
        // No file exists at this path; the test never saves, so it needs only the duration the
        // retriever reports.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/in.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class)
                .putExtra("video_path", "/sdcard/in.mp4");
        VideoClipActivity activity = Robolectric.buildActivity(VideoClipActivity.class, intent).setup().get();
        SeekBar start = activity.findViewById(R.id.seekbar);
        SeekBar end = activity.findViewById(R.id.seekBar1);

        end.setProgress(2000);
        // The start is moved to 3000, past the end at 2000.
        start.setProgress(3000);
        // Pushing the start past the end moved the end along to the same value.
        assertEquals(3000, end.getProgress());
        end.setProgress(3000);
        activity.findViewById(R.id.saveview).performClick();
        // Equal start and end are refused with a toast.
        assertEquals("结束时间要晚于开始时间", ShadowToast.getTextOfLatestToast());
        // No activity was started, so nothing was exported.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
