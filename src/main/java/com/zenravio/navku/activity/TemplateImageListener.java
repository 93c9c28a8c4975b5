/*
 * Middle step of replacing a slot picture. When the slot's template image loads, it starts a
 * second Glide load of the cropped picture at path. The template bitmap goes to
 * MaskedResourceListener, which also reads activity and index from this object.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class TemplateImageListener implements RequestListener<Bitmap> {

    final SvgePriviewActivity activity;
    final String path;
    final int index;

    TemplateImageListener(SvgePriviewActivity activity, String path, int index) {
        this.activity = activity;
        this.path = path;
        this.index = index;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resourceBitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
        // Returning false lets Glide deliver the template to its own target. A failed load of
        // either image leaves the slot unchanged.
        Glide.with(activity).asBitmap().load(path).listener(new MaskedResourceListener(this, resourceBitmap)).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        return false;
    }
}
