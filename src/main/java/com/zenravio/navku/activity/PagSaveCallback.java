/*
 * Finishes an image-slot replacement on the main thread. It marks the activity as edited, which
 * unlocks its video button, and refreshes the thumbnails. It then writes the whole image list as
 * JSON to a file named from the resource id plus cacheName, and re-renders the PAG preview so the
 * new local path is used.
 */
package com.zenravio.navku.activity;

import com.jyx.uitl.FileCache;
import com.zenravio.navku.callback.ResultCallback;

import com.google.gson.Gson;

class PagSaveCallback implements ResultCallback {
    final PagBitmapReadyListener bitmapReadyListener;

    PagSaveCallback(PagBitmapReadyListener bitmapReadyListener) {
        this.bitmapReadyListener = bitmapReadyListener;
    }

    @Override
    public void onResult(Object o) {
        bitmapReadyListener.imageLoadListener.activity.loadedFromCache = true;
        bitmapReadyListener.imageLoadListener.activity.adapter.notifyDataSetChanged();
        Gson gson = new Gson();
        String json = gson.toJson(bitmapReadyListener.imageLoadListener.activity.list);
        // bindViews reads this file on the next start, so replaced images survive reopening the
        // screen until openMadePage deletes it.
        FileCache.saveFile(bitmapReadyListener.imageLoadListener.activity, json,
                bitmapReadyListener.imageLoadListener.activity.bean.resid + bitmapReadyListener.imageLoadListener.activity.cacheName);
        bitmapReadyListener.imageLoadListener.activity.renderComposition(
                bitmapReadyListener.imageLoadListener.activity.videoPath,
                bitmapReadyListener.imageLoadListener.activity.list,
                bitmapReadyListener.imageLoadListener.activity.textlist, bitmapReadyListener.imageLoadListener.activity.switchButton.isChecked());
    }
}
