/*
 * Checks that the SVGA player screen, given a template from the server and one photo, passes the
 * music picked in MusicResActivity to PlayerService and shows the filled template in its image
 * view. The picker's answer is injected with receiveResult, so MusicResActivity itself never runs.
 */
package com.zenravio.navku.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGADrawable;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.MusicResActivity;
import com.zenravio.navku.activity.PlayerService;
import com.zenravio.navku.activity.SvgaImageActivity;
import com.zenravio.navku.model.WallpaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SvgaImageActivityTest {

    /** The music picked in MusicResActivity (result code 1) is the one played with the filled template. */
    @Test
    public void pickedMusicPlaysWithFilledTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.start();
        WallpaperItem template = EditorSupport.template(1, 0);
        File photo = new File(app.getCacheDir(), "photo.png");
        // A blank 300 x 400 PNG written with javax.imageio fills the single photo slot; its
        // content is never checked.
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        SvgaImageActivity player = Robolectric.buildActivity(SvgaImageActivity.class, new Intent(app, SvgaImageActivity.class)
                .putExtra("intentkey_mark", template).putExtra("intentkey_value", photos)).setup().get();

        player.findViewById(R.id.musicview).performClick();
        Intent pick = shadowOf(player).getNextStartedActivity();
        assertEquals(MusicResActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 1 is used here instead of RESULT_OK. The mp3 path needs no file behind it,
        // because only the service intent is checked.
        shadowOf(player).receiveResult(pick, 1, new Intent()
                .putExtra("intentkey_mark", "/sdcard/Aku/output_audio/piano_01.mp3").putExtra("intentkey_value", "钢琴曲 01"));

        Intent music = shadowOf(app).getNextStartedService();
        assertEquals(PlayerService.class.getName(), music.getComponent().getClassName());
        // The music must reach PlayerService unchanged, as the url extra taken from the picker's
        // result.
        assertEquals("/sdcard/Aku/output_audio/piano_01.mp3", music.getStringExtra("url"));
        ImageView svga = player.findViewById(R.id.svgaView);
        // The drawable becomes an SVGADrawable only after the template has been loaded and filled
        // in the background, hence the wait.
        EditorSupport.waitFor("the filled template", 10000, () -> svga.getDrawable() instanceof SVGADrawable);
    }
}
