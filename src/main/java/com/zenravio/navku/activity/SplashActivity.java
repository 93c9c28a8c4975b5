/*
 * Runs the launch screen. It records the store channel from manifest metadata, then on first
 * launch shows a privacy and user-rule dialog that must be accepted before anything else happens;
 * otherwise it goes straight to WelComeActivity. Accepting starts a permission explanation sheet
 * and a request asking a server whether ads should show, with the answer stored as a preference
 * flag. Every exit from the permission flow (sheet closed, cancelled, granted or denied) ends in
 * goToMainActivity, which also finishes this screen.
 */
package com.zenravio.navku.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jyx.permissionutil.EasyPermission;
import com.jyx.uitl.Sharedpreference;
import com.jyx.uitl.StringUtils;
import com.zenravio.navku.AKuApp;
import com.zenravio.navku.R;
import com.zenravio.navku.model.ItemListResponse;
import com.zenravio.navku.dialog.BottomDialog;
import com.zenravio.navku.utils.GsonUtil;
import com.tdpanda.npclib.www.dialog.MaxPrivateRuleDialog;
import com.tdpanda.npclib.www.util.HttpCallBack;
import com.tdpanda.npclib.www.util.HttpMannanger;
import com.tdpanda.npclib.www.util.SharedpreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    private TextView tv,NumerView;
    private RelativeLayout rootLayout;

    @Override
    public void initBeforeLayout() {
        // requestWindowFeature must run before any content is set, which is why it sits in the
        // pre-layout hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Lays content out behind the status bar and makes the bar transparent for a
            // full-screen splash; any exception here is only logged.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.welcom_ui;
    }

    @Override
    public void initViews() {
        try {
            // getSupportActionBar can return null when the theme has no action bar, and the catch
            // keeps that from stopping the screen.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootLayout=(RelativeLayout)findViewById(R.id.pview);
        tv = (TextView) findViewById(R.id.stView1);
        TextView version=(TextView)findViewById(R.id.version);
        try {
            version.setText(R.string.app_name_describe);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimationUtils.loadAnimation(this, R.anim.alpha);
        findViewById(R.id.adsRl);
        // The start button stays hidden, so leaving this screen is driven only by the dialogs and
        // goToMainActivity.
        findViewById(R.id.start_app).setVisibility(View.GONE);
        ActivityInfo appInfo = null;
        try {
            // Copies the data_chinal metadata declared for this activity into the app-wide
            // AppChinal, which getAdViewTag later sends to the server as the store name.
            appInfo = getPackageManager().getActivityInfo(
                    getComponentName(), PackageManager.GET_META_DATA);
            AKuApp.AppChinal = appInfo.metaData.getString("data_chinal");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedpreferenceUtils mInstance = SharedpreferenceUtils.getInitstance(this);
        int prolcy = mInstance.getInt("prolcy_20221134");
        // 0 means acceptance was never stored. Accepting writes 1, so later launches take the else
        // branch.
        if (prolcy == 0) {
            String page_0 = "http://a1.site-host.example/phpservice/web/privacy_policy.html";
            String page_1 = "http://a1.site-host.example/phpservice/web/user_rule.html";
            Map<String, String> privateRuleMap = new HashMap<>();
            privateRuleMap.put("PrivateRule_Key_user_1", page_0);
            privateRuleMap.put("PrivateRule_Key_user_2", page_1);
            MaxPrivateRuleDialog maxPrivateRuleDialog = new MaxPrivateRuleDialog(this,privateRuleMap);
            List strings = new ArrayList<>();
            String s1 = getString(R.string.avk_key_user_policy_msg_1);
            // Each entry is a heading followed by its body text, passed with a 1.1 size factor and
            // a position range built from 0 and the heading's length.
            strings.add(StringUtils.changeTextSize(s1 + getString(R.string.avk_key_user_policy_msg_info_1), 1.1f, StringUtils.getFromIndexTextPosList(0,s1.length())));

            String s2 =  getString(R.string.avk_key_user_policy_msg_2);
            strings.add(StringUtils.changeTextSize(s2 + getString(R.string.avk_key_user_policy_msg_info_2), 1.1f, StringUtils.getFromIndexTextPosList(0, s2.length())));
            String s3 = getString(R.string.avk_key_user_policy_msg_3);
            strings.add(StringUtils.changeTextSize(s3 + getString(R.string.avk_key_user_policy_msg_info_3), 1.1f, StringUtils.getFromIndexTextPosList(0, s3.length())));
            maxPrivateRuleDialog.initRecycle(strings);
            maxPrivateRuleDialog.setOkOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the permission sheet was already answered, initPermission leaves for
                    // WelComeActivity at once, but the ad check and the acceptance flag are still
                    // issued afterward.
                    initPermission();
                    checkAdDisplay("视频制作需要权限", "视频制作需要权限");
                    SharedpreferenceUtils.getInitstance(SplashActivity.this).setInt("prolcy_20221134", 1);
                }
            });
            maxPrivateRuleDialog.setCacleOnLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining stores nothing, so the policy dialog appears again on the next
                    // launch.
                    finish();
                }
            });
            maxPrivateRuleDialog.show();

        } else {
            goToMainActivity();
        }

    }

    private void checkAdDisplay(String title, String msg) {
        // The title and message are not used; only the channel is passed on.
        getAdViewTag(AKuApp.AppChinal);

    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packageInfo.versionName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed on this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getAdViewTag(String appStore) {
        Log.i("aa",appStore+"==========");
        // The query carries this app's package name and the trimmed channel, so appStore must not
        // be null.
        String url = "http://app.site-host.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?" +
                "app_pagename=" + getPackageName()
                + "&app_stroe=" + appStore.trim();
        HttpMannanger.getHttp(url, new HttpCallBack() {
            @Override
            public void onBackListenerSuceesse(Object result) {
                try {
                    ItemListResponse response = GsonUtil.GsonToBean(result.toString(), ItemListResponse.class);
                    // J_return true stores false under the display flag, and false stores true. A
                    // parse error leaves the flag unchanged, as do both failure callbacks, which
                    // do nothing.
                    if (response.J_return) {
                        Sharedpreference.getinitstance(SplashActivity.this).setboolean("view_mark_20240907", false);
                    } else {
                        Sharedpreference.getinitstance(SplashActivity.this).setboolean("view_mark_20240907", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBackListenerFailer(Object error) {

            }

            @Override
            public void onBackListenerSafeNetError(Object netError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void goToMainActivity() {
        // Starts WelComeActivity and finishes this one, so the splash is not left on the back
        // stack.
        Intent it = new Intent();
        it.setClass(this, WelComeActivity.class);
        startActivity(it);
        finish();
    }

    private void initPermission() {
        // 0 means the sheet has not been submitted yet; only its submit button writes 1.
        int permiss_tag = SharedpreferenceUtils.getInitstance(SplashActivity.this).getInt("permiss_tag");
        if (permiss_tag == 0) {
            showBtmDialog(SplashActivity.this);
        } else {
            goToMainActivity();
        }
    }

    public void showBtmDialog(Activity context) {
        BottomDialog mBottomSheetDialog = new BottomDialog(SplashActivity.this);
        View mBottomSheetView = context.getLayoutInflater().inflate(R.layout.dialog_phone_permission_layout, null);
        mBottomSheetView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
                goToMainActivity();
            }
        });
        mBottomSheetView.findViewById(R.id.ok_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
                goToMainActivity();
            }
        });
        mBottomSheetView.findViewById(R.id.ok_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23. There, the request goes through
                // EasyPermission with request code 1 and leaving waits for its callbacks; older
                // versions leave at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    EasyPermission.with(SplashActivity.this)
                            .addRequestCode(1)
                            .permissions(AKuApp.allPermissions)
                            .request();
                } else {
                    goToMainActivity();
                }
                // The flag is written whether or not the request ends up granted.
                SharedpreferenceUtils.getInitstance(SplashActivity.this).setInt("permiss_tag", 1);
                mBottomSheetDialog.cancel();
            }
        });
        mBottomSheetDialog.setContentView(mBottomSheetView);
        // Like the policy dialog, the sheet closes only through its buttons, which all go on;
        // back is blocked on this screen, so a sheet dismissed otherwise would leave it stuck.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        goToMainActivity();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        goToMainActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result on to EasyPermission, which reports back through the
        // PermissionCallback methods this class implements.
        EasyPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
