/*
 * Robolectric tests of the drafts screen, run on real videos that Media makes with ffmpeg.
 * openDrafts writes the videos into the app's draft folder before it builds the activity, then
 * runs the main looper until the list shows them all. One test deletes a draft by long press and
 * dialog. The other previews a draft and hands DisplayVideoActivity's result back to the drafts
 * screen by hand; the screen then stores the path and asks for the live-wallpaper picker.
 */
package com.zenravio.navku.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.Service.VideoWallpaperService;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.editvideo.DarftFileActivity;
import com.zenravio.navku.activity.editvideo.adapter.DraftFilePickerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Tools menu → drafts: the draft folder is listed; a long press deletes, a previewed draft becomes the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class DarftFileActivityTest {

    /**
     * Writes count 1-second green videos named draft0.mp4, draft1.mp4 and so on, then builds the
     * activity, so the files are in the folder before the screen is set up.
     */
    private DarftFileActivity openDrafts(int count) throws Exception {
        File dir = new File(AKuApp.getDarftFileDir(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < count; i++) {
            Media.video(dir, "draft" + i + ".mp4", "green", 1);
        }
        DarftFileActivity activity = Robolectric.buildActivity(DarftFileActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView_content);
        // Checks both counts: the adapter's for the data and the child count for the laid-out rows
        // that getChildAt reads.
        Media.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return activity;
    }

    @Test
    public void longPressDeletesADraft() throws Exception {
        DarftFileActivity activity = openDrafts(2);
        RecyclerView list = activity.findViewById(R.id.recyclerView_content);
        // The first draft's file is kept so the test can check it is gone from disk.
        File first = ((DraftFilePickerAdapter) list.getAdapter()).getData().get(0).file;
        list.getChildAt(0).findViewById(R.id.imageView).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete; the idle that follows runs the work the click
        // posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(first.exists());
        // The folder now holds only the other draft.
        assertEquals(1, new File(AKuApp.getDarftFileDir(activity)).list().length);
    }

    @Test
    public void previewedDraftBecomesTheWallpaper() throws Exception {
        DarftFileActivity activity = openDrafts(1);
        RecyclerView list = activity.findViewById(R.id.recyclerView_content);
        // The checkmark opens the preview for a result.
        list.getChildAt(0).findViewById(R.id.checkmark).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DisplayVideoActivity.class.getName(), preview.getComponent().getClassName());
        // The path of the previewed draft, which is expected to be stored as the wallpaper.
        String path = preview.getStringExtra("intentkey_value");

        DisplayVideoActivity display = Robolectric.buildActivity(DisplayVideoActivity.class, preview).setup().get();
        display.findViewById(R.id.btnUse).performClick();
        // Robolectric does not carry results between activities, so the preview's result code and
        // Intent are handed to the drafts screen here.
        shadowOf(activity).receiveResult(preview, shadowOf(display).getResultCode(), shadowOf(display).getResultIntent());
        // The drafts screen stores the path under "wallpaper_url".
        assertEquals(path, Sharedpreference.getinitstance(activity).getstring("wallpaper_url"));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        // The picker Intent names VideoWallpaperService as the live wallpaper to offer.
        assertEquals(new ComponentName(activity, VideoWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
