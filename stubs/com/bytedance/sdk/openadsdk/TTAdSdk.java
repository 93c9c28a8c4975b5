// Stands for the Pangle/CSJ ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk, not served here; an ad service that
// cannot run here). Starting succeeds; its manager's TTAdNative answers every load with "no ad" (onError, on the
// main thread), so no ad is ever shown and no reward granted.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "暂无广告";

    private static boolean ready;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdNative NO_AD_NATIVE = new TTAdNative() {
        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            onMain(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            onMain(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            onMain(() -> listener.onError(NO_AD, NO_AD_MSG));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            onMain(() -> listener.onError(NO_AD, NO_AD_MSG));
        }
    };

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_AD_NATIVE;
        }
    };

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        ready = true;
        onMain(callback::success);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        ready = true;
        onMain(callback::success);
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
