package com.zenravio.navku.activity;

import com.jyx.uitl.FileCache;
import com.zenravio.navku.callback.ResultCallback;

import com.google.gson.Gson;

/**
 * Runs after a slot image is saved. It allows export, refreshes the list and stores the image list
 * under resid + signerKey for setupViews to restore. It then re-renders the preview.
 */
class SaveCallback implements ResultCallback {

    final MaskedResourceListener maskedListener;

    SaveCallback(MaskedResourceListener maskedListener) {
        this.maskedListener = maskedListener;
    }

    @Override
    public void onResult(Object result) {
        SvgePriviewActivity activity = maskedListener.callbackListener.activity;
        activity.listLoaded = true;
        activity.imageAdapter.notifyDataSetChanged();
        String resStr = new Gson().toJson(activity.imageItems);
        FileCache.saveFile(activity, resStr, activity.resInfo.resid + activity.signerKey);
        activity.renderSvga(activity.currentSvgaView, activity.resInfo.respath, activity.imageItems, activity.textItems, activity.switchButton.isChecked());
    }
}
