// Stands for the GDT/YLH ad SDK's RewardVideoAD: loadAD answers "no ad" (onError, on the main thread); there is
// never a video to show nor a reward.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "暂无广告")));
    }

    public void showAD() {
    }
}
