// Stands for libpag 4.x's PAGImage: an image to put into a PAGFile's image slot.
package org.libpag;

import android.graphics.Bitmap;

public class PAGImage {
    final Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap);
    }
}
