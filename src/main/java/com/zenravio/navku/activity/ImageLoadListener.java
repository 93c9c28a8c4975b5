/*
 * Performs the first step of replacing one image slot. Once Glide delivers the slot's template
 * bitmap, it starts a second Glide load of the user's cropped image at path. It then hands the
 * template to PagBitmapReadyListener, which masks that image with it. index is the slot's position
 * in the activity's list.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class ImageLoadListener implements RequestListener<Bitmap> {
    final VideoPAGPriviewActivity activity;
    final String path;
    final int index;

    ImageLoadListener(VideoPAGPriviewActivity activity, String path, int index) {
        this.activity = activity;
        this.path = path;
        this.index = index;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Glide.with(activity).asBitmap().load(path).
                listener(new PagBitmapReadyListener(this, resource)).
                into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // Returning false lets Glide still deliver the template bitmap to its own target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }
}
