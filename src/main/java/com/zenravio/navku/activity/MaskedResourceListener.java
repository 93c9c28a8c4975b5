/*
 * Final step of replacing a slot picture. Once the cropped picture loads, it is clipped to the
 * template's shape by applyMask and written to a new temporary PNG. The file path is stored on the
 * slot at TemplateImageListener's index, and SaveCallback is then queued.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class MaskedResourceListener implements RequestListener<Bitmap> {

    final TemplateImageListener callbackListener;
    final Bitmap templateBitmap;

    MaskedResourceListener(TemplateImageListener callbackListener, Bitmap templateBitmap) {
        this.callbackListener = callbackListener;
        this.templateBitmap = templateBitmap;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
        Bitmap maskedBitmap = callbackListener.activity.applyMask(bitmap, templateBitmap);
        String imagePath = callbackListener.activity.saveTempBitmap(maskedBitmap);
        callbackListener.activity.imageItems.get(callbackListener.index).loacalPath = imagePath;
        // The slot path is set before SaveCallback is queued because SaveCallback serialises and
        // re-renders imageItems and must see the new loacalPath.
        BaseActivity.subscribeOnMainThread("", new SaveCallback(this));
        return false;
    }
}
