/*
 * Checks the local video list and related screens against a fake MediaStore. start() creates an
 * empty mine.mp4 and registers it as the only device video through Media.deviceVideos. It then
 * opens LoacalVideoActivity and idles the main looper so the scan has filled rl_content. The tests
 * long-press to delete, check that every scan cursor was closed, read the size label on
 * VideoActivity's grid, and follow a tap through ShareVideoActivity to the system share chooser.
 */
package com.zenravio.navku.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.R;
import com.zenravio.navku.activity.LoacalVideoActivity;
import com.zenravio.navku.activity.ShareVideoActivity;
import com.zenravio.navku.activity.VideoActivity;
import com.zenravio.navku.adapter.PhotoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The publish button's list of the device's videos, and the video list screen. */
@RunWith(RobolectricTestRunner.class)
public class LoacalVideoTest {
    /**
     * A real empty file, so the delete can be checked with exists().
     */
    File video;
    LoacalVideoActivity activity;
    RecyclerView list;

    @Before
    public void start() throws Exception {
        video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "mine.mp4");
        // Fails if an earlier run left the file behind.
        assertTrue(video.createNewFile());
        Media.deviceVideos(video.getPath());
        activity = Robolectric.buildActivity(LoacalVideoActivity.class).setup().get();
        // Lets the list load that was posted to the main looper finish before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.rl_content);
    }

    @Test
    public void longPressDeletesTheVideo() {
        Media.row(list, 0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the long-press menu opens a confirmation dialog, and its positive button does
        // the delete.
        menu.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete must remove three things: the file, the fake MediaStore row (removed by its
        // _data path), and the adapter's row.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.exists());
        assertTrue(Media.DeviceMedia.videos.isEmpty());
        assertEquals(0, ((PhotoAdapter) list.getAdapter()).getData().size());
    }

    @Test
    public void scanClosesTheCursorsItOpens() {
        assertTrue(Media.cursorsClosed());
    }

    @Test
    public void videoListGivesA50MegabyteVideoAs50Mb() throws Exception {
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class).setup().get();
        GridView grid = videos.findViewById(R.id.gridView);
        // The grid's adapter is set after a background load, so the test polls for it.
        Media.await(() -> grid.getAdapter() != null);
        View row = grid.getAdapter().getView(0, null, grid);
        // The fake row's size is 50 << 20 = 52,428,800 bytes, which the label must show as "50 MB"
        // (divided by 1024 twice).
        assertEquals("50 MB", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void tapOpensTheShareScreenForALoggedInUser() {
        // A non-empty User_OpenId preference makes the tap open the share screen.
        Sharedpreference.getinitstance(activity).setstring("User_OpenId", "MTM4MDAwMDAwMDA=");
        Media.row(list, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), open.getComponent().getClassName());

        // The share screen is built from the same intent, so it gets the tapped row's video.
        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class, open).setup().get();
        share.findViewById(R.id.btnDoing).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI must point at the tapped file.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mine.mp4"));
    }
}
