// Stands for SVGAPlayer-Android 2.1.x's SVGAParser (com.opensource.svgaplayer; the library is not served here).
// Reads an SVGA 1.x template (a zip of movie.spec JSON and one <key>.png per image key) from a URL on a worker
// thread and answers on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /**
     * Each call downloads the URL again, whereas the library keeps a downloaded template in its
     * cache directory and reuses it for the same URL.
     */
    public void parse(final URL url, final ParseCompletion callback) {
        new Thread() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                try (InputStream in = url.openStream()) {
                    entity = decode(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final SVGAVideoEntity videoItem = entity;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (videoItem != null) {
                        callback.onComplete(videoItem);
                    } else {
                        callback.onError();
                    }
                });
            }
        }.start();
    }

    /** The name later versions give parse. */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        parse(url, callback);
    }

    /**
     * Only the 1.x zip layout is understood; a 2.x file, which the library reads as compressed
     * protobuf, yields no movie.spec here and ends in onError.
     */
    private static SVGAVideoEntity decode(InputStream in) throws Exception {
        String spec = null;
        Map<String, Bitmap> files = new HashMap<>();
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                continue;
            }
            String name = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
            byte[] bytes = readEntry(zip);
            if (name.equals("movie.spec")) {
                spec = new String(bytes, StandardCharsets.UTF_8);
            } else if (name.endsWith(".png")) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    files.put(name.substring(0, name.length() - 4), bitmap);
                }
            }
        }
        if (spec == null) {
            throw new IOException("no movie.spec in the template");
        }
        return new SVGAVideoEntity(new JSONObject(spec), files);
    }

    private static byte[] readEntry(ZipInputStream zip) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = zip.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
