/*
 * Runs the photo-template flow end to end with Robolectric, the local content server and ffprobe.
 * Each screen is built from the intent the previous one started, and each result is handed back
 * with receiveResult. setUp starts the server, grants storage permissions and loads the first
 * category-1 template. The other tests reuse that template, load another one, or give both makers
 * an unreadable music file. Waits poll the main looper through EditorSupport, because downloads,
 * masking and export finish on other threads.
 */
package com.zenravio.navku.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jyx.uitl.FileCache;
import com.jyx.uitl.Sharedpreference;
import com.jyx.view.crop.CropImage;
import com.suke.widget.SwitchButton;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.EditTextActivity;
import com.zenravio.navku.activity.MadeVideoActivity;
import com.zenravio.navku.activity.MadeVideoV2Activity;
import com.zenravio.navku.activity.SvgePriviewActivity;
import com.zenravio.navku.model.ResourceInfo;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.multiImageSelector.MultiImageSelectorActivity;
import com.zenravio.navku.multiImageSelector.bean.Image;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** The photo-template path: editor → picker → crop → text → export → made video → result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class TemplateVideoTest {

    private Application app;
    private WallpaperItem template;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.start();
        // Permissions are granted before any screen is built, so screens that check
        // AKuApp.storagePermissions find them already held.
        shadowOf(app).grantPermissions(AKuApp.storagePermissions);
        // The first template of category 1: svga, portrait, one picture slot, one text slot, music.
        template = EditorSupport.template(1, 0);
    }


    /** A picture replaced and a text changed give an mp4 of the template's 30 frames with the music. */
    @Test
    public void editedTemplateBecomesVideoWithMusic() throws Exception {
        // The gallery is set up before the editor opens, so the picker's MediaStore query finds
        // the one photo.
        Uri photo = galleryPhoto();
        SvgePriviewActivity editor = Robolectric.buildActivity(SvgePriviewActivity.class,
                new Intent(app, SvgePriviewActivity.class).putExtra("intentkey_mark", template)).setup().get();
        // The music is expected in output_audio, under the file name taken from the template's
        // musicpath.
        File music = new File(AKuApp.getAkuDir(app) + "/output_audio/" + new File(template.musicpath).getName());
        // the editor logs the music path once its download has been handed to it
        EditorSupport.waitFor("the template's music", 20000, () -> ShadowLog.getLogsForTag("jzj").stream()
                .anyMatch(log -> log.msg.equals("====mp3==" + music.getPath())));

        // picture slot 0 → picker → crop to the slot's aspect → masked picture in the slot
        clickRow(editor, R.id.mRecyclerView, 0);
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.mis_grid);
        // performItemClick needs a view, so a fresh one from the adapter stands for the first grid
        // cell at position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(photo, ((Image) picked.getParcelableArrayListExtra("select_result").get(0)).imgurl);
        // The picker's own result intent is passed on unchanged, as the system would deliver it.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked);
        // The crop screen is started only while the pick result is being handled, so it is waited
        // for rather than read at once.
        Intent crop = EditorSupport.nextStarted(editor, CropImage.class);
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        cropper.findViewById(R.id.jyx_crop_save).performClick();
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The editor's listLoaded flag is what the test takes as the masked picture having been
        // placed.
        EditorSupport.waitFor("the masked picture", 20000, () -> editor.listLoaded);
        // the replaced slot is kept for the next visit under resid + "svgaSignerName_1"
        String kept = FileCache.readFile(app, template.resid + "svgaSignerName_1");
        // The first slot of the kept JSON list must point to a picture file that exists on disk.
        assertTrue(new File(JSON.parseArray(kept, ResourceInfo.class).get(0).loacalPath).exists());

        // text slot → EditTextActivity → new text back under the slot's name
        ((SwitchButton) editor.findViewById(R.id.switch_button)).toggle(false);
        // Idling lets the dialog opened by the toggle appear; it is then dismissed so it doesn't
        // cover the text list.
        EditorSupport.idle();
        ShadowDialog.getLatestDialog().dismiss();
        clickRow(editor, R.id.text_recyclerView, 0);
        Intent edit = shadowOf(editor).getNextStartedActivity();
        EditTextActivity editText = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
        ((EditText) editText.findViewById(R.id.textInput)).setText("新年快乐");
        editText.findViewById(R.id.confirmView).performClick();
        // The result goes back with the same intent that started the edit screen, so the editor
        // can match it to its request.
        shadowOf(editor).receiveResult(edit, Activity.RESULT_OK, shadowOf(editText).getResultIntent());
        // row waits for the relayout, so the text read here is the value bound after the result
        // was handled.
        assertEquals("新年快乐", ((TextView) row(editor, R.id.text_recyclerView, 0).findViewById(R.id.tv_text)).getText().toString());

        // export → MadeVideoActivity with the lists and the music
        editor.findViewById(R.id.finish_btn).performClick();
        Intent make = shadowOf(editor).getNextStartedActivity();
        assertEquals(MadeVideoActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(music.getPath(), make.getStringExtra("intentkey_value_j"));
        // This is installed before the maker is built, so every MediaPlayer it prepares on files
        // in the app's folders reports their real length.
        EditorSupport.mediaDurationsByFfprobe();
        MadeVideoActivity maker = Robolectric.buildActivity(MadeVideoActivity.class, make).setup().get();
        // The maker reports the use to adduserCount.php with the template's resid as ResId, and
        // the request is read back as the local server recorded it.
        EditorSupport.waitFor("the use count", 5000, () -> LocalServer.lastRequest("adduserCount.php") != null);
        assertEquals(String.valueOf(template.resid), LocalServer.lastRequest("adduserCount.php").param("ResId"));
        // Making the video can take a long time, so the wait for the result screen allows up to
        // 120 s.
        Intent show = EditorSupport.nextStarted(maker, DisplayVideoActivity.class, 120000);
        String video = show.getStringExtra("intentkey_value");
        assertEquals(30, EditorSupport.videoFrames(video));
        assertTrue(EditorSupport.hasAudio(video));
        // Exactly one file in the video folder is expected, and that saved copy must also carry
        // audio.
        File[] saved = new File(AKuApp.getVideoDir(app)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(EditorSupport.hasAudio(saved[0].getPath()));

        // the result screen saves it to the public Movies folder
        DisplayVideoActivity display = Robolectric.buildActivity(DisplayVideoActivity.class, show).setup().get();
        display.findViewById(R.id.btnSave).performClick();
        // The saved copy keeps the made video's file name inside the public Movies directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), new File(video).getName()).exists());
        assertTrue(display.isFinishing());
    }

    /**
     * Music the player can't read (it reports no length, as a device's does for a file it fails to prepare) ends
     * either maker with "制作失败", not with a crash or a progress bar that Back can't leave.
     */
    @Test
    public void unreadableMusicEndsTheMakerWithFailure() throws Exception {
        // The file exists but holds plain text, so its path is valid while its content is not
        // music.
        File music = new File(app.getCacheDir(), "broken.mp3");
        Files.write(music.toPath(), "not music".getBytes(StandardCharsets.UTF_8));
        // the made video: 30 frames at 15 fps
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(music.getPath())) ? 0 : 2000, 0));
        // Both makers get the same intent and must end the same way. The player info above answers
        // 0 ms for the broken music and 2000 ms for every other source, which is 30 frames at 15
        // fps.
        for (Class<? extends Activity> maker : List.of(MadeVideoActivity.class, MadeVideoV2Activity.class)) {
            // The extras follow an export: no text slots, the template's picture slots copied into
            // an ArrayList, the broken music path, and intentkey_value_a set to false.
            Intent make = new Intent(app, maker).putExtra("intentkey_mark", template)
                    .putExtra("intentkey_value_j", music.getPath())
                    .putExtra("intentkey_value_s", new ArrayList<ResourceInfo>())
                    .putExtra("intentkey_value", new ArrayList<>(template.Jres_arr))
                    .putExtra("intentkey_value_a", false);
            Activity made = Robolectric.buildActivity(maker, make).setup().get();
            // Finishing is the end signal; the toast and the lack of a started screen then show
            // that it was a failure.
            EditorSupport.waitFor(maker.getSimpleName() + " to close", 120000, made::isFinishing);
            assertEquals("制作失败", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(made).getNextStartedActivity());
        }
    }

    /** Without a replaced picture the export button only says so. */
    @Test
    public void exportRefusedWithoutReplacedPicture() throws Exception {
        SvgePriviewActivity editor = Robolectric.buildActivity(SvgePriviewActivity.class,
                new Intent(app, SvgePriviewActivity.class).putExtra("intentkey_mark", template)).setup().get();
        // Export is tapped right after the editor opens, before any picture slot has been replaced
        // in this test.
        editor.findViewById(R.id.finish_btn).performClick();
        EditorSupport.idle();
        assertEquals("请至少替换一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * Export of a template that costs a free use, with none left: the reward dialog's ad and the
     * second reward both answer "no ad", so nothing is made and the dialog comes back.
     */
    @Test
    public void exportGateStaysClosedWithoutReward() throws Exception {
        // The fourth item of category 1 must have isFree equal to 1, since this gate depends on
        // it; asserting it first makes a change in the server data fail here.
        WallpaperItem paid = EditorSupport.template(1, 3);
        assertEquals(1, paid.isFree);
        // Both preference values are set before the editor is built, so it reads them as it
        // starts.
        Sharedpreference.getinitstance(app).setboolean("view_mark_20211024", true);
        SharedpreferenceUtils.getInitstance(app).setInt("prolcy_20221134", 1);
        // a picture replaced on an earlier visit, kept by the editor under resid + "svgaSignerName_1"
        ResourceInfo slot = paid.Jres_arr.get(0);
        // The first picture slot gets a local path and is saved as a one-element JSON list under
        // resid + svgaSignerName_1, the key where the editor keeps replaced slots.
        slot.loacalPath = app.getCacheDir() + "/earlier.png";
        FileCache.saveFile(app, JSON.toJSONString(Collections.singletonList(slot)), paid.resid + "svgaSignerName_1");
        SvgePriviewActivity editor = Robolectric.buildActivity(SvgePriviewActivity.class,
                new Intent(app, SvgePriviewActivity.class).putExtra("intentkey_mark", paid)).setup().get();

        editor.findViewById(R.id.finish_btn).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer asks for an ad. With no ad answered, the test waits for a different
        // AlertDialog to be showing, which is the offer returning.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        EditorSupport.waitFor("the offer again", 5000, () -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertNull(shadowOf(editor).getNextStartedActivity());
        // user_count_key staying at 0 shows that no use was counted.
        assertEquals(0, Sharedpreference.getinitstance(app).getint("user_count_key"));
    }

    private static void clickRow(Activity activity, int listId, int position) throws InterruptedException {
        row(activity, listId, position).performClick();
    }

    private static View row(Activity activity, int listId, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(listId);
        // Waiting until no layout is pending avoids reading a view holder bound before a data
        // change.
        EditorSupport.waitFor("row " + position, 5000, () -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One picture in the device's gallery (MediaStore), readable through its content Uri. */
    private Uri galleryPhoto() throws Exception {
        // The picture goes into the app's external Pictures folder, and the MediaStore row carries
        // that path in DATA.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "beach.png");
        BufferedImage picture = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 600, 800);
        g.dispose();
        ImageIO.write(picture, "png", file);
        // Id 7 matches the cursor row's _ID, so a Uri built from that _ID is this one.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        cursor.addRow(new Object[]{7L, file.getPath(), file.getName(), 1700000000L});
        EditorSupport.gallery(cursor);
        // The stream supplier gives each open of the Uri a new FileInputStream on the PNG.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return uri;
    }
}
