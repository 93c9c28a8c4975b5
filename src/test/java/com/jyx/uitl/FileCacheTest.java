package com.jyx.uitl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCacheTest {

    /** A text kept under a URL key is found, read back and deleted; the file name is the URL's last segment. */
    @Test
    public void textUnderUrlKeyRoundTrips() {
        Context ctx = RuntimeEnvironment.getApplication();
        String key = "http://api.site.example/qupingtu/sreach_v1_dynamicResData.php";
        assertFalse(FileCache.fileexist(ctx, key));
        FileCache.saveFile(ctx, "{\"J_return\":true}", key);
        assertTrue(FileCache.fileexist(ctx, key));
        assertEquals("{\"J_return\":true}", FileCache.readFile(ctx, key));
        FileCache.deleteFile(ctx, key);
        assertFalse(FileCache.fileexist(ctx, key));
        assertEquals("a.ttf", FileCache.getFileName("http://rs1.fontres.example/fonts/a.ttf"));
    }
}
