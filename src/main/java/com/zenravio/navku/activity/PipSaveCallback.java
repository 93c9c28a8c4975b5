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
            listener.composer.activity.loadedFromCache = true;
            listener.composer.activity.pipItemAdapter.notifyDataSetChanged();

            Gson gson = new Gson();

            String json = gson.toJson(listener.composer.activity.pipItems);
            FileCache.saveFile(listener.composer.activity, json, listener.composer.activity.pipProject.resid + listener.composer.activity.cacheKeySuffix);

            listener.composer.activity.renderSvga(listener.composer.activity.activeSvgaView, listener.composer.activity.pipProject.respath, listener.composer.activity.pipItems, listener.composer.activity.textItems, listener.composer.activity.musicSwitch.isChecked());

        }
    }
