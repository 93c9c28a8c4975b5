// Stands for the GDT/YLH ad SDK's UnifiedInterstitialAD: loadAD answers "no ad" (onNoAD, on the main thread);
// there is never an ad to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "暂无广告")));
    }

    public void show() {
    }
}
