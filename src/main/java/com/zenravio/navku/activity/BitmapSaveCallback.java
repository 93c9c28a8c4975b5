/*
 * Runs when the callback given to BaseActivity.subscribeOnMainThread fires. It writes the frame as
 * a PNG into the cache through the activity, then starts the crop screen on that file, and it
 * ignores the result argument.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zenravio.navku.callback.ResultCallback;

import java.io.File;

class BitmapSaveCallback implements ResultCallback {
    final BitmapReadyListener listener;
    final Bitmap bitmap;

    BitmapSaveCallback(BitmapReadyListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void onResult(Object o) {
        String bitmapPath = listener.activity.saveBitmapToCache(bitmap, listener.path);
        listener.activity.startCrop(Uri.fromFile(new File(bitmapPath)));
    }
}
