package com.zenravio.navku.pag;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.zenravio.navku.model.CategoryResponse;
import com.zenravio.navku.model.WallpaperItem;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the PAG tests share: a PAG template from the hot feed, waiting, laying out a slot strip. */
final class PagTemplates {
    private PagTemplates() {
    }

    /** The first PAG template of the hot feed (three picture slots and a text), as HotResFragment reads it. */
    static WallpaperItem pagTemplate() throws Exception {
        try (InputStream in = new URL("http://api.example/phpservice/app/v4/kyHomeCenterResData.php?page=0&type=0").openStream()) {
            CategoryResponse r = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), CategoryResponse.class);
            for (WallpaperItem w : r.data.get(0).arrData) {
                if (w.isPag == 1) {
                    return w;
                }
            }
        }
        throw new AssertionError("no PAG template in the hot feed");
    }

    /** Runs the main looper until the app's background work (downloads, Glide, the encoder) makes done true. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 3000 && !ok; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            ok = done.getAsBoolean();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", ok);
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 200);
    }
}
