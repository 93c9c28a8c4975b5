/*
 * Drives the CropImage screen end to end. A blank picture is written to the cache folder, the
 * screen is started with it and an aspect ratio, and the save button is clicked. The size of the
 * file named in the result is then read back without decoding its pixels.
 */
package com.jyx.view.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenravio.navku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CropImageTest {

    /** A 400x200 picture cropped to 9:16 comes back as a 112x200 file under "image-path". */
    @Test
    public void returnsCroppedFileWithAskedAspect() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.png");
        // ImageIO writes the 400x200 PNG on the plain JVM, without Android APIs.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", src);
        // The ratio 720:1280 is 9:16. The full 200-pixel height gives 200 * 9 / 16 = 112.5 pixels
        // of width, and the test expects 112.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", Uri.fromFile(src))
                .putExtra("scale", true)
                .putExtra("aspectX", 720)
                .putExtra("aspectY", 1280);
        Activity crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        crop.findViewById(R.id.jyx_crop_save).performClick();

        ShadowActivity shadow = shadowOf(crop);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The result carries the output as a String path, while the input went in as a Uri.
        BitmapFactory.decodeFile(shadow.getResultIntent().getStringExtra("image-path"), bounds);
        assertEquals(112, bounds.outWidth);
        assertEquals(200, bounds.outHeight);
    }
}
