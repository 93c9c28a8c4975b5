/*
 * Fetches a splash ad, shows it in a given container and reports back through a callback.
 * fetchSplashAD stores the callback and calls it with 0 at once when the stored int flag is 0.
 * Otherwise it initializes the ad SDK and shows a splash ad with this object as listener and the
 * given fetch timeout. The callback gets 0 both on dismissal and when no ad is available, and
 * every other event is only logged.
 */
package com.zenravio.navku.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenravio.navku.AKuApp;
import com.zenravio.navku.callback.ObjectCallBack;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

/**
 * 开屏
 */
public class GdtSplashUtil implements SplashADListener {

    /**
     * Set at the start of each fetch, so both the early return and the later listener callbacks
     * reach the latest caller.
     */
    ObjectCallBack mObjectCallBack;

    /**
     * 参数说明：
     * adContainer: 用以展示开屏广告的ViewGroup。
     * posId: 广告位ID
     * fetshDelay: 拉取广告的超时时长
     */
    public void fetchSplashAD(Activity activity, final ViewGroup adContainer, String posId, int fetshDelay, ObjectCallBack objectCallBack) {
        LogUtil.LogError("npc_ad", "=fetchSplashAD====");
        this.mObjectCallBack = objectCallBack;
        int policyAgreed = SharedpreferenceUtils.getInitstance(activity).getInt("prolcy_20221134");
        AKuApp application = (AKuApp) activity.getApplication();
        // With 0 stored, the SDK is never initialized and the callback runs before the method
        // returns.
        if (policyAgreed == 0) {
            this.mObjectCallBack.callBack(0);
            return;
        }
        application.initAdSdk();
        //活动自己的实例，并且传入广告的相关信息
        new SplashAD(activity, posId, this, fetshDelay).showAd(adContainer);


    }

    @Override
    public void onADDismissed() {
        LogUtil.LogError("npc_ad", "=onADDismissed====");
        // This is the same value onNoAD sends, so the caller cannot tell a dismissed ad from a
        // missing one.
        mObjectCallBack.callBack(0);

    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.LogError("npc_ad", "=onNoAD====");
        mObjectCallBack.callBack(0);

    }

    @Override
    public void onADPresent() {
        LogUtil.LogError("npc_ad", "=onADPresent====");

    }

    @Override
    public void onADClicked() {
        LogUtil.LogError("npc_ad", "=onADClicked====");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        LogUtil.LogError("npc_ad", "=onADTick====" + millisUntilFinished);
    }

    @Override
    public void onADExposure() {
        LogUtil.LogError("npc_ad", "=onADExposure====");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        LogUtil.LogError("npc_ad", "=onADLoaded====" + expireTimestamp);
    }
}
