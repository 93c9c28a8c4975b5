/*
 * Drives the font screen against the local content server: one test downloads and chooses the
 * first listed font, the other covers two failing downloads. Each test polls the RecyclerView for
 * its rows, taps a row's buttons and confirms the latest dialog reported by ShadowDialog. It then
 * waits for that dialog to close before reading files, row labels or saved preferences.
 */
package com.zenravio.navku.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.FontActivity;
import com.zenravio.navku.adapter.FontAdapter;
import com.zenravio.navku.model.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FontActivityTest {

    @Before
    public void setUp() {
        // Starts the local server and the in-process download service before the screen makes its
        // first request.
        TestServer.start();
    }


    /** The first font of font_res.json is downloaded into the fonts folder, then chosen as the app's font. */
    @Test
    public void fontIsDownloadedAndChosen() throws Exception {
        FontActivity screen = Robolectric.buildActivity(FontActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // The list fills only after the server answers, so the row is polled for rather than read
        // at once.
        EditorSupport.waitFor("the font rows", 5000, () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("黑体", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        row.findViewById(R.id.downView).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.txt_ok).performClick();
        File font = new File(AKuApp.getFontsDir(screen), "navku_heiti.ttf");
        // The dialog closing is taken as the end of the download, so the file size is checked only
        // after that.
        EditorSupport.waitFor("the download", 20000, () -> !download.isShowing());
        assertTrue(font.length() > 0);

        // The row is looked up again once layout has settled, because the adapter refresh may bind
        // a different view holder.
        EditorSupport.waitFor("the refreshed row", 5000, () -> !list.isLayoutRequested());
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已下载", ((TextView) row.findViewById(R.id.downView)).getText().toString());
        row.findViewById(R.id.useView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm button, so the preferences and the name view
        // are read after they have changed.
        EditorSupport.idle();

        Sharedpreference prefs = Sharedpreference.getinitstance(screen);
        assertEquals("黑体", prefs.getstring("Font"));
        // fontRes is stored as JSON of a MediaItem, and its path keeps the list's fonts/ relative
        // form rather than the downloaded file's absolute path.
        assertEquals("fonts/navku_heiti.ttf", JSON.parseObject(prefs.getstring("fontRes"), MediaItem.class).path);
        assertEquals("黑体", ((TextView) screen.findViewById(R.id.nameView)).getText().toString());
    }

    /** A download that can't be made (offline, or a font the server doesn't have) closes the dialog; the font stays to download. */
    @Test
    public void failedDownloadClosesTheDialog() throws Exception {
        FontActivity screen = Robolectric.buildActivity(FontActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        EditorSupport.waitFor("the font rows", 5000, () -> list.findViewHolderForAdapterPosition(1) != null);
        TextView downView = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.downView);
        ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();

        // Clearing the active network makes the screen see no connection. The original info was
        // kept just above so the second attempt can restore it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        downView.performClick();
        Dialog offline = ShadowDialog.getLatestDialog();
        offline.findViewById(R.id.txt_ok).performClick();
        assertFalse(offline.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        ((FontAdapter) list.getAdapter()).getData().get(1).path = "fonts/navku_yuanti.woff2";
        // The row's path was just switched to a file the server doesn't have, so this attempt goes
        // online and fails during the download.
        downView.performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        failed.findViewById(R.id.txt_ok).performClick();
        EditorSupport.waitFor("the failed download", 20000, () -> !failed.isShowing());
        // The label returning to its not-downloaded text shows that the row kept its state.
        assertEquals("点击下载", downView.getText().toString());
    }
}
