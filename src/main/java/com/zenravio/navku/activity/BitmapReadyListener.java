/*
 * Handles the outcome of the Glide bitmap request made by VideoAddBlackActivity.loadImageAsBitmap.
 * On success it wraps the decoded frame and the activity's source path in a BitmapSaveCallback,
 * which saves the frame and opens the crop screen. On failure it only logs.
 */
package com.zenravio.navku.activity;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tdpanda.npclib.www.util.LogUtil;

class BitmapReadyListener implements RequestListener<Bitmap> {
    /**
     * The owning screen and the path the bitmap came from, both read later by BitmapSaveCallback.
     */
    final VideoAddBlackActivity activity;
    final String path;

    BitmapReadyListener(VideoAddBlackActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        LogUtil.LogError("AppLog", "========onLoadFailed==========");
        // Returning false lets Glide go on to notify its target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        LogUtil.LogError("AppLog", "========onResourceReady==========");
        BaseActivity.subscribeOnMainThread("", new BitmapSaveCallback(this, resource));
        return false;
    }
}
