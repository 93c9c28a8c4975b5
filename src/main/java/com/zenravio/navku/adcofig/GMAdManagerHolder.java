/*
 * Sets up the ad SDK: init builds a configuration from the app's name, hands it to the SDK, then
 * starts the SDK and logs either its ready state or the failure code and message; get returns the
 * SDK's ad manager.
 */
package com.zenravio.navku.adcofig;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenravio.navku.R;

public class GMAdManagerHolder {

  private static boolean sInit;

  public static TTAdManager get() {
    return TTAdSdk.getAdManager();
  }

  public static void init(Context context) {
    doInit(context);
  }

  // Initializes the ad SDK and starts it, logging the result
  private static void doInit(Context context) {
    // The SDK is initialized with the built config before start is called, so starting runs with
    // these settings.
    TTAdSdk.init(context,buildConfig(context));
    TTAdSdk.start(new TTAdSdk.Callback() {
      @Override
      public void success() {
        Log.e("npc", "success: " + TTAdSdk.isSdkReady());
      }

      @Override
      public void fail(int code, String msg) {
        Log.e("JZJ", "fail:  code = " + code + " msg = " + msg);
      }
    });
  }

  /**
   * Builds the SDK settings once per call, reading the app name from string resources.
   */
  private static TTAdConfig buildConfig(Context context){
    return new TTAdConfig.Builder()
            .appId("YOUR_APP_ID")
            .appName(context.getString(R.string.app_name))
            .titleBarTheme(1)
            .allowShowNotify(true)
            .directDownloadNetworkType(4, 3)
            .supportMultiProcess(true)
            .customController(new TTNpcController() {
                // Overrides location access only to defer to the parent controller, so its
                // behavior is unchanged.
                @Override
                public boolean isCanUseLocation() {
                    return super.isCanUseLocation();
                }
            })
            .build();
  }

}
