/*
 * Shows one native express ad inside a LinearLayout that the caller supplies. AddAdview returns
 * silently when a stored int flag is 0. Otherwise it initializes the ad SDK through the
 * application and, when a stored boolean flag is true and the layout is non-null, requests one ad.
 * The SDK then calls the listener methods here: onADLoaded destroys any previously shown ad view,
 * then clears, shows and fills the container, and onADClosed empties and hides it. The callbacks
 * rely on refreshAd having stored the container before the load starts.
 */
package com.zenravio.navku.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.List;

public class GdtCustomAdview implements NativeExpressAD.NativeExpressADListener {

    Activity mActivity;
    /**
     * Set by refreshAd before each load; the load and close callbacks add and remove the ad view
     * in it.
     */
    LinearLayout containerAdview;
    /**
     * The ad view currently shown, kept so the next successful load can destroy it before
     * replacing it.
     */
    private NativeExpressADView nativeExpressADView;


    public void AddAdview(LinearLayout lay_adview, Activity mActivity, String posId) {
        int policyAgreed = SharedpreferenceUtils.getInitstance(mActivity).getInt("prolcy_20221134");
        AKuApp application = (AKuApp) mActivity.getApplication();
        // A stored value of 0 returns before SDK init, so no ad is requested and no callback ever
        // fires.
        if (policyAgreed == 0) {
            return;
        }
        application.initAdSdk();
        this.mActivity = mActivity;

        // Even after SDK init, an ad is requested only when this stored boolean is true, and a
        // null layout also skips the request.
        if (Sharedpreference.getinitstance(mActivity).getBooleanf("view_mark_20240907")) {
            if (lay_adview != null) {
                refreshAd(lay_adview, mActivity, posId);
            }
        }
    }

    /**
     * Replaced on every refreshAd call.
     */
    NativeExpressAD nativeExpressAD;

    private void refreshAd(LinearLayout llAdview, Activity activity, String posId) {
        // Stored before loading so that onADLoaded knows where to add the returned view.
        containerAdview = llAdview;
        try {
            ADSize adSize = new ADSize(480, 240);
            nativeExpressAD = new NativeExpressAD(activity, adSize, posId, this);
            VideoOption videoOption = getVideoOption();
            if (videoOption != null) {
                nativeExpressAD.setVideoOption(videoOption);
            }
            // Asks for one ad; the result arrives in onADLoaded or onNoAD.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            LogUtil.LogError("npc_ad", "ad size invalid.");
            Toast.makeText(activity, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static and stateless: autoplay policy value 1, muted autoplay in place and sound on in the
     * detail page.
     */
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(true);
        builder.setDetailPageMuted(false);
        return builder.build();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtil.LogError("npc_ad", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtil.LogError("npc_ad", "onADLoaded: " + list.size());
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // A container hidden by onADClosed is made visible again, and old children are removed so
        // that only the new ad remains.
        if (containerAdview.getVisibility() != View.VISIBLE) {
            containerAdview.setVisibility(View.VISIBLE);
        }
        if (containerAdview.getChildCount() > 0) {
            containerAdview.removeAllViews();
        }

        // Only the first returned view is used, which matches the single ad requested.
        nativeExpressADView = list.get(0);
        containerAdview.addView(nativeExpressADView);
        // The render result goes to onRenderSuccess or onRenderFail, and both only log it.
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        LogUtil.LogError("npc_ad", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        LogUtil.LogError("npc_ad", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        LogUtil.LogError("npc_ad", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        LogUtil.LogError("npc_ad", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        LogUtil.LogError("npc_ad", "onADClosed");
        // The container is hidden only when it held a view. The closed view is not destroyed here,
        // so the next onADLoaded destroys it.
        if (containerAdview != null) {
            if (containerAdview.getChildCount() > 0) {
                containerAdview.removeAllViews();
                containerAdview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        LogUtil.LogError("npc_ad", "onADLeftApplication");
    }
}
