/*
 * Opens the picker on its device-videos tab with two fake MediaStore rows, then checks a direct
 * tap, the cursors left by the load, and a preview through DisplayVideoActivity. Both the direct
 * tap and the preview's btnUse must finish the picker with RESULT_OK and the camera.mp4 path under
 * intentkey_value. The preview route must also carry intentkey_value_j through to the display
 * screen.
 */
package com.zenravio.navku.localvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.PickerVideoMainActivity;
import com.zenravio.navku.activity.fragment.VideoChooseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The video picker that the tools menu and the makers start for result: a pick returns intentkey_value = path. */
@RunWith(RobolectricTestRunner.class)
public class PickerVideoTest {
    String path;
    PickerVideoMainActivity picker;
    RecyclerView list;

    @Before
    public void openDeviceVideosPage() {
        // Only the path is needed; the file itself is never created.
        path = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "camera.mp4").getPath();
        // camera.mp4 is given last, and the tests expect it as grid row 0.
        Media.deviceVideos("/sdcard/DCIM/old.mp4", path);
        // Both int extras are set to 1; the play-icon test checks that intentkey_value_j reaches
        // the preview.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerVideoMainActivity.class)
                .putExtra("intentkey_value", 1).putExtra("intentkey_value_j", 1);
        picker = Robolectric.buildActivity(PickerVideoMainActivity.class, intent).setup().get();
        // view_index_2 switches to the tab that holds VideoChooseFragment.
        Media.click(picker, R.id.view_index_2);
        // The grid lives in the fragment's view, so it is looked up there rather than in the
        // activity.
        list = Media.fragment(picker, VideoChooseFragment.class).getView().findViewById(R.id.recycle);
    }

    @Test
    public void pickDeviceVideoReturnsItsPath() {
        // Newest first: the last row MediaStore gives is the first in the grid.
        Media.row(list, 0).performClick();

        // A single tap must end the picker straight away.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("intentkey_value"));
    }

    @Test
    public void loadingClosesTheCursorsItOpens() {
        // Every cursor handed out during the load in openDeviceVideosPage() must be closed, and at
        // least one must have been requested.
        assertTrue(Media.cursorsClosed());
    }

    @Test
    public void playIconPreviewsAndItsUseIsForwarded() {
        Media.row(list, 0).findViewById(R.id.iv_play).performClick();
        // The preview is started for result, so the picker can pass on what the display screen
        // returns.
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(DisplayVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("intentkey_value_j", 0));

        DisplayVideoActivity display = Robolectric.buildActivity(DisplayVideoActivity.class, preview).setup().get();
        display.findViewById(R.id.btnUse).performClick();
        // Robolectric does not link the two activities, so the display screen's result is
        // delivered to the picker by hand.
        shadowOf(picker).receiveResult(preview, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra("intentkey_value"));
    }
}
