/*
 * Shows one interstitial ad per showInterstitialAd call. After two stored preference checks pass,
 * it initializes the ad SDK through the application, picks a TTAdNative slot id, loads one express
 * interstitial and shows it once rendering succeeds. When that load errors or returns no ads,
 * showFallbackAd loads a UnifiedInterstitialAD instead, which shows itself in onADReceive unless
 * the activity is finishing. The adNative and interstitialAd fields hold the latest request's
 * objects and each new request overwrites them. getInstance creates the single shared instance
 * lazily.
 */
package com.zenravio.navku.ads;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jyx.uitl.AdViewControl;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.List;

public class AdManager {
    /**
     * Recreated by loadToutiaoAd before every express load. loadExpressAd reads it, so it must be
     * set first.
     */
    private TTAdNative adNative;
    /**
     * Assigned inside createInterstitial so that the listener's onADReceive can reach the ad that
     * is being loaded.
     */
    UnifiedInterstitialAD interstitialAd;
    public static AdManager instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static AdManager getInstance(){
        if(instance==null){
            instance = new AdManager();
        }
        return  instance;
    }

    /**
     * Attaches callbacks to a loaded express ad. On click it passes this slot id to
     * AdViewControl.setAdviewOnclick, and showInterstitialAd later checks that pair when it picks
     * a slot. On render success it shows the ad over the activity. A download listener that only
     * logs is added just for ads whose interaction type is download.
     */
    private void bindExpressAd(final Activity activity, TTNativeExpressAd ad, String codeId) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtil.LogError("jzj","广告关闭");
            }

            @Override
            public void onAdClicked(View view, int type) {
                // Uses the same app id and slot id pair that showInterstitialAd passes to
                // getIsAdviewOnclick.
                AdViewControl.setAdviewOnclick(activity,"YOUR_PANGLE_APP_ID",codeId);
                LogUtil.LogError("jzj","广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtil.LogError("jzj","onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.LogError("jzj","onRenderFail"+msg);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtil.LogError("jzj","渲染成功");
                // Showing waits until rendering is done. loadExpressAd calls render() only after
                // this listener is bound.
                ad.showInteractionExpressAd(activity);
            }
        });

        // Ads that are not downloads need no download listener, so binding ends here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtil.LogInfo("jzj", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.LogInfo("jzj", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtil.LogInfo("jzj", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtil.LogInfo("jzj", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtil.LogInfo("jzj", "onInstalled");
            }
        });
    }

    /**
     * Requests one interaction express ad, 300 by 200, for codeId and renders it when it loads. An
     * error callback, a null list and an empty list all end in showFallbackAd.
     */
    private void loadExpressAd(final Activity activity, final String codeId) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 200)
                .build();
        // Relies on adNative, which loadToutiaoAd sets just before calling this method.
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.LogError("jzj",msg+"====="+code);

                showFallbackAd(activity);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtil.LogError("jzj","onNativeExpressAdLoad");
                if (ads == null || ads.size() == 0) {
                    showFallbackAd(activity);
                    return;
                }
                // Only the first ad is used, which matches setAdCount(1).
                TTNativeExpressAd ad = ads.get(0);
                // Binding comes before render() so that the render callbacks reach the listener
                // that shows the ad.
                bindExpressAd(activity,ad,codeId);
                ad.render();
            }
        });
    }


    /**
     * Builds a UnifiedInterstitialAD for postId and stores it in interstitialAd before returning
     * it, so onADReceive shows that same object when the load completes.
     */
    private UnifiedInterstitialAD createInterstitial(Activity activity, String postId) {
        return interstitialAd = new UnifiedInterstitialAD(activity, postId, new UnifiedInterstitialADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // A failed fallback load is only logged; nothing else is tried.
                LogUtil.LogError("jzj",adError.getErrorMsg()+"===gdtonNoAD==="+adError.getErrorCode());
            }


            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADReceive() {
                // Skips showing when the activity is finishing. Any exception from show() is
                // caught and printed, so it does not propagate out of the callback.
                try {
                    if (!activity.isFinishing())
                        interstitialAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
    }
    /**
     * 加载全屏的广点通广告
     */
    private void loadInterstitial(Activity activity, String id) {
        // createInterstitial must run before loadAD so that interstitialAd already points at this
        // ad when onADReceive fires.
        UnifiedInterstitialAD gdtAD = createInterstitial(activity, id);
        gdtAD.loadAD();
    }

    /**
     * 加载头条插屏广告
     * @param activity
     * @param codeId
     */
    private void loadToutiaoAd(Activity activity, String codeId) {
        LogUtil.LogError("jzj","showInterAd");
        // Creates a fresh TTAdNative for each request. AdSdkHelper.getAdManager throws a
        // RuntimeException unless AdSdkHelper.init has already run.
        adNative = AdSdkHelper.getAdManager().createAdNative(activity);
        loadExpressAd(activity,codeId);
    }

    /**
     * Returns without loading anything unless the boolean preference is true and the int
     * preference equals 1. It then checks slots 1, 2 and 3 in that order and loads the first slot
     * whose getIsAdviewOnclick check returns false. Example: slot 1 returns true and slot 2
     * returns false, so slot 2 loads and slot 3 is never checked.
     */
    public void showInterstitialAd(Activity activity){
        if (!Sharedpreference.getinitstance(activity).getBooleanf("view_mark_20211024")) {
            return;
        }

        if (1 != SharedpreferenceUtils.getInitstance(activity).getInt("prolcy_20211024") ){
            return;
        }

        ((AKuApp) activity.getApplication()).initAdSdk();
        if (!AdViewControl.getIsAdviewOnclick(activity, "YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SLOT_ID_1")) {
            loadToutiaoAd(activity,"YOUR_PANGLE_SLOT_ID_1");
            return;
        }

        if (!AdViewControl.getIsAdviewOnclick(activity, "YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SLOT_ID_2")) {
            loadToutiaoAd(activity,"YOUR_PANGLE_SLOT_ID_2");
            return;
        }

        if (!AdViewControl.getIsAdviewOnclick(activity, "YOUR_PANGLE_APP_ID", "YOUR_PANGLE_SLOT_ID_3")) {
            loadToutiaoAd(activity,"YOUR_PANGLE_SLOT_ID_3");
            return;
        }

        // All three checks returned true, so the rotation starts again at slot 1.
        loadToutiaoAd(activity,"YOUR_PANGLE_SLOT_ID_1");//默认显示第一个

    }


    /**
     * Loads the UnifiedInterstitialAD fallback. loadExpressAd calls it when the express load
     * fails, and it is public so callers can also use it directly.
     */
    public void showFallbackAd(Activity activity) {
        loadInterstitial(activity,"YOUR_GDT_INTERSTITIAL_ID");

    }

}
