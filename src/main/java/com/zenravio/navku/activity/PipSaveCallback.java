package com.zenravio.navku.activity;

import com.google.gson.Gson;
import com.jyx.uitl.FileCache;
import com.zenravio.navku.callback.ResultCallback;

    /**
     * Last step of the background compose. It flags the slot list as changed, refreshes the slot
     * adapter, stores the slots under resid + cacheKeySuffix for the next open and re-renders the
     * preview with the new loacalPath. Text is drawn only while the music switch is on.
     */
    class PipSaveCallback implements ResultCallback {

        final MaskLoadListener listener;

        PipSaveCallback(MaskLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(Object obj) {
            ((BackgroundComposer)listener.composer).activity.loadedFromCache = true;
            ((BackgroundComposer)listener.composer).activity.pipItemAdapter.notifyDataSetChanged();

            Gson gson1 = new Gson();

            String save12 = gson1.toJson(((BackgroundComposer)listener.composer).activity.pipItems);
            FileCache.saveFile(listener.composer.activity, save12, listener.composer.activity.pipProject.resid + listener.composer.activity.cacheKeySuffix);

            ((BackgroundComposer)listener.composer).activity.renderSvga(((BackgroundComposer)listener.composer).activity.activeSvgaView, ((BackgroundComposer)listener.composer).activity.pipProject.respath, ((BackgroundComposer)listener.composer).activity.pipItems, ((BackgroundComposer)listener.composer).activity.videoItems, ((BackgroundComposer)listener.composer).activity.musicSwitch.isChecked());
        }
    }
