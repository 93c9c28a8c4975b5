package com.zenravio.navku.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

/**
 * Decodes the pictures the editors and the video makers draw: a local file path, or an http(s) URL
 * read on the calling thread. A picture that cannot be read gives null.
 */
public class BitmapDecoder {

    /** Longest side a background is decoded to; it is blurred and stretched over the frame anyway. */
    private static final int BACKGROUND_SIDE = 1280;

    public Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                try (InputStream in = new URL(path).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The same picture as decode gives, made no larger than needed for a background. */
    public Bitmap decodeBackground(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= BACKGROUND_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
