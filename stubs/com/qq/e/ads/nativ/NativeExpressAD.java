// Stands for the GDT/YLH ad SDK's NativeExpressAD: loadAD answers "no ad" (onNoAD, on the main thread).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD(int count) {
        // Always answers onNoAD on the main thread; the real SDK requests ads and can call
        // onADLoaded.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "暂无广告")));
    }
}
