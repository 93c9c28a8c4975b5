/*
 * Tests the album home screen in two cases: choosing a photo count and a direction and then
 * previewing, which opens the SVGA editor; and the offline case, where the preview starts nothing.
 * The online test then builds the editor from the started intent and counts the picture slots it
 * shows.
 */
package com.zenravio.navku.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.MusicPhotoHomeActivity;
import com.zenravio.navku.activity.SvgePriviewActivity;
import com.zenravio.navku.model.WallpaperItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicPhotoHomeActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }


    /** 4 photos coming in from the top: the editor opens the 4-photo album with direction 2, 4 picture slots. */
    @Test
    public void chosenAlbumOpensInEditor() throws Exception {
        MusicPhotoHomeActivity screen = Robolectric.buildActivity(MusicPhotoHomeActivity.class).setup().get();
        // dataList is read straight from the activity and polled until the albums from the server
        // have been set.
        EditorSupport.waitFor("the albums", 10000, () -> screen.dataList != null);
        RecyclerView counts = screen.findViewById(R.id.recyclerNum);
        EditorSupport.waitFor("the counts", 5000, () -> counts.findViewHolderForAdapterPosition(2) != null);

        // Count position 2 combined with img_top must select the album whose respath ends in
        // photo_4_direction_2_ressimple.svga.
        counts.findViewHolderForAdapterPosition(2).itemView.performClick();
        screen.findViewById(R.id.img_top).performClick();
        screen.findViewById(R.id.view_preview).performClick();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SvgePriviewActivity.class.getName(), open.getComponent().getClassName());
        WallpaperItem album = (WallpaperItem) open.getSerializableExtra("intentkey_mark");
        assertTrue(album.respath, album.respath.endsWith("photo_4_direction_2_ressimple.svga"));
        SvgePriviewActivity editor = Robolectric.buildActivity(SvgePriviewActivity.class, open).setup().get();
        // Idling lets the editor finish the setup it posted to the main looper before its
        // picture-slot list is counted.
        EditorSupport.idle();
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    /** Without a network the loading dialog goes away, and the preview waits for the albums instead of crashing. */
    @Test
    public void offlineTheLoadingEndsAndThePreviewWaits() {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before the screen is built, so its very first load already sees
        // no connection.
        shadowOf(net).setActiveNetworkInfo(null);
        MusicPhotoHomeActivity screen = Robolectric.buildActivity(MusicPhotoHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog the screen has shown must be closed, not just the latest one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        screen.findViewById(R.id.view_preview).performClick();
        // No started activity shows that the preview tap was ignored while no albums are loaded.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
