package com.zenravio.navku.image;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a picture and gives blurred copies of it for backgrounds. A copy is made once per blur
 * strength and then reused, so it may be asked for on every frame.
 */
public class BitmapHolder {

    private final Bitmap bitmap;
    private final Map<Integer, Bitmap> blurred = new HashMap<>();

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The picture shrunk by about blur/2 and scaled back to its own size with filtering, which
     * blurs it: 0 gives the picture itself, 30 a soft background, 70 hardly more than colours.
     */
    public Bitmap getScaledBitmap(int blur) {
        if (bitmap == null || blur <= 0) {
            return bitmap;
        }
        Bitmap copy = blurred.get(blur);
        if (copy == null) {
            int factor = Math.max(2, blur / 2);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / factor),
                    Math.max(1, bitmap.getHeight() / factor), true);
            copy = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
            blurred.put(blur, copy);
        }
        return copy;
    }
}
