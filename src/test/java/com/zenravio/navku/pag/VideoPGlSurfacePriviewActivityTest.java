/*
 * Drives the PAG editor on the GL view under Robolectric with TestServer running. The slot test
 * opens the editor with a hot-feed PAG template and waits for it in the draft folder. It then
 * fills slot 0 from a camera capture followed by a crop, and slot 1 from the video picker, and
 * checks each slot's ResourceInfo in the MediaAdapter. The text test only creates the screen, so
 * the template is still downloading, and checks that a text returned from EditTextActivity lands
 * in the TextAdapter. setUp registers a camera activity so that the capture intent resolves.
 */
package com.zenravio.navku.pag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.jyx.uitl.FileCache;
import com.jyx.view.crop.CropImage;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.EditTextActivity;
import com.zenravio.navku.activity.PickerVideoMainActivity;
import com.zenravio.navku.activity.VideoPGlSurfacePriviewActivity;
import com.zenravio.navku.adapter.MediaAdapter;
import com.zenravio.navku.adapter.TextAdapter;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The PAG editor on the GL view: a slot's picture from the camera, another slot's from a local video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPGlSurfacePriviewActivityTest {

    @Before
    public void setUp() {
        // Started before the test reads the hot feed.
        TestServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AKuApp.storagePermissions);
        // A camera app to take the ACTION_IMAGE_CAPTURE intent.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // Without an activity registered for it, the implicit ACTION_IMAGE_CAPTURE intent would
        // find no handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity starts carry CATEGORY_DEFAULT, so the filter needs that category to
        // match.
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    private static void choose(RecyclerView slots, int slot, int choice) {
        // The first idle lets the slot's click show the choice sheet. The second lets the chosen
        // option's click post its work.
        slots.getChildAt(slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraAndVideoChoicesFillTheSlots() throws Exception {
        WallpaperItem item = PagTemplates.pagTemplate();
        VideoPGlSurfacePriviewActivity a = Robolectric.buildActivity(VideoPGlSurfacePriviewActivity.class,
                new Intent().putExtra("intentkey_mark", item)).setup().get();
        // The GL screen keeps its template in the draft folder, not the Aku folder.
        PagTemplates.idleUntil(() -> new File(AKuApp.getDarftFileDir(a), FileCache.getFileName(item.respath)).exists());
        ShadowActivity sa = shadowOf(a);
        RecyclerView slots = a.findViewById(R.id.mRecyclerView);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt would
        // return null.
        PagTemplates.layout(slots);
        MediaAdapter adapter = (MediaAdapter) slots.getAdapter();

        // Camera into slot 0: the camera writes its photo where the screen asked, then the crop.
        choose(slots, 0, R.id.camera_layout);
        ShadowActivity.IntentForResult shot = sa.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The Uri where the screen wants the camera to write its photo.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2962FF);
        // Writes a 400x300 blue JPEG through the content resolver, as a camera app would.
        try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Passing null data is enough, because the screen reads the photo from the Uri it gave
        // out.
        sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // The crop screen starts after background work, so the test polls for it.
        PagTemplates.idleUntil(() -> (crop[0] = sa.getNextStartedActivityForResult()) != null);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop[0].intent).setup().get();
        cropper.findViewById(R.id.jyx_crop_save).performClick();
        sa.receiveResult(crop[0].intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Slot 0 counts as filled once its loacalPath is set.
        PagTemplates.idleUntil(() -> adapter.getData().get(0).loacalPath != null);

        // A local video into slot 1, as the video picker returns it.
        choose(slots, 1, R.id.video_layout);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(PickerVideoMainActivity.class.getName(), pick.intent.getComponent().getClassName());
        File clip = new File(a.getCacheDir(), "clip.mp4");
        try (OutputStream o = new FileOutputStream(clip)) {
            // Four bytes, which make no playable video. The test only checks that the picked path
            // is taken as it is.
            o.write(new byte[]{0, 0, 0, 24});
        }
        // The video picker returns its choice under "intentkey_value".
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intentkey_value", clip.getPath()));
        shadowOf(Looper.getMainLooper()).idle();

        ResourceInfo fromCamera = adapter.getData().get(0);
        ResourceInfo fromVideo = adapter.getData().get(1);
        // The camera slot holds the cropped file, which ends in croptest.png and must exist on
        // disk.
        assertTrue(fromCamera.loacalPath.endsWith("croptest.png") && new File(fromCamera.loacalPath).exists());
        assertFalse(fromCamera.isVideo);
        assertEquals(clip.getPath(), fromVideo.loacalPath);
        assertTrue(fromVideo.isVideo);
        // The third slot was never chosen, so it stays empty.
        assertNull(adapter.getData().get(2).loacalPath);
    }

    /** A text edited while the template is still downloading (the screen just made) is taken into the text list. */
    @Test
    public void textEditedBeforeTheTemplateArrivesIsKept() throws Exception {
        // Only create() is run, so the template download has not finished when the text is edited.
        VideoPGlSurfacePriviewActivity a = Robolectric.buildActivity(VideoPGlSurfacePriviewActivity.class,
                new Intent().putExtra("intentkey_mark", PagTemplates.pagTemplate())).create().get();
        RecyclerView texts = a.findViewById(R.id.textGridview);
        PagTemplates.layout(texts);

        // Clicking the first text starts EditTextActivity for a result, with the text's
        // ResourceInfo as "keyView1".
        texts.getChildAt(0).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditTextActivity.class.getName(), edit.intent.getComponent().getClassName());
        ResourceInfo text = (ResourceInfo) edit.intent.getSerializableExtra("keyView1");
        text.text = "新年快乐";
        // The edited object goes back under the same key, as the edit screen returns it.
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("keyView1", text));

        assertEquals("新年快乐", ((TextAdapter) texts.getAdapter()).getData().get(0).text);
    }
}
