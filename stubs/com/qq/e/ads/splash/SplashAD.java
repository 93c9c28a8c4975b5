// Stands for the GDT/YLH ad SDK's SplashAD: showAd answers "no ad" (onNoAD, on the main thread) and shows nothing.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "暂无广告")));
    }
}
