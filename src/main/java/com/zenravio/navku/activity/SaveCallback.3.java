package com.zenravio.navku.activity;

import com.zenravio.navku.callback.ResultCallback;

import d.c.a.e_2;

    /**
     * Last step of the background compose. It flags the slot list as changed, refreshes the slot
     * adapter and re-renders the preview with the new loacalPath. Text is drawn only while the
     * music switch is on.
     */
    class SaveCallback implements ResultCallback {

        final MaskLoadListener listener;

        SaveCallback(MaskLoadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSaved(Object obj) {
            ((BackgroundComposer)listener.composer).activity.loadedFromCache = true;
            ((BackgroundComposer)listener.composer).activity.pipItemAdapter.notifyDataSetChanged();

            e_2 gson1 = new e_2();

            String save12 = gson1.r(((BackgroundComposer)listener.composer).activity.pipItems);

            ((BackgroundComposer)listener.composer).activity.renderSvga(((BackgroundComposer)listener.composer).activity.activeSvgaView, ((BackgroundComposer)listener.composer).activity.pipProject.respath, ((BackgroundComposer)listener.composer).activity.pipItems, ((BackgroundComposer)listener.composer).activity.videoItems, ((BackgroundComposer)listener.composer).activity.musicSwitch.isChecked());
        }
    }
