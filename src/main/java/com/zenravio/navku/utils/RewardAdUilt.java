/*
 * Starts the ad SDK only when two stored preferences allow it, then requests a reward video for a
 * slot id and plays it once the SDK reports the video cached. loadAd sets up three layers of
 * callbacks. The load listener stores the ad and attaches interaction and download listeners to
 * it. The cache callback then shows the ad and drops it. The stored ad, the loaded flag and the
 * download flag are instance fields that these callbacks share. initAdviewVideo only asks the
 * application to start the SDK, and loadAd checks readiness again on its own.
 */
package com.zenravio.navku.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.ads.AdSdkHelper;
import com.zenravio.navku.callback.ObjectCallBack;

/**
 * Loads one reward video for a slot id and reports through ObjectCallBack: 0 when the ad SDK has
 * not started or on a load or playback error, 1 when the reward callback arrives. Each instance
 * holds only one pending ad, so a second load replaces the first.
 */
public class RewardAdUilt {
    /**
     * Slot id constants for the codeId argument of loadAd.
     */
    public static final String Video_POS_1 = "YOUR_REWARD_VIDEO_CODE_ID_1";//激励视频广告
    public static final String Video_POS_2 = "YOUR_REWARD_VIDEO_CODE_ID_2";//激励视频广告

    /**
     * 是否已经回调了下载中状态
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Set in onRewardVideoAdLoad and cleared in onRewardVideoCached, so it holds an ad only
     * between those two callbacks.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Set to false when an ad loads and to true when its video is cached.
     */
    private boolean mIsLoaded = false;
    /**
     * Replaced with a new loader on each loadAd call that passes the readiness check.
     */
    private TTAdNative mTTAdNative;

    /**
     * Starts the SDK only when the stored int is exactly 1 and the stored boolean is true. For
     * example, a true flag with an int of 0 does nothing, and a later loadAd then reports 0 unless
     * the SDK was started elsewhere.
     */
    public void initAdviewVideo(Activity activity){
        int policyAgreed = Sharedpreference.getinitstance(activity).getint("prolcy_20221134");
        boolean showAds = Sharedpreference.getinitstance(activity).getBooleanf("view_mark_20240907");
        if(showAds  &&  policyAgreed == 1){
            ((AKuApp)activity.getApplication()).initAdSdk();
        }
    }
    /**
     * Reports 0 synchronously when the SDK is not ready. Otherwise it returns at once, and every
     * result arrives later through the listeners registered below.
     */
    public void loadAd(final Activity activity, String codeId, final ObjectCallBack objectCallBack) {
        // Checking readiness first means no loader or AdSlot is built while the SDK is down.
        if (!TTAdSdk.isSdkReady()) {
            objectCallBack.callBack(0);
            return;
        }
        //创建TTAdNative对象
        mTTAdNative = AdSdkHelper.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TAG", "Callback --> " + "onError: " + code + ", " + message);
                // No ad is stored on this path, so mttRewardVideoAd keeps whatever it held before.
                objectCallBack.callBack(0);
            }

            @Override
            public void onRewardVideoCached() {
                // Showing happens here rather than in onRewardVideoAdLoad, so playback waits until
                // the video is cached. The null check covers a cache callback that arrives with no
                // stored ad.
                mIsLoaded = true;
                if (mttRewardVideoAd != null) {
                    //在获取到广告后展示
                    mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                }
                // Clearing the field means this path shows each loaded ad at most once.
                mttRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("TAG", "Callback --> " + "onRewardVideoAdLoad");
                // The ad is kept in the field so the later cache callback can show it, and the
                // loaded flag stays false until then.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                // Both listeners are attached here, before the cache callback, so they are in
                // place when the ad is shown.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d("TAG", "Callback --> " + "rewardVideoAd show");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("TAG", "Callback --> " + "rewardVideoAd bar click");

                    }

                    @Override
                    public void onAdClose() {
                        Log.d("TAG", "Callback --> " + "rewardVideoAd close");

                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("TAG", "Callback --> " + "rewardVideoAd complete");

                    }

                    @Override
                    public void onVideoError() {
                        Log.e("TAG", "Callback --> " + "rewardVideoAd error");
                        // A playback failure reports 0 through the same callback that reports the
                        // reward.
                        objectCallBack.callBack(0);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String result ="verify:" + rewardVerify +" amount:" + rewardAmount +" name:" + rewardName +" errorCode:" + errorCode +" errorMsg:" + errorMsg;
                        Log.e("TAG", "Callback --> " + result);
                        // Reports 1 on every call of this method, whatever rewardVerify and
                        // errorCode hold; those values are only logged.
                        objectCallBack.callBack(1);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TAG", "Callback --> " + "rewardVideoAd has onSkippedVideo");
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });
                // Progress is only logged, and mHasShowDownloadActive records whether an active
                // download has been seen.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Clears the flag so that the next active callback counts as the first one
                        // again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // The flag turns true on the first active progress callback and stays true
                        // until onIdle clears it.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;

                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }

            // This overload does nothing; the no-argument onRewardVideoCached is the one that
            // shows the ad.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

}
