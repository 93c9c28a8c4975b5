/*
 * Performs the second step of an image-slot replacement. When the user's picture arrives, it is
 * masked by the template bitmap kept from ImageLoadListener and written to a PNG in the activity's
 * cache. That file path is stored on the slot, and the remaining UI work is posted to the main
 * thread through PagSaveCallback.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PagBitmapReadyListener implements RequestListener<Bitmap> {
    final ImageLoadListener imageLoadListener;
    final Bitmap bitmap;

    PagBitmapReadyListener(ImageLoadListener imageLoadListener, Bitmap resource) {
        this.imageLoadListener = imageLoadListener;
        this.bitmap = resource;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        // The user's picture goes first and the template second; blendWithBase returns null when
        // the template is null.
        Bitmap blended = imageLoadListener.activity.blendWithBase(resource, bitmap);
        String path = imageLoadListener.activity.saveBitmapToCache(blended);
        imageLoadListener.activity.list.get(imageLoadListener.index).loacalPath = path;
        BaseActivity.subscribeOnMainThread("", new PagSaveCallback(this));
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
