/*
 * The first Glide listener in the slot-replacement chain. Once the slot's own image has loaded, it
 * loads imageUrl (the user's cropped picture) at original size. It then passes both bitmaps to a
 * MaskLoadListener, which composites them into slot index of activity.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

    class BackgroundComposer implements RequestListener<Bitmap> {

        final VideoPIPPreViewActivity activity;
        final String imageUrl;
        final int index;


        BackgroundComposer(VideoPIPPreViewActivity activity, String imageUrl, int selectedIndex) {
            this.activity = activity;
            this.imageUrl = imageUrl;
            this.index = selectedIndex;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // Returning false lets Glide handle the failure in its usual way. Nothing else is
            // started, so the slot keeps its earlier picture.
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target1, DataSource dataSource, boolean isFirstResource) {
            //加载替换图
            Glide.with(activity)
                    .asBitmap()
                    .load(imageUrl)
                    .listener(new MaskLoadListener(this, resource))
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            return false;
        }

    }
