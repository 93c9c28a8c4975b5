/*
 * Initializes TTAdSdk with a fixed config and hands out its TTAdManager. Only the first init call
 * reaches TTAdSdk.init, because the static initialized flag is set right after that call without
 * waiting for the success or fail callback. getAdManager throws a RuntimeException until init has
 * run.
 */
package com.zenravio.navku.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenravio.navku.R;

public class AdSdkHelper {
    /**
     * Guards initSdk so that repeated init calls do nothing, and lets getAdManager refuse to hand
     * out a manager before init.
     */
    private static boolean initialized;

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true) // 使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) // 允许通知栏提示
                .allowShowPageWhenScreenLock(true) // 允许在锁屏界面展示广告
                .directDownloadNetworkType(4, 3) // 允许直接下载的网络类型
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
    }

    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                }
            });
            initialized = true;
        }
    }

    /**
     * Fails fast instead of returning a manager before init has been called.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        initSdk(context);
    }
}
