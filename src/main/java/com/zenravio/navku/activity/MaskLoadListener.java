/*
 * The second step of the slot-replacement chain. With the user's picture loaded, it masks that
 * picture by the slot image from BackgroundComposer and writes the result to a new PNG. It then
 * points the chosen slot's loacalPath at that file. Finally it gives a PipSaveCallback to
 * subscribeOnMainThread, which refreshes the list, stores it and re-renders the preview.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

    class MaskLoadListener implements RequestListener<Bitmap> {

        final Bitmap mask;
        final BackgroundComposer composer;

        MaskLoadListener(BackgroundComposer composer, Bitmap mask) {
            this.composer = composer;
            this.mask = mask;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            // composeBitmaps swaps its arguments, so mask supplies the shape and resource is drawn
            // into it through SRC_IN.
            Bitmap composed = this.composer.activity.composeBitmaps(resource, mask);
            String savePath = this.composer.activity.saveCropToFile(composed);
            // composer.index was fixed when applyBackground ran, so a later change to
            // selectedIndex does not redirect this write.
            composer.activity.pipItems.get(composer.index).loacalPath = savePath;
            BaseActivity.subscribeOnMainThread("", new PipSaveCallback(this));
            return false;
        }
    }
