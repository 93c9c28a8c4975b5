package com.zenravio.navku.activity.editvideo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a small frame image (one cell of the clip screen's frame strip) for display.
 */
public class ThumbnailLoader {

    /**
     * Returns null when the file is missing or is not an image.
     */
    public static Bitmap getThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Two bytes a pixel is enough for a thumbnail.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }
}
