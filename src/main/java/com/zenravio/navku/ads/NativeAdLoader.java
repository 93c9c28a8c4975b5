/*
 * showNativeAd checks a boolean preference, initializes the SDK through the application, creates a
 * new TTAdNative and calls loadNativeAd. loadNativeAd clears the container, requests one ad 350
 * wide and renders it; onRenderSuccess then replaces the container's children with the ad view.
 * Choosing any dislike option empties the container. The adNative and expressAd fields are
 * overwritten on every call.
 */
package com.zenravio.navku.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.utils.GdtCustomAdview;
import com.tdpanda.npclib.www.util.LogUtil;

import java.util.List;

/**
 * Fills a container with one express feed ad, and uses GdtCustomAdview when none loads.
 */
public class NativeAdLoader {

    /**
     * Replaced on every showNativeAd call; loadNativeAd reads it.
     */
    private TTAdNative adNative;
    /**
     * Holds the most recently loaded ad; each successful load overwrites it.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Wires the ad's callbacks to the container. A successful render swaps the container's
     * children for the ad view. Dislike handling is attached before the interaction type check, so
     * every ad gets it, not only download ads.
     */
    private void bindExpressAd(Activity activity, TTNativeExpressAd ad, LinearLayout container) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clears before adding so the container holds only this ad view.
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }
        });

        bindDislike(activity, ad, container);

        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * Empties the container when the user picks any dislike option. Showing the dialog or
     * cancelling it leaves the container unchanged.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, LinearLayout container) {
        // 点击关闭处理
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Precondition: adNative must already be set, as showNativeAd does just before calling this.
     * The container is cleared up front so that an earlier ad is gone while the new request is
     * pending.
     */
    private void loadNativeAd(final Activity activity, final String codeId, final LinearLayout container) {
        container.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.LogError("jzj", msg);
                // Cleared before GdtCustomAdview adds its own view to the container.
                container.removeAllViews();
                new GdtCustomAdview().AddAdview(container,activity,"YOUR_GDT_NATIVE_ID");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                LogUtil.LogError("jzj","onNativeExpressAdLoad");

                if (ads == null || ads.size() == 0) {
                    // Unlike onError, this path does not clear the container again; it was already
                    // cleared when the request started.
                    new GdtCustomAdview().AddAdview(container,activity,"YOUR_GDT_NATIVE_ID");
                    return;
                }
                expressAd = ads.get(0);
                // Only this path makes the container visible. The fallback paths leave its
                // visibility unchanged.
                container.setVisibility(View.VISIBLE);
                bindExpressAd(activity,expressAd,container);
                // render() comes after binding so that onRenderSuccess reaches the listener that
                // inserts the view.
                expressAd.render();
            }
        });
    }

    /**
     * Returns without touching the layout when the boolean preference is false.
     * AdSdkHelper.getAdManager throws unless AdSdkHelper.init has run. The parameter order
     * (layout, activity, codeId) differs from loadNativeAd's (activity, codeId, container).
     */
    public void showNativeAd(LinearLayout layout, Activity activity,String codeId) {
        LogUtil.LogError("jzj", "showNativeAdview load");
        if (!Sharedpreference.getinitstance(activity).getBooleanf("view_mark_20211024")) {
            return;
        }
        ((AKuApp) activity.getApplication()).initAdSdk();
        adNative = AdSdkHelper.getAdManager().createAdNative(activity);
        loadNativeAd(activity,codeId,layout);
        LogUtil.LogError("jzj", "showNativeAdview load===="+codeId);

    }
}
