/*
 * Launch splash screen that uses a flag stored on an earlier run to choose between a third-party
 * splash ad and a plain timed delay, then opens MainActivity and finishes. With the flag off, it
 * starts a one-second countdown and asks a server whether ads may be shown, storing the answer for
 * the next launch. With the flag on, it loads the splash ad, falling back to a second ad network
 * on error or on an empty result. The countdown TimerTask, the main-thread Handler and goToMain
 * share the navigation, and the back key is swallowed so the screen leaves only through these
 * paths.
 */
package com.zenravio.navku.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.jyx.uitl.Sharedpreference;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.ads.AdSdkHelper;
import com.zenravio.navku.callback.ResultCallback;
import com.zenravio.navku.model.ItemListResponse;
import com.zenravio.navku.callback.ObjectCallBack;
import com.zenravio.navku.utils.GdtSplashUtil;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.LogUtil;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class WelComeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Seconds left. The first run is immediate and decrements before checking, so the value
     * reaches 0 on the sixth run, about 5 seconds after scheduling.
     */
    int countdown = 6;

    private RelativeLayout splashContainer;

    private TextView countdownView;

    private TTAdNative adNative;

    /**
     * Runs on the Timer's background thread and only posts messages: 0 means time is up, 1 is a
     * tick.
     */
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            countdown--;
            if(countdown == 0) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    };
    /**
     * Built during activity construction on the main thread, so it uses that thread's looper and
     * handles the timer's messages there. Only what 0 does anything: it opens MainActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==0) {
                Intent intent = new Intent();
                intent.setClass(WelComeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Stores the inverse of the server's J_return under "view_mark_20211024". initViews and
     * VideoPipResActivity read that key. A failed request or parse leaves the stored value
     * unchanged.
     */
    private void checkAdDisplay(String appStore) {
        Log.i("aa", appStore + "==========");
        // The query names the app by package name and the trimmed store name.
        String url = "http://control.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?app_pagename=" + getPackageName() + "&app_stroe=" + appStore.trim();

        HttpMannanger.getHttp(url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object objData) {
                try {
                    ItemListResponse response = JSON.parseObject(objData.toString(), ItemListResponse.class);
                    // Example: a true J_return stores false, so the next launch takes the
                    // countdown path; a false one stores true and the next launch loads the splash
                    // ad.
                    if (response.J_return == true) {
                        Sharedpreference.getinitstance(WelComeActivity.this).setboolean("view_mark_20211024",false);
                    } else {
                        Sharedpreference.getinitstance(WelComeActivity.this).setboolean("view_mark_20211024",true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onBackListenerFailer(Object error) {
            }

            @Override
            public void onBackListenerSafeNetError(Object error) {
            }
        });
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(WelComeActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadSplashAd(String adId) {

        // A value of 0 skips the ad entirely and opens the main screen at once.
        int policyAccepted = SharedpreferenceUtils.getInitstance(this).getInt("prolcy_20211024");

        if(policyAccepted == 0) {
            goToMain();
            return ;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        // The screen size in pixels becomes the accepted express ad size below.
        display.getSize(outSize);

        LogUtil.LogInfo("jzj", adId);
        AKuApp application = (AKuApp) getApplication();
        // Initialises the ad SDK right before the manager creates the AdNative; the countdown path
        // skips this.
        application.initAdSdk();

        adNative = AdSdkHelper.getAdManager().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(outSize.x, outSize.y).build();

        // The final argument gives the load a 5000 ms timeout, after which onTimeout opens the
        // main screen.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @MainThread
            @Override
            public void onError(int code, String message) {
                LogUtil.LogInfo("jzj", String.valueOf(message));
                LogUtil.LogInfo("jzj", "无消息");

                // The fallback runs through BaseActivity.subscribeOnMainThread with an empty
                // payload; the second network's ad fills the same container, and its callback
                // opens the main screen.
                BaseActivity.subscribeOnMainThread("", new ResultCallback() {
                    @Override
                    public void onResult(Object jsData) {
                        GdtSplashUtil helper = new GdtSplashUtil();
                        helper.fetchSplashAD(WelComeActivity.this, splashContainer, "YOUR_GDT_SPLASH_POS_ID", 5000, new ObjectCallBack() {
                            @Override
                            public void callBack(Object jsData) {
                                goToMain();
                            }
                        });
                    }
                });

            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtil.LogInfo("jzj", "开屏广告请求成功");
                // A successful load with a null ad takes the same fallback as an error.
                if (ad == null) {
                    GdtSplashUtil helper = new GdtSplashUtil();
                    helper.fetchSplashAD(WelComeActivity.this, splashContainer, "YOUR_GDT_SPLASH_POS_ID", 5000, new ObjectCallBack() {
                        @Override
                        public void callBack(Object jsData) {
                            goToMain();
                        }
                    });
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is added only if it exists, the container was found and the activity
                // is not finishing; otherwise the screen moves on at once. The interaction
                // listener below is attached either way.
                if (view != null && splashContainer != null && !WelComeActivity.this.isFinishing()) {
                    splashContainer.removeAllViews();

                    //把SplashView 添加到ViewGroup中
                    splashContainer.addView(view);
                } else {
                    goToMain();
                }



                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions are only logged; skipping the ad or its own timer
                    // running out is what leaves the screen.
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.LogInfo("jzj", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.LogInfo("jzj", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.LogInfo("jzj", "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.LogInfo("jzj","onAdTimeOver");
                        goToMain();
                    }
                });
                // 4 为下载类广告
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // For download-type ads, the only state kept is hasShow, set on the first
                    // active-progress callback; the other download events do nothing.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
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


            }

            @MainThread
            @Override
            public void onTimeout() {
                LogUtil.LogInfo("jzj", "onTimeout");
                goToMain();
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops further ticks, so the timer posts no more navigation messages after
            // the activity is destroyed.
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super means back cannot close the splash; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {    //拦截点击返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViews() {
        try {
            // Hiding fails when the theme has no action bar; that is logged and ignored.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }


        splashContainer = (RelativeLayout) findViewById(R.id.splash_container);
        countdownView = findViewById(R.id.splash_txt_countdown);

        TextView version = (TextView) findViewById(R.id.text_setting_3);

        try {
            version.setText(R.string.app_name_describe);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AnimationUtils.loadAnimation(this, R.anim.open_aniation);
        findViewById(R.id.layout_start);

        findViewById(R.id.splash_position).setVisibility(View.GONE);
        // Read before any request in this run, so the value comes from an earlier launch's
        // checkAdDisplay; on a first launch it is whatever getBooleanf returns for a missing key.
        boolean showSplashAd = Sharedpreference.getinitstance(this).getBooleanf("view_mark_20211024");


        if (showSplashAd) {
            loadSplashAd("YOUR_SPLASH_CODE_ID");
        } else {
            Timer countdownTimer = new Timer();
            // Fires immediately, then every 1000 ms until onDestroy cancels the task.
            countdownTimer.schedule(countdownTask, 0, 1000);

            try {
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

                // The store name comes from the data_chinal meta-data on this activity's manifest
                // entry.
                String appKey = info.metaData.getString("data_chinal");

                // The server's answer affects only later launches; this launch still ends when the
                // countdown reaches 0.
                checkAdDisplay(appKey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initBeforeLayout() {
        // requestWindowFeature only works before the content view is set, which is why it sits in
        // this pre-layout hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // On Lollipop and later, the layout extends under a transparent status bar; a
                // failure is logged and the default bar is kept.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

}
