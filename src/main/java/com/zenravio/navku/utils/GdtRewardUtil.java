package com.zenravio.navku.utils;

import android.app.Activity;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.callback.ObjectCallBack;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tdpanda.npclib.www.util.LogUtil;

import java.util.Map;

/**
 * Loads a rewarded video and shows it as soon as loading finishes. The callback receives 1 only for
 * a reward, and 0 when no ad can be shown.
 */
public class GdtRewardUtil {

    RewardVideoAD rewardVideoAD;
    boolean adLoaded = false;

    /**
     * @param activity 上下文
     * @param posID    广告id
     */
    public void initRewareVideo(Activity activity, String posID, ObjectCallBack objectCallBack) {
        int policyAgreed = Sharedpreference.getinitstance(activity).getint("prolcy_20221134");
        AKuApp application = (AKuApp) activity.getApplication();
        // With a stored value of 0 no SDK init or load happens, so no reward can be earned.
        if (policyAgreed == 0) {
            objectCallBack.callBack(0);
            return;
        }
        application.initAdSdk();
        rewardVideoAD = new RewardVideoAD(activity, posID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Set first because showRewareVideo refuses to show until this flag is true.
                adLoaded = true;
                showRewareVideo();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                objectCallBack.callBack(1);

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onError(AdError adError) {
                objectCallBack.callBack(0);
            }
        }, true);
        rewardVideoAD.loadAD();
    }

    /**
     * 显示广告
     */
    private void showRewareVideo() {
        if (!adLoaded || rewardVideoAD == null) {
            LogUtil.LogInfo("npc_ad", "成功加载广告后再进行广告展示！");
            return;
        }
        rewardVideoAD.showAD();
    }
}
