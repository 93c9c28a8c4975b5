package com.zenravio.navku.pag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jyx.uitl.FileCache;
import com.jyx.view.crop.CropImage;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.TestServer;
import com.zenravio.navku.activity.DisplayVideoActivity;
import com.zenravio.navku.activity.MadePAGVideoActivity;
import com.zenravio.navku.activity.VideoPAGPriviewActivity;
import com.zenravio.navku.model.WallpaperItem;
import com.zenravio.navku.multiImageSelector.bean.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** The PAG template editor: open, replace a picture, make the video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPAGPriviewActivityTest {
    private static final int GREEN = 0xFF00C853;

    @Before
    public void setUp() {
        TestServer.start();
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(1 << 18, 1 << 18, (in, out) -> out.put(in)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AKuApp.storagePermissions);
    }

    private static VideoPAGPriviewActivity open(WallpaperItem item) throws Exception {
        VideoPAGPriviewActivity a = Robolectric.buildActivity(VideoPAGPriviewActivity.class,
                new Intent().putExtra("intentkey_mark", item)).setup().get();
        File pag = new File(AKuApp.getAkuDir(a), FileCache.getFileName(item.respath));
        PagTemplates.idleUntil(pag::exists);
        return a;
    }

    /** Drops what other screens started, up to the first start of the class asked for. */
    private static Intent started(ShadowActivity sa, Class<?> cls) {
        Intent i;
        while ((i = sa.getNextStartedActivity()) != null && !i.getComponent().getClassName().equals(cls.getName())) {
        }
        return i;
    }

    @Test
    @Config(shadows = {EncoderSurface.Codec.class, EncoderSurface.Frames.class})
    public void replacedPictureGoesIntoTheMadeVideo() throws Exception {
        WallpaperItem item = PagTemplates.pagTemplate();
        VideoPAGPriviewActivity a = open(item);
        ShadowActivity sa = shadowOf(a);

        RecyclerView slots = a.findViewById(R.id.mRecyclerView);
        PagTemplates.layout(slots);
        slots.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = sa.getNextStartedActivityForResult();
        assertEquals(0, picker.requestCode);

        File photo = new File(a.getCacheDir(), "photo.png");
        Bitmap green = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        green.eraseColor(GREEN);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ArrayList<Image> chosen = new ArrayList<>();
        chosen.add(new Image(photo.getPath(), photo.getName(), 0, Uri.fromFile(photo)));
        sa.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", chosen));

        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        PagTemplates.idleUntil(() -> (crop[0] = sa.getNextStartedActivityForResult()) != null);
        assertEquals(111, crop[0].requestCode);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop[0].intent).setup().get();
        cropper.findViewById(R.id.jyx_crop_save).performClick();
        sa.receiveResult(crop[0].intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        PagTemplates.idleUntil(() -> com.jyx.uitl.FileCache.fileexist(a, item.resid + "svgaSignerName_1"));

        a.findViewById(R.id.video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent make = started(sa, MadePAGVideoActivity.class);
        MadePAGVideoActivity m = Robolectric.buildActivity(MadePAGVideoActivity.class, make).setup().get();
        Intent[] shown = new Intent[1];
        PagTemplates.idleUntil(() -> (shown[0] = started(shadowOf(m), DisplayVideoActivity.class)) != null);

        File video = new File(shown[0].getStringExtra("intentkey_value"));
        assertTrue(video.length() > 0);
        assertEquals(2, new File(AKuApp.getVideoDir(m)).list().length);
        // The file holds the encoder's samples as Robolectric's muxer writes them, here the frames as PNG. The first
        // shows the user's picture in the first slot (60,50 240x140) and the template's grey in the second.
        Bitmap frame;
        try (InputStream in = new FileInputStream(video)) {
            frame = BitmapFactory.decodeStream(in);
        }
        assertEquals(GREEN, frame.getPixel(180, 120));
        assertEquals(0xFF888888, frame.getPixel(180, 280));
    }

    @Test
    public void makeIsRefusedUntilAPictureIsReplaced() throws Exception {
        VideoPAGPriviewActivity a = open(PagTemplates.pagTemplate());
        a.findViewById(R.id.video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请至少替换一张图片", ShadowToast.getTextOfLatestToast());
        assertNull(started(shadowOf(a), MadePAGVideoActivity.class));
    }
}
