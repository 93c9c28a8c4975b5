// Stands for the Pangle/CSJ ad SDK's TTAdManager: makes the TTAdNative that loads ads (see TTAdSdk: never any).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
